package net.melvitia.cerdascermatchallenge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/** Hands a GCM message to GcmIntentService, holding a wake lock until the service is done with it. */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context iContext, Intent iIntent) {
        ComponentName service = new ComponentName(iContext.getPackageName(), GcmIntentService.class.getName());
        startWakefulService(iContext, iIntent.setComponent(service));
    }
}
