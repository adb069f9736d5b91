/*
 * Checks that the home banner fetches its image through the OkHttp client. A local HTTP server
 * records each request as its path plus its User-Agent header, and the banner URL is pointed at
 * that server before the home screen launches. The test then waits for the first request to
 * arrive.
 */
package com.brarovik.tptp.home;

import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.tptp.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;

/** The home banner loads its images through OkhttpGlideModule's OkHttp client (Glide finds the module through the generated GeneratedAppGlideModuleImpl). */
@RunWith(RobolectricTestRunner.class)
public class BannerLoadTest {
    @Test
    public void bannerImageIsFetchedWithOkHttp() throws Exception {
        // A copy-on-write list is used because the server's handler thread adds entries while the
        // test thread polls and reads them.
        List<String> agents = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which the URL below reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            agents.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            // The answer is 404 with no body, because only the request itself is checked.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            ArrayList<String> urls = new ArrayList<>();
            urls.add("http://127.0.0.1:" + server.getAddress().getPort() + "/banner1.png");
            SetSingleParam.setBannerUrls(urls);
            TestSupport.launchHome();
            TestSupport.waitUntil("the banner image request", 30000, () -> !agents.isEmpty());
            // Each entry reads like "/banner1.png okhttp/...", so the prefix proves both the path
            // and that OkHttp's default User-Agent was sent.
            assertTrue(agents.toString(), agents.get(0).startsWith("/banner1.png okhttp/"));
        } finally {
            // Stopping in finally frees the server even when the wait times out.
            server.stop(0);
        }
    }
}
