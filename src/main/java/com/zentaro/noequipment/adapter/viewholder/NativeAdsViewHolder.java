/*
 * Holds a native ad row and exposes its view_item LinearLayout as itemLayout; the holder adds
 * nothing to it itself.
 */
package com.zentaro.noequipment.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;

public class NativeAdsViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout itemLayout;

    public NativeAdsViewHolder(View view) {
        super(view);
        itemLayout = view.findViewById(R.id.view_item);
    }
}
