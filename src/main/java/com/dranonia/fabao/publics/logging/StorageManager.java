package com.dranonia.fabao.publics.logging;

import android.content.Context;

import com.dranonia.im.application.IMApplication;

import java.io.File;

/**
 * The app's storage directory (app-specific external storage, else internal files) and its
 * named sub-directories, created on first use.
 */
public class StorageManager {
    private static StorageManager instance = new StorageManager();

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        return instance;
    }

    /** The storage directory without a trailing separator. */
    public String getStoragePath() {
        Context context = IMApplication.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The storage directory ending in a separator. */
    public String getRootPath() {
        return getStoragePath() + File.separator;
    }

    /** The named sub-directory, created if absent, without a trailing separator. */
    public String getPath(String name) {
        File dir = new File(getStoragePath(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String resolveDir(String name) {
        return getPath(name);
    }

    /** The named sub-directory ending in a separator, so a file name can be appended. */
    public String getDirPath(String name) {
        return getPath(name) + File.separator;
    }

    public String getImageDir() {
        return getDirPath("image");
    }
}
