/*
 * Checks the crash handler and the file logger against files under amap_nav_logs in the app's
 * external files folder. The crash test installs a recording default handler before init, so the
 * exception can be seen being passed on, and restores the earlier handler in finally so later
 * tests are unaffected. The log checks poll with Host.waitUntil because the file may still be
 * written after the call returns.
 */
package com.ixrovio.amap.nav.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrovio.amap.nav.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtExceptionIsWrittenToCrashLogAndPassedOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        // Installed before init so that this recorder is the handler CrashHandler finds and chains
        // to. assertSame then shows the very same exception object was passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
        try {
            Context app = RuntimeEnvironment.getApplication();
            CrashHandler.getInstance().init(app);
            IllegalStateException boom = new IllegalStateException("boom-42");
            // Calls whatever default handler init left in place, directly on the test thread, so
            // the exception is handled without anything actually crashing.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertSame(boom, passedOn.get());
            File log = new File(app.getExternalFilesDir(null), "amap_nav_logs/crash.log");
            assertTrue(Host.waitUntil(() -> {
                try {
                    return log.exists() && new String(Files.readAllBytes(log.toPath())).contains("boom-42");
                } catch (Exception e) {
                    return false;
                }
            }));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aFullLogIsRotatedAndLogsOlderThanAWeekAreSwept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalFilesDir(null), "amap_nav_logs");
        dir.mkdirs();
        File stale = new File(dir, "debug.3.log");
        stale.createNewFile();
        // Dated eight days back, past the one-week age the test expects the sweep to remove.
        stale.setLastModified(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        try (RandomAccessFile full = new RandomAccessFile(new File(dir, "error.log"), "rw")) {
            // Makes error.log 10485761 bytes, one byte over 10 MiB, so the next write should find
            // it full.
            full.setLength(10 * 1024 * 1024 + 1);
        }
        FileLogUtil.init(app);
        FileLogUtil.logError("Nav", "after-rotation");
        File current = new File(dir, "error.log");
        // The new line should land in a fresh error.log under 1 KiB, while the full file is kept
        // at its exact length as error.1.log.
        assertTrue(Host.waitUntil(() -> current.length() > 0 && current.length() < 1024));
        assertEquals(10 * 1024 * 1024 + 1, new File(dir, "error.1.log").length());
        assertFalse(stale.exists());
    }
}
