/*
 * Holds the screen size as whole numbers and renders it as a screenSize pair with width and height
 * fields.
 */
package com.cyleren.android.ads.common.mraid.controller;

/**
 * Class used for contained the data necessary for setScreenSize
 *
 */
final class ScreenSizeProperty extends MraidProperty {

    private final int width, height;

    private ScreenSizeProperty(float width, float height) {
        // Casting truncates toward zero with no rounding: 1080.6 becomes 1080.
        this.width = (int) width;
        this.height = (int) height;
    }

    public static ScreenSizeProperty create(float width, float height) {
        return new ScreenSizeProperty(width, height);
    }

    @Override
    public String toJsonPair() {
        return "screenSize: { width: "+ width +", height: "+ height +" }";
    }


}
