// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn of Play services. The sign-in service cannot
// be had here: the result of the interactive sign-in is always 16 (CANCELED), whatever the intent holds.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return new Task<>(null, new ApiException(16));
    }
}
