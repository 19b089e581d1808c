package welsalia.sxvidall.brendonlen.activitplyer;

import a.ab;
import a.t;
import a.v;
import a.w;
import a.z;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ResponseFetcher {


    /**
     * Returns null when response.d() is false or an IOException is thrown. Returns "" when
     * response.h() is null, because responseString starts empty.
     */
    public static String fetchCached(final Context context, String url, String packageName){
        int cacheSize = 10 * 1024 * 1024; // 10 MB
        File cacheDirectory = new File(context.getCacheDir(), "responses");
        new a.c(cacheDirectory, cacheSize);

        // The anonymous t below picks the Cache-Control request header on every call. Online it
        // asks for max-age=60. Offline it asks for only-if-cached with max-stale of 60*60*24*7 =
        // 604800 seconds.
        w okHttpClient = new w.a_2()
                .b(new CacheInterceptor())
                .a(new a.c(cacheDirectory, cacheSize))
                .a(new t() {
                    @Override
                    public ab a(t.a_2 chain) throws IOException {
                        z request = chain.a();
                        // This is checked per request, not once when the client is built. A
                        // connectivity change between calls therefore switches the header.
                        if (isNetworkAvailable(context)) {
                            // Online: accept responses up to 60 seconds old
                            request = request.e()
                                    .a("Cache-Control", "public, max-age=" + 60)
                                    .a();

                        } else {
                            // Offline: serve cached responses up to one week stale
                            request = request.e()
                                    .a("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                                    .a();
                        }
                        return chain.a(request);
                    }
                })
                .a();

        v headers = new v.a_2()
                .a(v.e)
                .a("packageName", packageName)
                .a();

        // This request also carries its own value built with 2 hours. The interceptors above still
        // add their Cache-Control header to it.
        z request = new z.a_2()
                .a(url)
                .a(headers)
                .a(new a.d.a_2().a(2, TimeUnit.HOURS).c())
                .a();
        String responseString="";
        try {
            ab response = okHttpClient.a(request).a();
            if(!response.d()){
                return null;
            }

            // The body is read once into a String and then closed. Only the String is returned.
            if (response.h()!=null){
                responseString = response.h().d();
                response.h().close();
            }



        } catch (IOException e) {
            return null;
        }
        return  responseString;
    }

    /**
     * Unlike fetchCached, this version returns null only when an IOException is thrown. It logs
     * the whole body under the tag "responseStr".
     */
    public static String fetchAndLog(final Context context,String url, String packageName) {

        int cacheSize = 10 * 1024 * 1024; // 10 MB
        File cacheDirectory = new File(context.getCacheDir(), "responses");
        new a.c(cacheDirectory, cacheSize);

        w okHttpClient1 = new w.a_2()
                .b(new CacheInterceptor())
                .a(new a.c(cacheDirectory, cacheSize))
                .a(new t() {
                    @Override
                    public ab a(t.a_2 chain) throws IOException {
                        z request = chain.a();
                        if (isNetworkAvailable(context)) {
                            // Online: accept responses up to 60 seconds old
                            request = request.e()
                                    .a("Cache-Control", "public, max-age=" + 60)
                                    .a();

                        } else {
                            // Offline: serve cached responses up to one week stale
                            request = request.e()
                                    .a("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                                    .a();
                        }
                        return chain.a(request);
                    }
                })
                .a();

        String responseStr = null;
        try {
            v headers = new v.a_2()
                    .a(v.e)
                    .a("packageName", packageName)
                    .a();

            // This request sets no value of its own with a.d. The cache headers come only from the
            // interceptors.
            z request = new z.a_2()
                    .a(url)
                    .a(headers).a();
            ab response = okHttpClient1.a(request).a();

            responseStr = response.h().d();

            Log.i("responseStr", "responseStr:" + responseStr);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseStr;
    }
    /**
     * Returns true as soon as any listed network reports CONNECTED. It returns false if the system
     * service is null, the array is null, or no entry is connected.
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
    public static class CacheInterceptor implements t {
        @Override
        public ab a(t.a_2 chain) throws IOException {
            // The request goes on unchanged. Only the returned response's headers are rebuilt
            // here.
            ab response = chain.a(chain.a());

            // 15 minutes is 900 seconds.
            a.d cacheControl = new a.d.a_2()
                    .a(15, TimeUnit.MINUTES)
                    .c();

            return response.i()
                    .b("Pragma")
                    .b("Cache-Control")
                    .a("Cache-Control", cacheControl.toString())
                    .a();
        }
    }
}
