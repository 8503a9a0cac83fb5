/*
 * Delegates to FileUtil2.getFileName: the last segment of the path.
 */
package com.dranonia.fabao.publics.logging;

public class FileNameUtil {
    public static String getFileName(String path) {
        return FileUtil2.getFileName(path);
    }
}
