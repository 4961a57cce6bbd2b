/*
 * Holds a spacer row; it looks up no views and handles no clicks.
 */
package com.zentaro.noequipment.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceViewHolder extends RecyclerView.ViewHolder {
    public SpaceViewHolder(View itemView) {
        super(itemView);
    }
}
