package com.cyleren.android.ads.mediation;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyleren.android.ads.mediation.partners.CylerenCustomAdListener;

import java.util.*;

import org.junit.Test;

public class CylerenMediationSelectorTest {

    static List<Object> calls = new ArrayList<>();

    public static class Partner {
        public void loadAd(Context iContext, CylerenCustomAdListener iListener, Map iExtra, Map iParams) {
            calls.add(iExtra);
            calls.add(iParams);
        }

        public void showAd() {
            calls.add("show");
        }

        public void onInvalidate() {
            calls.add("destroy");
        }
    }

    @Test
    public void loadsShowsAndDestroysNamedPartner() {
        Map<String, Object> extra = Collections.singletonMap("k", (Object) "v");
        final int[] failed = {-1};
        CylerenCustomAdListener listener = iCode -> failed[0] = iCode;
        CylerenMediationSelector selector = new CylerenMediationSelector(null, null, extra,
                "{adnetwork_class:'" + Partner.class.getName() + "',adnetwork_params:{zone:'z1'}}");
        selector.loadAd(listener);
        selector.showAd();
        selector.destroyView();
        selector.showAd();
        assertEquals(Arrays.asList(extra, Collections.singletonMap("zone", "z1"), "show", "destroy"), calls);
        assertEquals(-1, failed[0]);
        new CylerenMediationSelector(null, null, extra, "{adnetwork_class:'no.Such',adnetwork_params:{}}").loadAd(listener);
        assertEquals(0, failed[0]);
    }
}
