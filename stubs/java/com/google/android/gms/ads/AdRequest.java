// Stand-in for Google Mobile Ads' AdRequest (ad services are not rebuilt here).
// Only the members that the project calls, plus the fill rule that both ad stand-ins share.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /**
     * The stand-in serves test ads only: a request from a test device fills while the device is
     * online. Returns -1 when it fills, else the SDK's error code (2 network error, 3 no fill).
     * Not an SDK member: the two ad stand-ins share it.
     */
    public int fillError(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) return 2;
        return testDevices.isEmpty() ? 3 : -1;
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<>(testDevices));
        }
    }
}
