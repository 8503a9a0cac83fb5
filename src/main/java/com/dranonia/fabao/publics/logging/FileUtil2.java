package com.dranonia.fabao.publics.logging;

import java.io.File;

public class FileUtil2 {
    /** The name after the last separator of a path. */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** The file's length in bytes (0 when it does not exist). */
    public static int getFileSize(String path) {
        return (int) new File(path).length();
    }
}
