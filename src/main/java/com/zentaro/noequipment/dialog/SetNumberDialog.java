/*
 * A dialog that lets the user step an integer up or down between bounds and report it. setParams
 * supplies the title, unit, inclusive bounds and starting value, and setNumberSetListener supplies
 * the receiver. Both must be called before the view is created, because bindData reads them once.
 * The plus and minus buttons change currentValue and the display. Only the confirm button passes
 * the value to the listener; cancel discards it.
 */
package com.zentaro.noequipment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.utils.FontManager;

public class SetNumberDialog extends DialogFragment {

    private Activity activity;
    private String title;
    private String unit;
    private int minValue;
    private int maxValue;
    /**
     * The value being edited. Only the buttons change it after setParams.
     */
    private int currentValue;
    private NumberSetListener listener;

    private TextView titleView;
    private TextView numberView;
    private TextView unitView;
    private TextView cancelButton;
    private TextView confirmButton;
    private ImageButton subButton;
    private ImageButton addButton;

    public void setParams(String title, String unit, int minValue, int maxValue, int initialValue) {
        this.title = title;
        this.unit = unit;
        this.minValue = minValue;
        this.maxValue = maxValue;
        // The initial value is shown exactly as given and is not clamped. Only the buttons enforce
        // minValue and maxValue.
        this.currentValue = initialValue;
    }

    public void setNumberSetListener(NumberSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_set_number, null);
        initViews(view);
        prepareViews();
        bindData();
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_material_background_light);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
    }

    private void prepareViews() {

    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.title);
        numberView = view.findViewById(R.id.number);
        unitView = view.findViewById(R.id.unit);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_set);
        subButton = view.findViewById(R.id.btn_sub);
        addButton = view.findViewById(R.id.btn_add);
    }

    private void bindData() {
        // The custom typeface is applied only to the text views. The image buttons have no text.
        if (FontManager.getInstance().hasCustomFont(activity)) {
            titleView.setTypeface(FontManager.getInstance().getTypeface(activity));
            numberView.setTypeface(FontManager.getInstance().getTypeface(activity));
            unitView.setTypeface(FontManager.getInstance().getTypeface(activity));
            cancelButton.setTypeface(FontManager.getInstance().getTypeface(activity));
            confirmButton.setTypeface(FontManager.getInstance().getTypeface(activity));
        }
        titleView.setText(title);
        numberView.setText(currentValue + "");
        unitView.setText(unit);

        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A strict comparison keeps the value at or above minValue. With min 1, max 3 and
                // a start of 2, one minus gives 1, and a second minus leaves it at 1.
                if (currentValue > minValue) {
                    currentValue--;
                    numberView.setText("" + currentValue);
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mirror bound: one plus from 2 gives 3, and a further plus stays at 3.
                if (currentValue < maxValue) {
                    currentValue++;
                    numberView.setText("" + currentValue);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the stepped value, which may equal the initial value if no button
                    // was pressed.
                    listener.onValueSet(currentValue);
                }
                dismissSafely();
            }
        });
    }

    /**
     * Any exception from dismiss is printed and swallowed, so a click on a closing dialog is
     * harmless.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface NumberSetListener {
        void onValueSet(int number);
    }

}
