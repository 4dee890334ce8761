// Stand-in for the ad SDK's own Volley VolleyError: the error a failed request reports.
package com.android.volley;

public class VolleyError extends Exception {

    public VolleyError(String iMessage) {
        super(iMessage);
    }
}
