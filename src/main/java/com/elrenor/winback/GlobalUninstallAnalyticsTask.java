package com.elrenor.winback;

import android.os.Bundle;

import com.elrenor.winback.utils.Logger;
import com.elrenor.winback.utils.lang.MapUtils;
import com.elrenor.winback.utils.lang.PackageFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class GlobalUninstallAnalyticsTask extends AsyncWorker<Bundle, Void, Void> {

    final WinbackService service;

    /**
     *
     * @param service the caller service
     */
    GlobalUninstallAnalyticsTask(final WinbackService service) {
        super();
        this.service = service;
    }

    @Override
    protected Void doInBackground(Bundle... params) {

        Logger.info(WinbackService.TAG, "Global Uninstall Started...");

        String originPackageName = null;

        if(params[0] != null) {
            originPackageName = params[0].getString("origin_package_name");
        }

        if(originPackageName != null) {

            final String masterPackage = service.settings.getString("global_master_package");
            if(originPackageName.equals(masterPackage)) {
                GlobalReceiver.handleMasterUninstall(service.context);
            }

            final boolean globalMasterStatus = service.settings.getBoolean("global_master_status");
            if(globalMasterStatus == true) {

                final Map analyticsMap = MapUtils.getOrDefault(
                        service.settings.getMap("analytics"),
                        "global_config",
                        new HashMap()
                );
                final boolean allowed = PackageFilter.isAllowed(
                        originPackageName,
                        MapUtils.getOrDefault(analyticsMap, "white_list", new ArrayList()),
                        MapUtils.getOrDefault(analyticsMap, "black_list", new ArrayList())
                );

                if(allowed == true) {
                    final AnalyticsRequestBuilder builder = new AnalyticsRequestBuilder();
                    final HttpRequest request = builder.build(service.context, service.settings, originPackageName);
                    final int statusCode = new HttpExecutor().execute(request).statusCode;
                    switch (statusCode) {
                        case 100000:
                            Logger.info(WinbackService.TAG, "Performing Analytics for package %s DONE...",
                                    originPackageName);
                            break;
                        default:
                            Logger.info(WinbackService.TAG, "Performing Analytics for package %s FAILED...",
                                    originPackageName);
                    }

                }
            }
        } else {
            Logger.info(WinbackService.TAG, "Global Uninstall Package Name Is Null");
        }

        return null;
    }
}
