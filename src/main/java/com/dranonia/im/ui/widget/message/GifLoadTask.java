/*
 * Downloads the bytes at the first url on a background thread. Back on the UI thread, it hands
 * them to the view's message content and starts it playing.
 */
package com.dranonia.im.ui.widget.message;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Fetches the GIF of an image message and plays it in its row. */
class GifLoadTask extends AsyncTask<String, Void, byte[]> {
    final GifImageRenderView view;

    GifLoadTask(GifImageRenderView view) {
        this.view = view;
    }

    @Override
    protected byte[] doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int count;
            // Reads 8 KB at a time until read returns -1, holding all the bytes in memory.
            while ((count = in.read(buf)) > 0) {
                out.write(buf, 0, count);
            }
            return out.toByteArray();
        } catch (Exception e) {
            // Any failure yields null, which onPostExecute skips, leaving the row as it was.
            return null;
        }
    }

    @Override
    protected void onPostExecute(byte[] bytes) {
        if (bytes != null) {
            view.getMessageContent().setBytes(bytes);
            view.getMessageContent().play();
        }
    }
}
