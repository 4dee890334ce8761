// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. GlobalReceiver hears of removed packages and hands them to WinbackService;
// handleMasterUninstall makes this app the master of the global uninstall handling.
package com.elrenor.winback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class GlobalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context iContext, Intent iIntent) {
        if (Intent.ACTION_PACKAGE_REMOVED.equals(iIntent.getAction())
                && !iIntent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            final Bundle extras = new Bundle();
            extras.putString("origin_package_name", iIntent.getData().getSchemeSpecificPart());
            iContext.startService(WinbackService.createIntent(iContext, extras,
                    WinbackService.action(iContext, "GLOBAL_UNINSTALL"), iIntent.getData()));
        }
    }

    public static void handleMasterUninstall(Context iContext) {
        SettingsStore.getInstance(iContext)
                .put("global_master_package", iContext.getPackageName())
                .put("global_master_status", true)
                .commit();
    }
}
