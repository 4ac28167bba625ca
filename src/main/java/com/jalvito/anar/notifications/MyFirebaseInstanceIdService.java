/*
 * Receives Firebase Cloud Messaging token and message callbacks: each new registration token is
 * printed to standard output and written to the error log, and incoming messages only reach the
 * superclass.
 */
package com.jalvito.anar.notifications;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        System.out.println("TOKEN : " + s);
        System.out.println("NOTIFICATION : service token : " + s);
        Log.e("TOKEN", s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

    }
}
