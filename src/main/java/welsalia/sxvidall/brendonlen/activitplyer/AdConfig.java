/*
 * Holds process-wide static state that every screen reads directly. It keeps ad unit ids, each an
 * empty string until something assigns it, and three app lists that nothing here clears.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import java.util.ArrayList;

/**
 * Ad unit ids that SplashScreen overwrites from the fetched ad config, and the app-grid lists
 * that FirstAppActivity fills in step (index i in each list is the same app).
 */
public class AdConfig {
    public static String appId = "";
    public static String interstitialAdId = "";
    public static String interstitialAd2Id = "";
    public static String nativeAdId = "";
    public static String fbInterstitialId = "";
    public static String fbInterstitial2Id = "";
    public static String fbNativeId = "";
    public static String fbNative2Id = "";
    public static String fbBannerId = "";
    public static String fbNativeBannerId = "";
    public static String fbNativeBanner2Id = "";

    /**
     * The three lists are read together by index, so adding an entry to one list without the
     * others shifts every later app out of line.
     */
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appIcons = new ArrayList<>();
    public static ArrayList<String> appPackageNames = new ArrayList<>();
}
