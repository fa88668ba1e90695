// Stand-in for the ad SDK's interstitial ad: never reaches a network; a load succeeds at once
// and showing the (blank) ad closes it at once through the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void a(String unitId) {
    }

    public void a(AdRequest request) {
        loaded = true;
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) listener.a();
    }
}
