/*
 * Splash activity base that decides, after a delay, whether to show a splash interstitial.
 * onCreate sets the fullscreen layout and posts message 0 to splashHandler, after 1000 ms when an
 * enabled ad is already loaded or after SplashAdManager's stop time otherwise, starting an ad load
 * when none is ready. When the message arrives, the handler rechecks the ad conditions and either
 * calls handleAdState(true) and shows the ad, or calls handleAdState(false). Subclasses supply the
 * layout, the ad switch and the state handling.
 */
package com.zentaro.noequipment.ads;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.zentaro.noequipment.data.AppState;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.utils.AnalyticsTracker;

public abstract class BaseSplashAds extends AppCompatActivity {
    /**
     * Lets the decision run at most once; onCreate also sets it when no splash is shown, so a late
     * message does nothing.
     */
    private boolean splashFinished = false;

    private Handler splashHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!splashFinished) {
                        splashFinished = true;
                        // Checked again at fire time because a load started in onCreate may have
                        // finished during the wait.
                        if (isAdEnabled()
                                && SplashAdManager.getInstance().shouldShowAd(BaseSplashAds.this)
                                && SplashAdManager.getInstance().isAdReady(BaseSplashAds.this)) {
                            Log.e("splash ads", "check has ad - show");
                            // The subclass hears of the ad path before the ad is shown.
                            handleAdState(true);
                            AnalyticsTracker.getInstance().logMessage("SplashActivity showAd");
                            SplashAdManager.getInstance().showAd(BaseSplashAds.this);
                        } else {
                            AnalyticsTracker.getInstance().logMessage("SplashActivity not showAd");
                            handleAdState(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public abstract boolean isAdEnabled();

    public abstract void handleAdState(boolean b);

    public abstract Intent createNextIntent();

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The new-user flag is copied into AppState before any splash decision, whether or not the
        // splash is shown.
        if (WorkoutPrefs.isNewUser(this)) {
            AppState.getInstance(this).isNewUser = true;
        }

        if (SplashAdManager.getInstance().shouldShowSplash(this)) {
            try {
                // requestWindowFeature has to run before setContentView and can throw, so failures
                // are caught and the splash goes on without fullscreen.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            setContentView(getLayoutId());

            if (isAdEnabled()
                    && SplashAdManager.getInstance().shouldShowAd(BaseSplashAds.this)) {
                if (SplashAdManager.getInstance().isAdReady(BaseSplashAds.this)) {
                    Log.e("splash ads", "check has ad");
                    // An ad that is already loaded only needs a short 1000 ms splash.
                    splashHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    Log.e("splash ads", "check no ad - load");
                    // When SplashAdManager starts no load, InterstitialAdTypeTwo is asked to load
                    // instead, with a null listener.
                    if (!SplashAdManager.getInstance().tryLoadAd(this)) {
                        InterstitialAdTypeTwo.getInstance().loadAd(this, null);
                    }
                    // Waiting the stop time gives the new load that long to finish before the
                    // handler decides.
                    splashHandler.sendEmptyMessageDelayed(0, SplashAdManager.getInstance().getSplashStopTime(BaseSplashAds.this));
                }
            } else {
                splashHandler.sendEmptyMessageDelayed(0, SplashAdManager.getInstance().getSplashStopTime(BaseSplashAds.this));
            }
        } else {
            // No layout is set and no message posted on this path.
            splashFinished = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages stops the handler from acting on a destroyed activity when it
        // closes before the delay ends.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
