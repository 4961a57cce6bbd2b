package com.zentaro.noequipment.utils;

import com.zentaro.noequipment.MainActivity;
import com.zentaro.noequipment.SettingActivity;

public class AppManager {
    public static AppManager instance;

    public MainActivity mainActivity;

    public SettingActivity settingActivity;


    /**
     * Creates the shared instance lazily under the class lock. The inner block locks the same
     * monitor again and adds nothing.
     */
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

    /**
     * Fields are cleared after finishing, so a repeated call does nothing. exitHandled is set
     * before finish() runs.
     */
    public void closeActivities() {
        try {
            if (settingActivity != null) {
                settingActivity.finish();
                settingActivity = null;
            }
            if (mainActivity != null) {
                mainActivity.exitHandled = true;
                mainActivity.finish();
                mainActivity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
