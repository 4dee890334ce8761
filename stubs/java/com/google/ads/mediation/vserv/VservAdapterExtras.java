// Stand-in for the Vserv AdMob adapter's VservAdapterExtras: the extras a request hands the Vserv network.
package com.google.ads.mediation.vserv;

public class VservAdapterExtras {

    private String mShowAt;
    private boolean mTestMode;

    public void setShowAt(String iShowAt) {
        mShowAt = iShowAt;
    }

    public void setTestMode(boolean iTestMode) {
        mTestMode = iTestMode;
    }

    @Override
    public String toString() {
        return "VservAdapterExtras showAt=" + mShowAt + " testMode=" + mTestMode;
    }
}
