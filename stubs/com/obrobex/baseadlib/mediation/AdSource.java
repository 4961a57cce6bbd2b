/*
 * Stand-in for the ad library com.obrobex.baseadlib (a vendor library that can't be had here):
 * one ad source of a request: its network code and class-name extension.
 */
package com.obrobex.baseadlib.mediation;

public class AdSource {
    private final String type;
    private final String classExt;

    public AdSource(String type, String classExt) {
        this.type = type;
        this.classExt = classExt;
    }

    public String getType() {
        return type;
    }

    public String getClassExt() {
        return classExt;
    }
}
