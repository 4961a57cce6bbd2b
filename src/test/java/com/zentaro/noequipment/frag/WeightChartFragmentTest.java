/*
 * Robolectric tests for the weight chart fragment and its weight entry dialog. NATIVE graphics
 * mode makes drawing into a bitmap produce real pixels, which orangeAt samples to check points and
 * line segments. Before each test, both the JVM and Joda default zones are set to UTC. show() then
 * hosts the fragment in a bare AppCompatActivity. chartWith waits for the background load by
 * alternating real sleeps with looper idles, and entryAt finds a point by its x index, which the
 * tests treat as the day of the year. Weights are saved in pounds through UserStatsDao while the
 * chart shows kilograms when unit 1 is set.
 */
package com.zentaro.noequipment.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.UserStatsDao;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.dialog.weightsetdialog.HorizontalDatePicker;
import com.zentaro.noequipment.dialog.weightsetdialog.WeightUnitConverter;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

/** J11: the weight chart on the report page and its weight entry dialog (dates in UTC, as stored). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeightChartFragmentTest {
    private AppCompatActivity activity;
    private WeightChartFragment fragment;
    private final LocalDate today = new LocalDate(System.currentTimeMillis(), DateTimeZone.UTC);

    @Before
    public void utc() {
        // Both defaults are set so that date work done through java.util and through Joda both
        // fall on the same UTC days as the stored dates.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        DateTimeZone.setDefault(DateTimeZone.UTC);
    }

    private void show() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        fragment = WeightChartFragment.newInstance();
        // commitNow adds the fragment at once, so its view exists when show() returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private static long day(LocalDate date) {
        // Midnight UTC of the date, passed through startOfDayMillis to get the day key the store
        // is written and read with.
        return DateUtil.startOfDayMillis(date.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis());
    }

    /**
     * Lets the chart's loader thread finish and the UI thread take its results; returns the chart shown
     * once it has an entry at xIndex (any data for a negative xIndex).
     */
    private CombinedChart chartWith(int xIndex) throws InterruptedException {
        // Up to 300 rounds, each advancing the looper 20 ms and sleeping 10 ms of real time. The
        // real sleep is what lets the loader thread, which does not run on the looper, make
        // progress.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LinearLayout box = fragment.getView().findViewById(R.id.weight_chart_layout);
            // The chart is re-read from the layout each round, and again before returning, so the
            // caller gets whatever chart is current.
            CombinedChart chart = (CombinedChart) box.getChildAt(0);
            if (chart.getData() != null && (xIndex < 0 || entryAt(chart, xIndex) != null)) {
                // After a match, one more real pause and idle let trailing UI updates land before
                // the chart is returned.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return (CombinedChart) box.getChildAt(0);
            }
            Thread.sleep(10);
        }
        // fail() throws, so the return below only satisfies the compiler.
        fail("the chart never showed an entry at x " + xIndex);
        return null;
    }

    private static Entry entryAt(CombinedChart chart, int xIndex) {
        // Safe on a chart with no data. Only the first line data set is searched, and the first
        // entry with a matching x index is returned.
        if (chart.getData() == null || chart.getData().getLineData() == null) return null;
        for (Entry e : chart.getData().getLineData().getDataSetByIndex(0).getYVals()) {
            if (e.getXIndex() == xIndex) return e;
        }
        return null;
    }

    private static boolean orangeAt(Bitmap b, float x, float y) {
        int c = b.getPixel(Math.round(x), Math.round(y));
        // A pixel counts as orange when red is above 200, green is strictly between 100 and 200,
        // and blue is below 90. The coordinates are rounded to the nearest pixel.
        return Color.red(c) > 200 && Color.green(c) > 100 && Color.green(c) < 200 && Color.blue(c) < 90;
    }

    @Test
    public void savedWeightsShowAsPointsOfTheLine() throws Exception {
        int year = today.getYear();
        WorkoutPrefs.setWeightUnit(RuntimeEnvironment.getApplication(), 1);
        double[] kg = {70, 71.5, 69};
        for (int i = 0; i < 3; i++) {
            // 10, 11 and 12 January are days 10, 11 and 12 of the year, the x indexes checked
            // below. Weights go in as pounds through kgToLb.
            UserStatsDao.saveWeight(RuntimeEnvironment.getApplication(), day(new LocalDate(year, 1, 10 + i)),
                    WeightUnitConverter.kgToLb(kg[i]));
        }
        show();
        // Waits for x 12, the last of the three points, so all three are loaded.
        CombinedChart chart = chartWith(12);
        List<Entry> entries = chart.getData().getLineData().getDataSetByIndex(0).getYVals();
        assertEquals(3, entries.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(10 + i, entries.get(i).getXIndex());
            // Values are compared as kilograms within 0.01, allowing for the kg to lb and back
            // conversion.
            assertEquals(kg[i], entries.get(i).getVal(), 0.01);
        }

        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // Each point is sampled one ring radius (3 dp) to the right of its centre, on the marker's
        // ring.
        float ring = Utils.convertDpToPixel(3f);
        // Pairs of (day, kg): the three points; the midpoint of the first two (10.5, 70.75,
        // halfway between 70 and 71.5); and day 20 at 70 kg, past the last point, where no line
        // should be drawn.
        float[] pts = {10, 70, 11, 71.5f, 12, 69, 10.5f, 70.75f, 20, 70};
        // Turns the value pairs into pixel coordinates in place.
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
        for (int i = 0; i < 6; i += 2) {
            assertTrue("point " + i / 2, orangeAt(bitmap, pts[i] + ring, pts[i + 1]));
        }
        assertTrue("line between the first two points", orangeAt(bitmap, pts[6], pts[7]));
        assertFalse("no line where there is no weight", orangeAt(bitmap, pts[8], pts[9]));
    }

    private AlertDialog openDialog(LocalDate date) {
        // Advances the looper 1.1 s before tapping add, so delayed work from the fragment's start
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        fragment.getView().findViewById(R.id.add_weight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((HorizontalDatePicker) dialog.findViewById(R.id.weight_date_picker)).setSelectedDate(date);
        return dialog;
    }

    private static EditText input(Dialog dialog) {
        return ((TextInputLayout) dialog.findViewById(R.id.weight_input_layout)).getEditText();
    }

    @Test
    public void dialogSavesAWeightForTheChosenDateInKgAndInLb() throws Exception {
        WorkoutPrefs.setWeightUnit(RuntimeEnvironment.getApplication(), 1);
        // Going three and two days back only when the day of the year is above 3 keeps both dates
        // in the current year, whose days are the chart's x indexes. In the first days of January
        // both fall on today, and the second save replaces the first.
        LocalDate first = today.getDayOfYear() > 3 ? today.minusDays(3) : today;
        LocalDate second = today.getDayOfYear() > 3 ? today.minusDays(2) : today;
        show();
        AlertDialog dialog = openDialog(first);
        input(dialog).setText("80");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CombinedChart chart = chartWith(first.getDayOfYear());
        assertEquals(80, entryAt(chart, first.getDayOfYear()).getVal(), 0.01);
        // 80 typed in kg is stored as kgToLb(80) pounds.
        assertEquals(WeightUnitConverter.kgToLb(80), UserStatsDao.getWeightFrom(activity, day(first)), 0.01);

        dialog = openDialog(second);
        // Switching the dialog to pounds also sets the stored unit to 0, as checked below, so the
        // chart then shows the 90 as typed.
        dialog.findViewById(R.id.weight_unit_lb_layout).performClick();
        input(dialog).setText("90"); // in pounds; below the kilogram limits' pound value (97 lb)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        chart = chartWith(second.getDayOfYear());
        assertEquals(0, WorkoutPrefs.getWeightUnit(activity));
        assertEquals(90, entryAt(chart, second.getDayOfYear()).getVal(), 0.01);
        assertEquals(90, UserStatsDao.getWeightFrom(activity, day(second)), 0.01);
    }

    @Test
    public void nextMonthIsOffWhenItWouldSelectTomorrow() throws Exception {
        LocalDate now = today.minusMonths(1).withDayOfMonth(10); // the dialog's today
        // Pins Joda's clock to the 10th of last month; it is put back to the system clock in
        // finally so other tests see real time.
        DateTimeUtils.setCurrentMillisFixed(now.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis());
        try {
            show();
            // The selected date is the 11th two months back; moving a month on would reach the
            // 11th of last month, one day after the pinned today, so the next-month button must be
            // disabled.
            AlertDialog dialog = openDialog(now.plusDays(1).minusMonths(1)); // a month later is tomorrow
            assertFalse(dialog.findViewById(R.id.next_month_btn).isEnabled());
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void anEntryOutOfRangeIsRefusedWithItsMessage() throws Exception {
        WorkoutPrefs.setWeightUnit(RuntimeEnvironment.getApplication(), 1);
        show();
        // Any data will do (-1). The chart is drawn once before its y range is read.
        CombinedChart chart = chartWith(-1);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(30f, chart.getYChartMin(), 0f); // no weights yet: the whole kg range
        assertEquals(230f, chart.getYChartMax(), 0f);
        AlertDialog dialog = openDialog(today);
        input(dialog).setText("10"); // kg: below 20
        TextInputLayout layout = dialog.findViewById(R.id.weight_input_layout);
        // The error appears from the typed text alone, before save is pressed.
        assertEquals(activity.getString(R.string.number_invalid), String.valueOf(layout.getError()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the error shown, the screen settles
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // The disabled button is clicked anyway. The whole history, from 0 to Long.MAX_VALUE, must
        // still be empty afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserStatsDao.getWeightHistory(activity, 0, Long.MAX_VALUE).isEmpty());
    }

    @Test
    public void draggingPastTheStartLoadsThePreviousYear() throws Exception {
        WorkoutPrefs.setWeightUnit(RuntimeEnvironment.getApplication(), 1);
        // 1 June of last year, out of the current year's chart until it is dragged to.
        LocalDate lastYear = new LocalDate(today.getYear() - 1, 6, 1);
        UserStatsDao.saveWeight(RuntimeEnvironment.getApplication(), day(lastYear), WeightUnitConverter.kgToLb(75));
        show();
        CombinedChart chart = chartWith(-1);
        // The current year has no weights yet, so the first data set starts empty.
        assertEquals(0, chart.getData().getLineData().getDataSetByIndex(0).getEntryCount());
        long t = SystemClock.uptimeMillis();
        // Dragging from x 10 to x 100000 pans far to the right, which shows the start of the year
        // and goes past it. Afterwards the chart must hold last year's data, indexed by last
        // year's day of the year.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100000, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100000, 50, 0));
        chart = chartWith(lastYear.getDayOfYear());
        assertEquals(75, entryAt(chart, lastYear.getDayOfYear()).getVal(), 0.01);
    }

    @Test
    public void theLineLeavingTheFirstWeighInShowsWhileTheNextIsOutOfView() throws Exception {
        WorkoutPrefs.setWeightUnit(RuntimeEnvironment.getApplication(), 1);
        // 45 days apart, both past; early in the year at the end of last year, reached by dragging
        LocalDate second = today.getDayOfYear() > 60 ? today : new LocalDate(today.getYear() - 1, 12, 31);
        // 45 days before the second weigh-in, so the line between them rises 1 kg over 45 days.
        LocalDate first = second.minusDays(45);
        UserStatsDao.saveWeight(RuntimeEnvironment.getApplication(), day(first), WeightUnitConverter.kgToLb(70));
        UserStatsDao.saveWeight(RuntimeEnvironment.getApplication(), day(second), WeightUnitConverter.kgToLb(71));
        show();
        boolean lastYear = second.getYear() != today.getYear();
        // When the second weigh-in is last year's 31 December, the chart first waits for any data,
        // then is dragged into last year and waits for that day.
        CombinedChart chart = chartWith(lastYear ? -1 : second.getDayOfYear());
        if (lastYear) {
            drag(chart, 100000);
            chart = chartWith(second.getDayOfYear());
        }
        int a = first.getDayOfYear();
        // The x value five days before the first weigh-in, at y 0, in pixels. Dragging by
        // contentLeft minus that pixel moves this day to the left edge of the content area.
        float[] left = {a - 5, 0};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(left);
        drag(chart, chart.getViewPortHandler().contentLeft() - left[0]); // the view starts 5 days before it

        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // Points along the line: the first weigh-in; ten days on at 70 + 10/45 kg, since the line
        // climbs 1/45 kg per day; and the second weigh-in 45 days on at 71.
        float[] pts = {a, 70, a + 10, 70 + 10 / 45f, a + 45, 71};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
        assertTrue("first weigh-in in view", chart.getViewPortHandler().isInBoundsX(pts[0]));
        // The second weigh-in lies 50 days from the left edge, past the right side of the view,
        // while the line leaving the first must still be drawn.
        assertFalse("second weigh-in out of view", chart.getViewPortHandler().isInBoundsX(pts[4]));
        assertTrue("line leaving the first weigh-in", orangeAt(bitmap, pts[2], pts[3]));
    }

    /**
     * Presses at (10, 50), moves dx pixels along x, and releases there, 100 ms in all; a positive
     * dx pans toward earlier days.
     */
    private static void drag(CombinedChart chart, float dx) {
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + dx, 50, 0));
    }
}
