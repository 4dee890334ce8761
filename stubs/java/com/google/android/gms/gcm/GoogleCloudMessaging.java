// Stand-in for Google Play services' GoogleCloudMessaging: tells a received GCM intent's message type.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * The intent's action is never checked here, while the GCM library returns null for non-receive
 * intents.
 */
public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context iContext) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String getMessageType(Intent iIntent) {
        String type = iIntent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
