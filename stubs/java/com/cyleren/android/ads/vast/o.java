// Stand-in for the Cyleren ad SDK's (obfuscated) vast.o: holds the video view (field a) that its
// completion dialog ends.
package com.cyleren.android.ads.vast;

final class o {

    final VastVideoView a;

    o(VastVideoView iVideoView) {
        a = iVideoView;
    }
}
