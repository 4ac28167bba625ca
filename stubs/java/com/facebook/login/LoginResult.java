// Stand-in for the Facebook SDK's LoginResult (the app reads the Profile instead).
package com.facebook.login;

public class LoginResult {
}
