package com.dranonia.im.loader;

/** Which data the app works from: 1 = loaded from the server after login, 10 = the local database only. */
public class DataLoader {
    public static final int ONLINE = 1;
    public static final int LOCAL = 10;

    private static final DataLoader instance = new DataLoader();
    private int mode;
    private boolean authenticating;

    public static DataLoader getInstance() {
        return instance;
    }

    public void loadData(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** True while a login request waits for the server. */
    public void setAuthenticating(boolean authenticating) {
        this.authenticating = authenticating;
    }

    public boolean isAuthenticating() {
        return authenticating;
    }
}
