/*
 * Base for countdown pages. A Timer fires a task every 100 ms, or every 30 ms when the cached
 * current_status is 1. Each task only sends message 5 to a Handler, so the redraw and
 * onCountdownTick run on the handler's thread instead of the timer thread. pauseCountdown cancels
 * the timer and sets isStopped; subclasses bring the page back in resumeCountdown. On attach, the
 * saved language is applied.
 */
package com.zentaro.noequipment.frag;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.utils.LanguageUtils;
import com.zentaro.noequipment.view.CircleCountdownView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class FragmentCountdown extends BaseFragment {
    protected Activity activity;
    protected Timer timer;
    protected CircleCountdownView countdownView;
    protected boolean isTiming = false;
    protected boolean isStopped = false;
    protected boolean skipRequested = false;
    /** Hidden on screens 320 px tall or shorter. */
    protected View footerView;
    protected CountListener countListener;

    public FragmentCountdown() {
    }


    public void onTick() {
        // While stopped, the ring is not redrawn but onCountdownTick still runs.
        if (countdownView != null && !isStopped) {
            countdownView.invalidate();
        }
        onCountdownTick();
    }

    /**
     * Called on every tick, after the ring is redrawn.
     */
    public void onCountdownTick() {
    }

    /**
     * Stops the ticks and marks the page stopped.
     */
    public void pauseCountdown() {
        isStopped = true;
        stopTimer();
    }

    /**
     * Brings the page back after a pause.
     */
    public abstract void resumeCountdown();

    public void startTimer() {
        if (isAdded()) {
            // A cancelled Timer cannot take new tasks, so any existing one is cancelled and
            // replaced; calling this twice never leaves two timers running.
            if (timer == null) {
                timer = new Timer();
            } else {
                timer.cancel();
                timer = new Timer();
            }
            int delay = 100;
            if (WorkoutPrefs.getCacheInt(getActivity(), "current_status", 0) == 1) {
                delay = 30;
            }
            // A zero delay makes the first tick fire at once.
            timer.schedule(new TimerTickTask(), 0, delay);
        }
    }

    public void stopTimer() {
        if (timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }


    /**
     * Cancels the timer so no tick is scheduled after the fragment is destroyed.
     */
    public void onDestroy() {
        if (timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity != null) {
            // -1 is passed when no language index has been saved.
            LanguageUtils.setLanguage(activity, WorkoutPrefs.getInt2(activity, "langage_index", -1));
        }
    }

    /**
     * Created with the fragment, so it is tied to the looper of the thread that builds it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 5:
                    onTick();
                    return;
                default:
                    return;
            }
        }
    };

    public interface CountListener {
        void onCountChanged(int count);
    }

    public class TimerTickTask extends TimerTask {
        public void run() {
            handler.sendEmptyMessage(5);
        }
    }

}
