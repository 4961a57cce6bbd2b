/*
 * Hosts the app's main screen: a navigation drawer that swaps four tab fragments (training,
 * report, reminder, settings) into one container, plus an ad banner and exit-time ad handling.
 * onCreate runs startup chores in order: it resets activity tracking, starts TTS, clears stale
 * workout status, picks default units on first use, pokes the countdown service by broadcast,
 * builds the drawer, opens the tab named by the intent extra, and requests a banner ad if enabled.
 * currentTab, savedState and fullScreenAd are shared between the tab methods, the back-key handler
 * and onDestroy. Ad callbacks share mTTAd, startTime and mExpressContainer, and only the rendered
 * view is ever put into that container.
 */
package com.zentaro.noequipment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.material.navigation.NavigationView;
import com.zentaro.noequipment.ads.base.AdCallback;
import com.zentaro.noequipment.ads.base.TimedAdLoader;
import com.zentaro.noequipment.csjads.DislikeDialog;
import com.zentaro.noequipment.csjads.TTAdManagerHolder;
import com.zentaro.noequipment.csjads.TToast;
import com.zentaro.noequipment.data.AbstractSoundSuffix;
import com.zentaro.noequipment.data.AdConfig;
import com.zentaro.noequipment.data.AppState;
import com.zentaro.noequipment.data.VoiceTextProvider;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.data.WorkoutStore;
import com.zentaro.noequipment.frag.ReminderFragment;
import com.zentaro.noequipment.frag.ReportFragment;
import com.zentaro.noequipment.frag.SettingFragment;
import com.zentaro.noequipment.frag.WorkOutTabFragment;
import com.zentaro.noequipment.model.DayRecord;
import com.zentaro.noequipment.reminder.ReminderNotifier;
import com.zentaro.noequipment.reminder.ReminderScheduler;
import com.zentaro.noequipment.utils.ActivityUtil;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.AppManager;
import com.zentaro.noequipment.utils.DeviceUtil;
import com.zentaro.noequipment.utils.FragmentUtils;
import com.zentaro.noequipment.utils.LanguageUtils;
import com.zentaro.noequipment.utils.MailManager;
import com.zentaro.noequipment.utils.UiUtils;
import com.zj.lib.tts.TtsManager2;
import com.zj.lib.tts.TtsManager3;
import com.zj.lib.tts.callback.TtsListener;
import com.obrobex.baseadlib.AdSettings;
import com.obrobex.baseadlib.helper.ExitAdHelper;

import java.util.List;
import java.util.Locale;

