// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. AnalyticsRequestBuilder gives the analytics request for a removed package, the page
// opened for a removed package and the watcher's request.
package com.elrenor.winback;

import android.content.Context;

public class AnalyticsRequestBuilder {

    public HttpRequest build(Context iContext, SettingsStore iSettings, String iOriginPackage) {
        return HttpRequest.forPath(iContext, iSettings, "/winback/analytics", "origin", iOriginPackage);
    }

    public HttpRequest buildPackageRequest(Context iContext, SettingsStore iSettings, String iOriginPackage) {
        return HttpRequest.forPath(iContext, iSettings, "/winback/uninstall", "origin", iOriginPackage);
    }

    public HttpRequest buildRequest(Context iContext, SettingsStore iSettings) {
        return HttpRequest.forPath(iContext, iSettings, "/winback/watcher");
    }
}
