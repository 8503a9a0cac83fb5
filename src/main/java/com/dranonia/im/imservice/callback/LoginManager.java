/*
 * Holds the single process-wide login state and drives the IM login. login or loadLocalLogin fill
 * the credentials and open the socket through IMSocketManager, and requestLoginMsgServer sends the
 * login request. LoginCallback passes the parsed reply to onMsgServerLoginResponse, which on
 * success runs onLoginOk to save the user, load data and post the result. Every state change goes
 * through updateLoginState, which keeps loginState and the numeric loginStatus in step and posts
 * events on the EventBus. logOut and onKickout go the other way, telling the server and the
 * screens that the session has ended.
 */
package com.dranonia.im.imservice.callback;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;


import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.ActivityStack;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.DB.sp.LoginSharedPrefs;
import com.dranonia.im.Security;
import com.dranonia.im.imservice.event.DisconnectEvent;
import com.dranonia.im.imservice.event.LoginEvent;
import com.dranonia.im.imservice.event.LoginStateChangeEvent;
import com.dranonia.im.imservice.event.SessionUpdateEvent;
import com.dranonia.im.loader.DataLoader;
import com.dranonia.im.protocol.LoginResponse;
import com.dranonia.im.imservice.callback.ReconnectManager;
import com.dranonia.im.session.ServerClock;
import com.dranonia.im.session.UserSession;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 状态管理登录状态进行管理
 */
public class LoginManager extends BaseManager {

    String TAG = LoginManager.class.toString();
    IMSocketManager socketClient = IMSocketManager.getInstance(); // 连接管理类

    /////////////////////////////////属性部分////////////////////
    // 登录信息
    private String userName;
    private String password;
    private int userId;
    private ContactEntity2 userInfo;
    /**
     * True while userName and password still have to be written to LoginSharedPrefs; login() sets
     * it and loadLocalLogin clears it, because those values were read from there.
     */
    private boolean pendingSave = false;

    // IM服务器登录状态的管理
    private boolean kickedOut = false;
    private boolean connecting = false;

    private boolean loggedIn = false;
    /**
     * Set by the first successful login or by a local login that found a user record; onLoginOk
     * uses it to post LOCAL_LOGIN_MSG_SERVICE instead of LOGIN_OK, and reset and logOut clear it.
     */
    private boolean hasLoggedInBefore = false;
    /**
     * Last event recorded by updateLoginState or postDisconnect, returned by getLoginState.
     */
    private LoginEvent loginState = LoginEvent.NONE;

    // 是否正在退出登录
    private boolean logoutRequested = false;

    // 0 未登录, 1 已登录, 5 连接断开
    private int loginStatus = 0;

    ////////////////////////////////////////////////////////////
    // 单例
    private static LoginManager instance = new LoginManager();

    /**
     * Both accessors return the same instance, created when the class loads.
     */
    public static LoginManager getInstance() {
        return instance;
    }

    public static LoginManager instance() {
        return instance;
    }

    public LoginManager() {
        Logger.info(TAG,   "login#creating IMLoginManager");
    }

    @Override
    public void onStart() {
    }

    /**
     * Puts the flags back to NONE and loginStatus 0 but keeps userName, password, userId, userInfo
     * and the exit flag, so reconnect can still use the credentials.
     */
    public void reset(){
        pendingSave= false;
        kickedOut = false;
        connecting = false;
        loggedIn = false;
        loginState = LoginEvent.NONE;
        hasLoggedInBefore = false;
        loginStatus = 0;
    }

    public void updateLoginState(LoginEvent event) {
        loginState = event;
        // Success events set loginStatus to 1, LOGIN_OUT and LOGIN_AUTH_FAILED set it to 0, and
        // any other event, e.g. LOGINING or LOGIN_INNER_FAILED, leaves it as it was. The event is
        // always posted sticky, so later subscribers still get the latest one; only success or
        // LOGIN_OUT also posts a LoginStateChangeEvent.
        boolean success = event == LoginEvent.LOGIN_OK || event == LoginEvent.LOCAL_LOGIN_SUCCESS
                || event == LoginEvent.LOCAL_LOGIN_MSG_SERVICE;
        if (success) {
            loginStatus = 1;
        } else if (event == LoginEvent.LOGIN_OUT || event == LoginEvent.LOGIN_AUTH_FAILED) {
            loginStatus = 0;
        }
        EventBus.getDefault().postSticky(event);
        if (success || event == LoginEvent.LOGIN_OUT) {
            EventBus.getDefault().post(success ? LoginStateChangeEvent.LOGIN_SUCCESS : LoginStateChangeEvent.LOGIN_OUT);
        }
    }

