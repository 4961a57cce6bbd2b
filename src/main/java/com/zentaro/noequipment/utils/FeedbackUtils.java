/*
 * Builds an ACTION_SENDTO intent addressed to the feedback address string resource, using the app
 * name plus " Feedback" as the subject, and starts it from the given activity. The body is the
 * caller's text, a blank line, and then the device model, Android release and version name.
 */
package com.zentaro.noequipment.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.zentaro.noequipment.R;

/** Opens an e-mail to the app's feedback address, with the device and app version in the body. */
public class FeedbackUtils {

    public static void sendFeedback(Activity activity, String extra) {
        String version = "";
        try {
            // An unknown package makes getPackageInfo throw; the catch leaves version empty, so
            // the body then ends in a bare "v".
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A mailto: URI with ACTION_SENDTO limits the handlers to e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, extra + "\n\n" + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", v" + version + "\n");
        try {
            // With no e-mail app installed, the ActivityNotFoundException is logged and the tap
            // has no visible effect.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
