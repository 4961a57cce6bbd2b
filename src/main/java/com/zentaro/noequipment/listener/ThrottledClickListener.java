package com.zentaro.noequipment.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that drops clicks coming less than a second after the last one it passed on. */
public abstract class ThrottledClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 1000;
    private long lastClickTime = -MIN_INTERVAL_MS;

    public abstract void onThrottledClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            onThrottledClick(v);
        }
    }
}
