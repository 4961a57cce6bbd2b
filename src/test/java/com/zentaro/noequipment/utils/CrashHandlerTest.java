/*
 * Installs the app's crash handler through Application.onCreate, then crashes a worker thread to
 * check what is stored, what is posted and in what order. setUp routes plain HTTP through a local
 * MockWebServer using the proxy system properties. It also installs a recording handler beneath
 * CrashHandler, which must call it with the crash. tearDown restores both the properties and the
 * handler. crashAndReadReport waits for the request and lets the posting thread finish. It then
 * decrypts the body with AES, using a key taken from an MD5 hash.
 */
package com.zentaro.noequipment.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.obrobex.baseadlib.util.HashUtil;
import com.zentaro.noequipment.BuildConfig;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Kept so tearDown can put the proxy properties back as they were.
     */
    private final String proxyHost = System.getProperty("http.proxyHost", "");
    private final String proxyPort = System.getProperty("http.proxyPort", "");

    private final AtomicReference<Throwable> handedOn = new AtomicReference<>();
    /**
     * Starts at -1, so a hand-off that never happened can be told apart from one that saw zero
     * requests.
     */
    private final AtomicInteger reportsAtHandOff = new AtomicInteger(-1);
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A single queued reply serves the one report each test expects.
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        // With the proxy set, any plain HTTP request arrives at the mock server whatever host it
        // names. This is why the request line carries the full report address.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // the host's own last handler (the platform's on a device) gets the crash after CrashHandler
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            reportsAtHandOff.set(server.getRequestCount());
            handedOn.set(e);
        });
        // onCreate runs after the recording handler is in place, so CrashHandler hands crashes on
        // to it, as handedOn shows.
        app.onCreate();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    /** Crashes a thread of that name and returns the decrypted report the server received. */
    private String crashAndReadReport(String threadName) throws Exception {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        }, threadName);
        thread.start();
        // The uncaught handler chain runs on the dying thread, so once join returns, handedOn has
        // been set.
        thread.join();
        assertEquals("boom in worker", handedOn.get().getMessage());
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // Waits up to ten seconds for any live thread whose stack is inside ErrorReporter. This
        // lets that thread read the reply before tearDown shuts the server down.
        for (Thread poster : Thread.getAllStackTraces().keySet()) { // let the report thread read the answer
            for (StackTraceElement frame : poster.getStackTrace()) {
                if (frame.getClassName().startsWith(ErrorReporter.class.getName())) { poster.join(10000); break; }
            }
        }
        assertEquals("POST", request.getMethod());
        assertTrue(request.getRequestLine(), request.getRequestLine().contains("http://dev.crashreports.example/submit.php"));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.startsWith("to=bugs%40crashreports.example&version=" + BuildConfig.VERSION_CODE + "&data="));
        // The data field is URL-decoded, then Base64-decoded, then decrypted; 6 is the length of
        // "&data=".
        String data = URLDecoder.decode(body.substring(body.indexOf("&data=") + 6), "UTF-8");
        // The key is the first 16 hex characters of the MD5 result, which as UTF-8 bytes form a
        // 16-byte AES key.
        String key = new HashUtil().md5("email=bugs@crashreports.example").substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the default handler stops one test's CrashHandler from wrapping the next test's
        // recording handler.
        Thread.setDefaultUncaughtExceptionHandler(null);
        System.setProperty("http.proxyHost", proxyHost);
        System.setProperty("http.proxyPort", proxyPort);
        server.shutdown();
    }

    @Test
    public void uncaughtExceptionIsCountedAndReportedEncrypted() throws Exception {
        String report = crashAndReadReport("worker");
        // A first crash on a fresh store leaves 1000 in the counter.
        assertEquals(1000, CrashHandler.getGlobalPrefs(app).getInt("anr_tracker", 0));
        assertTrue(report, report.startsWith("Exception:uncatched\n"));
        assertTrue(report, report.contains("java.lang.IllegalStateException: boom in worker"));
        assertTrue(report, report.contains("ErrorCount: 1\n\n" + CrashHandler.getAnrUuid(app)));
    }

    @Test
    public void theReportIsSentBeforeTheCrashIsHandedOn() throws Exception {
        crashAndReadReport("worker");
        // Exactly one request had arrived when the lower handler ran, so the report is posted
        // before the crash is handed on.
        assertEquals(1, reportsAtHandOff.get());
    }

    @Test
    public void laterCrashOnAdThreadCountsOnAndFlagsAdError() throws Exception {
        // Stores 1000, the value one earlier crash leaves, so this crash raises it to 1001.
        CrashHandler.getGlobalPrefs(app).edit().putInt("anr_tracker", 1000).commit();
        String report = crashAndReadReport("AdWorker-2");
        assertEquals(1001, CrashHandler.getGlobalPrefs(app).getInt("anr_tracker", 0));
        assertTrue(report, report.contains("ErrorCount: 1001\n"));
        // This test differs from the others by the AdWorker thread name; after this crash the ad
        // error code is 1.
        assertEquals(1, AdConfig.getPrefs(app).getInt("ad_error_code", 0));
    }
}
