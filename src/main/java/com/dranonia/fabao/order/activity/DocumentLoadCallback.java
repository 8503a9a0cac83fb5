package com.dranonia.fabao.order.activity;

import android.os.Message;

import com.dranonia.im.ui.entity.Document;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reads the documents off the main thread and hands them to the screen's handler ("DocList", 0x1000). */
class DocumentLoadCallback implements Runnable {

    final FileSelDocumentActivity activity;

    DocumentLoadCallback(FileSelDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<Document> docs = activity.queryDocuments();
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("DocList", docs);
        Message msg = activity.handler.obtainMessage(0x1000, result);
        activity.handler.sendMessage(msg);
    }
}
