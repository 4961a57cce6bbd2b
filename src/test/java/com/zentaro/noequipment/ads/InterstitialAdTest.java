package com.zentaro.noequipment.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int continued;

    @Test
    public void workoutEndWithNoAdGoesOnAndAnAdCloseHandsOnToTheListener() {
        InterstitialAdTypeOne end = InterstitialAdTypeOne.getInstance();
        end.setListener(new AdCallbackBase.AdCallbackListener() {
            @Override
            public void onAdClosed() {
                continued++;
            }
        });
        end.loadAd(activity, null); // preloaded while resting before the last exercise
        // no ad: the workout end does not wait for a close (ExerciseActivity finishes at once)
        assertFalse(end.isAdReady(activity));
        assertFalse(end.showAd(activity));
        assertEquals(0, continued);
        // an ad that was shown and closed hands on to the same listener
        end.createAd(activity).getListener().onAdClosed(activity);
        assertEquals(1, continued);

        // workout start: neither the splash ad nor the start interstitial shows, so the caller starts
        InterstitialAdTypeTwo.getInstance().loadAd(activity);
        assertFalse(SplashAdManager.getInstance().showAd(activity));
        assertFalse(InterstitialAdTypeTwo.getInstance().showAd(activity));
    }
}
