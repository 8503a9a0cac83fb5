/*
 * Server replacement (stand-in for the Fabao business backend): the order operations. Lists,
 * details, the reply thread and reply files, grabbing and choosing a lawyer, accepting, abandoning
 * and cancelling, applying for payment and paying from the wallet, refusing payment. Works on the
 * tables orders (rows written by FormOps), grabs, replies, files, wallets, transactions, and pushes
 * order news to the other party over the IM side when it is there.
 * Order statuses: 1 not grabbed, 3 choose a lawyer, 2 to accept (entrusted), 5 in progress,
 * 10 to pay, 20 payment refused, 0 done, -1/-2 cancelled, -3 expired.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderOps {
    public static final int NO_ORDER = 1301;
    public static final int BAD_STATE = 1302;
    public static final int NOT_ALLOWED = 1303;
    public static final int NOT_CERTIFIED = 1304;
    public static final int BAD_PRICE = 1307;

    /** IM push types (OrderPushManager): grabbed, grab result, accepted, entrusted cancelled, news, reply. */
    static final int PUSH_GRABBED = 34, PUSH_GRAB_RESULT = 35, PUSH_ACCEPTED = 37, PUSH_ENTRUST_CANCELLED = 38,
            PUSH_PAY_APPLIED = 41, PUSH_PAY_DONE = 42, PUSH_REPLY = 44;

    private final FabaoServer srv;

    public OrderOps(FabaoServer srv) {
        this.srv = srv;
    }

    // ---- lists ----

    /** The user's orders, newest first: {order:[OrderMsg]}; fuzzySelect filters by title, text or number. */
    public Object getUserOrder(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        String uid = Store.str(user, "id");
        boolean lawyer = isLawyer(user);
        String key = Store.str(req, "fuzzySelect");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : srv.store.table("orders").values()) {
            JsonObject grab = lawyer ? grabOf(o, uid) : null;
            boolean mine = lawyer ? uid.equals(Store.str(o, "orderLawyeruid"))
                    || grab != null && "0".equals(Store.str(grab, "grabStatus"))
                    : uid.equals(Store.str(o, "orderUseruid"));
            if (!mine || "-2".equals(Store.str(o, "orderStatus"))) continue;
            if (key != null && !key.isEmpty() && !matches(o, key)) continue;
            rows.add(o);
        }
        return page(rows, req, uid);
    }

    /** Orders open for grabbing (free or paid) of one case type for a certified lawyer: {order:[OrderMsg]}. */
    public Object grabCaseList(JsonObject req) throws ServerError {
        JsonObject user = requireCertifiedLawyer(req);
        String uid = Store.str(user, "id");
        String type = Store.str(req, "orderType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : srv.store.table("orders").values()) {
            String status = Store.str(o, "orderStatus");
            if (!"1".equals(status) && !"3".equals(status) || "0".equals(Store.str(o, "paidState"))) continue;
            if ("10001".equals(Store.str(o, "caseStyle")) || grabOf(o, uid) != null) continue;
            if (type != null && !type.isEmpty() && !"0".equals(type) && !type.equals(Store.str(o, "caseType"))) continue;
            rows.add(o);
        }
        return page(rows, req, uid);
    }

    private JsonObject page(List<JsonObject> rows, JsonObject req, String uid) {
        Collections.reverse(rows);
        int start = intOf(req, "startIndex", 0), size = intOf(req, "pageSize", 10);
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, start); i < rows.size() && i < start + size; i++) list.add(orderMsg(rows.get(i), uid));
        JsonObject result = new JsonObject();
        result.add("order", list);
        return result;
    }

    private JsonObject orderMsg(JsonObject o, String uid) {
        JsonObject m = new JsonObject();
        m.addProperty("caseOrderid", Store.str(o, "id"));
        m.addProperty("caseDetails", Store.str(o, "caseDescripe"));
        for (String k : new String[]{"caseTitle", "caseType", "orderStatus", "caseStyle", "paidAward", "caseEtime",
                "orderUseruid"}) m.addProperty(k, Store.str(o, k));
        JsonObject client = srv.store.table("users").get(Store.str(o, "orderUseruid"));
        m.addProperty("userName", name(client));
        m.addProperty("userHeadlink", Store.str(client, "headlink"));
        m.addProperty("readState", String.valueOf(unread(o, uid)));
        return m;
    }

    // ---- details, replies, files ----

    /** {details, cancel, evaluate} of one order; reading it clears the reader's unread mark. */
    public Object getOrderDetails(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        String uid = Store.str(user, "id");
        JsonObject o = order(req, "orderId");
        if (!isParty(o, uid) && !isLawyer(user)) throw new ServerError(NOT_ALLOWED, "无权查看此订单");
        JsonObject d = o.deepCopy();
        d.remove("unread");
        d.remove("states");
        d.addProperty("caseOrderid", Store.str(o, "id"));
        d.add("orderState", states(o));
        JsonArray files = new JsonArray();
        for (JsonObject f : srv.store.table("files").values())
            if (Store.str(o, "id").equals(Store.str(f, "orderId"))) files.add(f);
        d.add("caseReplylink", files);
        int lawyerReplies = files.size();
        for (JsonObject r : srv.store.table("replies").values())
            if (Store.str(o, "id").equals(Store.str(r, "orderId")) && isLawyerType(Store.str(r, "userType"))) lawyerReplies++;
        d.addProperty("lawyerReply", lawyerReplies);
        d.addProperty("caseBtime", Store.str(o, "caseTime"));
        // the other party: the lawyer for the client who reads it, the client for a lawyer
        String otherKey = uid.equals(Store.str(o, "orderUseruid")) ? "orderLawyeruid" : "orderUseruid";
        JsonObject other = srv.store.table("users").get(Store.str(o, otherKey));
        d.addProperty("userName", name(other));
        d.addProperty("userHeadlink", Store.str(other, "headlink"));
        JsonObject result = new JsonObject();
        result.add("details", d);
        if (o.has("cancel")) result.add("cancel", o.get("cancel"));
        if (o.has("evaluate")) result.add("evaluate", o.get("evaluate"));
        if (o.has("unread")) o.getAsJsonObject("unread").remove(uid);
        return result;
    }

    /** A page of the reply thread in time order; startIndex counts back from the newest. */
    public Object getReplyList(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject o = order(req, "orderId");
        requireParty(o, user);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject r : srv.store.table("replies").values())
            if (Store.str(o, "id").equals(Store.str(r, "orderId"))) all.add(r);
        int start = intOf(req, "startIndex", 0), size = intOf(req, "pageSize", 10);
        int end = Math.max(0, all.size() - start), from = Math.max(0, end - size);
        JsonArray list = new JsonArray();
        for (int i = from; i < end; i++) list.add(all.get(i));
        JsonObject result = new JsonObject();
        result.addProperty("orderId", Store.str(o, "id"));
        result.add("replyList", list);
        return result;
    }

    /** Adds a text reply to the thread (both parties, order in progress or payment refused). */
    public Object saveOrderQueAns(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject o = order(req, "orderId");
        requireParty(o, user);
        requireStatus(o, "5", "20");
        String text = Store.str(req, "queText");
        if (text == null || text.trim().isEmpty()) throw new ServerError(BAD_STATE, "回复内容不能为空");
        long id = srv.store.nextId();
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(id));
        r.addProperty("orderId", Store.str(o, "id"));
        r.addProperty("orderUid", Store.str(user, "id"));
        r.addProperty("queType", isLawyer(user) ? "1" : "0");
        r.addProperty("queText", text);
        r.addProperty("queTime", String.valueOf(System.currentTimeMillis()));
        r.addProperty("userType", Store.str(user, "userType"));
        srv.store.table("replies").put(String.valueOf(id), r);
        notifyOther(o, Store.str(user, "id"), PUSH_REPLY, "2", "新回复");
        return "";
    }

    /** The lawyer's reply file of a document order: {fileName, fileUrl (a stored upload), fileMark, fileLength}. */
    public Object setCaseReply(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject o = order(req, "orderId");
        requireLawyerOf(o, user);
        requireStatus(o, "5", "20");
        String url = Store.str(req, "fileUrl");
        CoreOps core = srv.area(CoreOps.class);
        if (url == null || (core != null && core.file(url) == null)) throw new ServerError(CoreOps.NO_FILE, "文件不存在");
        long id = srv.store.nextId();
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(id));
        f.addProperty("orderId", Store.str(o, "id"));
        f.addProperty("fileName", Store.str(req, "fileName"));
        f.addProperty("fileUrl", url);
        f.addProperty("fileMark", Store.str(req, "fileMark"));
        f.addProperty("fileLength", Store.str(req, "fileLength"));
        f.addProperty("fileTime", String.valueOf(System.currentTimeMillis()));
        srv.store.table("files").put(String.valueOf(id), f);
        notifyOther(o, Store.str(user, "id"), PUSH_REPLY, "2", "新文件");
        return "";
    }

    /** Removes the lawyer's reply file {orderId, fileUrl}. */
    public Object deleteFile(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject o = order(req, "orderId");
        requireLawyerOf(o, user);
        String url = Store.str(req, "fileUrl");
        boolean removed = srv.store.table("files").values().removeIf(
                f -> Store.str(o, "id").equals(Store.str(f, "orderId")) && (url == null || url.equals(Store.str(f, "fileUrl"))));
        if (!removed) throw new ServerError(CoreOps.NO_FILE, "文件不存在");
        return "";
    }

    // ---- grabbing and choosing ----

    /** A certified lawyer grabs an open order: {grabLawyeruid, grabUseruid, grabOrderid} → OrderPull. */
    public Object saveGraborder(JsonObject req) throws ServerError {
        JsonObject user = requireCertifiedLawyer(req);
        String uid = Store.str(user, "id");
        JsonObject o = order(req, "grabOrderid");
        requireStatus(o, "1", "3");
        if (grabOf(o, uid) != null) throw new ServerError(BAD_STATE, "您已抢过此单");
        long id = srv.store.nextId();
        JsonObject g = new JsonObject();
        g.addProperty("id", String.valueOf(id));
        g.addProperty("orderId", Store.str(o, "id"));
        g.addProperty("lawyerUid", uid);
        g.addProperty("grabStatus", "0");
        g.addProperty("grabTime", String.valueOf(System.currentTimeMillis()));
        srv.store.table("grabs").put(String.valueOf(id), g);
        setStatus(o, "3");
        JsonObject law = new JsonObject();
        law.addProperty("grabStatus", "0");
        law.addProperty("orderId", Store.str(o, "id"));
        markUnread(o, Store.str(o, "orderUseruid"));
        push(Store.str(o, "orderUseruid"), PUSH_GRABBED, law);
        return pull(o, "0", "抢单成功");
    }

    /** The lawyers who grabbed the order: {grabStatus, lawyers:[SelLaw]}; only its client asks. */
    public Object getGraborderLawyer(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject o = order(req, "orderId");
        if (!Store.str(user, "id").equals(Store.str(o, "orderUseruid"))) throw new ServerError(NOT_ALLOWED, "无权查看此订单");
        JsonArray list = new JsonArray();
        for (JsonObject g : grabs(o)) {
            if (!"0".equals(Store.str(g, "grabStatus"))) continue;
            JsonObject l = srv.store.table("users").get(Store.str(g, "lawyerUid"));
            JsonObject s = new JsonObject();
            s.addProperty("lawyerUid", Store.str(g, "lawyerUid"));
            s.addProperty("lawyerName", name(l));
            s.addProperty("heaklink", Store.str(l, "headlink"));
            for (String k : new String[]{"address", "lawyerOffice", "skillName", "workYear", "age", "description"})
                s.addProperty(k, Store.str(l, k));
            list.add(s);
        }
        JsonObject result = new JsonObject();
        result.addProperty("grabStatus", Store.str(o, "orderStatus"));
        result.addProperty("orderId", Store.str(o, "id"));
        result.add("lawyers", list);
        return result;
    }

    /** The client chooses one of the grabbing lawyers {orderId, lawyerUid}: the order is under way. */
    public Object confirmGraborderOrder(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject o = order(req, "orderId");
        if (!Store.str(user, "id").equals(Store.str(o, "orderUseruid"))) throw new ServerError(NOT_ALLOWED, "无权操作此订单");
        requireStatus(o, "3");
        String lawyer = Store.str(req, "lawyerUid");
        JsonObject chosen = grabOf(o, lawyer);
        if (chosen == null || !"0".equals(Store.str(chosen, "grabStatus"))) throw new ServerError(BAD_STATE, "该律师未抢此单");
        o.addProperty("orderLawyeruid", lawyer);
        setStatus(o, "5");
        for (JsonObject g : grabs(o)) {
            if (!"0".equals(Store.str(g, "grabStatus"))) continue;
            boolean won = g == chosen;
            g.addProperty("grabStatus", won ? "1" : "2");
            String to = Store.str(g, "lawyerUid");
            if (won) markUnread(o, to);
            push(to, PUSH_GRAB_RESULT, pull(o, won ? "2" : "1", won ? "客户选择了您" : "抢单失败，订单已被抢"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("orderId", Store.str(o, "id"));
        result.addProperty("lawyerUid", lawyer);
        return result;
    }

    /** The entrusted lawyer accepts the order {orderId} → OrderPull. */
    public Object lawyerConfirmAccept(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject o = order(req, "orderId");
        requireLawyerOf(o, user);
        requireStatus(o, "2");
        setStatus(o, "5");
        notifyOther(o, Store.str(user, "id"), PUSH_ACCEPTED, "2", "律师已受理");
        return pull(o, "2", "受理成功");
    }

    /** A lawyer gives up his grab {orderId, cancelType}; an order nobody holds is open again. */
    public Object lawyerCancelOrder(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject o = order(req, "orderId");
        String uid = Store.str(user, "id");
        JsonObject g = grabOf(o, uid);
        if (g == null || !"0".equals(Store.str(g, "grabStatus"))) throw new ServerError(NOT_ALLOWED, "您未抢此单");
        requireStatus(o, "3");
        g.addProperty("grabStatus", "-1");
        boolean left = false;
        for (JsonObject other : grabs(o)) left |= "0".equals(Store.str(other, "grabStatus"));
        if (!left) setStatus(o, "1");
        notifyOther(o, uid, PUSH_PAY_APPLIED, "2", "律师放弃了订单");
        return "";
    }

    /** The client cancels {orderId, cancelType}: "1" revokes an order nobody works on, "2" removes it. */
    public Object userCancelOrder(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject o = order(req, "orderId");
        if (!Store.str(user, "id").equals(Store.str(o, "orderUseruid"))) throw new ServerError(NOT_ALLOWED, "无权操作此订单");
        String was = Store.str(o, "orderStatus");
        if ("2".equals(Store.str(req, "cancelType"))) {
            requireStatus(o, "0", "-1", "-2", "-3");
            setStatus(o, "-2");
            return "";
        }
        requireStatus(o, "1", "2", "3", "-3");
        // the award paid when the order was published goes back to the client
        if (!"1".equals(Store.str(o, "paidIsfree")) && money(Store.str(o, "paidAward")).signum() > 0)
            srv.area(WalletOps.class).book(Store.str(user, "id"), money(Store.str(o, "paidAward")).doubleValue(), 0,
                    Store.str(o, "orderSn"), "订单退款", Store.str(o, "id"));
        o.add("cancel", cancelRow(o, user, "1", "用户撤销订单"));
        setStatus(o, "-1");
        for (JsonObject g : grabs(o)) {
            if (!"0".equals(Store.str(g, "grabStatus"))) continue;
            g.addProperty("grabStatus", "2");
            push(Store.str(g, "lawyerUid"), PUSH_GRAB_RESULT, pull(o, "2", "用户撤销了订单"));
        }
        if ("2".equals(was)) notifyOther(o, Store.str(user, "id"), PUSH_ENTRUST_CANCELLED, "2", "用户撤销了委托订单");
        return "";
    }

    // ---- payment ----

    /** The price of the order for the lawyer's payment form: PayMonye. */
    public Object getOrderPaidInfo(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject o = order(req, "orderId");
        requireParty(o, user);
        return payMonye(o);
    }

    /** The payment state for the client: {orderState, orderPaidRes: PayMonye}. */
    public Object getOrderPaid(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject o = order(req, "orderId");
        requireParty(o, user);
        JsonObject result = new JsonObject();
        result.add("orderState", states(o));
        result.add("orderPaidRes", payMonye(o));
        return result;
    }

    /** The lawyer asks for payment {paidOrderid, paidAwardtype, paidApplypaid, paidRemark}: status 10. */
    public Object applyPayment(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject o = order(req, "paidOrderid");
        requireLawyerOf(o, user);
        requireStatus(o, "5", "20");
        BigDecimal price = money(Store.str(o, "paidAward"));
        String asked = Store.str(req, "paidApplypaid");
        BigDecimal applied = asked == null || asked.isEmpty() ? price : money(asked);
        if (applied.signum() < 0 || applied.compareTo(price) > 0) throw new ServerError(BAD_PRICE, "申请金额不能高于订单金额");
        o.addProperty("paidApplypaid", applied.toPlainString());
        o.addProperty("paidAwardtype", Store.str(req, "paidAwardtype"));
        o.addProperty("paidRemark", Store.str(req, "paidRemark"));
        o.addProperty("applyCount", intOf(o, "applyCount", 0) + 1);
        setStatus(o, "10");
        notifyOther(o, Store.str(user, "id"), PUSH_PAY_APPLIED, "2", "律师申请付款");
        return "";
    }

    /** The client pays and rates {orderId, lawyerUid, evaluate*, payPassword}: the applied sum of the award goes to the lawyer's wallet. */
    public Object userConfirmOrder(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        String uid = Store.str(user, "id");
        JsonObject o = order(req, "orderId");
        if (!uid.equals(Store.str(o, "orderUseruid"))) throw new ServerError(NOT_ALLOWED, "无权操作此订单");
        requireStatus(o, "10");
        String lawyer = Store.str(o, "orderLawyeruid");
        BigDecimal award = money(Store.str(o, "paidAward"));
        String applied = Store.str(o, "paidApplypaid");
        BigDecimal sum = applied == null ? award : money(applied);
        boolean free = "1".equals(Store.str(o, "paidIsfree"));
        if (!user.has("payPassword")) throw new ServerError(WalletOps.NO_PASSWORD, "请先设置支付密码");
        if (!Store.str(user, "payPassword").equals(Store.str(req, "payPassword")))
            throw new ServerError(WalletOps.BAD_PASSWORD, "支付密码错误");
        // The client paid the award when the order was published (a free order is paid by the
        // platform): the applied sum goes to the lawyer, the rest back to the client.
        WalletOps wallets = srv.area(WalletOps.class);
        String sn = Store.str(o, "orderSn"), id = Store.str(o, "id");
        wallets.book(lawyer, sum.doubleValue(), 0, sn, "订单收入", id);
        if (!free && award.compareTo(sum) > 0) wallets.book(uid, award.subtract(sum).doubleValue(), 0, sn, "订单退款", id);
        JsonObject e = new JsonObject();
        e.addProperty("id", String.valueOf(srv.store.nextId()));
        e.addProperty("evaluateOrderid", Store.str(o, "id"));
        e.addProperty("evaluateUid", uid);
        for (String k : new String[]{"evaluateLevel", "evaluateEfficiency", "evaluateAttitude", "evaluateLeavemsg"})
            e.addProperty(k, Store.str(req, k));
        o.add("evaluate", e);
        setStatus(o, "0");
        notifyOther(o, uid, PUSH_PAY_DONE, "2", "客户已付款");
        return "";
    }

    /** The client refuses to pay {orderId, cancelType, cancelRemark}: status 20, the lawyer may apply again. */
    public Object userCancelPayment(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject o = order(req, "orderId");
        if (!Store.str(user, "id").equals(Store.str(o, "orderUseruid"))) throw new ServerError(NOT_ALLOWED, "无权操作此订单");
        requireStatus(o, "10");
        o.add("cancel", cancelRow(o, user, Store.str(req, "cancelType"), Store.str(req, "cancelRemark")));
        setStatus(o, "20");
        notifyOther(o, Store.str(user, "id"), PUSH_PAY_DONE, "2", "客户拒绝付款");
        return "";
    }

    // ---- helpers ----

    private JsonObject payMonye(JsonObject o) {
        JsonObject p = new JsonObject();
        p.addProperty("paidIsfree", intOf(o, "paidIsfree", 0));
        p.addProperty("paidAward", Store.str(o, "paidAward"));
        String applied = Store.str(o, "paidApplypaid");
        p.addProperty("paidApplypaid", applied == null ? Store.str(o, "paidAward") : applied);
        p.addProperty("orderSn", Store.str(o, "orderSn"));
        p.addProperty("paidRemark", Store.str(o, "paidRemark"));
        p.addProperty("orderLawyeruid", Store.str(o, "orderLawyeruid"));
        p.addProperty("applyCount", intOf(o, "applyCount", 0));
        return p;
    }

    private JsonObject pull(JsonObject o, String grabStatus, String message) {
        JsonObject p = new JsonObject();
        p.addProperty("orderId", Store.str(o, "id"));
        p.addProperty("orderSn", Store.str(o, "orderSn"));
        p.addProperty("caseEtime", Store.str(o, "caseEtime"));
        p.addProperty("orderUserId", Store.str(o, "orderUseruid"));
        p.addProperty("grabStatus", grabStatus);
        p.addProperty("grabMessage", message);
        return p;
    }

    private JsonObject cancelRow(JsonObject o, JsonObject user, String type, String remark) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(srv.store.nextId()));
        c.addProperty("cancelOrderid", Store.str(o, "id"));
        c.addProperty("cancelUid", Store.str(user, "id"));
        c.addProperty("cancelType", type);
        c.addProperty("cancelTime", String.valueOf(System.currentTimeMillis()));
        c.addProperty("cancelRemark", remark);
        return c;
    }

    private JsonObject order(JsonObject req, String key) throws ServerError {
        String id = Store.str(req, key);
        JsonObject o = id == null ? null : srv.store.table("orders").get(id);
        if (o == null) throw new ServerError(NO_ORDER, "订单不存在");
        return o;
    }

    /** Moves the order to a new status and records when (the first record is its publication). */
    private void setStatus(JsonObject o, String status) {
        if (status.equals(Store.str(o, "orderStatus"))) return;
        if (!o.has("states")) {
            o.add("states", new JsonArray());
            JsonObject first = new JsonObject();
            first.addProperty("orderState", Store.str(o, "orderStatus"));
            String created = Store.str(o, "caseTime");
            first.addProperty("stateTime", created == null ? String.valueOf(System.currentTimeMillis()) : created);
            o.getAsJsonArray("states").add(first);
        }
        o.addProperty("orderStatus", status);
        JsonObject s = new JsonObject();
        s.addProperty("orderState", status);
        s.addProperty("stateTime", String.valueOf(System.currentTimeMillis()));
        o.getAsJsonArray("states").add(s);
    }

    /** The status records, at least the publication. */
    private static JsonArray states(JsonObject o) {
        if (o.has("states")) return o.getAsJsonArray("states");
        JsonArray list = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("orderState", Store.str(o, "orderStatus"));
        String created = Store.str(o, "caseTime");
        first.addProperty("stateTime", created == null ? String.valueOf(System.currentTimeMillis()) : created);
        list.add(first);
        return list;
    }

    private static void requireStatus(JsonObject o, String... allowed) throws ServerError {
        String s = Store.str(o, "orderStatus");
        for (String a : allowed) if (a.equals(s)) return;
        throw new ServerError(BAD_STATE, "订单状态已变更");
    }

    private static boolean isParty(JsonObject o, String uid) {
        return uid.equals(Store.str(o, "orderUseruid")) || uid.equals(Store.str(o, "orderLawyeruid"));
    }

    private static void requireParty(JsonObject o, JsonObject user) throws ServerError {
        if (!isParty(o, Store.str(user, "id"))) throw new ServerError(NOT_ALLOWED, "无权操作此订单");
    }

    private static void requireLawyerOf(JsonObject o, JsonObject user) throws ServerError {
        if (!Store.str(user, "id").equals(Store.str(o, "orderLawyeruid"))) throw new ServerError(NOT_ALLOWED, "无权操作此订单");
    }

    private JsonObject requireCertifiedLawyer(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        if (!isLawyer(user)) throw new ServerError(NOT_ALLOWED, "只有律师可以抢单");
        if (!"2".equals(Store.str(user, "userIscheck")) && !"2".equals(Store.str(user, "authStatus")))
            throw new ServerError(NOT_CERTIFIED, "请先通过律师认证");
        return user;
    }

    private static boolean isLawyer(JsonObject user) {
        return isLawyerType(Store.str(user, "userType"));
    }

    private static boolean isLawyerType(String t) {
        return "2".equals(t) || "3".equals(t);
    }

    private List<JsonObject> grabs(JsonObject o) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : srv.store.table("grabs").values())
            if (Store.str(o, "id").equals(Store.str(g, "orderId"))) list.add(g);
        return list;
    }

    private JsonObject grabOf(JsonObject o, String lawyer) {
        for (JsonObject g : grabs(o)) if (lawyer != null && lawyer.equals(Store.str(g, "lawyerUid"))) return g;
        return null;
    }

    private static boolean matches(JsonObject o, String key) {
        for (String k : new String[]{"caseTitle", "caseDescripe", "orderSn"}) {
            String v = Store.str(o, k);
            if (v != null && v.contains(key)) return true;
        }
        return false;
    }

    private static String name(JsonObject user) {
        if (user == null) return null;
        String n = Store.str(user, "name");
        return n != null ? n : Store.str(user, "userName");
    }

    private static int intOf(JsonObject o, String key, int dflt) {
        try {
            return Integer.parseInt(Store.str(o, key).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private int unread(JsonObject o, String uid) {
        JsonElement e = o.has("unread") ? o.getAsJsonObject("unread").get(uid) : null;
        return e == null ? 0 : e.getAsInt();
    }

    private void markUnread(JsonObject o, String uid) {
        if (uid == null) return;
        if (!o.has("unread")) o.add("unread", new JsonObject());
        o.getAsJsonObject("unread").addProperty(uid, unread(o, uid) + 1);
    }

    /** Marks the order unread for the other party and pushes the news to him. */
    private void notifyOther(JsonObject o, String from, int type, String grabStatus, String message) {
        String to = from.equals(Store.str(o, "orderUseruid")) ? Store.str(o, "orderLawyeruid") : Store.str(o, "orderUseruid");
        markUnread(o, to);
        push(to, type, pull(o, grabStatus, message));
    }

    /** Sends an order push to the user's IM sockets as a message push (2,9) of msg_type type, msg_data the JSON. */
    private void push(String uid, int type, JsonObject content) {
        ImServer im = srv.area(ImServer.class);
        if (uid == null || uid.isEmpty() || im == null) return;
        JsonObject msg = new JsonObject();
        msg.addProperty("from_user_id", 0);
        msg.addProperty("to_session_id", Integer.parseInt(uid));
        msg.addProperty("msg_id", srv.store.nextId());
        msg.addProperty("msg_type", type);
        msg.addProperty("create_time", ImServer.now());
        msg.addProperty("msg_data", content.toString());
        im.push(uid, 2, 9, msg);
    }
}
