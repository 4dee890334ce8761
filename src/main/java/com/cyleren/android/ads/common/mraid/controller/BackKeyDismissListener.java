/*
 * Back-key handler for the expanded ad: a back press closes the expanded view when the close
 * button is showing.
 */
package com.cyleren.android.ads.common.mraid.controller;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

final class BackKeyDismissListener implements View.OnKeyListener {
    private MraidAdController controller;
    BackKeyDismissListener(MraidAdController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Only the press is handled, and it is consumed even when nothing is dismissed; other
        // events return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (controller.closeButton.getVisibility() == View.VISIBLE) {
                // suppressDismissCallback skips only the ad view notice; the dismiss still
                // happens.
                if(!controller.suppressDismissCallback) {
                    controller.adView.willDismissOverLay();
                }
                controller.dismissExpandView();

            }
            return true;
        } else {
            Log.i("cyleren","dismiss");
        }
        return false;
    }
}
