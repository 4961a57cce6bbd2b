/*
 * Holds the add-goal button of a list row and forwards its clicks to clickListener, which can be
 * assigned or replaced after the holder is built.
 */
package com.zentaro.noequipment.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;

public class AddGoalViewHolder extends RecyclerView.ViewHolder {
    public TextView addGoalButton;
    public View.OnClickListener clickListener;

    public AddGoalViewHolder(View itemView) {
        super(itemView);
        addGoalButton = itemView.findViewById(R.id.btn_add_goal);
        addGoalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so taps are ignored until clickListener is
                // set.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }
}
