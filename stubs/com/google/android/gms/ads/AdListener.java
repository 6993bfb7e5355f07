// Stand-in for Google Mobile Ads, an ad service not served here: the ad events that the app handles.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
