// Stand-in for Facebook Audience Network's NativeAdBase: every load ends in "no fill", so an ad
// never has content and is never bound to views.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad, AdError.ListenerHolder {
    private NativeAdListener listener;

    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public AdListener listener() {
        return listener;
    }

    public void loadAd() {
        AdError.postNoFill(this, this);
    }

    public void unregisterView() {
    }

    public void destroy() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
