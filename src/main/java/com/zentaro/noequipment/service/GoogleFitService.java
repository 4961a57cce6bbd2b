/*
 * Stand-in for the Google Fit sync service (Google Play services' fitness API can't be had here).
 * There is no Google account to sign in with, so a sync never goes through: the service posts a
 * "sync failed" notification whose tap broadcasts the retry action to ClickReceiver, and stops.
 */
package com.zentaro.noequipment.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zentaro.noequipment.R;

public class GoogleFitService extends Service {
    public static final String ACTION_RETRY = "com.workouthome.workouthome.googlefit";
    private static final String CHANNEL = "google_fit";
    private static final int NOTIFICATION_ID = 3001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Google Fit", NotificationManager.IMPORTANCE_LOW));
        }
        Intent retry = new Intent(ACTION_RETRY).setPackage(getPackageName());
        PendingIntent tap = PendingIntent.getBroadcast(this, 0, retry, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.google_fit_sync_failed))
                .setContentText(getString(R.string.google_fit_tap_to_retry))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
