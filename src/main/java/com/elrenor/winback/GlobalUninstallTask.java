package com.elrenor.winback;

import android.net.Uri;
import android.os.Bundle;

import com.elrenor.winback.utils.Logger;
import com.elrenor.winback.utils.lang.MapUtils;
import com.elrenor.winback.utils.lang.PackageFilter;

import java.util.ArrayList;
import java.util.Map;

class GlobalUninstallTask extends AsyncWorker<Bundle, Void, Void> {

    final WinbackService service;

    /**
     *
     * @param service the caller service
     */
    GlobalUninstallTask(final WinbackService service) {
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
            final boolean globalMasterStatus = service.settings.getBoolean("global_master_status");
            if(globalMasterStatus == true) {

                final Map globalConfigMap = service.settings.getMap("global_config");
                final boolean allowed = PackageFilter.isAllowed(
                        originPackageName,
                        MapUtils.getOrDefault(globalConfigMap, "white_list", new ArrayList()),
                        MapUtils.getOrDefault(globalConfigMap, "black_list", new ArrayList())
                );

                if(allowed == true) {
                    Logger.info(WinbackService.TAG, "Global Uninstall Starting Browser Done...");

                    boolean eula = service.settings.getBoolean("eula");
                    if (eula == true) {
                        final AnalyticsRequestBuilder builder = new AnalyticsRequestBuilder();
                        final HttpRequest request = builder.buildPackageRequest(service.context, service.settings, originPackageName);
                        final Uri uri = Uri.parse(request.url);
                        AppUtils.openInBrowser(service.context, uri);
                    } else {
                        Logger.info(WinbackService.TAG, "Can't launch global browser eula was declined for package %s",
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
