// Stand-in for the Cyleren ad SDK's vast VideoViewHolder: holds the video view that its completion dialog ends.
package com.cyleren.android.ads.vast;

final class VideoViewHolder {

    final VastVideoView videoView;

    VideoViewHolder(VastVideoView iVideoView) {
        videoView = iVideoView;
    }
}
