/*
 * Collects a body weight, a height or both in a dialog, lets the user switch between
 * kilogram/pound and centimetre/feet-inch units, checks the entered values on Next and passes them
 * to a WeightHeightListener. A caller fills the fields with configureAll, or one of its two
 * shortcuts, and can call setFocusField before the dialog is shown, because onCreateView reads
 * them only once: bindViews, then setupViews, then focus. Each value is held both as a number
 * (weightValue, heightValue) and as the text last written for it (lastWeightText, lastHeightText).
 * getCurrentWeight and getCurrentHeight return the stored number while the field still shows that
 * text, and parse the field once it differs.
 */
package com.zj.ui.resultpage.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;

import com.zentaro.noequipment.R;
import com.zj.ui.resultpage.util.Analytics;
import com.zj.ui.resultpage.util.EventLogger;
import com.zj.ui.resultpage.util.UnitConverter;

public class InputWeightHeightDialog extends DialogFragment {
    /**
     * Set in onAttach and used for the input method service, toasts and event logging, so these
     * handlers need the fragment to be attached.
     */
    private Activity activity;
    private WeightHeightListener listener;
    /**
     * These four row views are shown or hidden by setupViews according to inputMode.
     */
    private View weightTextView;
    private View weightInputLayout;
    private View heightTextView;
    private View heightInputLayout;
    /**
     * 1 shows only the weight row, 2 shows only the height row, and any other value shows both.
     * Next still checks both values whichever rows are visible.
     */
    private int inputMode = 0;

    /**
     * All of these values are read in setupViews, so the call has to come before the view is
     * created. Calling it later changes the fields but does not refresh the text already shown.
     */
    public void configureAll(int inputMode, int weightUnit, double weight, int heightUnit, double heightCm,
                             WeightHeightListener listener, String optNextText) {
        this.weightUnit = weightUnit;
        // weight is stored as given, but setupViews passes it through toKilograms for display and
        // getCurrentWeight through toPounds, so callers pass pounds here.
        this.weightValue = weight;
        this.heightUnit = heightUnit;
        // heightValue is kept in the unit selected by heightUnit, not in centimetres; setupViews
        // and getCurrentHeight convert it back with convertToCm.
        this.heightValue = UnitConverter.convertFromCm(heightCm, this.heightUnit);
        this.listener = listener;
        this.inputMode = inputMode;
        this.nextButtonText = optNextText;
    }

    /**
     * Shows both rows, and passes an empty button text so the Next label from the layout is kept.
     */
    public void configure(int weightUnit, double weight, int heightUnit, double heightCm,
                          WeightHeightListener listener) {
        configureAll(0, weightUnit, weight, heightUnit, heightCm, listener, "");
    }

    /**
     * Same as configure, but replaces the Next label with buttonText when buttonText is not empty.
     */
    public void configureWithButtonText(int weightUnit, double weight, int heightUnit, double heightCm,
                                        WeightHeightListener listener, String buttonText) {
        configureAll(0, weightUnit, weight, heightUnit, heightCm, listener, buttonText);
    }

    private Button cancelButton;
    private Button nextButton;

    private EditText weightEdit;
    private RelativeLayout weightKgLayout;
    private TextView weightKgText;
    private RelativeLayout weightLbLayout;
    private TextView weightLbText;

    private LinearLayout heightCmLayout;
    private EditText heightCmEdit;
    private LinearLayout heightInLayout;
    private EditText feetEdit;
    private EditText inchesEdit;
    private RelativeLayout heightCmUnitLayout;
    private TextView heightCmUnitText;
    private RelativeLayout heightInUnitLayout;
    private TextView heightInUnitText;

    // 从外部传入的数值
    private double weightValue = 0, heightValue = 0;
    /**
     * Text most recently written into a field by the unit switch handlers or setHeightDisplay. It
     * starts empty, and setupViews does not set lastWeightText, so weight is re-parsed from the
     * field until the first unit switch.
     */
    private String lastWeightText = "", lastHeightText = "";

