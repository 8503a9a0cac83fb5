/*
 * Runs each wallet job end to end under Robolectric against the server replacement: recharge, bank
 * cards, pay password, withdrawals and their records, VIP purchase and coupons. Tests seed users,
 * balances and store rows directly, drive the screens with MeTesting's open, type, tap and next
 * steps, and then check both what the screen shows and what the server stored. Server replies
 * arrive asynchronously, so each check on loaded data waits behind TestServer.idleUntil. setUp
 * gives every test a fresh server and resets static MeUtils fields; balance reads the stored
 * wallet afterwards.
 */
package com.dranonia.fabao.me.activity;

import static com.dranonia.fabao.me.activity.MeTesting.next;
import static com.dranonia.fabao.me.activity.MeTesting.open;
import static com.dranonia.fabao.me.activity.MeTesting.tap;
import static com.dranonia.fabao.me.activity.MeTesting.text;
import static com.dranonia.fabao.me.activity.MeTesting.toast;
import static com.dranonia.fabao.me.activity.MeTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dranonia.fabao.home.view.MyPwdPayDialog;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.mfc.R;
import com.dranonia.mfc.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FabaoServer;
import server.WalletOps;
import testing.TestServer;

/** The wallet jobs, each from the screen the user starts it on, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Server for one test, started in setUp and stopped in tearDown; tests read and seed its store
     * tables directly.
     */
    private FabaoServer srv;

    @Before
    public void setUp() {
        srv = TestServer.start();
        // These MeUtils fields are static and would otherwise carry one test's wallet and password
        // state into the next.
        MeUtils.walletCash = "";
        MeUtils.payPasswordState = -1;
        MeUtils.authStatus = -1;
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    /**
     * Reads the number under "walletCash" in the stored wallet for the user's id; after 60 is
     * withdrawn from 100 it returns 40.0.
     */
    private double balance(JsonObject user) {
        return WalletOps.num(srv.area(WalletOps.class).wallet(user.get("id").getAsString()), "walletCash");
    }

    /**
     * Registers a card through WalletOps with a fresh login token, bypassing the add-card screens;
     * it throws whatever addMyBankInfo throws.
     */
    private void addCard(JsonObject user, String number) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("userToken", srv.store.login(user.get("id").getAsString()));
        req.addProperty("userName", "张三");
        req.addProperty("bankNum", number);
        req.addProperty("bankName", "中国银行");
        req.addProperty("bankBranchname", "北京分行");
        srv.area(WalletOps.class).addMyBankInfo(req);
    }

    @Test
    public void walletShowsBalanceAndRecords() {
        MeTesting.user(srv, 1, 200, null);
        MeWalletActivity wallet = open(MeWalletActivity.class);
        // A funded 200 must show on the wallet as "200.00", and later as one recharge entry with
        // payCash "200.00" and no pay entries.
        TestServer.idleUntil(() -> "200.00".equals(text(wallet, R.id.wallet_cash)));

        tap(wallet, R.id.wallet_records);
        MePayAndRechargeListActivity records = next(wallet, MePayAndRechargeListActivity.class);
        TestServer.idleUntil(() -> records.rechargeList.size() == 1);
        assertEquals("200.00", records.rechargeList.get(0).get("payCash"));
        assertEquals(0, records.payList.size());
    }

    @Test
    public void addChooseAndDeleteBankCard() {
        JsonObject user = MeTesting.user(srv, 1, 0, null);
        MeWalletActivity wallet = open(MeWalletActivity.class);
        tap(wallet, R.id.wallet_cards);
        MeMyBankCardActivity cards = next(wallet, MeMyBankCardActivity.class);
        tap(cards, R.id.add_bankcard);
        MeAddBankCardActiviy add = next(cards, MeAddBankCardActiviy.class);
        type(add, R.id.bankcard_owner_name_content, "张三");
        type(add, R.id.bankcard_NO_content, "6222020200112233");
        // The bank name is typed straight into its field, skipping the bank chooser that
        // MeScreensTest drives.
        type(add, R.id.which_bank_content, "中国银行");
        type(add, R.id.branch_bank_name, "北京分行");
        tap(add, R.id.me_bt_button_model);
        TestServer.idleUntil(add::isFinishing);
        assertEquals(1, srv.store.table("cards").size());

        // With a plain intent the card list acts as a chooser: tapping a row finishes it with
        // RESULT_OK, the "操作成功" toast and the card number in "bankcardNO".
        MeMyBankCardActivity chooser = open(MeMyBankCardActivity.class, new Intent());
        TestServer.idleUntil(() -> chooser.cards.size() == 1);
        // The row is clicked by position 0 with no row view.
        chooser.listView.performItemClick(null, 0, 0);
        TestServer.idleUntil(chooser::isFinishing);
        toast("操作成功");
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("6222020200112233", shadowOf(chooser).getResultIntent().getStringExtra("bankcardNO"));

        // Opened with "defaultBackCardNo" set to the card's number, the list is used to delete
        // that card through the delete control in its first row.
        MeMyBankCardActivity list = open(MeMyBankCardActivity.class,
                new Intent().putExtra("defaultBackCardNo", "6222020200112233"));
        TestServer.idleUntil(() -> list.cards.size() == 1);
        list.listView.getChildAt(0).findViewById(R.id.delete).performClick();
        TestServer.idleUntil(() -> list.cards.isEmpty());
        assertTrue(srv.store.table("cards").isEmpty());
        // Deleting the card must leave MeUtils.resultCode at 1006.
        assertEquals(1006, MeUtils.resultCode);
        assertTrue(user.has("id"));
    }

    @Test
    public void setPayPasswordThenResetIt() {
        JsonObject user = MeTesting.user(srv, 1, 0, null);
        user.addProperty("password", "secret1");
        MeWalletActivity wallet = open(MeWalletActivity.class);
        // For this user without a pay password the wallet load sets payPasswordState to 0, and the
        // setting screen is opened only after that.
        TestServer.idleUntil(() -> MeUtils.payPasswordState == 0);
        tap(wallet, R.id.wallet_pay_password);
        MePayPasswrodSettingActivity menu = next(wallet, MePayPasswrodSettingActivity.class);
        // Lets the setting screen show its dialog first, since clickDialog searches only the
        // latest dialog.
        TestServer.idle();
        MeTesting.clickDialog("确定");
        MeChangePasswordActivity set = next(menu, MeChangePasswordActivity.class);
        type(set, R.id.new_password, "123456");
        type(set, R.id.confirm_password, "123456");
        tap(set, R.id.me_bt_button_model);
        TestServer.idleUntil(set::isFinishing);
        // The server writes to the same user object the test holds, so the new password is visible
        // here.
        assertEquals("123456", user.get("payPassword").getAsString());

        MePayPasswrodSettingActivity again = open(MePayPasswrodSettingActivity.class);
        tap(again, R.id.forget_paypassword);
        MeChangeTiedPhone reset = next(again, MeChangeTiedPhone.class);
        type(reset, R.id.phone_input, user.get("phone").getAsString());
        // A wrong login password is refused with the toast; retyping "secret1", set on the user
        // above, then lets the reset go through.
        type(reset, R.id.password_input, "wrong");
        type(reset, R.id.new_pay_password, "654321");
        tap(reset, R.id.me_bt_button_model);
        toast("手机号或登录密码错误");
        type(reset, R.id.password_input, "secret1");
        tap(reset, R.id.me_bt_button_model);
        TestServer.idleUntil(reset::isFinishing);
        assertEquals("654321", user.get("payPassword").getAsString());
    }

    @Test
    public void withdrawToCardTooMuchRefusedThenLogged() throws Exception {
        JsonObject user = MeTesting.user(srv, 1, 100, "123456");
        addCard(user, "6222020200112233");
        MeEnchashmentActivityNew withdraw = open(MeEnchashmentActivityNew.class,
                new Intent().putExtra("whereStartFrom", 3));
        TestServer.idleUntil(() -> "中国银行".equals(text(withdraw, R.id.bank_name)) && "100.00".equals(MeUtils.walletCash));
        // 500 is more than the balance of 100, so the tap only brings up the not-enough-money
        // toast.
        type(withdraw, R.id.amount_of_money_content, "500");
        tap(withdraw, R.id.me_bt_button_model);
        toast(withdraw.getString(R.string.no_enough_money_to_enchash));

        type(withdraw, R.id.amount_of_money_content, "60");
        tap(withdraw, R.id.me_bt_button_model);
        MeEnchashPreviewActivity preview = next(withdraw, MeEnchashPreviewActivity.class);
        TestServer.idleUntil(() -> preview.detailOut != null);
        tap(preview, R.id.me_bt_button_model);
        MyPwdPayDialog pwd = next(preview, MyPwdPayDialog.class);
        type(pwd, R.id.pwd_pay_input, "123456");
        tap(pwd, R.id.pwd_pay_confirm);
        TestServer.idleUntil(() -> srv.store.table("withdrawals").size() == 1);
        // 100 minus the 60 withdrawn leaves 40.0.
        assertEquals(40.0, balance(user), 0);

        // the success screen that the reply opens, before the log is asked for
        TestServer.idleUntil(preview::isFinishing);
        while (shadowOf(withdraw).getNextStartedActivity() != null) ;
        // The queue of started screens has just been drained, so the screen that next reads is the
        // one this tap started.
        tap(withdraw, R.id.chart_save);
        MeEnchashmentRecordActivity log = next(withdraw, MeEnchashmentRecordActivity.class);
        // listCount leaves out header and footer rows, so 1 means one withdrawal row.
        TestServer.idleUntil(() -> MeTesting.listCount(log, R.id.me_enchashment_listview) == 1);
        android.widget.ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                log.findViewById(R.id.me_enchashment_listview)).getRefreshableView();
        // The first data row is built fresh from the adapter at the header offset, so it does not
        // depend on what the list has drawn.
        android.view.View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("60.00", ((android.widget.TextView) row.findViewById(R.id.amount)).getText().toString());
    }

    /** A first page of exactly ten withdrawals: a pull up loads the rest. */
    @Test
    public void withdrawalRecordsPullUpLoadsThePageAfterTen() {
        JsonObject user = MeTesting.user(srv, 1, 0, null);
        // Twelve withdrawals are stored directly; the last digit of the bank number cycles with i
        // modulo 10.
        for (int i = 0; i < 12; i++) {
            JsonObject w = new JsonObject();
            w.addProperty("uid", user.get("id").getAsString());
            w.addProperty("extractcashCash", "10.00");
            w.addProperty("extractcashTime", "2026-01-01 10:00:00");
            w.addProperty("extractcashBankname", "中国银行");
            w.addProperty("extractcashBankid", "622202020011223" + i % 10);
            srv.store.table("withdrawals").put("W" + i, w);
        }
        MeEnchashmentRecordActivity log = open(MeEnchashmentRecordActivity.class);
        // The first page shows 10 of the 12.
        TestServer.idleUntil(() -> MeTesting.listCount(log, R.id.me_enchashment_listview) == 10);
        com.handmark.pulltorefresh.library.PullToRefreshListView list =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) log.findViewById(R.id.me_enchashment_listview);
        // The pull-up callback is called directly instead of a gesture; it must load the remaining
        // 2, giving 12.
        log.onPullUpToRefresh(list);
        TestServer.idleUntil(() -> MeTesting.listCount(log, R.id.me_enchashment_listview) == 12);
    }

    /** A lawyer's business withdrawal is listed in the records; its detail shows the amounts of its preview. */
    @Test
    public void businessWithdrawalRecordOpensItsDetail() throws Exception {
        // User type 2 with 600 in the wallet; the "check" object on the user carries the bank code
        // and name that this screen shows.
        JsonObject user = MeTesting.user(srv, 2, 600, "123456");
        JsonObject check = new JsonObject();
        check.addProperty("lawyerBankcode", "6222020200112233"); // the law firm's account
        check.addProperty("lawyerBankname", "中国银行");
        user.add("check", check);
        MeEnchashmentActivityNew withdraw = open(MeEnchashmentActivityNew.class,
                new Intent().putExtra("whereStartFrom", 2));
        // This path is waited on through walletNowCash rather than walletCash.
        TestServer.idleUntil(() -> "中国银行".equals(text(withdraw, R.id.bank_name)) && "600.00".equals(MeUtils.walletNowCash));
        type(withdraw, R.id.amount_of_money_content, "600");
        tap(withdraw, R.id.me_bt_button_model);
        MeEnchashPreviewActivity preview = next(withdraw, MeEnchashPreviewActivity.class);
        TestServer.idleUntil(() -> preview.detailOut != null);
        // The three preview amounts are kept so the record's detail can be compared with them; the
        // middle one must be exactly "￥600.00".
        String[] shown = {text(preview, R.id.enchash_money), text(preview, R.id.from_user_money), text(preview, R.id.platform_money)};
        assertEquals("￥600.00", shown[1]);
        tap(preview, R.id.me_bt_button_model);
        MyPwdPayDialog pwd = next(preview, MyPwdPayDialog.class);
        type(pwd, R.id.pwd_pay_input, "123456");
        tap(pwd, R.id.pwd_pay_confirm);
        TestServer.idleUntil(() -> srv.store.table("withdrawals").size() == 1);

        MeEnchashmentRecordActivity records = open(MeEnchashmentRecordActivity.class,
                new Intent().putExtra("whereStartFrom", 2));
        TestServer.idleUntil(() -> MeTesting.listCount(records, R.id.me_enchashment_listview) == 1);
        ((com.handmark.pulltorefresh.library.PullToRefreshListView) records.findViewById(R.id.me_enchashment_listview))
                .getRefreshableView().performItemClick(null, 1, 0);
        MeEnchashPreviewActivity detail = next(records, MeEnchashPreviewActivity.class);
        assertEquals("中国银行", text(detail, R.id.bank_name_enchpr));
        int[] rows = {R.id.enchash_money, R.id.from_user_money, R.id.platform_money};
        for (int i = 0; i < rows.length; i++) {
            // Spaces are removed on both sides, so only digits and symbols must match between
            // preview and detail.
            assertEquals(shown[i].replace(" ", ""), text(detail, rows[i]).replace(" ", ""));
        }
    }

    @Test
    public void rechargeByAlipayOrWechatStaysUnpaid() {
        JsonObject user = MeTesting.user(srv, 1, 0, null);
        MeWalletActivity wallet = open(MeWalletActivity.class);
        tap(wallet, R.id.wallet_recharge);
        MePayActivity pay = next(wallet, MePayActivity.class);
        type(pay, R.id.et_amount_of_money, "50");
        // With no payment row chosen, the tap ends in the "支付失败" toast; both attempts in this test
        // leave a payment row, two in all.
        tap(pay, R.id.me_bt_button_model);
        toast("支付失败");

        pay.findViewById(R.id.kuaiqianbao_layout_weixin).performClick();
        tap(pay, R.id.me_bt_button_model);
        TestServer.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The result activity finishes at once and the balance stays at 0.0.
        WXPayEntryActivity answer = next(pay, WXPayEntryActivity.class);
        assertTrue(answer.isFinishing());
        assertEquals(0.0, balance(user), 0);
        assertEquals(2, srv.store.table("payments").size());
        for (JsonObject p : srv.store.table("payments").values()) {
            assertEquals("unpaid", p.get("state").getAsString());
        }
    }

    /**
     * The VIP screen shows both cards with their prices and free services; VIP by Alipay stays unpaid;
     * from a funded wallet a wrong pay password is refused, the right one pays; then the VIP's free
     * services are listed among the coupons.
     */
    @Test
    public void buyVipUnpaidByAlipayPaidFromWallet() {
        JsonObject user = MeTesting.user(srv, 1, 100, "123456");
        MeJoinMemberActivity vip = open(MeJoinMemberActivity.class);
        // loadMeInfo is called directly so MeUtils.walletCash is filled; the wait below needs both
        // it and the year price.
        new MeUtils().loadMeInfo(vip);
        TestServer.idleUntil(() -> "￥240.00".equals(fee(vip, R.id.year_fee))
                && "100.00".equals(MeUtils.walletCash));
        assertEquals("￥20.00", fee(vip, R.id.month_fee));
        // Each check joins a label and its paired text, giving "5月" and "24年".
        assertEquals("5月", text(vip, R.id.c1t1) + text(vip, R.id.c1p1));
        assertEquals("24年", text(vip, R.id.c2t4) + text(vip, R.id.c2p4));
        tap(vip, R.id.me_join_member_banner);
        // The banner opens the web screen with the URL baseUrl plus "ads/1".
        assertEquals(srv.baseUrl() + "ads/1", next(vip, com.dranonia.fabao.home.entity.FabaoNewActivity.class)
                .getIntent().getStringExtra("url"));
        tap(vip, R.id.me_bt_button_model);
        TestServer.idleUntil(() -> shadowOf(vip).peekNextStartedActivity() != null);
        // The pay intent is kept, so the same order can be reopened below as a fresh screen for
        // the wallet path.
        Intent payIntent = shadowOf(vip).peekNextStartedActivity();
        MePayActivity alipay = next(vip, MePayActivity.class);
        TestServer.idle();
        alipay.findViewById(R.id.alipay_layout).performClick();
        tap(alipay, R.id.me_bt_button_model);
        toast("支付失败");
        JsonObject order = srv.store.table("vipOrders").values().iterator().next();
        // The failed attempt leaves the order's paidState at "0".
        assertEquals("0", order.get("paidState").getAsString());

        MePayActivity wallet = open(MePayActivity.class, payIntent);
        tap(wallet, R.id.me_bt_button_model);
        MyPwdPayDialog pwd = next(wallet, MyPwdPayDialog.class);
        type(pwd, R.id.pwd_pay_input, "111111");
        tap(pwd, R.id.pwd_pay_confirm);
        // The wrong password "111111" is refused with the toast, and the balance stays at 100.
        toast("支付密码错误");
        assertEquals(100.0, balance(user), 0);

        type(pwd, R.id.pwd_pay_input, "123456");
        tap(pwd, R.id.pwd_pay_confirm);
        TestServer.idleUntil(() -> "1".equals(order.get("paidState").getAsString()));
        TestServer.idleUntil(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        // 100 minus the monthly price of 20.00 shown above leaves 80.0, and vipEnd must lie in the
        // future.
        assertEquals(80.0, balance(user), 0);
        assertTrue(user.get("vipEnd").getAsLong() > System.currentTimeMillis());

        MeJoinMemberActivity member = open(MeJoinMemberActivity.class);
        // member_status is waited for until shown, since it appears only once the membership has
        // loaded.
        TestServer.idleUntil(() -> member.findViewById(R.id.member_status).isShown());
        tap(member, R.id.member_status);
        MeCouponActivityNew coupons = next(member, MeCouponActivityNew.class);
        // The VIP yields four coupon rows, and the first must read "本月还有5次免费法律咨询".
        TestServer.idleUntil(() -> MeTesting.listCount(coupons, R.id.listview) == 4);
        assertEquals("本月还有5次免费法律咨询", couponText(coupons, 0));
    }

    /**
     * Each price card reuses the child id current_fee, so the lookup starts from the card's own
     * view.
     */
    private static String fee(MeJoinMemberActivity vip, int card) {
        return ((android.widget.TextView) vip.findViewById(card).findViewById(R.id.current_fee)).getText().toString();
    }

    /**
     * Builds the row's view through the adapter, shifted by the header count, and reads its
     * right_top text.
     */
    private static String couponText(MeCouponActivityNew coupons, int row) {
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                coupons.findViewById(R.id.listview)).getRefreshableView();
        return ((android.widget.TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.right_top)).getText().toString();
    }

    @Test
    public void seeCoupons() {
        JsonObject user = MeTesting.user(srv, 1, 0, null);
        JsonObject c = new JsonObject();
        c.addProperty("id", "c1");
        c.addProperty("uid", user.get("id").getAsString());
        c.addProperty("caseType", "1");
        c.addProperty("freeCount", 3);
        c.addProperty("period", 2);
        c.addProperty("endTime", "2030-01-01 00:00:00");
        // One coupon row with freeCount 3 and period 2 is stored directly; it must be listed as
        // "本周还有3次免费法律咨询".
        srv.store.table("coupons").put("c1", c);
        MeWalletActivity wallet = open(MeWalletActivity.class);
        tap(wallet, R.id.wallet_coupons);
        MeCouponActivityNew coupons = next(wallet, MeCouponActivityNew.class);
        TestServer.idleUntil(() -> MeTesting.listCount(coupons, R.id.listview) == 1);
        assertEquals("本周还有3次免费法律咨询", couponText(coupons, 0));
    }
}
