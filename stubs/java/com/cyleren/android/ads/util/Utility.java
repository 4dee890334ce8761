// Stand-in for the Cyleren ad SDK's Utility: pixel to dp conversion on the device's screen density.
package com.cyleren.android.ads.util;

import android.content.res.Resources;

public class Utility {

    public static int convertPixelsToDp(int iPixels) {
        return (int) (iPixels / Resources.getSystem().getDisplayMetrics().density);
    }
}
