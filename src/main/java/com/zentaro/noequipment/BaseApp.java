/*
 * Installs multidex support and routes uncaught exceptions from threads without their own handler
 * to CrashHandler.
 */
package com.zentaro.noequipment;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.zentaro.noequipment.data.AppState;
import com.zentaro.noequipment.utils.CrashHandler;

public class BaseApp extends MultiDexApplication {
    public static AppState appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }
}
