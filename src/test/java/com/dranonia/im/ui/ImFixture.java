package com.dranonia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.im.imservice.callback.ContactDataManager;
import com.dranonia.im.imservice.callback.GroupManager;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.imservice.service.IMService;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import server.FabaoServer;
import testing.TestServer;

/**
 * IM screens under test: the server replacement, IMService bound for the app, the main screen
 * started and the user logged in through the IM socket. Users of stubs/server/im-users.json:
 * 101 王个人 13800000001, 102 李企业 13800000002, 103 张律师 13800000003 (password 123456).
 */
public final class ImFixture {
    public static final String ME = "101", PEER = "102", LAWYER = "103";
    public static FabaoServer srv;
    private static IMService service;

    private ImFixture() {
    }

    /** The server of this test, started on first use. */
    public static FabaoServer server() {
        if (srv == null) srv = TestServer.start();
        return srv;
    }

    /**
     * Ends the test as the process would end: the service and its managers, the app's shared
     * thread pool (whose heartbeat loops sleep on after a logout), the event bus, the server.
     */
    public static void stop() {
        com.dranonia.im.imservice.callback.IMSocketManager.getInstance().disconnectMsgServer();
        if (service != null) service.onDestroy();
        service = null;
        TestServer.stopAppThreads();
        try {
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (srv != null) srv.stop();
        srv = null;
    }

    /** Starts the server, binds IMService and starts the main screen; friends are set up before login. */
    public static MainActivity_Fabao startMain(String... friendsOfMe) {
        server();
        for (String f : friendsOfMe) befriend(ME, f);
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(IMService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class),
                service.onBind(new Intent(app, IMService.class)));
        MainActivity_Fabao main = Robolectric.buildActivity(MainActivity_Fabao.class).setup().get();
        // A socket left from the previous test can swallow the first login: log in again then.
        for (int attempt = 0; ; attempt++) {
            LoginManager.getInstance().login("13800000001", "123456");
            try {
                TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn()
                        && ContactDataManager.getInstance().isContactDataReady() && GroupManager.getInstance().isGroupReady(),
                        8_000);
                break;
            } catch (AssertionError e) {
                if (attempt == 1) throw e;
            }
        }
        TestServer.idleUntil(() -> ContactDataManager.getInstance().getContactList().size() == friendsOfMe.length);
        return main;
    }

    /** Server state: a and b are friends. */
    public static void befriend(String a, String b) {
        for (String[] p : new String[][]{{a, b}, {b, a}}) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", p[0]);
            row.addProperty("friendId", p[1]);
            row.addProperty("remark", "");
            srv.store.table("friends").put(p[0] + "_" + p[1], row);
        }
    }

    public static boolean isFriend(String a, String b) {
        return srv.store.table("friends").containsKey(a + "_" + b);
    }

    /** Clicks the button with that text in the dialog shown last. */
    public static void clickDialogButton(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
    }

    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.Button && text.equals(((android.widget.Button) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Builds and starts the activity the given one started last, checking its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
