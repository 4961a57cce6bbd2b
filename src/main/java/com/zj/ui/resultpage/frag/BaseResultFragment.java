/*
 * Hosts a result page that shows and edits the user's weight, computes BMI from that weight and a
 * stored height, and records a one-to-five feel-level choice. onCreateView binds the views and
 * then calls, in order, setupData, setupWeightInput, setupViews, setupListeners (which runs
 * setupBindings) and setupExtras. Subclasses fill in the page name, data, bindings and extras, so
 * they must set the weight, height and unit fields in setupData before setupWeightInput reads
 * them. Weight text is parsed back through UnitConverter into the weight field on every edit. BMI
 * is then recomputed, and a header fragment is asked to refresh after a 200 ms delay. Edits made
 * in InputWeightHeightDialog and ProfileDialog come back through the listener callbacks
 * implemented here.
 */
package com.zj.ui.resultpage.frag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zentaro.noequipment.R;
import com.zj.ui.resultpage.dialog.InputWeightHeightDialog;
import com.zj.ui.resultpage.dialog.ProfileDialog;
import com.zj.ui.resultpage.util.Analytics;
import com.zj.ui.resultpage.util.EventLogger;
import com.zj.ui.resultpage.util.BmiPreferences;
import com.zj.ui.resultpage.util.UnitConverter;
import com.zj.ui.resultpage.view.BMIView;

public abstract class BaseResultFragment extends BaseFragment implements InputWeightHeightDialog.WeightHeightListener, ProfileDialog.OnProfileListener {

    /**
     * Set both in onAttach and in onCreateView, and needed before bindViews because the BMIView is
     * constructed with it.
     */
    protected Activity activity;
    protected ViewGroup resultView;
    protected ViewStub syncDataStub;
    protected View bmiLayout;

    private View rootView;
    private EditText weightInput;
    private TextView kgUnitText;
    private TextView lbUnitText;
    private RelativeLayout lbUnitLayout;
    private RelativeLayout kgUnitLayout;
    private TextView bmiSwitch;
    private View bmiEdit;
    private TextView inputHeightHint;
    /**
     * Loaded from BmiPreferences in setupWeightInput, so the initial true only matters until that
     * call.
     */
    private boolean bmiVisible = true;

    private LinearLayout bmiViewLayout;
    private BMIView bmiView;
    protected FrameLayout nativeAdLayout;//广告栏布局
    protected Button feedbackButton;//反馈按钮
    protected RelativeLayout nextButtonLayout;//下一页按钮布局
    protected TextView nextButton;//下一页按钮
    private RadioButton feelLevel0;
    private RadioButton feelLevel1;
    private RadioButton feelLevel2;
    private RadioButton feelLevel3;
    private RadioButton feelLevel4;

    protected RadioGroup feelLevelGroup;

    /**
     * Id of the feel-level button checked after the previous click; -1 means none is checked.
     */
    private int lastCheckedId = -1;
    /**
     * The text written by the last unit switch. readWeightInKg compares the current text against
     * it to decide whether convertedWeight can be reused.
     */
    private String lastWeightText = "";
    /**
     * The unrounded weight in the current display unit, taken from the last unit switch. The text
     * holds the same value rounded to two decimals.
     */
    private double convertedWeight;
    /**
     * The last computed BMI, or 0 when weight or height was not positive.
     */
    private double bmiValue;

    protected View fitInfoLayout;
    protected SwitchCompat itemRadioSwitch;
    protected LinearLayout selfAdLayout;

    /**
     * Maps a feel-level radio button id to 0 through 4, or -1 for any other id, including the -1
     * that RadioGroup reports when nothing is checked.
     */
    public int feelLevelOf(int radioButtonId) {
        if (radioButtonId == R.id.feel_level0) return 0;
        else if (radioButtonId == R.id.feel_level1) return 1;
        else if (radioButtonId == R.id.feel_level2) return 2;
        else if (radioButtonId == R.id.feel_level3) return 3;
        else if (radioButtonId == R.id.feel_level4) return 4;
        return -1;
    }

