/*
 * Opens the profile input screen the way the result page does and checks what its calculate button
 * stores. Weight typed in kilograms is kept in pounds: 70 kg comes back as 154.32, in both
 * WorkoutPrefs and UserStatsDao, together with height, gender and birth date. An out-of-range
 * weight gives a toast and saves nothing, while an empty weight is accepted and saved as 0. A
 * stored height of 175 cm must load as feet and inches and switch back to centimetres.
 */
package com.zentaro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.zentaro.noequipment.data.UserStatsDao;
import com.zentaro.noequipment.data.WorkoutPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class InfoInputActivityTest {
    /**
     * Every test builds its screen on the Robolectric application, so the prefs written by one
     * screen are read back through this context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** As the result page's calorie hint opens it (ExerciseResultActivity.onCalHintClick). */
    private InfoInputActivity open() {
        return Robolectric.buildActivity(InfoInputActivity.class, new Intent(context, InfoInputActivity.class)).setup().get();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void calculateStoresWeightHeightGenderAndBirthDate() {
        InfoInputActivity activity = open();
        // Both unit buttons are clicked first so that the typed 70 and 175 are taken as kilograms
        // and centimetres.
        activity.findViewById(R.id.weight_unit_kg_layout).performClick();
        activity.findViewById(R.id.height_unit_cm_layout).performClick();
        type(activity, R.id.weight, "70");
        type(activity, R.id.height, "175");
        activity.findViewById(R.id.gender_female).performClick();
        ((DatePicker) activity.findViewById(R.id.date_pick)).updateDate(1985, Calendar.JUNE, 15);
        activity.findViewById(R.id.button_calculate).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(154.32, WorkoutPrefs.getLastInputWeight(context), 0.01);
        assertEquals(175, WorkoutPrefs.getLastInputHeight(context), 0.01);
        assertEquals(154.32, UserStatsDao.getLatestWeight(context), 0.01);
        // The default of 1 is passed when reading, so the expected 2 can only come from the female
        // choice being saved.
        assertEquals(2, WorkoutPrefs.getInt2(context, "user_gender", 1));
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(WorkoutPrefs.getLong2(context, "user_birth_date", 0L));
        assertEquals(1985, birth.get(Calendar.YEAR));
        assertEquals(Calendar.JUNE, birth.get(Calendar.MONTH));
        assertEquals(15, birth.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void anOutOfRangeWeightIsRefusedAndAnEmptyOneSavedAsZero() {
        WorkoutPrefs.setLastInputWeight(context, 150f);
        InfoInputActivity activity = open();
        // Against a stored weight of 150, typing 30 must be refused: the screen stays open with
        // the invalid-weight toast, and the -1 default shows that no gender was written either.
        type(activity, R.id.weight, "30"); // lb
        activity.findViewById(R.id.button_calculate).performClick();

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.rp_weight_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, WorkoutPrefs.getInt2(context, "user_gender", -1));

        // Clearing the field is accepted: the screen finishes and the stored weight becomes 0.
        type(activity, R.id.weight, "");
        activity.findViewById(R.id.button_calculate).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, WorkoutPrefs.getLastInputWeight(context), 0);
    }

    @Test
    public void aStoredHeightShowsInFeetAndInchesAndSwitchesBackToCm() {
        WorkoutPrefs.setLastInputHeight(context, 175f);
        // With this stored unit the asserts expect feet and inches fields: 175 / 2.54 = 68.9 in,
        // which is 5 ft and 8.9 in.
        WorkoutPrefs.setHeightUnit(context, 3);
        InfoInputActivity activity = open();
        assertEquals("5 " + activity.getString(R.string.rp_ft), text(activity, R.id.ft));
        assertEquals("8.9 " + activity.getString(R.string.rp_in), text(activity, R.id.in));

        // Switching to centimetres shows the stored 175 with one decimal place.
        activity.findViewById(R.id.height_unit_cm_layout).performClick();
        assertEquals("175.0 " + activity.getString(R.string.rp_cm), text(activity, R.id.height));
    }

    private String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
