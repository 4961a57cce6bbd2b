package com.zentaro.noequipment.dialog.weightsetdialog;

import android.content.Context;

/** dp to pixels for the screen's density. */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
