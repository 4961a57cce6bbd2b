package com.zentaro.noequipment.model;

import android.widget.LinearLayout;

/** A row that holds a native ad's layout. */
public class NativeAdItem extends ListItem {

    private final LinearLayout adLayout;

    public NativeAdItem(LinearLayout adLayout) {
        this.adLayout = adLayout;
    }

    public LinearLayout getAdLayout() {
        return adLayout;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
