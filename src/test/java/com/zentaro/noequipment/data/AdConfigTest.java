/*
 * Checks that each AdConfig getter reads its own key from the JSON text stored under "ext_data" in
 * ExitAdHelper's preferences. It also checks that every getter returns a fixed default when its
 * key is absent or the text cannot be parsed. The helper methods write that text and assert the
 * full set of defaults, so the test can run the same check before a valid config is stored and
 * after a malformed one is stored.
 */
package com.zentaro.noequipment.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obrobex.baseadlib.helper.ExitAdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void remoteConfig(String json) {
        // commit writes synchronously, so the next getter call already sees the new text.
        ExitAdHelper.getPrefs(context).edit().putString("ext_data", json).commit();
    }

    private void assertDefaults() {
        assertEquals("", AdConfig.getVideoUrls(context));
        assertFalse(AdConfig.shouldShowRate(context));
        assertTrue(AdConfig.shouldShowAppWall(context));
        assertTrue(AdConfig.isTtsDisabled(context));
        assertEquals(0, AdConfig.getMobvistaRateIndex(context));
        assertEquals(0, AdConfig.getMobvistaRateResult(context));
        assertEquals("[\"a-n-h\",\"f-n-h\",\"a-n-r\",\"s\"]", AdConfig.getBannerAdOrder(context));
        assertEquals("[\"a-h\",\"f-h\",\"a-l\",\"f-l\",\"a-r\"]", AdConfig.getSplashAdPriority(context));
        // 3300000 ms is the default interstitial timeout, which is 55 minutes.
        assertEquals(3300000L, AdConfig.getInterstitialTimeoutInterval(context));
    }

    @Test
    public void gettersReadTheirKeysAndFallBackToTheirDefaults() {
        assertDefaults();
        // Flags arrive as the numbers 1 and 0 and read as true and false. The banner order is a
        // JSON string held inside the JSON. The splash priority sits one level down, under
        // splashAd.priority.
        remoteConfig("{\"video_urls\":\"v.json\",\"show_rate\":1,\"app_wall\":0,\"tts_1\":1,"
                + "\"mobvista_rate_index\":30,\"mobvista_rate_result\":70,\"AD_BANNER\":\"[\\\"s\\\"]\","
                + "\"splashAd\":{\"priority\":\"[\\\"a-h\\\"]\"},\"interstitialad_timeout_interval\":60000}");
        assertEquals("v.json", AdConfig.getVideoUrls(context));
        assertTrue(AdConfig.shouldShowRate(context));
        assertFalse(AdConfig.shouldShowAppWall(context));
        assertFalse(AdConfig.isTtsDisabled(context));
        assertEquals(30, AdConfig.getMobvistaRateIndex(context));
        assertEquals(70, AdConfig.getMobvistaRateResult(context));
        assertEquals("[\"s\"]", AdConfig.getBannerAdOrder(context));
        assertEquals("[\"a-h\"]", AdConfig.getSplashAdPriority(context));
        assertEquals(60000L, AdConfig.getInterstitialTimeoutInterval(context));
        // This text lacks its closing brace and uses words for flags. Because the whole config
        // cannot be read, every getter falls back, including getters whose keys are missing here.
        remoteConfig("{\"show_rate\":\"yes\",\"app_wall\":\"no\"");
        assertDefaults();
    }
}
