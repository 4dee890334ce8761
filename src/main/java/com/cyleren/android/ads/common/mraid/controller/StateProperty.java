/*
 * Renders an ad view state as a state pair, the constant's text lower-cased in single quotes.
 */
package com.cyleren.android.ads.common.mraid.controller;

import com.cyleren.android.ads.api.CylerenAdView;

/**
 * Class used for contained the data necessary for state
 *
 */
final class StateProperty extends MraidProperty {

    private final CylerenAdView.ViewState state;

    private StateProperty(CylerenAdView.ViewState state) {
        this.state = state;
    }

    public static StateProperty create(CylerenAdView.ViewState state) {
        return new StateProperty(state);
    }

    @Override
    public String toJsonPair() {
        // A null state would throw here, since toString is called on it.
        return "state: '"+state.toString().toLowerCase()+"'";
    }
}
