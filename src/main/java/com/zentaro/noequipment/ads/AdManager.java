/*
 * Builds ad source lists for AdRequest objects from JSON configuration strings. Each load method
 * fetches a string through a different call (AdConfig.loadCardAdsConfig, AdConfig.getCardAdsConfig
 * or AdSourceConfig.load) and passes it to its matching parse method, which returns the same
 * AdRequest instance it was given. findAd then searches such a list by type and class extension.
 */
package com.zentaro.noequipment.ads;

import android.content.Context;
import android.text.TextUtils;

import com.zentaro.noequipment.utils.AdConfig;
import com.obrobex.baseadlib.mediation.AdSource;
import com.obrobex.baseadlib.ads.AdRequest;
import com.obrobex.baseadlib.config.AdSourceConfig;

import java.util.ArrayList;

import org.json.JSONArray;

public class AdManager {
    public AdRequest loadAdsPrimary(Context context, AdRequest adList) {
        String ad0 = AdConfig.loadCardAdsConfig(context);

        return parseAdsPrimary(ad0, adList);
    }

    public AdRequest parseAdsPrimary(String adsConfig, AdRequest adList) {
        try {
            // A null or empty config leaves adList untouched, so the request keeps whatever
            // sources it already held.
            if (adsConfig == null || adsConfig.equals("")) {
                return adList;
            }
            // Text that is not a JSON array throws here and is caught below, so adList comes back
            // unchanged.
            JSONArray adsArr = new JSONArray(adsConfig);
            ArrayList<AdSource> tempAdsList = new ArrayList<>();
            for (int i = 0; i < adsArr.length(); i++) {

                String adConfig = adsArr.getString(i);
            }

            adList.clear();
            adList.addAll(tempAdsList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The argument itself is returned in every case, never a new object.
        return adList;
    }

    /**
     * Both banner providers' createAd go through this method to fill their new request.
     */
    public AdRequest loadAdsSecondary(Context context, AdRequest adList) {
        String adsConfig = AdConfig.getCardAdsConfig(context);
        return parseAdsSecondary(adsConfig, adList);
    }

    public AdRequest parseAdsSecondary(String adsConfig, AdRequest adList) {
        try {
            // Same empty-config rule as the primary parser: adList is returned as given.
            if (adsConfig == null || adsConfig.equals("")) {
                return adList;
            }
            JSONArray adsArr = new JSONArray(adsConfig);
            ArrayList<AdSource> tempAdsList = new ArrayList<>();
            for (int i = 0; i < adsArr.length(); i++) {
            }
            adList.clear();
            adList.addAll(tempAdsList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return adList;
    }

    public AdRequest loadAdsTertiary(Context context, AdRequest adList) {
        String adsConfig = AdSourceConfig.load(context);
        return parseAdsTertiary(adsConfig, adList);
    }

    public AdRequest parseAdsTertiary(String adsConfig, AdRequest adList) {
        try {
            if (adsConfig == null || adsConfig.equals("")) {
                return adList;
            }
            JSONArray adsArr = new JSONArray(adsConfig);
            ArrayList<AdSource> tempAdsList = new ArrayList<>();
            for (int i = 0; i < adsArr.length(); i++) {
            }
            adList.clear();
            adList.addAll(tempAdsList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return adList;
    }

    /**
     * Returns the first entry whose getType() equals packageName and whose getClassExt() matches
     * classNameExt. Two empty values count as a match, and an empty value never matches a
     * non-empty one. Returns null when nothing matches.
     */
    public AdSource findAd(String packageName, String classNameExt, AdRequest adList) {
        // Entries are checked in list order, so with duplicate matches the earliest wins. Example:
        // for type "x" and classNameExt "", an entry ("x", null) matches, while ("x", "A") is
        // skipped.
        for (AdSource ad : adList) {
            // Throws NullPointerException if an entry's getType() is null.
            if (ad.getType().equals(packageName)) {
                if (TextUtils.isEmpty(classNameExt) && TextUtils.isEmpty(ad.getClassExt())) {
                    return ad;
                } else if (!TextUtils.isEmpty(classNameExt) && !TextUtils.isEmpty(ad.getClassExt())) {
                    if (classNameExt.equals(ad.getClassExt())) {
                        return ad;
                    }
                }
            }
        }
        return null;
    }
}
