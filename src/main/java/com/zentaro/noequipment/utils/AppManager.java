/*
 * Process-wide holder for the current main and settings activities, whose public fields are set by
 * callers. clearActivities finishes the settings screen first. It then sets the main activity's
 * exitHandled flag before finishing it and drops both references; any exception is only printed.
 */
package com.zentaro.noequipment.utils;

import com.zentaro.noequipment.MainActivity;
import com.zentaro.noequipment.SettingActivity;

public class AppManager {
    public static AppManager instance;

    public MainActivity currentActivity;

    public SettingActivity settingActivity;


    public static AppManager getInstance() {
        synchronized (AppManager.class) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void clearActivities() {
        try {
            if (settingActivity != null) {
                settingActivity.finish();
                settingActivity = null;
            }
            if (currentActivity != null) {
                currentActivity.exitHandled = true;
                currentActivity.finish();
                currentActivity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
