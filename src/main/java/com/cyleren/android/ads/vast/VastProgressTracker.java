/*
 * Background task that polls a video view's playback position, turns it into a percentage of the
 * total duration, and fires VAST quartile tracking events through the ad controller's tracking
 * URLs. The video view arrives as the first execute parameter. firstQuartile and midpoint are each
 * sent at most once. The loop ends on cancellation or right after thirdQuartile is sent.
 */
package com.cyleren.android.ads.vast;

import android.util.Log;

import com.cyleren.android.ads.common.vast.controller.VastAdController;
import com.cyleren.android.ads.network.ConnectionManager;
import com.cyleren.android.ads.util.AsyncTask;

final class VastProgressTracker extends AsyncTask{
	

	@Override
	protected Object doInBackground(Object... params) {
		float elapsedSeconds = 0;
		boolean isFirstNotified = false;
		boolean isSecondNotified = false;
		
		int currentPercentage = 0;

		VastVideoView cVideoView = (VastVideoView) params[0];
		
		float totalVideoTime;
	    totalVideoTime = (float) cVideoView.getDuration() / 1000;

		
		Log.d("cyleren","VIDEO DURIATION TOTAL:" +totalVideoTime+"\n");

		while (!this.isCancelled()) {
		

		elapsedSeconds = (float) (cVideoView.getCurrentPosition() / 1000.0);

		
			// The result is truncated to an int. For example, 12.5 s elapsed of 40 s gives 31.25,
			// which becomes 31 and falls in the first-quartile band.
			currentPercentage = (int) ((elapsedSeconds / totalVideoTime) * 100);
		
			// The bands overlap at 50 and 75 and the earlier branch wins, so exactly 50 still
			// counts as the first band and midpoint waits for 51.
			if (currentPercentage >=25 && currentPercentage <=50) {
			
				if (!isFirstNotified) {
					trackEvent("firstQuartile");
					Log.d("cyleren","ELAPSED QUATER NOTIFIED "+currentPercentage);
					isFirstNotified = true;
				}

			}

			else if (currentPercentage >=50 && currentPercentage <=75) {
				
				if (!isSecondNotified) {
					trackEvent("midpoint");
					Log.d("cyleren","ELAPSED MID POINT NOTIFIED "+currentPercentage);
					isSecondNotified = true;
				}
				

			}

			else if (currentPercentage >= 75 && currentPercentage<=100) {
				
					trackEvent("thirdQuartile");
					Log.d("cyleren","ELAPSED THIRD QUATER NOTIFIED "+currentPercentage);
					break;
				

			}

		}
		return null;

	}

	/**
	 * Looks up the tracking URL for the event name from the shared VastAdController and hands it
	 * to a new ConnectionManager to fire.
	 */
	private static void trackEvent(String event) {

		ConnectionManager conn = new ConnectionManager();
		VastAdController vastAdController = VastAdController.getInstance();
		final String trackingURl = vastAdController.getTrackingUrl(event);
		conn.fireVastTrackEvent(trackingURl);
	}

}
