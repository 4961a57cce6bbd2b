/*
 * Sends event strings to the Crashlytics log through reflection, using a lazily created shared
 * instance. logEvent skips null or empty strings and requires a log handle before making the
 * reflective call. Exceptions at every step are printed, never thrown to the caller.
 */
package com.zj.ui.resultpage.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Analytics {

    public static Analytics instance;

    public Analytics() {

    }

    public static Analytics getInstance() {
        if(instance == null){
            instance = new Analytics();
        }
        return instance;
    }



    public void logEvent(String eventString){
        try {
            // Null and empty strings are dropped before any lookup.
            if(eventString != null && !eventString.equals("")){

                Object handle = getLogHandle();
                if(handle != null){
                    logCrashlyticsLog(eventString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // No log handle is available, so logEvent never reaches Crashlytics.
    private Object getLogHandle() {
        return null;
    }





    private void logCrashlyticsLog(String eventString) {
        try {
            // Reflection means there is no compile-time dependency; if the class is missing, the
            // ClassNotFoundException is caught below.
            Class<?> clazz = Class.forName("com.crashlytics.android.Crashlytics");
            Method method = clazz.getMethod("log", String.class);
            // The receiver is null because log is called as a static method.
            method.invoke(null, eventString);
        }
        catch (NoSuchMethodException exception){
            exception.printStackTrace();
        }
        catch (IllegalAccessException exception){
            exception.printStackTrace();
        }
        catch (InvocationTargetException exception){
            exception.printStackTrace();
        }catch (ClassNotFoundException exception1){
            exception1.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



}
