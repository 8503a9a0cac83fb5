/*
 * Drives the order screens end to end against the in-process test server. Each test seeds users
 * and orders through OrderFixture, logs one party in with TestServer.login, opens the activity
 * under Robolectric and acts on its views. It then polls with TestServer.idleUntil until the
 * stored order row or the screen's fields reach the expected state. Several tests switch the
 * logged-in user partway through, so one party's action and the other's follow-up run against the
 * same store. When a screen starts another activity, the test reads the started intent from the
 * shadow and opens that target itself.
 */
package com.dranonia.fabao.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.dranonia.fabao.home.activity.GrabOrderActivity;
import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.home.view.MyPwdPayDialog;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.OrderFixture;
import com.dranonia.im.session.AppInitializer;
import com.dranonia.im.ui.activity.UserInfoDetailActivity;
import com.dranonia.im.ui.entity.Document;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.FabaoServer;
import server.WalletOps;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    private FabaoServer srv;
    private JsonObject client, lawyer;
    /**
     * The OK label is read from resources, so dialog clicks match whatever the string resource
     * holds.
     */
    private final String ok = RuntimeEnvironment.getApplication().getString(R.string.btn_ok);

    @Before
    public void setUp() {
        srv = TestServer.start();
        AppInitializer.init(RuntimeEnvironment.getApplication()); // as the IM service does at start
        // The fixed phones also fix the display names, which the file-reply test compares as the
        // prefix plus the phone.
        client = OrderFixture.client(srv, "13800000001");
        lawyer = OrderFixture.lawyer(srv, "13900000001", true);
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, resume and makes the activity visible, so views are laid out
        // and clickable. Tests that need a screen only created call buildActivity themselves.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent details(JsonObject order) {
        // OrderId and read are passed as strings; these detail opens use read 0, while the
        // lawyer-choice screen gets read 1.
        return new Intent().putExtra("OrderId", order.get("id").getAsString()).putExtra("read", "0");
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    private static OrderMsg row(JsonObject o) {
        // Builds the OrderMsg a list row would hand to a screen, copying only these five fields.
        // It captures orderStatus when called, so call it after any status change the screen
        // should see.
        OrderMsg m = new OrderMsg();
        m.caseOrderid = o.get("id").getAsString();
        m.caseTitle = o.get("caseTitle").getAsString();
        m.caseType = o.get("caseType").getAsString();
        m.orderStatus = o.get("orderStatus").getAsString();
        m.caseStyle = o.get("caseStyle").getAsString();
        return m;
    }

    @Test
    public void searchFindsTheOrdersWithTheKeyword() {
        // Only one of the two titles contains the search word, so a result count of one shows that
        // the keyword filtered the list.
        OrderFixture.order(srv, client, "1", "房屋租赁纠纷", "1", null);
        OrderFixture.order(srv, client, "2", "劳动合同", "1", null);
        TestServer.login(srv, client);
        SearchOrderActivity search = open(SearchOrderActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.order_search_friend)).setText("租赁");
        search.findViewById(R.id.tv_search).performClick();
        // The result arrives after the click, so the test waits; the wait ends only on exactly one
        // match.
        TestServer.idleUntil(() -> search.orderList.size() == 1);
        assertEquals("房屋租赁纠纷", search.orderList.get(0).caseTitle);
    }

    @Test
    public void detailsShowTheReplyThreadAndTheClientReplies() {
        JsonObject order = OrderFixture.order(srv, client, "1", "借款咨询", "5", lawyer);
        // Seeds the lawyer's reply with a direct server call using a token from store.login for
        // the lawyer, so the client sees one existing reply.
        srv.call("saveOrderQueAns", reply(order, "请提供借条", srv.store.login(lawyer.get("id").getAsString())));
        TestServer.login(srv, client);
        // This open adds an int msg extra of 1 on top of the usual detail extras.
        OrderDetailsActivity screen = open(OrderDetailsActivity.class, details(order).putExtra("msg", 1));
        TestServer.idleUntil(() -> screen.replies != null && screen.replies.size() == 1);
        // The seeded lawyer reply is expected to carry queType 1.
        assertEquals("1", screen.replies.get(0).queType);

        screen.replyInput.setText("借条已拍照");
        screen.findViewById(R.id.reply_send_btn).performClick();
        // The two waits run in order: first the store holds both replies, then the screen has
        // reloaded its list. Checking only the store would not show that the screen refreshed.
        TestServer.idleUntil(() -> srv.store.table("replies").size() == 2);
        TestServer.idleUntil(() -> screen.replies.size() == 2);
        assertEquals("借条已拍照", screen.replies.get(1).queText);
    }

    private static JsonObject reply(JsonObject order, String text, String token) {
        // Request body for saveOrderQueAns: the order id, the reply text and the sender's token.
        JsonObject r = new JsonObject();
        r.addProperty("orderId", order.get("id").getAsString());
        r.addProperty("queText", text);
        r.addProperty("userToken", token);
        return r;
    }

    @Test
    public void theLawyerRepliesWithAFileAndTheClientDownloadsIt() throws Exception {
        JsonObject order = OrderFixture.order(srv, client, "4", "起草合同", "5", lawyer);
        // The temp file has known UTF-8 content, so the downloaded copy at the end can be compared
        // with it.
        File doc = File.createTempFile("draft", ".doc");
        Files.write(doc.toPath(), "合同正文".getBytes("UTF-8"));
        TestServer.login(srv, lawyer);
        OrderDetailsActivity reply = open(OrderDetailsActivity.class, details(order));
        // Waits for buttonMode 1 before feeding in the picked file.
        TestServer.idleUntil(() -> reply.buttonMode == 1);
        // Calls onActivityResult directly with request code 1, as if a picker had returned this
        // Document. Its size is the temp file's length.
        reply.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data",
                new Document(1, "合同.doc", "application/msword", doc.getPath(), doc.length(), 0, 1)));
        reply.okButton.performClick();
        // The upload has landed once the files table holds one row.
        TestServer.idleUntil(() -> srv.store.table("files").size() == 1);
        // each reads when it was published and the other party's name
        assertEquals("客户13800000001", text(reply, R.id.order_details_name));
        assertTrue(text(reply, R.id.order_details_time).matches("发布时间: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        TestServer.login(srv, client);
        // The client's screen opens on the same store, so it sees the file the lawyer uploaded.
        OrderDetailsActivity seen = open(OrderDetailsActivity.class, details(order));
        // The label is filled after loading, so the wait needs both the flag and the label. The
        // null check keeps text() from failing before the view exists.
        TestServer.idleUntil(() -> seen.needDownloadFile && seen.findViewById(R.id.reply_textview) != null
                && text(seen, R.id.reply_textview).endsWith("的回复"));
        assertEquals("律师13900000001", text(seen, R.id.order_details_name));
        // The label is the lawyer's name, a role word and a suffix, joined without spaces.
        assertEquals("律师13900000001律师的回复", text(seen, R.id.reply_textview));
        // With needDownloadFile set, clicking delFileButton starts the download; the wait ends
        // when both flags have cleared.
        seen.delFileButton.performClick();
        TestServer.idleUntil(() -> !seen.fileDownloadPending && !seen.needDownloadFile);
        // localFile is read only after the flags clear, so it holds the finished download.
        assertEquals("合同正文", new String(Files.readAllBytes(seen.localFile.toPath()), "UTF-8"));
    }

    @Test
    public void aCertifiedLawyerGrabsAndTheClientChoosesHim() {
        JsonObject order = OrderFixture.order(srv, client, "4", "起草合同", "1", null);
        // This row is given paidState 0 after it is created.
        OrderFixture.order(srv, client, "4", "未付的合同", "1", null).addProperty("paidState", "0"); // not listed
        TestServer.login(srv, lawyer);
        // Opens the grab list with orderIndex 1; the uncertified test uses 0.
        GrabOrderActivity grab = open(GrabOrderActivity.class, new Intent().putExtra("orderIndex", 1));
        android.widget.ListView list = (android.widget.ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                grab.findViewById(R.id.grab_order_listview)).getRefreshableView();
        // A count of 3 is expected with one listed order, and position 1 is clicked, so the order
        // sits after one extra row.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 0);
        // getNextStartedActivity takes the intent off the queue; the test then opens the details
        // itself with it.
        Intent next = shadowOf(grab).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        OrderDetailsActivity detail = open(OrderDetailsActivity.class, next);
        // buttonMode 3 is what the certified lawyer is expected to get on this open order.
        TestServer.idleUntil(() -> detail.buttonMode == 3);
        detail.okButton.performClick();
        // The grab is confirmed in the dialog the OK button opened, and only then does the stored
        // status become 3.
        OrderFixture.clickInLatestDialog(ok);
        TestServer.idleUntil(() -> "3".equals(OrderFixture.status(srv, order)));
        // peek leaves the intent in place for the get on the next line.
        TestServer.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent result = shadowOf(detail).getNextStartedActivity();
        assertEquals(GradOrderOkActivity.class.getName(), result.getComponent().getClassName());
        open(GradOrderOkActivity.class, result);

        TestServer.login(srv, client);
        OrderSelLawActivity choose = open(OrderSelLawActivity.class,
                new Intent().putExtra("order", row(srv.store.table("orders").get(order.get("id").getAsString()))).putExtra("read", "1"));
        // Exactly one applicant is expected: the lawyer who grabbed.
        TestServer.idleUntil(() -> choose.lawList.size() == 1);
        // Selects list position 0 through the screen's method rather than a tap.
        choose.selectLaw(0, false);
        choose.findViewById(R.id.btn_ok).performClick();
        OrderFixture.clickInLatestDialog(ok);
        // Choosing moves the status to 5 and writes the grabbing lawyer's id into orderLawyeruid.
        TestServer.idleUntil(() -> "5".equals(OrderFixture.status(srv, order)));
        assertEquals(lawyer.get("id").getAsString(), srv.store.table("orders").get(order.get("id").getAsString())
                .get("orderLawyeruid").getAsString());
        TestServer.idleUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);
        Intent chosen = shadowOf(choose).getNextStartedActivity();
        assertEquals(PLawOkActivity.class.getName(), chosen.getComponent().getClassName());
        open(PLawOkActivity.class, chosen);
    }

    @Test
    public void anUncertifiedLawyerGetsNoGrabList() {
        OrderFixture.order(srv, client, "1", "咨询", "1", null);
        // A second, uncertified lawyer is created and logged in; the grab screen must answer with
        // a toast.
        TestServer.login(srv, OrderFixture.lawyer(srv, "13900000002", false));
        open(GrabOrderActivity.class, new Intent().putExtra("orderIndex", 0));
        TestServer.idleUntil(() -> "请先通过律师认证".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theEntrustedLawyerAcceptsTheOrder() {
        JsonObject order = OrderFixture.order(srv, client, "2", "欠款诉讼", "2", lawyer);
        // caseStyle 10001 on a status-2 order that already has a lawyer is the case expected to
        // give buttonMode 9.
        order.addProperty("caseStyle", "10001");
        TestServer.login(srv, lawyer);
        OrderDetailsActivity detail = open(OrderDetailsActivity.class, details(order));
        TestServer.idleUntil(() -> detail.buttonMode == 9);
        detail.okButton.performClick();
        OrderFixture.clickInLatestDialog(ok);
        TestServer.idleUntil(() -> "5".equals(OrderFixture.status(srv, order)));
    }

    @Test
    public void theLawyerAppliesForPayment() {
        JsonObject order = OrderFixture.order(srv, client, "2", "欠款诉讼", "5", lawyer);
        TestServer.login(srv, lawyer);
        // pay_order_id is a string, paystatus an int and pay_num the float 100f. paidApplypaid is
        // later checked as 100.0, the float's string form.
        LawPaymentActivity pay = open(LawPaymentActivity.class, new Intent().putExtra("pay_order_id", order.get("id").getAsString())
                .putExtra("paysum", "FB1").putExtra("paystatus", 5).putExtra("pay_num", 100f));
        // One idle lets the screen's startup requests finish before the remark is typed.
        TestServer.idle();
        pay.remarkEdit.setText("已完成");
        pay.findViewById(R.id.btn_ok).performClick();
        OrderFixture.clickInLatestDialog(ok);
        // Applying for payment moves the stored status from 5 to 10.
        TestServer.idleUntil(() -> "10".equals(OrderFixture.status(srv, order)));
        TestServer.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(LawApplayOkActivity.class.getName(), done.getComponent().getClassName());
        open(LawApplayOkActivity.class, done);
        assertEquals("100.0", srv.store.table("orders").get(order.get("id").getAsString()).get("paidApplypaid").getAsString());
    }

    @Test
    public void theClientPaysWithThePayPasswordAndAWrongOneIsRefused() {
        JsonObject order = OrderFixture.order(srv, client, "2", "欠款诉讼", "10", lawyer);
        TestServer.login(srv, client);
        // Sets the static payPasswordState to 1 before the pay screen is opened.
        MeUtils.payPasswordState = 1;
        OrderPayIngActivity paying = open(OrderPayIngActivity.class, new Intent().putExtra("order", row(order)).putExtra("read", "0"));
        // A non-null payNum marks that the payment data has loaded.
        TestServer.idleUntil(() -> paying.payNum != null);
        // Picks the option whose id ends in six for each of the three ratings.
        for (int id : new int[]{R.id.order_professional_six, R.id.order_word_six, R.id.order_serve_six}) {
            paying.findViewById(id).performClick();
        }
        ((EditText) paying.findViewById(R.id.order_introduction_edittext)).setText("很专业");

        paying.findViewById(R.id.btn_ok).performClick();
        // A wrong password must bring the error toast and leave the status at 10.
        enterPassword(paying, "654321");
        TestServer.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10", OrderFixture.status(srv, order));

        paying.findViewById(R.id.btn_ok).performClick();
        // The second try on the same screen uses 123456, the fixture's payPassword.
        enterPassword(paying, "123456");
        // A successful payment moves the status from 10 to 0.
        TestServer.idleUntil(() -> "0".equals(OrderFixture.status(srv, order)));
        // The started intent is consumed here; POrderPayActivity is then opened with a new intent
        // that holds only Order_id.
        TestServer.idleUntil(() -> shadowOf(paying).getNextStartedActivity() != null);
        open(POrderPayActivity.class, new Intent().putExtra("Order_id", order.get("id").getAsString()));
        WalletOps wallets = srv.area(WalletOps.class);
        // The lawyer's wallet cash must equal the order's paidAward of 100, parsed as a double and
        // compared within 0.001.
        assertEquals(100.0, Double.parseDouble(wallets.wallet(lawyer.get("id").getAsString()).get("walletCash").getAsString()), 0.001);
    }

    @Test
    public void theLawyerTappedWhileThePaymentLoadsOpensOnceItIsLoaded() {
        JsonObject order = OrderFixture.order(srv, client, "2", "欠款诉讼", "10", lawyer);
        TestServer.login(srv, client);
        OrderPayIngActivity paying = Robolectric.buildActivity(OrderPayIngActivity.class,
                new Intent().putExtra("order", row(order)).putExtra("read", "0")).create().get();
        paying.findViewById(R.id.order_details_linear_img).performClick();
        TestServer.idleUntil(() -> paying.payNum != null);
        // The tap made before payNum was set has started nothing; only the second tap opens
        // UserInfoDetailActivity.
        assertNull(shadowOf(paying).getNextStartedActivity());
        paying.findViewById(R.id.order_details_linear_img).performClick();
        assertEquals(UserInfoDetailActivity.class.getName(), shadowOf(paying).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsWithoutAnOrderIdSayItIsMissingAndClose() {
        // An empty intent carries no OrderId. create() alone suffices, because the screen is
        // expected to toast and finish during create.
        ActivityController<OrderDetailsActivity> screen = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent()).create();
        assertTrue(screen.get().isFinishing());
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        // Destroys the controller to end the finishing activity's lifecycle.
        screen.destroy();
    }

    private static void enterPassword(Activity from, String pwd) {
        // Takes the intent the pay button started, checks that it targets MyPwdPayDialog, opens it
        // and confirms the given password. Each call consumes one started intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MyPwdPayDialog.class.getName(), intent.getComponent().getClassName());
        MyPwdPayDialog box = open(MyPwdPayDialog.class, intent);
        ((EditText) box.findViewById(R.id.pwd_pay_input)).setText(pwd);
        box.findViewById(R.id.pwd_pay_confirm).performClick();
    }

    @Test
    public void theClientRevokesAnOpenOrder() {
        JsonObject order = OrderFixture.order(srv, client, "1", "咨询", "1", null);
        TestServer.login(srv, client);
        OrderDetailsActivity detail = open(OrderDetailsActivity.class, details(order));
        // buttonMode 2 is what the client is expected to see on their own open order.
        TestServer.idleUntil(() -> detail.buttonMode == 2);
        detail.okButton.performClick();
        OrderFixture.clickInLatestDialog(ok);
        // Revoking sets status -1, adds a cancel field to the row and leaves at least one row in
        // transactions.
        TestServer.idleUntil(() -> "-1".equals(OrderFixture.status(srv, order)));
        assertNotNull(srv.store.table("orders").get(order.get("id").getAsString()).get("cancel"));
        assertTrue(srv.store.table("transactions").size() > 0);
    }
    @Test
    public void aLawyerAbandonsHisGrabAndTheOrderIsOpenAgain() {
        JsonObject order = OrderFixture.order(srv, client, "1", "咨询", "1", null);
        // Seeds the grab through saveGraborder with the lawyer's token, so the details open in
        // buttonMode 7.
        srv.call("saveGraborder", grab(order, srv.store.login(lawyer.get("id").getAsString())));
        TestServer.login(srv, lawyer);
        OrderDetailsActivity detail = open(OrderDetailsActivity.class, details(order));
        TestServer.idleUntil(() -> detail.buttonMode == 7);
        detail.okButton.performClick();
        OrderFixture.clickInLatestDialog(ok);
        // Abandoning the grab returns the status to 1.
        TestServer.idleUntil(() -> "1".equals(OrderFixture.status(srv, order)));
    }

    private static JsonObject grab(JsonObject order, String token) {
        // Request body for saveGraborder: grabOrderid plus the token.
        JsonObject g = new JsonObject();
        g.addProperty("grabOrderid", order.get("id").getAsString());
        g.addProperty("userToken", token);
        return g;
    }
}
