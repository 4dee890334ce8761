/*
 * Renders a visibility flag as a viewable pair with a bare boolean, e.g. viewable: true.
 */
package com.cyleren.android.ads.common.mraid.controller;

/**
 * Class used for contained the data necessary for viewable
 *
 */
final class ViewableProperty extends MraidProperty {

    private final boolean viewable;

    private ViewableProperty(boolean viewable) {
        this.viewable = viewable;
    }

    public static ViewableProperty create(boolean viewable) {
        return new ViewableProperty(viewable);
    }

    @Override
    public String toJsonPair() {
        return "viewable: "+(viewable ? "true" : "false");
    }
}
