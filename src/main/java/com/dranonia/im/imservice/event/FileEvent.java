package com.dranonia.im.imservice.event;

import com.dranonia.im.imservice.entity.FileMessage;

/**
 * A file transfer step: UPLOAD or DOWNLOAD, each holding the message of the transfer running now
 * (one at a time each way). sendEvent and downloadEvent are the same two constants.
 */
public enum FileEvent {
    UPLOAD, DOWNLOAD;

    public static final FileEvent sendEvent = UPLOAD;
    public static final FileEvent downloadEvent = DOWNLOAD;

    public FileMessage message;

    /** Sets the local path of the file being transferred. */
    public void updatePath(String path) {
        if (message != null) {
            message.setFilePath(path);
        }
    }
}
