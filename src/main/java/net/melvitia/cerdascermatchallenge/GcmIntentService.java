/*
 * Background service that handles GCM intents and reads the push_type extra of regular messages. A
 * "push" message is re-sent as an ordered broadcast carrying its text, and a "start_service"
 * message starts PushService. After these checks the receiver's wakeful intent is completed.
 */
package net.melvitia.cerdascermatchallenge;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService  extends IntentService {

    private static final String TAG = "GCM";
    public static final int NOTIFICATION_ID = 1;
    /**
     * Action of the re-sent broadcast; receivers registered for it get the text in the "message"
     * extra.
     */
    public static final String BROADCAST = "net.melvitia.cerdascermatchallenge.PushService.BROADCAST";

    public GcmIntentService() {
        // The name given to the superclass names the service's worker thread.
        super("cerdascermatchallenge");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {
            // Only regular messages are handled; send errors and deleted notices are ignored.
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Forward the received message as an ordered broadcast.
                Intent bIntent = new Intent(BROADCAST);
                Log.i(TAG, extras.toString());
                String type = extras.getString("push_type");
                // Regular messages must carry push_type, and the match ignores case.
                if (type.equalsIgnoreCase("push")){
                    String message = extras.getString("message");
                    bIntent.putExtra("message", message);
                    // Ordered delivery runs receivers one at a time by priority, and any of them
                    // may abort it; null means no receiver permission is required.
                    sendOrderedBroadcast(bIntent, null);
                } else if (type.equalsIgnoreCase("start_service")){
                    startService(new Intent(getBaseContext(), PushService.class));
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


}
