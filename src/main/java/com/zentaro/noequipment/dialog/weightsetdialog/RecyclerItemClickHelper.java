/*
 * Adds item click and long-click handling to a RecyclerView and stores one helper per RecyclerView
 * in a view tag, so getOrCreate returns the same instance. As each child view attaches to the
 * window, it gets shared handlers. Those handlers look up the child's adapter position and pass
 * it, with the RecyclerView and the view, to the registered listener. Handlers are installed only
 * at attach time, so children already attached when a listener is first set get none until they
 * attach again.
 */
package com.zentaro.noequipment.dialog.weightsetdialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;

public class RecyclerItemClickHelper {

    /**
     * RecyclerView 的 item 事件监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;

    /**
     * A single instance serves every item view. getAdapterPosition can return NO_POSITION while
     * the adapter has pending updates.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(recyclerView,
                        recyclerView.getChildViewHolder(view).getAdapterPosition(),
                        view);
            }
        }
    };


    private RecyclerItemClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets getOrCreate find this helper later, so repeated calls never register a
        // second attach listener.
        recyclerView.setTag(R.id.recycler_item_click_helper_tag_id, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * 获取或创建RecyclerViewItemClickHelper
     */
    public static RecyclerItemClickHelper getOrCreate(RecyclerView recyclerView) {
        RecyclerItemClickHelper helper =
                (RecyclerItemClickHelper) recyclerView.getTag(R.id.recycler_item_click_helper_tag_id);
        if (helper == null) {
            helper = new RecyclerItemClickHelper(recyclerView);
        }

        return helper;
    }

    /**
     * Returns this so the call can be chained after getOrCreate.
     */
    public RecyclerItemClickHelper setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // A handler is set only when its listener exists, so views keep their default
                    // behavior for any event without a listener.
                    if (itemClickListener != null) {
                        view.setOnClickListener(clickListener);
                    }
                    if (itemLongClickListener != null) {
                        view.setOnLongClickListener(longClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {

                }
            };

    /**
     * RecyclerView 的 item 长按事件监听接口
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View view);
    }

    private OnItemLongClickListener itemLongClickListener;

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener == null) {
                // Returning false marks the long press as not consumed.
                return false;
            }
            return itemLongClickListener.onItemLongClick(recyclerView,
                    recyclerView.getChildViewHolder(view).getAdapterPosition(),
                    view);
        }
    };


}
