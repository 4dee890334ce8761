/*
 * Response callback that saves a downloaded image to the device's media store, titled with the
 * file name given at construction.
 */
package com.cyleren.android.ads.common.mraid.controller;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.android.volley.Response;

import java.util.Map;

final class BitmapSaveListener implements Response.Listener {

    private final String fileName;
    private MraidAdController controller;

    BitmapSaveListener(MraidAdController controller, final String fileName) {
        this.controller = controller;
        this.fileName = fileName;
    }

    @Override
    public final void onResponse(final Object response, final Map headers) {
        // The response is cast to Bitmap, so it must be an image result.
        final Bitmap bitmap = (Bitmap) response;
        MediaStore.Images.Media.insertImage(controller.adView.getContext().getContentResolver(), bitmap, fileName, "");
    }
}
