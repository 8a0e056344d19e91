// Stand-in for Google Play Games services' AuthenticationResult: the local player is signed in.
package com.google.android.gms.games;

public class AuthenticationResult {
    public boolean isAuthenticated() {
        return true;
    }
}
