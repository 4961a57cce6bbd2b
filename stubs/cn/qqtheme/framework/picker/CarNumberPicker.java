/*
 * Stand-in for the AndroidPicker car-number picker (cn.qqtheme.framework), which no registry
 * serves: it keeps its activity and the listener it is given.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class CarNumberPicker extends LinkagePicker {

    private final Activity activity;
    private OnWheelListener listener;

    public CarNumberPicker(Activity activity) {
        this.activity = activity;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.listener = listener;
    }
}
