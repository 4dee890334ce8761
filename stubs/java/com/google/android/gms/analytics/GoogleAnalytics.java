// Stand-in for Google Play services' analytics GoogleAnalytics: makes trackers for a tracking id,
// given directly or read from an XML resource's ga_trackingId string.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

/**
 * Only ga_trackingId is read from the XML config, unlike the real library, which also applies
 * settings such as ga_sampleFrequency or ga_anonymizeIp; without that entry the tracker's id is
 * null.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private Context mContext;

    private GoogleAnalytics(Context iContext) {
        mContext = iContext.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context iContext) {
        if (instance == null) {
            instance = new GoogleAnalytics(iContext);
        }
        return instance;
    }

    public Tracker newTracker(String iTrackingId) {
        return new Tracker(iTrackingId);
    }

    public Tracker newTracker(int iConfigResId) {
        String trackingId = null;
        XmlResourceParser parser = mContext.getResources().getXml(iConfigResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
            }
        } catch (Exception e) {
            Log.e("GoogleAnalytics", "can't read tracker config", e);
        } finally {
            parser.close();
        }
        return new Tracker(trackingId);
    }
}
