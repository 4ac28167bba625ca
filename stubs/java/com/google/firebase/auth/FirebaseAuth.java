// Stand-in for Firebase Authentication's FirebaseAuth: only the type VerificationAct declares.
package com.google.firebase.auth;

public class FirebaseAuth {
}
