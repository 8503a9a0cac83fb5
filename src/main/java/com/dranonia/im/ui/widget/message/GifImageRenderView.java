/*
 * Renders a picture message as an animated GIF. bind fills in the base fields, then starts a
 * GifLoadTask on the image base URL plus the message's URL, handing the task this view.
 */
package com.dranonia.im.ui.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.imservice.entity.ImageMessage;
import com.dranonia.im.ui.widget.GifView;
import com.dranonia.mfc.R;

public class GifImageRenderView extends BaseMsgRenderView {

	GifView messageImage;
	public GifView getMessageContent() {
		return messageImage;
	}

	/**
	 * create sets mine, but unlike the audio and emoji views it does not set parentView.
	 */
	public static GifImageRenderView create(Context context, ViewGroup parent,boolean isMine){
		int resource = isMine ? R.layout.tt_mine_gifimage_message_item
                : R.layout.tt_other_gifimage_message_item;
		GifImageRenderView view = (GifImageRenderView) LayoutInflater.from(context).inflate( resource,parent, false);
		view.setMine(isMine);
		return view;
	}
	public GifImageRenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		messageImage = (GifView) findViewById(R.id.message_image);
	}

	@Override
	public void bind(MessageEntity message, ContactEntity2 user, Context ctx, String md5) 
	{
		super.bind(message, user, ctx, md5);
		ImageMessage msg = (ImageMessage) message;
		String imageUrl = msg.getUrl();
		// A new task starts on every bind; any earlier task for a reused view is not cancelled
		// here.
		new GifLoadTask(this).execute(ServerConfig.IMAGE_BASE_URL + imageUrl);
	}

	/**
	 * This override only delegates to the base.
	 */
	@Override
	public void showFailed(MessageEntity message) {
		super.showFailed(message);
	}
	
	public void setMine(boolean isMine){
		this.mine = isMine;
	}
	public void setParentView(ViewGroup parentView){
		this.parentView = parentView;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}
}
