package com.garvivo.ganeshastatusmaker;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import statusserver.StatusServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the status server stand-in on a temporary data folder and points the app at it through
 * the proxy setting, as the start does with the sample data.
 */
public abstract class ServerTestBase {
    /** The lists of the launcher's tabs, in tab order. */
    static final int[] LISTS = {R.id.rv_home_video, R.id.rv_photo_status, R.id.rv_song_status, R.id.rv_txt_status};
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    File data;
    StatusServer server;

    @Before
    public void startServer() throws IOException {
        data = temp.newFolder("data");
        server = startServer(data);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static StatusServer startServer(File data) throws IOException {
        StatusServer server = new StatusServer(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Writes count files folder/name01.ext, name02.ext, ... each holding its own name. */
    void putFiles(String folder, String name, String ext, int count) throws IOException {
        for (int i = 1; i <= count; i++) {
            put(folder + "/" + String.format("%s%02d.%s", name, i, ext), (name + i).getBytes(StandardCharsets.UTF_8));
        }
    }

    File put(String path, byte[] content) throws IOException {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
