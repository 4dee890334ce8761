// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. HttpRequest is a request URL on the SDK's server, whose base URL the settings hold
// ("base_url"; runs point it at the game server stand-in on this machine).
package com.elrenor.winback;

import android.content.Context;
import android.net.Uri;

public class HttpRequest {

    public final String url;

    public HttpRequest(String iUrl) {
        url = iUrl;
    }

    static HttpRequest forPath(Context iContext, SettingsStore iSettings, String iPath, String... iParams) {
        final Uri.Builder builder = Uri.parse(iSettings.getString("base_url", "http://127.0.0.1:8080") + iPath)
                .buildUpon()
                .appendQueryParameter("package", iContext.getPackageName())
                .appendQueryParameter("client_id", iSettings.getString("client_id", ""));
        for (int i = 0; i + 1 < iParams.length; i += 2) {
            builder.appendQueryParameter(iParams[i], iParams[i + 1]);
        }
        return new HttpRequest(builder.build().toString());
    }
}
