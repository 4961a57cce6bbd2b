/*
 * Holds a report summary row with values for workouts, time and calories plus two label texts, and
 * forwards taps on the root layout to rootClickListener.
 */
package com.zentaro.noequipment.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;

public class ReportViewHolder extends RecyclerView.ViewHolder {

    public  LinearLayout rootLayout;
    public  TextView workoutsText;
    public  TextView timeText;
    public  TextView caloriesText;
    public  TextView workoutLabelText;
    public  TextView timeLabelText;

    /**
     * Read on each tap, so it can be set or cleared after the holder is built; while null, taps on
     * the root do nothing.
     */
    public View.OnClickListener rootClickListener;

    public ReportViewHolder(View itemView) {
        super(itemView);
        workoutsText = itemView.findViewById(R.id.tv_workouts);
        timeText = itemView.findViewById(R.id.tv_time);
        caloriesText = itemView.findViewById(R.id.tv_calories);
        rootLayout = itemView.findViewById(R.id.ly_root);
        // Only ly_root gets a click handler; the value and label views get none of their own.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootClickListener != null) {
                    rootClickListener.onClick(v);
                }
            }
        });

        workoutLabelText = itemView.findViewById(R.id.tv_workout_text);
        timeLabelText = itemView.findViewById(R.id.tv_time_text);
    }
}
