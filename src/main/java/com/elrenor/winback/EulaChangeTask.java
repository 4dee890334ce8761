package com.elrenor.winback;

import android.os.Bundle;

import com.elrenor.winback.utils.Logger;

class EulaChangeTask extends AsyncWorker<Bundle, Void, Void> {

    final WinbackService service;

    /**
     *
     * @param service the caller service
     */
    EulaChangeTask(final WinbackService service) {
        super();
        this.service = service;
    }

    @Override
    protected Void doInBackground(Bundle... params) {

        Logger.verbose(WinbackService.TAG, "Eula Was Changed");

        boolean eulaStatus = true;
        if (params[0] != null) {
            eulaStatus = params[0].getBoolean("eula_status", true);
        }

        boolean customEula = false;
        if (params[0] != null) {
            customEula = params[0].getBoolean("custom_eula", false);
        }

        int oldShowsAmount = service.settings.getInt("eula_shows_amount");
        int newShowsAmount = oldShowsAmount + 1;

        if (eulaStatus == false) {
            if (customEula == true && newShowsAmount == 1) {
                service.settings.put("eula", eulaStatus)
                        .put("eula_shows_amount", newShowsAmount)
                        .commit();
            } else if (customEula == false) {
                service.settings.put("eula", eulaStatus)
                        .put("eula_shows_amount", newShowsAmount)
                        .commit();
            }
        } else {
            service.settings.put("eula", eulaStatus)
                    .put("eula_shows_amount", newShowsAmount)
                    .commit();
        }

        return null;
    }
}
