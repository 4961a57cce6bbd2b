/*
 * Holds the in-memory debug mode flag that DebugActivity shows and toggles.
 */
package com.zentaro.noequipment;

public class DebugConfig {
    public static boolean debugMode;
}
