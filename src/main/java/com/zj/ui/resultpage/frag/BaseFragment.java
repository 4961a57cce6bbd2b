/*
 * Base fragment that logs an analytics event for create, resume, pause and destroy, each after the
 * superclass call. Every event name is the subclass's getLogTag followed by the lifecycle step.
 */
package com.zj.ui.resultpage.frag;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zj.ui.resultpage.util.Analytics;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().logEvent(getLogTag() + "-onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Analytics.getInstance().logEvent(getLogTag() + "-onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logEvent(getLogTag() + "-onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.getInstance().logEvent(getLogTag() + "-onPause");
    }

    /**
     * Prefix for every lifecycle event. For example, the tag "Result" produces "Result-onResume".
     */
    public abstract String getLogTag();

}
