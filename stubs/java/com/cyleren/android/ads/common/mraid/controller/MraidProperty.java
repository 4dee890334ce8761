// Stand-in for the Cyleren ad SDK's MraidProperty: an MRAID property given to the ad as a JSON pair.
package com.cyleren.android.ads.common.mraid.controller;

public abstract class MraidProperty {

    public abstract String toJsonPair();
}
