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
		videoView.j = w;
		videoView.k = h;
		
		boolean isValidState = (videoView.e == 3);
		
		boolean hasValidSize = (videoView.h == w && videoView.i == h);
		
		// start playback once the surface matches the video size
		if (videoView.g != null && isValidState && hasValidSize) {
			if (videoView.q != 0) {
				videoView.seekTo(videoView.q);
			}
			videoView.start();
		}

	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		videoView.f = holder;
		// reattach the existing player to the new surface when both states allow it
		if (videoView.g != null && videoView.d == 6
				&& videoView.e == 7) {
			videoView.g.setDisplay(videoView.f);
			videoView.resume();
		} else {
			videoView.a();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder view) {
		videoView.f = null;
		
		if (videoView.l != null) {
			videoView.l.hide();
		}
		
		VastVideoView.access$4200(videoView, true);
		
	}
	
}
