/*
 * Shows one year of saved body-weight entries as a line on a scrollable chart, with the current,
 * heaviest and lightest weight and the user's height above it. drawChart builds a new chart and
 * loads the year containing today. loadChartData lays out one X slot per day, then a single
 * background thread runs createChartData, which reads the records, fills the shared index and
 * extreme fields and sets the axis range. The UI thread then shows the summary and runs a callback
 * that scrolls the view. Scrolling past either end loads the previous or next year, and dialog
 * callbacks save weight, height or unit changes before reloading or redrawing.
 */
package com.zentaro.noequipment.frag;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.VerticalLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartScrollListener;
import com.github.mikephil.charting.utils.AxisLabels;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.dialog.ListChoiceDialog;
import com.zentaro.noequipment.dialog.weightsetdialog.WeightUnitConverter;
import com.zentaro.noequipment.dialog.weightsetdialog.WeightInputDialog;
import com.zentaro.noequipment.listener.ThrottledClickListener;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.UserStatsDao;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.WeightRecord;
import com.zentaro.noequipment.utils.UnitConverter;
import com.zentaro.noequipment.utils.LanguageUtils;
import com.zentaro.noequipment.utils.ErrorReporter;
import com.zj.ui.resultpage.dialog.InputWeightHeightDialog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.LocalDate;

/**
 * Acts as listener for the weight input dialog and the weight/height dialog. The host can register
 * an OnDataChangeListener to hear about saved changes.
 */
