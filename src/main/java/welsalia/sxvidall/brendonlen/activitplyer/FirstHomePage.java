/*
 * Runs the launch screen: it loads a Facebook native ad into a card on the page, and uses two
 * launch counters kept in SharedPreferences to decide whether to load and show up to two Facebook
 * interstitials on this launch. An AdMob interstitial is preloaded when AppLinks.adsEnabled is set
 * and is shown from the start button, whose close handler opens HomePageActivity; when no AdMob ad
 * is loaded the button opens HomePageActivity directly. Every onCreate reads the counters through
 * getPref and rewrites them through putPref, so each launch moves each counter one step. The other
 * three buttons open the developer page, the store listing and a share chooser, and onDestroy
 * releases the Facebook ads.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import welsalia.sxvidall.brendonlen.R;

import java.util.ArrayList;
import java.util.List;

public class FirstHomePage extends AppCompatActivity {


    ImageView startButton, moreButton, rateButton, shareButton;
    RelativeLayout relLayout;

    /**
     * Created on every onCreate but only given an ad unit and loaded when ads are enabled; the
     * start button decides between showing it and navigating directly from its isLoaded state.
     */
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    LoadingDialog loadingDialog;
    public InterstitialAd interstitialAd;
    public InterstitialAd interstitialAd2;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private NativeAd nativeAd;

    private ShimmerFrameLayout shimmerContainer;
    /**
     * Holds whichever Facebook interstitial was just built so the shared load block can call
     * loadAd on it; when both counters fire in one launch it ends up pointing at interstitialAd.
     */
    InterstitialAd currentInterstitial = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_home_screen);

        // This reads the same ad_value counter as the interstitial block below, but before that
        // block rewrites it, so the first native placement is used on exactly the launches where
        // ad_value is 0 or 4, which are the launches that also load interstitialAd.
        if (getPref("ad_value").equalsIgnoreCase("0") || getPref("ad_value").equalsIgnoreCase("4")) {
            nativeAd = new NativeAd(this, AdConfig.fbNativeId);
        } else {
            nativeAd = new NativeAd(this, AdConfig.fbNative2Id);
        }
        // Only the AdMob setup below checks AppLinks.adsEnabled; this native request and the
        // Facebook interstitials run either way. The bind in loadNativeAd uses relLayout and
        // shimmerContainer, which are assigned further down in this method.
        loadNativeAd(nativeAd);

        // One spinner dialog is shared by every interstitial path: each shows it before loading
        // and dismisses it on error or just before showing its ad.
        loadingDialog = new LoadingDialog(FirstHomePage.this, R.drawable.spinner);

        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(FirstHomePage.this);
        if (AppLinks.adsEnabled) {

            adMobInterstitial.setAdUnitId(AdConfig.interstitialAd2Id);
            AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest);
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Only the numeric error code is logged; isLoaded then stays false, so the
                        // start button falls back to opening HomePageActivity directly.
                        Log.e("admob", "" + loadAdError);

                    }


                    @Override
                    public void onAdClosed() {
                        // When the ad was shown from the start button, closing it is the route to
                        // HomePageActivity.
                        Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                        startActivity(intent);
                    }
                });
            }


        // ad_value2 starts at "0" (the getPref default) and rises by one per launch. At "2" it
        // becomes "3" and the second Facebook interstitial loads; at "6" it is reset to "2" and
        // one loads again. So after the first two launches the values cycle 2, 3, 4, 5, 6, with
        // loads on the launches at 6 and at the next 2.
        if (getPref("ad_value2").equalsIgnoreCase("2")) {
            putPref("ad_value2", (Integer.parseInt(getPref("ad_value2")) + 1) + "");
            interstitialAd2 = new InterstitialAd(this, AdConfig.fbInterstitial2Id);
            interstitialAd2.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed load only clears the spinner; there is no retry and the user stays
                    // on this screen.
                    loadingDialog.dismiss();

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // The ad is shown one second after it loads, with the spinner dismissed first,
                    // so the spinner stays up at least that long once an ad arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                            interstitialAd2.show();
                        }
                    }, 1000);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Interstitial ad impression logged callback

                }
            });


            currentInterstitial = interstitialAd2;

            // The spinner covers the wait between loadAd and either onAdLoaded or onError, both of
            // which dismiss it.
            if (loadingDialog != null)
                loadingDialog.show();


            // Any exception from loadAd is discarded with no fallback.
            try {
                if (currentInterstitial != null) {
                    currentInterstitial.loadAd();

                }
            } catch (Exception e) {
            }
        } else if (getPref("ad_value2").equalsIgnoreCase("6")) {

            // Resetting to "2" instead of incrementing means the next launch takes the branch
            // above and loads again.
            putPref("ad_value2", "2");

            interstitialAd2 = new InterstitialAd(this, AdConfig.fbInterstitial2Id);
            interstitialAd2.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                            interstitialAd2.show();
                        }
                    }, 1000);


                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Interstitial ad impression logged callback
                }
            });


            currentInterstitial = interstitialAd2;

            if (loadingDialog != null)
                loadingDialog.show();


            try {
                if (currentInterstitial != null) {
                    currentInterstitial.loadAd();

                }
            } catch (Exception e) {
            }
        } else {
            // Other values just advance by one; parseInt succeeds because only numeric strings are
            // ever written to this key.
            putPref("ad_value2", (Integer.parseInt(getPref("ad_value2")) + 1) + "");
        }


        // ad_value cycles like this: "0" loads and becomes "1"; 1, 2 and 3 just increment; "4"
        // loads and resets to "0", which loads again on the next launch. Because the default is
        // "0", the very first launch loads, and afterwards two launches in a row out of every five
        // load.
        if (getPref("ad_value").equalsIgnoreCase("0")) {
            putPref("ad_value", (Integer.parseInt(getPref("ad_value")) + 1) + "");
            interstitialAd = new InterstitialAd(this, AdConfig.fbInterstitialId);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                            interstitialAd.show();
                        }
                    }, 1000);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Interstitial ad impression logged callback
                }
            });
            // If the ad_value2 branch also fired, interstitialAd2 has already started loading, so
            // overwriting this reference does not cancel it.
            currentInterstitial = interstitialAd;


            if (loadingDialog != null)
                loadingDialog.show();


            try {
                if (currentInterstitial != null) {
                    currentInterstitial.loadAd();
                }
            } catch (Exception e) {
            }

        } else if (getPref("ad_value").equalsIgnoreCase("4")) {
            // Resetting to "0" makes the next launch take the first branch, so this launch and the
            // next both load.
            putPref("ad_value", "0");
            interstitialAd = new InterstitialAd(this, AdConfig.fbInterstitialId);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                            interstitialAd.show();
                        }
                    }, 1000);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Interstitial ad impression logged callback
                }
            });


            currentInterstitial = interstitialAd;

            if (loadingDialog != null)
                loadingDialog.show();


            try {
                if (currentInterstitial != null) {
                    currentInterstitial.loadAd();
                }
            } catch (Exception e) {
            }
        } else {
            putPref("ad_value", (Integer.parseInt(getPref("ad_value")) + 1) + "");
        }


        startButton = findViewById(R.id.start);
        moreButton = findViewById(R.id.more);
        rateButton = findViewById(R.id.rate);
        shareButton = findViewById(R.id.share);
        relLayout = findViewById(R.id.rel);
        shimmerContainer = findViewById(R.id.native_ad_container1);
        // The shimmer placeholder keeps animating until the native ad bind stops it; if the native
        // ad never loads it runs for the life of the screen.
        shimmerContainer.startShimmer();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an AdMob ad ready, the spinner shows for one second and then the ad, and
                // navigation waits for onAdClosed. Otherwise, including when ads are disabled and
                // nothing was requested, the button goes straight to HomePageActivity.
                if (adMobInterstitial.isLoaded()) {
                    if (loadingDialog != null)
                        loadingDialog.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adMobInterstitial.show();
                            loadingDialog.dismiss();
                        }
                    }, 1000);
                } else {
                    Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                    startActivity(intent);
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.developerUrl)));
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The store listing address is built from this app's own package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
                // The shared text is the same store listing address that the rate button opens.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share link!"));
            }
        });
    }

    /**
     * Attaches a listener and starts an asynchronous load. The UI is built only after onAdLoaded,
     * 1.5 seconds later; a failed load only logs, so the placeholder and shimmer stay in place.
     */
    private void loadNativeAd(final NativeAd adToLoad) {

        adToLoad.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
                Log.e("native", error.getErrorMessage());

            }

            @Override
            public void onAdLoaded(final Ad ad) {

                // Ignore callbacks that belong to a different ad
                if (adToLoad == null || adToLoad != ad) {
                    return;
                }

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        // Clears any earlier view binding for this ad before the new views are
                        // registered at the end of the bind.
                        adToLoad.unregisterView();
                        // The placeholder layout is hidden only once real ad content is about to
                        // be attached.
                        relLayout.setVisibility(View.GONE);
                        shimmerContainer.stopShimmer();

                        // Create native UI using the ad metadata.
                        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
                        LayoutInflater inflater = LayoutInflater.from(FirstHomePage.this);
                        // Inflated with attachToRoot false and then added explicitly, so the unit
                        // gets the container's layout params and is added exactly once.
                        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
                        nativeAdContainer.addView(nativeAdView);

                        // Add the AdOptionsView
                        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                        AdOptionsView adOptionsView = new AdOptionsView(FirstHomePage.this, adToLoad, nativeAdContainer);
                        // Clearing the container first keeps a repeated bind from stacking a
                        // second options view.
                        adChoicesContainer.removeAllViews();
                        adChoicesContainer.addView(adOptionsView, 0);

                        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                        TextView nativeAdSponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                        // Set the Text.
                        nativeAdTitle.setText(adToLoad.getAdvertiserName());
                        nativeAdBody.setText(adToLoad.getAdBodyText());
                        nativeAdSocialContext.setText(adToLoad.getAdSocialContext());
                        // INVISIBLE rather than GONE keeps the button's space, so the card layout
                        // does not shift when there is no call to action.
                        nativeAdCallToAction.setVisibility(adToLoad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(adToLoad.getAdCallToAction());
                        nativeAdSponsoredLabel.setText(adToLoad.getSponsoredTranslation());

                        // Register the Title and CTA button to listen for clicks.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        // The media and icon views are passed separately from the clickable list,
                        // so only the title and the call-to-action button respond to taps.
                        adToLoad.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);

                    }
                }, 1500);


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        adToLoad.loadAd();
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // LastpageActivitu is started before the default back handling and finish, so back leads
        // there instead of simply closing.
        startActivity(new Intent(this, LastpageActivitu.class));
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        // The AdMob interstitial has no destroy step here; only the three Facebook ads are
        // released.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.destroy();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    private void putPref(String key, String value) {

        // Access the device's key-value storage.
        SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();

        // commit writes synchronously and returns a success flag that is ignored here; the value
        // is stored before onCreate moves on to its next read.
        editor.putString(key, value);

        // Save the changes.
        editor.commit();

    }

    private String getPref(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        // A missing key reads as "0", which is what puts each counter at the start of its cycle on
        // the first launch.
        return prefs.getString(key, "0");
    }


}
