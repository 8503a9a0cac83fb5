/*
 * Runnable that stores queryVideos' result on the fragment, then sends message 0 to
 * fragment.handler to refresh the list.
 */
package com.dranonia.im.ui.fragment;

class VioLoadTask implements Runnable {

    final FileVioFragment fragment;

    VioLoadTask(FileVioFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {

        fragment.videos = fragment.queryVideos();
        fragment.handler.sendEmptyMessage(0);
    }
}
