// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount of Play services, which cannot be had
// here. The sign-in stand-in never yields an account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id, idToken;

    public GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
