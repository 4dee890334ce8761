// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. ConfigLoader asks the server for the SDK's configuration and keeps its keys in the settings.
package com.elrenor.winback;

import android.content.Context;
import android.util.Log;

import com.elrenor.winback.utils.io.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class ConfigLoader {

    public HttpRequest buildRequest(Context iContext, SettingsStore iSettings) {
        return HttpRequest.forPath(iContext, iSettings, "/winback/config",
                "user_id", iSettings.getString("user_id", ""),
                "user_segment", iSettings.getString("user_segment", ""),
                "eula", String.valueOf(iSettings.getBoolean("eula")));
    }

    public void applyConfig(Context iContext, SettingsStore iSettings, HttpResponse iResponse) {
        try {
            final JSONObject config = new JSONObject(iResponse.body);
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                iSettings.put(key, config.get(key));
            }
            iSettings.commit();
        } catch (JSONException e) {
            Log.w(WinbackService.TAG, "configuration is not a JSON object", e);
        }
    }
}
