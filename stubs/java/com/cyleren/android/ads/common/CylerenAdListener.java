// Stand-in for the Cyleren ad SDK's CylerenAdListener: the callbacks an app implements to follow an ad.
package com.cyleren.android.ads.common;

import com.cyleren.android.ads.api.CylerenAdView;

public interface CylerenAdListener {

    void willLeaveApp(CylerenAdView iAdView);

    void willDismissOverlay(CylerenAdView iAdView);

    CylerenAdView didFailedToLoadAd(String iError);

    void didInteractWithAd(CylerenAdView iAdView);

    void adViewDidLoadAd(CylerenAdView iAdView);

    void adViewDidCacheAd(CylerenAdView iAdView);

    CylerenAdView didFailedToCacheAd(String iError);

    void willPresentOverlay(CylerenAdView iAdView);
}
