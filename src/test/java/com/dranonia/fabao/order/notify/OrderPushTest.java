/*
 * Checks that an order-status push makes the main screen raise its order dot and its status dot.
 * The client is seeded and logged in, and the per-login database is opened for the client's id.
 * The main activity is started and must show no order dot. A hand-built push is then handed
 * straight to the message manager, with no socket involved. The test idles until the order dot
 * appears and then checks the status dot.
 */
package com.dranonia.fabao.order.notify;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.fabao.order.OrderFixture;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.imservice.callback.MessageManager;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.FabaoServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class OrderPushTest {
    private FabaoServer srv;

    @Before
    public void setUp() {
        srv = TestServer.start();
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    @Test
    public void anOrderUpdatePushRaisesTheMainScreensRedDots() throws Exception {
        JsonObject client = OrderFixture.client(srv, "13800000001");
        TestServer.login(srv, client);
        // the local database the IM login opens
        DBInterface.getInstance().init(RuntimeEnvironment.getApplication(), client.get("id").getAsInt());
        MainActivity_Fabao main = Robolectric.buildActivity(MainActivity_Fabao.class).setup().get();
        // Lets the screen's start-up work run first, so the GONE check sees the state after
        // start-up, not before it.
        TestServer.idle();
        assertEquals(View.GONE, main.findViewById(R.id.main_order_dot).getVisibility());

        // the message the server pushes (2,9) when the lawyer applies for payment
        JSONObject push = new JSONObject();
        push.put("from_user_id", 0);
        // The push is addressed to the logged-in client's id, the same id the database was opened
        // with.
        push.put("to_session_id", client.get("id").getAsInt());
        push.put("msg_id", 1);
        push.put("msg_type", 41);
        push.put("create_time", 1);
        // msg_data is itself a JSON string nested inside the push; it carries the order id, the
        // new grab status and its message.
        push.put("msg_data", "{\"orderId\":\"5\",\"grabStatus\":\"2\",\"grabMessage\":\"律师申请付款\"}");
        // The dots are updated asynchronously after this call, hence the idle loop that follows.
        MessageManager.getInstance().handleMessagePush(push);
        TestServer.idleUntil(() -> main.findViewById(R.id.main_order_dot).getVisibility() == View.VISIBLE);
        // No further idling is needed, because the loop above already waited for the same push to
        // be handled.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabao_status_red).getVisibility());
    }
}
