/*
 * Stand-in for the AndroidPicker conversion helper (cn.qqtheme.framework util, decompiled name
 * C0535a), which no registry serves: dp to pixels.
 */
package p017cn.qqtheme.framework.p020c;

import android.content.Context;

public class C0535a {

    public static int m727a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
