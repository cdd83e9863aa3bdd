package com.galnovik.common;

import android.app.TabActivity;
import android.widget.RelativeLayout;

import com.galnovik.common.helper.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Tab screen with an ad banner; subclasses name the banner's ad unit and the layout that holds it.
 */
public abstract class AdMobActivity extends TabActivity {

    protected abstract String getAdmobID();

    protected abstract RelativeLayout getAdMobLayout();

    /**
     * Puts a banner into getAdMobLayout() and loads it, and starts the interstitials, which
     * then follow the NEW_EVENT_INTERSTITIAL notifications.
     */
    protected void initAds() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getAdmobID());
        getAdMobLayout().addView(adView);
        // Requests from the emulator are marked as test requests, so it gets test ads.
        adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());

        // The shared AdManager gets the application context, which outlives this activity.
        AdManager.getInstance(getApplicationContext()).init();
    }
}
