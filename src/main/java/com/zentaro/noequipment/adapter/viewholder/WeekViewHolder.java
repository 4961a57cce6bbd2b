/*
 * Holds a week progress row: an icon, the current week text, a progress text and line, and a
 * layout for the day views. It only looks these views up; binding and clicks are left to its
 * users.
 */
package com.zentaro.noequipment.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;

public class WeekViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView currentWeekText;
    public final TextView weekProgressText;
    public final View weekProgressLine;
    public final LinearLayout daysLayout;

    public WeekViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.week_icon);
        currentWeekText = view.findViewById(R.id.current_week_text);
        weekProgressText = view.findViewById(R.id.week_progress_text);
        weekProgressLine = view.findViewById(R.id.week_progress_line);
        daysLayout = view.findViewById(R.id.days_layout);
    }
}
