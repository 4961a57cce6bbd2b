/*
 * Stand-in for the ad library com.obrobex.baseadlib (a vendor library that can't be had here):
 * one ad source of a request: its network code and class-name extension.
 */
package com.obrobex.baseadlib.p140a;

public class C4219c {
    private final String type;
    private final String classExt;

    public C4219c(String type, String classExt) {
        this.type = type;
        this.classExt = classExt;
    }

    public String mo19407a() {
        return type;
    }

    public String mo19409c() {
        return classExt;
    }
}