    public void postDisconnect(DisconnectEvent event){
        // Records LOGIN_OUT as the state but hands the DisconnectEvent itself to the bus, not a
        // LoginEvent; the screens hear of the logout (LoginStateChangeEvent).
        loginState = LoginEvent.LOGIN_OUT;
        EventBus.getDefault().postSticky(event);
        EventBus.getDefault().post(LoginStateChangeEvent.LOGIN_OUT);
    }

    /**
     * Both login flags are cleared before handleDisconnect, so isLoggedIn already reads false when
     * its events go out, and setState no longer changes loginStatus.
     */
    public void logOut(DisconnectEvent event){
        Logger.info(TAG, "login#logOut");
        Logger.info(TAG, "login#stop reconnecting");
        loggedIn = false;
        hasLoggedInBefore = false;
        handleDisconnect(event);
    }

    private void handleDisconnect(final DisconnectEvent event) {

        // 连接仍在时先通知服务器退出
        if (IMSocketManager.getInstance().isConnected()) {
            // The logout request goes only over a live socket; without one, the local state is
            // still cleared below.
            socketClient.send(JsonRequestBuilder.getInstance().buildLogoutRequest(), 0, 2);
        }

        switch (event) {
            case NORMAL:
                // Keeps the user name and id but stores a null password, so the next login(name,
                // pwd) cannot take the local path, which needs a non-empty stored password.
                LoginSharedPrefs.getInstance().setLoginInfo(userName, null, userId);
                Logger.info(TAG, "login#send logout finish message");
                updateLoginState(LoginEvent.LOGIN_OUT);
                UserSession.getInstance().setLoginInfo((UserEntity) null);
                break;
            // DISCONNECT and DEVICEOTHER only post events; unlike NORMAL, they leave the
            // UserSession login info in place.
            case DISCONNECT:
                postDisconnect(DisconnectEvent.DISCONNECT);
                break;
            case DEVICEOTHER:
                postDisconnect(DisconnectEvent.DEVICEOTHER);
                break;
            // Any other event only clears the UserSession and posts nothing.
            default:
                UserSession.getInstance().setLoginInfo((UserEntity) null);
                break;
        }
    }

    public void reconnect(){
        // Both credentials are needed to log in again; without them the state becomes
        // LOGIN_AUTH_FAILED (loginStatus 0) and no connection is tried.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            Logger.info(TAG, "reconnect#login#userName or loginPwd is null!!");
            loggedIn = false;
            updateLoginState(LoginEvent.LOGIN_AUTH_FAILED);
            return;
        }
        Logger.info(TAG, "reconnect#login#relogin");

