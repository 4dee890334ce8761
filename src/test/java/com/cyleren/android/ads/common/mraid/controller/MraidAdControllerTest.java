package com.cyleren.android.ads.common.mraid.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.Bitmap;
import android.view.*;
import android.widget.*;

import com.android.volley.VolleyError;
import com.cyleren.android.ads.api.CylerenAdView;
import com.cyleren.android.ads.common.CylerenAdListener;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w320dp-h480dp-mdpi")
public class MraidAdControllerTest {

    @Test
    public void helpersFireEventsShowPopupAndSavePicture() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MraidAdController c = new MraidAdController(new CylerenAdView(activity, "", CylerenAdView.UX_INTERSTITIAL));
        c.showExpandView();
        c.dismissExpandView();
        new ExpandTask(c, 300.5f, 250).run();
        new OrientationChangeTask(new MraidAdController.OrientationReceiver(c), 480, 320).run();
        new ErrorLogListener(c).onErrorResponse(new VolleyError("boom"));
        String logs = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cyleren")) {
            logs += item.msg + ",";
        }
        assertEquals("state: 'default',viewable: true,placementType: 'interstitial',screenSize: { width: 320, height: 480 },"
                + "state: 'hidden',sizeChange: { width: 300, height: 250 },sizeChange: { width: 480, height: 320 },"
                + "com.android.volley.VolleyError: boom,", logs);
        assertEquals("viewable: false", ViewableProperty.create(false).toJsonPair());
        assertEquals("orientationProperties: { allowOrientationChange: true, forceOrientation: 'portrait' }",
                OrientationProperty.create(true, "portrait").toJsonPair());

        RelativeLayout anchor = new RelativeLayout(activity);
        activity.setContentView(anchor);
        c.popupWindow = new PopupWindow(new View(activity), 10, 10);
        new ShowPopupTask(c, anchor, 0, 0).run();
        assertTrue(c.popupWindow.isShowing());

        new BitmapSaveListener(c, "ad").onResponse(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), null);
        assertEquals("ad", shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_display_name"));
    }

    @Test
    public void backDismissesOnlyOnceCloseButtonShows() {
        CylerenAdView adView = new CylerenAdView(Robolectric.setupActivity(Activity.class), "", CylerenAdView.UX_INTERSTITIAL);
        List<String> calls = new ArrayList<>();
        adView.setAdListener((CylerenAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {CylerenAdListener.class}, (p, m, a) -> calls.add(m.getName()) ? null : null));
        MraidAdController c = new MraidAdController(adView);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        for (View.OnKeyListener listener : new View.OnKeyListener[] {new KeyDismissListener(c), new BackKeyDismissListener(c)}) {
            c.showExpandView();
            assertTrue(listener.onKey(null, KeyEvent.KEYCODE_BACK, back));
            assertFalse(listener.onKey(null, KeyEvent.KEYCODE_MENU, back));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            new ShowCloseButtonTask(c).run();
            assertTrue(listener.onKey(null, KeyEvent.KEYCODE_BACK, back));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(Arrays.asList("willDismissOverlay", "willDismissOverlay"), calls);
    }
}
