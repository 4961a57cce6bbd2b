package com.zentaro.noequipment.ads.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zentaro.noequipment.ads.AdManager;
import com.zentaro.noequipment.utils.AdConfig;
import com.zentaro.noequipment.utils.Analytics;
import com.obrobex.baseadlib.p140a.C4207a;
import com.obrobex.baseadlib.p140a.C4214b;
import com.obrobex.baseadlib.p140a.C4225d;
import com.obrobex.baseadlib.listener.AbstractC4218d;

public class IdListAdLoader extends AdLoader {

    private long startTime = 0L;
    private AdCallback callback;

    public IdListAdLoader(Context context, AdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onTimeout() {
        // The callback is optional, so with a null callback a timeout does nothing.
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public C4225d createAd() {
        C4225d ad = new C4225d(new AbstractC4218d() {
            @Override
            public void mo19404a(Context context, C4214b adError) {
                // Load failures are only logged here and the callback is not notified.
                Log.e("ad_log", adError.toString());
            }

            @Override
            public void mo19406a(Context context, View view) {
                // The reported value is the current time minus startTime, as a decimal string.
                Analytics.logEvent(context, "funny Ad \u52a0\u8f7d\u65f6\u95f4",
                        "Result", (System.currentTimeMillis() - startTime) + "");
            }

            @Override
            public void mo19405c(Context context) {

            }
        });
        C4207a zjsAdConfig = new C4207a(String.valueOf(147870));
        // Pass the configured ad id list along with the config
        Bundle bundle = zjsAdConfig.mo19384b();
        // The list is stored in the config's bundle under the key "ids".
        bundle.putIntegerArrayList("ids", AdConfig.adIds);
        return new AdManager().buildAdRequest(context, ad);
    }

    @Override
    public C4225d createBackupAd() {
        // There is no fallback ad, so callers must handle a null result.
        return null;
    }

}
