// Stand-in for Google Play Games services' PlayGamesSdk: nothing to set up for the local stand-in.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {}

    public static void initialize(Context context) {}
}
