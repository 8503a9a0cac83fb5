/*
 * Main-thread handler paired with DocumentLoadCallback: it unpacks the document list from the
 * message map, groups it, builds the adapter, and then switches the screen out of its loading
 * state.
 */
package com.dranonia.fabao.order.activity;

import android.os.Handler;
import android.os.Message;

import com.dranonia.im.ui.entity.Document;

import java.util.List;
import java.util.Map;

/** Shows the documents read by DocumentLoadCallback, grouped by type. */
class DocumentLoadHandler extends Handler {

    final FileSelDocumentActivity activity;

    DocumentLoadHandler(FileSelDocumentActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // 0x1000 is the message code that DocumentLoadCallback sends; other codes are ignored.
        if (msg.what == 0x1000) {
            List<Document> docs = (List<Document>) ((Map<String, Object>) msg.obj).get("DocList");
            // Grouping must come before setupAdapter, and the empty check comes last so it sees
            // the finished list.
            activity.classifyDocuments(docs);
            activity.setupAdapter();
            activity.setLoading(false);
            activity.updateEmptyState();
        }
    }
}
