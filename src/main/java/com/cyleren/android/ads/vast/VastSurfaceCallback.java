/*
 * Surface lifecycle callback that keeps a VastVideoView's surface fields in step with its
 * SurfaceHolder and drives playback from surface events. A size change may start playback.
 * Creation either reattaches a suspended player or opens the video. Destruction hides the
 * controller and releases the player.
 */
package com.cyleren.android.ads.vast;

import android.view.SurfaceHolder;

final class VastSurfaceCallback implements SurfaceHolder.Callback {
	private VastVideoView videoView;
	VastSurfaceCallback(VastVideoView videoView) {
		this.videoView = videoView;
	}
	
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int w,
			int h) {
		videoView.surfaceWidth = w;
		videoView.surfaceHeight = h;
		
		// For example, a 640x360 surface with a 640x360 video and a target state of playing starts
		// the player.
		boolean isValidState = (videoView.targetState == VastVideoView.STATE_PLAYING);
		
		boolean hasValidSize = (videoView.videoWidth == w && videoView.videoHeight == h);
		
		// start playback once the surface matches the video size
		if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
			// A seek position stored before preparation is applied before start; zero means there
			// is none.
			if (videoView.seekWhenPrepared != 0) {
				videoView.seekTo(videoView.seekWhenPrepared);
			}
			videoView.start();
		}

	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		videoView.surfaceHolder = holder;
		// reattach the existing player to the new surface when both states allow it
		if (videoView.mediaPlayer != null && videoView.currentState == VastVideoView.STATE_SUSPEND
				&& videoView.targetState == VastVideoView.STATE_RESUME) {
			// The display is set before resume so that the resumed player draws on the newly
			// created surface.
			videoView.mediaPlayer.setDisplay(videoView.surfaceHolder);
			videoView.resume();
		} else {
			videoView.openVideo();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder view) {
		videoView.surfaceHolder = null;
		
		if (videoView.mediaController != null) {
			videoView.mediaController.hide();
		}
		
		videoView.release(true);
		
	}
	
}
