// Stand-in for Firebase Authentication's PhoneAuthProvider: only the type VerificationAct declares.
package com.google.firebase.auth;

public class PhoneAuthProvider {

    public abstract static class OnVerificationStateChangedCallbacks {
    }
}
