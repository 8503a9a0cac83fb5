/*
 * Acts on a message chosen in a chat row. It either opens the message in PreviewTextActivity at
 * once, or shows a two-item dialog to view it or copy its content to the clipboard.
 */
package com.dranonia.im.ui.widget.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.ui.activity.PreviewTextActivity;

/**
 * The action menu of a message row: type 5 (a picture) opens at once when open is true; otherwise
 * a menu offers to view the message or copy its text.
 */
public class MessageRenderer {
    private final Activity context;
    private final MessageEntity message;

    public MessageRenderer(Activity context, MessageEntity message) {
        this.context = context;
        this.message = message;
    }

    public void show(ImageView anchor, int type, boolean open, boolean isMine) {
        // Only type 5 with open set skips the dialog.
        if (type == 5 && open) {
            view();
            return;
        }
        // Item 0 ("查看") views the message; item 1 ("复制") copies it.
        new AlertDialog.Builder(context).setItems(new String[]{"查看", "复制"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    view();
                } else {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the message content as plain text labelled "message", replacing the
                    // clipboard's primary clip.
                    clipboard.setPrimaryClip(ClipData.newPlainText("message", message.getContent()));
                }
            }
        }).show();
    }

    private void view() {
        Intent intent = new Intent(context, PreviewTextActivity.class);
        // The preview receives the content under the extra key "content".
        intent.putExtra("content", message.getContent());
        context.startActivity(intent);
    }
}
