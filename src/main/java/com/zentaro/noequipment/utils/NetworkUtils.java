/*
 * Reports whether any Wi-Fi or mobile network is currently connected, using the list of all
 * networks from ConnectivityManager.
 */
package com.zentaro.noequipment.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

  public static boolean isNetworkConnected(Context context) {
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null) {
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
              if (allNetworkInfo != null) {
                  for (int i = 0; i < allNetworkInfo.length; i++) {
                      if (allNetworkInfo[i] != null) {
                          // Other network types, such as Ethernet, are ignored even when
                          // connected; the first connected Wi-Fi or mobile network ends the loop
                          // with true.
                          if ((allNetworkInfo[i].getType() == ConnectivityManager.TYPE_WIFI
                                  || allNetworkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE)
                                  && allNetworkInfo[i].isConnected()) {
                              return true;
                          }
                      }
                  }
              }
      }
    }catch (Exception e){
      // Any failure is logged and treated as no connection.
      Analytics.logError(context,"NetWorkUtils",e,false);
      e.printStackTrace();
    }
    return false;
  }
}
