package com.dranonia.im.app;

import com.dranonia.im.session.UserSession;

/** App-wide actions on login changes. */
public class AppManager {
    /** The user logged out. */
    public static final int LOGOUT = 5;

    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public void dispatch(int action) {
        if (action == LOGOUT) {
            // the server session ends with the IM login: drop the token the SOAP calls carry
            UserSession.getInstance().setToken("");
        }
    }
}
