// Stand-in for the Cyleren ad SDK's MraidAdController: shows the (blank) ad over the activity with its
// close button, reports its MRAID properties to the log, and hides it again.
package com.cyleren.android.ads.common.mraid.controller;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cyleren.android.ads.api.CylerenAdView;

public class MraidAdController implements View.OnClickListener {

    CylerenAdView adView;
    ImageView closeButton;
    boolean suppressDismissCallback = false;
    PopupWindow popupWindow;
    private Dialog expandView;

    public MraidAdController(CylerenAdView iAdView) {
        adView = iAdView;
    }

    public void showExpandView() {
        closeButton = new ImageView(adView.getContext());
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setVisibility(View.INVISIBLE);
        RelativeLayout layout = new RelativeLayout(adView.getContext());
        layout.addView(new View(adView.getContext()), RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(closeButton, params);
        layout.setFocusableInTouchMode(true);
        layout.setOnKeyListener(new BackKeyDismissListener(this));

        expandView = new Dialog(adView.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        expandView.setContentView(layout);
        expandView.show();
        layout.requestFocus();
        layout.post(new ShowCloseButtonTask(this));

        DisplayMetrics metrics = adView.getResources().getDisplayMetrics();
        fireChangeEventForProperty(StateProperty.create(CylerenAdView.ViewState.DEFAULT));
        fireChangeEventForProperty(ViewableProperty.create(true));
        fireChangeEventForProperty(PlacementTypeProperty.create(adView.getUxType()));
        fireChangeEventForProperty(ScreenSizeProperty.create(metrics.widthPixels, metrics.heightPixels));
    }

    public void dismissExpandView() {
        if (expandView != null) {
            expandView.dismiss();
            expandView = null;
            fireChangeEventForProperty(StateProperty.create(CylerenAdView.ViewState.HIDDEN));
        }
    }

    public void fireChangeEventForProperty(MraidProperty iProperty) {
        Log.d("cyleren", iProperty.toJsonPair());
    }

    @Override
    public void onClick(View iView) {
        if (!suppressDismissCallback) {
            adView.willDismissOverLay();
        }
        dismissExpandView();
    }

    static class OrientationReceiver {
        final MraidAdController controller;

        OrientationReceiver(MraidAdController iController) {
            controller = iController;
        }
    }
}
