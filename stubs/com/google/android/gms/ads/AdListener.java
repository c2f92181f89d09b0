// Stand-in for Google's ads library, which no registry here serves; there is no ad server, so no
// event ever reaches a listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
