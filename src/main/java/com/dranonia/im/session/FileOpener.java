/*
 * Opens a file in another app by guessing its MIME type from the extension and sending a view
 * intent. If no app accepts it, a short toast shows the file name.
 */
package com.dranonia.im.session;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/** Opens a downloaded file in an app that can show it. */
public class FileOpener {
    public void open(File file, Context context) {
        openFile(file, context);
    }

    public static void openFile(File file, Context context) {
        String name = file.getName();
        // A name with no dot gives an empty extension; the text after the last dot is lower-cased,
        // so "Report.PDF" looks up "pdf".
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // An unknown extension falls back to the wildcard type so the intent still carries a type.
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, name, Toast.LENGTH_SHORT).show();
        }
    }
}
