/*
 * start shows frame 0 on the calling thread, but playback only runs after setPaused(false). From
 * then on, the executor and the looper-bound handler pass the shared frameIndex back and forth,
 * each handled frame submitting the next FrameTask. Pending tasks sit in a map with their Futures
 * so that pause and stop can cancel both. stopAndRelease drops the handler, executor and context,
 * so the controller cannot be restarted.
 */
package com.zentaro.noequipment.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentaro.noequipment.model.ExerciseExtras;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plays an ExerciseExtras frame sequence. A single background thread decodes each frame from assets, and
 * the handler shows it after that frame's duration, then queues the next decode.
 */
public class AnimatedImageController {
    /**
     * Read by loadBitmap on the executor thread. Once stopAndRelease nulls it, late tasks decode
     * nothing.
     */
    private volatile Context context;
    /**
     * Next frame to decode, written from both the caller's thread and the executor thread.
     * FrameTask wraps it to 0 at the frame count.
     */
    private volatile int frameIndex = 0;
    private ImageView imageView;
    private ExerciseExtras frameSource;
    private ConcurrentHashMap<FrameTask, Future<?>> pendingTasks = new ConcurrentHashMap<>();
    private String assetPath = "";
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler handler;
    private final int width;
    private final int height;

    public AnimatedImageController(Context context, ImageView imageView, int width, int height, String assetPath) {
        this.context = context;
        this.imageView = imageView;
        this.width = width;
        this.height = height;
        // The handler uses the constructing thread's looper, and showBitmap touches the ImageView
        // from it, so construct on the UI thread.
        this.handler = new FrameHandler(Looper.myLooper());
        this.assetPath = assetPath;
    }

    public AnimatedImageController(Context context, ImageView imageView, ExerciseExtras frameSource, int width, int height) {

        this.context = context;
        this.imageView = imageView;
        this.frameSource = frameSource;
        this.width = width;
        this.height = height;
        this.handler = new FrameHandler(Looper.myLooper());
        this.assetPath = "";
    }

    public AnimatedImageController(Context context, ImageView imageView, ExerciseExtras frameSource, int width, int height, String assetPath) {
        this.context = context;
        this.imageView = imageView;
        this.frameSource = frameSource;
        this.width = width;
        this.height = height;
        this.handler = new FrameHandler(Looper.myLooper());
        this.assetPath = assetPath;
    }

    public void setFrameSource(ExerciseExtras frameSource) {
        this.frameSource = frameSource;
    }

    /**
     * A null frameSource or a missing frame lands in the catch, but frameIndex still ends at 1.
     */
    public void start() {
        frameIndex = 0;
        try {
            Bitmap bitmap = loadBitmap(frameSource.getFrame(frameIndex).getImagePath());
            showBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        frameIndex++;
    }

    /**
     * Cancelling tasks before removing messages matters: a cancelled task can no longer post, and
     * any frame it already posted is then removed, so repeated calls leave one chain. Resuming
     * continues from the current frameIndex.
     */
    public void setPaused(boolean isPaused) {
        Log.v("ActionPlayer", "setPaused=" + isPaused);
        cancelTasks();
        if (handler != null) {
            handler.removeMessages(0);
        }
        if (!isPaused) {
            scheduleNextFrame();
        }
    }

    /**
     * Pausing first stops the chain. shutdownNow then tries to interrupt a decode in progress, and
     * nulling the handler and executor makes scheduleNextFrame and FrameTask do nothing.
     */
    public void stopAndRelease(boolean clearParent) {
        Log.v("ActionPlayer", "stop");
        setPaused(true);
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            executor = null;
        }
        synchronized (this) {
            context = null;
        }
        Log.v("ActionPlayer", "mContext = null");
        showBitmap(null);
        // When clearParent is true, every child of imageView's parent is removed, not just
        // imageView. After this the controller cannot play again, because the executor and
        // handler are gone.
        if (clearParent && imageView != null && imageView.getParent() != null) {
            try {
                ((ViewGroup) imageView.getParent()).removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        imageView = null;
        cancelTasks();
    }

    public void stop() {
        stopAndRelease(true);
    }

    /**
     * Opens a path relative to the assets root. Returns null when the context is cleared, on
     * IOException, on OutOfMemoryError and on any other exception.
     */
    private Bitmap loadBitmap(String fileName) {
        try {
            if (context != null) {
                InputStream input = context.getAssets().open(fileName);
                try {
                    return BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
            }
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void scheduleNextFrame() {
        if (executor != null && !executor.isShutdown()) {
            FrameTask frameTask = new FrameTask();
            pendingTasks.put(frameTask, executor.submit(frameTask));
        }
    }

    /**
     * The running flag is checked before decoding and again just before posting, under the task's
     * lock, which cancel also takes. So a cancel during a slow decode stops both the display and
     * the increment.
     */
    public class FrameTask implements Runnable {
        private AtomicBoolean running = new AtomicBoolean(true);

        private FrameTask() {
        }

        public synchronized void cancel() {
            this.running.set(false);
        }

        public void run() {
            if (this.running.get()) {
                // With 4 frames, an index of 4 becomes 0, so the sequence loops.
                if (frameIndex >= frameSource.getFrameCount()) {
                    frameIndex = 0;
                }
                // A non-animated source posts nothing, which ends the chain.
                if (frameSource.isAnimated() && handler != null) {
                    Bitmap loadBitmap = loadBitmap(frameSource.getFrame(frameIndex).getImagePath());
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = loadBitmap;
                    synchronized (this) {
                        if (this.running.get()) {
                            // Each frame appears once its own duration, in milliseconds, has
                            // passed.
                            handler.sendMessageDelayed(message, frameSource.getFrame(frameIndex).getDuration());
                            frameIndex++;
                        }
                    }
                }
                pendingTasks.remove(this);
            }
        }
    }

    private class FrameHandler extends Handler {
        FrameHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message message) {
            if (message.what == 0) {
                showBitmap((Bitmap) message.obj);
                scheduleNextFrame();
                return;
            }
            super.handleMessage(message);
        }
    }

    /**
     * The old bitmap is recycled only after it is detached and the new one is set, so the view
     * never draws a recycled bitmap. The casts assume the drawable is a BitmapDrawable.
     */
    private void showBitmap(Bitmap bitmap) {
        if (imageView != null) {
            Bitmap oldBitmap = null;
            if (imageView.getDrawable() != null) {
                if ((((BitmapDrawable) imageView.getDrawable()).getBitmap() != null) && (!((BitmapDrawable) imageView.getDrawable()).getBitmap().isRecycled())) {
                    oldBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    imageView.setImageBitmap(null);
                }
            }
            if (BitmapUtils.isValid(bitmap)) {
                imageView.setImageBitmap(bitmap);
            }
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
        }
    }

    /**
     * Future.cancel(true) keeps a still-queued task from ever running. The flag covers a task that
     * is already running.
     */
    private void cancelTasks() {
        if (pendingTasks != null) {
            Iterator<Map.Entry<FrameTask, Future<?>>> iterator = pendingTasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<FrameTask, Future<?>> next = iterator.next();
                (next.getKey()).cancel();
                Future<?> value = next.getValue();
                value.cancel(true);
            }
            pendingTasks.clear();
        }
    }

    /**
     * Post-increment: an index of 3 returns 3 and leaves 4.
     */
    static int incrementFrameIndex(AnimatedImageController animatedImageController) {
        int i = animatedImageController.frameIndex;
        animatedImageController.frameIndex = i + 1;
        return i;
    }
}
