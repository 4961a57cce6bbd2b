/*
 * Shows the exercises of one type in a list so the user can pick a replacement for the current
 * action, and hands the picked id back to the calling activity. The type, current action id and
 * current action time come from intent extras. The current action is taken out of the loaded list
 * and put back at row 1 between two blank entries, so the real choices start at row 3. Row clicks
 * record the chosen id and highlight the row through the adapter, and the save button returns that
 * id as the result. Adapter animations are released when the activity is destroyed.
 */
package com.zentaro.noequipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaro.noequipment.adapter.ExerciseListAdapter;
import com.zentaro.noequipment.dialog.weightsetdialog.DensityUtil;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.workout.WorkoutAction;

import java.util.ArrayList;

// ReplaceExerciseActivity 负责动作替换列表展示。
public class ReplaceExerciseActivity extends ToolbarActivity {

    private ListView listView;
    private ExerciseListAdapter adapter;
    private ArrayList<WorkoutAction> exercises;
    private WorkoutAction currentAction;

    private int exerciseType;
    private int currentActionId;
    private int currentActionTime;
    /**
     * Stays -1 until a selectable row is clicked, so saving without a pick returns -1.
     */
    private int selectedActionId = -1;
    private TextView saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setupViews();
    }

    private void bindViews() {
        listView = findViewById(R.id.list);
        saveButton = findViewById(R.id.btn_save);
    }

    private void setupViews() {
        // Missing extras fall back to type 11 and to 0 for both the action id and the time.
        exerciseType = getIntent().getIntExtra("type", 11);
        currentActionId = getIntent().getIntExtra("curr_action_id", 0);
        currentActionTime = getIntent().getIntExtra("curr_action_time", 0);

        exercises = ExerciseUtils.getExercisesByType(this, exerciseType);

        currentAction = new WorkoutAction();
        currentAction.setActionId(currentActionId);
        currentAction.setTime(currentActionTime);
        // This has to run before the three inserts below. Afterwards currentAction itself sits at
        // row 1 with the same id, and the search would find and remove it.
        removeCurrentAction();
        // The first three rows are the header, the current action and a divider
        exercises.add(0, new WorkoutAction());
        // This entry carries only the id and time copied from the intent; every other field keeps
        // the value a fresh WorkoutAction starts with.
        exercises.add(1, currentAction);
        exercises.add(2, new WorkoutAction());

        adapter = new ExerciseListAdapter(this, exercises, ExerciseUtils.getExerciseInfo(exerciseType));
        View dummyView = new View(this);
        // An empty 82dp footer row lets the last exercise scroll clear of the bottom edge of the
        // list.
        dummyView.setLayoutParams(new AbsListView.LayoutParams(1, DensityUtil.dpToPx(this, 82.0F)));
        listView.addFooterView(dummyView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 to 2 are the fixed header, current action and divider. Positions at or
                // past the list size belong to the footer. For example, 10 exercises make a list
                // of 13, so the footer sits at position 13 and is ignored.
                if (position <= 2 || position >= exercises.size()) {
                    return;
                }

                WorkoutAction action = exercises.get(position);
                if (action != null) {
                    selectedActionId = action.getActionId();
                }
                if (adapter != null) {
                    // The adapter is told the list position, not the action id, so the highlight
                    // follows the row that was clicked.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is spelled exactly as the caller reads it. If nothing was picked, the
                // value is -1.
                setResult(RESULT_OK, new Intent().putExtra("replalce_id", selectedActionId));
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This is a linear scan that removes only the first entry whose id matches. Later duplicates
     * stay in the list, and if nothing matches the list is left unchanged.
     */
    private void removeCurrentAction() {
        int actionIndex = -1;
        for (int i = 0; i < exercises.size(); i++) {
            WorkoutAction action = exercises.get(i);
            if (action != null && action.getActionId() == currentActionId) {
                actionIndex = i;
                break;
            }
        }
        if (actionIndex != -1) {
            exercises.remove(actionIndex);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replace_exercise;
    }

    @Override
    public void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.replace_exercise);
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.releaseAnimations();
        }
        super.onDestroy();
    }
}
