// Stand-in for Google Play services' ads AdListener: the callbacks an ad reports; each does nothing by default.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int iErrorCode) {
    }
}
