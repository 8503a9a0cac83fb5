package com.dranonia.im.ui.adapter.album;

import java.util.ArrayList;
import java.util.List;

/** One album (a folder of pictures) of the phone. */
public class AlbumBucket {
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
