/*
 * Stand-in for the AndroidPicker linkage picker, CarNumberPicker's base (cn.qqtheme.framework),
 * which no registry serves: only the listener type callers name.
 */
package cn.qqtheme.framework.picker;

public class LinkagePicker {

    /** Picker listener with no required callbacks. */
    public static abstract class OnWheelListener {
    }
}
