// Stand-in for a Google account signed in to the app: email, id token and the scopes it granted.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(String email, String idToken, Set<Scope> grantedScopes) {
        this.email = email;
        this.idToken = idToken;
        this.grantedScopes = grantedScopes;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }
}
