/*
 * Handles one broadcast action with a stored flag that defaults to true: while it is set, the flag
 * is cleared and GoogleFitService is started; otherwise the flag is set again, so the first, third
 * and fifth matching broadcasts start the service.
 */
package com.zentaro.noequipment.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentaro.noequipment.data.WorkoutPrefs;

public class ClickReceiver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action do nothing.
        if(action.equals("com.workouthome.workouthome.googlefit")){
            // Toggle the retry flag: start the sync service on one click, re-arm it on the next
            if( WorkoutPrefs.getBoolean2(context, "google_fit_retry_tag",true)){
                WorkoutPrefs.putBoolean2(context, "google_fit_retry_tag",false);
                Intent i = new Intent(context,GoogleFitService.class);
                context.startService(i);
            }else{
                WorkoutPrefs.putBoolean2(context, "google_fit_retry_tag",true);
            }


        }

    }
}
