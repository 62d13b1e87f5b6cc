// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient of Play services. The sign-in service
// cannot be had here: silent sign-in always answers 4 (SIGN_IN_REQUIRED, no signed-in account), and the
// interactive sign-in intent names the Play services action, which nothing on this machine answers.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return new Task<>(null, new ApiException(4));
    }
}
