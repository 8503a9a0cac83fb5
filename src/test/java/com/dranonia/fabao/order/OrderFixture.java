/*
 * Builds the shared test data for the order tests. It adds a client and a lawyer through
 * TestServer and writes order rows straight into the server store's orders table. It also reads
 * back an order's stored status and clicks a named button in the latest dialog. order() reads the
 * id field of the client and lawyer objects it is given, so those users must be created first.
 */
package com.dranonia.fabao.order;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import server.FabaoServer;
import testing.TestServer;

/** Test data of the order jobs: users and order rows as the order forms store them, and dialog clicks. */
public final class OrderFixture {
    private OrderFixture() {
    }

    public static JsonObject client(FabaoServer srv, String phone) {
        // Adds a user of kind 1 with password pw and a display name made of a fixed prefix plus
        // the phone. payPassword 123456 is the value the payment tests enter as the right
        // password.
        JsonObject u = TestServer.addUser(srv, phone, "pw", "客户" + phone, 1);
        u.addProperty("payPassword", "123456");
        return u;
    }

    /** A lawyer; certified ones (userIscheck 2) may grab orders. */
    public static JsonObject lawyer(FabaoServer srv, String phone, boolean certified) {
        JsonObject u = TestServer.addUser(srv, phone, "pw", "律师" + phone, 2);
        // Certification is stored as the string 2 or 0, not as a boolean.
        u.addProperty("userIscheck", certified ? "2" : "0");
        u.addProperty("lawyerOffice", "明德律师事务所");
        return u;
    }

    /** An order row of the client as saved by the order forms, with the given status and lawyer. */
    public static JsonObject order(FabaoServer srv, JsonObject client, String caseType, String title,
                                   String status, JsonObject lawyer) {
        // The store's next id is both the row key and the tail of orderSn, so an id of 7 gives
        // orderSn FB7.
        String id = String.valueOf(srv.store.nextId());
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderSn", "FB" + id);
        o.addProperty("caseType", caseType);
        o.addProperty("caseStyle", "1");
        // Only case type 4 rows get a smallType field, set to 1.
        if ("4".equals(caseType)) o.addProperty("smallType", "1");
        o.addProperty("caseTitle", title);
        o.addProperty("caseDescripe", title + "的详情");
        // The deadline is now plus 86,400,000 ms (24 hours), stored as a string, while caseTime
        // below is stored as a number.
        o.addProperty("caseEtime", String.valueOf(System.currentTimeMillis() + 86_400_000L));
        o.addProperty("paidAward", "100");
        o.addProperty("paidIsfree", "0");
        o.addProperty("caseLink", "");
        o.addProperty("caseAddress", "");
        o.addProperty("orderUseruid", client.get("id").getAsString());
        // A null lawyer leaves orderLawyeruid empty; the tests pass null for orders that still
        // have status 1.
        o.addProperty("orderLawyeruid", lawyer == null ? "" : lawyer.get("id").getAsString());
        o.addProperty("orderStatus", status);
        o.addProperty("caseTime", System.currentTimeMillis());
        srv.store.table("orders").put(id, o);
        return o;
    }

    public static String status(FabaoServer srv, JsonObject order) {
        // Reads the row again by id from the store rather than trusting the passed object, so it
        // sees status changes the server made. Gson's get returns null for a missing field, so an
        // absent orderStatus throws a NullPointerException here.
        return srv.store.table("orders").get(order.get("id").getAsString()).get("orderStatus").getAsString();
    }

    /** Clicks the button with that text in the dialog shown last. */
    public static void clickInLatestDialog(String text) {
        // Robolectric keeps only the most recently shown dialog, so the click must follow the step
        // that opened the intended dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        Button b = find(d.getWindow().getDecorView(), text);
        // Fails loudly, so a missing or hidden button cannot let a test pass without the click.
        if (b == null) throw new AssertionError("no button " + text);
        b.performClick();
    }

    private static Button find(View v, String text) {
        // This is a depth-first search for the first Button whose text equals the given text
        // exactly. Only the button's own visibility is checked, so a visible button inside a
        // hidden parent can still match.
        if (v instanceof Button && text.contentEquals(((Button) v).getText()) && v.getVisibility() == View.VISIBLE) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
