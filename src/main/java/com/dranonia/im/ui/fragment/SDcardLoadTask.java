/*
 * Runnable that stores queryDocuments' result on the fragment, then sends message 0 to
 * fragment.handler so the list is refreshed.
 */
package com.dranonia.im.ui.fragment;

class SDcardLoadTask implements Runnable {

    final FileSDcardFragment fragment;

    SDcardLoadTask(FileSDcardFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {

        fragment.documents = fragment.queryDocuments();
        fragment.handler.sendEmptyMessage(0);
    }
}
