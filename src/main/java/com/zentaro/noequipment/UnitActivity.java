/*
 * Settings screen for the weight and height units. Each row opens a single-choice dialog
 * preselected from WorkoutPrefs. A pick writes the unit back and refreshes that row's label from
 * the stored value.
 */
package com.zentaro.noequipment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaro.noequipment.dialog.ListChoiceDialog;
import com.zentaro.noequipment.data.WorkoutPrefs;

public class UnitActivity extends ToolbarActivity implements View.OnClickListener {

    private LinearLayout weightUnitLayout;
    private LinearLayout heightUnitLayout;

    private TextView weightUnitText,heightUnitText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        setupListeners();
        // ToolbarActivity.onCreate already ran setupActionBar if the layout has a toolbar; this
        // second call sets the same title and up arrow.
        setupActionBar();
    }

    public void bindViews() {
        weightUnitLayout = findViewById(R.id.ly_weight_unit);
        heightUnitLayout = findViewById(R.id.ly_height_unit);
        weightUnitText = findViewById(R.id.tv_weight_unit);
        heightUnitText = findViewById(R.id.tv_height_unit);



    }

    public void setupListeners() {
        weightUnitLayout.setOnClickListener(this);
        heightUnitLayout.setOnClickListener(this);

        // Labels are read from the stored preferences here, so they show the saved units when the
        // screen opens.
        weightUnitText.setText(getWeightUnitLabel());
        heightUnitText.setText(getHeightUnitLabel());
    }

    @Override
    public void setupActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.set_units));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, and the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ly_weight_unit) {
            String[] items = new String[]{getString(R.string.lbs).toLowerCase(), getString(R.string.kg_small).toLowerCase()};
            // A stored 0 maps to lbs at index 0; any other stored value preselects kg.
            int selectedIndex = WorkoutPrefs.getWeightUnit(UnitActivity.this) == 0 ? 0 : 1;
            new ListChoiceDialog.Builder(UnitActivity.this)
                    .setTitle(getString(R.string.weight_unit))
                    .setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index is stored as is, so lbs is saved as 0 and kg as 1.
                            if (which == 0 || which == 1) {
                                WorkoutPrefs.setWeightUnit(UnitActivity.this, which);
                            }
                            dialog.dismiss();
                            weightUnitText.setText(getWeightUnitLabel());
                        }
                    })
                    .show();
        } else if (v.getId() == R.id.ly_height_unit) {
            String[] items = new String[]{getString(R.string.cm).toLowerCase(), getString(R.string.in).toLowerCase()};
            // Only a stored 0 preselects cm; any other value, including 3, preselects inches.
            int selectedIndex = WorkoutPrefs.getHeightUnit(UnitActivity.this) == 0 ? 0 : 1;
            new ListChoiceDialog.Builder(UnitActivity.this)
                    .setTitle(getString(R.string.height_unit))
                    .setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Inches are stored as 3, not as the list index 1, so a height unit
                            // set here is 0 or 3; getHeightUnitLabel treats every nonzero value as
                            // inches.
                            if (which == 0) {
                                WorkoutPrefs.setHeightUnit(UnitActivity.this, which);
                            } else if (which == 1) {
                                WorkoutPrefs.setHeightUnit(UnitActivity.this, 3);
                            }
                            dialog.dismiss();
                            heightUnitText.setText(getHeightUnitLabel());
                        }
                    })
                    .show();
        }
    }

    /**
     * The weight label keeps the string's own case, unlike the lowercased dialog items and height
     * label.
     */
    private String getWeightUnitLabel() {
        if (WorkoutPrefs.getWeightUnit(this) == 0) {
            return getString(R.string.lbs);
        }
        return getString(R.string.kg_small);
    }

    private String getHeightUnitLabel() {
        if (WorkoutPrefs.getHeightUnit(this) == 0) {
            return getString(R.string.cm).toLowerCase();
        }
        return getString(R.string.in).toLowerCase();
    }
}
