/*
 * A Robolectric test that asks ImageLoader.loadBitmap for a remote image while no connection can
 * succeed, and expects onLoadFailed to be called.
 */
package com.obrobex.baseadlib.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Test
    public void anImageThatCannotBeFetchedIsReportedAsFailed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean failed = new AtomicBoolean();
        // the tests' proxy refuses every connection, as a network without access would
        ImageLoader.loadBitmap(activity, "http://images.example/icon.png", new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadFailed() {
                failed.set(true);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
            }
        }, false);
        // When the failure is reported isn't known, so the loop polls: up to 500 passes of 10 ms
        // sleep plus a main-looper idle (about five seconds), stopping as soon as the flag is set.
        for (int i = 0; i < 500 && !failed.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(failed.get());
    }
}
