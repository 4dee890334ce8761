/*
 * Keeps PushService in step with connectivity. On each broadcast it starts the service when the
 * active network is connected; otherwise it looks through the running services and stops
 * PushService if it is listed.
 */
package net.melvitia.cerdascermatchallenge;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class UpdateConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(isInternetAvailable(context)) {
            Log.i("Internet Listener", "Internet available");

            Intent pushIntent = new Intent(context, PushService.class);
            context.startService(pushIntent);
        } else {
            Log.i("Internet Listener", "Internet not available");
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service; stopService is sent only when a
            // service with PushService's class name is found.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (PushService.class.getName().equals(service.service.getClassName())) {
                    Log.i("Internet Listener", "service running");
                    context.stopService(new Intent(context, PushService.class));
                }
            }

        }
    }

    /**
     * Reports false when there is no active network or it is not connected.
     */
    public boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
