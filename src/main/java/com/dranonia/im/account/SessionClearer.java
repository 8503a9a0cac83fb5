package com.dranonia.im.account;

import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.imservice.event.DisconnectEvent;

/** Ends the user's session (account screen: log out). */
public class SessionClearer {
    public static void clear() {
        LoginManager.getInstance().setExiting(true);
        LoginManager.getInstance().logOut(DisconnectEvent.NORMAL);
    }
}
