/*
 * Stand-in for the AndroidPicker picker base (cn.qqtheme.framework, decompiled name C0529b),
 * which no registry serves: only the listener type callers name.
 */
package p017cn.qqtheme.framework.p018a;

public class C0529b {

    /** Picker listener with no required callbacks. */
    public static abstract class AbstractC0530a {
    }
}
