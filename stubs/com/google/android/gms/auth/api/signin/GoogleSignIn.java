// Stand-in for Google sign-in: signs in only with the account a result Intent carries, and keeps the last one in the app's preferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    /** The application context of the latest call that gave one; the account store lives there. */
    private static Context appContext;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        appContext = context.getApplicationContext();
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences store = store();
        if (!store.contains("email")) {
            return null;
        }
        return account(store.getString("email", ""), store.getString("idToken", null),
                store.getStringSet("scopes", Set.of()));
    }

    public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        return account != null && account.getGrantedScopes().containsAll(extension.getImpliedScopes());
    }

    /** Opens the consent screen; its result comes back to the activity under the given code. */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension extension) {
        // The account and extension are ignored here; the real call asks consent for the
        // extension's scopes on that account.
        activity.startActivityForResult(new Intent(activity, SignInScreenActivity.class), requestCode);
    }

    /**
     * The account a sign-in or consent result carries in its extras "email", "idToken" and "scopes"
     * (a String array); it becomes the last signed-in account. A result without one fails.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Sign-in cancelled")));
        }
        String[] granted = data.getStringArrayExtra("scopes");
        Set<String> scopes = new HashSet<>(granted == null ? Set.of() : Arrays.asList(granted));
        String idToken = data.getStringExtra("idToken");
        if (appContext != null) {
            store().edit().putString("email", email).putString("idToken", idToken).putStringSet("scopes", scopes).apply();
        }
        return Tasks.forResult(account(email, idToken, scopes));
    }

    private static GoogleSignInAccount account(String email, String idToken, Set<String> scopeNames) {
        Set<Scope> scopes = new HashSet<>();
        for (String name : scopeNames) {
            scopes.add(new Scope(name));
        }
        return new GoogleSignInAccount(email, idToken, scopes);
    }

    private static SharedPreferences store() {
        return appContext.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
