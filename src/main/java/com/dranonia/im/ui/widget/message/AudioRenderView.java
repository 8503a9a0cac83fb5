/*
 * Renders one voice message bubble in a chat list. create inflates the own-side or other-side
 * layout and records the side and the parent; onFinishInflate caches the child views. bind then
 * fills in the base fields, sets the click handler, keeps the play animation in step with the path
 * AudioPlayManager is playing, shows or hides the unread dot, and sizes the bubble by duration.
 * bind needs onFinishInflate to have run first, so views must come from the layouts that create
 * inflates.
 */
package com.dranonia.im.ui.widget.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.imservice.entity.AudioMessage;
import com.dranonia.im.ui.helper.AudioPlayManager;
import com.dranonia.im.session.DensityUtils;
import com.dranonia.im.session.ScreenUtils;
import com.dranonia.mfc.R;

public class AudioRenderView extends BaseMsgRenderView {

    private View messageLayout;
    private TextView durationText;
    View voiceView;
    View unreadNotify;
    
    /**
     * Set through setBtnImageListener; nothing in this class calls it.
     */
    BtnImageListener listener;
    public interface BtnImageListener {
    	void onUnread();
    	void onRead();
    }
    
    public void setBtnImageListener(AudioRenderView.BtnImageListener listener) {
    	this.listener = listener;
    }
    
    public void setMine(boolean mine) {
    	this.mine = mine;
    }
    
    public void setGroup(boolean group) {
    	this.group = group;
    }
    
    public void setParentView(ViewGroup parentView) {
    	this.parentView = parentView;
    }
    
    public AudioRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static  AudioRenderView create(Context context, ViewGroup parent, boolean isMine){
    	int resource = isMine ? R.layout.tt_mine_audio_message_item : R.layout.tt_other_audio_message_item;
    	AudioRenderView view = (AudioRenderView) LayoutInflater.from(context).inflate(resource, parent, false);
    	view.setMine(isMine);
    	view.setParentView(parent);
    	return view;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageLayout = findViewById(R.id.message_layout);
        voiceView = findViewById(R.id.audio_antt_view);
        durationText = (TextView) findViewById(R.id.audio_duration);
        unreadNotify = findViewById(R.id.audio_unread_notify);
    }
    
    public View getMessageLayout() {
        return messageLayout;
    }

    @Override
    public void bind(MessageEntity message, ContactEntity2 user,
    		final Context context, String userId) 
    {
        super.bind(message, user, context, userId);
        AudioMessage audioMessage = (AudioMessage) message;
		final String audioPath = audioMessage.getAudioPath();
		final int audioStatus = audioMessage.getReadStatus();

        
        // A new listener replaces the previous one on each bind, so a reused view never plays an
        // earlier message's audio; it captures this message's path and read status.
        messageLayout.setOnClickListener(new com.dranonia.im.ui.widget.message.AudioClickListener(this,audioPath,context,audioStatus));
        
        // With no audio path, the animation, unread dot, duration and width below are not touched,
        // so a reused view keeps whatever its last bind set.
        if (audioPath != null)
        {
			int resource = mine ? R.anim.tt_voice_play_mine
					: R.anim.tt_voice_play_other;
			voiceView.setBackgroundResource(resource);

			// The cast assumes that both animation resources inflate to an AnimationDrawable.
			AnimationDrawable voiceAnimation = (AnimationDrawable) voiceView.getBackground();
			AudioPlayManager mAudioMessageManager = AudioPlayManager.getInstance();
			
			// Only the message whose path equals the one AudioPlayManager is playing animates; the
			// null check avoids calling equals when nothing is playing.
			if (mAudioMessageManager.getPlayingPath() != null&& mAudioMessageManager.getPlayingPath().equals(audioPath))
			{
				voiceAnimation.start();
			} else
			{
				// Stopping alone would freeze the animation on a mid-cycle frame, so it is reset
				// to the first frame.
				if (voiceAnimation.isRunning())
				{
					voiceAnimation.stop();
					voiceAnimation.selectDrawable(0);
				}
			}

			// Read status 1 shows the dot on others' messages only and status 2 hides it; any
			// other value leaves the dot as it was.
			switch (audioStatus)
			{
			case 1:
				updateUnreadNotify();
				break;
			case 2:
				hideUnreadNotify();
				break;
			default:
				break;
			}
			int timeLength = audioMessage.getAudioLength();
			// A length of 12 shows as 12" in the duration text.
			durationText.setText(new StringBuilder(String.valueOf(String.valueOf(timeLength)))
					.append('"').toString());
			
			int width = ScreenUtils.getAudioBubbleWidth(timeLength, context);
			// The bubble is never narrower than 45 dp, however short the clip is.
			if (width < DensityUtils.getInstance(context).dpToPx(45)) width = DensityUtils.getInstance(context).dpToPx(45);
			
			// Fresh params replace the inflated ones on every bind. The rules below mutate this
			// same object after it is set: another's bubble goes right of the avatar again.
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
			this.messageLayout.setLayoutParams(layoutParams);
			if (!mine) {
				layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.user_portrait);
			} else {
				// The own bubble sits to the right of the duration text.
				layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.audio_duration);
				RelativeLayout.LayoutParams durationParams = (RelativeLayout.LayoutParams) durationText
						.getLayoutParams();
				// Both calls set the same RIGHT_OF rule, so the later anchor, progressBar1, is the
				// one kept.
				durationParams.addRule(RelativeLayout.RIGHT_OF, R.id.message_state_failed);
				durationParams.addRule(RelativeLayout.RIGHT_OF, R.id.progressBar1);
			}
		}
    }
    
    
    /**
     * Only messages from others show the dot; on own messages it stays hidden even when the status
     * is 1.
     */
    private void updateUnreadNotify(){
    	if(mine){
    		unreadNotify.setVisibility(View.GONE);
    	}else{
    		unreadNotify.setVisibility(View.VISIBLE);
    	}
    }
    
    private void hideUnreadNotify() {
    	unreadNotify.setVisibility(View.GONE);
    }
}
