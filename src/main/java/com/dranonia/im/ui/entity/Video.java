/*
 * Holds the values of one video file and a preview bitmap. Everything is fixed at construction
 * except the selected flag, which starts false and changes through setSelected.
 */
package com.dranonia.im.ui.entity;

import android.graphics.Bitmap;

/** A video file on the device that can be sent in a chat (type 9 = FileTypeConfig.VIO). */
public class Video {
    private final int id;
    private final String title;
    private final String album;
    private final String artist;
    private final String displayName;
    private final String mimeType;
    private final String path;
    private final long size;
    private final long duration;
    private final long createData;
    /**
     * Keeps a reference to the given bitmap, so each Video object keeps its bitmap in memory.
     */
    private final Bitmap bitmap;
    private final int type;
    /**
     * The only field that can change after construction.
     */
    private boolean selected;

    /**
     * Arguments are stored as passed with no checks, so null strings and a null bitmap are
     * accepted.
     */
    public Video(int id, String title, String album, String artist, String displayName, String mimeType,
                 String path, long size, long duration, long createData, Bitmap bitmap, int type) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.createData = createData;
        this.bitmap = bitmap;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public long getCreateData() {
        return createData;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
