// Stand-in for Firebase Instance ID: the device's push token is made at random on first use and
// kept in the app's SharedPreferences ("firebase_iid", key "token"), or in process only when the
// default FirebaseApp is not initialised.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            SharedPreferences prefs = null;
            try {
                prefs = FirebaseApp.getInstance().getApplicationContext()
                        .getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
                token = prefs.getString("token", null);
            } catch (IllegalStateException e) {
                // no default FirebaseApp: the token lives in this process only
            }
            if (token == null) {
                token = UUID.randomUUID().toString();
                if (prefs != null) {
                    prefs.edit().putString("token", token).apply();
                }
            }
        }
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
