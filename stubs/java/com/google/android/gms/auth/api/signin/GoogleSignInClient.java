// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    /** Starts the provider's sign-in screen; its result Intent carries the account. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** No account is kept here, so signing out only completes. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
