// Stand-in for the Google Sign-In SDK (the platform sign-in service is not rebuilt): the sign-in page is an
// intent the app starts for a result; when that page answers OK, the account is one made on the device and kept
// for the process.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    /** The sign-in page to start for a result. */
    public static Intent getSignInIntent(Context context) {
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }

    /** The account the sign-in page answered with (the page answered OK). */
    public static synchronized GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
        if (account == null) {
            String id = UUID.randomUUID().toString();
            account = new GoogleSignInAccount(id, "id-token-" + id, "Player", null);
        }
        return account;
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static synchronized void signOut() {
        account = null;
    }
}
