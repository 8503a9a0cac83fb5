/*
 * Runs OrderApi calls against a local FabaoServer that each test starts and stops, and records
 * what each call hands its ResultCallback. A test edits the server's tables or its SOAP handler,
 * makes a call and waits with TestServer.idleUntil until got[0] is set. It then checks the
 * outcome, the data or error code, and the message.
 */
package com.dranonia.api.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;


import com.dranonia.fabao.home.entity.Wbase;
import com.dranonia.fabao.order.entity.OrderNum;
import com.dranonia.mfc.R;
import com.dranonia.net.task.ResultCallback;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import server.FabaoServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class OrderApiTest {
    private FabaoServer srv;
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** What reached the ResultCallback: "ok" or "fail", then the data or error code and message. */
    private final Object[] got = new Object[3];

    /**
     * got[0] is written last, so once polling sees it, got[1] and got[2] are already in place; a
     * success leaves got[2] unchanged.
     */
    private <T> ResultCallback<T> recorder() {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(int status, int errCode, String message, T data) {
                got[1] = data;
                got[0] = "ok";
            }

            @Override
            public void onFailure(int status, int errCode, String message, String error) {
                got[1] = errCode;
                got[2] = message;
                got[0] = "fail";
            }
        };
    }

    @Before
    public void setUp() {
        // A fresh server for each test keeps table edits from leaking into other tests.
        srv = TestServer.start();
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    @Test
    public void getSystemVersionGivesTheUpdateUrlWhenTheServerHasANewerVersion() {
        JsonObject version = srv.store.table("versions").get("18");
        // With a high version number the reply carries versionUrl to onSuccess; with a low one the
        // call succeeds with null data.
        version.addProperty("versionNumber", "99.0");
        new OrderApi(ctx).getSystemVersion(recorder(), false);
        TestServer.idleUntil(() -> got[0] != null);
        assertEquals("ok", got[0]);
        assertEquals(version.get("versionUrl").getAsString(), got[1]);

        // Cleared so the next wait blocks until the second reply arrives, instead of passing at
        // once on the first.
        got[0] = null;
        version.addProperty("versionNumber", "0.1");
        new OrderApi(ctx).getSystemVersion(recorder(), false);
        TestServer.idleUntil(() -> got[0] != null);
        assertEquals("ok", got[0]);
        assertNull(got[1]);
    }

    @Test
    public void anErrorReplyReachesOnFailureWithTheServersCodeAndMessage() {
        // An empty versions table makes the server answer with its own code 1100 and message,
        // which must reach onFailure unchanged.
        srv.store.table("versions").clear();
        new OrderApi(ctx).getSystemVersion(recorder(), false);
        TestServer.idleUntil(() -> got[0] != null);
        assertEquals("fail", got[0]);
        assertEquals(1100, got[1]);
        assertEquals("未知的客户端类型", got[2]);
    }

    @Test
    public void aReplyWithoutItsOutValueReachesOnFailure() {
        srv.http().removeContext(FabaoServer.SOAP_PATH);
        // Replaces the SOAP handler with one whose response element has no out value; the client
        // must then report its generic fabao_web_error text.
        srv.http().createContext(FabaoServer.SOAP_PATH, ex -> {
            byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<ns1:getSystemVersionResponse xmlns:ns1=\"http://action.webservice.example\"/>"
                    + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        new OrderApi(ctx).getSystemVersion(recorder(), false);
        TestServer.idleUntil(() -> got[0] != null);
        assertEquals("fail", got[0]);
        assertEquals(ctx.getString(R.string.fabao_web_error), got[2]);
    }

    @Test
    public void caseTypeCountCountsOpenUntakenOrdersForASessionUserOnly() {
        // Each row is caseType, orderLawyeruid and orderStatus. The assertions expect 3 counted in
        // all: caseType 1 twice (its rows have statuses 1 and 3) and one row in the second group.
        String[][] orders = {{"1", "", "1"}, {"1", "", "3"}, {"2", "", "1"}, {"2", "7", "1"}, {"2", "", "5"}};
        for (String[] o : orders) {
            JsonObject row = new JsonObject();
            row.addProperty("caseType", o[0]);
            row.addProperty("orderLawyeruid", o[1]);
            row.addProperty("orderStatus", o[2]);
            srv.store.table("orders").put(String.valueOf(srv.store.nextId()), row);
        }
        // With no user logged in, the call fails with code 1001.
        new OrderApi(ctx).getFileUrl(new Wbase(), recorder());
        TestServer.idleUntil(() -> got[0] != null);
        assertEquals("fail", got[0]);
        assertEquals(1001, got[1]);

        got[0] = null;
        TestServer.login(srv, TestServer.addUser(srv, "13800000000", "pw", "律师", 2));
        new OrderApi(ctx).getFileUrl(new Wbase(), recorder());
        TestServer.idleUntil(() -> got[0] != null);
        assertEquals("ok", got[0]);
        OrderNum num = (OrderNum) got[1];
        assertEquals(3, num.total);
        assertEquals("1", num.caseTypeCount.get(0).caseType);
        assertEquals(2, num.caseTypeCount.get(0).count);
        assertEquals(1, num.caseTypeCount.get(1).count);
    }
}
