/*
 * A chat row for a picture message. create inflates the layout for the sender's side and sets the
 * side and the parent, and onFinishInflate finds the image. bind points the image at the local
 * file when it exists, else at the server copy. A tap on the image goes to the action listener's
 * onOpen.
 */
package com.dranonia.im.ui.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.imservice.entity.ImageMessage;
import com.dranonia.im.ui.widget.IMBaseImageView;
import com.dranonia.mfc.R;

/** A picture message: the local file when there is one, else the picture on the server; a tap opens it. */
public class ImageRenderView extends BaseMsgRenderView {
    public interface ImageActionListener {
        void onDownload();

        void onOpen();
    }

    private IMBaseImageView messageImage;
    private ImageActionListener actionListener;

    public ImageRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ImageRenderView create(Context context, ViewGroup parent, boolean isMine) {
        int resource = isMine ? R.layout.tt_mine_image_message_item : R.layout.tt_other_image_message_item;
        // The parent supplies layout params, but the row is not attached to it; the layout's root
        // must be an ImageRenderView for this cast.
        ImageRenderView view = (ImageRenderView) LayoutInflater.from(context).inflate(resource, parent, false);
        view.mine = isMine;
        view.parentView = parent;
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageImage = (IMBaseImageView) findViewById(R.id.message_image);
    }

    public void setActionListener(ImageActionListener listener) {
        actionListener = listener;
    }

    public IMBaseImageView getMessageImage() {
        return messageImage;
    }

    @Override
    public void bind(MessageEntity message, ContactEntity2 user, Context ctx, String md5) {
        // Base binding runs first; the message must be an ImageMessage or the cast throws.
        super.bind(message, user, ctx, md5);
        final ImageMessage image = (ImageMessage) message;
        boolean local = image.getPath() != null && new java.io.File(image.getPath()).exists();
        messageImage.setImageUrl(local ? "file://" + image.getPath() : ServerConfig.IMAGE_BASE_URL + image.getUrl());
        messageImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after bind still gets the tap; with
                // no listener the tap does nothing.
                if (actionListener != null) {
                    actionListener.onOpen();
                }
            }
        });
    }
}
