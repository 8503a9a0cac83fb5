/*
 * Verifies the debug screen's log view. It writes a current and a backup log file into the app's
 * log directory and opens the screen. It waits in real time until the current log is shown, then
 * checks that the debug_log button switches the text to the backup log.
 */
package com.dranonia.fabao.publics.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranonia.fabao.publics.logging.LogFileUtil;
import com.dranonia.fabao.publics.logging.StorageManager;
import com.dranonia.mfc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    private static void write(String name, String text) throws Exception {
        // The directory path and the file name are concatenated as strings, so the file lands
        // where the logging code looks for it.
        File file = new File(StorageManager.getInstance().getDirPath(LogFileUtil.logDir) + name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void showsTheLogThenTheBackupLog() throws Exception {
        write(LogFileUtil.fileName, "current log line");
        write(LogFileUtil.backupFileName, "older log line");
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        TextView text = (TextView) activity.findViewById(R.id.debug_text_log);
        // Up to 100 rounds, each sleeping 100 ms and then running the main looper's queued tasks,
        // give the log about ten seconds at most to appear.
        for (int i = 0; i < 100 && !"current log line".equals(text.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("current log line", text.getText().toString());
        // The loading indicator must be hidden once the log is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.debug_relative_load).getVisibility());

        activity.findViewById(R.id.debug_log).performClick();
        // Checked with no idling, so the click is expected to show the backup log at once.
        assertEquals("older log line", text.getText().toString());
    }
}
