/*
 * Renders a width and height as a sizeChange pair; the expand and orientation tasks pass it to the
 * controller.
 */
package com.cyleren.android.ads.common.mraid.controller;

/**
 * Class used for contained the data necessary for sizeChange
 *
 */
final class SizeChangeProperty extends MraidProperty {

    private final int width, height;

    private SizeChangeProperty(float width, float height) {
        this.width = (int) width;
        this.height = (int) height;
    }

    public static SizeChangeProperty create(float width, float height) {
        return new SizeChangeProperty(width, height);
    }

    @Override
    public String toJsonPair() {
        // create(300.5f, 250f) renders as sizeChange: { width: 300, height: 250 }.
        return "sizeChange: { width: "+ width +", height: "+ height +" }";
    }
}