public class WeightChartFragment extends Fragment implements View.OnClickListener,
        InputWeightHeightDialog.WeightHeightListener, WeightInputDialog.WeightDialogListener {
    /**
     * Host activity, set in onAttach and again in onCreateView. It is used for preferences, the
     * DAO and dialogs, including from the worker thread.
     */
    private Activity activity;
    /**
     * Any instant within the year on display. getDayIndex counts X positions from the start of
     * this year, so it must be updated before a load that targets another year.
     */
    private long selectedDateMillis;
    private TextView heightText;
    private Button heightEditButton;
    private LinearLayout chartContainer;
    private CombinedChart chart;
    private View addWeightView;
    private View rootView;
    /**
     * Day index of the last record saved through onSaved. When non-zero, drawChart's initial
     * scroll goes to it instead of the latest entry; onDestroy resets it to 0.
     */
    private int chartOffsetIndex = 0;
    private TextView weightUnitText;

    private TextView currentWeightText;
    private TextView heaviestWeightText;
    private TextView lightestWeightText;
    private TextView rtlCurrentWeightText;
    private TextView rtlHeaviestWeightText;
    private TextView rtlLightestWeightText;
    private int defaultXIndex = 0;
    private LinearLayout normalLayout, rtlLayout;

    /**
     * Heaviest and lightest positive weights in kilograms as read from storage, plus the latest
     * stored weight. createChartData writes them on the worker thread and setSummaryWeights reads
     * them on the UI thread. minWeight starts at Double.MAX_VALUE so the first positive weight
     * replaces it.
     */
    double maxWeight = 0.0D;
    double minWeight = Double.MAX_VALUE;
    double targetWeight = 0.0D;
    /**
     * Left-axis limits in kilograms: the axis is kept between 30 and 230, and 130 is the average
     * line when there are no records.
     */
    private final double kgMinRange = 30.0D;
    private final double kgMaxRange = 230.0D;
    private final double kgDefaultRange = 130.0D;
    /**
     * Same limits in pounds: the axis is kept between 66 and 507, and 287 is the average line
     * without records.
     */
    private final double lbsMinRange = 66.0D;
    private final double lbsMaxRange = 507.0D;
    private final double lbsDefaultRange = 287.0D;

    public boolean isDestroyed = false;
    /**
     * X indices of the first and last plotted entries of the loaded year, or -1 when no positive
     * weight was found. createChartData sets both in the same branch, and the scroll callbacks
     * read them.
     */
    private int firstDataXIndex = -1, lastDataXIndex = -1;
    OnDataChangeListener listener;

    /**
     * Weight unit seen when the view was created or last reloaded by onCancelled. A difference
     * from the stored unit triggers a reload there. Unit 0 is shown as lbs and any other value as
     * kg.
     */
    private int weightUnit;

    /**
     * A single thread, so chart loads run one at a time in the order they were submitted.
     */
    private ExecutorService workerExecutor = Executors.newSingleThreadExecutor();

    public static WeightChartFragment newInstance() {
        return new WeightChartFragment();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();

        // The view is inflated without a parent; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_weight_chart, null);

        weightUnit = WorkoutPrefs.getWeightUnit(activity);

        // A failure while binding or first drawing is reported, and the view is still returned, so
        // the screen opens without a chart rather than crashing.
        try {
            bindViews(rootView);
            refreshViews();

        } catch (Exception ex) {
            ex.printStackTrace();

            ErrorReporter.reportException(activity, ex, false);
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // refreshViews rebuilds the whole chart, so every resume redraws from storage and picks up
        // unit or height changes made elsewhere.
        refreshViews();
    }


    /**
     * Must run before refreshViews or any load, since those write to these views without null
     * checks.
     */
    private void bindViews(View rootView) {
        heightEditButton = rootView.findViewById(R.id.btn_height_edit);
        heightText = rootView.findViewById(R.id.tv_height);
        chartContainer = rootView.findViewById(R.id.weight_chart_layout);
        addWeightView = rootView.findViewById(R.id.add_weight);

        weightUnitText = rootView.findViewById(R.id.weight_unit_text);

        currentWeightText = rootView.findViewById(R.id.current_weight_text);
        heaviestWeightText = rootView.findViewById(R.id.heaviest_weight_text);
        lightestWeightText = rootView.findViewById(R.id.lightest_weight_text);
        rtlCurrentWeightText = rootView.findViewById(R.id.rtl_current_weight_text);
        rtlHeaviestWeightText = rootView.findViewById(R.id.rtl_heaviest_weight_text);
        rtlLightestWeightText = rootView.findViewById(R.id.rtl_lightest_weight_text);

        normalLayout = rootView.findViewById(R.id.ly_normal);
        rtlLayout = rootView.findViewById(R.id.ly_rtl);
    }

    private void refreshViews() {
        // Returns early when detached, because drawChart and formatHeight need resources and
        // getString.
        if (!isAdded()) return;
        // setSummaryWeights always fills both summary layouts, so only their visibility changes
        // with text direction.
        if (LanguageUtils.isRtlLanguage(getActivity())) {
            normalLayout.setVisibility(View.GONE);
            rtlLayout.setVisibility(View.VISIBLE);
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            rtlLayout.setVisibility(View.GONE);
        }
        drawChart();

        //handle add weight event
        addWeightView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (isAdded()) {
                    // The fragment itself is passed as the dialog's listener, so saving or
                    // cancelling comes back to the callbacks below.
                    WeightInputDialog dialog = new WeightInputDialog(getActivity(), true, WeightChartFragment.this);
                    dialog.show();
                }
            }
        });

        heightText.setText(formatHeight(WorkoutPrefs.getLastInputHeight(activity)));

        heightEditButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showHeightEditDialog();
            }
        });
    }

    /**
     * Hides the soft keyboard before opening the weight/height dialog. The dialog is prefilled
     * with the stored units, the latest weight and the last height, and reports back to this
     * fragment.
     */
    private void showHeightEditDialog() {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            InputWeightHeightDialog dialog = new InputWeightHeightDialog();
            dialog.configureWithButtonText(WorkoutPrefs.getWeightUnit(activity), UserStatsDao.getLatestWeight(getActivity()), WorkoutPrefs.getHeightUnit(activity),
                    WorkoutPrefs.getLastInputHeight(activity), this, activity.getString(R.string.rp_save));
            dialog.setFocusField(1);
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "InputWeightHeightDialog");
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
    }


    /**
     * Builds a fresh chart each time and replaces whatever is in the container, so no settings or
     * data carry over from an earlier chart. It then always loads the year containing today.
     */
    public void drawChart() {
        heightText.setText(formatHeight(WorkoutPrefs.getLastInputHeight(activity)));

        chart = new CombinedChart(activity);

        chartContainer.removeAllViews();
        chartContainer.addView(chart);

        chart.getLegend().setEnabled(false);
        chart.setNoDataText(getString(R.string.loading));
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setHighlightIndicatorEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);

        chart.setGridBackgroundColor(Color.WHITE);
        chart.setScaleEnabled(false);
        chart.setHighlightIndicatorEnabled(true);
        chart.getLegend().setEnabled(false);
        chart.setDescription("");
        chart.getXAxis().setBottomTitle(getContext().getString(R.string.log_weight_date));
        chart.setClearHighlightWhenDrag(false);

        chart.setTextSize(getResources().getDimension(R.dimen.temp_chart_bottom_label_text_size));
        chart.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        chart.setDrawScrollXHighlightLine(false);

        YAxis left = chart.getAxisLeft();
        left.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Whole values print without a decimal part: 70.0 becomes "70", while 70.5 stays
                // "70.5".
                if (value == Math.round(value)) {
                    return "" + Math.round(value);
                }
                return value + "";
            }
        });
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.BUBBLE,
                CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.LINE,
                CombinedChart.DrawOrder.SCATTER
        });
        chart.setOnChartScrollListener(new OnChartScrollListener() {
            @Override
            public void onScrollPastStart() {//Previous year
                // Moving to 1 December of the previous year keeps selectedDateMillis inside that
                // year, so the record query and getDayIndex follow it.
                selectedDateMillis = getPreviousYearDecember(selectedDateMillis);
                loadChart(selectedDateMillis, new DataLoadCallback() {
                    @Override
                    public void onDataReady() {
                        // 400 lies past the last index of any year (at most 366 days plus two
                        // padding labels). Without data, the view therefore lands at the end of
                        // the year.
                        int scrollIndex = 400;
                        if (lastDataXIndex != -1) {
                            scrollChartTo(lastDataXIndex);
                            scrollIndex = lastDataXIndex;
                        } else {
                            scrollChartTo(400);
                        }
                        updateScrollListenerState(scrollIndex);
                    }
                });
            }

            @Override
            public void onScrollPastEnd() {
                // Moves to 1 January of the next year. Without data, the view starts at index 0.
                selectedDateMillis = getNextYearJanuary(selectedDateMillis);
                loadChart(selectedDateMillis, new DataLoadCallback() {
                    @Override
                    public void onDataReady() {
                        int scrollIndex = 0;
                        if (firstDataXIndex != -1) {
                            scrollChartTo(firstDataXIndex);
                            scrollIndex = firstDataXIndex;
                        } else {
                            scrollChartTo(0);
                        }
                        updateScrollListenerState(scrollIndex);
                    }
                });
            }

            // Left empty; updateScrollListenerState calls these two hooks.
            @Override
            public void onAtScrollToValue() {
            }

            @Override
            public void onPastScrollToValue() {
            }
        });

        chart.getAxisRight().setEnabled(false);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setAxisLineColor(Color.parseColor("#979797"));
        yAxis.setAxisLineWidth(1f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        yAxis.setGridColor(getResources().getColor(R.color.md_black_26));
        yAxis.setAxisMaxValue(50f);
        yAxis.setAxisMinValue(20f);

        yAxis.setStartAtZero(false);
        yAxis.setLabelCount(10);

        yAxis.setXOffset(8);
        yAxis.setDrawTopYLabelEntry(true);
        yAxis.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        yAxis.setTextColor(getResources().getColor(R.color.md_black_54));
        yAxis.setTextSize(12f);


        yAxis.setGridLineWidth(0.5f);

        //Configure horizontal X

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.parseColor("#979797"));
        xAxis.setAxisLineWidth(1f);

        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getResources().getColor(R.color.md_black_26));

        xAxis.setSpaceBetweenLabels(1);
        xAxis.setTextSize(getResources().getDimensionPixelSize(R.dimen.temp_chart_bottom_label_text_size));

        xAxis.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        xAxis.setTextColor(getResources().getColor(R.color.md_black_54));
        xAxis.setTopAxisLineColor(getResources().getColor(R.color.md_black_26));

        // The first load always targets the year containing today, starting at its midnight.
        selectedDateMillis = DateUtil.startOfDayMillis(System.currentTimeMillis());
        loadChart(selectedDateMillis, new DataLoadCallback() {
            @Override
            public void onDataReady() {
                try {
                    // chartOffsetIndex takes priority so a freshly saved entry is brought into
                    // view. Subtracting 15 keeps the target near the middle of the 30-index
                    // visible range.
                    if (chartOffsetIndex != 0) {
                        chart.moveViewToX(chartOffsetIndex - 15);
                    } else {
                        // Checking firstDataXIndex is enough, because createChartData sets both
                        // indices together.
                        if (firstDataXIndex != -1) {
                            chart.moveViewToX(lastDataXIndex - 15);//Jump to the last recorded entry
                        } else {//If there is no data, jump to today's node
                            chart.moveViewToX(getDayIndex(System.currentTimeMillis()) - 15);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void loadChart(long time, DataLoadCallback callback) {
        loadChartData(time, callback);
    }

    /**
     * Runs on the UI thread. It resets the summary, builds day slots and month markers for the
     * whole year, then hands data creation to the worker thread. The callback runs on the UI
     * thread only after the data is set; if the worker throws, the callback is skipped.
     */
    private void loadChartData(long time, DataLoadCallback callback) {
        if (WorkoutPrefs.getWeightUnit(activity) == 0) {
            weightUnitText.setText(activity.getString(R.string.lbs));
        } else {
            weightUnitText.setText(activity.getString(R.string.kg_small));
        }

        // The summary shows zero while the new year loads.
        setSummaryWeights(0.0D, 0.0D, 0.0D);
        chart.getXAxis().removeAllVerticalLines();
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(getYearStart(time));
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(getYearEnd(time));
        SimpleDateFormat sdf = new SimpleDateFormat("MMM", getResources().getConfiguration().locale);
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd", getResources().getConfiguration().locale);
        List<String> xLabels = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        int i = 0;
        // Produces one slot per calendar day from January 1 to December 31 inclusive, 365 or 366
        // entries. Calendar field 5 is DAY_OF_MONTH, and add(5, 1) steps one day.
        while (!startCal.after(endCal)) {
            // On the first of each month, an object is placed at i + 1 and given that month's
            // short name. i + 1 is that day's slot once the leading empty label below is added.
            if (startCal.get(Calendar.DAY_OF_MONTH) == 1) {
                VerticalLine goalLimitLine = new VerticalLine((float) (i + 1));
                goalLimitLine.setLabel(sdf.format(startCal.getTime()));
                goalLimitLine.setLineColor(getResources().getColor(R.color.md_black_54));
                goalLimitLine.setLabelColor(getResources().getColor(R.color.md_black_54));
                chart.getXAxis().addVerticalLine(goalLimitLine);
            }
            String day = sdfDay.format(startCal.getTime());
            xLabels.add(day);
            startCal.add(Calendar.DAY_OF_MONTH, 1);
            i++;
        }

        // The empty labels at both ends put day n of the year at index n, matching getDayIndex, so
        // a leap year uses indices 0 to 367.
        xLabels.add(0, "");
        xLabels.add("");
        xValues.add(0, "");
        xValues.add("");

        chart.getXAxis().setTopValues(xValues);

        getPreviousYearDecember(time);
        long startYear = getYearStart(time);
        long endYear = getYearEnd(time);

        chart.getXAxis().removeAllLimitLines();
        // time2 and startYear are both January 1 of the loaded year, so index is that day's slot.
        long time2 = getYearStartOf(time);
        int index = 0;
        if (time2 >= startYear) {
            index = getDayIndex(time2);
        } else {
            index = getDayIndex(getYearStartOf(endYear));
        }
        chart.setScrollToValue(index);

        chart.clear();
        // Storage reads run on the worker thread. The chart is set there and redrawn with
        // postInvalidate, which may be called off the UI thread.
        if (workerExecutor != null) {
            workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        selectedDateMillis = time;
                        chart.setData(createChartData(xLabels));

                        chart.setVisibleXRange(30f);

                        Log.v("XINDEX", "cycleChartFirstDataXIndex = " + firstDataXIndex + ",cycleChartLastDataXIndex = " + lastDataXIndex);
                        chart.postInvalidate();

                        // Summary text and the callback need the UI thread, and they read the
                        // fields createChartData just filled.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                setSummaryWeights(targetWeight, maxWeight, minWeight);

                                if (callback != null) {
                                    callback.onDataReady();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Runs on the worker thread. Reads the selected year's records and plots each positive weight,
     * in the display unit, at its day index. It keeps two sets of extremes: highest and lowest in
     * display units for the axis, and maxWeight and minWeight in kilograms for the summary.
     */
    private CombinedData createChartData(List<String> labels) {
        CombinedData combinedData = new CombinedData(labels);
        LineData lineData = new LineData();
        ArrayList<Entry> entries = new ArrayList<>();
        firstDataXIndex = -1;
        lastDataXIndex = -1;
        // With no records, the average line falls back to the unit's default value, 287 lbs or 130
        // kg.
        double average = WorkoutPrefs.getWeightUnit(activity) == 0 ? lbsDefaultRange : kgDefaultRange;
        maxWeight = 0.0D;
        minWeight = Double.MAX_VALUE;
        targetWeight = UserStatsDao.getLatestWeight(activity);
        List<WeightRecord> records = UserStatsDao.getWeightHistory(activity, getYearStart(selectedDateMillis), getYearEnd(selectedDateMillis));
        // Double.MIN_VALUE is the smallest positive double, so any positive weight replaces it.
        // With no positive weight, highest stays near zero and lowest stays at Double.MAX_VALUE.
        double highest = Double.MIN_VALUE;
        double lowest;
        if (records != null && records.size() > 0) {
            double sum = 0.0D;
            lowest = Double.MAX_VALUE;
            for (WeightRecord record : records) {
                int xIndex = getDayIndex(record.time);
                double weightKg = record.weight;
                double weight = UnitConverter.convertWeight(weightKg, WorkoutPrefs.getWeightUnit(activity));
                sum += weight;
                // Non-positive weights are not plotted and do not affect the extremes or indices,
                // but they are still added to sum.
                if (weight > 0.0D) {
                    if (firstDataXIndex == -1) {
                        firstDataXIndex = xIndex;
                    }
                    entries.add(new Entry((float) roundTwoDecimals(weight), xIndex));
                    if (weight > highest) {
                        highest = weight;
                    }
                    if (weight < lowest) {
                        lowest = weight;
                    }
                    lastDataXIndex = xIndex;
                    if (Double.compare(maxWeight, weightKg) < 0) {
                        maxWeight = weightKg;
                    }
                    if (Double.compare(weightKg, minWeight) < 0) {
                        minWeight = weightKg;
                    }
                }
            }
            // The average divides by the count of all records. Example: 70 and 72 kg give 71 kg.
            average = sum / records.size();
        } else {
            lowest = Double.MAX_VALUE;
        }
        // With no positive weight, the lightest weight shows as 0 instead of the sentinel.
        if (Double.compare(minWeight, Double.MAX_VALUE) == 0) {
            minWeight = 0.0D;
        }
        drawAverageLine((float) average);

        // Round the data range outwards to whole units, keeping at least half a unit of span
        double axisMin = Math.floor(roundTwoDecimals(lowest));
        // Example: lowest 70.3 and highest 70.6 give 70 and 71, a span of 1, so neither moves.
        // Equal values 70.0 and 70.0 give 70 and 70, which become 69.5 and 70.5.
        double axisMax = Math.ceil(roundTwoDecimals(highest));
        if (axisMin == axisMax) {
            axisMin -= 0.5D;
            axisMax += 0.5D;
        } else if (axisMax - axisMin <= 0.5D) {
            if (lowest - axisMin > axisMax - highest) {
                axisMax += 0.5D;
            } else {
                axisMin -= 0.5D;
            }
        }
        // A tenth of the data span is added above and below. For 70.3 to 70.6 that is 0.03, giving
        // 69.97 to 71.03.
        double padding = (highest - lowest) * 0.1D;
        double top = axisMax + padding;
        double bottom = axisMin - padding;
        // If a padded edge still ends within 0.1 of the data, it is pushed out by 0.5 more.
        if (Double.compare(Math.abs(bottom - lowest), 0.1D) < 0) {
            bottom -= 0.5D;
        }
        if (Double.compare(Math.abs(top - highest), 0.1D) < 0) {
            top += 0.5D;
        }
        double axisTop;
        // Clamps to the unit's allowed range. When top ends below bottom, as it does with no
        // positive weights, the axis keeps the whole range instead of top and bottom.
        if (WorkoutPrefs.getWeightUnit(activity) == 0) {
            if (bottom <= lbsMinRange || top < bottom) {
                bottom = lbsMinRange;
            }
            axisTop = lbsMaxRange;
            if (top >= lbsMaxRange) {
                top = lbsMaxRange;
            }
            if (!(top < bottom)) {
                axisTop = top;
            }
        } else {
            if (bottom <= kgMinRange || top < bottom) {
                bottom = kgMinRange;
            }
            axisTop = kgMaxRange;
            if (top >= kgMaxRange) {
                top = kgMaxRange;
            }
            if (!(top < bottom)) {
                axisTop = top;
            }
        }
        AxisLabels.values(AxisLabels.forRange(bottom, axisTop, 10)).size();
        // These calls set the top and bottom of the left axis from the clamped values.
        chart.getAxisLeft().setAxisMaxValue((float) axisTop);
        chart.getAxisLeft().setAxisMinValue((float) bottom);

        LineDataSet dataSet = new LineDataSet(entries, "Line DataSet");
        dataSet.setLocale(Locale.getDefault());
        dataSet.setValueSuffix(getEmptyLabel());
        dataSet.setColor(getResources().getColor(R.color.orange));
        dataSet.setLineWidth(2f);
        dataSet.setCircleColor(getResources().getColor(R.color.orange));
        dataSet.setCircleSize(4f);
        dataSet.setDrawCubic(false);
        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(10f);
        dataSet.setDrawFilled(false);
        dataSet.setCircleColorHole(Color.WHITE);
        dataSet.setHighlightDotEnabled(true);
        dataSet.setHighLightColor(getResources().getColor(R.color.orange));
        dataSet.setValueTextColor(Color.rgb(240, 238, 70));
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setCenterMarkEnabled(false);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setDrawValues(false);
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Point values always show two decimals with a dot, whatever the device locale:
                // 70.5 becomes "70.50".
                return String.format(Locale.ENGLISH, "%.2f", Float.valueOf(value));
            }
        });
        lineData.addDataSet(dataSet);
        combinedData.setData(lineData);
        return combinedData;
    }

    private String getEmptyLabel() {
     return "";
    }

    /**
     * Takes kilogram values, and formatWeight converts each to the current unit. Both the normal
     * and the right-to-left text sets are written, so a layout switch needs no refresh.
     */
    private void setSummaryWeights(double target, double weightMax, double weightMin) {
        currentWeightText.setText(formatWeight(target));
        heaviestWeightText.setText(formatWeight(weightMax));
        lightestWeightText.setText(formatWeight(weightMin));
        rtlCurrentWeightText.setText(formatWeight(target));
        rtlHeaviestWeightText.setText(formatWeight(weightMax));
        rtlLightestWeightText.setText(formatWeight(weightMin));
    }


    /**
     * Returns an empty string when detached, since getString needs an attached fragment. The input
     * is kilograms; the output has two decimals, labelled lbs for unit 0 and kg otherwise.
     */
    private String formatWeight(double kg) {
        if (!isAdded()) return "";
        int unit = WorkoutPrefs.getWeightUnit(activity);
        double d = UnitConverter.convertWeight(kg, unit);
        String s = UnitConverter.formatDecimal(2, d) + " ";
        if (unit == 0) {
            s += getString(R.string.lbs);
        } else {
            s += getString(R.string.kg_small);
        }
        return s;
    }

    /**
     * Takes centimetres. Unit 3 splits the converted value into feet and inches. Every other unit
     * is converted, rounded to one decimal and shown with the rp_cm string.
     */
    private String formatHeight(double heightCm) {
        if (!isAdded()) return "";
        int heightUnit = WorkoutPrefs.getHeightUnit(activity);
        if (heightUnit != 3) {
            double h = UnitConverter.convertLength(heightCm, heightUnit);
            return UnitConverter.formatDecimal(1, h) + " " + getString(R.string.rp_cm);
        } else {
            Pair heightPair = UnitConverter.splitToFeetInches(
                    UnitConverter.convertLength(heightCm, heightUnit));
            int ft = (Integer) heightPair.first;
            double in = (Double) heightPair.second;
            return String.valueOf(ft) + " " + getString(R.string.rp_ft) + " " + String.valueOf(in) + " " + getString(R.string.rp_in);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }


    /**
     * Saves the record, loads that record's year, notifies the host, then rebuilds the chart
     * through drawChart. Both loads go to the single worker thread in that order, and drawChart's
     * initial scroll uses the chartOffsetIndex set here.
     */
    @Override
    public void onSaved(WeightRecord record) {
        long d = record.time;
        // This index is computed against the year in selectedDateMillis before that field is
        // changed below.
        chartOffsetIndex = getDayIndex(d);
        double weightKg = WeightUnitConverter.kgToLb(record.weight);

        UserStatsDao.saveWeight(activity, d, weightKg);
        // Only a positive value becomes the last input weight.
        if (Double.compare(weightKg, 0) > 0) {
            WorkoutPrefs.setLastInputWeight(activity, (float) weightKg);
        }

        selectedDateMillis = d;
        loadChart(selectedDateMillis, new DataLoadCallback() {
            @Override
            public void onDataReady() {
                int scrollIndex = 0;
                if (firstDataXIndex != -1) {
                    scrollChartTo(firstDataXIndex);
                    scrollIndex = firstDataXIndex;
                } else {
                    scrollChartTo(0);
                }
                updateScrollListenerState(scrollIndex);

            }
        });

        if (getListener() != null) {
            getListener().onDataChanged();
        }
        drawChart();
        if (isAdded()) {
            // Records when the user stats last changed. It is skipped when detached, because
            // getActivity would then return null.
            WorkoutPrefs.putLong2(getActivity(), "last_update_user_status_time", System.currentTimeMillis());
        }
    }

    /**
     * Asks for the weight unit first. The items are ordered so the chosen position is the stored
     * unit value: 0 for lbs, 1 for kg. After a choice, the input dialog reopens preset to the
     * picked date.
     */
    @Override
    public void onDateSelected(final LocalDate localDate) {
        String[] items = new String[]{activity.getString(R.string.lbs), activity.getString(R.string.kg_small)};
        int select = WorkoutPrefs.getWeightUnit(activity) == 0 ? 0 : 1;

        new ListChoiceDialog.Builder(activity)
                .setTitle(getActivity().getString(R.string.weight_unit_label))
                .setSingleChoiceItems(items, select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions other than 0 or 1 only close the list.
                        if (which == 0 || which == 1) {
                            WorkoutPrefs.setWeightUnit(activity, which);

                            WeightInputDialog dialog1 = new WeightInputDialog(activity, true, WeightChartFragment.this);
                            dialog1.setSelectedDate(localDate);
                            dialog1.show();

                            if (getListener() != null) {
                                getListener().onDataChanged();
                            }
                            WorkoutPrefs.putLong2(getActivity(), "last_update_user_status_time", System.currentTimeMillis());
                        }
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Only stores the unit; onCancelled, onSaved and the next redraw pick up the change.
     */
    @Override
    public void onUnitChanged(int unit) {
        WorkoutPrefs.setWeightUnit(activity, unit);
    }

    /**
     * Implemented by the host to learn that weight, height or units were saved. onSaved,
     * onDateSelected and onConfirm call it.
     */
    public interface OnDataChangeListener {
        public void onDataChanged();
    }

    /**
     * Runs on the UI thread after a load's data is set, and callers use it to scroll the new
     * chart.
     */
    public interface DataLoadCallback {
        public void onDataReady();
    }


    /**
     * Saves only a positive weight or height, writes today's combined record from the stored
     * values, then refreshes the height text, tells the host and redraws.
     */
    @Override
    public void onConfirm(double weight, double height) {
        if (Double.compare(weight, 0) > 0) {
            WorkoutPrefs.setLastInputWeight(activity, (float) weight);
        }
        if (Double.compare(height, 0) > 0) {
            WorkoutPrefs.setLastInputHeight(activity, (float) height);
        }
        hasWeightRecordToday();
        heightText.setText(formatHeight(WorkoutPrefs.getLastInputHeight(activity)));

        if (getListener() != null) {
            getListener().onDataChanged();
        }

        drawChart();
    }


    @Override
    public void onWeightUnitChanged(int unit) {
        WorkoutPrefs.setWeightUnit(activity, unit);
    }

    @Override
    public void onHeightUnitChanged(int unit) {
        WorkoutPrefs.setHeightUnit(activity, unit);
    }

    /**
     * Uses the last stored weight and height, so it must run after onConfirm has written them. The
     * entry is keyed to the start of today.
     */
    private boolean hasWeightRecordToday() {
        double weight = WorkoutPrefs.getLastInputWeight(activity);
        double height = WorkoutPrefs.getLastInputHeight(activity);
        long now = System.currentTimeMillis();
        long day = DateUtil.startOfDayMillis(now);

        return UserStatsDao.saveWeightAndHeight(activity, day, weight, height);
    }

    @Override
    public void onCancel2() {

    }

    /**
     * Reloads only when the stored unit differs from the one last seen, so dismissing the dialog
     * without a unit change does no work.
     */
    @Override
    public void onCancelled() {
        if (weightUnit != WorkoutPrefs.getWeightUnit(activity)) {
            weightUnit = WorkoutPrefs.getWeightUnit(activity);
            loadChart(selectedDateMillis, new DataLoadCallback() {
                @Override
                public void onDataReady() {
                    int scrollIndex = 0;
                    if (firstDataXIndex != -1) {
                        scrollChartTo(firstDataXIndex);
                        scrollIndex = firstDataXIndex;
                    } else {
                        scrollChartTo(0);
                    }
                    updateScrollListenerState(scrollIndex);

                }
            });
        }
    }

    /**
     * Gives January 1, 00:00:00.000 of the given instant's year in the default time zone. Fields
     * 2, 5, 11, 12, 13 and 14 are MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and
     * MILLISECOND.
     */
    private long getYearStart(long millis) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(millis);
        startCal.set(Calendar.MONTH, Calendar.JANUARY);
        startCal.set(Calendar.DAY_OF_MONTH, 1);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        return startCal.getTimeInMillis();
    }

    /**
     * Gives the start of December 31 of the same year, not its end. loadChartData's day loop stops
     * at this instant, so December 31 still gets a slot.
     */
    private long getYearEnd(long millis) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(millis);
        startCal.set(Calendar.MONTH, Calendar.DECEMBER);
        startCal.set(Calendar.DAY_OF_MONTH, 31);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        return startCal.getTimeInMillis();
    }

    /**
     * Example: any instant in March of year Y gives 1 December of year Y−1 at midnight. That
     * instant lies in the previous year for both the record query and the day indices.
     */
    public long getPreviousYearDecember(long currentTimeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTimeMillis);

        cal.add(Calendar.YEAR, -1);
        cal.set(Calendar.MONTH, Calendar.DECEMBER);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Example: any instant in year Y gives 1 January of year Y+1 at midnight.
     */
    public long getNextYearJanuary(long currentTimeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTimeMillis);

        cal.add(Calendar.YEAR, 1);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    //Add a marker line
    private void drawAverageLine(float weightAvg2) {
        chart.getAxisLeft().removeAllLimitLines();
        chart.getAxisLeft().setDrawLabels(true);
        // A marker object at the average weight, in display units, is added to the left axis on
        // every load.
        LimitLine goalLine = new LimitLine(weightAvg2);
        goalLine.disableDashedLine();
        goalLine.setLineColor(Color.parseColor("#B584BD"));
        goalLine.setLineWidth(2f);
        chart.getAxisLeft().addLimitLine(goalLine);
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so half-up rounding to two places
     * follows the stored double. For example, 70.125 is exact and gives 70.13.
     */
    private double roundTwoDecimals(double d) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }


    /**
     * Gives the same result as getYearStart: January 1 at midnight of the instant's year.
     */
    public long getYearStartOf(long currentTimeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTimeMillis);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }


    /**
     * Counts whole days from January 1 of the selected year, not of the given time's year. A time
     * from another year therefore gives an index outside 1 to 366. Example: January 3 of the
     * selected year is 2 days in, so the index is 3.
     */
    private int getDayIndex(long time) {
        time = DateUtil.addZoneOffset(time);
        String data = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        Log.e("--date=", data);
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(getYearStartOf(time));
        startCal.add(Calendar.MONTH, 1);

        // X index 0 is the leading empty label, so days start at 1
        return daysBetween(getYearStart(selectedDateMillis), time) + 1;
    }

    /**
     * Calculate the number of days between two days
     *
     * @return Days
     */
    public int daysBetween(long smdate, long bdate) {

        // Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving local midnight
        // of each day.
        long l1 = parseDate(formatDate(smdate));
        long l2 = parseDate(formatDate(bdate));
        // A span that crosses a one-hour DST start is 3,600,000 ms short of whole days. Adding
        // DST(l2) − DST(l1) = 3,600,000 restores it, so the division below does not lose a day.
        long mills = l2 + (getZoneOffset(l2) - getZoneOffset(l1)) - l1;
        // 86,400,000 is milliseconds per day, and BigInteger division truncates toward zero, so
        // only whole days count.
        return new BigInteger(mills + "").divide(new BigInteger("86400000")).intValue();


    }

    /**
     * Convert a string to a date
     */
    public long parseDate(String date) {
        // If parsing fails, the current time is returned, because dt starts as now.
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.ENGLISH);
        try {
            dt = sdf.parse(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dt.getTime();
    }

    public String formatDate(long d) {
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.ENGLISH);
        dt.setTime(d);
        return sdf.format(dt);

    }

    /**
     * Returns the daylight-saving offset in force five minutes before the given instant, which is
     * 0 outside DST.
     */
    private long getZoneOffset(long bdate) {
        bdate = bdate - 300000;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(bdate);
        return cal.get(Calendar.DST_OFFSET);
    }

    /**
     * Calls one of two scroll-listener hooks, depending on whether the chart's scroll value is
     * before latestXIndex. The listener set in drawChart leaves both empty.
     */
    private void updateScrollListenerState(int latestXIndex) {
        if (chart.getScrollToValue() < latestXIndex) {
            if (chart.getOnChartScrollListener() != null) {
                chart.getOnChartScrollListener().onPastScrollToValue();
            }
        } else {
            if (chart.getOnChartScrollListener() != null) {
                chart.getOnChartScrollListener().onAtScrollToValue();
            }
        }
    }

    /**
     * Shifting by 15 puts index i near the middle of the 30-index visible range. The point is
     * mapped through the left axis and handed to the view-port handler. This does nothing before
     * drawChart creates a chart.
     */
    public void scrollChartTo(int i) {
        if (chart != null) {
            float[] fArr = new float[2];
            fArr[0] = i - 15;
            fArr[1] = 0f;
            chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(fArr);
            chart.getViewPortHandler().centerViewPort(fArr, chart);
        }
    }

    public OnDataChangeListener getListener() {
        return listener;
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops notifications.
     */
    public void setListener(OnDataChangeListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDestroy() {
        isDestroyed = true;
        // Reset so a later drawChart on this instance scrolls to the latest entry instead of the
        // last saved one.
        chartOffsetIndex = 0;
        if (workerExecutor != null) {
            workerExecutor.shutdown();
            workerExecutor = null;
        }
        super.onDestroy();
    }


}
