/*
 * Runnable for one write. run builds the path from StorageManager's log sub-directory plus the
 * file name, then passes the text and append flag to LogFileUtil.writeFile.
 */
package com.dranonia.fabao.publics.logging;

import java.io.File;
import java.io.IOException;

/**
 * Writes (or appends) a text to a file in the log directory.
 */
public class LogWriteTask implements Runnable {
    private final String fileName;
    private final boolean append;
    private final String text;

    public LogWriteTask(String fileName, boolean append, String text) {
        this.fileName = fileName;
        this.append = append;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            // getDirPath ends in a separator, so the bare file name can be appended. On
            // IOException the trace is printed and the text is not written.
            LogFileUtil.writeFile(new File(StorageManager.getInstance().getDirPath(LogFileUtil.logDir) + fileName), append, text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