        socketClient.connectMsgServer();
    }

    public void loadLocalLogin(LoginSharedPrefs.LocalLogin localLogin) {

        if (localLogin == null) {
            updateLoginState(LoginEvent.LOGIN_AUTH_FAILED);
            return;
        }
        userName = localLogin.getUserName();
        // The stored password is used as it is, without going through Security the way login()
        // treats a typed one.
        password = localLogin.getPassword();
        pendingSave = false;

        int id = localLogin.getUserId();
        // The local database is per user, so it is opened for the stored id before the user record
        // is read from it.
        DBInterface.getInstance().init(context, id); // 初始化本地数据库

        ContactEntity2 entity = DBInterface.getInstance().getUserRecord(id);
        // With a cached record, the user is marked logged in and sees local data at once
        // (LOCAL_LOGIN_SUCCESS, loginStatus 1) before the server answers; without one, the screens
        // wait for the server login.
        if (entity!=null){
            // 判断数据库中是否有用户信息
            userInfo = entity;
            userId = userInfo.getId();
            hasLoggedInBefore = true;
            loggedIn = true;
            DataLoader.getInstance().loadData(DataLoader.LOCAL);

            updateLoginState(LoginEvent.LOCAL_LOGIN_SUCCESS);
        }

        // Runs in both cases; authenticating stays true until a server reply clears it.
        DataLoader.getInstance().setAuthenticating(true);
        socketClient.connectMsgServer();
    }

    //本地有登录信息 且和传递过来的信息一致 则 直接读取登录信息响应的 界面
    public void login(String uname, String upwd) {
        Logger.debug("login#login -> userName:%s", uname);
        LoginSharedPrefs.LocalLogin loginInfo = LoginSharedPrefs.getInstance().getLocalLogin();
        // The local path is taken only when a stored login exists with a non-empty password equal
        // to upwd and the same user name; anything else goes to the server.
        if(loginInfo != null
                &&!TextUtils.isEmpty(loginInfo.getPassword())
                &&loginInfo.getPassword().equals(upwd)
                &&loginInfo.getUserName().equals(uname)){
            loadLocalLogin(loginInfo);
            return;
        }
        userName = uname;
        // A null or empty upwd leaves the previous password field unchanged.
        if(upwd != null && upwd.length()>0){
            password = new String(Security.getInstance().EncryptPass(upwd));
        }
        // Marks the new credentials to be saved in onLoginOk.
        pendingSave = true;

        socketClient.connectMsgServer();
    }

    public void requestLoginMsgServer(){
        Logger.debug(TAG, "login#reqLoginMsgServer");
        // LOGINING is posted before the request goes out and does not change loginStatus.
        updateLoginState(LoginEvent.LOGINING);
        // Uses the current userName and password fields, so login, loadLocalLogin or an earlier
        // session must have set them.
        JSONObject loginJsonObj = JsonRequestBuilder.getInstance().buildLoginRequest(userName, password);
        socketClient.sendRequest(loginJsonObj, 0, 0, new LoginCallback(this));
    }

    public void onMsgServerLoginResponse(LoginResponse response) {
        Logger.debug("login#onRepMsgServerLogin "+response.resultCode);

        // Code 0 stores the token and server time and posts SessionUpdateEvent before onLoginOk.
        // Code 6 means LOGIN_AUTH_FAILED and cancels ReconnectManager. Any other code gives
        // LOGIN_INNER_FAILED and leaves reconnecting active.
        switch (response.resultCode) {
            case 0:
                UserSession.getInstance().setToken(response.userToken);
                Logger.print("IM Server return Token");

                ServerClock.getInstance().setServerTime(response.serverTime);// 设置本地时钟&&服务器时钟和偏差
                EventBus.getDefault().post(new SessionUpdateEvent(true));

                onLoginOk(response);
                break;
            case 6:
                Logger.print("login#login msg server failed, result : " + response.resultCode);
                updateLoginState(LoginEvent.LOGIN_AUTH_FAILED);
                DataLoader.getInstance().setAuthenticating(false);
                ReconnectManager.cancel();
                break;
            default:
                Logger.print("login#login msg server inner failed, result : " + response.resultCode);
                updateLoginState(LoginEvent.LOGIN_INNER_FAILED);
                DataLoader.getInstance().setAuthenticating(false);
                Logger.info(TAG, "IMLoginManager 282 login failed", "IMLoginManager 234 login failed");
                break;
        }
    }

    public void onLoginOk(LoginResponse response) {
        Logger.debug("login#_onLoginOk");
        loggedIn = true;
        kickedOut = false;
        // pendingSave is set right before the check, so the save block runs on every successful
        // login, not only after login().
        pendingSave = true;
        if (pendingSave) {
            userId = response.userInfo.getId();
            userInfo = response.userInfo;

            // The user id from the reply is passed both as userId and as the last argument.
            LoginSharedPrefs.getInstance().saveLoginInfo(userName, password, userId,
                    response.userInfo.getId());
            pendingSave = false;

            // The database is opened for the id from the reply before saveUser writes into it.
            DBInterface.getInstance().init(context, userId);
            DBInterface.getInstance().saveUser(userInfo);
            saveUserEntity(response.userInfo,response.userIsCheck);
        }

        DataLoader.getInstance().loadData(DataLoader.ONLINE);
        DataLoader.getInstance().setAuthenticating(false);
        // Clears the exit flag, so isExiting reads false once a login succeeds.
        setExiting(false);

        ReconnectManager.reset();
        // A first login through login(name, pwd) finds the flag false, posts LOGIN_OK and sets it;
        // a later successful reconnect then posts LOCAL_LOGIN_MSG_SERVICE. Both set loginStatus to
        // 1.
        if (hasLoggedInBefore) {
            Logger.print("判断登陆的类型1");
            updateLoginState(LoginEvent.LOCAL_LOGIN_MSG_SERVICE);
        } else {
            Logger.print("判断登陆的类型2");
            hasLoggedInBefore = true;
            // 不是已经登陆过
            updateLoginState(LoginEvent.LOGIN_OK);
        }
    }


    /**
     * 额外的需要保存一份用户自己的个人信息
     */
    private void saveUserEntity(ContactEntity2 contact,int comid) {
        // Builds the user's own record for UserSession and the personal table from the contact in
        // the reply; comid is the reply's userIsCheck.
        UserEntity userEntity = new UserEntity();
        int cuid = contact.getId();
        userEntity.setId(cuid);
        userEntity.setRealName(contact.getName()); // 实名制
        userEntity.setGender((short) contact.getGender());
        userEntity.setCompanyName(contact.getName());//公司名
        userEntity.setDepartment("1"); // 部门名称
        userEntity.setJobTitle("1");
        userEntity.setLocation("0.0"); // 定位信息
        userEntity.setPhone(contact.getPhone());
        userEntity.setNickName(contact.getNickName());
        userEntity.setUserType((short) contact.getUserType());
        userEntity.setVerifyStatus(Short.valueOf((short) contact.getVerifyStatus().intValue())); // 认证状态
        userEntity.setDepartment(contact.getDepartment());
        userEntity.setCompanyName(contact.getCompanyName());

        userEntity.setAvatar(contact.getAvatar()); // 头像
        userEntity.setAddress("");
        // This last write leaves the department empty, replacing the contact's department set
        // above; companyName ends as getCompanyName, which was set after getName.
        userEntity.setDepartment("");
        userEntity.setCard(contact.getCard());

        // 添加当前个人的id
        userEntity.setCurrentUserId(cuid);
        // comid is cut to a short, so values outside -32768..32767 wrap, e.g. 40000 becomes
        // -25536.
        userEntity.setCompanyId(Short.valueOf((short) comid));

        // Also copies the auth status and avatar into static MeUtils fields.
        MeUtils.authStatus = contact.getAuthStatus();
        MeUtils.avatarPath = contact.getAvatar();

        if (userEntity!=null){
            UserSession.getInstance().setLoginInfo(userEntity);
            DBInterface.getInstance().saveUserPersonal(userEntity);
        }
    }

    /*发送token*/
    public void requestDeviceToken(String deviceToken){
        // 发送deviceToken
        Logger.print("reqDeviceToken( String deviceToken)");
        // Uses userId, so it only has meaning after a login has set it; TokenCallback receives the
        // reply.
        JSONObject body = JsonRequestBuilder.getInstance().buildDeviceTokenRequest(userId, deviceToken, 18);
        socketClient.sendRequest(body, 0, 5, new TokenCallback(this));
    }

    /*被踢出消息的接收*/
    public void onKickout(JSONObject response){
        Logger.debug(TAG, "login#onKickout");
        // Stays true until onLoginOk, reset or setKickedOut clears it.
        kickedOut = true;
        Logger.print("_onKickout 退出登录 导致socket断开链接");
        // 断开socket连接
        socketClient.disconnectMsgServer();
        // The screens' reaction is left to ActivityStack with DEVICEOTHER; this method posts no
        // LoginEvent itself.
        ActivityStack.getInstance().onDisconnect(DisconnectEvent.DEVICEOTHER);

    }

    public void onLoginStatusNotify(JSONObject response) {
        int loginId = response.optInt("user_id", 88888888);
        Logger.debug(TAG, "login#onLoginStatusNotify userId ≠ loginId");
    }

    public boolean isExiting() {
        return logoutRequested;
    }

    public void setExiting(boolean exiting){
        Logger.print("设置退出登录"+exiting);
        this.logoutRequested = exiting;
    }

    /**
     * 其他地方尽量减少调用userId,
     */
    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public ContactEntity2 getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ContactEntity2 userInfo) {
        this.userInfo = userInfo;
    }


    public LoginEvent getLoginState() {
        return loginState;
    }

    /** Id of the logged-in user; the local database and settings are opened for it. */
    public int getLoginId() {
        return userId;
    }

    /** 0 = not logged in (the main screen then starts the auto-login), 1 = logged in, 5 = socket lost. */
    public int getLoginStatus() {
        return loginStatus;
    }

    /** 5 when the socket of a logged-in session is lost (a socket closed after logout changes nothing). */
    public void setState(int state) {
        if (loggedIn) {
            this.loginStatus = state;
        }
    }

    /** Whether the login succeeded (false also after the server address could not be fetched). */
    public void setLoginState(boolean ok) {
        // Only false has an effect; loggedIn is set true only by onLoginOk or loadLocalLogin.
        if (!ok) {
            loggedIn = false;
        }
    }

    public boolean isLogin() {
        return loggedIn;
    }

    public boolean isReady() {
        return loggedIn;
    }

    /** The login screen (fabao.home.activity.LoginFabaoActivity). */
    public static final String LOGIN_ACTIVITY = "com.dranonia.fabao.home.activity.LoginFabaoActivity";

    /** Opens the login screen over the caller; it closes itself after a successful login. */
    public void login(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, LOGIN_ACTIVITY);
        intent.putExtra("key_nomarl_loginactivity", true);
        activity.startActivity(intent);
    }

    /**
     * goToLogin, showLogin and toLogin all just call login(Activity).
     */
    public void goToLogin(Activity activity) {
        login(activity);
    }

    public void showLogin(Activity activity) {
        login(activity);
    }

    public void toLogin(Activity activity) {
        login(activity);
    }

    public boolean isKickedOut() {
        return kickedOut;
    }

    public void setKickedOut(boolean kickedOut) {
        this.kickedOut = kickedOut;
    }


}
