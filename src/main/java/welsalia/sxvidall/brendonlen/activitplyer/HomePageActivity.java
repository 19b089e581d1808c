/*
 * Shows the main tabbed screen: a ViewPager filled by MediaPagerAdapter and tied to a TabLayout,
 * with a Facebook native banner ad shown over a shimmer placeholder. Each call to
 * loadNativeBannerAd alternates between two banner placements using a counter in
 * SharedPreferences, then binds the loaded ad into an inflated layout after a one second delay.
 * onDestroy releases the ad and clears the field, and the delayed bind checks that field before
 * touching any views.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;

import welsalia.sxvidall.brendonlen.R;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends AppCompatActivity {
    Toolbar toolbar;
    TabLayout tabLayout;
    RelativeLayout relLayout;
    private ShimmerFrameLayout shimmerContainer;
    private LinearLayout nativeBannerView;
    private NativeAdLayout nativeBannerContainer;
    /**
     * The current banner ad. It is replaced on each loadNativeBannerAd call, and the bind only
     * proceeds while it still equals the ad that reported the load.
     */
    private NativeBannerAd nativeBannerAd;

    private void putPref(String key, String value) {

        // Access the device's key-value storage.
        SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();

        // commit writes synchronously, so the next getPref read already sees the incremented
        // counter.
        editor.putString(key, value);

        // Save the changes.
        editor.commit();

    }

    private String getPref(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        // A missing key reads as "0", so the first call takes the even branch.
        return prefs.getString(key, "0");
    }

    public void loadNativeBannerAd() {
        // The parity of ad_value3 picks the placement. "0" is even, so the first placement is used
        // and the counter is stored as "1"; the next call sees 1 and uses the second. Both
        // branches store count+1, so the two placements alternate from call to call, across
        // launches too.
        if (Integer.parseInt(getPref("ad_value3")) % 2 == 0) {
            // Create a native banner ad instance with a placement ID
            nativeBannerAd = new NativeBannerAd(this, AdConfig.fbNativeBannerId);
            putPref("ad_value3", "" + (Integer.parseInt(getPref("ad_value3")) + 1));
            Log.e("fbnative 1", "fbnative");
        } else {
            // Create a native banner ad instance with a placement ID
            nativeBannerAd = new NativeBannerAd(this, AdConfig.fbNativeBanner2Id);
            putPref("ad_value3", "" + (Integer.parseInt(getPref("ad_value3")) + 1));
            Log.e("fbnative 2", "fbnative");
        }

        // Create a native ad listener
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(final Ad loadedAd) {
                // The identity check runs inside the delayed runnable rather than before posting,
                // so a destroy during the one second wait is caught.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Ignore callbacks that belong to a different ad
                        if (nativeBannerAd == null || nativeBannerAd != loadedAd) {
                            return;
                        }
                        // Inflate Native Banner Ad into Container

                        nativeBannerAd.unregisterView();
                        // The placeholder is hidden only when real ad content is about to be
                        // attached.
                        relLayout.setVisibility(View.GONE);
                        shimmerContainer.stopShimmer();
                        nativeBannerContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
                        LayoutInflater inflater = LayoutInflater.from(HomePageActivity.this);
                        nativeBannerView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeBannerContainer, false);
                        nativeBannerContainer.addView(nativeBannerView);

                        // Add the AdOptionsView
                        RelativeLayout adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
                        // The options container is looked up inside the freshly inflated banner
                        // view, and clearing it first keeps repeated binds from stacking options
                        // views.
                        AdOptionsView adOptionsView = new AdOptionsView(HomePageActivity.this, nativeBannerAd, nativeBannerContainer);
                        adChoicesContainer.removeAllViews();
                        adChoicesContainer.addView(adOptionsView, 0);

                        // Create native UI using the ad metadata.
                        TextView nativeAdTitle = nativeBannerView.findViewById(R.id.native_ad_title);
                        TextView nativeAdSocialContext = nativeBannerView.findViewById(R.id.native_ad_social_context);
                        TextView sponsoredLabel = nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
                        AdIconView nativeAdIconView = nativeBannerView.findViewById(R.id.native_icon_view);
                        Button nativeAdCallToAction = nativeBannerView.findViewById(R.id.native_ad_call_to_action);

                        // Setting the Text
                        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                        // INVISIBLE keeps the button's space so the banner layout does not shift
                        // when there is no call to action.
                        nativeAdCallToAction.setVisibility(
                                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                        // Register the Title and CTA button to listen for clicks.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        // The icon view is registered alongside the clickable list; only the title
                        // and the call-to-action button respond to taps.
                        nativeBannerAd.registerViewForInteraction(
                                nativeBannerView, nativeAdIconView, clickableViews);
                    }
                }, 1000);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("d", "Native ad impression logged!");
            }
        };
        // The listener is attached before loadAd so the callbacks are in place when the request
        // starts.
        nativeBannerAd.setAdListener(nativeAdListener);

        // Request an ad
        nativeBannerAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        relLayout = findViewById(R.id.rel);

        shimmerContainer = findViewById(R.id.native_ad_container1);
        shimmerContainer.startShimmer();

        // With ads disabled no request is made, and the placeholder and shimmer stay visible
        // because only the bind hides them.
        if (AppLinks.adsEnabled) {
            loadNativeBannerAd();
        }


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new MediaPagerAdapter(HomePageActivity.this, getSupportFragmentManager()));
        tabLayout = findViewById(R.id.sliding_tabs);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void onDestroy() {
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
            // A delayed bind still pending finds no ad and returns.
            nativeBannerAd = null;
        }
        super.onDestroy();
    }
}
