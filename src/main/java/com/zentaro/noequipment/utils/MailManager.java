/*
 * A lazily created singleton whose two public calls both end in one private share method. shareApp
 * builds the app name plus a store URL made from the package name, and titles the chooser from a
 * string resource. shareText sends the caller's text with a null chooser title. Both use the app
 * name as the subject.
 */
package com.zentaro.noequipment.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.zentaro.noequipment.R;

/** Shares the app or a text through the system's ACTION_SEND chooser. */
public class MailManager {
    private static MailManager instance;

    public static synchronized MailManager getInstance() {
        if (instance == null) {
            instance = new MailManager();
        }
        return instance;
    }

    /** Shares the app's store link; the string resource titles the chooser. */
    public void shareApp(Activity activity, int titleRes) {
        String text = activity.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        share(activity, text, activity.getString(titleRes));
    }

    public void shareText(Activity activity, String text) {
        share(activity, text, null);
    }

    private void share(Activity activity, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            // Any ActivityNotFoundException from starting the chooser is logged and swallowed, so
            // the call returns without effect.
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
