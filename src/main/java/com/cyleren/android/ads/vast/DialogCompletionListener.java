/*
 * Dialog button handler that, whichever button is clicked, forwards a completion event to the
 * video view's completion listener, if one is set, passing the view's media player.
 */
package com.cyleren.android.ads.vast;

import android.content.DialogInterface;

final class DialogCompletionListener implements DialogInterface.OnClickListener {

	private VideoViewHolder owner;

	DialogCompletionListener(VideoViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.videoView.onCompletionListener != null) {
			owner.videoView.onCompletionListener.onCompletion(owner.videoView.mediaPlayer);
		}

	}
}
