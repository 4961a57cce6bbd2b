/*
 * Launch screen that prepares shared app state and then picks the next screen. onCreate records
 * whether the app was opened from the launcher and re-rolls the stored ad flags when the
 * configured rates change. It also queues TTS setup and a delayed exercise preload on the
 * main-thread handler. If consent has not yet been stored under "isAllowed" in the "data"
 * preferences, an agreement dialog gates analytics setup, TTAdManagerHolder.init and navigation;
 * otherwise TTAdManagerHolder.init runs at once. Both paths end in IntentActivity, which opens
 * either CSJSplashActivity or MainActivity and finishes this screen.
 */
package com.zentaro.noequipment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zentaro.noequipment.ads.BaseSplashAds;
import com.zentaro.noequipment.csjads.CSJSplashActivity;
import com.zentaro.noequipment.csjads.TTAdManagerHolder;
import com.zentaro.noequipment.data.AdConfig;
import com.zentaro.noequipment.data.AppState;
import com.zentaro.noequipment.data.SharedState;
import com.zentaro.noequipment.data.VoiceTextProvider;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.privacy.AgreementDialog;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.LanguageUtils;
import com.zentaro.noequipment.utils.UiUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zj.lib.tts.TtsManager2;

public class SplashActivity extends BaseSplashAds {

    /**
     * Created on the main thread when the activity is constructed, so runnables posted to it run
     * on the UI thread after onCreate returns.
     */
    private Handler handler = new Handler();
    SharedPreferences sharepre;

    @Override
    public Intent createNextIntent() {
        // Next-screen intent for the base class; it carries the same extra as the non-ad branch of
        // IntentActivity.
        Intent newIntent = new Intent(this, MainActivity.class);
        newIntent.putExtra("EXTRA_FROM_MAIN_ACTIVITY", true);
        return newIntent;
    }

    @Override
    public boolean isAdEnabled() {
        return !AppState.getInstance(this).adDisabled;
    }

