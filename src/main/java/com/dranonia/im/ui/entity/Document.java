/*
 * Immutable record of one document file, plus a selected flag that can change after construction.
 * Every other value is fixed in the constructor and read through getters.
 */
package com.dranonia.im.ui.entity;

/** A document file on the device that can be sent in a chat (doc_type: FileTypeConfig category). */
public class Document implements java.io.Serializable {
    private final int id;
    private final String displayName;
    private final String mimeType;
    private final String path;
    private final long size;
    private final long createData;
    private final int doc_type;
    /**
     * The only mutable field; it starts false.
     */
    private boolean selected;

    /**
     * Values are stored exactly as passed, with no checks, so null strings and any size are
     * accepted.
     */
    public Document(int id, String displayName, String mimeType, String path, long size, long createData, int doc_type) {
        this.id = id;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.createData = createData;
        this.doc_type = doc_type;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getCreateData() {
        return createData;
    }

    public int getDoc_type() {
        return doc_type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
