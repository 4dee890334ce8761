/*
 * Stores expand dimensions as floats and, when run, hands them to the controller as a sizeChange
 * property truncated to whole numbers.
 */
package com.cyleren.android.ads.common.mraid.controller;

import android.util.Log;

/**
 * Task that fires the size change event of a delayed expand.
 */
final class ExpandTask implements Runnable {

    private final float width, height;
    private MraidAdController controller;

    ExpandTask(MraidAdController controller, float width, float height) {
        this.controller = controller;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        // For example 320.7 by 480.2 is sent as width 320, height 480.
        controller.fireChangeEventForProperty(SizeChangeProperty.create(width, height));
        Log.d("kitkat", "expand in 500ms "+SizeChangeProperty.create(width, height).toString());

    }
}
