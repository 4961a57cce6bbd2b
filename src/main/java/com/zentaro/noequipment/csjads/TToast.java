package com.zentaro.noequipment.csjads;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts for the ad callbacks. A null context (a listener whose activity is gone) shows nothing.
 */
public class TToast {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
