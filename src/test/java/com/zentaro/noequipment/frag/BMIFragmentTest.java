/*
 * Tests the BMI page and its edit dialog through what actually reaches the screen. The stored
 * weight and height produce the BMI shown. The BMI bar draws its value and category label. The
 * edit dialog either updates the BMI and the stored values, or rejects out-of-range input with a
 * toast. Drawn text is captured by drawing the view onto a canvas that records each drawText call.
 */
package com.zentaro.noequipment.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.UserStatsDao;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zj.ui.resultpage.view.BMIView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BMIFragmentTest {

    /** The texts the BMI bar draws. */
    private static List<String> drawnTexts(View view) {
        final List<String> texts = new ArrayList<>();
        // The view is measured at an exact width of 1080 and an unspecified height, then laid out
        // at that size, so its draw pass has real bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Only the drawText(String, float, float, Paint) overload is overridden. Text drawn
        // through any other overload would not be recorded.
        view.draw(new Canvas(Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void showsStoredBmiAndTheDialogChangesIt() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // Weight unit 1 makes the stored 154.32 count as 70 kg, and height unit 0 makes 175 a
        // height in centimetres.
        WorkoutPrefs.setWeightUnit(activity, 1);
        WorkoutPrefs.setHeightUnit(activity, 0);
        WorkoutPrefs.setLastInputWeight(activity, 154.32f); // 70 kg
        WorkoutPrefs.setLastInputHeight(activity, 175f);

        BMIFragment fragment = BMIFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "BMI").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View root = fragment.getView();
        BMIView bmi = (BMIView) ((LinearLayout) root.findViewById(R.id.bmi_view_layout)).getChildAt(0);
        // BMI is 70 / 1.75² = 70 / 3.0625 = 22.857, which shows as 22.86.
        assertEquals(22.86f, bmi.getBMIValue(), 0.001f);
        List<String> texts = drawnTexts(bmi);
        // The captured texts are used as the failure message, so a miss shows what was drawn.
        assertTrue(texts.toString(), texts.contains("22.86"));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.rp_bmi_healthy_weight)));

        root.findViewById(R.id.bmi_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("InputWeightHeightDialog");
        View d = dialog.getView();
        assertNotEquals(Color.WHITE, ((Button) d.findViewById(R.id.btn_cancel)).getCurrentTextColor()); // readable on the white dialog
        assertNotEquals(Color.WHITE, ((Button) d.findViewById(R.id.btn_next)).getCurrentTextColor());
        ((EditText) d.findViewById(R.id.weight)).setText("90");
        ((EditText) d.findViewById(R.id.height)).setText("180");
        d.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(27.78f, bmi.getBMIValue(), 0.001f);
        texts = drawnTexts(bmi);
        assertTrue(texts.toString(), texts.contains("27.78"));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.rp_bmi_overweight)));
        assertEquals(180f, WorkoutPrefs.getLastInputHeight(activity), 0.001f);
        // The 90 entered is stored as 198.42, about 90 × 2.2046, in the weight unit set above. The
        // same value goes into the weight history read back below.
        assertEquals(198.42, WorkoutPrefs.getLastInputWeight(activity), 0.01);
        assertEquals(198.42, UserStatsDao.getLatestWeight(activity), 0.01);
    }

    @Test
    public void bmiViewNamesTheCategoryAtEachEdge() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BMIView bmi = new BMIView(activity);
        // Each pair is a BMI and the label expected for it. 18.49 against 18.5 shows that healthy
        // starts at 18.5. 40.0 against 40.1 shows that 40 still counts as severely obese.
        Object[][] cases = {{14.9, R.string.rp_bmi_very_severely_underweight}, {15.5, R.string.rp_bmi_severely_underweight},
                {18.49, R.string.rp_bmi_underweight}, {18.5, R.string.rp_bmi_healthy_weight}, {30.0, R.string.rp_bmi_moderately_obese},
                {40.0, R.string.rp_bmi_severely_obese}, {40.1, R.string.rp_bmi_very_severely_obese}};
        for (Object[] c : cases) {
            // The cast unboxes the Double that the Object array holds.
            bmi.setBMIValue((Double) c[0]);
            List<String> texts = drawnTexts(bmi);
            assertTrue(c[0] + " " + texts, texts.contains(activity.getString((Integer) c[1])));
        }
    }

    @Test
    public void dialogRefusesWeightOrHeightOutOfRange() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        WorkoutPrefs.setWeightUnit(activity, 1);
        WorkoutPrefs.setHeightUnit(activity, 0);
        WorkoutPrefs.setLastInputWeight(activity, 154.32f);
        WorkoutPrefs.setLastInputHeight(activity, 175f);
        BMIFragment fragment = BMIFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "BMI").commitNow();
        fragment.getView().findViewById(R.id.bmi_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View d = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("InputWeightHeightDialog")).getView();
        // Each pair breaks one bound: weight 19 is too low, 1000 too high, and height 19 too low,
        // 401 too high.
        String[][] inputs = {{"19", "180"}, {"1000", "180"}, {"70", "19"}, {"70", "401"}};
        int[] messages = {R.string.rp_weight_invalid, R.string.rp_weight_invalid, R.string.rp_height_invalid, R.string.rp_height_invalid};
        for (int i = 0; i < inputs.length; i++) {
            ((EditText) d.findViewById(R.id.weight)).setText(inputs[i][0]);
            ((EditText) d.findViewById(R.id.height)).setText(inputs[i][1]);
            d.findViewById(R.id.btn_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each rejected pair must raise the toast for the field that failed.
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // After four rejections the stored weight and height are unchanged.
        assertEquals(154.32f, WorkoutPrefs.getLastInputWeight(activity), 0.001f);
        assertEquals(175f, WorkoutPrefs.getLastInputHeight(activity), 0.001f);
    }
}
