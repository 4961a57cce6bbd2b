/*
 * A dialog asking whether to run a warm-up or a stretch, chosen by mode, and reporting the answer
 * through WarmStretchListener. Attaching first clears both stored flags, do_warm_up and
 * do_stretch. The apply and skip buttons call onApply or onSkip and then close the dialog. Closing
 * by cancel calls onDismissed instead. The window is stretched to full width in onStart.
 */
package com.zentaro.noequipment.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.WorkoutPrefs;

public class WarmStretchDialog extends DialogFragment {


    /**
     * 1 selects the stretch texts; any other value selects the warm-up texts.
     */
    private int mode = 0;//1-拉伸
    private WarmStretchListener listener;

    /**
     * Kept in the arguments, so a dialog rebuilt after a configuration change shows the same
     * texts. Call before the dialog is shown.
     */
    public void setMode(int mode) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof WarmStretchListener) {
            listener = (WarmStretchListener) activity;
        }
        // Both flags are reset every time the fragment attaches, before the user has answered.
        WorkoutPrefs.putBoolean2(activity, "do_warm_up", false);
        WorkoutPrefs.putBoolean2(activity, "do_stretch", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
        if (getArguments() != null) {
            mode = getArguments().getInt("mode", 0);
        }
    }

    /**
     * Runs only when the dialog is cancelled, for example by back or an outside touch. The button
     * paths call dismiss, which does not reach this method, so onDismissed never fires after
     * onSkip or onApply.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the window layout is applied after the view is created. Setting
        // the width earlier could be overridden by the theme's size.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_material_background_light);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_warm_up, null);
        TextView titleView = view.findViewById(R.id.title);
        TextView descriptionView = view.findViewById(R.id.description);
        View cancelButton = view.findViewById(R.id.button_cancel);
        View applyButton = view.findViewById(R.id.button_apply);
        TextView applyText = view.findViewById(R.id.text_apply);
        // mode is read only here, once onCreate has taken it from the arguments.
        if (mode != 1) {
            titleView.setText(R.string.warm_up_dialg_title2);
            descriptionView.setText(R.string.warm_up_dialg_description);
            applyText.setText(R.string.warm_up_dialg_btn_apply);
        } else {
            titleView.setText(R.string.stretch_dialg_title2);
            descriptionView.setText(R.string.stretch_dialg_description);
            applyText.setText(R.string.stretch_dialg_btn_apply);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSkip();
                }
                dismissSafely();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onApply();
                }
                dismissSafely();
            }
        });
        return view;
    }

    /**
     * Any exception from dismiss is printed rather than thrown, so the listener call just before
     * it always completes.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface WarmStretchListener {
        void onSkip();
        void onApply();
        void onDismissed();
    }

}
