/*
 * Android Handler bound to a ReconnectManager. For message 1 it re-checks network availability
 * with the owner's context, and only when the network is still down does it log and post
 * ReconnectEvent.DISABLE on the default EventBus. The implicit super() ties it to the Looper of
 * the thread that constructs it.
 */
package com.dranonia.im.imservice.callback;

import android.os.Handler;
import android.os.Message;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.event.ReconnectEvent;
import com.dranonia.im.session.NetworkUtil;

import de.greenrobot.event.EventBus;

class ReconnectHandler extends Handler
{
    /**
     * Supplies the context for the network check and the TAG for logging.
     */
    final ReconnectManager owner;
    
    ReconnectHandler(ReconnectManager manager)
    {
        owner = manager;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        switch (msg.what)
        {
            case 1:
                //网络依旧不可用时,发出禁用重连的事件
                boolean available = NetworkUtil.isNetworkAvailable(owner.context);
                // When the network is back, nothing is posted and the message is simply consumed.
                if(!available)
                {
                    Logger.error(owner.TAG, "reconnect#handleMessage#网络依旧不可用");
                    EventBus.getDefault().post(ReconnectEvent.DISABLE);
                }
                break;
        }
    }
}
