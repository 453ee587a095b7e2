package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network ad SDK, which cannot run outside a device: setting it up does
 * nothing, and it shows no ads.
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
