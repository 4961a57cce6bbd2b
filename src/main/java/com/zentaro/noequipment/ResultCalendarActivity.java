/*
 * Hosts ResultCalendarFragment under a fixed tag and shows the selected month and year in a
 * toolbar text view. That text starts at today's month and changes whenever the fragment reports a
 * date through onDateSelected. Tapping the text asks the visible fragment to open its date picker.
 * The ShowFabHome extra decides whether a home button appears, which clears the task and restarts
 * MainActivity, and it is also passed, inverted, to the fragment.
 */
package com.zentaro.noequipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.frag.ResultCalendarFragment;
import com.zentaro.noequipment.utils.FragmentUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class ResultCalendarActivity extends ToolbarActivity implements ResultCalendarFragment.DateSelectListener {

    private TextView monthText;
    private FloatingActionButton homeFab;

    /**
     * Defaults to false when the activity is started without an intent or without the extra.
     */
    private boolean showFabHome = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            showFabHome = getIntent().getBooleanExtra("ShowFabHome", false);
        }
        bindViews();
        initPlaceholder();
        setupViews();

        Fragment resultFrag = getSupportFragmentManager().findFragmentByTag("ResultCalendarFragment");
        ResultCalendarFragment fragment;
        // After recreation the fragment manager has already restored the fragment under this tag,
        // so that instance is reused. Creating a new one would lose its state.
        if (savedInstanceState != null && resultFrag != null) {
            fragment = (ResultCalendarFragment) resultFrag;
        } else {
            // The fragment receives the opposite of showFabHome.
            fragment = ResultCalendarFragment.newInstance(!showFabHome);
        }
        // The tag has to match the findFragmentByTag lookups in onCreate and in the month-text
        // click handler.
        FragmentUtils.replace(getSupportFragmentManager(), R.id.container, fragment, "ResultCalendarFragment");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_calendar;
    }

    @Override
    public void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.main_calendar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the activity, but the result still comes from super rather than being
            // forced to true.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindViews() {
        monthText = findViewById(R.id.calendar_toolbar_month);
        homeFab = findViewById(R.id.fab_home);
    }

    private void setupViews() {
        // Before the fragment reports any date, the label shows the month of today's start of day.
        updateMonthText(DateUtil.startOfDayMillis(System.currentTimeMillis()));
        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Fragment frag = getSupportFragmentManager().findFragmentByTag("ResultCalendarFragment");
                    // The picker is opened only while the fragment is visible. Any exception,
                    // including a failed cast, is caught and printed so the tap does nothing.
                    if (frag != null && frag.isVisible()) {
                        ((ResultCalendarFragment) frag).showDatePicker();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (showFabHome) {
            homeFab.setVisibility(View.VISIBLE);
            homeFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ResultCalendarActivity.this, MainActivity.class);
                    // These flags clear the whole task, so MainActivity becomes its new root. This
                    // activity is finished as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            homeFab.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes directly and returns true, so the default back handling never runs.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDateSelected(long dateTs) {
        updateMonthText(dateTs);
    }

    /**
     * Month and year are read in UTC, so a timestamp falls in the month of its UTC date. For
     * example, a timestamp on 15 March gives a MONTH of 2 and takes entry 2 of month_simple.
     */
    private void updateMonthText(long dateTs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.setTimeInMillis(dateTs);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Calendar.MONTH is zero-based, so month_simple needs twelve entries in calendar order,
        // starting with January.
        String monthName = getResources().getStringArray(R.array.month_simple)[calendar.get(Calendar.MONTH)];
        monthText.setText(monthName + " " + calendar.get(Calendar.YEAR));
    }

    private void initPlaceholder() {
    }

    @Override
    public String getPageTitle() {
        return "运动结束后的日历界面";
    }
}
