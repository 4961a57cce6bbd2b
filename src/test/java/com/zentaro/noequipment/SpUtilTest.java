/*
 * Checks that SpUtil.getAdFlag fetches a flag over HTTP and stores it, where getAd reads it back.
 * Only a body of exactly "1" yields true. "0", "on" and an HTTP 500 all leave false. Each test
 * starts a MockWebServer and points the JVM proxy properties at it, and the @After method clears
 * them again.
 */
package com.zentaro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config server is reached only through the JVM's http proxy setting, pointed at a local server. */
@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void proxyToLocalServer() throws Exception {
        server.start();
        // The properties are cleared after each test, so other tests in the same JVM don't route
        // through a stopped server.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopProxy() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @Test
    public void adFlagIsStoredTrueOnlyWhenTheServerAnswersOne() throws Exception {
        server.enqueue(new MockResponse().setBody("1"));
        // The result is read on the next line, so this relies on getAdFlag finishing the request
        // and the save before it returns.
        SpUtil.getAdFlag(context);
        assertTrue(SpUtil.getAd(context));
        // Through a proxy the request line carries the absolute URL, with the package, channel and
        // version query parameters.
        assertEquals("GET http://www.config-server.example/set?p=com.zentaro.noequipment&c=xiaomi&v=230627 HTTP/1.1",
                server.takeRequest().getRequestLine());

        server.enqueue(new MockResponse().setBody("0"));
        SpUtil.getAdFlag(context);
        assertFalse(SpUtil.getAd(context));

        // The stored flag is set to true first, so a false result proves this call overwrote it
        // rather than leaving an earlier value.
        SpUtil.saveAd(context, true);
        server.enqueue(new MockResponse().setBody("on"));
        SpUtil.getAdFlag(context);
        assertFalse(SpUtil.getAd(context));

        SpUtil.saveAd(context, true);
        // A server error must also end in false, not keep the true saved just before.
        server.enqueue(new MockResponse().setResponseCode(500));
        SpUtil.getAdFlag(context);
        assertFalse(SpUtil.getAd(context));
    }
}
