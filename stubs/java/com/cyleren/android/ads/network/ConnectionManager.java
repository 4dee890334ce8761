// Stand-in for the Cyleren ad SDK's ConnectionManager: fires a VAST tracking event (a GET of its URL)
// off the main thread.
package com.cyleren.android.ads.network;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionManager {

    public void fireVastTrackEvent(final String iUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(iUrl).openConnection();
                    Log.d("cyleren", "track " + iUrl + " " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.d("cyleren", "track failed " + iUrl + " " + e);
                }
            }
        }).start();
    }
}
