// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions of Play services, which cannot be had here.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
}
