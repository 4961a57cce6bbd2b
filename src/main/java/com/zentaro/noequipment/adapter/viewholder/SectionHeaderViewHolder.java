/*
 * Holds a section header row with a single title view exposed as titleText for binding; it wires
 * no click handling.
 */
package com.zentaro.noequipment.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;

public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;

    public SectionHeaderViewHolder(View view) {
        super(view);
        titleText = view.findViewById(R.id.title);
    }
}
