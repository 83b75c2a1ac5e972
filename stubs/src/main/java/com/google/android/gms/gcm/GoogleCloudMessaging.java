// Stand-in for Google Play services' GoogleCloudMessaging (play-services-gcm): registration gives
// an id made for this install and kept in the app's own SharedPreferences; upstream messages go
// nowhere but the log. Not the real library.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String TAG = "GcmStandIn";
    private static final String PREFS_NAME = "gcm_stand_in";
    private static final String PREF_INSTALL_ID = "INSTALL_ID";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * Gives the registration id of this install: a random UUID made on the first call and stored,
     * so later calls give the same id until the app's data is cleared.
     */
    public String register(String... senderIds) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String installId = prefs.getString(PREF_INSTALL_ID, null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            if (!prefs.edit().putString(PREF_INSTALL_ID, installId).commit()) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return "standin-" + installId;
    }

    /**
     * There is no GCM connection server: the upstream message is only logged.
     */
    public void send(String to, String msgId, Bundle data) throws IOException {
        Log.d(TAG, "send to=" + to + " msgId=" + msgId + " data=" + data);
    }

    /**
     * The "message_type" extra of a received GCM intent, MESSAGE_TYPE_MESSAGE when absent.
     */
    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
