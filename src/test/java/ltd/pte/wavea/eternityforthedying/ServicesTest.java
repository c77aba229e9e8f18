/*
 * Robolectric tests that drive the game through a Host and check what it sends to push
 * registration, the ad managers and the analytics tracker. pushServer starts a local HTTP server
 * at the push_server_url resource and records each request body, in order, into requests. Tests
 * that use push must call it before building the Host so that the server exists when the game
 * registers at start. Ad checks read the static banners and counters of AdMobManager,
 * WallAdManager and Launcher, and analytics checks read the static bf.hits list. stop() shuts down
 * the Host and the server after each test.
 */
package ltd.pte.wavea.eternityforthedying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import com.google.analytics.tracking.android.bf;
import com.sun.net.httpserver.HttpServer;

import dg.ads.AdMobManager;
import dg.core.Launcher;

import network.ads.WallAdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Push registration with the push server, ads and analytics, through the services' stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServicesTest {
    private Host host;
    private HttpServer server;
    /**
     * Request bodies in arrival order. The list is never cleared, so counts carry across a server
     * restart within one test.
     */
    private final List<String> requests = new ArrayList<>();

    @After
    public void stop() {
        // Either field may still be null when a test failed before assigning it, or never used the
        // push server.
        if (host != null) host.stop();
        if (server != null) server.stop(0);
    }

    /** The push server at the address the game's setting names, answering with that status. */
    private void pushServer(int status) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        URI uri = URI.create(context.getString(R.string.push_server_url));
        // A backlog of 0 makes HttpServer use the system default.
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                requests.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gsf";
        // The GCM check in a_2.a throws UnsupportedOperationException unless the package
        // com.google.android.gsf is installed.
        shadowOf(context.getPackageManager()).installPackage(services);
    }

    @Test
    public void startRegistersWithGcmAndSendsTheIdWithTheConsentToThePushServer() throws IOException {
        pushServer(200);
        host = new Host();
        // e returns "" until registration stores an id, so a non-empty id shows that the game
        // registered at start.
        String id = com.google.android.gcm.a_2.e(host.game);
        assertTrue(id.length() > 0);
        assertTrue(host.runUntil(() -> !requests.isEmpty()));
        assertEquals("registration_id=" + id + "&consent=1", requests.get(0));
        assertTrue(EternityfortheDying.isPushConsented(host.game));
    }

    @Test
    public void refusingPushIsSavedOnlyWhenThePushServerTakesIt() throws IOException {
        pushServer(500);
        host = new Host();
        // Request 1 is the registration at start, with consent=1.
        host.runUntil(() -> requests.size() == 1);
        EternityfortheDying.setPushRegistration(host.game, false);
        assertTrue(host.runUntil(() -> requests.size() == 2 && requests.get(1).endsWith("consent=0")));
        // The refusal got a 500, so after more running the saved consent must still be on.
        host.run(500);
        assertTrue(EternityfortheDying.isPushConsented(host.game));
        // The old server must release the address before pushServer binds it again.
        server.stop(0);
        pushServer(200);
        EternityfortheDying.setPushRegistration(host.game, true);
        // Request 3 is the renewed consent. The refusal that follows becomes request 4, and this
        // time it gets a 200.
        host.runUntil(() -> requests.size() == 3);
        EternityfortheDying.setPushRegistration(host.game, false);
        assertTrue(host.runUntil(() -> !EternityfortheDying.isPushConsented(host.game)));
    }

    @Test
    public void theBannerRunsFromTheStartUntilTheTitleMenuAndTheScriptSetsUpItsAd() {
        host = new Host();
        assertEquals(View.VISIBLE, AdMobManager.banner.getVisibility());
        host.runToTitle();
        assertEquals(View.GONE, AdMobManager.banner.getVisibility());
        // The counters are static and can carry counts from earlier tests, so the check compares
        // against the value read here.
        int shown = AdMobManager.interstitials;
        host.game.analyzeScript("IS");
        assertEquals(shown + 1, AdMobManager.interstitials);
    }

    @Test
    @Config(qualifiers = "ja-rJP-w320dp-h533dp-hdpi")
    public void inJapaneseTheWallBannerRunsUntilTheTitleMenuAndTheScriptStartsTheLauncher() {
        host = new Host();
        assertEquals("ja", host.game.supportLocale);
        assertEquals(View.VISIBLE, WallAdManager.banner.getVisibility());
        host.runToTitle();
        assertEquals(View.GONE, WallAdManager.banner.getVisibility());
        int starts = Launcher.starts;
        host.game.analyzeScript("IS");
        host.run(100);
        assertEquals(starts + 1, Launcher.starts);
    }

    private boolean sent(String key, String value) {
        // Iterating a Collections.synchronizedList requires holding its lock by hand.
        synchronized (bf.hits) {
            for (Map<String, String> hit : bf.hits) {
                if (value.equals(hit.get(key))) return true;
            }
        }
        return false;
    }

    @Test
    public void theLifecycleAndTheSceneJumpsSendTheirHits() {
        // The hits list is static, so hits from earlier tests are cleared before this one starts.
        bf.hits.clear();
        host = new Host();
        assertTrue(sent("&sc", "start"));
        assertTrue(sent("&cd", "Opening scene"));
        host.playToFirstScene();
        assertTrue(sent("&ea", "jump to opening scene"));
        assertTrue(sent("&cd", "Home Screen"));
        host.controller.pause().stop();
        assertTrue(sent("&sc", "end"));
        // Brings the activity back so that the shared stop() tears down a started Host.
        host.controller.start().resume();
    }
}
