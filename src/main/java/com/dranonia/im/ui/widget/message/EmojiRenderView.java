/*
 * Renders a sticker-style emoji message as an animated GIF. create inflates the own-side or
 * other-side layout and onFinishInflate finds the GifView. bind looks up a raw resource by the
 * message text through EmojiHelper, reads all of its bytes into the GifView and starts playback.
 */
package com.dranonia.im.ui.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.imservice.entity.TextMessage;
import com.dranonia.im.ui.helper.EmojiHelper;
import com.dranonia.im.ui.widget.GifView;
import com.dranonia.mfc.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class EmojiRenderView extends BaseMsgRenderView {

    private GifView gifView;

    public static EmojiRenderView create(Context context,
            ViewGroup parent, boolean isMine) {
        int resource = isMine ? R.layout.tt_mine_emoji_message_item
                : R.layout.tt_other_emoji_message_item;
        EmojiRenderView view = (EmojiRenderView) LayoutInflater.from(context).inflate(resource,
        		parent, false);
        view.setMine(isMine);
        view.setParentView(parent);
        return view;
    }

    public EmojiRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
        gifView = (GifView) findViewById(R.id.message_content);
    }
    
    @Override
    public void bind(MessageEntity message, ContactEntity2 user, Context ctx, String md5){
    	super.bind(message, user, ctx, md5);
        TextMessage textMessage = (TextMessage) message;
        String content = textMessage.getContent();
        
        // The message content is used as a resource name, and the id that EmojiHelper returns
        // opens that raw resource.
        InputStream inputStream = getResources()
        .openRawResource( EmojiHelper.getInstance(getContext())
                .getResIdByName( content ));
        try {
        	// The buffer is sized by available(), taking that as the resource's full length, and a
        	// single read call fills the array.
        	ByteBuffer buffer = ByteBuffer.allocate( inputStream.available() );
        	byte[] bytes = buffer.array();
			inputStream.read(bytes);
			gifView.setBytes(bytes);
			gifView.play();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed whether or not the read succeeded.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * This override only delegates, so it behaves the same as the base.
     */
    @Override
    public void showFailed(MessageEntity message){
    	super.showFailed(message);
    }

    public ImageView getMessageContent() {
        return gifView;
    }

    public void setMessageContent(GifView gifView) {
        this.gifView = gifView;
    }

    /**
     * create calls this before bind, so the base can tell own messages from others'.
     */
    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
    
    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }
}
