/*
 * Drives the wallet and account screens under Robolectric against a fresh local test server,
 * checking that each control a job needs is laid out, visible, labelled and leads to the right
 * next screen. Each test seeds a logged-in user through MeTesting.user, opens a screen (usually by
 * tapping a wallet row in fromWallet), and asserts through usable, shownText and emptyField, which
 * let pending work settle before reading views. After the taps, several tests also read the
 * server's store tables (payments, withdrawals, cards) to confirm what the screen sent. setUp and
 * tearDown bracket every test with its own server and reset static MeUtils state.
 */
package com.dranonia.fabao.me.activity;

import static com.dranonia.fabao.me.activity.MeTesting.next;
import static com.dranonia.fabao.me.activity.MeTesting.open;
import static com.dranonia.fabao.me.activity.MeTesting.tap;
import static com.dranonia.fabao.me.activity.MeTesting.text;
import static com.dranonia.fabao.me.activity.MeTesting.toast;
import static com.dranonia.fabao.me.activity.MeTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.config.ServiceUrls;
import com.dranonia.fabao.home.activity.LoginFabaoActivity;
import com.dranonia.fabao.home.entity.FabaoNewActivity;
import com.dranonia.fabao.home.view.MyPwdPayDialog;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.mfc.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import server.FabaoServer;
import server.WalletOps;
import testing.TestServer;

