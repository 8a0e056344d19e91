// Stand-in for Google Play Games services' GamesSignInClient. No account exists here: sign-in always
// succeeds, for a local player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    public Task<AuthenticationResult> signIn() {
        return new Task<>(new AuthenticationResult());
    }
}
