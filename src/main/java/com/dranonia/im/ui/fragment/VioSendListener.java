/*
 * Send button of the video picker. With no selection it shows a nothing-selected toast; while
 * FileManager has a send pending it shows a sending toast. Otherwise it puts every selected video
 * into a MessageListEvent, posts it on the default EventBus and then finishes the activity.
 */
package com.dranonia.im.ui.fragment;

import android.view.View;

import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.imservice.callback.FileManager;
import com.dranonia.im.imservice.event.MessageListEvent;
import com.dranonia.mfc.R;

import java.util.Iterator;
import java.util.Set;

import de.greenrobot.event.EventBus;

class VioSendListener implements View.OnClickListener {

	final FileVioFragment fragment;
	
	VioSendListener(FileVioFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        if (fragment.selectedVideos == null || fragment.selectedVideos.size() == 0) {
            ToastUtil.showReusableToast(fragment.getActivity(),
                    fragment.getString(R.string.file_select_null));
            return;
        }
        if(!FileManager.getInstance().hasPendingSend()){
            // 发送消息
            MessageListEvent event = new MessageListEvent();
            // Items are added in the map's key iteration order.
            Set<String> keys = fragment.selectedVideos.keySet();
            Iterator<String> it = keys.iterator();
            while(it.hasNext()){
                event.addItem(fragment.selectedVideos.get(it.next()));
            }
            
			// The event is posted before the activity is finished, the reverse of
			// SDcardSendListener.
			EventBus.getDefault().post(event);

            fragment.activity.finish();
		}else{
			ToastUtil.showReusableToast(fragment.getActivity(),
					fragment.getString(R.string.file_sending));
		}

	}

}
