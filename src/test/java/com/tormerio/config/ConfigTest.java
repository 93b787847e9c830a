/*
 * Tests CommonsFacade's config, whose values come from a plist with its entries under a top-level
 * Data dictionary. init reads a stored config.plist from the app's files directory, and falls back
 * to the bundled config when that copy has no Data. The helpers build such plists and write the
 * stored copy, and each test calls init again so the new copy is read. The refresh test serves a
 * config from a local HttpServer and waits for the CONFIG_CHANGED notification. The other tests
 * check FacebookActivator's logging and the lookup rules for missing keys and mismatched types.
 */
package com.tormerio.config;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.social.facebook.FacebookActivator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * Wraps the given key/value XML in a dict under the Data key, the shape the lookups read from.
     */
    private static String plist(String data) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict><key>Data</key><dict>"
                + data + "</dict></dict></plist>\n";
    }

    /**
     * Sets Application.FeedbackEmailAddress and libCommons.ConfigUrl, the URL a refresh downloads
     * from.
     */
    private static String feedbackConfig(String address, String configUrl) {
        return plist("<key>Application</key><dict><key>FeedbackEmailAddress</key><string>" + address + "</string></dict>"
                + "<key>libCommons</key><dict><key>ConfigUrl</key><string>" + configUrl + "</string></dict>");
    }

    private static File storedConfig(Context context, String text) throws IOException {
        // The stored copy that CommonsFacade.init reads; FileOutputStream truncates, so writing
        // replaces any copy left by an earlier step.
        File file = new File(context.getFilesDir(), "config.plist");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** After the app starts, values come from the bundled config; a refresh from the configured URL replaces it. */
    @Test
    public void bundledConfigAndRefreshFromConfiguredUrl() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Read before any stored copy exists, so these values come from the bundled config loaded
        // at start.
        assertEquals(5, CommonsFacade.getIntConfig("Application", "Alert", "Questionnaire", "StartPopupSessionNumber"));
        assertEquals(3.0f, CommonsFacade.getFloatConfig("Application", "Alert", "Questionnaire", "DelayDurationAfterSessionEnd"), 0f);
        assertTrue(CommonsFacade.getListConfig("Application", "AppLockWhiteList").contains(Arrays.asList("com.android.settings")));
        assertEquals("security.feedback@example.com", CommonsFacade.getStringValue("Application", "FeedbackEmailAddress"));

        String served = feedbackConfig("new.address@example.com", "");
        // Port 0 lets the system choose a free port on the loopback address; the URL below is
        // built from the port it got.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config.plist", exchange -> {
            byte[] body = served.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The setting: a stored config naming the server as its refresh URL.
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/config.plist";
            File stored = storedConfig(app, feedbackConfig("old.address@example.com", url));
            List<String> posted = new ArrayList<>();
            // Collects every notification name that is posted, to check that the refresh announced
            // exactly one change.
            NotificationCenter.addObserver("hs.commons.config.CONFIG_CHANGED", (name, data) -> posted.add(name));

            // init reads the stored copy, which names the server as its refresh URL, and downloads
            // from it.
            CommonsFacade.init(app, "Security", false);
            // Polls up to 500 times 20 ms, about 10 s, idling the main looper each time so
            // notifications posted to the main thread are delivered; it stops as soon as one
            // arrives.
            for (int i = 0; i < 500 && posted.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(Arrays.asList("hs.commons.config.CONFIG_CHANGED"), posted);
            // The stored file now holds the served text byte for byte, and lookups return its new
            // address.
            assertEquals(served, new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
            assertEquals("new.address@example.com", CommonsFacade.getStringValue("Application", "FeedbackEmailAddress"));
        } finally {
            // stop(0) closes at once; it sits in finally so the port is freed even when an
            // assertion fails.
            server.stop(0);
        }
    }

    /** With no FacebookID, or with one but no Facebook SDK on the class path, initialize logs and returns. */
    @Test
    public void facebookActivatorWithoutIdOrSdkLogsAndReturns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The config has no FacebookID here, so initialize only logs that it is empty.
        new FacebookActivator().initialize(app);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "FacebookID is empty".equals(log.msg)));

        storedConfig(app, plist("<key>libCommons</key><dict><key>Analytics</key><dict>"
                + "<key>FacebookID</key><string>1234</string></dict></dict>"));
        // init again picks up the stored copy with FacebookID 1234; without the Facebook SDK, the
        // logged message is the missing class's name.
        CommonsFacade.init(app, "Security", false);
        new FacebookActivator().initialize(app);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "com.facebook.FacebookSdk".equals(log.msg)));
    }

    /** Lookup rules: nested paths, missing keys and other types give the defaults, empty strings the given text. */
    @Test
    public void lookupRules() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        storedConfig(app, plist("<key>A</key><dict><key>B</key><dict><key>N</key><integer>7</integer>"
                + "<key>R</key><real>2.5</real><key>On</key><true/><key>Off</key><false/>"
                + "<key>Text</key><string>hello</string><key>Empty</key><string></string></dict></dict>"));
        CommonsFacade.init(app, "Security", false);

        // Lookups follow the given keys through nested dictionaries: A, then B, then the value.
        assertEquals(7, CommonsFacade.getIntConfig("A", "B", "N"));
        assertEquals(2.5f, CommonsFacade.getFloatConfig("A", "B", "R"), 0f);
        assertEquals("hello", CommonsFacade.getStringConfig("default", "A", "B", "Text"));
        assertTrue(CommonsFacade.hasConfig("A", "B", "On"));
        // hasConfig is false for a stored false, and getBooleanConfig returns that false over its
        // default of true.
        assertFalse(CommonsFacade.hasConfig("A", "B", "Off"));
        assertFalse(CommonsFacade.getBooleanConfig(true, "A", "B", "Off"));

        // Missing keys, paths through a non-dictionary and values of another type.
        assertFalse(CommonsFacade.hasConfig("A", "Missing"));
        // A missing float gives 0; the getters below give their own default, or null, when the
        // value is missing or of another type.
        assertEquals(0f, CommonsFacade.getFloatConfig("Missing"), 0f);
        assertEquals(300, CommonsFacade.getIntWithDefault(300, "A", "B", "Text"));
        assertTrue(CommonsFacade.getBooleanConfig(true, "A", "B", "N"));
        // Text is a string, so a path that goes through it to Deeper finds nothing.
        assertNull(CommonsFacade.getStringValue("A", "B", "Text", "Deeper"));
        assertNull(CommonsFacade.getListConfig("A", "B"));
        // An empty string counts as absent and gives the default text.
        assertEquals("default", CommonsFacade.getStringConfig("default", "A", "B", "Empty"));

        // A stored copy without Data gives way to the bundled config.
        storedConfig(app, "<plist version=\"1.0\"><dict><key>Other</key><dict/></dict></plist>");
        CommonsFacade.init(app, "Security", false);
        assertEquals(300, CommonsFacade.getIntConfig("Application", "PollingPeriod", "AppLock"));
    }
}
