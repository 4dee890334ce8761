// Stand-in for the Cyleren ad SDK's CylerenAdView: no ad is fetched; cacheAd makes a blank ad ready,
// showAd shows it over the activity and closing it reports back to the listener.
package com.cyleren.android.ads.api;

import android.content.Context;
import android.view.View;

import com.cyleren.android.ads.common.CylerenAdListener;
import com.cyleren.android.ads.common.mraid.controller.MraidAdController;

public class CylerenAdView extends View {

    public enum UXtype { INTERSTITIAL }

    public enum ViewState { DEFAULT, HIDDEN }

    public static final UXtype UX_INTERSTITIAL = UXtype.INTERSTITIAL;

    private CylerenAdListener adListener;
    private String zoneId;
    private UXtype uxType;
    private boolean refresh = true;
    private MraidAdController controller;

    public CylerenAdView(Context iContext, String iZoneId, UXtype iUxType) {
        super(iContext);
        zoneId = iZoneId;
        uxType = iUxType;
    }

    public void setAdListener(CylerenAdListener iAdListener) {
        adListener = iAdListener;
    }

    public void setZoneId(String iZoneId) {
        zoneId = iZoneId;
    }

    public void setUxType(UXtype iUxType) {
        uxType = iUxType;
    }

    public UXtype getUxType() {
        return uxType;
    }

    public void setRefresh(boolean iRefresh) {
        refresh = iRefresh;
    }

    public void cacheAd() {
        controller = new MraidAdController(this);
        if (adListener != null) {
            adListener.adViewDidCacheAd(this);
        }
    }

    public void showAd() {
        if (adListener != null) {
            adListener.willPresentOverlay(this);
        }
        controller.showExpandView();
    }

    public void willDismissOverLay() {
        if (adListener != null) {
            adListener.willDismissOverlay(this);
        }
    }
}
