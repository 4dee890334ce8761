package com.cyleren.android.ads.common.vast.controller;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.volley.VolleyError;
import com.cyleren.android.ads.common.CylerenAdListener;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastListenersTest {

    @Test
    public void responseGoesToParserAndErrorIsReported() {
        VastAdController controller = VastAdController.getInstance();
        new VastResponseListener(controller).onResponse("<VAST><Tracking event=\"midpoint\"> http://h/m </Tracking></VAST>", new HashMap());
        new VastResponseListener(controller).onResponse("<VAST/>", null);
        assertEquals("http://h/m", controller.getTrackingUrl("midpoint"));
        List<Object> calls = new ArrayList<>();
        controller.adListener = (CylerenAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {CylerenAdListener.class}, (p, m, a) -> calls.addAll(Arrays.asList(m.getName(), a[0])) ? null : null);
        new VastErrorListener(controller).onErrorResponse(new VolleyError("x"));
        assertEquals(Arrays.asList("didFailedToLoadAd", "error"), calls);
    }
}
