// Stand-in for Facebook Audience Network's InterstitialAd: every load ends in "no fill", so it is
// never shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad, AdError.ListenerHolder {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public AdListener listener() {
        return listener;
    }

    public void loadAd() {
        AdError.postNoFill(this, this);
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
