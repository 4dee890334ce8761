// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. WatcherLauncher stands for the SDK's watcher process: it keeps whether the
// watcher runs and what it was started with (the request URL and the post address), nothing more.
package com.elrenor.winback;

import android.content.Context;
import android.content.SharedPreferences;

public class WatcherLauncher {

    private final SharedPreferences state;

    public WatcherLauncher(Context iContext) {
        state = iContext.getSharedPreferences("winback_watcher", Context.MODE_PRIVATE);
    }

    public boolean isWatcherRunning() {
        return state.getBoolean("running", false);
    }

    public void killWatcher() {
        state.edit().putBoolean("running", false).commit();
    }

    public void startWatcher(HttpRequest iRequest, String iPostAddress) {
        state.edit().putBoolean("running", true)
                .putString("url", iRequest.url)
                .putString("post_address", iPostAddress)
                .commit();
    }
}
