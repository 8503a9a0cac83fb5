/*
 * Runs as the Android Service that ties the IM managers together. It takes each manager's shared
 * instance, gives them the application context on create and on every start command, and
 * subscribes itself to the default greenrobot EventBus at priority 20. Login events open the
 * per-user database and ConfigurationSp for the login id before each manager's login hook runs.
 * Logout, app exit, disconnect and another-device login all run the same reset across the
 * managers. In-process clients bind, call getService on IMServiceBinder, then read the managers
 * through the getters.
 */
package com.dranonia.im.imservice.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.DB.sp.ConfigurationSp;
import com.dranonia.im.DB.sp.LoginSharedPrefs;
import com.dranonia.im.app.AppManager;
import com.dranonia.im.imservice.callback.AddFriendManager;
import com.dranonia.im.imservice.callback.BuddyManager;
import com.dranonia.im.imservice.callback.ContactDataManager;
import com.dranonia.im.imservice.callback.FileManager;
import com.dranonia.im.imservice.callback.FriendService;
import com.dranonia.im.imservice.callback.GroupManager;
import com.dranonia.im.imservice.callback.HeartbeatManager;
import com.dranonia.im.imservice.callback.IMSocketManager;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.imservice.callback.MessageManager;
import com.dranonia.im.imservice.callback.NotificationManager2;
import com.dranonia.im.imservice.callback.ReconnectManager;
import com.dranonia.im.imservice.event.DisconnectEvent;
import com.dranonia.im.imservice.event.ExitAppEvent;
import com.dranonia.im.imservice.event.LoginEvent;
import com.dranonia.im.imservice.event.PriorityEvent;
import com.dranonia.im.session.AppInitializer;
import com.dranonia.im.ui.adapter.album.AlbumHelper;

/**
 * 后台服务 主要处理Application的事件回调
 */
public class IMService extends Service {

    public IMService() {}

    /**
     * Class.toString gives "class " followed by the fully qualified name, and that string is the
     * log tag.
     */
    private String tag = IMService.class.toString();

    /**
     * One binder per service instance; onBind returns it for every bind.
     */
    private IMServiceBinder binder = new IMServiceBinder();

    /**
     * Each manager field holds whatever getInstance returns when this service object is built, so
     * the init and reset calls act on those shared instances.
     */
    private IMSocketManager socketMgr = IMSocketManager.getInstance();
    private LoginManager loginMgr = LoginManager.getInstance();
    private ContactDataManager contactMgr = ContactDataManager.getInstance();
    private GroupManager groupMgr = GroupManager.getInstance();
    private MessageManager messageMgr = MessageManager.getInstance();
    private BuddyManager sessionMgr = BuddyManager.getInstance();
    private ReconnectManager reconnectMgr = ReconnectManager.getInstance();
    /**
     * unReadMsgMgr holds the AddFriendManager. It gets every received message after messageMgr,
     * plus the init, normal-login, local-net and reset calls.
     */
    private AddFriendManager unReadMsgMgr = AddFriendManager.getInstance();
    private NotificationManager2 notificationMgr = NotificationManager2.getInstance();
    private HeartbeatManager heartBeatManager = HeartbeatManager.getInstance();  //心跳事件
    /**
     * addFriendManager, a FriendService, and fileManager are only handed out by getters. Neither
     * gets an init call here, and on logout only the FileManager cache is cleared.
     */
    private FriendService addFriendManager = FriendService.getInstance();  //好友请求
    private FileManager fileManager = FileManager.getInstance();
    private LoginSharedPrefs loginSp = LoginSharedPrefs.getInstance();

    private DBInterface dbInterface = DBInterface.getInstance();
    /**
     * Null until a login event sets it for the login id. handleLoginout sets it back to null, so
     * getConfigSp returns null between a logout and the next login.
     */
    private ConfigurationSp configSp;

