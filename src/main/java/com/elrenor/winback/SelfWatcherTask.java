package com.elrenor.winback;

import android.os.Build;

import com.elrenor.winback.utils.Logger;

class SelfWatcherTask extends AsyncWorker<Void, Void, Void> {

    final WinbackService service;

    /**
     *
     * @param service the caller service
     */
    SelfWatcherTask(final WinbackService service) {
        super();
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {

        Logger.info(WinbackService.TAG, "Handling Self Watcher...");

        final String uri = service.settings.getString("analytics_post_ip_addr");
        final String masterClientId = service.settings.getString("client_id", "");
        if(masterClientId.equals("") == false) {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ElrenorActivity.prepare(service.context);
            }

            WatcherLauncher launcher = new WatcherLauncher(service.context);
            Logger.info(WinbackService.TAG, "Handling Self Watcher... ENABLED");

            if(launcher.isWatcherRunning() == true)
                launcher.killWatcher();

            if(launcher.isWatcherRunning() == false) {
                final AnalyticsRequestBuilder builder = new AnalyticsRequestBuilder();
                final HttpRequest request = builder.buildRequest(service.context, service.settings);
                launcher.startWatcher(request, uri);
            }

            Logger.info(WinbackService.TAG, "Handling Self Watcher... DONE");
        }

        return null;
    }
}
