/*
 * Runs the launch screen. It starts the ad SDKs and the push-notification SDK, then fills the
 * three parallel AdConfig lists of names, icons and package names with other apps, and shows them
 * in a four-column grid. The list comes from a JSON text cached under "jsonObject" in the "pref"
 * preferences. AppGridLoader fetches it again from the network when there is no cache or when the
 * stored day has changed. On the first run, AppCountSaver makes a second request whose response is
 * only logged. The screen also asks for storage and overlay permission and wires the start, more
 * apps, rate and privacy buttons. Back opens an exit screen instead of closing.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.onesignal.OneSignal;

import welsalia.sxvidall.brendonlen.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstAppActivity extends AppCompatActivity {
    /**
     * The key of a boolean kept in the preferences file named after the package, separate from the
     * "pref" file used by savePref and loadPref.
     */
    private static String installKey = "new_install";
    private ImageView startButton, moreButton, rateButton;
    private TextView privacyText;
     String response;
    JSONObject json;
    JSONArray dataArray;
    RecyclerView recyclerView;
    private MoreAppsAdapter exitAdapter;

    /**
     * Checks read permission and asks for read and write with request code 100. onCreate ignores
     * the returned value.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            return false;
        }
        return true;
    }

    /**
     * Does nothing below API 23 or when overlay drawing is already allowed. Otherwise it opens the
     * system screen for this package's overlay setting.
     */
    public void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getBaseContext())) {
            return;
        }
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 100);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adfirst);

        com.google.android.gms.ads.MobileAds.initialize(this, AdConfig.appId);
        FbAdsInitializer.initialize(this);

        OneSignal.startInit(this).init();

        Date date = new Date();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        final String todayDate = formatter.format(date);
        // loadPref returns "0" for a missing key, so "0" means no day has been stored yet. Dates
        // are compared as "yyyy-MM-dd" text, so the cache is reset to "0" the first time the app
        // runs on a new calendar day.
        if (loadPref("curr_date").equalsIgnoreCase("0")) {
            savePref("curr_date", todayDate);
        } else {
            if (!loadPref("curr_date").equalsIgnoreCase(todayDate)) {
                savePref("curr_date", todayDate);
                savePref("jsonObject", "0");
            }
        }
        // "0" marks an empty cache, and that starts a network fetch instead of parsing.
        if (loadPref("jsonObject").equalsIgnoreCase("0")) {
            AppGridLoader appGridLoader = new AppGridLoader();
            appGridLoader.execute();
        } else {
            try {
                json = new JSONObject(loadPref("jsonObject"));
                // A stored object with no keys also starts a fresh fetch, and parsing then still
                // goes on below.
                if (json.length() == 0) {
                    AppGridLoader appGridLoader = new AppGridLoader();
                    appGridLoader.execute();
                }
                // json is reused for each entry, so after the loop it holds the last app entry,
                // not the whole response. The three lists are appended together so the same index
                // refers to one app.
                if (json.getJSONArray("data") != null) {
                    dataArray  = json.getJSONArray("data");
                    Log.e("json_results", String.valueOf(dataArray));
                    Log.e("json_results", String.valueOf(dataArray.length()));
                    AdConfig.appNames.clear();
                    AdConfig.appPackageNames.clear();
                    AdConfig.appIcons.clear();
                    for (int i = 0; i < dataArray.length(); i++) {
                        json = (JSONObject) dataArray.get(i);
                        String appName = json.getString("appName");
                        String appIcon = json.getString("appIcon");
                        String appPackageName = json.getString("appPackageName");
                        AdConfig.appNames.add(appName);
                        AdConfig.appIcons.add(appIcon);
                        AdConfig.appPackageNames.add(appPackageName);
                    }
                    // exitAdapter is only created further down in onCreate, so this is skipped on
                    // a fresh start, and the lists are already filled when the adapter is built.
                    if (exitAdapter != null) {
                        exitAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_exit);

        // isFirstLaunch returns false only on the call that first sets the flag, so the count
        // request runs once, on the first launch after install or after app data is cleared.
        if (!isFirstLaunch(this)) {
            AppCountSaver appCountSaver = new AppCountSaver();
            appCountSaver.execute();
        }

        checkStoragePermission();
        checkOverlayPermission();

        privacyText = (TextView) findViewById(R.id.txt_start_privacy);
        startButton = (ImageView) findViewById(R.id.getStrtedButton);
        moreButton = (ImageView) findViewById(R.id.getMoreButton);
        rateButton = (ImageView) findViewById(R.id.getRateButton);

        exitAdapter = new MoreAppsAdapter(this);
        // Four columns.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(exitAdapter);

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(FirstAppActivity.this, FirstHomePage.class);
                // The activity finishes after starting the home page, so pressing Back there does
                // not return to this screen.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(AppLinks.developerUrl)));
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the store listing page built from this app's own package name.
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    // Returns whether the install flag was already set, and sets it if it was not.
    public static boolean isFirstLaunch(Context cont) {
        // commit() writes synchronously, so the flag is stored before this returns.
        SharedPreferences pref = cont.getSharedPreferences(cont.getPackageName(), Context.MODE_PRIVATE);
        boolean isInstall = pref.getBoolean(installKey, false);
        if (!isInstall) {
            pref.edit().putBoolean(installKey, true).commit();
        }
        return isInstall;
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on a background thread. It caches the response and refills the AdConfig lists there,
     * then refreshes the grid on the main thread.
     */
    private class AppGridLoader extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String fetchAppGrid(Void... voids) {
            final String packageName = getApplicationContext().getPackageName();
            response = ResponseFetcher.fetchCached(FirstAppActivity.this, "https://apps.example/api/GetAppGrid.php", packageName);
            Log.i("response_login", "response_login:" + response);
            // A null response gives "error" and leaves both the cache and the lists unchanged.
            if (response == null) {
                return "error";
            } else {
                try {
                    json = new JSONObject(response);
                    Log.e("Json", String.valueOf(json));
                    // The whole response is stored before its entries are read, so it is reused
                    // for the rest of the day without another fetch.
                    savePref("jsonObject", "" + json);
                    // The lists are cleared before the array is read. A parse error partway
                    // through can therefore leave them partly filled.
                    AdConfig.appNames.clear();
                    AdConfig.appPackageNames.clear();
                    AdConfig.appIcons.clear();
                    if (json.getJSONArray("data") != null) {
                        dataArray  = json.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            json = (JSONObject) dataArray.get(i);
                            String appName = json.getString("appName");
                            String appIcon = json.getString("appIcon");
                            String appPackageName = json.getString("appPackageName");

                            AdConfig.appNames.add(appName);
                            AdConfig.appIcons.add(appIcon);
                            AdConfig.appPackageNames.add(appPackageName);
                        }
                    }
                    return "done";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "error";
                }
            }
        }


        @Override
        protected String doInBackground(Void... voids) { return fetchAppGrid(voids); }

        protected void onPostExecute(String s) { onGridLoaded(s); }

        /**
         * The state string is not checked, so the grid is refreshed after both "done" and "error".
         */
        protected void onGridLoaded(String state) {
            if (exitAdapter != null) {
                exitAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the package name to the count endpoint in the background. The response is kept only in
     * lastResponse and logged.
     */
    private class AppCountSaver extends AsyncTask<String, Void, String> {
        String lastResponse;
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String saveAppCount(String... strings) {
            final String packageName = getApplicationContext().getPackageName();
            lastResponse = ResponseFetcher.fetchCached(
                    FirstAppActivity.this, "https://apps.example/api/SaveAppCount.php", packageName
            );
            Log.i("response_login", "response_login:" + lastResponse);
            return null;
        }

        @Override
        protected String doInBackground(String... strings) {
            return saveAppCount(strings);
        }

        protected void onPostExecute(String s) {
            onCountSaved(s);
        }

        protected void onCountSaved(String strings) {
            Log.i("res_que", "res_que : " + lastResponse);
        }
    }

    /**
     * commit() writes synchronously. AppGridLoader calls this from its background thread.
     */
    private void savePref(String key, String value) {
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private String loadPref(String key) {
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        // "0" is the default that onCreate treats as "not stored".
        return pref.getString(key, "0");
    }

    /**
     * super is not called, so Back leaves this activity alive and opens the exit screen on top of
     * it.
     */
    public void onBackPressed() {
        startActivity(new Intent(FirstAppActivity.this, LastpageActivitu.class));
    }
}
