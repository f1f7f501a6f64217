/*
 * Checks the editor's first-launch report by running it under Robolectric with background tasks
 * held in a paused executor, so each test can count the requests a launch queued before running
 * them. Each test puts a different answer on loopback port 80: the in-process StatsServer, nothing
 * listening, or a bare server that always answers 500. The outcome is read from the latest toast
 * and from the boolean kept under "DATABASE" in the "DATABASE" preferences.
 */
package com.gartavio.funnyfacechangernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import appstats.StatsServer;

/** The report goes to the code's host name, which stubs/hosts points at this machine. */
@RunWith(RobolectricTestRunner.class)
public class StatsReportTest {
    private final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void holdBackgroundTasks() {
        // Sends AsyncTask work to the paused executor, so a launch's requests stay queued until
        // launch runs them and can be counted.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Launches the editor and runs the requests it sent; returns how many it sent. */
    private int launch() {
        MainActivityTest.editor();
        // runAll returns how many queued tasks it ran. Idling the main looper afterwards delivers
        // the results those tasks post back to the main thread, such as the toast.
        int sent = executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return sent;
    }

    private static boolean reported() {
        return org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("DATABASE", Context.MODE_PRIVATE).getBoolean("DATABASE", false);
    }

    @Test
    public void firstLaunchReportsOnceToTheStatsServer() throws Exception {
        StatsServer server = new StatsServer(80);
        try {
            assertEquals(1, launch());
            assertEquals("Successfully connected", ShadowToast.getTextOfLatestToast());
            assertTrue(reported());
            // The flag set by the first report stops a second launch from queuing any request.
            assertEquals(0, launch());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withNoAnswerTheFlagStaysUnsetAndTheNextLaunchRetries() {
        assertEquals(1, launch());
        // With nothing listening on port 80 no toast appears at all, which sets a failed
        // connection apart from an error status.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(reported());
        assertEquals(1, launch());
    }

    @Test
    public void anotherStatusIsReportedAsAnError() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            assertEquals(1, launch());
            assertEquals("Error Occured", ShadowToast.getTextOfLatestToast());
            assertFalse(reported());
        } finally {
            failing.stop(0);
        }
    }
}
