/*
 * Server replacement (stand-in for the Fabao business backend): the wallet. Balance and scores,
 * the pay password, payments (balance payments debit the wallet after the pay password was
 * verified; Alipay, WeChat and Kuaiqian payments stay unpaid: the Kuaiqian page served here never
 * confirms), records, bank cards, withdrawals, coupons (free counts) and VIP.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WalletOps {
    public static final int BAD_PASSWORD = 2001, NO_MONEY = 2002, BAD_AMOUNT = 2003, NOT_FOUND = 2004,
            NOT_VERIFIED = 2005, NO_PASSWORD = 2006;
    /** A verified pay password allows one balance payment within this time. */
    static final long VERIFY_MS = 5 * 60 * 1000L;
    static final long MONTH_MS = 30L * 24 * 3600 * 1000;

    private final FabaoServer srv;

    public WalletOps(FabaoServer srv) {
        this.srv = srv;
        // VIP products: a month card (vipUnit 1) and a year card (vipUnit 2), with the free services
        // they grant as "count-unit" (unit 1 a day, 2 a week, 3 a month, 4 a year).
        vipProduct("VIP-MONTH", 1, 1, 30f, 20f, "2-3", "5-3", "1-3", "1-3");
        vipProduct("VIP-YEAR", 2, 12, 300f, 240f, "24-4", "60-4", "12-4", "12-4");
        srv.http().createContext("/kuaiqian/pay", this::kuaiqianPage);
    }

    private void vipProduct(String sn, int unit, int months, float price, float discount, String writ, String consult,
            String lawsuit, String attendence) {
        JsonObject p = new JsonObject();
        p.addProperty("productSn", sn);
        p.addProperty("vipUnit", unit);
        p.addProperty("months", months);
        p.addProperty("vipPrice", price);
        p.addProperty("vipDiscountPrice", discount);
        JsonObject free = new JsonObject();
        free.addProperty("writ", writ);
        free.addProperty("consult", consult);
        free.addProperty("lawsuit", lawsuit);
        free.addProperty("attendence", attendence);
        p.add("freeInfo", free);
        srv.store.table("vipProducts").put(sn, p);
    }

    // ---- state helpers ----

    /** The wallet row of a user (created empty). */
    public JsonObject wallet(String uid) {
        return srv.store.table("wallets").computeIfAbsent(uid, k -> {
            JsonObject w = new JsonObject();
            w.addProperty("uid", k);
            w.addProperty("walletCash", 0.0);
            w.addProperty("walletCoin", 0);
            w.addProperty("walletNowscore", 0);
            w.addProperty("walletAidscore", 0);
            w.addProperty("walletScore", 0);
            return w;
        });
    }

    static String uid(JsonObject user) {
        return Store.str(user, "id");
    }

    public static double num(JsonObject o, String key) {
        String s = Store.str(o, key);
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int integer(JsonObject o, String key, int dflt) {
        String s = Store.str(o, key);
        try {
            return s == null || s.isEmpty() ? dflt : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** Adds to the balance (negative to take) and writes a transaction row of that kind. */
    void book(String uid, double amount, int type, String orderSn, String des, String orderId) {
        JsonObject w = wallet(uid);
        synchronized (w) {
            w.addProperty("walletCash", num(w, "walletCash") + amount);
        }
        JsonObject t = new JsonObject();
        String id = String.valueOf(srv.store.nextId());
        t.addProperty("id", id);
        t.addProperty("uid", uid);
        t.addProperty("transactionType", type);
        t.addProperty("orderSn", orderSn);
        t.addProperty("payCash", money(Math.abs(amount)));
        t.addProperty("payCashtime", now());
        t.addProperty("payDes", des);
        t.addProperty("payProcessId", orderId == null ? "" : orderId);
        srv.store.table("transactions").put(id, t);
    }

    public void score(String uid, int type, int amount, String orderSn, String title) {
        JsonObject s = new JsonObject();
        String id = String.valueOf(srv.store.nextId());
        s.addProperty("id", id);
        s.addProperty("uid", uid);
        s.addProperty("scoreType", type);
        s.addProperty("title", title);
        s.addProperty("orderSn", orderSn);
        s.addProperty("scoreJf", amount);
        s.addProperty("scoreTime", now());
        srv.store.table("scores").put(id, s);
        JsonObject w = wallet(uid);
        String key = type == 1 ? "walletAidscore" : "walletNowscore";
        w.addProperty(key, num(w, key) + (type == 2 ? -amount : amount));
    }

    static JsonArray page(List<JsonObject> rows, JsonObject req) {
        int start = Math.max(0, integer(req, "startIndex", 0));
        int size = integer(req, "pageSize", 10);
        JsonArray out = new JsonArray();
        for (int i = start; i < rows.size() && out.size() < size; i++) out.add(rows.get(i));
        return out;
    }


    // ---- wallet and pay password ----

    /** {meRes:{userName, walletCash, walletNowCash, walletCoin, walletNowscore, walletAidscore, walletScore, existPwd}}. */
    public Object getMeInfo(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject w = wallet(uid(user));
        JsonObject me = new JsonObject();
        me.addProperty("userName", Store.str(user, "name"));
        me.addProperty("walletCash", money(num(w, "walletCash")));
        me.addProperty("walletNowCash", money(num(w, "walletCash")));
        me.addProperty("walletCoin", Store.str(w, "walletCoin"));
        me.addProperty("walletNowscore", Store.str(w, "walletNowscore"));
        me.addProperty("walletAidscore", Store.str(w, "walletAidscore"));
        me.addProperty("walletScore", Store.str(w, "walletScore"));
        me.addProperty("existPwd", user.has("payPassword") ? "1" : "0");
        JsonObject result = new JsonObject();
        result.add("meRes", me);
        return result;
    }

    /** Checks {password} against the pay password; a match allows one balance payment. */
    public Object verifyPayPassword(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        if (!user.has("payPassword")) throw new ServerError(NO_PASSWORD, "请先设置支付密码");
        if (!Store.str(user, "payPassword").equals(Store.str(req, "password"))) {
            user.remove("payVerifiedAt");
            throw new ServerError(BAD_PASSWORD, "支付密码错误");
        }
        user.addProperty("payVerifiedAt", System.currentTimeMillis());
        return "";
    }

    /** Sets {payPassword}; an existing one is changed only with {oldPassword}. */
    public Object setPayPassword(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        String pwd = Store.str(req, "payPassword");
        if (pwd == null || !pwd.matches("\\d{6}")) throw new ServerError(BAD_PASSWORD, "支付密码须为6位数字");
        if (user.has("payPassword") && !Store.str(user, "payPassword").equals(Store.str(req, "oldPassword")))
            throw new ServerError(BAD_PASSWORD, "原支付密码错误");
        user.addProperty("payPassword", pwd);
        return "";
    }

    /** Resets a forgotten pay password: {phone, password (login password), payPassword}. */
    public Object resetPayPassword(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        if (!String.valueOf(Store.str(user, "phone")).equals(Store.str(req, "phone"))
                || !MeOps.loginPassword(user, Store.str(req, "password")))
            throw new ServerError(BAD_PASSWORD, "手机号或登录密码错误");
        String pwd = Store.str(req, "payPassword");
        if (pwd == null || !pwd.matches("\\d{6}")) throw new ServerError(BAD_PASSWORD, "支付密码须为6位数字");
        user.addProperty("payPassword", pwd);
        return "";
    }

    // ---- payments ----

    /**
     * MePayInfoIn {payType 0 balance/1 Kuaiqian/2 Alipay/3 WeChat, payCash, buyType 0 recharge/1
     * order/2 VIP, orderSn}. Balance payments settle at once; the others create an unpaid payment
     * and return what the outside payer needs (it never reports back here).
     */
    public Object payment(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        String uid = uid(user);
        int payType = integer(req, "payType", -1);
        int buyType = integer(req, "buyType", -1);
        double cash = num(req, "payCash");
        String orderSn = Store.str(req, "orderSn");
        if (cash <= 0) throw new ServerError(BAD_AMOUNT, "金额错误");
        JsonObject target = null;
        if (buyType == 1) {
            target = findOrder(orderSn);
            if (target == null) throw new ServerError(NOT_FOUND, "订单不存在");
        } else if (buyType == 2) {
            target = srv.store.table("vipOrders").get(orderSn == null ? "" : orderSn);
            if (target == null) throw new ServerError(NOT_FOUND, "订单不存在");
        } else if (buyType != 0) {
            throw new ServerError(BAD_AMOUNT, "未知的购买类型");
        }
        if (target != null && "1".equals(Store.str(target, "paidState"))) throw new ServerError(BAD_AMOUNT, "订单已支付");
        if (target != null && Math.abs(num(target, buyType == 2 ? "price" : "paidAward") - cash) > 0.001)
            throw new ServerError(BAD_AMOUNT, "金额错误");
        if (payType == 0) {
            if (buyType == 0) throw new ServerError(BAD_AMOUNT, "不能用余额充值");
            Long at = user.has("payVerifiedAt") ? user.get("payVerifiedAt").getAsLong() : null;
            user.remove("payVerifiedAt");
            if (at == null || System.currentTimeMillis() - at > VERIFY_MS) throw new ServerError(NOT_VERIFIED, "请输入支付密码");
            JsonObject w = wallet(uid);
            synchronized (w) {
                if (num(w, "walletCash") < cash) throw new ServerError(NO_MONEY, "余额不足");
                book(uid, -cash, 1, orderSn, buyType == 2 ? "购买VIP" : "支付订单",
                        buyType == 1 ? Store.str(target, "id") : null);
            }
            settle(user, buyType, target);
            return "";
        }
        if (payType < 1 || payType > 3) throw new ServerError(BAD_AMOUNT, "未知的支付方式");
        JsonObject pay = new JsonObject();
        String sn = "P" + srv.store.nextId();
        pay.addProperty("id", sn);
        pay.addProperty("uid", uid);
        pay.addProperty("payType", payType);
        pay.addProperty("buyType", buyType);
        pay.addProperty("orderSn", orderSn);
        pay.addProperty("payCash", money(cash));
        pay.addProperty("state", "unpaid");
        srv.store.table("payments").put(sn, pay);
        JsonObject result = new JsonObject();
        if (payType == 3) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "YOUR_WX_APP_ID");
            wx.addProperty("partnerid", "fabao");
            wx.addProperty("prepayid", sn);
            wx.addProperty("noncestr", Long.toHexString(srv.store.nextId()));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("package_", "Sign=WXPay");
            // WeChat Pay's app SDK requires a sign computed over these fields with the merchant
            // key, and it refuses a request whose sign does not match; this stub sends fixed text
            // instead, so a real WeChat client would not open the payment.
            wx.addProperty("sign", "unsigned");
            result.add("wxPay", wx);
        } else {
            result.addProperty("Payurl", payType == 1 ? kuaiqianUrl(sn) : alipayOrder(sn, cash));
        }
        return result;
    }

    JsonObject findOrder(String orderSn) {
        if (orderSn == null) return null;
        for (JsonObject o : srv.store.table("orders").values()) {
            if (orderSn.equals(Store.str(o, "orderSn")) || orderSn.equals(Store.str(o, "id"))) return o;
        }
        return null;
    }

    /** What a settled payment buys: the order is paid, or the VIP runs and grants free services. */
    void settle(JsonObject user, int buyType, JsonObject target) {
        if (target == null) return;
        if (buyType == 2) grantVip(user, target);
        target.addProperty("paidTime", now());
        target.addProperty("paidState", "1");
    }

    /** A paid VIP order: the VIP runs on from now (or its current end) and grants its free services. */
    void grantVip(JsonObject user, JsonObject target) {
        long from = Math.max(System.currentTimeMillis(), user.has("vipEnd") ? user.get("vipEnd").getAsLong() : 0);
        long end = from + integer(target, "months", 1) * MONTH_MS;
        user.addProperty("vipEnd", end);
        JsonObject product = srv.store.table("vipProducts").get(Store.str(target, "productSn"));
        JsonObject free = product.getAsJsonObject("freeInfo");
        String[][] kinds = {{"consult", "1"}, {"lawsuit", "2"}, {"attendence", "3"}, {"writ", "4"}};
        for (String[] k : kinds) {
            JsonObject c = new JsonObject();
            String id = String.valueOf(srv.store.nextId());
            c.addProperty("id", id);
            c.addProperty("uid", uid(user));
            c.addProperty("caseType", k[1]);
            String[] countUnit = Store.str(free, k[0]).split("-");
            c.addProperty("freeCount", Integer.parseInt(countUnit[0]));
            c.addProperty("period", Integer.parseInt(countUnit[1]));
            c.addProperty("beginTime", now());
            c.addProperty("startTime", now());
            c.addProperty("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(end)));
            srv.store.table("coupons").put(id, c);
        }
    }

    String kuaiqianUrl(String sn) {
        return srv.baseUrl() + "kuaiqian/pay?sn=" + sn;
    }

    static String alipayOrder(String sn, double cash) {
        // Alipay's mobile SDK takes this order string only when it carries sign and sign_type
        // fields signed with the merchant's key; the string built here has neither, so the real
        // Alipay client would reject it.
        return "partner=\"fabao\"&out_trade_no=\"" + sn + "\"&subject=\"fabao\"&total_fee=\"" + money(cash) + "\"";
    }

    /** Alipay recharge {payCash} → {aliPayres}. */
    public Object aliPayPhone(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        double cash = num(req, "payCash");
        if (cash <= 0) throw new ServerError(BAD_AMOUNT, "金额错误");
        JsonObject pay = new JsonObject();
        String sn = "P" + srv.store.nextId();
        pay.addProperty("id", sn);
        pay.addProperty("uid", uid(user));
        pay.addProperty("payType", 2);
        pay.addProperty("buyType", 0);
        pay.addProperty("payCash", money(cash));
        pay.addProperty("state", "unpaid");
        srv.store.table("payments").put(sn, pay);
        JsonObject result = new JsonObject();
        result.addProperty("aliPayres", alipayOrder(sn, cash));
        return result;
    }

    /** Kuaiqian recharge {orderAmount} → {billPay:{signMsgVal: the pay page}}. */
    public Object billPayPhone(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        double cash = num(req, "orderAmount");
        if (cash < 1) throw new ServerError(BAD_AMOUNT, "金额不能少于1元");
        JsonObject pay = new JsonObject();
        String sn = "P" + srv.store.nextId();
        pay.addProperty("id", sn);
        pay.addProperty("uid", uid(user));
        pay.addProperty("payType", 1);
        pay.addProperty("buyType", 0);
        pay.addProperty("payCash", money(cash));
        pay.addProperty("state", "unpaid");
        srv.store.table("payments").put(sn, pay);
        JsonObject bill = new JsonObject();
        bill.addProperty("signMsgVal", kuaiqianUrl(sn));
        JsonObject result = new JsonObject();
        result.add("billPay", bill);
        return result;
    }

    /** The Kuaiqian pay page: shows the payment as waiting; nothing here ever confirms it. */
    private void kuaiqianPage(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getQuery();
        String sn = q != null && q.startsWith("sn=") ? q.substring(3) : "";
        JsonObject pay = srv.store.table("payments").get(sn);
        String html = "<html><body><h3>快钱支付</h3><p>"
                + (pay == null ? "订单不存在" : "订单 " + FabaoServer.escape(sn) + " 金额 " + Store.str(pay, "payCash") + " 元：等待支付")
                + "</p></body></html>";
        byte[] out = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        ex.sendResponseHeaders(pay == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- records ----

    /** {transactionType 0 recharge/1 money out/2 all/3 withdrawal, startIndex, pageSize} → {pageCount, payInfo}. */
    public Object transactionInfoList(JsonObject req) throws ServerError {
        String uid = uid(srv.store.requireUser(req));
        int type = integer(req, "transactionType", 2);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : srv.store.table("transactions").values()) {
            if (!uid.equals(Store.str(t, "uid"))) continue;
            int kind = integer(t, "transactionType", -1);
            // payments list the withdrawals too: both take money out
            if (type != 2 && type != kind && !(type == 1 && kind == 3)) continue;
            rows.add(0, t);
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageCount", rows.size());
        result.add("payInfo", page(rows, req));
        return result;
    }

    /** {scoreType 0 earned/1 law aid/2 spent, startIndex, pageSize} → {pageCount, scoreInfo}. */
    public Object scoreRecordList(JsonObject req) throws ServerError {
        String uid = uid(srv.store.requireUser(req));
        int type = integer(req, "scoreType", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : srv.store.table("scores").values()) {
            if (uid.equals(Store.str(s, "uid")) && type == integer(s, "scoreType", -1)) rows.add(0, s);
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageCount", rows.size());
        result.add("scoreInfo", page(rows, req));
        return result;
    }

    // ---- bank cards ----

    List<JsonObject> cards(String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : srv.store.table("cards").values()) if (uid.equals(Store.str(c, "uid"))) rows.add(c);
        return rows;
    }

    /** {userName, bankNum, bankName, bankBranchname}; the first card becomes the default. */
    public Object addMyBankInfo(JsonObject req) throws ServerError {
        String uid = uid(srv.store.requireUser(req));
        String num = Store.str(req, "bankNum");
        if (num == null || !num.matches("\\d{10,19}")) throw new ServerError(BAD_AMOUNT, "银行卡号错误");
        if (Store.str(req, "bankName") == null || Store.str(req, "userName") == null)
            throw new ServerError(BAD_AMOUNT, "请填写完整");
        for (JsonObject c : cards(uid)) if (num.equals(Store.str(c, "bankBkcode"))) throw new ServerError(BAD_AMOUNT, "该卡已添加");
        JsonObject c = new JsonObject();
        String id = String.valueOf(srv.store.nextId());
        c.addProperty("id", id);
        c.addProperty("uid", uid);
        c.addProperty("bank_name", Store.str(req, "bankName"));
        c.addProperty("bankBkname", Store.str(req, "bankName"));
        c.addProperty("bankBkcode", num);
        c.addProperty("userName", Store.str(req, "userName"));
        c.addProperty("bankBranchname", Store.str(req, "bankBranchname"));
        c.addProperty("isDefault", cards(uid).isEmpty() ? 1 : 0);
        srv.store.table("cards").put(id, c);
        return "";
    }

    /** → {bankList:[{id, bank_name, bankBkcode, isDefault}]}. */
    public Object getMyBankList(JsonObject req) throws ServerError {
        String uid = uid(srv.store.requireUser(req));
        JsonArray list = new JsonArray();
        for (JsonObject c : cards(uid)) list.add(c);
        JsonObject result = new JsonObject();
        result.add("bankList", list);
        return result;
    }

    JsonObject myCard(String uid, String id) throws ServerError {
        JsonObject c = srv.store.table("cards").get(id == null ? "" : id);
        if (c == null || !uid.equals(Store.str(c, "uid"))) throw new ServerError(NOT_FOUND, "银行卡不存在");
        return c;
    }

    /** {bankId}: that card becomes the default. */
    public Object setDefaultBank(JsonObject req) throws ServerError {
        String uid = uid(srv.store.requireUser(req));
        JsonObject chosen = myCard(uid, Store.str(req, "bankId"));
        for (JsonObject c : cards(uid)) c.addProperty("isDefault", c == chosen ? 1 : 0);
        return "";
    }

    /** {bankId}; a deleted default passes the default to the next card. */
    public Object deleteBankInfo(JsonObject req) throws ServerError {
        String uid = uid(srv.store.requireUser(req));
        JsonObject c = myCard(uid, Store.str(req, "bankId"));
        srv.store.table("cards").remove(Store.str(c, "id"));
        List<JsonObject> left = cards(uid);
        if (integer(c, "isDefault", 0) == 1 && !left.isEmpty()) left.get(0).addProperty("isDefault", 1);
        return "";
    }

    /** → {userBank:{bankBkname, bankBkcode}} (empty when the user has no card). */
    public Object getUserDefBankcard(JsonObject req) throws ServerError {
        String uid = uid(srv.store.requireUser(req));
        JsonObject bank = new JsonObject();
        for (JsonObject c : cards(uid)) {
            if (integer(c, "isDefault", 0) == 1) {
                bank.addProperty("bankBkname", Store.str(c, "bankBkname"));
                bank.addProperty("bankBkcode", Store.str(c, "bankBkcode"));
            }
        }
        JsonObject result = new JsonObject();
        result.add("userBank", bank);
        return result;
    }

    /** → {lawyerBank:{...}} from the lawyer's authentication (the law firm's account). */
    public Object getLawyerPublicBank(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject check = user.has("check") ? user.getAsJsonObject("check") : new JsonObject();
        // a lawyer who has not yet sent his authentication has no account: empty fields
        java.util.function.Function<String, String> text = k -> java.util.Objects.toString(Store.str(check, k), "");
        JsonObject bank = new JsonObject();
        bank.addProperty("officeName", text.apply("lawyerOffice"));
        bank.addProperty("officeTelephone", text.apply("lawyerOfficePhone"));
        bank.addProperty("officeBankcard", text.apply("lawyerBankcode"));
        bank.addProperty("bankName", text.apply("lawyerBankname"));
        bank.addProperty("lawyerBankname", text.apply("lawyerBankname"));
        bank.addProperty("lawyerBankcode", text.apply("lawyerBankcode"));
        JsonObject result = new JsonObject();
        result.add("lawyerBank", bank);
        return result;
    }

    // ---- withdrawals ----

    /** {drawCash} → {billMoney:{billMoney, drawMoney}}: billMoney is kept back from the sum (none), drawMoney arrives. */
    public Object getBillMoney(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        double cash = num(req, "drawCash");
        if (cash <= 0) throw new ServerError(BAD_AMOUNT, "金额错误");
        if (num(wallet(uid(user)), "walletCash") < cash) throw new ServerError(NO_MONEY, "余额不足");
        JsonObject bill = new JsonObject();
        bill.addProperty("billMoney", money(0));
        bill.addProperty("drawMoney", money(cash));
        JsonObject result = new JsonObject();
        result.add("billMoney", bill);
        return result;
    }

    /** MeEnchashIn {drawCash, bankName, drawType, bankNum, password}: checked, debited, logged. */
    public Object drawMoney(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        String uid = uid(user);
        if (!user.has("payPassword")) throw new ServerError(NO_PASSWORD, "请先设置支付密码");
        if (!Store.str(user, "payPassword").equals(Store.str(req, "password"))) throw new ServerError(BAD_PASSWORD, "支付密码错误");
        double cash = num(req, "drawCash");
        if (cash <= 0) throw new ServerError(BAD_AMOUNT, "金额错误");
        if (Store.str(req, "bankNum") == null || Store.str(req, "bankNum").isEmpty()) throw new ServerError(NOT_FOUND, "请选择银行卡");
        int drawType = integer(req, "drawType", 1);
        // only a lawyer's income needs an invoice
        boolean bill = drawType == 2 && MeOps.userType(user) >= 2;
        String sn = "W" + srv.store.nextId();
        JsonObject w = wallet(uid);
        synchronized (w) {
            if (num(w, "walletCash") < cash) throw new ServerError(NO_MONEY, "余额不足");
            book(uid, -cash, 3, sn, "提现", null);
        }
        JsonObject log = new JsonObject();
        log.addProperty("id", sn);
        log.addProperty("uid", uid);
        // the business log (2) holds the withdrawals to the law firm's account, the personal log (1) the others
        String firmAccount = user.has("check") ? Store.str(user.getAsJsonObject("check"), "lawyerBankcode") : null;
        log.addProperty("extractcashType", Store.str(req, "bankNum").equals(firmAccount) ? 2 : 1);
        log.addProperty("extractcashCash", money(cash));
        log.addProperty("extractcashStatus", 0);
        log.addProperty("extractcashTime", now());
        log.addProperty("extractcashCheckTime", "");
        log.addProperty("extractcashBankname", Store.str(req, "bankName"));
        log.addProperty("extractcashBankid", Store.str(req, "bankNum"));
        log.addProperty("extractcashInvoice", money(0));
        log.addProperty("extractcashFinishTime", "");
        srv.store.table("withdrawals").put(sn, log);
        JsonObject result = new JsonObject();
        result.add("config", companyConfig());
        result.addProperty("billCash", bill ? money(cash) : "0");
        result.addProperty("drawCash", money(cash));
        return result;
    }

    JsonObject companyConfig() {
        JsonObject c = new JsonObject();
        c.addProperty("companyName", "法宝网络科技有限公司");
        c.addProperty("receiverName", "财务部");
        c.addProperty("receiverTel", "010-00000000");
        c.addProperty("companyAddress", "北京市朝阳区示例路1号");
        return c;
    }

    /** {startIndex, pageSize, extractcashType} → {optResult:{errcode, description}, resultList:{log:[...]}}. */
    public Object getDrawCashLog(JsonObject req) throws ServerError {
        String uid = uid(srv.store.requireUser(req));
        int type = integer(req, "extractcashType", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : srv.store.table("withdrawals").values()) {
            if (uid.equals(Store.str(l, "uid")) && type == integer(l, "extractcashType", 1)) rows.add(0, l);
        }
        JsonObject opt = new JsonObject();
        opt.addProperty("errcode", 0);
        opt.addProperty("description", "");
        JsonObject list = new JsonObject();
        list.add("log", page(rows, req));
        JsonObject result = new JsonObject();
        result.add("optResult", opt);
        result.add("resultList", list);
        return result;
    }

    // ---- coupons and VIP ----

    /** → {userFreeCaseInfo:[...], otherFreeCaseInfo:[]}: the user's free service counts. */
    public Object getAllFreeMakeOrder(JsonObject req) throws ServerError {
        String uid = uid(srv.store.requireUser(req));
        JsonArray mine = new JsonArray();
        for (JsonObject c : srv.store.table("coupons").values()) if (uid.equals(Store.str(c, "uid"))) mine.add(c);
        JsonObject result = new JsonObject();
        result.add("userFreeCaseInfo", mine);
        result.add("otherFreeCaseInfo", new JsonArray());
        return result;
    }

    /** → {isVip, isAction, isBefore, vipInfo:[products]}. */
    public Object getCommonVipList(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        boolean vip = user.has("vipEnd") && user.get("vipEnd").getAsLong() > System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject p : srv.store.table("vipProducts").values()) list.add(p);
        JsonObject result = new JsonObject();
        result.addProperty("isVip", vip ? 1 : 0);
        result.addProperty("isAction", 1);
        result.addProperty("isBefore", 1);
        result.add("vipInfo", list);
        return result;
    }

    /** MeBuyVipIn {productSn, vipPrice, num, cardType} → an unpaid VIP order {vipSn, endtime}. */
    public Object saveUserVipNew(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject product = srv.store.table("vipProducts").get(String.valueOf(Store.str(req, "productSn")));
        if (product == null) throw new ServerError(NOT_FOUND, "产品不存在");
        int num = integer(req, "num", 0);
        if (num < 1) throw new ServerError(BAD_AMOUNT, "数量错误");
        int price = num * (int) num(product, "vipDiscountPrice");
        if (integer(req, "vipPrice", -1) != price) throw new ServerError(BAD_AMOUNT, "金额错误");
        int months = num * integer(product, "months", 1);
        long from = Math.max(System.currentTimeMillis(), user.has("vipEnd") ? user.get("vipEnd").getAsLong() : 0);
        String sn = "V" + srv.store.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("id", sn);
        order.addProperty("uid", uid(user));
        order.addProperty("productSn", Store.str(product, "productSn"));
        order.addProperty("num", num);
        order.addProperty("months", months);
        order.addProperty("price", price);
        order.addProperty("paidState", "0");
        srv.store.table("vipOrders").put(sn, order);
        JsonObject result = new JsonObject();
        result.addProperty("vipSn", sn);
        result.addProperty("endtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(from + months * MONTH_MS)));
        return result;
    }

    /** Test and start command use: puts money into a user's wallet as a settled recharge would. */
    public void fund(String uid, double amount) {
        book(uid, amount, 0, "R" + srv.store.nextId(), "充值", null);
    }
}
