/*
 * Stand-in for an AndroidPicker picker (cn.qqtheme.framework, decompiled name C0527a), which no
 * registry serves: it keeps its activity and the listener it is given.
 */
package p017cn.qqtheme.framework.p018a;

import android.app.Activity;

public class C0527a extends C0529b {

    private final Activity activity;
    private AbstractC0530a listener;

    public C0527a(Activity activity) {
        this.activity = activity;
    }

    public void mo7825a(AbstractC0530a listener) {
        this.listener = listener;
    }
}
