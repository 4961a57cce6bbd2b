/*
 * Opens the 21-day challenge as the training tab does, with two days already done, and checks how
 * it reacts to clicks. `openChallenge` writes the progress, calls
 * TwentyOneDaysChallengeActivity.start from a plain activity, and builds the challenge from the
 * intent that was started. The start card opens InstructionActivity for day three and points
 * WorkoutPrefs at that day's JSON plan. A day past the current one shows a toast, while an earlier
 * one replays and switches the plan file.
 */
package com.zentaro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.ChallengeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwentyOneDaysChallengeActivityTest {

    /** As WorkOutTabFragment.onChallengeClick opens the challenge, with two days done. */
    private TwentyOneDaysChallengeActivity openChallenge() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The progress is written before the challenge is built, so the challenge reads two
        // finished days when it starts.
        WorkoutPrefs.putInt2(main, "challenge_current_day", 2);
        TwentyOneDaysChallengeActivity.start(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TwentyOneDaysChallengeActivity.class, intent).setup().get();
    }

    @Test
    public void startOpensTheCurrentDaysPlanInThePreview() {
        TwentyOneDaysChallengeActivity challenge = openChallenge();
        // 21 days minus the 2 done gives "19 days left".
        assertEquals("19 days left", ((TextView) challenge.findViewById(R.id.tv_day_left)).getText().toString());
        challenge.findViewById(R.id.card_start).performClick();

        Intent intent = shadowOf(challenge).getNextStartedActivity();
        ChallengeHelper day = (ChallengeHelper) intent.getSerializableExtra("model");
        // The model passed to the preview carries type 21 for the challenge.
        assertEquals(21, day.getType());
        // Days are counted from zero, so current day 2 is the third day and maps to
        // challenge_day3.json. Clicking start sets this path as a side effect.
        assertEquals("json/challenge_day3.json", WorkoutPrefs.getDataFilePath(challenge));
        InstructionActivity preview = Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = preview.findViewById(R.id.listview);
        // Day three's plan lists four exercises, the first being Mountain Climber.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Mountain Climber", ((TextView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_name)).getText().toString());
        // Opened from the challenge, the preview shows the day panel labelled "Day 3".
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ly_day).getVisibility());
        assertEquals("Day 3", ((TextView) preview.findViewById(R.id.tv_day)).getText().toString());
    }

    @Test
    public void aLaterDayIsBlockedAndAnEarlierOneReplays() {
        TwentyOneDaysChallengeActivity challenge = openChallenge();
        // Index 5 lies past current day 2, so the click is refused with a toast and no screen is
        // started.
        challenge.onDayClicked(5);
        assertEquals(challenge.getString(R.string.td_toast_complete_pre_days), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(challenge).getNextStartedActivity());

        // Index 0 is already done, so it replays. The preview opens and the data path switches to
        // challenge_day1.json.
        challenge.onDayClicked(0);
        assertEquals(InstructionActivity.class.getName(),
                shadowOf(challenge).getNextStartedActivity().getComponent().getClassName());
        assertEquals("json/challenge_day1.json", WorkoutPrefs.getDataFilePath(challenge));
    }
}
