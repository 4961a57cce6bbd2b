/*
 * Acts as an uncaught-exception handler that records crash data in the Global preferences, then
 * passes the crash on to the previous default handler. The constructor captures that handler and
 * creates a random device id once. Each crash bumps a stored count and sends a report with the
 * count and id. It then scans the exception class, message, thread name and stack frames to flag
 * ad errors through AdConfig or switch off features in WorkoutPrefs. The previous handler is
 * always called last, once the report is sent, so normal crash handling still runs.
 */
package com.zentaro.noequipment.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentaro.noequipment.data.WorkoutPrefs;

import java.util.Random;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

  private Thread.UncaughtExceptionHandler defaultHandler;

  private Context context;

  public CrashHandler(Context app) {
    // Must be read before this object is installed as the default handler; otherwise it would
    // capture itself and call itself again at the end of uncaughtException.
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    context = app;

    // Generate a unique identifier for this device
    if (CrashHandler.getAnrUuid(app).equals("")) {
      // An empty stored value means no id exists yet. The id is a random long saved as decimal
      // text, so it is made only once and kept across launches.
      final Random rand = new Random();
      long randomLong = rand.nextLong();
      CrashHandler.setAnrUuid(app, "" + randomLong);
    }
  }

  public static SharedPreferences getGlobalPrefs(Context context) {
    return context.getSharedPreferences("Global", Context.MODE_PRIVATE);
  }

  public static String getAnrUuid(Context context) {
    SharedPreferences preferences = CrashHandler.getGlobalPrefs(context);
    return preferences.getString("anr_uuid", "");
  }

  public static void setAnrUuid(Context context, String uuid) {
    getGlobalPrefs(context).edit()
            .putString("anr_uuid", uuid).commit();   // commit to finish immediately
  }

  /**
   * Reads the count stored under anr_tracker, which is 0 if it was never written.
   */
  public int getErrorCount(Context context) {

    return getGlobalPrefs(context).getInt("anr_tracker", 0);
  }

  public void setErrorCount(Context context, int count) {
    getGlobalPrefs(context).edit().putInt("anr_tracker", count).commit();
  }

  @Override
  public void uncaughtException(Thread t, Throwable ex) {
    int errorCount = getErrorCount(context);
    // The stored count becomes 1000 on the first crash and then grows by one: a stored 0 becomes
    // 1000, and a stored 1000 becomes 1001.
    setErrorCount(context, errorCount >= 1000 ? errorCount + 1 : 1000);

    // The report uses the previously stored value plus one, so the first crash reports 1 while
    // 1000 is saved.
    Thread report = ErrorReporter.reportExceptionWithMessage(context, ex, true, "ErrorCount: " + (errorCount + 1) + "\n\n" + getAnrUuid(context));
    StackTraceElement[] stack = ex.getStackTrace();

    String className = "";
    if (ex.getClass() != null) {
      className += ex.getClass().getName();
    }

            // Record ad errors for known system webview and ads related crashes
            if (className.equals("java.lang.NullPointerException")
                || className.equals("java.lang.IllegalArgumentException")) {
              // Each matching frame calls recordAdError separately, so a single crash can record
              // several ad errors.
              for (StackTraceElement traceElement : stack) {

          String elementClassName = traceElement.getClassName() + "";
          if (elementClassName.contains("zo") && traceElement.getMethodName().equals("a") && traceElement.getLineNumber() == 172) {
            AdConfig.recordAdError(context);
          }

          if (elementClassName.contains("android.webkit.WebViewClassic")) {
            AdConfig.recordAdError(context);
          }

          if (elementClassName.contains("com.google.android.gms.ads")) {
            AdConfig.recordAdError(context);
          }

          if (elementClassName.contains("android.webkit.WebViewFactory")) {
            AdConfig.recordAdError(context);
          }

          if (elementClassName.contains("com.android.webview.chromium")) {
            AdConfig.recordAdError(context);
          }
        }
      }
            else if (className.equals("java.lang.SecurityException")) {
      // Appending an empty string turns a null message into the text "null", so the contains check
      // below cannot throw.
      String message = (ex.getMessage() + "");
      if (message.contains("READ_GSERVICES")) {
        AdConfig.recordAdError(context);
      }
    }

    if (("" + ex.getMessage()).contains("Cannot load WebView")) {
      AdConfig.recordAdError(context);
    }

    // Crashes on threads whose name contains AdWorker count as ad errors, whatever the exception
    // type.
    if (t.getName() != null && t.getName().contains("AdWorker")) {
      AdConfig.recordAdError(context);
    }

    // Disable features whose packages appear in the stack trace
    for (StackTraceElement traceElement : stack) {
      String className1 = traceElement.getClassName() + "";

              if (!className1.contains("com.crashlytics.android")) {
                className1.contains("io.fabric.sdk.android");
              }

              // Checked frame by frame: a class name containing this substring switches the
              // app-wall preference off, and any frame from the app's own package switches off the
              // setFanAdEnabled preference.
              if (className1.contains("mobvista")) {
                WorkoutPrefs.setMobvistaAppwallEnabled(context, false);
              }
              if (className1.contains("com.zentaro.noequipment")) {
                WorkoutPrefs.setFanAdEnabled(context, false);
              }
    }
    // The previous handler usually ends the process, so the report is sent first.
    if (report != null) {
      try {
        report.join();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    // Handing off last lets the previously installed handler still process the crash after all
    // preference writes, which use commit, have finished.
    defaultHandler.uncaughtException(t, ex);
  }
}
