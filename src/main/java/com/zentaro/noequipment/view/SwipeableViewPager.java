/*
 * A ViewPager whose touch paging stays off until setSwipeable(true). While off, it neither
 * intercepts nor consumes touches, which leaves them to child views, and it reports that it cannot
 * scroll horizontally.
 */
package com.zentaro.noequipment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipeableViewPager extends ViewPager {

	private boolean swipeEnabled;

	public SwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    /**
     * Returning false while disabled stops views that query scrollability from treating the pager
     * as scrollable.
     */
    public boolean canScrollHorizontally(int direction) {
        return swipeEnabled && super.canScrollHorizontally(direction);
    }

    public void setSwipeable(boolean enabled) {
        swipeEnabled = enabled;
    }
}
