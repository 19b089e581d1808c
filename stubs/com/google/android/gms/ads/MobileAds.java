// Stand-in for Google Mobile Ads' MobileAds: there is no SDK to start here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
