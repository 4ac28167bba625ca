// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth): the account read from
// the sign-in screen's result Intent (extras listed in GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class GoogleSignInAccount {

    private final Bundle extras;

    GoogleSignInAccount(Intent data) {
        extras = new Bundle(data.getExtras());
    }

    public String getId() {
        return extras.getString("id");
    }

    public String getEmail() {
        return extras.getString("email");
    }

    public String getDisplayName() {
        return extras.getString("displayName");
    }

    public String getFamilyName() {
        return extras.getString("familyName");
    }

    public Uri getPhotoUrl() {
        String url = extras.getString("photoUrl");
        return url == null ? null : Uri.parse(url);
    }
}
