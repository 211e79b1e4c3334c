// Stand-in for the ad service's listener: the app overrides onAdClosed, which no ad ever calls here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
