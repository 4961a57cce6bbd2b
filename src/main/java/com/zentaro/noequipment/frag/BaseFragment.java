/*
 * Base for the app's fragments. It logs each lifecycle step to AnalyticsTracker, tagged with the
 * name each subclass returns from getFragmentName, and records the class name of the fragment
 * being created in SharedState.
 */
package com.zentaro.noequipment.frag;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.SharedState;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.utils.AnalyticsTracker;

public abstract class BaseFragment extends Fragment {

    protected LinearLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().logMessage(getFragmentName()+"-onCreate");
        try {
            // getClass gives the concrete subclass, so the stored name is for example
            // ExerciseInfoFragment; any exception is printed and creation goes on.
            SharedState.getInstance().pendingAdType = this.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves adContainer as it was when either argument is null or the remove_ads flag is set, so
     * callers must allow it to be null.
     */
    public void initAdLayout(Activity activity, View rootView) {

        if (activity == null || rootView == null) {
            return;
        }

        if (!WorkoutPrefs.getBoolean2(activity, "remove_ads", false)) {
            adContainer = rootView.findViewById(R.id.ad_layout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().logMessage(getFragmentName()+"-onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.getInstance().logMessage(getFragmentName()+"-onPause");
    }

    @Override
    public void onStop() {
        Log.e("Fragment","onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.e("Fragment","onDestroy");
        super.onDestroy();
        AnalyticsTracker.getInstance().logMessage(getFragmentName()+"-onDestroy");
    }

    /**
     * Used as the prefix of every lifecycle log message.
     */
    public abstract String getFragmentName();


}
