package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the legacy AdMob SDK's banner view, which cannot be had here: an empty view that
 * never loads or shows an ad.
 */
public class AdView extends LinearLayout {

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    /**
     * Ignores the request and loads nothing, where the SDK's banner would fetch an ad.
     */
    public void loadAd(AdRequest request) {
    }

}
