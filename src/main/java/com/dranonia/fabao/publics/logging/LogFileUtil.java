/*
 * Reads and writes the app's log files. appendAsync queues each write as a LogWriteTask on a
 * one-thread executor, so callers return at once. readFile loads a whole file from the directory
 * that StorageManager resolves for logDir. writeFile writes text synchronously and creates missing
 * parent directories.
 */
package com.dranonia.fabao.publics.logging;

import android.content.Context;

import com.dranonia.im.session.UserSession;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogFileUtil {
    public static String fileName = "file.txt";
    public static String backupFileName = "file1.txt";
    public static String logDir = "log";
    /** One writer thread, so the lines reach the file in the order they were logged. */
    private static final ExecutorService WRITER = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Built once when the class loads, from the user id current at that moment, so a later change
     * of user does not rename the crash log.
     */
    public static String crashLogName = new StringBuilder(String.valueOf(UserSession.getInstance().getUserId())).append("uncaughtException.log").toString();

    public static void appendAsync(String fileName, String text, boolean append) {
        // execute returns without waiting, so the caller gets no result or error from the write.
        WRITER.execute(new LogWriteTask(fileName, append, text));
    }

    public static String readFile(Context context, String path) {
        String filecontent = "===";
        // Returned when the file is missing or unreadable, so callers always get a non-null
        // string.
        try {
            // path is concatenated directly onto the directory path from getDirPath. The bytes are
            // decoded with the platform default charset.
            byte[] data = readStream(new FileInputStream(new File(new StringBuilder(String.valueOf(StorageManager.getInstance().getDirPath(logDir))).append(path).toString())));
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
            return filecontent;
        }
    }

    private static byte[] readStream(FileInputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int len = inStream.read(buffer);
            if (len == -1) {
                break;
            }
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    public static void writeFile(File file, boolean append, String text) throws IOException {
        // Files larger than 512 KB are overwritten instead of appended to
        if (file.length() > 524288) {
            // Logs the size in bytes and in whole mebibytes; for example, 2,097,152 bytes gives 2.
            Logger.warn("", new StringBuilder(String.valueOf(file.length())).append("").append(file.length() / 1048576).toString());
            append = false;
        }
        if (text != null) {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            FileWriter writer = new FileWriter(file, append);
            BufferedWriter out = new BufferedWriter(writer);
            try {
                out.write(text);
            } finally {
                if (out != null) {
                    // Closing the BufferedWriter flushes it first, so the text reaches the file
                    // without an explicit flush.
                    out.close();
                }
                if (writer != null) {
                    writer.close();
                }
            }
        }
    }
}
