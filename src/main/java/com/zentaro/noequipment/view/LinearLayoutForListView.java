/*
 * Adds a view for every adapter item as a direct child and sends each child's clicks to an
 * ItemClickListener with the item and position. Items are built only when setAdapter runs, so
 * later adapter changes appear only after setAdapter is called again.
 */
package com.zentaro.noequipment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {

	private BaseAdapter adapter;
	private ItemClickListener itemClickListener;
	private View emptyView;

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		rebuildItems();
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * The empty view's visibility is updated only in rebuildItems, so set it before setAdapter.
	 */
	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	private void rebuildItems() {
		if (adapter != null) {
			if(adapter.getCount() == 0) {
				if(emptyView != null) {
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				if(emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
			}
			
			removeAllViews();
			for (int i = 0; i < adapter.getCount(); i++) {
				// No convert view or parent is passed, so no row view is recycled.
				View view = adapter.getView(i, null, null);
				final int finalI = i;
				// The item and index are captured when the row is built, while the listener is
				// read at click time, so it may be set before or after the adapter.
				final Object item = adapter.getItem(i);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View clicked) {
						if (itemClickListener != null) {
							itemClickListener.onItemClick(clicked, item, finalI);
						}
					}
				});
				addView(view, i);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface ItemClickListener {
		void onItemClick(View view, Object model, int position);
	}
}
