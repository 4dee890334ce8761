// Stand-in for the ad SDK's own (obfuscated) Volley Response: the listener types its requests report to.
package com.android.volley;

import java.util.Map;

public class Response {

    public interface Listener {
        void a(Object iResponse, Map iHeaders);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError iError);
    }
}