public class MainActivity extends ToolbarActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Index of the visible tab as set by the show*Tab methods: 0 training, 1 report, 2 reminder, 3
     * settings; the back key uses it to tell whether to return to training or to exit.
     */
    private int currentTab = 0;
    /**
     * Non-null only when the activity is recreated; the show*Tab methods reuse an existing tagged
     * fragment only in that case.
     */
    private Bundle savedState;
    /**
     * Set by clearExitCallback so that AppManager's current activity is cleared at most once, even
     * though both the back-key exit path and onDestroy call it.
     */
    public boolean exitHandled = false;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Pending full-screen ad loader from the app-wall menu item; null when none is pending, and
     * whoever shows it resets it to null so it is shown once.
     */
    private TimedAdLoader fullScreenAd;
    /**
     * Set when the overflow menu opens, so onPanelClosed rebuilds the menu only after a real open.
     */
    private boolean menuOpened;
    private ImageView avatarView;


    private Context mContext;
    private FrameLayout mExpressContainer;

    private TTAdNative mTTAdNative;
    /**
     * The single loaded express ad, kept so onDestroy can destroy it; null until a load succeeds.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Time the render was started, used to log how long rendering took on success or failure.
     */
    private long startTime = 0;
    /**
     * Makes the "downloading" toast appear only once per activity instance, though
     * onDownloadActive fires repeatedly.
     */
    private boolean mHasShowDownloadActive = false;
    private static Handler uiHandler = new Handler();
    private boolean firstRun = true;
    private boolean launchFlag;
    private TTAdDislike mTTAdDislike;

    /**
     * The order matters: activity tracking is cleared before super.onCreate, and initDrawer must
     * run before any show*Tab call or avatar lookup because both read navigationView.
     */
    public void onCreate(Bundle savedInstanceState) {
        new AsyncTask<Integer, Integer, String>() {

            @Override
            protected String doInBackground(Integer... params) {
                return null;
            }
        };

        AppManager.getInstance().clearActivities();
        launchFlag = false;
        // Runs on a background thread and may finish after the tab fragment exists; its UI step
        // checks for the fragment before using it.
        refreshWorkoutTotals();
        super.onCreate(savedInstanceState);
        ActivityUtil.addActivity(this);
        this.savedState = savedInstanceState;
        TtsManager3.getInstance(this).checkVoiceConfig(this);
        AppManager.getInstance().currentActivity = this;
        // The saved language index defaults to -1 when never set; the returned locale later
        // decides the default units.
        Locale locale = LanguageUtils.setLanguage(this, WorkoutPrefs.getInt2(this, "langage_index", -1));
        this.initTts();
        int status = WorkoutPrefs.getCacheInt(this, "current_status", 0);
        // Statuses 1 to 4 left over from an earlier run are wiped at launch; 0 and 5 are kept as
        // they are.
        if (status == 1 || status == 2 || status == 3 || status == 4) {
            AppState.clearStatus(this);
        }

        WorkoutPrefs.putBoolean2(this, "do_warm_up", false);
        WorkoutPrefs.putBoolean2(this, "do_stretch", false);
        // Runs the unit defaults only while the app state still has units pending and only once,
        // because the flag is set first; first_use_day is recorded in the same pass.
        if (AppState.getInstance(this).unitsPending && !WorkoutPrefs.getBoolean2(this, "has_change_default_unit", false)) {
            WorkoutPrefs.putBoolean2(this, "has_change_default_unit", true);
            // The country code is lowercased so that, for example, a locale country "US" becomes
            // "us" and matches the list below.
            String country = locale.getCountry().toLowerCase();
            // For example "us" gets height unit 3 and weight unit 0, while "de" is in neither list
            // and gets height unit 0 and weight unit 1.
            if (country.equals("us") || country.equals("gb") || country.equals("ca") || country.equals("au") || country.equals("nz") || country.equals("ie") || country.equals("in") || country.equals("my") || country.equals("lk") || country.equals("hk")) {
                WorkoutPrefs.putInt2(this, "height_unit", 3);
            } else {
                WorkoutPrefs.putInt2(this, "height_unit", 0);
            }

            if (country.equals("us") || country.equals("gb") || country.equals("ca") || country.equals("au") || country.equals("nz") || country.equals("ie") || country.equals("in") || country.equals("my") || country.equals("lk") || country.equals("hk")) {
                WorkoutPrefs.putInt2(this, "weight_unit", 0);
            } else {
                WorkoutPrefs.putInt2(this, "weight_unit", 1);
            }

            WorkoutPrefs.putLong2(this, "first_use_day", System.currentTimeMillis());
        }

        (new ReminderNotifier(this)).cancelAllNotifications();
        // Sends command 11 to the countdown service receiver; the same broadcast is repeated on
        // every resume.
        this.notifyCountdownService();
        AdSettings.Builder adBuilder = new AdSettings.Builder();
        adBuilder.deviceId = DeviceUtil.getDeviceId(this);
        adBuilder.debug = false;
        WorkoutPrefs.getBoolean2(this, "google_fit_option", false);
        AdConfig.shouldShowRate(this);
        // Must precede the tab switch: selectMenuItem catches its own exceptions, so without the
        // drawer the checked item would silently stay unset.
        this.initDrawer();
        // The "tab" extra defaults to 0 (training); any value outside 0 to 3 shows no fragment at
        // all.
        switch(this.getIntent().getIntExtra("tab", 0)) {
            case 0:
                this.showTrainingTab();
                break;
            case 1:
                this.showReportTab();
                break;
            case 2:
                this.showReminderTab();
                break;
            case 3:
                this.showSettingTab();
        }

        // With no workout in progress (status 0) the countdown service is told to stop; status is
        // read again since lines above may have cleared it.
        if (WorkoutPrefs.getCacheInt(this, "current_status", 0) == 0) {
            this.stopCountdownService();
        }

        ReminderScheduler.setDefaultReminder(this);

        // Header lookup is wrapped so a missing header view or avatar id only logs a stack trace
        // instead of aborting startup.
        try {
            View avatar = this.navigationView.getHeaderView(0);
            this.avatarView = avatar.findViewById(R.id.avatar);
            this.avatarView.setImageResource(R.drawable.image_drawer_header);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //判断是否需要加载广告
        mContext = this.getApplicationContext();
        mExpressContainer = this.findViewById(R.id.banner_container);
        // The ad manager is initialised and the banner requested only when SpUtil reports ads
        // enabled; otherwise mTTAdNative stays null and no ad callback runs.
        if(SpUtil.getAd(this)) {
            //step2:创建TTAdNative对象
            TTAdManagerHolder.init(this);
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
            loadExpressAd("YOUR_AD_CODE_ID");
        }
    }

    /**
     * Positions follow the drawer menu order used by the show*Tab methods; an out-of-range
     * position or missing view is caught and only logged.
     */
    private void selectMenuItem(int position) {
        try {
            navigationView.getMenu().getItem(position).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums every stored day record into lifetime totals once per install, guarded by the
     * has_get_all_work flag, then refreshes the training tab's first card on the UI thread.
     */
    public void refreshWorkoutTotals() {
        (new Thread(new Runnable() {
            public void run() {
                if (!WorkoutPrefs.getBoolean2(MainActivity.this, "has_get_all_work", false)) {
                    // A null list or null entries are skipped, leaving zero totals; for example
                    // records of 600 and 300 time with 2 and 1 workouts store time 900 and count
                    // 3.
                    List<DayRecord> workouts = WorkoutStore.getWorkouts(MainActivity.this, true);
                    long time = 0L;
                    int count = 0;
                    if (workouts != null) {
                        for (DayRecord eachDayRecord : workouts) {
                            if (eachDayRecord != null) {
                                time += eachDayRecord.getTotalTime();
                                count += eachDayRecord.getWorkoutCount();
                            }
                        }
                    }

                    WorkoutPrefs.putLong2(MainActivity.this, "total_exercise_time", time);
                    WorkoutPrefs.putInt2(MainActivity.this, "total_workout", count);
                    // Calories are reset to 0 rather than summed from the records.
                    WorkoutPrefs.putFloat2(MainActivity.this, "total_cal", 0.0F);
                    // The flag is written after the totals, so a crash before this line makes the
                    // next launch recompute everything.
                    WorkoutPrefs.putBoolean2(MainActivity.this, "has_get_all_work", true);
                    // Fragment work must happen on the main thread, so the update is posted
                    // through the shared handler instead of run here.
                    uiHandler.post(new Runnable() {
                        public void run() {
                            if (MainActivity.this.getSupportFragmentManager() != null) {
                                Fragment fragment = MainActivity.this.getSupportFragmentManager().findFragmentByTag("WorkOutTabFragment");
                                // isAdded guards against a fragment that is tagged but detached or
                                // not yet attached.
                                if (fragment != null && fragment.isAdded()) {
                                    WorkOutTabFragment workOutTabFragment = (WorkOutTabFragment)fragment;
                                    workOutTabFragment.insertFirstCard();
                                }
                            }

                        }
                    });
                }

            }
        })).start();
    }

    @Override
    public void setupActionBar() {
        // The drawer toggle supplies the home icon, so the up arrow is disabled and the title
        // reset to the app name.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.getSupportActionBar().setTitle(this.getString(R.string.app_name));
        }

    }

    private void setTitleById(int id) {
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setTitle(this.getString(id));
        }

    }

    /**
     * The app-wall item stays visible only when ads are not removed and both the ad config and the
     * appwall preference allow it; in every other case it is hidden.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_more, menu);
        MenuItem menuItem = menu.findItem(R.id.action_appwall);
        if (menuItem == null) {
            return true;
        } else if (!WorkoutPrefs.getBoolean2(this, "remove_ads", false) && AdConfig.shouldShowAppWall(this) && WorkoutPrefs.isMobvistaAppwallEnabled(this)) {
            // The icon must be an AnimationDrawable for this cast; it is set to loop and started
            // 500 ms later, after the menu has been laid out.
            final AnimationDrawable animationDrawable = (AnimationDrawable)menuItem.getIcon();
            animationDrawable.setOneShot(false);
            uiHandler.postDelayed(new Runnable() {
                public void run() {
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }

                }
            }, 500L);
            return true;
        } else {
            menuItem.setVisible(false);
            return true;
        }
    }

    /**
     * Both handled items still fall through to super, which returns its own result.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch(itemId) {
            case R.id.action_calendar:
                Intent calendarIntent = new Intent(this, LWCalendarActivity.class);
                this.startActivity(calendarIntent);
                break;
            case R.id.action_appwall:
                UiUtils.setFullScreen(this, false);
                // A loader is created only if none is pending; its onFinish shows the ad once and
                // clears the field, which prevents a second show from the back key.
                if (this.fullScreenAd == null) {
                    this.fullScreenAd = new TimedAdLoader(this, new AdCallback() {
                        public void onFinish() {
                            if (MainActivity.this.fullScreenAd != null) {
                                UiUtils.setFullScreen(MainActivity.this, true);
                                MainActivity.this.fullScreenAd.canShow(MainActivity.this);
                                MainActivity.this.fullScreenAd = null;
                            }

                        }
                    });
                }

                Analytics.logEventWithValue(this, "MainActivity", "点击mobvista", "显示趣味广告", null);
                Analytics.logEvent(this, "主界面", "点击灯塔", "");
                AnalyticsTracker.getInstance().logMessage("主界面-点击灯塔");
        }

        return super.onOptionsItemSelected(item);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 carries the TTS engine check result, which goes to the TTS manager
        // instead of the base class.
        if (requestCode == 2) {
            TtsManager3.getInstance(this).onCheckTtsResult(this, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Back press precedence: a pending full-screen ad is shown first, then a non-training tab
     * returns to training, then the exit ad, and only then the app exits.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (this.fullScreenAd != null) {
                    UiUtils.setFullScreen(this, true);
                    this.fullScreenAd.canShow(this);
                    this.fullScreenAd = null;
                    return true;
                } else if (this.currentTab != 0) {
                    this.showTrainingTab();
                    return true;
                } else if (this.tryShowExitAd()) {
                    return true;
                } else {
                    this.finish();
                    this.exitApp();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * In every path the result is false, so the back handler always goes on to finish after the
     * exit ad is requested.
     */
    public boolean tryShowExitAd() {
        if (!WorkoutPrefs.getBoolean2(this, "remove_ads", false)) {
            System.currentTimeMillis();
            ExitAdHelper.showExitAd(this);
        }
        return false;
    }

    /**
     * Marks units as no longer pending, stops TTS if no workout is running, and clears the
     * current-activity reference.
     */
    private void exitApp() {
        AppState.getInstance(this).unitsPending = false;
        this.releaseTts();
        this.clearExitCallback();
    }

    public void releaseTts() {
        int currentStatus = WorkoutPrefs.getCacheInt(this, "current_status", 0);
        // TTS is stopped only with no workout (0) or status 5; during statuses 1 to 4 the speech
        // keeps running after the screen closes.
        if (currentStatus == 0 || currentStatus == 5) {
            TtsManager2.getInstance().stop(this);
        }

    }

    /**
     * Idempotent: for example back-press exit clears the reference and sets the flag, so the later
     * onDestroy call changes nothing.
     */
    public void clearExitCallback() {
        if (!this.exitHandled) {
            AppManager.getInstance().currentActivity = null;
        }

        this.exitHandled = true;
    }

    private void notifyCountdownService() {
        // The countdown service is reached only through this broadcast action; command 11 is the
        // code sent on create and resume.
        Intent intent = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        intent.putExtra("command", 11);
        this.sendBroadcast(intent);
    }

    /**
     * A still-pending full-screen ad is shown before teardown, then the ad object is destroyed
     * before super.onDestroy.
     */
    public void onDestroy() {
        if (this.fullScreenAd != null) {
            this.fullScreenAd.canShow(this);
            this.fullScreenAd = null;
        }

        this.clearExitCallback();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        super.onDestroy();

    }

    public void onResume() {
        // Logs the stored reminder string on each resume for diagnosis.
        Log.e("--reminder--", "--" + WorkoutPrefs.getString2(this, "reminders", ""));
        this.refreshState();
        (new ReminderNotifier(this)).cancelExerciseNotification();
        this.notifyCountdownService();
        super.onResume();
    }

    /**
     * On every resume the training tab's first card is refreshed, so a workout finished meanwhile
     * shows up in it.
     */
    private void refreshState() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("WorkOutTabFragment");
        if (fragment != null && fragment.isAdded()) {
            ((WorkOutTabFragment) fragment).insertFirstCard();
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Same broadcast action as notifyCountdownService but with command 2.
     */
    public void stopCountdownService() {
        Intent intent = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        intent.putExtra("command", 2);
        this.sendBroadcast(intent);
    }

    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
        // Only for feature id 108, and only after onMenuOpened set the flag, is the menu
        // invalidated, so onCreateOptionsMenu runs again and restarts the app-wall animation.
        if (featureId == 108 && menu != null && this.menuOpened) {
            this.invalidateOptionsMenu();
            this.menuOpened = false;
        }

    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        this.menuOpened = true;
        return super.onMenuOpened(featureId, menu);
    }

    private void initTts() {
        // When started from this activity with the extra set, the existing TTS setup is continued;
        // otherwise TTS is initialised from scratch with the current locale and the voice text
        // provider.
        if (this.getIntent() != null && this.getIntent().getBooleanExtra("EXTRA_FROM_MAIN_ACTIVITY", false)) {
            TtsManager2.getInstance().continueInit(this, new TtsListener() {
                public void onFinished() {
                }
            });
        } else {
            TtsManager2.getInstance().initTts(this, VoiceTextProvider.getInstance(), this.getResources().getConfiguration().locale, "MaleWorkout", SettingActivity.class, "UA-XXXXXXXX-X", new TtsListener() {
                public void onFinished() {
                }
            });
        }

    }

    private void initDrawer() {
        this.drawerLayout = this.findViewById(R.id.drawer_layout);
        this.navigationView = this.findViewById(R.id.navigation_view);
        this.navigationView.setItemIconTintList(null);
        this.navigationView.setNavigationItemSelectedListener(this);
        // The toggle links the toolbar's home button to the drawer; syncState makes the icon match
        // the drawer's current open state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        this.drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    public void showTrainingTab() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("WorkOutTabFragment");
        // A fresh fragment is created unless the activity is being restored and one with this tag
        // already exists.
        WorkOutTabFragment tabFragment = this.savedState != null && fragment != null ? (WorkOutTabFragment)fragment : WorkOutTabFragment.newInstance();
        // The tag given here is what refreshState and refreshWorkoutTotals search for; renaming it
        // breaks those lookups.
        FragmentUtils.replace(this.getSupportFragmentManager(), R.id.container, tabFragment, "WorkOutTabFragment");
        this.setTitleById(R.string.app_name);
        this.currentTab = 0;
        this.selectMenuItem(0);

    }

    /**
     * Reminder tab is drawer position 2 and currentTab 2, keeping the back-key check and menu
     * state in step.
     */
    public void showReminderTab() {
        this.selectMenuItem(2);
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("ReminderFragment");
        ReminderFragment reminderFragment = this.savedState != null && fragment != null ? (ReminderFragment)fragment : ReminderFragment.newInstance();
        FragmentUtils.replace(this.getSupportFragmentManager(), R.id.container, reminderFragment, "ReminderFragment");
        this.setTitleById(R.string.remind_time_setting);
        this.currentTab = 2;
    }

    /**
     * Settings tab is drawer position 3 and currentTab 3.
     */
    public void showSettingTab() {
        this.selectMenuItem(3);
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("SettingFragment");
        SettingFragment settingFragment = this.savedState != null && fragment != null ? (SettingFragment)fragment : SettingFragment.newInstance();
        FragmentUtils.replace(this.getSupportFragmentManager(), R.id.container, settingFragment, "SettingFragment");
        this.setTitleById(R.string.setting);
        this.currentTab = 3;
    }

    /**
     * Report tab is drawer position 1 and currentTab 1.
     */
    public void showReportTab() {
        this.selectMenuItem(1);
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("ReportFragment");
        ReportFragment reportFragment = this.savedState != null && fragment != null ? (ReportFragment)fragment : ReportFragment.newInstance();
        FragmentUtils.replace(this.getSupportFragmentManager(), R.id.container, reportFragment, "ReportFragment");

        this.setTitleById(R.string.report);
        this.currentTab = 1;
    }

    /**
     * Restart and share are logged before their actions; every item, including ids not listed,
     * closes the drawer and reports the event as handled.
     */
    public boolean onNavigationItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.drawer_action_report:
                this.showReportTab();
                break;
            case R.id.drawer_action_reminder:
                this.showReminderTab();
                break;
            case R.id.drawer_action_restart:
                Analytics.logEvent(this, "MainActivity-抽屉菜单", "点击restart", "");
                AnalyticsTracker.getInstance().logMessage("MainActivity-抽屉菜单-点击restart");
                this.showResetConfirm();
                break;
            case R.id.drawer_action_settings:
                this.showSettingTab();
                break;
            case R.id.drawer_action_share:
                Analytics.logEvent(this, "MainActivity-抽屉菜单", "点击分享", "");
                AnalyticsTracker.getInstance().logMessage("MainActivity-抽屉菜单-点击分享");
                MailManager.getInstance().shareApp(this, R.string.setting_share);
                break;
            case R.id.drawer_action_training_plan:
                this.showTrainingTab();
        }

        this.drawerLayout.closeDrawers();
        return true;
    }

    /**
     * On confirm, progress is reset and a new MainActivity started before this one finishes;
     * cancel just dismisses.
     */
    private void showResetConfirm() {
        (new AlertDialog.Builder(this)).setTitle(R.string.reset_progress).setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AbstractSoundSuffix.resetProgress(MainActivity.this, 0);
                MainActivity.this.startActivity(new Intent(MainActivity.this, MainActivity.class));
                MainActivity.this.finish();
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public String getScreenTitle() {
        return "主界面";
    }

    /**
     * Clears the container so an old banner never stays shown, then asks for exactly one ad sized
     * 350 by 175; only a successful render puts a view back.
     */
    private void loadExpressAd(String codeId) {
        mExpressContainer.removeAllViews();
        //step4:创建广告请求参数AdSlot

        AdSlot adSlot = new AdSlot.Builder()

                .setCodeId(codeId)
                .setAdCount(1)//请求广告数量为1
                .setExpressViewAcceptedSize(350, 175)//期望模版广告view的size
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show(MainActivity.this, "load error : " + code + ", " + message);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty ad list is ignored, leaving the container empty and mTTAd
                // unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is kept, bound to listeners before render, since render
                // results arrive through those listeners.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });

    }
    /**
     * Attaches the display, dislike and download listeners; the download listener is added only
     * for interaction type 4.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                TToast.show(mContext, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                TToast.show(mContext, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
                TToast.show(mContext, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
                //返回view的宽高
                TToast.show(mContext, "渲染成功");
                // The container is cleared again before adding so that only the newly rendered
                // view is shown.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 4: download-type ad
        if (ad.getInteractionType() != 4) {
            // Ads of any other interaction type return here with no download listener attached.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                TToast.show(MainActivity.this, "点击开始下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // For example the first progress callback shows the toast and sets the flag; later
                // callbacks during the same download show nothing.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(MainActivity.this, "下载中，点击暂停", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(MainActivity.this, "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(MainActivity.this, "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(MainActivity.this, "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(MainActivity.this, "点击安装", Toast.LENGTH_LONG);
            }
        });
    }



    /**
     * With customStyle a dialog is attached only when the ad offers a non-empty list of filter
     * words; with none, no dislike UI is set. Without customStyle the default dislike popup is
     * used and it removes the banner when a reason is chosen.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                final DislikeDialog dislikeDialog = new DislikeDialog(this, dislikeInfo);
                dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                    @Override
                    public void onItemClick(FilterWord filterWord) {
                        //屏蔽广告
                        TToast.show(mContext, "点击 " + filterWord.getName());
                        //用户选择不喜欢原因后，移除广告展示
                        mExpressContainer.removeAllViews();
                    }
                });
                dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                    @Override
                    public void onClick(PersonalizationPrompt personalizationPrompt) {
                        TToast.show(mContext, "点击了为什么看到此广告");
                    }
                });
                ad.setDislikeDialog(dislikeDialog);
            }
            // The custom branch ends here so the default callback below is not also registered.
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(MainActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                TToast.show(mContext, "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
                // enforce means the SDK itself removed the view; the container was already cleared
                // above in either case.
                if (enforce) {
                    TToast.show(mContext, "Splash_Activity 模版信息流 sdk强制移除View ");
                }
            }

            @Override
            public void onCancel() {
                TToast.show(mContext, "点击取消 ");
            }

            @Override
            public void onShow() {

            }
        });
    }
}