    /**
     * 3 selects the feet/inch layout and any other value the centimetre field. updateUnitHighlight
     * also groups 2 with centimetres and 1 with inches.
     */
    private int heightUnit = 3; // 默认英寸
    private int weightUnit = 0;   // 默认lb
    /**
     * Chooses which field onCreateView selects and focuses. When heightUnit is 3, a value of 1
     * picks the feet field rather than the centimetre field.
     */
    private int focusField = 0; // 0=体重 1=身高
    private String nextButtonText = ""; // 下一步按钮文本


    /**
     * Only takes effect if called before onCreateView runs.
     */
    public void setFocusField(int field) {
        this.focusField = field;
    }

    /**
     * onConfirm receives the weight from getWeightFromInput and the height from getCurrentHeight,
     * after both have passed the range checks in the Next handler.
     */
    public interface WeightHeightListener {
        void onConfirm(double weightKg, double heightCm);

        void onCancel2();

        /**
         * 用户实时切换千克/磅时的回调
         *
         * @param newWeightUnit: 0=磅, 1=千克
         */
        void onWeightUnitChanged(int newWeightUnit);

        /**
         * 用户实时切换厘米/英寸时的回调
         *
         * @param newHeightUnit: 0=厘米, 3=英寸
         */
        void onHeightUnitChanged(int newHeightUnit);
    }

