/*
 * Base for the app's activities. On create it applies the saved language and records the class
 * name in shared state. Each lifecycle step is logged through the analytics tracker, a page view
 * is tracked on start, and the ad layout is looked up on resume. The page name used for logging
 * resolves through getPageName, getScreenTitle and getPageTitle to the simple class name, so a
 * subclass can override any of the three.
 */
package com.zentaro.noequipment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zentaro.noequipment.data.SharedState;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.LanguageUtils;

public class BaseActivity extends AppCompatActivity {

    protected LinearLayout adLayout;
    protected boolean adEnabled = true;

    public long startTime = 0;
    public boolean trackingEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // -1 is the default when no index is stored, and it is passed on to LanguageUtils as is.
        int savedLanguageIndex = WorkoutPrefs.getInt2(this, "langage_index", -1);
        LanguageUtils.setLanguage(this, savedLanguageIndex);
        try {
            SharedState.getInstance().pendingAdId = BaseActivity.this.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsTracker.getInstance().logMessage(getPageName() + " onCreate");
    }

    @Override
    public void onResume() {
        // Main and forum screens skip the ad layout lookup. For other screens it happens before
        // super.onResume.
        if (!(BaseActivity.this instanceof MainActivity)
                && !(BaseActivity.this instanceof ForumActivity)) {
            initAdLayout();
        }
        super.onResume();
        AnalyticsTracker.getInstance().logMessage(getPageName() + " onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.getInstance().logMessage(getPageName() + " onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.getInstance().logMessage(getPageName() + " onDestroy");
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Analytics.trackPage(this, getPageName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void initAdLayout() {
        // With ads disabled, adLayout keeps whatever value it had.
        if (adEnabled) {
            adLayout = findViewById(R.id.ad_layout);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
        }
        super.onConfigurationChanged(newConfig);
    }

    public String getPageName() {
        return getScreenTitle();
    }

    public String getScreenTitle() {
        return getPageTitle();
    }

    public String getPageTitle() {
        return this.getClass().getSimpleName();
    }
}
