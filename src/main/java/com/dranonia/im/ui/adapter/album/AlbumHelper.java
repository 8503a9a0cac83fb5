/*
 * Queries the media store for external images, newest modified first. It groups them into
 * AlbumBucket objects keyed by album name and caches the result in one shared instance. getBuckets
 * reads only on first use or when asked to refresh, and hands back a fresh list of the buckets.
 * getImageItems always forces a new read and flattens every bucket into one list.
 */
package com.dranonia.im.ui.adapter.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's pictures from the media store, grouped by album. The list is read once and kept;
 * loadBuckets(true) / getBuckets(true) read it again.
 */
public class AlbumHelper {
    private static AlbumHelper instance;

    private ContentResolver resolver;
    /**
     * Insertion order follows the query order, so buckets come out ordered by their newest
     * picture.
     */
    private final Map<String, AlbumBucket> buckets = new LinkedHashMap<String, AlbumBucket>();
    private boolean loaded = false;

    public static synchronized AlbumHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        // Each call swaps in the resolver of the latest context, so the next read uses it.
        instance.resolver = context.getContentResolver();
        return instance;
    }

    public List<AlbumBucket> loadBuckets(boolean refresh) {
        return getBuckets(refresh);
    }

    public synchronized List<AlbumBucket> getBuckets(boolean refresh) {
        if (refresh || !loaded) {
            readImages();
        }
        // The list is a new copy, but the buckets in it are the cached objects.
        return new ArrayList<AlbumBucket>(buckets.values());
    }

    /** All pictures of all albums, read again. */
    public List<ImageItem> getImageItems() {
        List<ImageItem> items = new ArrayList<ImageItem>();
        for (AlbumBucket bucket : getBuckets(true)) {
            items.addAll(bucket.imageList);
        }
        return items;
    }

    private void readImages() {
        // Cleared first so a refresh does not add pictures twice. A null cursor leaves no buckets
        // but still marks the cache as loaded.
        buckets.clear();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ImageItem item = new ImageItem();
                    // Indexes 0 to 4 follow the order of the columns array, and the full image
                    // path doubles as the thumbnail path.
                    item.setImageId(cursor.getString(0));
                    item.setImagePath(cursor.getString(1));
                    item.setThumbnailPath(cursor.getString(1));
                    item.setImageName(cursor.getString(2));
                    item.setSize(cursor.getInt(3));
                    String name = cursor.getString(4);
                    AlbumBucket bucket = buckets.get(name);
                    if (bucket == null) {
                        bucket = new AlbumBucket();
                        bucket.bucketName = name;
                        buckets.put(name, bucket);
                    }
                    bucket.imageList.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        loaded = true;
    }
}
