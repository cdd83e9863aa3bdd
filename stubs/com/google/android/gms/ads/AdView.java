// Stand-in for Google Mobile Ads, which no reachable registry serves: only what the app calls.
// The banner is a plain view that shows the word Ad once a request for its unit id is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Without a unit id nothing happens; the real view throws.
        if (adUnitId != null) {
            setText("Ad");
        }
    }
}
