/*
 * Posts a multipart form carrying one packageName field to a URL with OkHttp and returns the
 * response body as text, with a 10 MB disk cache in the app cache subdirectory "responses". Each
 * fetch method builds a fresh client per call with the same two interceptors: an application
 * interceptor that picks the request Cache-Control by calling isNetworkAvailable, and
 * CacheInterceptor on the network side, which rewrites response caching headers. fetchCached
 * returns null on an unsuccessful status or IOException, while fetchAndLog logs the body and
 * returns null only on IOException. Apart from the disk cache, nothing is shared between calls.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ResponseFetcher {


    /**
     * Returns null when response.isSuccessful() is false or an IOException is thrown. Returns "" when
     * response.body() is null, because responseString starts empty.
     */
    public static String fetchCached(final Context context, String url, String packageName){
        int cacheSize = 10 * 1024 * 1024; // 10 MB
        File cacheDirectory = new File(context.getCacheDir(), "responses");
        new Cache(cacheDirectory, cacheSize);

        // The anonymous Interceptor below picks the Cache-Control request header on every call. Online it
        // asks for max-age=60. Offline it asks for only-if-cached with max-stale of 60*60*24*7 =
        // 604800 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new CacheInterceptor())
                .cache(new Cache(cacheDirectory, cacheSize))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        // Connectivity is checked on every request, so the header tracks the
                        // network state at call time, not at client build time.
                        if (isNetworkAvailable(context)) {
                            // Online: accept responses up to 60 seconds old
                            request = request.newBuilder()
                                    .header("Cache-Control", "public, max-age=" + 60)
                                    .build();

                        } else {
                            // Offline: serve cached responses up to one week stale
                            request = request.newBuilder()
                                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                                    .build();
                        }
                        // Offline with only-if-cached and no usable cached entry, OkHttp answers
                        // with a 504 response instead of going to the network; fetchCached then
                        // sees an unsuccessful status and returns null.
                        return chain.proceed(request);
                    }
                })
                .build();

        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("packageName", packageName)
                .build();

        // The application interceptor later calls header("Cache-Control", ...), which replaces the
        // two-hour value set here with the interceptor's online or offline directive.
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .cacheControl(new CacheControl.Builder().maxAge(2, TimeUnit.HOURS).build())
                .build();
        String responseString="";
        try {
            // execute() blocks the calling thread until the exchange finishes, so on Android this
            // must run off the main thread.
            Response response = okHttpClient.newCall(request).execute();
            if(!response.isSuccessful()){
                // Closing before the early return releases the connection, because the body is
                // never read on this path.
                response.close();
                return null;
            }

            if (response.body()!=null){
                // string() reads the whole body into memory at once, so the result's size is
                // bounded only by what the server sends.
                responseString = response.body().string();
                response.body().close();
            }



        } catch (IOException e) {
            return null;
        }
        return  responseString;
    }

    public static String fetchAndLog(final Context context,String url, String packageName) {

        int cacheSize = 10 * 1024 * 1024; // 10 MB
        File cacheDirectory = new File(context.getCacheDir(), "responses");
        new Cache(cacheDirectory, cacheSize);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new CacheInterceptor())
                .cache(new Cache(cacheDirectory, cacheSize))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        if (isNetworkAvailable(context)) {
                            // Online: accept responses up to 60 seconds old
                            request = request.newBuilder()
                                    .header("Cache-Control", "public, max-age=" + 60)
                                    .build();

                        } else {
                            // Offline: serve cached responses up to one week stale
                            request = request.newBuilder()
                                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                                    .build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();

        String responseStr = null;
        try {
            MultipartBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("packageName", packageName)
                    .build();

            // This request sets no value of its own with CacheControl. The cache headers come only from the
            // interceptors.
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody).build();
            // The status code is not checked here, so an error response's body is returned just
            // like a successful one.
            Response response = okHttpClient.newCall(request).execute();

            responseStr = response.body().string();

            Log.i("responseStr", "responseStr:" + responseStr);

        } catch (IOException e) {
            // After a failure the trace is printed and responseStr keeps its initial null, which
            // is what callers receive.
            e.printStackTrace();
        }

        return responseStr;
    }
    /**
     * Returns true as soon as any reported network is in the CONNECTED state; a missing
     * ConnectivityManager or a null or empty list gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) return false;
        NetworkInfo info[] = connectivity.getAllNetworkInfo();
        if (info != null)
            for (int i = 0; i < info.length; i++)
                if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    return true;

        return false;
    }
    // Replaces the server's caching headers so responses stay cacheable for 15 minutes
    public static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // The request is sent first, so the headers below are rewritten on the server's
            // response before OkHttp's cache layer sees it. As a network interceptor it does not
            // run for responses served from the cache.
            Response response = chain.proceed(chain.request());

            // Fifteen minutes renders as "max-age=900" when toString() is used below.
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(15, TimeUnit.MINUTES)
                    .build();

            return response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", cacheControl.toString())
                    .build();
        }
    }
}
