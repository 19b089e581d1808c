/*
 * Starts the Audience Network SDK if it is not yet initialized, registering a new instance of this
 * class as the listener, whose callback only logs the result message.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

public class FbAdsInitializer implements AudienceNetworkAds.InitListener {
    public static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new FbAdsInitializer())
                    .initialize();
        }
    }
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        Log.d("FBAudienceNetwork", result.getMessage());
    }
}
