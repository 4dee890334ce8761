/*
 * Application subclass that on startup records the installation ID in a static field, calls
 * MusicManager.isMute with the app context and initialises Winback. It lazily builds and caches
 * one Google Analytics tracker per TrackerName, and initPush starts PushService on demand.
 */
package net.melvitia.cerdascermatchallenge;

import android.app.Application;
import android.content.Intent;

import com.elrenor.winback.Winback;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import net.melvitia.cerdascermatchallenge.API.Installation;
import net.melvitia.cerdascermatchallenge.utils.MusicManager;

public class CerdasCermat extends Application{


    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();
    private final String PROPERTY_ID = "UA-00000000-0";

    /**
     * Stays empty until onCreate fills it.
     */
    public static String installationID = "";

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    @Override
    public void onCreate() {
        super.onCreate();
        installationID = Installation.getInstallationID(this);
        MusicManager.isMute(this);

        Winback.init(this);
    }

    public void initPush() {
        startService(new Intent(getBaseContext(), PushService.class));
    }

    /**
     * Synchronized so that concurrent callers share one tracker per key. APP_TRACKER is built from
     * the property ID; the other two both use the global_tracker XML configuration.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            }
            else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            }
            else {
                t = analytics.newTracker(R.xml.global_tracker);
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

}
