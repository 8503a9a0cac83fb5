/*
 * Drives the ongoing-orders list against a test server through one client's orders. Twelve orders
 * go to the logged-in client and one to another client. The ongoing fragment is then checked as it
 * loads its first page, loads more on a pull-up, and reloads on a pull-down. Loading is
 * asynchronous, so each step idles the looper until the list reaches the expected size.
 */
package com.dranonia.fabao.order.fragment;

import static org.junit.Assert.assertEquals;

import com.dranonia.fabao.order.OrderFixture;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.FabaoServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private FabaoServer srv;

    @Before
    public void setUp() {
        // Each test gets a fresh server, so the orders seeded below are the only ones present;
        // tearDown stops it.
        srv = TestServer.start();
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    @Test
    public void myOrdersLoadTenAPageNewestFirstAndRefresh() {
        JsonObject client = OrderFixture.client(srv, "13800000001");
        JsonObject other = OrderFixture.client(srv, "13800000002");
        for (int i = 1; i <= 12; i++) OrderFixture.order(srv, client, "1", "咨询" + i, "1", null);
        // The other client's order must never appear: a list that included it would reach 13 rows
        // after the second page instead of 12.
        OrderFixture.order(srv, other, "1", "别人的订单", "1", null);
        TestServer.login(srv, client);

        ActivityController<OrderNewFragment> controller = Robolectric.buildActivity(OrderNewFragment.class).setup();
        OrderNewFragment screen = controller.get();
        OrderOngoingNewFragment list = screen.ongoingFragment;
        // The first page holds ten of the twelve orders, newest first, so row 0 is the last one
        // created, 咨询12.
        TestServer.idleUntil(() -> list.orderList.size() == 10);
        assertEquals("咨询12", list.orderList.get(0).caseTitle);

        list.onPullUpToRefresh(list.refreshListView);
        // The second page appends the remaining two, so row 11, the last of 12, is the oldest
        // order.
        TestServer.idleUntil(() -> list.orderList.size() == 12);
        assertEquals("咨询1", list.orderList.get(11).caseTitle);

        OrderFixture.order(srv, client, "4", "新的文书", "1", null);
        // Thirteen orders now exist, but a pull-down reloads from page one. The new order comes
        // first and the list is back at ten rows, so the reload replaces the list rather than
        // appending to it.
        list.onPullDownToRefresh(list.refreshListView);
        TestServer.idleUntil(() -> "新的文书".equals(list.orderList.get(0).caseTitle));
        assertEquals(10, list.orderList.size());
        // Ends the activity's lifecycle before tearDown stops the server.
        controller.pause().stop().destroy();
    }
}
