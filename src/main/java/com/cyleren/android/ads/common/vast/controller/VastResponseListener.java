package com.cyleren.android.ads.common.vast.controller;

import com.android.volley.Response;

import java.util.Map;

final class VastResponseListener implements Response.Listener {

    private VastAdController controller;
    VastResponseListener(VastAdController controller) {
        this.controller = controller;

    }

    @Override
    public final void a(final Object arg0, final Map arg1) {
        final String response = (String) arg0;
        if (response != null) {
            if (arg1 != null) {
                controller.invokeParser(response, null);
            }
        }
    }
}
