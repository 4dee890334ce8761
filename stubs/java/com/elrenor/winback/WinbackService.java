// Stand-in for the re-engagement SDK's service (com.elrenor.winback): a plain stand-in; the SDK and its
// server are an ad service, not rebuilt.
package com.elrenor.winback;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WinbackService extends Service {

    public static final String TAG = "Winback";

    @Override
    public IBinder onBind(Intent iIntent) {
        return null;
    }
}
