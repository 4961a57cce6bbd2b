/*
 * The dialog is built with an activity and a message, optionally given a callback, then shown.
 * Each show() builds a new AlertDialog that cannot be cancelled, so the user must press OK or
 * Cancel. Those buttons reach onPositive or onNegative; with no callback set, both buttons only
 * close the dialog.
 */
package com.zentaro.noequipment.permission;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zentaro.noequipment.R;

/** Tells the user why a permission is needed; OK and Cancel go to the callback. */
public class PermissionRationaleDialog {

    private final Activity activity;
    private final String rationale;
    /**
     * Read when a button is pressed, not when the dialog is shown, so a callback set after show()
     * still receives the click.
     */
    private PermissionRationaleCallback callback;

    public PermissionRationaleDialog(Activity activity, String rationale) {
        this.activity = activity;
        this.rationale = rationale;
    }

    public void setCallback(PermissionRationaleCallback callback) {
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null check lets the dialog work without a callback.
                        if (callback != null) {
                            callback.onPositive();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onNegative();
                        }
                    }
                })
                .show();
    }

    public interface PermissionRationaleCallback {
        void onPositive();

        void onNegative();
    }
}
