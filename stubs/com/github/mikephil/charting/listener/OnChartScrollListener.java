// Stand-in for MPAndroidChart 2.0.x (modified fork): the fork's chart scroll listener. The chart calls
// mo10726a when the user drags past the start of the data and mo10727b past its end; mo10728c and
// mo10729d are position hooks the app calls itself.
package com.github.mikephil.charting.listener;

public abstract class OnChartScrollListener {
    public abstract void mo10726a();

    public abstract void mo10727b();

    public abstract void mo10728c();

    public abstract void mo10729d();
}
