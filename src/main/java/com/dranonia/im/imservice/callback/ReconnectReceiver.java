/*
 * BroadcastReceiver that logs each received action and passes the action and intent to the owner's
 * handleAction. The no-arg constructor binds it to the ReconnectManager singleton, and the
 * package-private one lets a caller supply the manager.
 */
package com.dranonia.im.imservice.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranonia.fabao.publics.logging.Logger;

public class ReconnectReceiver extends BroadcastReceiver
{
    final ReconnectManager owner;
    
    /** Declared in the manifest: hands the broadcasts to the ReconnectManager singleton. */
    public ReconnectReceiver()
    {
        this(ReconnectManager.getInstance());
    }

    ReconnectReceiver(ReconnectManager manager)
    {
        owner = manager;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // getAction() can return null, and that null is logged and forwarded unchanged.
        String action = intent.getAction();
        Logger.info("reconnect#im#receive action:%s", action);
        owner.handleAction(action, intent);  
    }
}
