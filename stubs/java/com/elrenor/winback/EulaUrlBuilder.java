// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. EulaUrlBuilder gives the EULA page's URL on the SDK's server.
package com.elrenor.winback;

import android.content.Context;

public class EulaUrlBuilder {

    public HttpRequest build(Context iContext, SettingsStore iSettings) {
        return HttpRequest.forPath(iContext, iSettings, "/winback/eula");
    }
}
