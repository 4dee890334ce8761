/*
 * Runnable that shows the controller's popup over the given layout, deferring the call until the
 * task is run.
 */
package com.cyleren.android.ads.common.mraid.controller;

import android.view.Gravity;
import android.widget.RelativeLayout;

final class ShowPopupTask implements Runnable {
    private final RelativeLayout anchor;
    private final int offsetX, offsetY;
    private MraidAdController controller;

    ShowPopupTask(MraidAdController controller, final RelativeLayout anchor, final int offsetX, final int offsetY) {
        this.controller = controller;
        this.anchor = anchor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void run() {
        // Centre gravity makes offsetX and offsetY shifts from a centred position, so 0, 0 centres
        // the popup.
        controller.popupWindow.showAtLocation(anchor, Gravity.CENTER, offsetX, offsetY);

    }
}