    @Override
    public void handleAdState(boolean isEnable) {
        SharedState.getInstance().isEnabled = !isEnable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.getInstance().logMessage("SplashActivity onCreate");
        // Runs SpUtil.getAdFlag on its own thread so onCreate does not wait on it; nothing here
        // reads a result from it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SpUtil.getAdFlag(SplashActivity.this);
            }
        }).start();

        QMUIStatusBarHelper.translucent(this);
        ((ShimmerFrameLayout) findViewById(R.id.shimmer_view_container)).startShimmer();
        ((ShimmerFrameLayout) findViewById(R.id.shimmer_view_container_a)).startShimmer();


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The dialog callbacks below write to the same file and key, so once the agreement is
        // accepted, later launches skip the dialog.
        sharepre = getSharedPreferences("data", Context.MODE_PRIVATE);
        boolean isAllowed = sharepre.getBoolean("isAllowed", false);

        new AsyncTask<Integer, Integer, String>() {

            @Override
            public String doInBackground(Integer... voids) {
                return null;
            }
        };

        // Only a launch with ACTION_MAIN and CATEGORY_LAUNCHER counts; an intent with ACTION_MAIN
        // but no categories sets canCountRate to false.
        if (getIntent() != null && getIntent().getAction() != null && Intent
                .ACTION_MAIN.equals(getIntent().getAction()) && getIntent().getCategories() != null
                && getIntent().getCategories().size() > 0
                && getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
            AppState.getInstance(this).canCountRate = true;
        } else {
            AppState.getInstance(this).canCountRate = false;
        }
        Log.e("BOOM", "can_count_rate=" + AppState.getInstance(this).canCountRate);

        int newRateIndex = AdConfig.getMobvistaRateIndex(this);
        int newRateResult = AdConfig.getMobvistaRateResult(this);
        // With the -1 defaults, the first run compares the configured rates against -1, so any
        // other configured value triggers a re-roll and stores the pair.
        int oldRateIndex = WorkoutPrefs.getInt2(this, "curr_mobvista_rate_index", -1);
        int oldRateResult = WorkoutPrefs.getInt2(this, "curr_mobvista_rate_result", -1);
        // Re-rolls only when either configured rate differs from the stored one, so the drawn
        // flags stay the same across launches while the config is unchanged.
        if (newRateIndex != oldRateIndex || newRateResult != oldRateResult) {
            randomizeFunnyAds();
            WorkoutPrefs.putInt2(this, "curr_mobvista_rate_index", newRateIndex);
            WorkoutPrefs.putInt2(this, "curr_mobvista_rate_result", newRateResult);
        }

        // Posted rather than run inline, so it executes after onCreate finishes; the stored
        // language index, defaulting to -1, goes through LanguageUtils.setLanguage first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdConfig.isTtsDisabled(SplashActivity.this)) {
                    TtsManager2.getInstance().initTtsSilently(SplashActivity.this, VoiceTextProvider.getInstance(),
                            LanguageUtils.setLanguage(SplashActivity.this, WorkoutPrefs.getInt2(SplashActivity.this, "langage_index", -1)),
                            "MaleWorkout", SettingActivity.class, "YOUR_GA_TRACKING_ID");
                }
            }
        });

        // Waits one second, then preloads exercises on a new thread so the main thread is not held
        // by the load.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ExerciseUtils.preloadExercises(SplashActivity.this);
                    }
                }).start();
            }
        }, 1000);

        if (!isAllowed) {
            AgreementDialog dialog = new AgreementDialog(SplashActivity.this, "1. 友盟+SDK、穿山甲SDK将收集您的设备信息（电话权限/Mac地址/IMEI/android ID/IDFA/OPENUDID/GUID/SIM卡IMSI/地理位置信息），友盟+SDK：用于进行统计分析服务，并通过软件安装列表以及地理位置校准报表数据准确性，提供基础反作弊能力。穿山甲SDK：用于提升广告匹配度。\n" + "2.存储权限：可以选中的点存储在手机中。\n" + "3.网络访问权限：用于获取当前网络状态。\n" + "4.获取WiFi状态：用于获取WiFi状态判断网络质量。\n" + "5.应用程序列表信息：穿山甲SDK需要该权限提升广告匹配精准率。\n");
            dialog.setOkClick(new AgreementDialog.OnBtnClickListener() {
                @Override
                public void onOkClick() {
                    // commit writes synchronously, so the accepted flag is stored before the SDKs
                    // are initialized and the screen is left.
                    SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
                    editor.putBoolean("isAllowed", true);
                    editor.commit();
                    UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", SpUtil.CHANNEL, 0, null);
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                    TTAdManagerHolder.init(SplashActivity.this);
                    IntentActivity();
                }

                @Override
                public void onUnOKClick() {
                    // Declining only stores false and starts no screen, so the app stays on the
                    // splash with the dialog closed.
                    SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
                    editor.putBoolean("isAllowed", false);
                    editor.commit();
                }
            });
            dialog.show();
        } else {
            TTAdManagerHolder.init(SplashActivity.this);
            IntentActivity();
        }


    }

    /**
     * Draws one number per flag and compares it with its configured rate: a draw at or below the
     * rate stores false, a draw above it stores true. With a rate index of 30, a draw of 25 stores
     * show_funny_ad_index false and a draw of 31 stores true; a rate of 0 stores true for any
     * positive draw.
     */
    private void randomizeFunnyAds() {
        int index = 1 + UiUtils.randomInt(100); // 1 - 100
        int result = 1 + UiUtils.randomInt(100); // 1 - 100

        int rateIndex = AdConfig.getMobvistaRateIndex(SplashActivity.this);
        int rateReult = AdConfig.getMobvistaRateResult(SplashActivity.this);

        if (index > 0 && index <= rateIndex) {
            WorkoutPrefs.putBoolean2(SplashActivity.this, "show_funny_ad_index", false);
        } else {
            WorkoutPrefs.putBoolean2(SplashActivity.this, "show_funny_ad_index", true);
        }

        if (result > 0 && result <= rateReult) {
            WorkoutPrefs.putBoolean2(SplashActivity.this, "show_funny_ad_result", false);
        } else {
            WorkoutPrefs.putBoolean2(SplashActivity.this, "show_funny_ad_result", true);
        }
    }

    /**
     * Both branches finish this activity, so back does not return to the splash; SpUtil.getAd
     * decides whether CSJSplashActivity is shown before MainActivity.
     */
    private void IntentActivity() {

        if (SpUtil.getAd(SplashActivity.this)) {
            Intent intent = new Intent();
            intent.setClass(this, CSJSplashActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent newIntent = new Intent();
            newIntent.setClass(this, MainActivity.class);
            newIntent.putExtra("EXTRA_FROM_MAIN_ACTIVITY", true);
            startActivity(newIntent);
            finish();
        }

    }
}
