/*
 * Keeps mutable static app links and an ads switch; SplashScreen requests its interstitial only
 * while adsEnabled is true.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

public class AppLinks {
    public static String siteUrl = "https://site.example/home";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String privacyPolicyHtml = "<a href='http://privacy.example/privacy-policy.html'> ( Privacy Policy )</a>";
    public static boolean adsEnabled = true;
}
