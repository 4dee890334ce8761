/*
 * Volley error callback that only logs the error's text at debug level; the controller passed to
 * the constructor is not kept.
 */
package com.cyleren.android.ads.common.mraid.controller;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorLogListener implements Response.ErrorListener {

    ErrorLogListener(MraidAdController controller) {

    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        Log.d("cyleren", error.toString());
    }
}
