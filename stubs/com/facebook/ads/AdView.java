// Stand-in for Facebook Audience Network's banner AdView: an empty layout whose every load ends in
// "no fill".
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad, AdError.ListenerHolder {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public AdListener listener() {
        return listener;
    }

    public void loadAd() {
        AdError.postNoFill(this, this);
    }

    public void destroy() {
    }
}
