/*
 * Reports any VAST request failure to the controller's ad listener.
 */
package com.cyleren.android.ads.common.vast.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class VastErrorListener implements Response.ErrorListener {
    private VastAdController controller;
    VastErrorListener(VastAdController controller) {
        this.controller = controller;

    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        // Without a listener the error is dropped; only a fixed message is sent, not the error
        // detail.
        if(controller.adListener!=null) {
            controller.adListener.didFailedToLoadAd("error");
        }
    }
}
