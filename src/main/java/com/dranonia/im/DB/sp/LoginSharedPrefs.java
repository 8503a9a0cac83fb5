package com.dranonia.im.DB.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** The last login (user name, password as sent to the server, user id), kept for auto-login. */
public class LoginSharedPrefs {

    private static final String FILE = "login_info";
    private static final String KEY_NAME = "login_name";
    private static final String KEY_PWD = "login_pwd";
    private static final String KEY_ID = "login_id";

    private static final LoginSharedPrefs instance = new LoginSharedPrefs();
    private SharedPreferences sp;

    public static LoginSharedPrefs getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        sp = ctx.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        if (sp == null) {
            init(com.dranonia.im.application.IMApplication.getContext());
        }
        return sp;
    }

    /** Saves name, password and user id (a null password ends auto-login). */
    public void setLoginInfo(String userName, String pwd, int userId) {
        prefs().edit().putString(KEY_NAME, userName).putString(KEY_PWD, pwd).putInt(KEY_ID, userId).apply();
    }

    /** As setLoginInfo; loginId is the id the local database is opened for. */
    public void saveLoginInfo(String userName, String pwd, int userId, int loginId) {
        prefs().edit().putString(KEY_NAME, userName).putString(KEY_PWD, pwd).putInt(KEY_ID, loginId).apply();
    }

    /** The saved login, or null when no user name is saved. */
    public LocalLogin getLocalLogin() {
        String name = prefs().getString(KEY_NAME, null);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return new LocalLogin(name, prefs().getString(KEY_PWD, null), prefs().getInt(KEY_ID, 0));
    }

    public static class LocalLogin {
        private final String userName;
        private final String password;
        public final int loginId;

        LocalLogin(String userName, String password, int loginId) {
            this.userName = userName;
            this.password = password;
            this.loginId = loginId;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }

        public int getUserId() {
            return loginId;
        }
    }
}
