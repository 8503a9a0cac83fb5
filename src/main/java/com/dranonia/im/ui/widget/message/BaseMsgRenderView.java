/*
 * Shared base for chat message rows. onFinishInflate looks up the portrait, failure icon, progress
 * bar and name by id in each subclass layout. bind fills in the avatar, the group sender name and
 * the send-status indicators. Subclasses set mine, group and parentView through their own setters
 * before bind, and the subclasses shown call super.bind before filling in their own content.
 */
package com.dranonia.im.ui.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.ui.widget.IMBaseImageView;
import com.dranonia.mfc.R;

public abstract class BaseMsgRenderView extends RelativeLayout {

	protected MessageEntity message;
	/**
	 * mine and group are set by subclass setters before bind, which reads both to decide on the
	 * name label.
	 */
	protected boolean mine;
	protected boolean group;

	protected IMBaseImageView portrait;
	protected ImageView messageFailed;
	protected ProgressBar loadingProgress;

	protected TextView nameView;

	protected ViewGroup parentView;

	protected BaseMsgRenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		portrait = (IMBaseImageView) findViewById(R.id.user_portrait);
		messageFailed = (ImageView) findViewById(R.id.message_state_failed);
		loadingProgress = (ProgressBar) findViewById(R.id.progressBar1);
		nameView = (TextView) findViewById(R.id.name);
	}

	/**
	 * Subclasses may override these four status methods; the ones shown only delegate back here.
	 */
	public void showSending(MessageEntity message) {
		messageFailed.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.VISIBLE);
	}

	public void showFailed(MessageEntity message) {
		messageFailed.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
	}

	public void showSent(MessageEntity message) {
		messageFailed.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.GONE);
	}
	
	public void hideStatus(MessageEntity message) {
		messageFailed.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.GONE);
	}
	public void bind(MessageEntity message, ContactEntity2 contact,
			final Context ctx, String md5) {
		this.message = message;
		// A missing contact is replaced by a placeholder, so the name and entity id below are
		// still read from an object.
		if (contact == null){
			contact = new ContactEntity2();
			contact.setName("未知");
			contact.setNickName("未知");
		}
		
		int msgStatus = this.message.getStatus();

		portrait.setDefaultImageRes(R.drawable.tt_default_user_portrait_corner);
		portrait.setCorner(5);
		// The avatar URL is the base URL plus md5; the contact itself plays no part in choosing
		// the image.
		portrait.setImageUrl(ServerConfig.AVATAR_BASE_URL + md5);
		
		// The name shows only for others' messages in a group, and only if the layout has a name
		// view. It is never hidden again here, so a reused view keeps an earlier visible state.
		if (!mine && group && nameView != null) {
			nameView.setText(contact.getDisplayName());
			nameView.setVisibility(View.VISIBLE);
		}
		
		int entityID = contact.getEntityId();
		// A new listener on each bind ties a portrait tap to this contact's entity id.
		portrait.setOnClickListener(new PortraitClickListener(this,entityID));

		// Status 1 shows the spinner, 2 shows the failure icon, and 3 or any other value hides
		// both.
		switch (msgStatus) {
		case 1:
			showSending(this.message);
			break;
		case 2:
			showFailed(this.message);
			break;
		case 3:
			showSent(this.message);
			break;
		default:
			hideStatus(this.message);
			break;
		}

	}
	
	public ImageView getPortrait() {
		return portrait;
	}

	public ImageView getMessageFailed() {
		return messageFailed;
	}
	
	public ProgressBar getLoadingProgressBar() {
		return loadingProgress;
	}
	public TextView getName() {
		return nameView;
	}
}
