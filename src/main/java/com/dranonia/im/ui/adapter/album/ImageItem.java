/*
 * Value object for one picture tile that can be passed as Serializable or as Parcelable. The
 * parcel writes eight fields in a fixed order, and createFromParcel reads them back in that same
 * order. sizeInMb is not written; it is rebuilt through setSize.
 */
package com.dranonia.im.ui.adapter.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picture of the phone album (or a marker tile of an order form's picture grid, whose imageId is
 * "add_img", "del_img" or "photograph"). Selected marks a picked picture and the delete mode of a form.
 */
public class ImageItem implements Serializable, Parcelable {
    /**
     * Fixed version id for Java serialization of this class.
     */
    private static final long serialVersionUID = 1L;

    private String imageId;
    private String thumbnailPath;
    private String imagePath;
    private String imageName;
    private String type;
    private int size;
    private int resourceId;
    /**
     * setSize copies the same value into it; because it is public, it can also be set directly.
     */
    public int sizeInMb;
    private boolean selected;

    public ImageItem() {
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Same value as getImagePath.
     */
    public String getPath() {
        return imagePath;
    }

    public String getName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        // Both fields receive the same number, so setSize(2048) leaves size and sizeInMb at 2048.
        this.size = size;
        this.sizeInMb = size;
    }

    /** A picture from the app's own drawables (intro pages), 0 for a file. */
    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(thumbnailPath);
        dest.writeString(imagePath);
        dest.writeString(imageName);
        dest.writeString(type);
        dest.writeInt(size);
        dest.writeInt(resourceId);
        // Selected travels as an int, 1 for true and 0 for false. Any value other than 1 reads
        // back as false.
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            ImageItem item = new ImageItem();
            item.imageId = in.readString();
            item.thumbnailPath = in.readString();
            item.imagePath = in.readString();
            item.imageName = in.readString();
            item.type = in.readString();
            // Going through setSize restores sizeInMb as well.
            item.setSize(in.readInt());
            item.resourceId = in.readInt();
            item.selected = in.readInt() == 1;
            return item;
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
