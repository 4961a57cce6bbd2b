// Stand-in for MPAndroidChart 2.0.x (modified fork): the fork's chart scroll listener. The chart calls
// onScrollPastStart when the user drags past the start of the data and onScrollPastEnd past its end;
// onAtScrollToValue and onPastScrollToValue are position hooks the app calls itself.
package com.github.mikephil.charting.listener;

public abstract class OnChartScrollListener {
    public abstract void onScrollPastStart();

    public abstract void onScrollPastEnd();

    public abstract void onAtScrollToValue();

    public abstract void onPastScrollToValue();
}
