/*
 * Runnable that makes the controller the close button's click handler and then shows the button;
 * once it is visible, the back-key listeners dismiss the expanded view on a back press.
 */
package com.cyleren.android.ads.common.mraid.controller;

import android.view.View;

final class ShowCloseButtonTask implements Runnable {


    private MraidAdController controller;

    ShowCloseButtonTask(MraidAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.closeButton.setOnClickListener(controller);
        controller.closeButton.setVisibility(View.VISIBLE);
    }
}
