// Stand-in for the Cyleren ad SDK's CylerenCustomAdListener: what a mediated partner network reports to.
package com.cyleren.android.ads.mediation.partners;

public interface CylerenCustomAdListener {

    void onAdFailed(int iErrorCode);
}
