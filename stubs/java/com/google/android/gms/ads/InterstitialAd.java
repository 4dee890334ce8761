// Stand-in for Google Play services' ads InterstitialAd: no ad network here, so loading only logs the request.
package com.google.android.gms.ads;

import android.util.Log;

public class InterstitialAd {

    public void loadAd(AdRequest iRequest) {
        Log.i("InterstitialAd", "load " + iRequest);
    }
}