/** The wallet and account screens as a user sees them: each control a job needs is shown, labelled and on screen. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    /**
     * Server for one test: started in setUp and stopped in tearDown; test bodies read its store
     * tables and baseUrl to check what screens sent and loaded.
     */
    private FabaoServer srv;

    @Before
    public void setUp() {
        srv = TestServer.start();
        // MeUtils fields are static and outlive a test in the same JVM, so they go back to
        // sentinel values; waits such as walletCash equal to "100.00" then pass only once a screen
        // has loaded fresh data.
        MeUtils.walletCash = "";
        MeUtils.payPasswordState = -1;
        MeUtils.authStatus = -1;
        MeUtils.resultCode = 0;
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    /** The view is drawn with a size and at least partly inside the window; returns its shown text. */
    private static String usable(Activity a, int id) {
        // Lets queued layout and server replies run first, so the view is checked as the user
        // would see it after the screen settles.
        TestServer.idle();
        View v = a.findViewById(id);
        // All four checks must hold; getGlobalVisibleRect returns false when no part of the view
        // lies inside the window, and the message uses the resource entry name to say which view
        // failed.
        assertTrue(a.getResources().getResourceEntryName(id) + " not shown", v.isShown()
                && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect()));
        return shownText(v);
    }

    /**
     * Recursive: a hidden view gives "", a TextView gives its text plus one trailing space, a
     * ViewGroup joins its shown children in order, and any other view gives "". For a group
     * holding TextViews "A" and "B" the result is "A B ", which is why expected values such as
     * "下一步 " end in a space.
     */
    private static String shownText(View v) {
        if (!v.isShown()) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder all = new StringBuilder();
        // The instanceof test in the loop condition makes a plain non-group view fall straight
        // through to the empty result.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(shownText(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    /** An input the user fills: shown, empty, with a hint saying what goes in. */
    private static String emptyField(Activity a, int id) {
        // usable runs first, so a hidden field fails with its name before the cast; the field must
        // then be empty with a non-empty hint, and the hint is returned so callers can require
        // every field's hint to differ.
        usable(a, id);
        EditText field = (EditText) a.findViewById(id);
        assertEquals("", field.getText().toString());
        assertTrue(field.getHint() != null && field.getHint().length() > 0);
        return field.getHint().toString();
    }

    /**
     * Opens the wallet, taps the given row, and returns the screen that started; next throws an
     * AssertionError if nothing or some other screen was started.
     */
    private static <T extends Activity> T fromWallet(int row, Class<T> screen) {
        MeWalletActivity wallet = open(MeWalletActivity.class);
        tap(wallet, row);
        return next(wallet, screen);
    }

    @Test
    public void rechargeMethodChosenOnScreenStaysUnpaid() {
        MeTesting.user(srv, 1, 0, null);
        MePayActivity pay = fromWallet(R.id.wallet_recharge, MePayActivity.class);
        emptyField(pay, R.id.et_amount_of_money);
        assertTrue(usable(pay, R.id.alipay_layout).contains("支付宝"));
        assertTrue(usable(pay, R.id.kuaiqianbao_layout_weixin).contains("微信"));
        assertTrue(usable(pay, R.id.kuaiqianbao_layout).contains("快钱"));
        // The amount is typed before a method is chosen; tapping the third row must set payType to
        // 1 on the screen itself.
        type(pay, R.id.et_amount_of_money, "30");
        tap(pay, R.id.kuaiqianbao_layout);
        assertEquals(1, pay.payType);
        usable(pay, R.id.me_bt_button_model);
        tap(pay, R.id.me_bt_button_model);
        // The pay button waits on a server reply, so this polls with peek, which leaves the intent
        // queued for getNextStartedActivity below.
        TestServer.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent web = shadowOf(pay).getNextStartedActivity();
        assertEquals(FabaoNewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(srv.baseUrl() + "kuaiqian/pay"));
        // Only the first payment row is read; it must still be "unpaid" because leaving for the
        // web page credits nothing.
        JsonObject payment = srv.store.table("payments").values().iterator().next();
        assertEquals("unpaid", payment.get("state").getAsString());
    }

    @Test
    public void withdrawalTypedAndConfirmed() throws Exception {
        // User with 100 in the wallet and pay password "123456", the same value typed into the
        // password dialog later.
        JsonObject user = MeTesting.user(srv, 1, 100, "123456");
        JsonObject card = new JsonObject();
        card.addProperty("userToken", srv.store.login(user.get("id").getAsString()));
        card.addProperty("userName", "张三");
        card.addProperty("bankNum", "6222020200112233");
        card.addProperty("bankName", "中国银行");
        card.addProperty("bankBranchname", "北京分行");
        // The card is registered straight through WalletOps, so the withdraw screen has one to
        // show without driving the add-card screens.
        srv.area(WalletOps.class).addMyBankInfo(card);
        MeEnchashmentActivityNew withdraw = fromWallet(R.id.wallet_withdraw, MeEnchashmentActivityNew.class);
        // Waits for both the card's bank name and the static balance "100.00" before anything is
        // typed.
        TestServer.idleUntil(() -> "中国银行".equals(text(withdraw, R.id.bank_name)) && "100.00".equals(MeUtils.walletCash));
        assertTrue(usable(withdraw, R.id.mybankcard_layout).contains("2233"));
        emptyField(withdraw, R.id.amount_of_money_content);
        type(withdraw, R.id.amount_of_money_content, "60");
        // The trailing space comes from shownText, not from the button label.
        assertEquals("下一步 ", usable(withdraw, R.id.me_bt_button_model));
        tap(withdraw, R.id.me_bt_button_model);

        MeEnchashPreviewActivity preview = next(withdraw, MeEnchashPreviewActivity.class);
        // detailOut is non-null only once the preview's data has arrived, so the amount row is
        // checked after that.
        TestServer.idleUntil(() -> preview.detailOut != null);
        assertEquals("￥ 60.00 ", usable(preview, R.id.enchash_money));
        tap(preview, R.id.me_bt_button_model);
        MyPwdPayDialog pwd = next(preview, MyPwdPayDialog.class);
        type(pwd, R.id.pwd_pay_input, "123456");
        tap(pwd, R.id.pwd_pay_confirm);
        // Confirming the password waits on the server; the success screen is started from the
        // preview, not from the dialog.
        TestServer.idleUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
        MeCommitSuccessActivity done = next(preview, MeCommitSuccessActivity.class);
        assertEquals("¥60.00 ", usable(done, R.id.amount));
        assertEquals("完成 ", usable(done, R.id.me_bt_button_model));
        assertEquals(1, srv.store.table("withdrawals").size());
    }

    @Test
    public void cardAddedWithTheBranchTyped() {
        MeTesting.user(srv, 1, 0, null);
        MeMyBankCardActivity cards = fromWallet(R.id.wallet_cards, MeMyBankCardActivity.class);
        tap(cards, R.id.add_bankcard);
        MeAddBankCardActiviy add = next(cards, MeAddBankCardActiviy.class);
        Set<String> hints = new HashSet<>();
        // Three inputs, each shown, empty and hinted; a hint set of size 3 proves no two hints are
        // the same.
        for (int id : new int[]{R.id.bankcard_owner_name_content, R.id.bankcard_NO_content, R.id.branch_bank_name}) {
            hints.add(emptyField(add, id));
        }
        assertEquals(3, hints.size());

        tap(add, R.id.which_bank_layout);
        // Peeking keeps the intent queued for next and gives a handle to pass the chooser's result
        // back, because the two activities are built separately and nothing delivers the result on
        // its own.
        Intent started = shadowOf(add).peekNextStartedActivity();
        MeChoseBankActivity chose = next(add, MeChoseBankActivity.class);
        ListView banks = ((PullToRefreshListView) chose.findViewById(R.id.bank_list)).getRefreshableView();
        usable(chose, R.id.bank_list);
        // Row index 4 must read "中国银行 " (shownText's trailing space); the click below passes that
        // row with position 4 and id 4.
        assertEquals("中国银行 ", shownText(banks.getChildAt(4)));
        banks.performItemClick(banks.getChildAt(4), 4, 4);
        shadowOf(add).receiveResult(started, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
        assertEquals("中国银行", text(add, R.id.which_bank_content));

        type(add, R.id.bankcard_owner_name_content, "张三");
        type(add, R.id.bankcard_NO_content, "6222020200112233");
        // With the branch still empty the submit is refused, and the all-fields toast must appear.
        tap(add, R.id.me_bt_button_model);
        toast(add.getString(R.string.all_edittext_shouldnot_empty));
        type(add, R.id.branch_bank_name, "北京朝阳支行");
        tap(add, R.id.me_bt_button_model);
        // The add screen finishes only after the server accepts the card, and the stored row must
        // keep the branch exactly as typed.
        TestServer.idleUntil(add::isFinishing);
        assertEquals("北京朝阳支行", srv.store.table("cards").values().iterator().next().get("bankBranchname").getAsString());
    }

    /** Each tab shows its own "暂无记录" line only while its own list is empty. */
    @Test
    public void recordTabsShowTheirOwnNoDataLine() {
        // Funding 200 yields one recharge record, which the wait below counts.
        MeTesting.user(srv, 1, 200, null);
        MePayAndRechargeListActivity records = fromWallet(R.id.wallet_records, MePayAndRechargeListActivity.class);
        TestServer.idleUntil(() -> records.rechargeList.size() == 1);
        // The pay tab is shown first, and its no-data line is visible because that list is empty.
        assertEquals("暂无记录 ", usable(records, R.id.pay_no_data_layout));
        tap(records, R.id.bt_recharge_detail);
        assertTrue(usable(records, R.id.recharge_detail_listview).contains("200.00"));
        // With recharge rows listed, neither tab's no-data line may show.
        assertFalse(records.findViewById(R.id.pay_no_data_layout).isShown());
        assertFalse(records.findViewById(R.id.recharge_no_data_layout).isShown());
        tap(records, R.id.bt_pay_detail);
        usable(records, R.id.pay_no_data_layout);
    }

    @Test
    public void customerServiceOpensTheSiteSetting() {
        MeTesting.user(srv, 0, 0, null);
        MeCustomerServiceActivity service = open(MeCustomerServiceActivity.class);
        String site = srv.baseUrl() + "reg/advice/toCustomService";
        // The configured customer-service URL must already point at this server's path.
        assertEquals(site, ServiceUrls.customServiceUrl);
        assertTrue(usable(service, R.id.website).contains("官方网站 " + site));
        tap(service, R.id.website);
        FabaoNewActivity page = next(service, FabaoNewActivity.class);
        // The opened page must have loaded exactly that URL into its WebView.
        assertEquals(site, shadowOf((android.webkit.WebView) page.findViewById(R.id.fabao_new_webview)).getLastLoadedUrl());
    }

    @Test
    public void loginClosesByItsIconAndPasswordFieldsSayWhatTheyTake() {
        // Login opened with the "key_nomarl_loginactivity" extra set to true; its close icon must
        // be usable, must not use the login_btn_bg_3 drawable, and must finish the screen when
        // tapped.
        LoginFabaoActivity login = open(LoginFabaoActivity.class, new Intent().putExtra("key_nomarl_loginactivity", true));
        usable(login, R.id.login_out);
        ImageView close = (ImageView) login.findViewById(R.id.login_out);
        assertNotEquals(R.drawable.login_btn_bg_3, shadowOf(close.getDrawable()).getCreatedFromResId());
        tap(login, R.id.login_out);
        assertTrue(login.isFinishing());

        // A logged-in user is seeded before the change-password screen opens, so that screen shows
        // its three fields.
        MeTesting.user(srv, 0, 0, null);
        MeChangePasswordActivity change = open(MeChangePasswordActivity.class);
        Set<String> hints = new HashSet<>();
        for (int id : new int[]{R.id.old_password, R.id.new_password, R.id.confirm_password}) {
            hints.add(emptyField(change, id));
        }
        assertEquals(3, hints.size());
        usable(change, R.id.me_bt_button_model);
    }
}
