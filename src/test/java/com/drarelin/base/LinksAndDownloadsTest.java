/*
 * Checks Notify_downApps, Notify_OpenUrl, Notify_downFile, Notify_OpenApp and Notify_gotoComment.
 * A .apk URL is downloaded on another thread with a progress notification, and the installer is
 * then opened on the saved file. Other URLs and package names start a browser, store or app intent
 * instead. apkUrl and brokenApkUrl serve a 10000-byte file over loopback. A latch holds back the
 * rest of the body, so a test can act while a download is still partway through. await alternates
 * wall-time sleeps and looper idles until a condition holds.
 */
package com.drarelin.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarelin.base.down.DownloadBack;
import com.drarelin.base.down.SipNotifications;
import com.drarelin.lib.R;
import com.drarelin.nativegame.NativeGame;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Job 16 Links and downloads; .apk files come from a server on this machine. */
public class LinksAndDownloadsTest extends GameTestBase {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /**
     * Filled with i mod 256, so a truncated, shifted or padded copy cannot compare equal.
     */
    private static final byte[] APK = new byte[10000];
    static {
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) i;
        }
    }
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves APK; the part after the first 4 KB waits for rest. */
    private String apkUrl(String name, CountDownLatch rest) throws Exception {
        // Port 0 lets the system pick a free loopback port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The full length is declared up front, so a client that gets fewer bytes sees the
            // body as incomplete.
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(APK, 0, 4096);
                body.flush();
                // With a latch of 0 the rest is sent at once; otherwise it waits until the test
                // counts the latch down.
                rest.await();
                body.write(APK, 4096, APK.length - 4096);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
        // System.nanoTime gives each call its own URL, and so its own local file name, that no
        // earlier run has used.
        return "http://localhost:" + server.getAddress().getPort() + "/" + name + System.nanoTime() + ".apk";
    }

    /** Sends the first 4 KB of a 10000-byte file, then resets the connection when told to. */
    private static String brokenApkUrl(CountDownLatch reset) throws Exception {
        ServerSocket listen = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket l = listen; Socket s = l.accept()) {
                // The request is read but not parsed; any path gets the same answer.
                s.getInputStream().read(new byte[4096]);
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 10000\r\n\r\n".getBytes());
                out.write(APK, 0, 4096);
                out.flush();
                reset.await();
                // A linger time of 0 makes the close reset the connection, so the client gets an
                // error instead of a clean but short end.
                s.setSoLinger(true, 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        return "http://localhost:" + listen.getLocalPort() + "/broken" + System.nanoTime() + ".apk";
    }

    /** Lets the download thread work and the main looper run until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms sleep plus 10 ms idle, about 10 s of wall time, before the
        // final assert fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(SipNotifications.CALL_NOTIF_ID);
    }

    private View notificationView() {
        Notification n = notification();
        assertEquals(R.layout.call_notification, n.contentView.getLayoutId());
        // The notification's RemoteViews are inflated into a throwaway parent so their text and
        // visibility can be read.
        return n.contentView.apply(game, new FrameLayout(game));
    }

    private String notificationName() {
        // Null while no notification is posted.
        return notification() == null ? null : ((TextView) notificationView().findViewById(R.id.tv_name)).getText().toString();
    }

    private Intent started() {
        // The idle runs any posted start first. getNextStartedActivity consumes the intent, so a
        // second call returns null unless something new started.
        idle(10);
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void anApkFromTheGameDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        startCocos();
        // Notify_downApps returns 1 for a .apk URL. Progress runs from 0.0 to 100.0, and the
        // notification is gone once the installer opens.
        assertEquals(1, AndroidAdManager.Notify_downApps(apkUrl("game", new CountDownLatch(0)), "Kantu", ""));
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        List<String> told = NativeGame.calls().stream().filter(c -> c.startsWith("nativeTellDownloadPercent(")).collect(Collectors.toList());
        assertEquals("nativeTellDownloadPercent(0.0)", told.get(0));
        assertEquals("nativeTellDownloadPercent(100.0)", told.get(told.size() - 1));
        assertNull(notification());
    }

    @Test
    public void aPartLeftFromAnEarlierRunIsReplacedWhenTheServerSendsTheWholeApk() throws Exception {
        startCocos();
        String url = apkUrl("part", new CountDownLatch(0));
        // The same folder the download code uses: xxdown on external storage when an SD card is
        // there, otherwise the app's files directory.
        File dir = DownloadBack.isSDCardAvailable() ? new File(Environment.getExternalStorageDirectory(), "xxdown") : game.getFilesDir();
        dir.mkdirs();
        // A 3000-byte part file is left under the URL's converted name. The server ignores it and
        // sends a 200 with the whole body, so the saved file must equal APK exactly, not the part
        // plus APK.
        Files.write(new File(dir, DownloadBack.convertFilePath(url) + ".tmp").toPath(), new byte[3000]);
        AndroidAdManager.Notify_downApps(url, "Kantu", "");
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertArrayEquals(APK, Files.readAllBytes(new File(started().getData().getPath()).toPath()));
    }

    @Test
    public void aDownloadFinishedInTheBackgroundInstallsWhenTheGameComesBack() throws Exception {
        startCocos();
        CountDownLatch rest = new CountDownLatch(1);
        AndroidAdManager.Notify_downApps(apkUrl("back", rest), "Kantu", "");
        await(() -> notification() != null);
        // The screen is paused and stopped before the rest of the body arrives.
        controller.pause().stop();
        rest.countDown();
        await(() -> " download finish".equals(notificationName()));
        // In the background, the finished download only updates the notification, with its
        // progress bar hidden; the installer waits for the game to come back.
        assertEquals(View.INVISIBLE, notificationView().findViewById(R.id.pb).getVisibility());
        assertNull(shadowOf(game).getNextStartedActivity());

        controller.restart().resume();
        assertEquals(APK_TYPE, started().getType());
        assertNull(notification());
    }

    @Test
    public void aBrokenDownloadCancelsItsNotificationAndTellsTheGameMinus1() throws Exception {
        startCocos();
        CountDownLatch reset = new CountDownLatch(1);
        AndroidAdManager.Notify_downApps(brokenApkUrl(reset), "Kantu", "");
        // Waiting until the notification shows the name means the download is running before the
        // connection is reset.
        await(() -> "Kantu".equals(notificationName()));
        reset.countDown();
        // The failure reaches the game as -1.0 and the notification is cancelled; no installer
        // starts.
        await(() -> NativeGame.calls().contains("nativeTellDownloadPercent(-1.0)") && notification() == null);
        assertNull(started());
    }

    @Test
    public void linksOpenTheBrowserTheStoreOrAnotherApp() {
        startCocos();
        // Plain URLs open as VIEW intents. downFile with no URL but a package opens its market:
        // page. A downApps URL that does not end in .apk opens like any link.
        AndroidAdManager.Notify_OpenUrl("https://example.org/news");
        assertEquals("https://example.org/news", started().getDataString());
        AndroidAdManager.Notify_downFile("https://example.org/file.zip", "File", "");
        assertEquals("https://example.org/file.zip", started().getDataString());
        AndroidAdManager.Notify_downFile("", "Game", "com.other.game");
        assertEquals("market://details?id=com.other.game", started().getDataString());
        AndroidAdManager.Notify_downApps("https://example.org/game", "Game", "");
        assertEquals("https://example.org/game", started().getDataString());

        // For another package, OpenApp starts that package's StartupActivity with the para extra
        // and returns true. It returns false for com.not.installed and starts nothing.
        assertTrue(AndroidAdManager.Notify_OpenApp("com.other.game", "room=7"));
        Intent other = started();
        assertEquals(new ComponentName("com.other.game", "com.drarelin.base.StartupActivity"), other.getComponent());
        assertEquals("room=7", other.getStringExtra("para"));
        assertTrue(AndroidAdManager.Notify_OpenApp(game.getPackageName(), ""));
        assertEquals(StartupActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(AndroidAdManager.Notify_OpenApp("com.not.installed", ""));
        assertNull(started());
    }

    @Test
    public void commentGoesToTheStoreAppOrElseToTheStoreWebPage() {
        startCocos();
        String id = game.getPackageName();
        AndroidAdManager.Notify_gotoComment(id);
        assertEquals("market://details?id=" + id, started().getDataString());

        // now no app takes market: links, only a browser takes the store's web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=" + id));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(web, browser);
        AndroidAdManager.Notify_gotoComment(id);
        assertEquals(web.getData(), started().getData());
        // Only the web page was started; there is no second intent left over.
        assertNull(started());
    }
}
