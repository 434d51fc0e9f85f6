package com.ixrovio.amap.nav.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrovio.amap.nav.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtExceptionIsWrittenToCrashLogAndPassedOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
        try {
            Context app = RuntimeEnvironment.getApplication();
            CrashHandler.getInstance().init(app);
            IllegalStateException boom = new IllegalStateException("boom-42");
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
}
