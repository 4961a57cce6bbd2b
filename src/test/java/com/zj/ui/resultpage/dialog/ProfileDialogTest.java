/*
 * Robolectric tests ProfileDialog opened from a result page. The test's Body fragment saves the
 * gender and birth date the dialog returns into WorkoutPrefs, after which ResultHeaderFragment
 * shows a calorie figure instead of its hint. The first test fills in the dialog and checks the
 * stored values and the calories. The second test stores a birth date at midnight UTC and checks
 * that, in a zone west of UTC, the dialog reopens on the same day and saves the value back
 * unchanged.
 */
package com.zj.ui.resultpage.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.frag.ResultHeaderFragment;
import com.zentaro.noequipment.utils.CalorieCalculator;
import com.zj.ui.resultpage.frag.BaseResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ProfileDialogTest {

    /**
     * The result-page body as far as the profile goes: stores what the dialog returns the way the
     * app's ResultFragment does (that class comes into the build with the activity cycle).
     */
    public static class Body extends BaseResultFragment {
        /**
         * The profile is stored before super runs, so whatever super.onProfileChanged triggers
         * already sees the new values.
         */
        @Override public void onProfileChanged(int gender, long birthDate) {
            WorkoutPrefs.putInt2(activity, "user_gender", gender);
            WorkoutPrefs.putLong2(activity, "user_birth_date", birthDate);
            super.onProfileChanged(gender, birthDate);
        }
        /**
         * These overrides are empty, so the fragment needs no layout or data of its own.
         */
        @Override public void setupViews() { }
        @Override public void setupData() { }
        @Override public String getPageName() { return "test"; }
        @Override public void setupBindings() { }
        @Override public void setupExtras() { }
        @Override public String getLogTag() { return "test"; }
    }

    @Test
    public void savedProfileIsStoredAndTheHeaderShowsCalories() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, so the activity and the AlertDialog inflate under the app
        // theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // Weight, total time and exercise count are seeded before the fragments are added, so the
        // header has them when it builds its view.
        WorkoutPrefs.setLastInputWeight(activity, 150f);
        // 600000 ms is 10 minutes, which shows as "10:00". The 5 shows as the workout count.
        WorkoutPrefs.putLong2(activity, "current_total_times", 600000L);
        WorkoutPrefs.putInt2(activity, "current_total_exercises", 5);

        ResultHeaderFragment header = ResultHeaderFragment.newInstance();
        Body body = new Body();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, header, "BaseResultHeaderFragment")
                .add(android.R.id.content, body, "Body").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View h = header.getView();
        assertEquals("5", ((TextView) h.findViewById(R.id.tv_workouts)).getText().toString());
        assertEquals("10:00", ((TextView) h.findViewById(R.id.tv_duration)).getText().toString());
        // no birth date yet: the calorie hint stands where the number would be
        assertEquals(View.VISIBLE, h.findViewById(R.id.tv_cal_hint).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.tv_cal).getVisibility());

        body.showProfileDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileDialog dialog = (ProfileDialog) activity.getSupportFragmentManager().findFragmentByTag("ProfileDialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertNotEquals(Color.WHITE, alert.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor()); // SAVE reads on the white dialog
        // The female option is saved as gender 2, as the assertion below reads.
        alert.findViewById(R.id.gender_female).performClick();
        ((DatePicker) alert.findViewById(R.id.date_pick)).updateDate(1990, 4, 20);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This advances the main looper's clock by 300 ms, so tasks posted with a delay after the
        // click also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(2, WorkoutPrefs.getInt2(activity, "user_gender", 0));
        // 643161600000 is 7444 days × 86400000 ms. That is 7305 days for 1970–1989 plus 139 days
        // from 1 January to 20 May.
        assertEquals(643161600000L, (long) WorkoutPrefs.getLong2(activity, "user_birth_date", 0L));
        assertEquals(View.GONE, h.findViewById(R.id.tv_cal_hint).getVisibility());
        TextView cal = h.findViewById(R.id.tv_cal);
        assertEquals(View.VISIBLE, cal.getVisibility());
        // The expected value comes from the same calculator over 600000 ms, rounded to a whole
        // number, so the test fixes no particular figure.
        long expected = Math.round(CalorieCalculator.calculateCalories(activity, 600000L));
        assertEquals(String.valueOf(expected), cal.getText().toString());
        // This rules out both sides being 0, which would satisfy the equality without any real
        // calorie figure.
        assertEquals(true, expected > 0);
    }

    @Test
    public void aSavedBirthdayReopensOnItsDayWestOfUtc() {
        // The default zone is saved and restored in finally, because TimeZone.setDefault is
        // JVM-wide and would leak into later tests.
        TimeZone zone = TimeZone.getDefault();
        // New York is behind UTC, so midnight UTC on the 20th is still the evening of the 19th
        // there. The picker must still open on day 20.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
            controller.get().setTheme(R.style.AppTheme);
            AppCompatActivity activity = controller.setup().get();
            Body body = new Body();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, body, "Body").commitNow();
            // Calling onProfileChanged directly stores the date without opening the dialog first.
            body.onProfileChanged(2, 643161600000L); // 1990-05-20 as Save stores it, midnight UTC
            body.showProfileDialog();
            shadowOf(Looper.getMainLooper()).idle();
            ProfileDialog dialog = (ProfileDialog) activity.getSupportFragmentManager().findFragmentByTag("ProfileDialog");
            AlertDialog alert = (AlertDialog) dialog.getDialog();
            assertEquals(20, ((DatePicker) alert.findViewById(R.id.date_pick)).getDayOfMonth());
            // Saving without changes must write back the same instant, not one shifted by the zone
            // offset.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(643161600000L, (long) WorkoutPrefs.getLong2(activity, "user_birth_date", 0L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
