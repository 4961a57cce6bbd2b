/*
 * Promotes other apps from a JSON array stored under "alone_self_ads" in ExitAdHelper's extra
 * data. Two preference counters drive the rotation: ALONE_SELF_ADS_INDEX picks the entry and
 * ALONE_SELF_ADS_SHOW_COUNT counts its displays. showAloneSelfAds parses the list, skips entries
 * it cannot promote, and inflates the chosen one into a container. A click, a close and every
 * third recordAdDisplay each advance the index. Once the index passes the end of the list, nothing
 * more is shown.
 */
package com.zentaro.noequipment.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.workout.ActionLabels;
import com.obrobex.baseadlib.helper.ExitAdHelper;
import com.obrobex.baseadlib.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfAdsHelper {
    /**
     * Only ever set to true. After the first display, every later call returns true whatever it
     * does itself.
     */
    private static boolean selfAdShown;

    /**
     * Returns the array serialized again as a string. Returns "" when the data is empty, lacks the
     * key or fails to parse.
     */
    public static String getAloneSelfAdsJson(Context context) {
        String json = ExitAdHelper.getExtData(context);
        if (!json.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("alone_self_ads")) {
                    return jsonObject.getJSONArray("alone_self_ads").toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Each entry needs all seven string keys. A JSONException stops parsing but keeps the entries
     * read before it.
     */
    public static ArrayList<ActionLabels> parseAloneSelfAds(Context context) {
        ArrayList<ActionLabels> list = new ArrayList<>();
        String aloneSelfAdsJson = getAloneSelfAdsJson(context);
        if (!TextUtils.isEmpty(aloneSelfAdsJson)) {
            try {
                JSONArray jsonArray = new JSONArray(aloneSelfAdsJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ActionLabels actionLabels = new ActionLabels();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    actionLabels.action = jsonObject.getString("action");
                    actionLabels.coverUrl = jsonObject.getString("app_cover");
                    actionLabels.appDescription = jsonObject.getString("app_des");
                    actionLabels.appName = jsonObject.getString("app_name");
                    actionLabels.marketUrl = jsonObject.getString("market_url");
                    actionLabels.packageName = jsonObject.getString("package");
                    actionLabels.iconUrl = jsonObject.getString("app_icon");
                    list.add(actionLabels);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static boolean showAloneSelfAds(final Context context, final ViewGroup viewGroup) {
        try {
            final ArrayList<ActionLabels> parseAloneSelfAds = parseAloneSelfAds(context);
            if (parseAloneSelfAds != null && parseAloneSelfAds.size() > 0) {
                int adIndex = WorkoutPrefs.getInt2(context, "ALONE_SELF_ADS_INDEX", 0);
                // An index at or past the end means every entry has been used. Only the count is
                // reset and nothing is shown.
                if (adIndex < parseAloneSelfAds.size()) {
                    final ActionLabels actionLabels = parseAloneSelfAds.get(adIndex);
                    if (actionLabels != null) {
                        if (actionLabels.packageName == null || AppUtils.isPackageInstalled(context, actionLabels.packageName)) {
                            // Skip to the next ad when this one has no package or the app is already installed
                            WorkoutPrefs.putInt2(context, "ALONE_SELF_ADS_INDEX", adIndex + 1);
                            WorkoutPrefs.putInt2(context, "ALONE_SELF_ADS_SHOW_COUNT", 0);
                            // The recursive call reparses and tries the next index. It stops when
                            // an entry is shown or the index passes the end, and its result is
                            // ignored in favour of the shared flag.
                            showAloneSelfAds(context, viewGroup);
                        } else {
                            final View inflate = LayoutInflater.from(context).inflate(R.layout.layout_alone_self_ads, null);
                            TextView titleView = inflate.findViewById(R.id.tv_title);
                            TextView descriptionView = inflate.findViewById(R.id.tv_des);
                            ImageView closeButton = inflate.findViewById(R.id.btn_close);
                            ImageView iconView = inflate.findViewById(R.id.iv_icon);
                            // Three known packages use bundled icons, and every other entry loads
                            // its icon URL with Glide.
                            if (TextUtils.equals(actionLabels.packageName, "pedometer.steptracker.calorieburner.stepcounter")) {
                                iconView.setImageResource(R.drawable.icon_step_counter);
                            } else if (TextUtils.equals(actionLabels.packageName, "com.northpark.drinkwater")) {
                                iconView.setImageResource(R.drawable.icon_water);
                            } else if (TextUtils.equals(actionLabels.packageName, "com.eyefilter.nightmode.bluelightfilter")) {
                                iconView.setImageResource(R.drawable.icon_blf);
                            } else {
                                Glide.with(context).load(actionLabels.iconUrl).into(iconView);
                            }
                            UiUtils.setTextOrEmpty(titleView, actionLabels.appName);
                            UiUtils.setTextOrEmpty(descriptionView, actionLabels.appDescription);
                            inflate.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    // Reads the stored index again at click time and increments
                                    // it.
                                    WorkoutPrefs.putInt2(context, "ALONE_SELF_ADS_INDEX", WorkoutPrefs.getInt2(context, "ALONE_SELF_ADS_INDEX", 0) + 1);
                                    WorkoutPrefs.putInt2(context, "ALONE_SELF_ADS_SHOW_COUNT", 0);
                                    if (actionLabels != null) {
                                        try {
                                            // The first attempt is limited to the store package
                                            // "com.android.vending".
                                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(actionLabels.marketUrl));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setPackage("com.android.vending");
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            try {
                                                // The same URL with no package set, so any app that
                                                // handles it can open it.
                                                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(actionLabels.marketUrl));
                                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(browserIntent);
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                        // Hides the whole container, while the close button hides
                                        // only the inflated card.
                                        viewGroup.setVisibility(View.GONE);
                                        if (actionLabels.appDescription != null) {
                                            Analytics.logEvent(context, "独立推广", "点击", actionLabels.packageName);
                                        }
                                    }
                                }
                            });
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    WorkoutPrefs.putInt2(context, "ALONE_SELF_ADS_INDEX", WorkoutPrefs.getInt2(context, "ALONE_SELF_ADS_INDEX", 0) + 1);
                                    WorkoutPrefs.putInt2(context, "ALONE_SELF_ADS_SHOW_COUNT", 0);
                                    inflate.setVisibility(View.GONE);
                                    if (actionLabels != null) {
                                        Analytics.logEvent(context, "独立推广", "点击关闭", actionLabels.packageName);
                                    }
                                }
                            });
                            // With a null container, the card is built but neither shown nor
                            // logged, and the flag stays as it was.
                            if (viewGroup != null) {
                                selfAdShown = true;
                                viewGroup.removeAllViews();
                                viewGroup.setVisibility(View.VISIBLE);
                                viewGroup.addView(inflate);
                                Analytics.logEvent(context, "独立推广", "实际显示", actionLabels.packageName);
                            }
                        }
                        return selfAdShown;
                    }
                } else {
                    WorkoutPrefs.putInt2(context, "ALONE_SELF_ADS_SHOW_COUNT", 0);
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return selfAdShown;
    }

    /**
     * Called for each display. A stored count of 2 becomes 3, which moves the index, for example
     * from 0 to 1, and stores a count of 0.
     */
    public static void recordAdDisplay(Context context) {
        Analytics.logEvent(context, "独立推广", "记录显示", "");
        int showCount = WorkoutPrefs.getInt2(context, "ALONE_SELF_ADS_SHOW_COUNT", 0);
        int adIndex = WorkoutPrefs.getInt2(context, "ALONE_SELF_ADS_INDEX", 0);
        int newShowCount = showCount + 1;
        // After three displays move on to the next ad
        if (newShowCount >= 3) {
            WorkoutPrefs.putInt2(context, "ALONE_SELF_ADS_INDEX", adIndex + 1);
            newShowCount = 0;
        }
        WorkoutPrefs.putInt2(context, "ALONE_SELF_ADS_SHOW_COUNT", newShowCount);
    }
}
