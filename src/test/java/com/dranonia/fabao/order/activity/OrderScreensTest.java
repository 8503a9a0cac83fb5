/*
 * Checks the order screens on a fixed 360x640 mdpi display. It sets up the server and users as the
 * flow tests do, then opens screens and asserts that each view a step needs is shown whole, inside
 * the window and with a non-zero size. Views are scrolled into sight before they are measured.
 * withText() finds a shown TextView by its content, so a loaded reply can be located without
 * knowing its id. Each test also carries its step through to the stored order result, so a screen
 * that lays out well but does nothing still fails.
 */
package com.dranonia.fabao.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.home.view.MyPwdPayDialog;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.OrderFixture;
import com.dranonia.im.session.AppInitializer;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.FabaoServer;
import testing.TestServer;

/** The order screens as a user sees them on a 360x640 screen: what a job needs is shown, sized and on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class OrderScreensTest {
    private FabaoServer srv;
    private JsonObject client, lawyer;

    @Before
    public void setUp() {
        srv = TestServer.start();
        AppInitializer.init(RuntimeEnvironment.getApplication());
        client = OrderFixture.client(srv, "13800000001");
        lawyer = OrderFixture.lawyer(srv, "13900000001", true);
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idles once after setup, so the first loads have run before any view is measured.
        TestServer.idle();
        return activity;
    }

    private static Intent details(JsonObject order) {
        return new Intent().putExtra("OrderId", order.get("id").getAsString()).putExtra("read", "0");
    }

    /** Scrolls the view into sight if it has to and checks it is shown whole on the screen. */
    private static View usable(View v) {
        // Asks the parents to scroll the whole view into sight; immediate=true skips animation, so
        // the measurements below see the final position.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        TestServer.idle();
        Rect seen = new Rect();
        // The root view's height serves as the bottom edge of the screen.
        int screen = v.getRootView().getHeight();
        // The visible global rect must have the view's full height and end at or above the root's
        // bottom, so a view cut off at a scroll edge fails.
        assertTrue(v + " not shown whole on screen", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight() && seen.bottom <= screen);
        return v;
    }

    private static View usable(Activity a, int id) {
        return usable(a.findViewById(id));
    }

    private static TextView withText(View v, String text) {
        // This is a depth-first search returning the first shown TextView whose text contains the
        // fragment. Buttons and EditTexts extend TextView, so they can match too.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void detailsShowTheOrderBelowAFixedMapAndTheRepliesOnTheirTab() {
        JsonObject visit = OrderFixture.order(srv, client, "3", "出庭", "5", lawyer);
        // Coordinates are set on the returned row under caseLatitude and casePrecision for this
        // visit order.
        visit.addProperty("caseLatitude", "39.9");
        visit.addProperty("casePrecision", "116.4");
        TestServer.login(srv, lawyer);
        OrderDetailsActivity map = open(OrderDetailsActivity.class, details(visit));
        TestServer.idleUntil(() -> map.contentText.getText().toString().contains("出庭的详情"));
        View mapView = map.findViewById(R.id.order_details_map);
        assertEquals(View.VISIBLE, mapView.getVisibility());
        // The map must be visible but shorter than a third of the root. With a 640 px root, 640/3
        // is 213 in integer division, so the map may be at most 212 px tall.
        assertTrue(mapView.getHeight() > 0 && mapView.getHeight() < mapView.getRootView().getHeight() / 3);
        // Both the content and the OK button must still be reachable with the map above them.
        usable(map.contentText);
        usable(map.okButton);

        JsonObject ask = OrderFixture.order(srv, client, "1", "借款咨询", "5", lawyer);
        // Seeds one lawyer reply through saveOrderQueAns before the client opens the details.
        JsonObject reply = new JsonObject();
        reply.addProperty("orderId", ask.get("id").getAsString());
        reply.addProperty("queText", "请提供借条");
        reply.addProperty("userToken", srv.store.login(lawyer.get("id").getAsString()));
        srv.call("saveOrderQueAns", reply);
        TestServer.login(srv, client);
        OrderDetailsActivity read = open(OrderDetailsActivity.class, details(ask));
        TestServer.idleUntil(() -> read.contentText.getText().toString().contains("借款咨询的详情"));
        usable(read.contentText);
        // The replies tab button must be on screen before it is tapped.
        usable(read, R.id.order_btn_topone).performClick();
        TestServer.idleUntil(() -> read.replies.size() == 1);
        // An extra idle after the count is reached lets the list lay out its new row before it is
        // measured.
        TestServer.idle();
        // withText returns null if the reply text is not shown, and usable then throws on the null
        // view.
        usable(withText(read.getWindow().getDecorView(), "请提供借条"));
        usable(read.replyInput);
        usable(read, R.id.reply_send_btn);
    }

    @Test
    public void theClientRatesAndPaysAndTheDetailsShowTheRating() {
        JsonObject order = OrderFixture.order(srv, client, "2", "欠款诉讼", "10", lawyer);
        TestServer.login(srv, client);
        MeUtils.payPasswordState = 1;
        OrderPayIngActivity paying = open(OrderPayIngActivity.class, new Intent().putExtra("order", row(order)).putExtra("read", "0"));
        TestServer.idleUntil(() -> paying.payNum != null);
        // Picks rating options four, six and three; each must be on screen before it is clicked.
        for (int id : new int[]{R.id.order_professional_four, R.id.order_word_six, R.id.order_serve_three}) {
            usable(paying, id).performClick();
        }
        EditText comment = (EditText) usable(paying, R.id.order_introduction_edittext);
        // The comment box must start empty but show a hint.
        assertEquals("", comment.getText().toString());
        assertNotNull(comment.getHint());
        comment.setText("很专业");
        // Cancel must be reachable as well, although only OK is tapped.
        usable(paying, R.id.btn_cancel);
        usable(paying, R.id.btn_ok).performClick();

        // The password step is done inline: the started intent must target MyPwdPayDialog, and it
        // is confirmed with 123456.
        Intent ask = shadowOf(paying).getNextStartedActivity();
        assertEquals(MyPwdPayDialog.class.getName(), ask.getComponent().getClassName());
        MyPwdPayDialog box = open(MyPwdPayDialog.class, ask);
        ((EditText) box.findViewById(R.id.pwd_pay_input)).setText("123456");
        box.findViewById(R.id.pwd_pay_confirm).performClick();
        TestServer.idleUntil(() -> "0".equals(OrderFixture.status(srv, order)));

        OrderDetailsActivity done = open(OrderDetailsActivity.class, details(order));
        TestServer.idleUntil(() -> done.contentText.getText().length() > 0);
        // After payment the details show the rating: order_pro_text holds the expected word for
        // the chosen option, and order_serve_six is on screen.
        assertEquals("满意", ((TextView) usable(done, R.id.order_pro_text)).getText().toString());
        usable(done, R.id.order_serve_six);
    }

    @Test
    public void theClientRefusesToPayWithAReason() {
        JsonObject order = OrderFixture.order(srv, client, "2", "欠款诉讼", "10", lawyer);
        TestServer.login(srv, client);
        OrderPayIngActivity paying = open(OrderPayIngActivity.class, new Intent().putExtra("order", row(order)).putExtra("read", "0"));
        TestServer.idleUntil(() -> paying.payNum != null);
        // Cancel on the pay screen leads to OrderRevokeActivity, opened from the intent it
        // started.
        usable(paying, R.id.btn_cancel).performClick();
        OrderRevokeActivity refuse = open(OrderRevokeActivity.class, shadowOf(paying).getNextStartedActivity());
        // order_revoke_two is the reason expected to be stored as cancelType 1.
        usable(refuse, R.id.order_revoke_two).performClick();
        ((EditText) usable(refuse, R.id.order_introduction_edittext)).setText("未按时出庭");
        usable(refuse, R.id.btn_ok).performClick();
        OrderFixture.clickInLatestDialog(RuntimeEnvironment.getApplication().getString(R.string.btn_ok));
        // Refusing moves the status from 10 to 20 and stores a cancel object on the row.
        TestServer.idleUntil(() -> "20".equals(OrderFixture.status(srv, order)));
        assertEquals("1", srv.store.table("orders").get(order.get("id").getAsString())
                .getAsJsonObject("cancel").get("cancelType").getAsString());
    }

    private static OrderMsg row(JsonObject o) {
        // Builds the OrderMsg the pay screen is given; orderStatus is captured when this is
        // called.
        OrderMsg m = new OrderMsg();
        m.caseOrderid = o.get("id").getAsString();
        m.caseTitle = o.get("caseTitle").getAsString();
        m.caseType = o.get("caseType").getAsString();
        m.orderStatus = o.get("orderStatus").getAsString();
        m.caseStyle = o.get("caseStyle").getAsString();
        return m;
    }
}