    /**
     * Returns the same binder on every call without reading the intent.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(tag, "IMService onBind");
        return binder;
    }

    /**
     * The isRegistered check stops this instance from registering twice. At priority 20, this
     * subscriber receives events before lower-priority subscribers on the same delivery thread
     * mode.
     */
    @Override
    public void onCreate() {
        Logger.debug(tag, "IMService onCreate");

        super.onCreate();
        // 订阅事件，优先级为20
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this,20);
        }

        Logger.debug(tag, "IMService onStartCommand");
        Context ctx = getApplicationContext();
        // Same init sequence as onStartCommand. Running it here gives the managers a context even
        // when a client only binds and onStartCommand never runs.
        loginSp.init(ctx);
        socketMgr.init(ctx);
        loginMgr.init(ctx);
        contactMgr.init(ctx);
        messageMgr.init(ctx);
        groupMgr.init(ctx);
        sessionMgr.init(ctx);
        unReadMsgMgr.init(ctx);
        notificationMgr.init(ctx);
        reconnectMgr.init(ctx);
        heartBeatManager.init(ctx);

        AppInitializer.init(getApplicationContext());
    }

    /**
     * Unregisters first so this subscriber gets no further events during teardown. It then resets
     * the managers, cleans up notifications, and closes the database only after the managers have
     * been reset.
     */
    @Override
    public void onDestroy() {
        Logger.debug(tag, "IMService onDestroy");
        //取消事件订阅
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        handleLoginout();
        // 清理
        NotificationManager2.getInstance().cleanup();
        // 关闭数据库
        dbInterface.close();
        super.onDestroy();
    }

    /**
     * 收到PriorityEvent后
     * @param event
     */
    public void onEvent(PriorityEvent event) {
        // Only MSG_RECEIVED_MESSAGE is acted on, and event.object must then be a MessageEntity or
        // the cast throws ClassCastException. messageMgr sees the message before unReadMsgMgr
        // does.
        switch (event.event) {
            case MSG_RECEIVED_MESSAGE:
                MessageEntity entity = (MessageEntity) event.object;
                Logger.info("messageactivity#not this session msg -> id:%s",entity.getMsgId());
                messageMgr.onReceiveMessage(entity);
                unReadMsgMgr.onReceiveMessage(entity);
                break;
            default:
                break;
        }
    }

    /**
     * 登录事件
     *
     * @param event
     */
    public void onEvent(LoginEvent event) {
        // LoginEvent values not listed here are ignored. LOGIN_OUT resets every manager before
        // AppManager dispatches LOGOUT, so that dispatch happens against reset state.
        switch (event) {
            case LOGIN_OK:
                onNormalLoginOk();
                break;
            case LOGIN_OUT:
                handleLoginout();// 退出登录
                AppManager.getInstance().dispatch(AppManager.LOGOUT);
                break;

            case LOCAL_LOGIN_SUCCESS:
                onLocalLoginOk();
                break;
            case LOCAL_LOGIN_MSG_SERVICE:
                onLocalNetOk();
                break;
        }
    }


    /**
     * Only EXIT is handled. It resets the managers like LOGIN_OUT does but dispatches nothing to
     * AppManager.
     */
    public void onEvent(ExitAppEvent event) {
        switch (event) {
            case EXIT:
                handleLoginout();
                break;
        }
    }


    /**
     * DISCONNECT and DEVICEOTHER both reset every manager first. DISCONNECT then calls
     * onSessionLost on the just-reset reconnect manager, while DEVICEOTHER opens the login screen
     * with OTHER_DEVICE_LOGIN set to true. Other values do nothing.
     */
    public void onEvent(DisconnectEvent event) {
        switch (event) {
            case DISCONNECT:
            case DEVICEOTHER:
                handleLoginout();
                break;
        }
        if (event == DisconnectEvent.DISCONNECT) {
            reconnectMgr.onSessionLost();
        }
        // 其他设备登录：回到登录界面并提示
        if (event == DisconnectEvent.DEVICEOTHER) {
            Intent intent = new Intent();
            intent.setClassName(this, LoginManager.LOGIN_ACTIVITY);
            intent.putExtra("OTHER_DEVICE_LOGIN", true);
            // A Service is not an Activity context, so Android requires FLAG_ACTIVITY_NEW_TASK to
            // start an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Re-runs the manager init on every start request. START_STICKY asks Android to recreate the
     * service after it is killed and call this again, possibly with a null intent, which is never
     * read here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(tag, "IMService onStartCommand");

        Context ctx = getApplicationContext();
        loginSp.init(ctx);
        socketMgr.init(ctx);
        loginMgr.init(ctx);
        contactMgr.init(ctx);
        messageMgr.init(ctx);
        groupMgr.init(ctx);
        sessionMgr.init(ctx);
        unReadMsgMgr.init(ctx);
        notificationMgr.init(ctx);
        reconnectMgr.init(ctx);
        heartBeatManager.init(ctx);

        AppInitializer.init(getApplicationContext());

        return START_STICKY;
    }

    /** 正常登录成功后初始化各个manager */
    private void onNormalLoginOk() {
        // The database and ConfigurationSp are opened for the login id before any manager's login
        // hook runs. The heartbeat starts only after every hook has been called.
        Logger.info(tag, "imservice#onLogin Successful");

        Context ctx = getApplicationContext();
        int loginId = loginMgr.getLoginId();

        configSp = ConfigurationSp.getInstance(ctx, loginId);
        dbInterface.init(ctx, loginId);
        contactMgr.onNormalLoginOk();
        sessionMgr.onNormalLoginOk();
        groupMgr.onNormalLoginOk();
        unReadMsgMgr.onNormalLoginOk();
        reconnectMgr.onNormalLoginOk();
        messageMgr.onLoginOk();
        notificationMgr.onLoginOk();

        // 启动心跳
        heartBeatManager.start();

    }

    /** 以本地DB的方式登录成功后初始化各个manager */
    private void onLocalLoginOk() {
        // 加载DB数据
        Context ctx = getApplicationContext();
        // Unlike a network login, this path makes no unReadMsgMgr call and does not start the
        // heartbeat; onLocalNetOk does both later. Here groupMgr runs before sessionMgr, the
        // reverse of onNormalLoginOk.
        int loginId = loginMgr.getLoginId();
        configSp = ConfigurationSp.getInstance(ctx, loginId);
        dbInterface.init(ctx, loginId);

        contactMgr.onLocalLoginOk();
        groupMgr.onLocalLoginOk();
        sessionMgr.onLocalLoginOk();
        reconnectMgr.onLocalLoginOk();

        notificationMgr.onLoginOk();
        messageMgr.onLoginOk();
    }

    /** 本地登录后连上消息服务器时调用 */
    private void onLocalNetOk() {

        // 加载DB数据
        Context ctx = getApplicationContext();
        // Opens the database and ConfigurationSp again for the current login id, runs the
        // local-net hooks, then starts the heartbeat. messageMgr and notificationMgr get no call
        // on this path.
        int loginId = loginMgr.getLoginId();
        configSp = ConfigurationSp.getInstance(ctx, loginId);
        dbInterface.init(ctx, loginId);

        contactMgr.onLocalNetOk();
        groupMgr.onLocalNetOk();
        sessionMgr.onLocalNetOk();

        unReadMsgMgr.onLocalNetOk();
        reconnectMgr.onLocalNetOk();
        // 启动心跳
        heartBeatManager.start();
    }

    /** 退出登录，重置各个manager */
    private void handleLoginout() {
        // Shared by onDestroy, LOGIN_OUT, EXIT, DISCONNECT and DEVICEOTHER. The socket is reset
        // first and then the other managers. The database stays open here and is closed only in
        // onDestroy.
        Logger.info(tag, "imservice#handleLoginout");
        socketMgr.reset();
        loginMgr.reset();
        contactMgr.reset();
        messageMgr.reset();
        groupMgr.reset();
        sessionMgr.reset();
        unReadMsgMgr.reset();
        notificationMgr.reset();
        reconnectMgr.reset();
        heartBeatManager.reset();
        configSp = null;
        FileManager.getInstance().clearCache();

    }

    /**
     * Stops the service when its task is removed. Android destroys it only once no client is still
     * bound, and onDestroy then runs the logout reset.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.info(tag, "imservice#onTaskRemoved");
        stopSelf();
    }

    // 各个manager的获取
    public LoginManager getLoginManager() {
        // Each getter returns the shared instance held in its field since construction.
        return loginMgr;
    }

    public ContactDataManager getContactManager() {
        return contactMgr;
    }

    public MessageManager getMessageManager() {
        return messageMgr;
    }

    public GroupManager getGroupManager() {
        return groupMgr;
    }

    public BuddyManager getSessionManager() {
        return sessionMgr;
    }
    public ReconnectManager getReconnectManager(){
        return reconnectMgr;
    }
    public AddFriendManager getUnReadMsgManager(){return unReadMsgMgr;}
    public NotificationManager2 getNotificationManager(){return notificationMgr;}

    // 对dbinterface的获取
    public DBInterface getDbInterface() {
        return dbInterface;
    }

    // 对configration的获取
    public ConfigurationSp getConfigSp() {
        return configSp;
    }
    public LoginSharedPrefs getLoginSp(){return loginSp;}

    /**
     * 同进程绑定用的Binder，直接返回service实例
     */
    public class IMServiceBinder extends Binder {
        /**
         * Hands out this service object itself, which only works for clients in the same process.
         */
        public IMService getService() {
            return IMService.this;
        }
    }

    public FriendService getFriendManager() {
        return addFriendManager;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    /** The device's pictures, for the picture picker. */
    public AlbumHelper getAlbumService() {
        // Calls AlbumHelper.getInstance with the service as the context on every call rather than
        // keeping a field.
        return AlbumHelper.getInstance(this);
    }


}
