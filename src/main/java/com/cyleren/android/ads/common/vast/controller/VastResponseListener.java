/*
 * Volley success callback that hands a VAST response body to the controller's parser.
 */
package com.cyleren.android.ads.common.vast.controller;

import com.android.volley.Response;

import java.util.Map;

final class VastResponseListener implements Response.Listener {

    private VastAdController controller;
    VastResponseListener(VastAdController controller) {
        this.controller = controller;

    }

    @Override
    public final void onResponse(final Object result, final Map headers) {
        final String response = (String) result;
        // Parsing runs only when both the body and the headers are non-null; otherwise the
        // response is ignored.
        if (response != null) {
            if (headers != null) {
                controller.invokeParser(response, null);
            }
        }
    }
}
