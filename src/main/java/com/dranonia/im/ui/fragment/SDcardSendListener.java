/*
 * Send button of the document picker. With no selection it shows a nothing-selected toast; while
 * FileManager has a send pending it shows a sending toast. Otherwise it puts every selected
 * document into a MessageListEvent, finishes the activity and posts the event on the default
 * EventBus.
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

class SDcardSendListener implements View.OnClickListener {

	final FileSDcardFragment fragment;
	
	SDcardSendListener(FileSDcardFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        if (fragment.selectedDocuments == null || fragment.selectedDocuments.size() == 0) {
            ToastUtil.showReusableToast(fragment.getActivity(),
                    fragment.getString(R.string.file_select_null));
            return;
        }
        if(!FileManager.getInstance().hasPendingSend()){
            // 发送消息
            MessageListEvent event = new MessageListEvent();
            // Items are added in the map's key iteration order.
            Set<String> keys = fragment.selectedDocuments.keySet();
            Iterator<String> it = keys.iterator();
            while(it.hasNext()){
                event.addItem(fragment.selectedDocuments.get(it.next()));
            }
            
            // The activity is finished before the event is posted; VioSendListener posts first and
            // finishes after.
            fragment.activity.finish();
			EventBus.getDefault().post(event);
		}else{
			ToastUtil.showReusableToast(fragment.getActivity(),
					fragment.getString(R.string.file_sending));
		}

	}

}
