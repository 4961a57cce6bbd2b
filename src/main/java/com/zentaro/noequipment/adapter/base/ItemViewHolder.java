/*
 * Backs a ListView row. get() inflates a new row when there is no convertView and stores the
 * holder as the row's tag. A recycled row then gives back the same holder, with its cached views.
 * getView looks each id up with findViewById only once per row and stores the result in a
 * SparseArray for later binds.
 */
package com.zentaro.noequipment.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Holds a list row and caches the views looked up in it. */
public class ItemViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ItemViewHolder(Context context, ViewGroup parent, int layoutRes) {
        convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        convertView.setTag(this);
    }

    static ItemViewHolder get(Context context, View convertView, ViewGroup parent, int layoutRes) {
        if (convertView == null) {
            return new ItemViewHolder(context, parent, layoutRes);
        }
        // The recycled view must have been made here with its holder as the tag. For such a view
        // layoutRes is ignored, so every row of one list must share a layout.
        return (ItemViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * The id must name a TextView, or the cast fails. The method returns this so that calls can be
     * chained.
     */
    public ItemViewHolder setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }
}
