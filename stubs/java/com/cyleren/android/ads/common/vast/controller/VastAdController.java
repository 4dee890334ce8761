// Stand-in for the Cyleren ad SDK's VastAdController: reads the tracking events of a VAST response
// and gives each event's tracking URL.
package com.cyleren.android.ads.common.vast.controller;

import android.util.Log;
import android.util.Xml;

import com.cyleren.android.ads.common.CylerenAdListener;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class VastAdController {

    private static VastAdController instance;

    public CylerenAdListener adListener;
    private Map<String, String> trackingUrls = new HashMap<String, String>();

    public static synchronized VastAdController getInstance() {
        if (instance == null) {
            instance = new VastAdController();
        }
        return instance;
    }

    public void invokeParser(String iResponse, Map iHeaders) {
        trackingUrls.clear();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(iResponse));
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "Tracking".equals(parser.getName())) {
                    String event = parser.getAttributeValue(null, "event");
                    trackingUrls.put(event, parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            Log.d("cyleren", "VAST parse error " + e);
        }
    }

    public String getTrackingUrl(String iEvent) {
        return trackingUrls.get(iEvent);
    }
}
