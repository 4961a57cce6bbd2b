/*
 * Base dialog whose content comes from a layout supplied by a subclass, which then binds views and
 * attaches listeners in two separate hooks.
 */
package com.zentaro.noequipment.dialog.weightsetdialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public abstract class AbstractLayoutDialog extends AlertDialog {

    protected AbstractLayoutDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // The view must be set before super.onCreate, because AlertDialog builds its content from
        // it there.
        setView(rootView);
        initViews();
        super.onCreate(savedInstanceState);
        initListeners();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListeners();
}
