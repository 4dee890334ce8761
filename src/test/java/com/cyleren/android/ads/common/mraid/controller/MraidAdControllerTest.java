package com.cyleren.android.ads.common.mraid.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.cyleren.android.ads.api.CylerenAdView;
import com.cyleren.android.ads.common.CylerenAdListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w320dp-h480dp-mdpi")
public class MraidAdControllerTest {

    @Test
    public void helpersFireEventsShowPopupAndSavePicture() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MraidAdController controller = new MraidAdController(new CylerenAdView(activity, "", CylerenAdView.UX_INTERSTITIAL));
        controller.showExpandView();
        controller.dismissExpandView();
        new ExpandTask(controller, 300.5f, 250).run();
        new OrientationChangeTask(new MraidAdController.OrientationReceiver(controller), 480, 320).run();
        new ErrorLogListener(controller).onErrorResponse(new VolleyError("boom"));
        controller.fireChangeEventForProperty(OrientationProperty.create(false, "portrait"));
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cyleren")) {
            logs.append(item.msg).append('\n');
        }
        assertEquals("state: 'default'\nviewable: true\nplacementType: 'interstitial'\nscreenSize: { width: 320, height: 480 }\n"
                + "state: 'hidden'\nsizeChange: { width: 300, height: 250 }\nsizeChange: { width: 480, height: 320 }\n"
                + "com.android.volley.VolleyError: boom\n"
                + "orientationProperties: : { {allowOrientationChange: true, forceOrientation: portrait }\n", logs.toString());

        RelativeLayout anchor = new RelativeLayout(activity);
        activity.setContentView(anchor);
        controller.popupWindow = new PopupWindow(new View(activity), 10, 10);
        new ShowPopupTask(controller, anchor, 0, 0).run();
        assertTrue(controller.popupWindow.isShowing());

        new BitmapSaveListener(controller, "ad.png").a(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), null);
        assertEquals("ad.png", shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_display_name"));
    }

    @Test
    public void backDismissesOnlyOnceCloseButtonShows() {
        CylerenAdView adView = new CylerenAdView(Robolectric.setupActivity(Activity.class), "", CylerenAdView.UX_INTERSTITIAL);
        final List<String> calls = new ArrayList<String>();
        adView.setAdListener((CylerenAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {CylerenAdListener.class}, (p, m, a) -> calls.add(m.getName()) ? null : null));
        MraidAdController controller = new MraidAdController(adView);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        for (View.OnKeyListener listener : new View.OnKeyListener[] {new KeyDismissListener(controller), new BackKeyDismissListener(controller)}) {
            controller.showExpandView();
            assertTrue(listener.onKey(null, KeyEvent.KEYCODE_BACK, back));
            assertFalse(listener.onKey(null, KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            new ShowCloseButtonTask(controller).run();
            assertTrue(listener.onKey(null, KeyEvent.KEYCODE_BACK, back));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(Arrays.asList("willDismissOverlay", "willDismissOverlay"), calls);
    }
}
