/*
 * Collects weight, height, gender and birth date on one screen, and on Calculate validates them
 * and saves them through WorkoutPrefs and UserStatsDao before closing with RESULT_OK. onCreate
 * binds views, loads saved values and units, then wires the listeners, which read those loaded
 * fields to fill the inputs. Unfocused fields carry a unit label: touching one strips it for
 * editing and losing focus adds it back. Unit switches read the value under the old unit, flip and
 * save the unit, and show the converted value, caching the shown text so an unedited value is not
 * re-parsed from its rounded form.
 */
package com.zentaro.noequipment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.SharedState;
import com.zentaro.noequipment.data.UserStatsDao;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zj.ui.resultpage.util.EventLogger;
import com.zj.ui.resultpage.util.UnitConverter;
import com.zj.ui.resultpage.util.DatePickerUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class InfoInputActivity extends BaseActivity {
    ImageButton closeButton;

    Button calculateButton;
    private EditText weightInput;
    private RelativeLayout weightUnitKgLayout;
    private TextView weightUnitKg;
    private RelativeLayout weightUnitLbLayout;
    private TextView weightUnitLb;

    private LinearLayout heightCmLayout;
    private EditText heightCmInput;

    private LinearLayout heightInLayout;
    private EditText ftInput;
    private EditText inInput;

    private RelativeLayout heightUnitCmLayout;
    private TextView heightUnitCm;
    private RelativeLayout heightUnitInLayout;
    private TextView heightUnitIn;
    private DatePicker datePicker;
    private TextView genderMaleText;
    private TextView genderFemaleText;
    /**
     * Copy of the stored birth date taken at load time; setupDatePicker falls back to 1 January
     * 1990 when it is 0.
     */
    private long initialBirthDateMillis;
    ImageView weightInputLine;
    ImageView heightCmInputLine;
    ImageView ftInputLine;
    ImageView inInputLine;
    private ScrollView scrollView;
    private RelativeLayout genderMaleLayout;
    private RelativeLayout genderFemaleLayout;
    private View genderLayout;
    private View datePickLayout;
    private View heightLayout;
    /**
     * Text that a weight unit switch last wrote into the weight field. resolveWeightKg compares
     * the field against it to decide whether the cached weightKg can be reused. It starts empty,
     * so an empty field also matches before any switch.
     */
    private String lastWeightText = "";
    /**
     * Same role for height: either the cm text, or the feet text joined to the inch text with no
     * separator, exactly as displayHeight last wrote it.
     */
    private String lastHeightText = "";
    // 0 = cm, 3 = ft/in
    private int heightUnit = 3;
    // 0=lb, 1=kg
    private int weightUnit = 0;
    /**
     * Weight loaded from WorkoutPrefs and recomputed on each weight unit switch; it is shown
     * through UnitConverter.toKilograms with weightUnit.
     */
    private double weightKg;
    /**
     * Height in the active unit: loaded from WorkoutPrefs through convertFromCm, shown through
     * convertToCm, and replaced on each height unit switch by convertFromCm of the resolved value.
     */
    private double heightCm;


    /**
     * Birth date in epoch millis, 0 when none was saved; it is taken from the date picker only
     * when Calculate succeeds.
     */
    protected long birthDate = 0;
    /**
     * 1 highlights male and 2 female, and any other value is drawn as female by
     * updateGenderHighlight. It defaults to 1 when nothing is stored.
     */
    protected int gender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_input);
        // setStatusBarColor exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // bindViews must follow setContentView. loadSavedData must come before initInputListeners,
        // which writes the loaded weight and height into the fields.
        bindViews();
        loadSavedData();
        initInputListeners();
    }

    private void initInputListeners() {
        // Fills the weight field from the loaded weightKg with two decimals and the unit label.
        // lastWeightText is not set here, so the first unit switch re-parses this text.
        weightInput
                .setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(weightKg, weightUnit))
                        + " " + getWeightUnitLabel(weightUnit));
        // The loaded height goes through convertToCm and then displayHeight, which converts again
        // for the active unit and records lastHeightText.
        displayHeight(UnitConverter.convertToCm(heightCm, heightUnit));
        // Selecting the whole prefilled text lets the first keystroke replace it.
        weightInput.setSelection(0, weightInput.getText().length());


        weightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next from the weight field jumps to the cm field or the feet field, depending on
                // heightUnit. The format methods request focus and strip the label. Returning true
                // stops the default focus move.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(heightUnit ==0){
                        formatHeightCmInput();
                    }else {
                        formatFeetInput();
                    }
                    return true;
                }

                return false;
            }
        });

        ftInput
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Next from feet moves to the inch field in the same way, stripping its
                        // label.
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            formatInchesInput();
                            return true;
                        }

                        return false;
                    }
                });

        heightCmInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on a final height field hides the keyboard and clears focus, which fires
                // the focus-loss listeners that re-append unit labels.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboardAndClearFocus();
                    return true;
                }

                return false;
            }
        });

        inInput
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            hideKeyboardAndClearFocus();
                            return true;
                        }

                        return false;
                    }
                });




        // Requests that the soft keyboard be shown when the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        weightInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch re-enters edit mode. Returning false lets the EditText still handle
                // the touch for cursor placement.
                formatWeightInput();
                return false;
            }

        });

        weightInput
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On focus loss the field is dimmed and rewritten from readWeightKg with
                        // two decimals plus the label. Text that readWeightKg cannot parse is
                        // formatted from its result of 0.
                        if (!hasFocus) {
                            weightInputLine.setImageResource(R.color.white_38);
                            weightInput
                                    .setTextColor(getResources().getColor(R.color.white_38));
                            weightInput
                                    .setText(UnitConverter.formatDecimal(2,UnitConverter.toKilograms(readWeightKg(), weightUnit))+ " "
                                            + getWeightUnitLabel(weightUnit));
                        }
                    }
                });

        weightUnitKgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the unit actually changes, though the event is logged either way.
                // resolveWeightKg must run before weightUnit changes, because it reads the field
                // under the old unit.
                if (weightUnit != 1) {
                    double pounds = resolveWeightKg();
                    weightUnit = 1;
                    WorkoutPrefs.setWeightUnit(InfoInputActivity.this,
                            weightUnit);
                    // weightKg now holds the number shown under the new unit, and lastWeightText
                    // matches the field. Switching back without editing therefore reuses this
                    // value instead of the two-decimal text.
                    weightKg = UnitConverter.toKilograms(pounds, weightUnit);
                    String text = UnitConverter.formatDecimal(2,weightKg) + " "
                            + getWeightUnitLabel(weightUnit);
                    weightInput.setText(text);
                    lastWeightText = text;
                    updateUnitHighlights();
                }
                EventLogger.trackEvent(InfoInputActivity.this,"结果页卡路里输入界面","切换体重单位","KG");
            }
        });

        weightUnitLbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the kg switch, for unit 0; the same ordering of resolve before
                // flipping applies.
                if (weightUnit != 0) {
                    double pounds = resolveWeightKg();
                    weightUnit = 0;
                    WorkoutPrefs.setWeightUnit(InfoInputActivity.this,
                            weightUnit);
                    weightKg = UnitConverter.toKilograms(pounds, weightUnit);
                    String text = UnitConverter.formatDecimal(2,weightKg)
                            + " " + getWeightUnitLabel(weightUnit);
                    weightInput.setText(text);
                    lastWeightText = text;
                    updateUnitHighlights();
                }
                EventLogger.trackEvent(InfoInputActivity.this,"结果页卡路里输入界面","切换体重单位","LB");
            }
        });

        heightCmInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same edit-mode entry as the weight field; the touch still passes through because
                // false is returned.
                formatHeightCmInput();


                return false;
            }

        });
        heightCmInput
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On focus loss the cm text is re-read through readHeightCm, converted
                        // back with convertFromCm, and shown with one decimal and the cm label.
                        if (!hasFocus) {
                            heightCmInput.setTextColor(getResources().getColor(R.color.white_38));
                            heightCmInputLine.setImageResource(R.color.white_38);
                            double cm = UnitConverter.convertFromCm(readHeightCm(), heightUnit);
                            heightCmInput
                                    .setText(UnitConverter.formatDecimal(1, cm) + " "
                                                    + getString(R.string.rp_cm));
                        }
                    }
                });

        ftInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                formatFeetInput();

                return false;
            }

        });
        ftInput
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            ftInput.setTextColor(getResources().getColor(R.color.white_38));
                            ftInputLine.setImageResource(R.color.white_38);
                            String feet = ftInput.getText().toString().trim();

                            // Empty feet text becomes "0". The label is appended only when it is
                            // absent, so "5" becomes "5 ft", "5 ft" is left alone and "" becomes
                            // "0 ft".
                            if (TextUtils.isEmpty(feet)) {
                                feet = "0";
                            }

                            String appendAfter = getString(R.string.rp_ft);

                            if (!feet.endsWith(appendAfter)) {
                                ftInput.setText(feet + " " + appendAfter);
                            }

                        }
                    }
                });

        inInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                formatInchesInput();

                return false;
            }

        });

        inInput
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            inInput.setTextColor(getResources().getColor(R.color.white_38));
                            inInputLine.setImageResource(R.color.white_38);

                            String inch = inInput.getText().toString().trim();

                            // Same rule for inches: "" becomes "0 in" and "7.5" becomes "7.5 in".
                            if (TextUtils.isEmpty(inch)) {
                                inch = "0";
                            }

                            String appendAfter = getString(R.string.rp_in);

                            if (!inch.endsWith(appendAfter)) {
                                inInput.setText(inch + " " + appendAfter);
                            }
                        }
                    }
                });
        heightUnitCmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the current unit at error level on every tap.
                Log.e("----unit---",heightUnit+"");
                // The value is resolved under the old unit before heightUnit flips and is saved.
                // updateUnitHighlights clears focus, which can fire focus-loss rewrites.
                // displayHeight must run after the flip, because it branches on heightUnit to pick
                // the visible layout.
                if (heightUnit != 0) {
                    double cm = resolveHeightCm();
                    heightUnit = 0;
                    WorkoutPrefs.setHeightUnit(InfoInputActivity.this,
                            heightUnit);
                    updateUnitHighlights();
                    displayHeight(cm);
                    // Caches the converted value so resolveHeightCm can reuse it while the text
                    // still equals lastHeightText.
                    heightCm = UnitConverter
                            .convertFromCm(cm, heightUnit);
                }
                EventLogger.trackEvent(InfoInputActivity.this,"结果页卡路里输入界面","切换身高单位","CM");
            }
        });

        heightUnitInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("----unit---",heightUnit+"");
                // Mirror of the cm switch, for unit 3 (ft/in), with the same resolve-then-flip
                // order.
                if (heightUnit != 3) {
                    double cm = resolveHeightCm();
                    heightUnit = 3;
                    WorkoutPrefs.setHeightUnit(InfoInputActivity.this,
                            heightUnit);
                    updateUnitHighlights();
                    displayHeight(cm);
                    heightCm = UnitConverter
                            .convertFromCm(cm, heightUnit);
                }
                EventLogger.trackEvent(InfoInputActivity.this,"结果页卡路里输入界面","切换身高单位","IN");
            }
        });


        // Draws the initial highlights for the loaded units. It also clears focus, so any field
        // holding focus gets its focus-loss formatting at start.
        updateUnitHighlights();
        setupDatePicker();
        setupGenderButtons();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close writes nothing to prefs and clears SharedState isReady, yet still returns
                // RESULT_OK.
                SharedState.getInstance().isReady = false;
                EventLogger.trackEvent(InfoInputActivity.this,"结果页卡路里输入界面","点击关闭","界面Close");
                setResult(RESULT_OK);
                finish();
            }
        });

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // readWeightKg yields 0 for empty, "." or unparsable text, and 0 skips the range
                // check.
                double weight = readWeightKg();
                // an empty weight (0) is allowed, as it is for the height
                if(Double.compare(weight, 0) > 0 && (Double.compare(weight,44.09) < 0 || Double.compare(weight,2200) > 0)) {
                    Toast.makeText(InfoInputActivity.this.getApplicationContext(), R.string.rp_weight_invalid,Toast.LENGTH_SHORT).show();
                    EventLogger.trackEvent(InfoInputActivity.this,"结果页卡路里输入界面","点击Calcluate","失败-体重输入不合法");
                    return;
                }

                // Height uses readHeightCm's converted value with bounds 20 and 400; the 0 from an
                // empty field passes.
                double height = readHeightCm();
                if(Double.compare(height, 0) > 0 && ( Double.compare(height,20) < 0 || Double.compare(height,400) > 0)) {
                    Toast.makeText(InfoInputActivity.this.getApplicationContext(),R.string.rp_height_invalid,Toast.LENGTH_SHORT).show();
                    EventLogger.trackEvent(InfoInputActivity.this,"结果页卡路里输入界面","点击Calcluate","失败-身高输入不合法");
                    return;
                }

                // Saving happens only after both checks pass. Prefs receive floats, while the
                // daily record gets the doubles keyed by today's start-of-day millis from
                // DateUtil.
                WorkoutPrefs.setLastInputWeight(
                        InfoInputActivity.this, (float) weight);
                WorkoutPrefs.setLastInputHeight(
                        InfoInputActivity.this, (float) height);
                UserStatsDao.saveWeightAndHeight(InfoInputActivity.this, DateUtil.startOfDayMillis(System.currentTimeMillis()), weight, height);
                // Gender and birth date use the same raw keys that loadSavedData reads. The picker
                // date is read only here, which is why the picker's change listener does nothing.
                WorkoutPrefs.putInt2(InfoInputActivity.this, "user_gender", gender);
                birthDate = getBirthDateMillis();
                WorkoutPrefs.putLong2(InfoInputActivity.this, "user_birth_date", birthDate);
                setResult(RESULT_OK);
                // These events only record whether a weight and a height were entered; a value of
                // zero counts as not entered.
                if ( Double.compare(weight, 0) == 0) {
                    EventLogger.trackEvent(InfoInputActivity.this,"结果页卡路里输入界面","点击Calcluate输入体重","没输入体重");

                }else{
                    EventLogger.trackEvent(InfoInputActivity.this,"结果页卡路里输入界面","点击Calcluate输入体重","输入了体重");
                }
                if ( Double.compare(height, 0) == 0) {
                    EventLogger.trackEvent(InfoInputActivity.this,"结果页卡路里输入界面","点击Calcluate输入身高","没输入身高");

                }else{
                    EventLogger.trackEvent(InfoInputActivity.this,"结果页卡路里输入界面","点击Calcluate输入身高","输入了身高");
                }
                EventLogger.trackEvent(InfoInputActivity.this,"结果页卡路里输入界面","点击Calcluate","成功");

                finish();
            }
        });
    }

    /**
     * Edit mode for inches: focus, brighten, strip the label and normalize the number. For example
     * "7.50 in" becomes "7.5" and "0 in" becomes empty so typing starts fresh. Text that is "",
     * "." or unparsable is left as it is, label included. The cursor then moves to the end.
     */
    private void formatInchesInput() {
        inInput.requestFocus();
        inInput.setTextColor(getResources().getColor(R.color.white));
        inInputLine.setImageResource(R.color.white);

        if (null != inInput.getText()) {
            String inchesValue = inInput.getText().toString().trim();
            inchesValue = inchesValue.replace(getString(R.string.rp_in), "")
                    .trim();

            if (!inchesValue.equals("") && !inchesValue.equals(".")) {
                try {
                    Double inchesD = Double.parseDouble(inchesValue);

                    if (inchesD == 0) {
                        inInput.setText("");
                    } else {
                        inInput.setText(String.valueOf(inchesD));
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            inInput.setSelection(inInput.getText().toString().length());
        }
    }

    /**
     * Feet counterpart, parsed as an int. "5 ft" becomes "5" and "0 ft" becomes empty, but "5.5
     * ft" fails Integer.parseInt and keeps its text with the label.
     */
    private void formatFeetInput() {
        ftInput.requestFocus();
        ftInput.setTextColor(getResources().getColor(R.color.white));
        ftInputLine.setImageResource(R.color.white);

        if (null != ftInput.getText()) {
            String feetValue = ftInput.getText().toString().trim();

            feetValue = feetValue.replace(getString(R.string.rp_ft), "").trim();

            if (!feetValue.equals("") && !feetValue.equals(".")) {
                try {
                    Integer feetI = Integer.parseInt(feetValue);
                    if (feetI == 0) {
                        ftInput.setText("");
                    } else {
                        ftInput.setText(String.valueOf(feetI));
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            ftInput.setSelection(ftInput.getText().toString().length());

        }
    }

    /**
     * Goes through readHeightCm rather than a direct parse, so it shows convertToCm of the typed
     * number under heightUnit as a raw double. A result of 0, including from unparsable text,
     * clears the field.
     */
    private void formatHeightCmInput() {
        heightCmInput.requestFocus();
        heightCmInput.setTextColor(getResources().getColor(R.color.white));
        heightCmInputLine.setImageResource(R.color.white);
        double cmValue = readHeightCm();

        if (cmValue == 0) {
            heightCmInput.setText("");
        } else {
            heightCmInput.setText(String.valueOf(cmValue));
        }

        heightCmInput.setSelection(heightCmInput.getText().toString().length());
    }

    /**
     * Reads through readWeightKg, converts back with toKilograms, and shows two decimals without a
     * label; 0 clears the field. Unlike the height methods it requests the keyboard explicitly and
     * does not move the cursor.
     */
    private void formatWeightInput() {
        weightInput.requestFocus();
        weightInputLine.setImageResource(R.color.white);
        weightInput.setTextColor(getResources().getColor(R.color.white));
        double pounds = readWeightKg();

        if (pounds == 0) {
            weightInput.setText("");
        } else {
            weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(pounds,weightUnit)));
        }
        InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(weightInput, 0);
    }

    /**
     * Pulls both units, the last weight and height, gender (default 1) and birth date (default 0)
     * from WorkoutPrefs.
     */
    private void loadSavedData() {
        weightUnit = WorkoutPrefs.getWeightUnit(this);
        weightKg = WorkoutPrefs.getLastInputWeight(this);
        // Stored in cm; held in the active unit, as after a unit switch.
        heightCm = UnitConverter.convertFromCm(WorkoutPrefs.getLastInputHeight(this), WorkoutPrefs.getHeightUnit(this));
        heightUnit = WorkoutPrefs.getHeightUnit(this);
        gender = WorkoutPrefs.getInt2(this, "user_gender", 1);
        birthDate = WorkoutPrefs.getLong2(this, "user_birth_date", 0L);
        initialBirthDateMillis = birthDate;
    }


    /**
     * Each cast assumes the view type used in activity_info_input. Every later method relies on
     * these fields being set.
     */
    private void bindViews() {
        closeButton = findViewById(R.id.button_close);
        calculateButton = findViewById(R.id.button_calculate);
        weightInput = findViewById(R.id.weight);
        weightUnitKgLayout = findViewById(R.id.weight_unit_kg_layout);
        weightUnitKg = findViewById(R.id.weight_unit_kg);
        weightUnitLbLayout = findViewById(R.id.weight_unit_lb_layout);
        weightUnitLb = findViewById(R.id.weight_unit_lb);

        heightCmLayout = findViewById(R.id.height_cm_layout);
        heightCmInput = findViewById(R.id.height);

        heightInLayout = findViewById(R.id.height_in_layout);
        ftInput = findViewById(R.id.ft);
        inInput = findViewById(R.id.in);

        heightUnitCmLayout = findViewById(R.id.height_unit_cm_layout);
        heightUnitCm = findViewById(R.id.height_unit_cm);
        heightUnitInLayout = findViewById(R.id.height_unit_in_layout);
        heightUnitIn = findViewById(R.id.height_unit_in);
        datePicker = findViewById(R.id.date_pick);

        genderMaleText = findViewById(R.id.gender_male);
        genderFemaleText = findViewById(R.id.gender_female);
        weightInputLine = findViewById(R.id.weight_input_line);
        heightCmInputLine = findViewById(R.id.cm_input_line);
        ftInputLine = findViewById(R.id.ft_input_line);
        inInputLine = findViewById(R.id.in_input_line);
        scrollView = findViewById(R.id.scrollView);
        genderMaleLayout = findViewById(R.id.gender_male_layout);
        genderFemaleLayout = findViewById(R.id.gender_female_layout);
        genderLayout = findViewById(R.id.gender_layout);
        datePickLayout = findViewById(R.id.date_pick_layout);
        heightLayout = findViewById(R.id.height_layout);
    }

    /**
     * Every exit path calls finish, so close, back and Calculate all get the slide-down animation.
     * overridePendingTransition must come right after super.finish to apply to this exit.
     */
    @Override
    public void finish() {

        super.finish();

        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    /**
     * 0 gives the lb label; any other value, including 1, gives kg.
     */
    private String getWeightUnitLabel(int weight) {
        int resId = weight == 0 ? R.string.rp_lb : R.string.rp_kg;

        return getString(resId);
    }

   /**
    * Shows the cm layout by default, and the ft/in layout only when heightUnit is 3. The argument
    * goes through convertFromCm first. In ft/in mode toFeetAndInches splits it and the inch part
    * is printed raw, so a pair (5, 7.0) shows "5 ft" and "7.0 in" and lastHeightText becomes "5
    * ft7.0 in".
    */
   private void displayHeight(double cm) {

        heightCmLayout.setVisibility(View.VISIBLE);
        heightInLayout.setVisibility(View.GONE);

        // ft/in
        if (heightUnit == 3) {
            heightCmLayout.setVisibility(View.GONE);
            heightInLayout.setVisibility(View.VISIBLE);

            cm = UnitConverter.convertFromCm(cm, heightUnit);

            Pair<Integer, Double> p = UnitConverter
                    .toFeetAndInches(cm);
            int f = p.first;
            double i = p.second;
            String feetText = String.valueOf(f) + " "
                    + getString(R.string.rp_ft);
            String inchText = String.valueOf(i) + " "
                    + getString(R.string.rp_in);

            lastHeightText = feetText + inchText;
            ftInput.setText(feetText);
            inInput.setText(inchText);
        } else {
            cm = UnitConverter.convertFromCm(cm, heightUnit);

            String text = UnitConverter.formatDecimal(1,cm) + " "
                    + getString(R.string.rp_cm);

            heightCmInput.setText(text);
            lastHeightText = text;
        }

    }

    /**
     * Parses the field's current text under the current weightUnit, as parseWeight does.
     */
    private double readWeightKg() {
        String weightText = weightInput.getText().toString().trim();
        return parseWeight(weightText);
    }


    /**
     * Strips both labels, treats "" and "." as 0, parses a double and passes it through toPounds
     * with weightUnit. For example "70.5 kg" parses to 70.5 first. Unparsable text such as "7a" is
     * logged and gives 0. Call it only while weightUnit still describes the text.
     */
    private double parseWeight(String weightText) {
        try {
            String kg = getString(R.string.rp_kg);

            String lb = getString(R.string.rp_lb);

            weightText = weightText.replace(kg, "").replace(lb, "");
            weightText = weightText.trim();

            if (weightText.equals("") || weightText.equals(".")) {
                weightText = "0";
            }

            double weight = Double.parseDouble(weightText);

            return UnitConverter.toPounds(weight,weightUnit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }
    /**
     * While the field equals lastWeightText, returns the cached weightKg through the same toPounds
     * conversion; otherwise it parses the field. This avoids re-reading a value rounded to two
     * decimals.
     */
    private double resolveWeightKg() {
        String currentText = weightInput.getText().toString().trim();
        if (lastWeightText.compareTo(currentText) == 0) {
            return UnitConverter.toPounds(weightKg,weightUnit);
        }
        return parseWeight(currentText);
    }

    /**
     * Hides the keyboard and clears focus first, so a field being edited is committed by its
     * focus-loss listener. Height codes 2 and 1 are drawn like 0 and 3. Values outside the listed
     * cases leave the colors unchanged.
     */
    private void updateUnitHighlights() {
        hideKeyboardAndClearFocus();

        switch (weightUnit) {
            case 0:// lb
                weightUnitLb.setTextColor(getResources().getColor(R.color.colorPrimary));
                weightUnitLb.setBackgroundColor(getResources().getColor(R.color.white));

                weightUnitKg.setTextColor(getResources().getColor(R.color.white_50));
                weightUnitKg.setBackgroundColor(getResources().getColor(R.color.white_30));
                break;
            case 1:// kg
                weightUnitKg.setTextColor(getResources().getColor(R.color.colorPrimary));
                weightUnitKg.setBackgroundColor(getResources().getColor(R.color.white));

                weightUnitLb.setTextColor(getResources().getColor(R.color.white_50));
                weightUnitLb.setBackgroundColor(getResources().getColor(R.color.white_30));
                break;
        }

        switch (heightUnit) {
            case 0:
            case 2:// cm
                heightUnitCm.setTextColor(getResources().getColor(R.color.colorPrimary));
                heightUnitCm.setBackgroundColor(getResources().getColor(R.color.white));

                heightUnitIn.setTextColor(getResources().getColor(R.color.white_50));
                heightUnitIn.setBackgroundColor(getResources().getColor(R.color.white_30));
                break;
            case 1:
            case 3:// in
                heightUnitIn.setTextColor(getResources().getColor(R.color.colorPrimary));
                heightUnitIn.setBackgroundColor(getResources().getColor(R.color.white));
                heightUnitCm.setTextColor(getResources().getColor(R.color.white_50));
                heightUnitCm.setBackgroundColor(getResources().getColor(R.color.white_30));
                break;
        }
    }
    /**
     * Returns convertToCm of the typed height. In ft/in mode feet may be decimal, so "5 ft"
     * and "7.5 in" give 5*12+7.5 = 67.5 before conversion. Empty or "." parts count as 0. Any
     * parse failure, such as "5a" feet, leaves the whole result at 0, even when the inches were
     * valid.
     */
    private double readHeightCm() {
        double result = 0.0;

        try {
            if (heightUnit == 3) {
                String feetStr = ftInput.getText().toString().trim();
                String feetText = feetStr.replace(getString(R.string.rp_ft), "").trim();
                String inchesStr = inInput.getText().toString().trim();
                String inchesText = inchesStr.replace(getString(R.string.rp_in), "").trim();

                if (feetText.equals("") || feetText.equals(".")) {
                    feetText = "0";
                }

                double feet = Double.parseDouble(feetText);

                if (inchesText.equals("") || inchesText.equals(".")) {
                    inchesText = "0";
                }

                double inches = Double.parseDouble(inchesText);
                result = feet * 12 + inches;

            } else {
                String heightCm = heightCmInput.getText().toString().trim()
                        .replace(getString(R.string.rp_cm), "").trim();

                if (heightCm.equals("") || heightCm.equals(".")) {
                    heightCm = "0";
                }

                result = Double.parseDouble(heightCm);
            }


        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return UnitConverter.convertToCm(result, heightUnit);
    }

    /**
     * Works like resolveWeightKg. In ft/in mode it joins the trimmed feet and inch texts, matching
     * how displayHeight builds lastHeightText. Any edit breaks the match and readHeightCm runs.
     */
    private double resolveHeightCm() {
        String currentTextStr = heightUnit == 3 ? (ftInput.getText().toString()
                .trim() + inInput.getText().toString().trim())
                : heightCmInput.getText().toString().trim();
        if (lastHeightText.compareTo(currentTextStr) == 0) {
            return UnitConverter.convertToCm(heightCm,heightUnit);
        }
        return readHeightCm();
    }

    /**
     * Turning off restore from the parent's saved state lets init alone set the date. With no
     * stored birth date it shows 1 January 1990 at local midnight. The divider and style helpers
     * run only from API 11.
     */
    private void setupDatePicker() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            datePicker.setSaveFromParentEnabled(false);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1990);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long initialDate = initialBirthDateMillis == 0 ? calendar.getTimeInMillis() : initialBirthDateMillis;
        // A birth date that ProfileDialog stored as midnight UTC is read back in UTC.
        if (initialBirthDateMillis != 0 && initialBirthDateMillis % 86400000L == 0) {
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        calendar.setTimeInMillis(initialDate);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    }
                });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            DatePickerUtils.setDividerDrawable(this, datePicker,R.drawable.time_picker_divider_white);
            DatePickerUtils.hideSpinnerHighlight(datePicker);
            DatePickerUtils.styleDatePicker(this, datePicker);
        }
    }

    /**
     * The keyboard is hidden only when the selection changes, while the event and the highlight
     * refresh happen on every tap. The final call draws the loaded gender.
     */
    private void setupGenderButtons() {
        genderMaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gender != 1) {
                    hideKeyboardAndClearFocus();
                }
                EventLogger.trackEvent(InfoInputActivity.this,"性别出生年月输入对话框","点击性别","MALE");

                gender = 1;
                updateGenderHighlight();
            }
        });
        genderFemaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gender != 2) {
                    hideKeyboardAndClearFocus();
                }
                EventLogger.trackEvent(InfoInputActivity.this,"性别出生年月输入对话框","点击性别","FEMALE");
                gender = 2;
                updateGenderHighlight();
            }
        });
        updateGenderHighlight();
    }

    private void updateGenderHighlight() {
        if (gender == 1) {
            genderMaleText.setTextColor(getResources().getColor(R.color.colorPrimary));
            genderMaleText.setBackgroundColor(getResources().getColor(R.color.white));
            genderFemaleText.setTextColor(getResources().getColor(R.color.white_50));
            genderFemaleText.setBackgroundColor(getResources().getColor(R.color.white_30));
        } else {
            genderFemaleText.setTextColor(getResources().getColor(R.color.colorPrimary));
            genderFemaleText.setBackgroundColor(getResources().getColor(R.color.white));
            genderMaleText.setTextColor(getResources().getColor(R.color.white_50));
            genderMaleText.setBackgroundColor(getResources().getColor(R.color.white_30));
        }
    }

    /**
     * weightInput's window token hides the keyboard for the whole window. Clearing focus fires the
     * focus-loss listener of whichever field had focus, which re-adds its label.
     */
    private void hideKeyboardAndClearFocus() {
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
        ftInput.clearFocus();
        inInput.clearFocus();
        heightCmInput.clearFocus();
        weightInput.clearFocus();
    }

    /**
     * Builds local midnight of the picked date, so a given date always yields the same millis in
     * one time zone.
     */
    private long getBirthDateMillis() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, datePicker.getYear());
        cal.set(Calendar.MONTH, datePicker.getMonth());
        cal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Back acts like Close, returning RESULT_OK without saving, but it leaves SharedState.isReady
     * untouched. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                EventLogger.trackEvent(InfoInputActivity.this,"结果页卡路里输入界面","点击关闭","硬件返回");
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * This name is also the category string used by most events logged here.
     */
    @Override
    public String getPageName() {
        return "结果页卡路里输入界面";
    }

}
