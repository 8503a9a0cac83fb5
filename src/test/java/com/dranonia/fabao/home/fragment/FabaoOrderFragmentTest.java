/*
 * Checks the service tab's grab rows and its per-type open-order counts once a lawyer account is
 * logged in. The lawyer logs in directly, through the login screen, or automatically on a later
 * start. openOrder writes orders straight into the server store with orderStatus 1. The stored
 * orders give two open orders of type 1 in faobao_order_num_two, one of type 3 in
 * faobao_order_num_one, and zero in faobao_order_num_four. tearDown clears the user session as
 * well as stopping the IM service and server, so a login never carries into the next test.
 */
package com.dranonia.fabao.home.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranonia.fabao.home.activity.LoginFabaoActivity;
import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.imservice.service.ImTestService;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.ImFixture;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.FabaoServer;
import testing.TestServer;

/** The service tab of the main screen after a lawyer logs in. */
@RunWith(RobolectricTestRunner.class)
public class FabaoOrderFragmentTest {
    private FabaoServer srv;

    @Before
    public void setUp() {
        srv = TestServer.start();
        ImTestService.bind();
    }

    @After
    public void tearDown() {
        ImTestService.stop();
        UserSession.getInstance().setLoginInfo(null);
        srv.stop();
    }

    /** An order waiting for a lawyer. */
    private JsonObject openOrder(String caseType) {
        // Ids come from the store's nextId, so each order gets its own key in the orders table.
        String id = String.valueOf(srv.store.nextId());
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("caseType", caseType);
        order.addProperty("orderStatus", "1");
        srv.store.table("orders").put(id, order);
        return order;
    }

    @Test
    public void aLawyerSeesTheGrabRowsWithTheOpenOrdersPerType() {
        openOrder("1");
        openOrder("1");
        openOrder("3");
        // Three type 1 orders are stored, but num_two must read 2.
        openOrder("1").addProperty("paidState", "0"); // left unpaid on the pay screen: not counted
        MainActivity_Fabao main = Robolectric.buildActivity(MainActivity_Fabao.class).setup().get();
        TestServer.idle();
        main.findViewById(R.id.main_tab_order).performClick();
        // Before login line2 is visible. After a lawyer logs in it is hidden and line4 is shown
        // instead.
        assertEquals(View.VISIBLE, main.findViewById(R.id.line2).getVisibility());

        // The login happens while the tab is open, so the counts must refresh without rebuilding
        // the screen. The wait is on num_two, the count that reaches 2.
        LoginManager.getInstance().login("13800000003", "123456");
        TextView advice = (TextView) main.findViewById(R.id.faobao_order_num_two);
        TestServer.idleUntil(() -> "2".equals(advice.getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.faobao_order_num_one)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.faobao_order_num_four)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.line2).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.line4).getVisibility());
    }

    /** The service tab shows 可抢订单 and the open orders per type (one attendance, two advice, no lawsuit). */
    private static void assertGrabRowsWithCounts(MainActivity_Fabao main) {
        // The tab is tapped first, then the wait on num_two lets the counts arrive before the
        // other fields and rows are checked.
        main.findViewById(R.id.main_tab_order).performClick();
        TextView advice = (TextView) main.findViewById(R.id.faobao_order_num_two);
        TestServer.idleUntil(() -> "2".equals(advice.getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.faobao_order_num_one)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.faobao_order_num_four)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.line2).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.line4).getVisibility());
        assertEquals("可抢订单", ((TextView) ((android.view.ViewGroup) main.findViewById(R.id.line4)).getChildAt(0)).getText().toString());
    }

    /** 消息 → 去登录: the login screen starts a new main screen, whose service tab has the lawyer's counts. */
    @Test
    public void aLawyerLoggedInFromTheMessageTabSeesTheCounts() {
        openOrder("1");
        openOrder("1");
        openOrder("3");
        MainActivity_Fabao main = Robolectric.buildActivity(MainActivity_Fabao.class).setup().get();
        TestServer.idle();
        main.findViewById(R.id.main_tab_message).performClick();
        main.findViewById(R.id.btn_toLogin).performClick();
        // Follows the intent that the message tab's login button started.
        LoginFabaoActivity login = ImFixture.next(main, LoginFabaoActivity.class);
        ((EditText) login.findViewById(R.id.login_name)).setText("13800000003");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        // The wait on isLoggedIn comes before looking for the main screen that the login screen
        // starts.
        TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn());
        assertGrabRowsWithCounts(ImFixture.next(login, MainActivity_Fabao.class));
    }

    /** A later start logs the lawyer in by itself; the service tab then has the lawyer's rows and counts. */
    @Test
    public void aLawyerAutoLoggedInOnALaterStartSeesTheCounts() {
        openOrder("1");
        openOrder("1");
        openOrder("3");
        // The first login leaves whatever the app keeps for starting again. Stopping the IM
        // service and clearing the session then leaves only that, so the new main screen must log
        // in on its own.
        LoginManager.getInstance().login("13800000003", "123456");
        TestServer.idleUntil(() -> LoginManager.getInstance().isLoggedIn());
        ImTestService.stop();
        UserSession.getInstance().setLoginInfo(null); // a new process

        // The service is bound again before the main screen is built, as at a fresh start.
        ImTestService.bind();
        assertGrabRowsWithCounts(Robolectric.buildActivity(MainActivity_Fabao.class).setup().get());
    }
}