    /* ------------------------------------- 生命周期 ------------------------------------- */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that the click and touch handlers can reach the system services and application
        // context.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, because the dialog window becomes the container.
        View view = inflater.inflate(R.layout.rp_dialog_input_weight_height, null);
        // The order matters: setupViews uses every view that bindViews looks up.
        bindViews(view);
        initHook();
        setupViews();

        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.rp_dialog_material_background_light);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Focus is set here, after setupViews. updateUnitHighlight, which runs at the end of
        // setupViews, clears focus from every field. Any exception is printed and the view is
        // returned anyway.
        try {
            if (focusField == 0) {
                // 体重
                if (weightEdit != null) {
                    // Selecting the whole text means the first key the user types replaces the
                    // value instead of adding to it.
                    weightEdit.setSelection(0, weightEdit.getText().length());
                    weightEdit.requestFocus();
                }
            } else if (focusField == 1) {
                // 身高
                if (heightUnit == 3) {
                    // 英寸
                    if (feetEdit != null) {
                        // In feet/inch mode height focus goes to the feet field. The inches field
                        // is left unfocused.
                        feetEdit.setSelection(0, feetEdit.getText().length());
                        feetEdit.requestFocus();
                    }
                } else {
                    // 厘米
                    if (heightCmEdit != null) {
                        heightCmEdit.setSelection(0, heightCmEdit.getText().length());
                        heightCmEdit.requestFocus();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style stops the dialog from reserving space for a title bar above the
        // custom layout.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.rp_v7_alert_dialog_theme);
    }

    /* ------------------------------------- 初始化 ------------------------------------- */

    private void bindViews(View view) {
        // findViewById returns null for an id that the layout lacks, and setupViews would then
        // fail on the first use of that view.
        cancelButton = view.findViewById(R.id.btn_cancel);
        nextButton = view.findViewById(R.id.btn_next);

        weightEdit = view.findViewById(R.id.weight);
        weightKgLayout = view.findViewById(R.id.weight_unit_kg_layout);
        weightKgText = view.findViewById(R.id.weight_unit_kg);
        weightLbLayout = view.findViewById(R.id.weight_unit_lb_layout);
        weightLbText = view.findViewById(R.id.weight_unit_lb);

        heightCmLayout = view.findViewById(R.id.height_cm_layout);
        heightCmEdit = view.findViewById(R.id.height);

        heightInLayout = view.findViewById(R.id.height_in_layout);
        feetEdit = view.findViewById(R.id.ft);
        inchesEdit = view.findViewById(R.id.in);

        heightCmUnitLayout = view.findViewById(R.id.height_unit_cm_layout);
        heightCmUnitText = view.findViewById(R.id.height_unit_cm);
        heightInUnitLayout = view.findViewById(R.id.height_unit_in_layout);
        heightInUnitText = view.findViewById(R.id.height_unit_in);

        weightTextView = view.findViewById(R.id.tv_weight_text);
        weightInputLayout = view.findViewById(R.id.input_weight_layout);

        heightTextView = view.findViewById(R.id.tv_height_text);
        heightInputLayout = view.findViewById(R.id.input_height_layout);
    }

    /**
     * Sets row visibility and the initial texts, attaches every listener, and ends by applying the
     * unit highlight. It runs once for each view that is created.
     */
    private void setupViews() {
        // 根据输入模式控制界面显隐：仅身高行 / 仅体重行
        if (inputMode == 2) {
            heightTextView.setVisibility(View.VISIBLE);
            heightInputLayout.setVisibility(View.VISIBLE);

            weightTextView.setVisibility(View.GONE);
            weightInputLayout.setVisibility(View.GONE);
        } else if (inputMode == 1) {
            heightTextView.setVisibility(View.GONE);
            heightInputLayout.setVisibility(View.GONE);

            weightTextView.setVisibility(View.VISIBLE);
            weightInputLayout.setVisibility(View.VISIBLE);
        } else {
            heightTextView.setVisibility(View.VISIBLE);
            heightInputLayout.setVisibility(View.VISIBLE);

            weightTextView.setVisibility(View.VISIBLE);
            weightInputLayout.setVisibility(View.VISIBLE);
        }

        // 如果传入了自定义按钮文本，则设置它
        if (!TextUtils.isEmpty(nextButtonText)) {
            nextButton.setText(nextButtonText);
        }

        // The first weight text is a number with two decimals followed by the unit label. Because
        // lastWeightText is still empty, getCurrentWeight re-parses this text.
        weightEdit.setText(UnitConverter.formatDecimal(
        		2, 
        		UnitConverter.toKilograms(weightValue, weightUnit)) 
        		+ " " + getUnitLabel(weightUnit
        ));
        // 更新身高显示
        setHeightDisplay(UnitConverter.convertToCm(heightValue, heightUnit));

        // Selecting all the text means typing replaces the value.
        weightEdit.setSelection(0, weightEdit.getText().length());
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        // On touch the label is removed by re-parsing the field and writing back only the number.
        // A zero value is cleared so the user starts from an empty field. Returning false lets the
        // EditText still handle the touch itself, such as placing the cursor.
        weightEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                weightEdit.requestFocus();
                double weight = getWeightFromInput();
                if (weight == 0) {
                    weightEdit.setText("");
                } else {
                    weightEdit.setText(UnitConverter.formatDecimal(2,
                    		UnitConverter.toKilograms(weight, weightUnit
                    )));
                }
                ((InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                ).showSoftInput(weightEdit, 0);
                return false;
            }
        });

        // When the field loses focus, the typed number is parsed and written back with two
        // decimals and the current unit label. Clearing focus in updateUnitHighlight also triggers
        // this.
        weightEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    weightEdit.setText(UnitConverter.formatDecimal(2,
                    		UnitConverter.toKilograms(getWeightFromInput(), weightUnit
                    )) + " " + getUnitLabel(weightUnit));
                }
            }
        });

        // The current weight is read before weightUnit changes, because getCurrentWeight and
        // parseWeight convert according to weightUnit. Storing the new text in lastWeightText
        // makes the next getCurrentWeight return weightValue instead of re-parsing. The event is
        // logged even when kilograms was already selected.
        weightKgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weightUnit != 1) {
                    double w = getCurrentWeight();
                    weightUnit = 1;
                    if (listener != null) listener.onWeightUnitChanged(weightUnit);
                    weightValue = UnitConverter.toKilograms(w, weightUnit);
                    String wText = UnitConverter.formatDecimal(2, weightValue) + " " + getUnitLabel(weightUnit);
                    weightEdit.setText(wText);
                    lastWeightText = wText;
                    updateUnitHighlight();
                }
                EventLogger.trackEvent(activity, "身高体重输入对话框", "切换体重单位", "KG");
                Analytics.getInstance().logEvent("身高体重输入对话框-切换体重单位-KG");
            }
        });

        // Mirrors the kilogram handler with unit 0. The weight is read before the unit flips, and
        // the new text is stored as the snapshot.
        weightLbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weightUnit != 0) {
                    double w = getCurrentWeight();
                    weightUnit = 0;
                    if (listener != null) listener.onWeightUnitChanged(weightUnit);
                    weightValue = UnitConverter.toKilograms(w, weightUnit);
                    String wText = UnitConverter.formatDecimal(2, weightValue) + " " + getUnitLabel(weightUnit);
                    weightEdit.setText(wText);
                    lastWeightText = wText;
                    updateUnitHighlight();
                }
                EventLogger.trackEvent(activity, "身高体重输入对话框", "切换体重单位", "LB");
                Analytics.getInstance().logEvent("身高体重输入对话框-切换体重单位-LB");
            }
        });

        // On touch the field shows the bare number from getHeightCmFromInput, with no label, and
        // the cursor at the end. String.valueOf gives at least one decimal, so a reading of 170
        // shows as 170.0.
        heightCmEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                heightCmEdit.requestFocus();
                double cm = getHeightCmFromInput();
                if (cm == 0) {
                    heightCmEdit.setText("");
                } else {
                    heightCmEdit.setText(String.valueOf(cm));
                }
                heightCmEdit.setSelection(heightCmEdit.getText().toString().length());
                return false;
            }
        });

        // When the field loses focus, the value is written back with one decimal and the
        // centimetre label.
        heightCmEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    heightCmEdit.setText(UnitConverter.formatDecimal(1,
                    		UnitConverter.convertFromCm(getHeightCmFromInput(), heightUnit)
                    ) + " " + getString(R.string.rp_cm));
                }
            }
        });

        // The feet field accepts whole numbers only. A label-stripped text of 5 becomes 5, while
        // 5.5 throws NumberFormatException, which is printed, and the text is left unchanged.
        feetEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                feetEdit.requestFocus();
                if (feetEdit.getText() == null) {
                    return false;
                }
                String feetStr = feetEdit.getText().toString().trim();
                feetStr = feetStr.replace(getString(R.string.rp_ft), "");
                feetStr = feetStr.trim();
                if (!feetStr.equals("") && !feetStr.equals(".")) {
                    try {
                        Integer feet = Integer.parseInt(feetStr);
                        if (feet == 0) {
                            feetEdit.setText("");
                        } else {
                            feetEdit.setText(String.valueOf(feet));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // The cursor moves to the end whether or not the text was rewritten.
                feetEdit.setSelection(feetEdit.getText().toString().length());
                return false;
            }
        });

        // An empty feet field becomes 0 followed by the feet label. The label is added only when
        // the text does not already end with it, so focusing and unfocusing the field several
        // times does not stack labels.
        feetEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String feetStr = feetEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(feetStr)) {
                        feetStr = "0";
                    }
                    String suffix = getString(R.string.rp_ft);
                    if (!feetStr.endsWith(suffix)) {
                        feetEdit.setText(feetStr + " " + suffix);
                    }
                }
            }
        });

        // Inches are parsed as decimals, so a stripped 7 shows as 7.0 and a zero value is cleared.
        // Text that cannot be parsed is left unchanged.
        inchesEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inchesEdit.requestFocus();
                if (inchesEdit.getText() == null) {
                    return false;
                }
                String inchStr = inchesEdit.getText().toString().trim();
                inchStr = inchStr.replace(getString(R.string.rp_in), "");
                inchStr = inchStr.trim();
                if (!inchStr.equals("") && !inchStr.equals(".")) {
                    try {
                        Double inch = Double.parseDouble(inchStr);
                        if (inch == 0) {
                            inchesEdit.setText("");
                        } else {
                            inchesEdit.setText(String.valueOf(inch));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                inchesEdit.setSelection(inchesEdit.getText().toString().length());
                return false;
            }
        });

        // Same rule as the feet field: empty becomes 0, and the inch label is appended only if it
        // is missing.
        inchesEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String inchStr = inchesEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(inchStr)) {
                        inchStr = "0";
                    }
                    String suffix = getString(R.string.rp_in);
                    if (!inchStr.endsWith(suffix)) {
                        inchesEdit.setText(inchStr + " " + suffix);
                    }
                }
            }
        });

        // The height is read in centimetres before heightUnit changes, because getCurrentHeight
        // decides which fields to read from heightUnit. setHeightDisplay then rewrites the fields
        // and lastHeightText. heightValue is updated last, in the new unit, so the next
        // getCurrentHeight matches the snapshot and converts heightValue.
        heightCmUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("----unit---", heightUnit + "");
                if (heightUnit != 0) {
                    double cm = getCurrentHeight();
                    heightUnit = 0;
                    if (listener != null) listener.onHeightUnitChanged(heightUnit);
                    updateUnitHighlight();
                    setHeightDisplay(cm);
                    heightValue = UnitConverter.convertFromCm(cm, heightUnit);
                }
                EventLogger.trackEvent(activity, "身高体重输入对话框", "切换身高单位", "CM");
                Analytics.getInstance().logEvent("身高体重输入对话框-切换身高单位-CM");
            }
        });

        // Mirrors the centimetre handler for unit 3. The same order applies: read in the old unit,
        // switch, redisplay, then store heightValue in the new unit.
        heightInUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("----unit---", heightUnit + "");
                if (heightUnit != 3) {
                    double cm = getCurrentHeight();
                    heightUnit = 3;
                    if (listener != null) listener.onHeightUnitChanged(heightUnit);
                    updateUnitHighlight();
                    setHeightDisplay(cm);
                    heightValue = UnitConverter.convertFromCm(cm, heightUnit);
                }
                EventLogger.trackEvent(activity, "身高体重输入对话框", "切换身高单位", "IN");
                Analytics.getInstance().logEvent("身高体重输入对话框-切换身高单位-IN");
            }
        });

        // The listener is told first, then the dialog is dismissed. Dismissing does not call
        // onCancel, so onCancel2 is not called a second time on this path.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel2();
                }
                EventLogger.trackEvent(activity, "身高体重输入对话框", "点击CANCEL", "");
                Analytics.getInstance().logEvent("身高体重输入对话框-点击CANCEL");
                dismissSafely();
            }
        });

        // Weight must fall in the range 44.09 to 2200 and height in the range 20 to 400 cm, with
        // both bounds allowed. For example, a weight of 30 shows a toast, logs a failure and
        // returns with the dialog still open. A negative value skips its range check.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getWeightFromInput always re-parses the field text and never uses the stored
                // weightValue snapshot.
                double weight = getWeightFromInput();
                if (Double.compare(weight, 0) < 0) {
                    // 忽略
                } else if (Double.compare(weight, 44.09) < 0 || Double.compare(weight, 2200) > 0) {
                    Toast.makeText(activity.getApplicationContext(), R.string.rp_weight_invalid, Toast.LENGTH_SHORT).show();
                    // 埋点
                    {
                        EventLogger.trackEvent(activity, "身高体重输入对话框", "点击NEXT", "失败-体重输入不合法");
                        //中间过程步骤：体检单，体重输入，失败-不合法
                        EventLogger.trackEvent(activity, "体检单", "体重输入", "失败-不合法");
                    }
                    return;
                }

                // Unlike weight, height uses the snapshot path: while the fields still show
                // lastHeightText, the stored heightValue is converted instead of re-parsing the
                // fields.
                double heightCm = getCurrentHeight();
                if (Double.compare(heightCm, 0) < 0) {
                    // 忽略
                } else if (Double.compare(heightCm, 20) < 0 ||
                        Double.compare(heightCm, 400) > 0) {
                    Toast.makeText(activity.getApplicationContext(), R.string.rp_height_invalid, Toast.LENGTH_SHORT).show();
                    // 埋点
                    {
                        EventLogger.trackEvent(activity, "身高体重输入对话框", "点击NEXT", "失败-身高输入不合法");
                        //中间过程步骤：体检单，身高输入，失败-不合法
                        EventLogger.trackEvent(activity, "体检单", "身高输入", "失败-不合法");
                    }
                    return;
                }

                //中间过程步骤：体检单，体重输入，成功
                EventLogger.trackEvent(activity, "体检单", "体重输入", "成功");
                //中间过程步骤：体检单，身高输入，成功
                EventLogger.trackEvent(activity, "体检单", "身高输入", "成功");
                //事件：身高体重输入对话框-点击按钮NEXT
                EventLogger.trackEvent(activity, "身高体重输入对话框", "点击NEXT", "成功");
                Analytics.getInstance().logEvent("身高体重输入对话框-点击NEXT");

                // The dialog is dismissed only after the listener has received both values.
                if (listener != null) listener.onConfirm(weight, heightCm);
                dismissSafely();
            }
        });
        updateUnitHighlight();
    }

    /**
     * Any exception from dismiss is printed and swallowed. In that case the dialog may stay on
     * screen.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Takes centimetres and converts them to the current unit. The centimetre layout is shown
     * unless heightUnit is 3, in which case the value is split into whole feet and decimal inches.
     */
    private void setHeightDisplay(double heightCm) {
        heightCmLayout.setVisibility(View.VISIBLE);
        heightInLayout.setVisibility(View.GONE);
        if (heightUnit == 3) {
            heightCmLayout.setVisibility(View.GONE);
            heightInLayout.setVisibility(View.VISIBLE);
            Pair<Integer, Double> fi = UnitConverter.toFeetAndInches(UnitConverter.convertFromCm(heightCm, heightUnit));
            int ft = fi.first;
            double in = fi.second;
            String fs = String.valueOf(ft) + " " + getString(R.string.rp_ft);
            String is = String.valueOf(in) + " " + getString(R.string.rp_in);
            // The two parts are joined with no separator. getCurrentHeight joins the trimmed feet
            // and inch texts the same way, so for example 5 ft and 7.0 in give 5 ft7.0 in in both
            // places.
            lastHeightText = fs + is;
            feetEdit.setText(fs);
            inchesEdit.setText(is);
        } else {
            String cmStr = UnitConverter.formatDecimal(1,
            		UnitConverter.convertFromCm(heightCm, heightUnit)
            ) + " " + getString(R.string.rp_cm);
            heightCmEdit.setText(cmStr);
            lastHeightText = cmStr;
        }
    }

    /**
     * Reads the field as it stands, including any label.
     */
    private double getWeightFromInput() {
        String weightStr = weightEdit.getText().toString().trim();
        return parseWeight(weightStr);
    }

    /**
     * Both the kilogram and the pound labels are removed whatever the selected unit is. Empty or
     * "." counts as 0, and unparsable text such as abc also gives 0, which Next rejects as below
     * 44.09. The number is passed through toPounds with the current weightUnit.
     */
    private double parseWeight(String weightStr) {
        double weight;
        try {
            weightStr = weightStr.replace(getString(R.string.rp_kg), "");
            weightStr = weightStr.replace(getString(R.string.rp_lb), "");
            weightStr = weightStr.trim();
            if (weightStr.equals("") || weightStr.equals(".")) {
                weightStr = "0";
            }
            weight = Double.parseDouble(weightStr);
            return UnitConverter.toPounds(weight, weightUnit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * While the field still shows lastWeightText exactly, the stored weightValue is converted. Any
     * edit makes the text differ, and the field is then parsed instead.
     */
    private double getCurrentWeight() {
        String weightStr = weightEdit.getText().toString().trim();
        if (lastWeightText.compareTo(weightStr) == 0) {
            return UnitConverter.toPounds(weightValue, weightUnit);
        }
        return parseWeight(weightStr);
    }

    /**
     * 0 gives the pound label and any other unit gives the kilogram label.
     */
    private String getUnitLabel(int unit) {
        return unit == 0 ? getString(R.string.rp_lb) : getString(R.string.rp_kg);
    }

    /**
     * Hides the keyboard and clears focus from all four fields. This fires their focus-lost
     * listeners, so labels are put back before the colours change.
     */
    private void updateUnitHighlight() {
        InputMethodManager imm = (InputMethodManager)
        activity.getSystemService(
        		Context.INPUT_METHOD_SERVICE
        );
        imm.hideSoftInputFromWindow(weightEdit.getWindowToken(), 0);
        feetEdit.clearFocus();
        inchesEdit.clearFocus();
        heightCmEdit.clearFocus();
        weightEdit.clearFocus();
        // Weight units other than 0 and 1 leave both weight labels at their current colours.
        switch (weightUnit) {
            case 1:
                weightKgText.setTextColor(Color.parseColor("#FFFFFF"));
                weightKgText.setBackgroundResource(R.drawable.rp_bg_unit_selected);
                weightLbText.setTextColor(Color.parseColor("#979797"));
                weightLbText.setBackgroundResource(R.drawable.rp_bg_unit_un_selected);
                break;
            case 0:
                weightLbText.setTextColor(Color.parseColor("#FFFFFF"));
                weightLbText.setBackgroundResource(R.drawable.rp_bg_unit_selected);
                weightKgText.setTextColor(Color.parseColor("#979797"));
                weightKgText.setBackgroundResource(R.drawable.rp_bg_unit_un_selected);
                break;
        }
        // Units 0 and 2 highlight centimetres, units 3 and 1 highlight inches, and any other value
        // leaves the height labels unchanged.
        switch (heightUnit) {
            case 0:
            case 2:
                heightCmUnitText.setTextColor(Color.parseColor("#FFFFFF"));
                heightCmUnitText.setBackgroundResource(R.drawable.rp_bg_unit_selected);
                heightInUnitText.setTextColor(Color.parseColor("#979797"));
                heightInUnitText.setBackgroundResource(R.drawable.rp_bg_unit_un_selected);
                break;
            case 3:
            case 1:
                heightInUnitText.setTextColor(Color.parseColor("#FFFFFF"));
                heightInUnitText.setBackgroundResource(R.drawable.rp_bg_unit_selected);
                heightCmUnitText.setTextColor(Color.parseColor("#979797"));
                heightCmUnitText.setBackgroundResource(R.drawable.rp_bg_unit_un_selected);
                break;
        }
    }

    /**
     * Reads whichever layout heightUnit selects and strips the label from each field. In feet/inch
     * mode the result is assigned only after both fields parse.
     */
    private double getHeightCmFromInput() {
        double cm = 0;
        try {
            if (heightUnit == 3) {
                String feetStr = feetEdit.getText().toString().trim();
                feetStr = feetStr.replace(getString(R.string.rp_ft), "").trim();
                Integer feet = Integer.parseInt(
                        (feetStr.equals("") || feetStr.equals(".")) ? "0" : feetStr);
                String inchStr = inchesEdit.getText().toString().trim();
                inchStr = inchStr.replace(getString(R.string.rp_in), "").trim();
                Double inches = Double.parseDouble(
                        (inchStr.equals("") || inchStr.equals(".")) ? "0" : inchStr);
                cm = feet * 12 + inches;
            } else {
                String heightStr = heightCmEdit.getText().toString().trim();
                heightStr = heightStr.replace(getString(R.string.rp_cm), "").trim();
                // In inch mode cm holds total inches, not centimetres: 5 ft 7 in gives 5 * 12 + 7
                // = 67, and convertToCm below converts that into centimetres; in cm mode it is
                // already centimetres. A parse failure in either field leaves cm at 0, so the
                // method returns the conversion of 0.
                cm = Double.parseDouble(
                        (heightStr.equals("") || heightStr.equals(".")) ? "0" : heightStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return UnitConverter.convertToCm(cm, heightUnit);
    }

    /**
     * Builds the comparison text the same way setHeightDisplay builds lastHeightText. Editing a
     * field and then restoring the exact same text still counts as unchanged.
     */
    private double getCurrentHeight() {
        String heightStr;
        if (heightUnit == 3) {
            heightStr = feetEdit.getText().toString().trim();
            heightStr += inchesEdit.getText().toString().trim();
        } else {
            heightStr = heightCmEdit.getText().toString().trim();
        }

        if (lastHeightText.compareTo(heightStr) == 0) {
            return UnitConverter.convertToCm(heightValue, heightUnit);
        }
        return getHeightCmFromInput();
    }

    private void initHook() {
    }

    /**
     * Runs when the dialog is cancelled, for example by the back key, and the listener is told
     * through the same onCancel2 callback that the Cancel button uses.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel2();
        }
    }

    @Override
    public void onDestroyView() {
        // After the view is destroyed, no callback reaches the old listener. A recreated dialog
        // has no listener unless configureAll is called again.
        if (listener != null) {
            listener = null;
        }
        super.onDestroyView();
    }
}
