/*
 * Opens ResultCalendarActivity as the result page does, with "ShowFabHome" set. It checks that the
 * calendar fragment is added under its tag and that the toolbar shows the current month and year.
 * It also checks that the home button starts MainActivity with the task cleared and finishes the
 * calendar.
 */
package com.zentaro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentaro.noequipment.frag.ResultCalendarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ResultCalendarActivityTest {

    @Test
    public void afterTheResultPageTheCalendarShowsThisMonthAndGoesHome() {
        // as ExerciseResultActivity.onSaveAndExit opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultCalendarActivity.class);
        // This extra is what should make the home button visible, as asserted below.
        intent.putExtra("ShowFabHome", true);
        ResultCalendarActivity activity = Robolectric.buildActivity(ResultCalendarActivity.class, intent).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ResultCalendarFragment") instanceof ResultCalendarFragment);
        // The expected month is taken in GMT+0. The month index picks the label from month_simple:
        // index 0 takes the first entry.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        String month = activity.getResources().getStringArray(R.array.month_simple)[now.get(Calendar.MONTH)];
        assertEquals(month + " " + now.get(Calendar.YEAR),
                ((TextView) activity.findViewById(R.id.calendar_toolbar_month)).getText().toString());

        View home = activity.findViewById(R.id.fab_home);
        assertEquals(View.VISIBLE, home.getVisibility());
        home.performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The CLEAR_TASK bit must be set, so going home drops the back stack instead of stacking
        // on it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
