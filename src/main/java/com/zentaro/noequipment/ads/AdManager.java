package com.zentaro.noequipment.ads;

import android.content.Context;
import android.text.TextUtils;

import com.zentaro.noequipment.utils.AdListUtils;
import com.obrobex.baseadlib.p140a.C4219c;
import com.obrobex.baseadlib.p140a.C4225d;
import com.obrobex.baseadlib.p144b.C4226a;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Fills an ad list from JSON configs read from three different sources.
 */
public class AdManager {
    public C4225d loadAdsPrimary(Context context, C4225d adList) {
        String ad0 = AdListUtils.loadCardAdsConfig(context);

        return parseAdsPrimary(ad0, adList);
    }

    /**
     * A null or empty config returns adList unchanged.
     */
    public C4225d parseAdsPrimary(String adsConfig, C4225d adList) {
        try {
            if (adsConfig == null || adsConfig.equals("")) {
                return adList;
            }
            // A JSON parse error is thrown before adList.clear(), so malformed config leaves the
            // passed list as it was, and that list is returned.
            JSONArray adsArr = new JSONArray(adsConfig);
            ArrayList<C4219c> tempAdsList = new ArrayList<>();
            for (int i = 0; i < adsArr.length(); i++) {

                String adConfig = adsArr.getString(i);
            }

            // The list is cleared and refilled only after the whole array has been read, so a
            // failure part-way never leaves a half-built list.
            adList.clear();
            adList.addAll(tempAdsList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return adList;
    }

    public C4225d loadAdsSecondary(Context context, C4225d adList) {
        String adsConfig = AdListUtils.getCardAdsConfig(context);
        return parseAdsSecondary(adsConfig, adList);
    }

    public C4225d parseAdsSecondary(String adsConfig, C4225d adList) {
        try {
            if (adsConfig == null || adsConfig.equals("")) {
                return adList;
            }
            JSONArray adsArr = new JSONArray(adsConfig);
            ArrayList<C4219c> tempAdsList = new ArrayList<>();
            for (int i = 0; i < adsArr.length(); i++) {
            }
            adList.clear();
            adList.addAll(tempAdsList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return adList;
    }

    public C4225d loadAdsTertiary(Context context, C4225d adList) {
        String adsConfig = C4226a.m16511m(context);
        return parseAdsTertiary(adsConfig, adList);
    }

    public C4225d parseAdsTertiary(String adsConfig, C4225d adList) {
        try {
            if (adsConfig == null || adsConfig.equals("")) {
                return adList;
            }
            JSONArray adsArr = new JSONArray(adsConfig);
            ArrayList<C4219c> tempAdsList = new ArrayList<>();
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
     * Returns the first entry whose mo19407a() equals packageName and whose mo19409c() matches
     * classNameExt. Two empty values count as a match, and an empty value never matches a
     * non-empty one. Returns null when nothing matches.
     */
    public C4219c findAd(String packageName, String classNameExt, C4225d adList) {
        for (C4219c ad : adList) {
            // Throws NullPointerException if an entry's mo19407a() is null.
            if (ad.mo19407a().equals(packageName)) {
                if (TextUtils.isEmpty(classNameExt) && TextUtils.isEmpty(ad.mo19409c())) {
                    return ad;
                } else if (!TextUtils.isEmpty(classNameExt) && !TextUtils.isEmpty(ad.mo19409c())) {
                    if (classNameExt.equals(ad.mo19409c())) {
                        return ad;
                    }
                }
            }
        }
        return null;
    }
}
