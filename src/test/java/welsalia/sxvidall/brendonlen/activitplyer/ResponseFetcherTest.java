/*
 * Runs ResponseFetcher's two fetchers and its CacheInterceptor against a JDK HttpServer on a free
 * local port, recording every request. Each test reads the records to see what was sent and
 * whether the network was reached at all; the server's headers forbid caching, so the interceptor
 * test can show them rewritten.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * ResponseFetcher against a local HTTP server: "/ok" answers 200 "hello", anything else 500
 * "oops", both marked not to be cached; the server keeps each request's Cache-Control header and body.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseFetcherTest {
    HttpServer server;
    String base;
    /**
     * One entry per request: the Cache-Control header, a newline, then the body; a request without
     * the header records "null".
     */
    final List<String> requests = new ArrayList<>();
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                // The body is read to the end before the answer is sent, so the record holds the
                // whole request body.
                for (int b; (b = in.read()) != -1; ) {
                    body.write(b);
                }
                requests.add(exchange.getRequestHeaders().getFirst("Cache-Control") + "\n" + body);
                boolean ok = exchange.getRequestURI().getPath().equals("/ok");
                byte[] answer = (ok ? "hello" : "oops").getBytes("UTF-8");
                // Both headers forbid caching, and CacheInterceptor has to replace them.
                exchange.getResponseHeaders().add("Pragma", "no-cache");
                exchange.getResponseHeaders().add("Cache-Control", "no-store");
                // The length passed is the exact byte count of the answer, so clients receive a
                // fixed-length body.
                exchange.sendResponseHeaders(ok ? 200 : 500, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void fetchersPostThePackageNameAndReturnTheBody() {
        assertEquals("hello", ResponseFetcher.fetchCached(context, base + "/ok", "com.example.app"));
        // Both fetchers send the package name as a form part named packageName and accept
        // responses up to 60 seconds old.
        assertEquals("hello", ResponseFetcher.fetchAndLog(context, base + "/ok", "com.example.app"));
        assertEquals(2, requests.size());
        for (String request : requests) {
            assertTrue(request, request.startsWith("public, max-age=60\n"));
            assertTrue(request, request.contains("name=\"packageName\""));
            assertTrue(request, request.contains("com.example.app"));
        }
    }

    @Test
    public void fetchCachedReturnsNullOnAnErrorStatusAndFetchAndLogTheBody() {
        // On the 500 from /fail, fetchCached gives null while fetchAndLog still returns the body
        // "oops".
        assertNull(ResponseFetcher.fetchCached(context, base + "/fail", "p"));
        assertEquals("oops", ResponseFetcher.fetchAndLog(context, base + "/fail", "p"));
    }

    @Test
    public void bothReturnNullWhenTheServerCannotBeReached() {
        // With the server stopped the connection fails, and both fetchers return null rather than
        // throwing.
        server.stop(0);
        assertNull(ResponseFetcher.fetchCached(context, base + "/ok", "p"));
        assertNull(ResponseFetcher.fetchAndLog(context, base + "/ok", "p"));
    }

    @Test
    public void offlineAsksOnlyTheCache() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            // Every network is marked disconnected, so fetchCached reads only from the cache;
            // nothing is cached, so it returns null and the server sees no request.
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertNull(ResponseFetcher.fetchCached(context, base + "/ok", "p"));
        assertTrue(requests.isEmpty());
    }

    @Test
    public void cacheInterceptorKeepsResponsesFifteenMinutes() throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new ResponseFetcher.CacheInterceptor()).build();
        Response response = client.newCall(new Request.Builder().url(base + "/ok").build()).execute();
        assertEquals("max-age=900", response.header("Cache-Control"));
        assertNull(response.header("Pragma"));
        response.close();
    }
}
