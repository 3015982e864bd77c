package com.jalnolix.learn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import learnserver.LearnServer;
import net.ralrivel.project.lib.network.Urls;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Shared by the tests: one server replacement per JVM, on 127.0.0.1, serving a copy of
 * stubs/server/data that a test may change (and puts back); and idling the main looper while
 * background replies arrive.
 */
public final class TestSupport {
    /**
     * Static, so the server and its data copy last for the whole JVM across tests. startServer is
     * synchronized to keep it to one.
     */
    private static LearnServer server;
    private static Path dataDir;

    private TestSupport() {
    }

    /** Starts the server once, points the app's server setting at it and puts this test's device online. */
    public static synchronized String startServer() {
        if (server == null) {
            try {
                // Tests change this copy, never stubs/server/data itself.
                dataDir = Files.createTempDirectory("learn-data");
                Path source = Paths.get("stubs/server/data");
                // Files.walk lists a folder before what it holds, so each directory exists before
                // its files are copied. The source root maps onto dataDir itself, which is still
                // empty, so REPLACE_EXISTING does not fail on it.
                try (Stream<Path> files = Files.walk(source)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        Files.copy(file, dataDir.resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                // Port 0 gives any free port. The property below tells the app where to find it.
                server = LearnServer.start(0, dataDir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty(Urls.SERVER_SETTING, server.url());
        }
        // Each test gets a fresh application, so the device is put online on every call, not only
        // the first.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        return server.url();
    }

    /** The server's data folder (a copy): app/version.properties, h5/version.properties, h5/site. */
    public static Path dataDir() {
        startServer();
        return dataDir;
    }

    /** Writes a file of the server's data folder and returns its old text, to put back after. */
    public static String writeData(String relativePath, String text) throws IOException {
        Path file = dataDir().resolve(relativePath);
        // Null when the file did not exist.
        String old = Files.exists(file) ? Files.readString(file) : null;
        Files.writeString(file, text);
        return old;
    }

    /** Idles the main looper until the condition holds; fails after the time-out. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The condition is checked after idling, so a time-out of 0 still idles once and checks
        // once.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in " + timeoutMs + " ms");
            }
            try {
                // The pause lets background threads deliver their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // When interrupted, this keeps the interrupt flag and returns without the
                // condition holding.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
