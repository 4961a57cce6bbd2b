/*
 * Supplies an AlertDialog subclass whose nested Builder passes the app's alert-dialog theme style,
 * so every dialog built through this Builder gets the same look.
 */
package com.zentaro.noequipment.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.zentaro.noequipment.R;

/**
 * 统一AlertDialog对话框
 */
public class ListChoiceDialog extends AlertDialog {


    protected ListChoiceDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            // The style resource is fixed here, so callers only supply a Context.
            super(context, R.style.v7_alert_dialog_theme);
        }

    }
}
