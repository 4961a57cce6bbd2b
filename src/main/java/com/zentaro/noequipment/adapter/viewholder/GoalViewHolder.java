/*
 * Holds a weekly goal row and routes two separate taps to two listeners: the edit area goes to
 * editClickListener and the week goal layout goes to goalClickListener. Both listeners are read
 * when the tap happens, so they may be assigned after construction.
 */
package com.zentaro.noequipment.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;

public class GoalViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout weekGoalLayout;
    public final TextView completeText;
    public final TextView totalDaysText;

    public View.OnClickListener editClickListener;
    public View.OnClickListener goalClickListener;

    public GoalViewHolder(View view) {
        super(view);
        weekGoalLayout = view.findViewById(R.id.ly_week_goal);
        completeText = view.findViewById(R.id.tv_complete);
        totalDaysText = view.findViewById(R.id.tv_total_days);
        // The edit view is not kept in a field; only its click wiring is needed.
        view.findViewById(R.id.ly_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null editClickListener makes the tap a no-op rather than a crash.
                if (editClickListener != null) {
                    editClickListener.onClick(v);
                }
            }
        });
        weekGoalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goalClickListener != null) {
                    goalClickListener.onClick(v);
                }
            }
        });
    }
}
