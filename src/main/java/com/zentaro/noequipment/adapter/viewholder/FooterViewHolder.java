/*
 * Footer row holder whose only work is to set the top margin of the card_invisible view to zero.
 */
package com.zentaro.noequipment.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View itemView) {
        super(itemView);
        View cardInvisible = itemView.findViewById(R.id.card_invisible);
        // The cast assumes card_invisible sits in a LinearLayout; other layout params would throw
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cardInvisible.getLayoutParams();
        lp.topMargin = 0;
    }
}
