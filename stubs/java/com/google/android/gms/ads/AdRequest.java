// Stand-in for Google Play services' ads AdRequest: holds the test devices and network extras it is built with.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Network extras here may be any Object, while the Google Mobile Ads builder takes a
 * NetworkExtras.
 */
public class AdRequest {

    private List<String> mTestDevices;
    private List<Object> mNetworkExtras;

    private AdRequest(Builder iBuilder) {
        mTestDevices = iBuilder.mTestDevices;
        mNetworkExtras = iBuilder.mNetworkExtras;
    }

    public static class Builder {
        private List<String> mTestDevices = new ArrayList<>();
        private List<Object> mNetworkExtras = new ArrayList<>();

        public Builder addTestDevice(String iDeviceId) {
            mTestDevices.add(iDeviceId);
            return this;
        }

        public Builder addNetworkExtras(Object iExtras) {
            mNetworkExtras.add(iExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    @Override
    public String toString() {
        return "AdRequest testDevices=" + mTestDevices + " networkExtras=" + mNetworkExtras;
    }
}