    // 再次点击已选中的等级时取消选择
    private View.OnClickListener feelLevelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The group has already checked the clicked button when onClick runs. So if that
            // button was also checked before the click, this is a second tap and the selection is
            // cleared. Then getCheckedRadioButtonId returns -1 and lastCheckedId is reset.
            if (lastCheckedId == feelLevelGroup.getCheckedRadioButtonId()) {
                feelLevelGroup.clearCheck();
            }
            lastCheckedId = feelLevelGroup.getCheckedRadioButtonId();
        }
    };


    protected long startTime = 0;
    protected int pendingCount = 0;
    protected int retryCount = 0;

    /**
     * Display unit of weightInput. The text always shows weight in this unit, while parseWeight
     * turns it back through UnitConverter.toPounds.
     */
    protected int weightUnit = 0; // 0:lb; 1:kg;
    /**
     * Holds the value parseWeight produces, which updateBmi treats as pounds. recalcBmi overwrites
     * it on every text change.
     */
    protected double weight = 0.0;
    /**
     * Divided by 100 in updateBmi to get metres, so it is read as centimetres there. Values below
     * 0.001 count as no height.
     */
    protected double height = 0.0;
    /**
     * Only stored and passed to the input dialog; height itself is never converted here.
     */
    protected int heightUnit = 0;
    protected long birthTime =0;
    protected int gender = 0;

    /**
     * Subclasses may override this to inflate a different layout, but it must still contain every
     * id that bindViews looks up.
     */
    public int getLayoutId(){
        return R.layout.rp_fragment_result;
    }

    public void bindViews(View view){
        nextButton = view.findViewById(R.id.tv_btn_next);
        fitInfoLayout = view.findViewById(R.id.fit_info_layout);

        weightInput = view.findViewById(R.id.weight);
        kgUnitLayout = view.findViewById(R.id.weight_unit_kg_layout);
        kgUnitText = view.findViewById(R.id.weight_unit_kg);
        lbUnitLayout = view.findViewById(R.id.weight_unit_lb_layout);
        lbUnitText = view.findViewById(R.id.weight_unit_lb);


        bmiSwitch = view.findViewById(R.id.bmi_switch);
        bmiViewLayout = view.findViewById(R.id.bmi_view_layout);
        // The BMI view is created in code and added to its container, not inflated from the
        // layout.
        bmiView = new BMIView(activity);
        bmiViewLayout.addView(bmiView);

        nativeAdLayout = view.findViewById(R.id.native_ad_layout);
        feedbackButton = view.findViewById(R.id.button_feedback);//反馈按钮
        feelLevelGroup = view.findViewById(R.id.feel_level);
        feelLevel0 = view.findViewById(R.id.feel_level0);
        feelLevel1 = view.findViewById(R.id.feel_level1);
        feelLevel2 = view.findViewById(R.id.feel_level2);
        feelLevel3 = view.findViewById(R.id.feel_level3);
        feelLevel4 = view.findViewById(R.id.feel_level4);
        bmiEdit = view.findViewById(R.id.bmi_edit);
        inputHeightHint = view.findViewById(R.id.input_height_hint);
        nextButtonLayout = view.findViewById(R.id.btn_next);
        bmiLayout = view.findViewById(R.id.bmi_layout);


        resultView = view.findViewById(R.id.result_view);
        itemRadioSwitch = view.findViewById(R.id.item_radio);

        syncDataStub = view.findViewById(R.id.stub_sync_data);
        selfAdLayout = view.findViewById(R.id.ly_self_ad);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = getActivity();

        // The view order below matters: setupWeightInput reads weight data that setupData
        // provides, and setupListeners expects the bindings to exist.
        rootView = inflater.inflate(getLayoutId(), null);
        bindViews(rootView);

        initPage();
        setupViews();
        setupListeners();
        setupExtras();

        return rootView;
    }

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.activity = mActivity;
    }

    /**
     * 初始化页面数据，控件
     */
    private void initPage(){
        // The data must be in place before setupWeightInput formats the initial weight text and
        // computes the first BMI.
        setupData();
        setupWeightInput();
    }
    /**
     * The hooks run in this order from onCreateView: setupData, then setupViews, setupBindings
     * (inside setupListeners) and setupExtras. getPageName labels every analytics event.
     */
    public abstract void setupViews();
    public abstract void setupData();
    public abstract String getPageName();
    public abstract void setupBindings();
    public abstract void setupExtras();

    public void setupListeners(){
        // Keeps the keyboard from opening on its own when the page appears; the weight field's
        // touch listener opens it on demand.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initUi();
        refreshUnitStyle();
        bmiEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.trackEvent(activity, getPageName(), "点击BMI EDIT", "");
                Analytics.getInstance().logEvent(getPageName()+"-点击BMI EDIT");
                showWeightDialog();
            }
        });
        // The hint string is parsed as HTML so it can carry inline markup.
        inputHeightHint.setText(Html.fromHtml(activity.getString(R.string.rp_input_height_hint)));
        inputHeightHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.trackEvent(activity, getPageName(), "点击输入身高", "");
                Analytics.getInstance().logEvent(getPageName()+"-点击输入身高");
                showInputDialog(1);
            }
        });
        // All five buttons share one listener, which keeps lastCheckedId consistent across them.
        feelLevel0.setOnClickListener(feelLevelClickListener);
        feelLevel1.setOnClickListener(feelLevelClickListener);
        feelLevel2.setOnClickListener(feelLevelClickListener);
        feelLevel3.setOnClickListener(feelLevelClickListener);
        feelLevel4.setOnClickListener(feelLevelClickListener);
    }

    public void showInputDialog(final int focusField){
        // The keyboard is hidden first so it does not stay over the dialog. Showing a dialog after
        // the activity has saved its state throws IllegalStateException, which is caught and
        // logged here.
        try{
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
            InputWeightHeightDialog dialog = new InputWeightHeightDialog();
            dialog.setFocusField(focusField);
            // Passes this fragment as the listener, so the dialog's results come back through
            // onConfirm, onWeightUnitChanged and onHeightUnitChanged.
            dialog.configure(weightUnit, readWeightInput(), heightUnit, height, this);
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "InputWeightHeightDialog");
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    public void showWeightDialog(){
        showInputDialog(0);
    }


    /**
     * Writes the initial weight text before attaching the watcher, so that first setText does not
     * trigger recalcBmi or a header refresh.
     */
    public void setupWeightInput(){
        setWeightText(weight);
        weightInput.addTextChangedListener(new WeightTextWatcher());
        // On touch the field is changed to a bare number without a unit label, or emptied when the
        // weight is zero, so the user edits only the number. Returning false lets the EditText
        // still handle the touch itself.
        weightInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                weightInput.requestFocus();
                double weight = readWeightInput();
                if (weight == 0) {
                    weightInput.setText("");
                } else {
                    weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(weight, weightUnit)));
                }
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(weightInput, 0);
                return false;
            }
        });
        weightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves, the value is re-parsed and written back with two decimals and
                // its unit label. For example, a typed "70.456" in kg becomes "70.46" plus the kg
                // label.
                if (!hasFocus) {
                    weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(readWeightInput(), weightUnit)) + " " + getUnitName(weightUnit));
                }
            }
        });
        kgUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts through a common value in the unit that toPounds returns.
                // readWeightInKg is read before weightUnit changes, because parsing depends on the
                // old unit.
                if (weightUnit != 1) {
                    double kg = readWeightInKg();
                    weightUnit = 1;
                    convertedWeight = UnitConverter.toKilograms(kg, weightUnit);
                    String text = UnitConverter.formatDecimal(2, convertedWeight) + " " + getUnitName(weightUnit);
                    weightInput.setText(text);
                    lastWeightText = text;
                    refreshUnitStyle();

                    onKgSelected();
                }
                EventLogger.trackEvent(activity, getPageName(), "体重单位切换", "KG");
                Analytics.getInstance().logEvent(getPageName()+"-体重单位切换-KG");
            }
        });



        lbUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the kg handler. The analytics events below fire even when lb was already
                // selected.
                if (weightUnit != 0) {
                    double kg = readWeightInKg();
                    weightUnit = 0;
                    convertedWeight = UnitConverter.toKilograms(kg, weightUnit);
                    String text = UnitConverter.formatDecimal(2, convertedWeight) + " " + getUnitName(weightUnit);
                    weightInput.setText(text);
                    lastWeightText = text;
                    refreshUnitStyle();

                    onLbSelected();
                }
                EventLogger.trackEvent(activity, getPageName(), "体重单位切换", "LB");
                Analytics.getInstance().logEvent(getPageName()+"-体重单位切换-LB");
            }
        });


        // The range check uses whatever bmiValue holds at this point. With a BMI of 0 (not yet
        // computed) or one from 15 to 40 the block is shown; a BMI of 45 hides it. recalcBmi below
        // calls showBmi again whenever the preference is on and both inputs are positive.
        bmiVisible = BmiPreferences.isShowBmi(activity);
        if (bmiVisible) {
            if (bmiValue == 0.0 || (bmiValue >= 15.0) && (bmiValue <= 40.0)) {
                showBmi();
            } else {
                hideBmi();
            }

        } else {
            hideBmi();
        }

        bmiSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmiVisible) {
                    bmiVisible = false;
                    hideBmi();
                    EventLogger.trackEvent(activity, getPageName(),"点击BMI标题", "隐藏BMI");
                    Analytics.getInstance().logEvent(getPageName()+"-点击BMI标题-隐藏BMI");
                } else {
                    bmiVisible = true;
                    showBmi();
                    EventLogger.trackEvent(activity, getPageName(),"点击BMI标题", "显示BMI");
                    Analytics.getInstance().logEvent(getPageName()+"-点击BMI标题-显示BMI");
                }
                // The toggled state is saved, so the next setupWeightInput starts with the same
                // visibility.
                BmiPreferences.setShowBmi(activity, bmiVisible);
            }
        });

        bmiView.setViewBackGroundColor("#00000000");
        bmiView.setUnitTextColor("#00000000");
        // Called last, after the listeners and view colours are set, so the first BMI draws into a
        // configured view.
        recalcBmi();
        updateBmiVisibility();

    }

    /**
     * Hides the edit control when there is no height, because no BMI can be shown to edit.
     */
    private void updateBmiVisibility() {
        if (isHeightEmpty()) {
            bmiEdit.setVisibility(View.GONE);
        } else {
            bmiEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The argument must be the internal value that parseWeight returns. It is turned back into the
     * display unit and written with the current unit label.
     */
    private void setWeightText(double weight) {
        weightInput.setText((UnitConverter.formatDecimal(2, UnitConverter.toKilograms(weight, weightUnit)) + " " + getUnitName(weightUnit)));
    }

    /**
     * The result depends on weightUnit, so callers that switch units must call this before
     * changing weightUnit.
     */
    public double readWeightInput() {
        return this.parseWeight(weightInput.getText().toString().trim());
    }

    private double parseWeight(String text) {
        try {
            // Strips the unit labels that getUnitName appends, so text such as "70.00" plus the kg
            // label parses as 70.
            text = text.replace(activity.getString(R.string.rp_kg), "").replace(activity.getString(R.string.rp_lb), "").trim();
            // An empty field or a lone decimal point counts as 0 instead of failing to parse.
            double weightResult = Double.parseDouble((text.equals("") || text.equals(".")) ? "0" : text);
            // Any other text that does not parse falls through to the catch and returns 0, which
            // updateBmi treats as no weight.
            weightResult = UnitConverter.toPounds(weightResult, weightUnit);
            return weightResult;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the same kind of value as parseWeight. If the text is still exactly what the last
     * unit switch wrote, it reuses the unrounded convertedWeight, so repeated kg and lb toggles do
     * not add up two-decimal rounding errors.
     */
    private double readWeightInKg() {
        String weightStr = weightInput.getText().toString().trim();
        if (lastWeightText.compareTo(weightStr) == 0) {
            return UnitConverter.toPounds(convertedWeight, weightUnit);
        }

        return parseWeight(weightStr);
    }

    /**
     * Shows the height hint instead of the BMI view while no height is set.
     */
    private void showBmi() {
        bmiSwitch.setText(activity.getString(R.string.rp_hide));
        if (isHeightEmpty()) {
            inputHeightHint.setVisibility(View.VISIBLE);
            bmiViewLayout.setVisibility(View.GONE);
            bmiView.setVisibility(View.GONE);
        } else {
            inputHeightHint.setVisibility(View.GONE);
            bmiViewLayout.setVisibility(View.VISIBLE);
            bmiView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any height below 0.001, including zero and negatives, counts as missing.
     */
    private boolean isHeightEmpty() {
        return Double.compare(getHeight(), 0.001) < 0;
    }

    /**
     * Also hides the height hint, so a hidden BMI section shows only the switch, now labelled
     * "show".
     */
    private void hideBmi() {
        bmiViewLayout.setVisibility(View.GONE);
        bmiView.setVisibility(View.GONE);
        bmiSwitch.setText(activity.getString(R.string.rp_show));
        inputHeightHint.setVisibility(View.GONE);
    }

    /**
     * Unit 0 gets the lb label; every other value gets the kg label.
     */
    private String getUnitName(int unitType) {
        return activity.getString((unitType == 0) ? R.string.rp_lb : R.string.rp_kg);
    }

    /**
     * 延迟200ms通知Header Fragment刷新数据
     */
    private void notifyHeaderDelayed(){
        // The Handler is bound to the calling thread's looper, and each call posts its own
        // runnable. A burst of text changes therefore triggers one header refresh per change, each
        // 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    // The header is found by its fragment tag and only updated while it is added.
                    // Any exception during the refresh is logged and ignored.
                    if(activity != null && activity instanceof AppCompatActivity){
                        Fragment headerFrag = ((AppCompatActivity) activity)
                               .getSupportFragmentManager().findFragmentByTag("BaseResultHeaderFragment");
                        if(headerFrag != null && headerFrag.isAdded() && headerFrag instanceof BaseResultHeaderFragment){
                            ((BaseResultHeaderFragment) headerFrag).updateCalories("From ProfileDialog");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 200);
    }

    /**
     * Also writes the parsed value into the weight field as a side effect, so the field always
     * follows the text.
     */
    private void recalcBmi() {
        updateBmi(weight = readWeightInput(), getHeight());
    }

    /**
     * Neither argument may be zero or negative; otherwise the BMI resets to 0 and the view's
     * visibility is left as it was.
     */
    private void updateBmi(double weightLb, double heightCm) {
        if (weightLb <= 0.0 || heightCm <= 0) {
            bmiValue = 0;
            bmiView.setBMIValue(0.0);
        } else {
            // Divides by the pounds-per-kilogram factor. For example, 154.32 gives about 70 kg,
            // and with 175 cm (1.75 m) the BMI is 70 / 3.0625, about 22.9.
            double weightKg = weightLb / 2.2046226218488;
            double heightM = heightCm / 100.0;
            if (heightM != 0.0) {
                bmiValue = (weightKg / (heightM * heightM));

                bmiView.setBMIValue(bmiValue);
                EventLogger.trackEvent(activity, "体检单","bmi刷新数", "");
            }
            // Re-shown after each successful calculation, so a height entered later replaces the
            // hint with the BMI view.
            if (bmiVisible) {
                showBmi();
            }
        }
    }


    /**
     * Clearing focus fires the weight field's focus listener, which appends the unit label again.
     */
    private void refreshUnitStyle() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
        weightInput.clearFocus();
        // Both labels get white text; the selected unit gets the primary colour background and the
        // other a fixed colour. Any unit other than 0 or 1 leaves the styling unchanged.
        switch (weightUnit) {
            case 0:
                lbUnitText.setTextColor(Color.parseColor("#FFFFFF"));
                lbUnitText.setBackgroundColor(activity.getResources().getColor(R.color.rp_color_primary));
                kgUnitText.setTextColor(Color.parseColor("#FFFFFF"));
                kgUnitText.setBackgroundColor(-4802891);
                break;
            case 1:
                kgUnitText.setTextColor(Color.parseColor("#FFFFFF"));
                kgUnitText.setBackgroundColor(activity.getResources().getColor(R.color.rp_color_primary));
                lbUnitText.setTextColor(Color.parseColor("#FFFFFF"));
                lbUnitText.setBackgroundColor(-4802891);
                break;
        }
    }

    /**
     * initHooks is empty, so this only runs the subclass's setupBindings.
     */
    private void initUi() {
        initHooks();
        setupBindings();
    }

    private void initHooks() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCancel2() {
    }

    /**
     * Chains the dialogs: confirming weight and height opens the profile dialog next.
     */
    @Override
    public void onConfirm(double weight, double height) {
        // A zero or negative value from the dialog keeps the previous weight or height.
        if (Double.compare(weight, 0) > 0) {
            this.weight = weight;
        }
        if (Double.compare(height, 0) > 0) {
            this.height = height;
        }
        refreshUnitStyle();
        // setText fires WeightTextWatcher, which re-parses the two-decimal text into weight and
        // recomputes BMI before the explicit updateBmi call below.
        setWeightText(this.weight);
        updateBmi(this.weight, this.height);
        showProfileDialog();
        updateBmiVisibility();

        notifyHeaderDelayed();

    }

    /**
     * 显示用户信息编辑对话框
     */
    public void showProfileDialog(){
        // Hides the keyboard first. IllegalStateException from showing after the state is saved is
        // caught, as in showInputDialog.
        try{
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
            ProfileDialog profileDialog = new ProfileDialog();
            profileDialog.setProfile(gender, birthTime, this);
            profileDialog.show(((AppCompatActivity)activity).getSupportFragmentManager(), "ProfileDialog");
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }


    /**
     * isHeightEmpty reads the height through this getter, so it is the point a subclass would
     * override to supply the height another way.
     */
    public double getHeight() {
        return height;
    }

    /**
     * Empty hooks that subclasses can override. They run only after a unit-layout click actually
     * changes the unit, not from onWeightUnitChanged.
     */
    public void onKgSelected() {
    }

    public void onLbSelected() {
    }

    /**
     * Unlike the click handlers, this does not refresh lastWeightText or convertedWeight. The next
     * unit-layout click therefore parses the text instead of reusing the cached value.
     */
    @Override
    public void onWeightUnitChanged(int newWeightUnit) {
        if (weightUnit == newWeightUnit)
            return;
        // The weight is read while the old unit is still set, because parsing depends on it. Any
        // value other than 0 or 1 is ignored.
        if (newWeightUnit == 0) {
            double weightLb = this.readWeightInput();
            weightUnit = 0;
            weightInput.setText((UnitConverter.formatDecimal(2, UnitConverter.toKilograms(weightLb, weightUnit)) + " " + getUnitName(weightUnit)));
            refreshUnitStyle();
        } else if (newWeightUnit == 1) {
            double weightLb = this.readWeightInput();
            weightUnit = 1;
            weightInput.setText((UnitConverter.formatDecimal(2, UnitConverter.toKilograms(weightLb, weightUnit)) + " " + getUnitName(weightUnit)));
            refreshUnitStyle();
        }

    }

    @Override
    public void onHeightUnitChanged(int unitHeight) {
        // The value this callback delivers is stored in heightUnit.
        heightUnit = unitHeight;

    }

    /**
     * Called from ProfileDialog. The stored values are passed back to it the next time
     * showProfileDialog opens it.
     */
    @Override
    public void onProfileChanged(int gender, long dateOfBirth) {
        this.gender = gender;
        this.birthTime = dateOfBirth;
        notifyHeaderDelayed();
    }

    /**
     * Reopens the input dialog with focus on the weight field.
     */
    @Override
    public void onEditRequested() {
        showWeightDialog();
    }

    @Override
    public void onProfileSaved() {
        notifyHeaderDelayed();
    }

    /**
     * Every change fires this watcher, including setText calls made by this class. Each one
     * recomputes BMI and schedules a header refresh.
     */
    public class WeightTextWatcher implements TextWatcher {
        WeightTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            recalcBmi();
            notifyHeaderDelayed();

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


}
