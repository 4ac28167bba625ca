// Stand-in for the Facebook SDK's LoginManager.
package com.facebook.login;

import com.facebook.Profile;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        // Only the profile is cleared; the SDK's logOut also clears the access token.
        Profile.setCurrentProfile(null);
    }
}
