/*
 * Background task that gathers the images of every album bucket into a new list on
 * FilePicFragment.images, then sends message 0 to the fragment's mainHandler so the result can be
 * shown.
 */
package com.dranonia.im.ui.fragment;

import com.dranonia.im.ui.adapter.album.AlbumBucket;
import com.dranonia.im.ui.adapter.album.AlbumHelper;

import java.util.ArrayList;
import java.util.List;

class FilePicLoadTask implements Runnable {

    final FilePicFragment fragment;

    FilePicLoadTask(FilePicFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {

        List<AlbumBucket> albumBuckets = AlbumHelper.getInstance(fragment.getActivity()).getBuckets(true);
        // The list is replaced rather than appended to, so running again does not duplicate
        // images; with no buckets it stays empty but the handler is still notified.
        fragment.images = new ArrayList<>();
        if (albumBuckets.size() > 0) {
            for (int i = 0; i < albumBuckets.size(); i++) {
                fragment.images.addAll(albumBuckets.get(i).imageList);
            }
        }
        fragment.mainHandler.sendEmptyMessage(0);
    }
}
