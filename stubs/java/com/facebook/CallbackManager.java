// Stand-in for the Facebook SDK's CallbackManager: hands the result of the login screen that
// LoginButton starts (request code LOGIN_REQUEST) to the registered callback. RESULT_OK with the
// string extras "id" and "name" makes that the current Profile and succeeds; anything else cancels.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {

    public static final int LOGIN_REQUEST = 0xface;

    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST || callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("id") != null) {
            Profile.setCurrentProfile(new Profile(data.getStringExtra("id"), data.getStringExtra("name")));
            callback.onSuccess(new LoginResult());
        } else {
            callback.onCancel();
        }
    }
}
