/*
 * Wraps the ad view's UXtype and renders it as a placementType pair with the value in single
 * quotes.
 */
package com.cyleren.android.ads.common.mraid.controller;

import com.cyleren.android.ads.api.CylerenAdView;

/**
 * Class used for contained the data necessary for placementType
 *
 */
final class PlacementTypeProperty extends MraidProperty {

    private final CylerenAdView.UXtype type;

    private PlacementTypeProperty(CylerenAdView.UXtype type) {
        this.type = type;
    }

    public static PlacementTypeProperty create(CylerenAdView.UXtype type) {
        return new PlacementTypeProperty(type);
    }

    @Override
    public String toJsonPair() {
        // Lower-casing means a constant whose toString is SAMPLE yields placementType: 'sample'.
        return "placementType: '"+type.toString().toLowerCase()+"'";
    }
}
