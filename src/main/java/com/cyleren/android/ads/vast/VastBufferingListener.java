/*
 * Media player buffering callback that stores the latest buffered percentage on the video view,
 * where other code can read it.
 */
package com.cyleren.android.ads.vast;

import android.media.MediaPlayer;

final class VastBufferingListener implements MediaPlayer.OnBufferingUpdateListener{
	private VastVideoView videoView;
	VastBufferingListener(VastVideoView videoView) {
		this.videoView = videoView;
	}
	@Override
	public void onBufferingUpdate(final MediaPlayer mp,final int percent) {
		
		videoView.bufferPercentage = percent;
	
		
	}


}
