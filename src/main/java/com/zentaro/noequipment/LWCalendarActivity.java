/*
 * Hosts a ReportFragment in R.id.container under the tag "ReportFragment" beneath a toolbar titled
 * with the report string. Both the toolbar up arrow and the hardware back key log an analytics
 * event, then finish the activity.
 */
package com.zentaro.noequipment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.zentaro.noequipment.frag.ReportFragment;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.FragmentUtils;

public class LWCalendarActivity extends ToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager has already restored the fragment under this tag,
        // so that instance is reused. On a first launch, or when no tagged fragment exists, a new
        // ReportFragment is built.
        Fragment existing = getSupportFragmentManager().findFragmentByTag("ReportFragment");
        ReportFragment fragment = savedInstanceState != null && existing != null ? (ReportFragment) existing
                : ReportFragment.newInstance();
        FragmentUtils.replace(getSupportFragmentManager(), R.id.container, fragment, "ReportFragment");
    }

    @Override
    public void initToolbar() {
        getSupportActionBar().setTitle(getString(R.string.report));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up and hardware back log the same category and action and differ only in the final
            // label. Both then end through finishActivity.
            Analytics.logEvent(this, "LWCalendarActivity", "点击返回", "左上角");
            finishActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.logEvent(this, "LWCalendarActivity", "点击返回", "硬件返回");
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int getLayoutId() {
        return R.layout.lw_activity_calendar;
    }
}
