/*
 * Checks what the IM application sets up at start: it is the running app, and its static context,
 * main-thread handler and main-thread id match the process. It then calls the installed default
 * crash handler with an exception. It polls the crash log until the message appears, then checks
 * that the log holds the exception text, the app version and this test method's stack frame.
 */
package com.dranonia.im.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.os.Process;

import com.dranonia.config.AppConfig;
import com.dranonia.fabao.publics.base.CrashHandler;
import com.dranonia.fabao.publics.logging.LogFileUtil;
import com.dranonia.fabao.publics.logging.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IMApplicationTest {

    @Test
    public void startSetsStaticsAndCrashesAreLogged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IMApplication);
        // The same instance is required, not merely an equal one.
        assertSame(app.getApplicationContext(), IMApplication.getContext());
        assertSame(Looper.getMainLooper(), IMApplication.getHandler().getLooper());
        assertEquals(Process.myTid(), IMApplication.getMainThreadId());

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        // Called directly on the test thread, so the handler writes its log without the thread
        // dying.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        File log = new File(StorageManager.getInstance().getDirPath(LogFileUtil.logDir) + LogFileUtil.crashLogName);
        String text = "";
        // Polled every 100 ms for up to 10 s. The whole file is reread each time, and a missing
        // file counts as empty.
        for (int i = 0; i < 100 && !text.contains("boom"); i++) {
            Thread.sleep(100);
            text = log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
        }
        // The exception line is expected with the message repeated after a colon, as boom:boom.
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom:boom"));
        assertTrue(text, text.contains(AppConfig.appVersion));
        // The trace must include this method's frame, since the exception was created here.
        assertTrue(text, text.contains("IMApplicationTest.startSetsStaticsAndCrashesAreLogged()"));
    }
}
