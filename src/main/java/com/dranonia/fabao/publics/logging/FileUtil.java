/*
 * Stateless static file helpers. They check existence, read whole files into byte arrays, delete
 * recursively or by age, and save bytes to a path built from a resource id. They also check
 * external storage and format sizes and extensions. The read helpers print any exception and
 * return null rather than throwing.
 */
package com.dranonia.fabao.publics.logging;

import android.os.Environment;
import android.os.StatFs;

import com.dranonia.im.session.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtil {
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static byte[] readBytes(String path) {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(path);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes a file, or a directory depth-first so each directory is already empty when its own
     * delete runs. A missing path does nothing, and delete results are not checked.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                File[] fileLst = fileOrDirectory.listFiles();
                // listFiles returns null on an I/O error. In that case, or when the directory is
                // empty, only the directory itself is deleted.
                if (fileLst == null || fileLst.length == 0) {
                    fileOrDirectory.delete();
                    return;
                }
                for (int i = 0; i < fileLst.length; i++) {
                    deleteRecursive(fileLst[i]);
                }
                fileOrDirectory.delete();
            }
        }
    }

    /**
     * Deletes the direct children of a directory whose lastModified time, in epoch milliseconds,
     * is earlier than time. A subdirectory is judged by its own timestamp, not by its contents. A
     * missing path or a plain file is left alone.
     */
    public static void deleteOlderThan(File file, long time) {
        if (file.exists() && !file.isFile()) {
            try {
                if (file.isDirectory()) {
                    File[] fileLst = file.listFiles();
                    if (fileLst != null && fileLst.length != 0) {
                        for (int i = 0; i < fileLst.length; i++) {
                            if (Long.valueOf(fileLst[i].lastModified()).longValue() < time) {
                                deleteRecursive(fileLst[i]);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes data to the path ScreenUtils builds for resId and returns that path. Returns null if
     * building the path, opening the file or writing fails.
     */
    public static String saveToStorage(byte[] data, int resId) {
        String filePath = null;
        try {
            filePath = ScreenUtils.buildFilePath(resId);
            File file = new File(filePath);
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            filePath = null;
        }
        return filePath;
    }

    public static boolean isStorageAvailable() {
        // Requires external storage in the "mounted" state and at least 5 MB free according to
        // availableMegabytes.
        return Environment.getExternalStorageState().equals("mounted") && availableMegabytes() >= 5;
    }

    public static long availableMegabytes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Free bytes are block size times available blocks, cast to long before multiplying, then
        // divided down to whole mebibytes. For example, 4096-byte blocks with 2,560 free give 10.
        return (((long) stat.getBlockSize()) * ((long) stat.getAvailableBlocks())) / 1024 / 1024;
    }

    public static byte[] readFileBytes(String path) {
        byte[] result = null;
        try {
            FileInputStream fis = new FileInputStream(new File(path));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int count = fis.read(buffer);
                if (count == -1) {
                    break;
                }
                bos.write(buffer, 0, count);
            }
            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
    }

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero returns early without formatting. Otherwise the size is divided by the largest
        // power of 1024 not above it and formatted with two decimals: 512 formats as 512.00, 1,536
        // as 1.50, and 3,145,728 as 3.00.
        if (size == 0) {
            return fileSizeString;
        }
        if (size < 1024) {
            return new StringBuilder(String.valueOf(df.format((double) size))).append("").toString();
        }
        if (size < 1048576) {
            return new StringBuilder(String.valueOf(df.format(((double) size) / 1024.0d))).append("").toString();
        }
        if (size < 1073741824) {
            return new StringBuilder(String.valueOf(df.format(((double) size) / 1048576.0d))).append("").toString();
        }
        return new StringBuilder(String.valueOf(df.format(((double) size) / 1.073741824E9d))).append("").toString();
    }

    public static String getExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');
            // Needs a dot that is not the last character: "report.pdf" gives "pdf", while "notes"
            // and "archive." come back unchanged. Null or empty input is returned as is.
            if (i > -1 && i < fileName.length() - 1) {
                return fileName.substring(i + 1);
            }
        }
        return fileName;
    }
}
