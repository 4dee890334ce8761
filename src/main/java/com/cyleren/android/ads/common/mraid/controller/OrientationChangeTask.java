/*
 * Runnable that reports a new width and height after an orientation change, reaching the
 * controller through the given OrientationReceiver's controller field.
 */
package com.cyleren.android.ads.common.mraid.controller;

import android.util.Log;

final class OrientationChangeTask implements Runnable {

    private final float width, height;
    private MraidAdController.OrientationReceiver holder;

    OrientationChangeTask(MraidAdController.OrientationReceiver holder, float width, float height) {
        this.holder = holder;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        // Values are truncated to integers by SizeChangeProperty, e.g. 720.9 becomes 720.
        holder.controller.fireChangeEventForProperty(SizeChangeProperty.create(width, height));
        Log.d("kitkat", "onreceive onrientation change wifth :"+ width +"  height :" + height);
    }
}
