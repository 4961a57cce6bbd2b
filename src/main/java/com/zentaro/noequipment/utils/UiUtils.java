/*
 * Collects small static UI helpers: random integers, toggling the window's full-screen flag,
 * null-safe text setting, mm:ss formatting and localized day labels.
 */
package com.zentaro.noequipment.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.zentaro.noequipment.R;

import java.text.DecimalFormat;
import java.util.Random;

public class UiUtils {
  public static int randomInt(int max) {
    Random rand = new Random();
    // Returns a value from 0 to max-1; max must be positive, or nextInt throws
    // IllegalArgumentException.
    return rand.nextInt(max);
  }

  /**
   * Set or clear full screen
   *
   * @param activity Activity
   * @param flag     true to clear the full screen flag, false to set it
   */
  public static void setFullScreen(Activity activity, boolean flag) {
    if (!flag) {
      WindowManager.LayoutParams attrs = activity.getWindow()
              .getAttributes();
      // Only the FLAG_FULLSCREEN bit changes: the OR here and the AND with its complement below
      // both keep every other window flag.
      attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      activity.getWindow().setAttributes(attrs);
    } else {
      try {
        WindowManager.LayoutParams attrs = activity.getWindow()
                .getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  /**
   * Set text value
   *
   * @param textView      TextView
   * @param stringBuilder text to show, empty when null or empty
   */
  public static void setTextOrEmpty(TextView textView, String stringBuilder) {
    if (stringBuilder != null && !TextUtils.isEmpty(stringBuilder)) {
      textView.setText(stringBuilder);
    } else {
      textView.setText("");
    }
  }

  /**
   * @param totalSeconds 总时间
   * @return String 结果
   */
  public static String formatDuration(int totalSeconds) {

    // Minutes are not capped at 59, so 125 gives 02:05 and 3725 gives 62:05.
    String minute = new DecimalFormat("00").format(totalSeconds / 60);
    String second = new DecimalFormat("00").format(totalSeconds % 60);

    return minute + ":" + second;
  }

  public static String getDayText(Context context, int day) {
    String scale = "";
    // A day of -1 yields an empty label.
    if (day == -1) {
      return scale;
    }

    try {
      // Every language except Ukrainian uses dayx. Ukrainian picks a form by number: dayx1 for 1
      // and for 10 to 85, dayx2 for 2 to 9. Other values, such as 0 or 86, leave the label empty.
      if (!TextUtils.equals(context.getResources().getConfiguration().locale.getLanguage(), "uk")) {
        scale = context.getString(R.string.dayx, "" + day);
      } else if (day == 1 || (day >= 10 && day <= 85)) {
        scale = context.getString(R.string.dayx1, "" + day);
      } else if (day >= 2 && day <= 9) {
        scale = context.getString(R.string.dayx2, "" + day);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return scale;
  }
}
