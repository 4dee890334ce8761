// Stand-in for Google Play services' analytics Tracker: logs each hit it is sent, with the current screen.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Tracker {

    private String mTrackingId;
    private String mScreenName;

    Tracker(String iTrackingId) {
        mTrackingId = iTrackingId;
    }

    public void setScreenName(String iScreenName) {
        mScreenName = iScreenName;
    }

    public void send(Map<String, String> iHit) {
        Map<String, String> hit = new HashMap<>(iHit);
        if (mScreenName != null) {
            hit.put("screenName", mScreenName);
        }
        Log.i("Tracker", mTrackingId + " " + new JSONObject(hit));
    }
}
