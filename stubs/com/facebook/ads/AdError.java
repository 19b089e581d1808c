// Stand-in for Facebook Audience Network's AdError: the stand-ins only ever report "no fill".
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    /**
     * The only error in this stub; the SDK's AdError also carries an error code, which this stub
     * lacks.
     */
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Reports "no fill" for ad on the main looper, to the listener that holder has by then. */
    static void postNoFill(final Ad ad, final ListenerHolder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = holder.listener();
                if (listener != null) {
                    listener.onError(ad, NO_FILL);
                }
            }
        });
    }

    interface ListenerHolder {
        AdListener listener();
    }
}
