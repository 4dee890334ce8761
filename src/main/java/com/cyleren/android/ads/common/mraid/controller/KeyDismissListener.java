/*
 * Back-key handler that closes the controller's expanded view, consuming back presses whether or
 * not the overlay was open.
 */
package com.cyleren.android.ads.common.mraid.controller;

import android.view.KeyEvent;
import android.view.View;

final class KeyDismissListener implements View.OnKeyListener {
    private MraidAdController controller;
    KeyDismissListener(MraidAdController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // The close button's visibility is used as the sign that an expanded view is showing.
            if (controller.closeButton.getVisibility() == View.VISIBLE) {
                // Suppression skips only the ad view notice.
                if(!controller.suppressDismissCallback) {
                    controller.adView.willDismissOverLay();
                }
                controller.dismissExpandView();

            }
            return true;
        }
        return false;
    }
}
