package com.dranonia.fabao.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.FabaoServer;
import testing.TestServer;

/** Small steps of the "me" tests: open a screen, type, tap, wait for the server. */
final class MeTesting {
    private MeTesting() {
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        TestServer.idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity the given one started last, opened as the user would see it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        if (started == null || !screen.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("did not start " + screen.getSimpleName() + ": " + started);
        }
        return open(screen, started);
    }

    /** Waits until the toast with that text shows. */
    static void toast(String text) {
        TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the button with that text in the dialog shown last. */
    static void clickDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.Button b = find(d.getWindow().getDecorView(), text);
        if (b == null) throw new AssertionError("no button " + text);
        b.performClick();
        TestServer.idle();
    }

    private static android.widget.Button find(android.view.View v, String text) {
        if (v instanceof android.widget.Button && text.contentEquals(((android.widget.Button) v).getText())) {
            return (android.widget.Button) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.Button b = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Rows in the list (plain or pull-to-refresh) with that id. */
    static int listCount(Activity a, int id) {
        android.view.View v = a.findViewById(id);
        android.widget.ListView list = v instanceof com.handmark.pulltorefresh.library.PullToRefreshListView
                ? ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView()
                : (android.widget.ListView) v;
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    /** A logged-in user with a wallet of that balance and (when set) a pay password. */
    static JsonObject user(FabaoServer srv, int userType, double cash, String payPassword) {
        JsonObject u = TestServer.addUser(srv, "1380000" + (1000 + srv.store.nextId() % 9000), "pw", "张三", userType);
        if (payPassword != null) {
            u.addProperty("payPassword", payPassword);
        }
        if (cash > 0) {
            srv.area(server.WalletOps.class).fund(u.get("id").getAsString(), cash);
        }
        TestServer.login(srv, u);
        // what the IM service sets up at login
        com.dranonia.im.session.AppInitializer.init(org.robolectric.RuntimeEnvironment.getApplication());
        com.dranonia.im.DB.DBInterface.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication(),
                u.get("id").getAsInt());
        return u;
    }
}
