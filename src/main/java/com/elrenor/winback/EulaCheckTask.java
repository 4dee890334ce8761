package com.elrenor.winback;

import com.elrenor.winback.utils.Logger;

class EulaCheckTask extends AsyncWorker<Void, Void, Void> {

    final WinbackService service;

    /**
     *
     * @param service the caller service
     */
    EulaCheckTask(final WinbackService service) {
        super();
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {

        service.settings = SettingsStore.getInstance(service.context);

        int eulaShowsAmount = service.settings.getInt("eula_shows_amount", 0);
        int eulaShowInterval = service.settings.getInt("eula_retry_every", 5);
        boolean isEulaAccepted = service.settings.getBoolean("eula", true);

        Logger.verbose(WinbackService.TAG, String.format(
                "Eula shows amount: %d show Interval: %d is eula accepted: %b",
                eulaShowsAmount, eulaShowInterval, isEulaAccepted));

        // Check if EULA is needed
        if (eulaShowsAmount != 0 && isEulaAccepted == true) {
            Logger.info(WinbackService.TAG, String.format("Eula already accepted tries to show: %d", eulaShowsAmount));
        } else  if (eulaShowsAmount % eulaShowInterval == 0) {
            service.settings.put("eula", false).commit();

            final String uri = new EulaUrlBuilder().build(service.context, service.settings).url;
            ElrenorActivity.launch(service.context, uri);
        } else {
            eulaShowsAmount++;
            Logger.info(WinbackService.TAG, "don't show eula iteration number: %d", eulaShowsAmount);
            service.settings.put("eula_shows_amount", eulaShowsAmount).commit();
        }

        return null;
    }
}
