// Stand-in for the re-engagement SDK (com.elrenor.winback), a plain stand-in: the SDK and its server are an ad
// service, not rebuilt. WinbackService runs the SDK's tasks: the start-up ones when Winback.init starts it,
// and one per action (configuration sync, EULA change, user segment, global uninstall).
package com.elrenor.winback;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

public class WinbackService extends Service {

    public static final String TAG = "Winback";

    Context context;
    SettingsStore settings;

    static String action(Context iContext, String iName) {
        return String.format("%s.%s", iContext.getPackageName(), "action." + iName);
    }

    static Intent createIntent(Context iContext, Bundle iExtras, String iAction, Uri iData) {
        final Intent intent = new Intent(iContext, WinbackService.class).setAction(iAction).setData(iData);
        if (iExtras != null) {
            intent.putExtras(iExtras);
        }
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        settings = SettingsStore.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent iIntent, int iFlags, int iStartId) {
        final String action = iIntent == null ? null : iIntent.getAction();
        final Bundle extras = iIntent == null ? null : iIntent.getExtras();
        if (action == null) {
            new EulaCheckTask(this).execute();
            new ConfigSyncTask(this).execute(extras);
            new SelfWatcherTask(this).execute();
        } else if (action.equals(action(this, "CONFIGURATION_SYNC"))) {
            new ConfigSyncTask(this).execute(extras);
        } else if (action.equals(action(this, "EULA_CHANGE"))) {
            new EulaChangeTask(this).execute(extras);
        } else if (action.equals(action(this, "USER_SEGMENT"))) {
            new UserSegmentTask(this).execute(extras == null ? null : extras.getString("user_segment"));
        } else if (action.equals(action(this, "GLOBAL_UNINSTALL"))) {
            new GlobalUninstallTask(this).execute(extras);
            new GlobalUninstallAnalyticsTask(this).execute(extras);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent iIntent) {
        return null;
    }
}
