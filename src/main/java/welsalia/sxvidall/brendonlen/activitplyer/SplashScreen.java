/*
 * Shows a full-screen splash while two things start together. A background task fetches ad unit
 * ids from a remote config into AdConfig, and an interstitial is requested with whatever
 * AdConfig.interstitialAdId holds at that moment. A 4-second countdown then picks the exit. If the
 * ad has loaded, a loading dialog shows before the ad, and closing the ad opens FirstAppActivity.
 * Otherwise FirstAppActivity opens at once.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;

import welsalia.sxvidall.brendonlen.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity {

    /**
     * Created in onCreate whether or not ads are enabled, so onFinish can call isLoaded() without
     * a null check. With ads disabled no load is requested and the timer takes the direct path.
     */
    public com.google.android.gms.ads.InterstitialAd interstitialAd;
    LoadingDialog loadingDialog;
    /**
     * Shared by onFinish, onAdClosed and onDestroy, each of which cancels it.
     */
    CountDownTimer adTimer = null;
    String adResponse;
    JSONObject responseJson;
    JSONArray dataArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, hence its place ahead of the
        // layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splashscreen);
        // Runs on a worker thread, and the rest of onCreate does not wait for its results.
        new FetchAdConfigTask().execute();

        SpinKitView spinKitView = (SpinKitView) findViewById(R.id.spin_kit);

        // 4000 ms in total with 500 ms ticks; onTick is empty, so only onFinish matters.
        adTimer = new CountDownTimer(4000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if(interstitialAd.isLoaded()) {
                    if(loadingDialog!= null) {
                        loadingDialog.show();
                    }
                    // The dialog stays up for 1000 ms before show() is called and the dialog is
                    // dismissed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            loadingDialog.dismiss();
                        }
                    }, 1000);
                }else
                {
                    // This branch leaves right away; the other branch relies on the listener's onAdClosed()
                    // callback to open FirstAppActivity.
                    startActivity(new Intent(SplashScreen.this, FirstAppActivity.class));
                    adTimer.cancel();
                    finish();

                }
            }
        };

        adTimer.start();
        // Assigned right after start(), so it is set well before onFinish fires 4 s later.
        loadingDialog=new LoadingDialog(this,R.drawable.spinner);

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        // With ads disabled no listener is set, so onAdClosed never runs and the timer's direct
        // branch is the only exit.
        if(AppLinks.adsEnabled) {

            interstitialAd.setAdUnitId(AdConfig.interstitialAdId);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // The error code is only logged; isLoaded() stays false, so the timer still
                    // decides the exit.
                    Log.e("admob", i + "");
                }

                @Override
                public void onAdClosed() {

                    // onAdClosed() is the only callback here that navigates; it cancels the timer so
                    // onFinish does not also start FirstAppActivity.
                    startActivity(new Intent(SplashScreen.this, FirstAppActivity.class));
                    adTimer.cancel();
                    finish();

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early stops the countdown, so onFinish does not open the next screen.
        adTimer.cancel();
        super.onDestroy();
    }

    private class FetchAdConfigTask extends AsyncTask<Void, String, String> {

        @Override
        protected void onPostExecute(String status) {
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String packageName = getApplicationContext().getPackageName();
            // Sends the package name to the config endpoint through ResponseFetcher. A null reply
            // returns "error" and leaves AdConfig untouched.
            adResponse = ResponseFetcher.fetchAndLog(SplashScreen.this, "https://adconfig.example/ads/ad_response.php", packageName);
            Log.i("response_login", "response_login:" + adResponse);
            if(adResponse == null) {
                return "error";
            }
            try {
                responseJson = new JSONObject(adResponse);
                // getJSONArray throws JSONException rather than returning null when "data" is
                // missing or not an array, so that case reaches the catch.
                if(responseJson.getJSONArray("data") != null) {
                    dataArray = responseJson.getJSONArray("data");

                    // Each entry overwrites every AdConfig id, so with several entries the last
                    // one wins. A missing key throws and returns "error", possibly after some ids
                    // were already assigned.
                    for(int i=0;i<dataArray.length();i++) {
                        responseJson = (JSONObject) dataArray.get(i);
                        AdConfig.interstitialAdId = responseJson.getString("ad_inter");
                        AdConfig.interstitialAd2Id = responseJson.getString("ad_inter2");
                        AdConfig.fbInterstitialId = responseJson.getString("fb_inter");
                        AdConfig.fbInterstitial2Id = responseJson.getString("fb_inter2");
                        AdConfig.fbNativeId = responseJson.getString("fb_native");
                        AdConfig.fbNative2Id = responseJson.getString("fb_native2");
                        AdConfig.fbBannerId = responseJson.getString("fb_banner");
                        AdConfig.fbNativeBannerId = responseJson.getString("fb_nativebanner");
                        AdConfig.fbNativeBanner2Id = responseJson.getString("fb_nativebanner2");
                        AdConfig.appId = responseJson.getString("ad_appid");
                        AdConfig.nativeAdId = responseJson.getString("ad_native");
                    }
                }
                return "done";
            } catch (JSONException e) {
                e.printStackTrace();
                return "error";
            }
        }
    }
}
