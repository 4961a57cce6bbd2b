/*
 * Downloads an image with HTTP GET on a worker thread, decodes it, optionally rescales it to a
 * fixed on-screen width, and hands the result to a callback on the activity's UI thread.
 * loadBitmap drives the flow, calling scaleBitmap for the resize and notifyLoadFailed for
 * failures. scaleBitmap recycles its input after drawing, so the original bitmap must not be
 * reused once scaled.
 */
package com.obrobex.baseadlib.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    /**
     * Runs on a new background thread. Both callbacks are posted to the UI thread, and every
     * failure path reports onLoadFailed, a throwable on the thread included.
     */
    public static void loadBitmap(final Activity activity, final String imageUrl, final ImageLoadCallback callback, final boolean scale) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    URL url = new URL(imageUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Connecting may take up to 10 seconds and each read up to 30; a timeout
                    // throws into the outer catch and is reported as a failure.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod("GET");
                    // Any status other than 200 reports failure without reading the body.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        inputStream = connection.getInputStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        // decodeStream returns null for data it cannot decode; rejecting a zero
                        // width here also guards the division by width below.
                        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                            notifyLoadFailed(activity, callback);
                        } else {
                            if (scale) {
                                float density = activity.getResources().getDisplayMetrics().density;
                                // Scales the width to 48 density-independent pixels: at density
                                // 2.0, a 192-pixel-wide image gets 2.0 * 48 / 192 = 0.5, giving 96
                                // pixels; the height uses the same factor, keeping the aspect
                                // ratio.
                                float factor = density * 48.0f / bitmap.getWidth();
                                final Bitmap scaledBitmap = scaleBitmap(bitmap, factor, factor);
                                // scaleBitmap returns null when it cannot allocate the output even
                                // after its retry.
                                if (scaledBitmap == null || scaledBitmap.isRecycled()) {
                                    notifyLoadFailed(activity, callback);
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The callback is only null-checked here, so with a
                                            // null callback the download still runs but nobody is
                                            // notified.
                                            if (callback != null) {
                                                callback.onBitmapLoaded(scaledBitmap);
                                            }
                                        }
                                    });
                                }
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onBitmapLoaded(bitmap);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        notifyLoadFailed(activity, callback);
                    }

                    // A failed close is only printed and does not change the result already
                    // posted.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Throwable throwable) {
                    // Catching Throwable also covers a malformed or null URL and an
                    // OutOfMemoryError from decoding or scaling, all reported as a load failure.
                    notifyLoadFailed(activity, callback);
                }
            }
        });
        thread.start();
    }

    /**
     * Posts onLoadFailed to the UI thread; with a null activity or a null callback it does
     * nothing.
     */
    public static void notifyLoadFailed(final Activity activity, final ImageLoadCallback callback) {
        if (activity != null && callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadFailed();
                }
            });
        }
    }

    /**
     * The source is recycled only on success; when null is returned, the caller's bitmap is
     * untouched and still usable.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        // Sizes truncate toward zero: a 150-pixel width gives 75 at factor 0.5 and 49 at factor
        // 0.333; a size of 0 makes createBitmap throw IllegalArgumentException, which ends in a
        // null return.
        int wantWidth = (int) (bitmap.getWidth() * scaleX);
        int wantHeight = (int) (bitmap.getHeight() * scaleY);
        Bitmap output = null;
        boolean isNull = false;
        try {
            // Only NullPointerException and IllegalArgumentException are caught here; an
            // OutOfMemoryError propagates to the caller, where loadBitmap's Throwable catch
            // reports it as a failure.
            output = Bitmap.createBitmap(wantWidth, wantHeight, Bitmap.Config.ARGB_8888);
        } catch (NullPointerException e) {
            e.printStackTrace();
            isNull = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            isNull = true;
        }

        // Allocation is retried once after asking for garbage collection; System.gc is only a
        // hint, so the retry can fail the same way.
        if (output == null || isNull) {
            System.gc();
            System.gc();
            try {
                output = Bitmap.createBitmap(wantWidth, wantHeight,
                        Bitmap.Config.ARGB_8888);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (output == null) {
            return null;
        }

        Canvas canvas = new Canvas(output);
        // The draw filter turns on bitmap filtering and anti-aliasing for everything drawn on this
        // canvas, smoothing the resampled pixels.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        Matrix matrix = new Matrix();
        // Scaling about the origin with the same factors used for the output size makes the whole
        // source fill the output.
        matrix.postScale(scaleX, scaleY);

        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, matrix, backgroundPaint);
        bitmap.recycle();
        return output;
    }

    /**
     * Both methods are invoked on the UI thread; onBitmapLoaded receives either the decoded bitmap
     * or its scaled copy.
     */
    public interface ImageLoadCallback {
        void onLoadFailed();

        void onBitmapLoaded(Bitmap bitmap);
    }
}
