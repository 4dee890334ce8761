// Stand-in for the ad SDK's own Volley Response: the listener types its requests report to (a response
// comes with its headers).
package com.android.volley;

import java.util.Map;

public class Response {

    public interface Listener {
        void onResponse(Object iResponse, Map iHeaders);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError iError);
    }
}
