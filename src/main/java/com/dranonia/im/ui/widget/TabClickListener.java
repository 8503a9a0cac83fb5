/*
 * On a tap of the first top tab, it posts message 16 with obj 0 to the contact fragment's handler,
 * then styles the first tab as selected by text colour and backgrounds.
 */
package com.dranonia.im.ui.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dranonia.im.ui.fragment.ContactFragment;
import com.dranonia.mfc.R;

class TabClickListener implements View.OnClickListener
{
    final TopTabButton button;
    
	TabClickListener(TopTabButton button)
	{
		this.button = button;
	}
	@Override
	public void onClick(View v) {
		Handler handler = ContactFragment.getHandler();
		Message message = handler.obtainMessage();
		message.what = 16;
		message.obj = 0;
		// sendMessage only queues the message, so the fragment handles it later on the handler's
		// thread, after the tab styling below has run.
		handler.sendMessage(message);
		button.setSelTextColor(1);
		button.secondTab.setBackgroundResource(R.drawable.conversation_title_2);
		button.firstTab.setBackgroundResource(R.drawable.conversation_title_1);
	}
	
}
