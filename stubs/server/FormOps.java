/*
 * Server replacement (stand-in for the Fabao business backend): the order-form operations. Saving an
 * order: a free one uses one of the user's free orders of its type, a paid one through saveOrder is
 * paid from the wallet at once, one through saveInterimOrder waits unpaid (paidState 0) for the pay
 * screen (WalletOps.payment settles it). The price rules of each order type (lowest award, worth of a
 * free order, per region where one is set), the free quota left, the sub-types of a case category,
 * and a user's lawyer certification state.
 * Tables: orders (rows as OrderForm names its fields, plus id, orderSn, orderUseruid, orderStatus 1,
 * paidState, caseTime), skills (price rows "type" or "type@regionId"), skillChildren, freeQuota (free
 * orders per type), freeUsed (by "uid@type"), wallets (through WalletOps).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

public class FormOps {
    public static final int NO_FREE_ORDER = 1401;
    public static final int LOW_AWARD = 1402;
    public static final int BAD_FORM = 1403;
    public static final int NO_MONEY = 1404;

    private final FabaoServer srv;

    public FormOps(FabaoServer srv) {
        this.srv = srv;
        // order types: 1 legal advice, 2 lawsuit, 3 lawyer attendance, 4 document writing
        price("1", 10, 20);
        price("2", 500, 100);
        price("3", 200, 0);
        price("4", 50, 30);
        price("3@110100", 300, 0);
        quota("1", 3);
        quota("2", 1);
        quota("3", 0);
        quota("4", 1);
        children("2", "离婚", "抚养", "继承");
        children("3", "买卖", "租赁", "借款");
        children("6", "工资", "工伤", "社保");
        children("7", "赔偿", "责任认定");
        children("13", "买卖", "物业", "拆迁");
        children("14", "欠款", "担保");
    }

    /** Sets the lowest award and the free-order worth (yuan) of an order type ("type" or "type@regionId"). */
    public void price(String key, int lowest, int freeWorth) {
        JsonObject row = new JsonObject();
        row.addProperty("id", key);
        row.addProperty("skillpriceLimit", lowest);
        row.addProperty("skillpriceReward", freeWorth);
        srv.store.table("skills").put(key, row);
    }

    /** Sets how many free orders of a type each user has. */
    public void quota(String type, int count) {
        JsonObject row = new JsonObject();
        row.addProperty("id", type);
        row.addProperty("count", count);
        srv.store.table("freeQuota").put(type, row);
    }

    private void children(String skillId, String... names) {
        for (int i = 0; i < names.length; i++) {
            JsonObject row = new JsonObject();
            String id = skillId + "0" + (i + 1);
            row.addProperty("id", id);
            row.addProperty("parentId", skillId);
            row.addProperty("skillId", id);
            row.addProperty("childrenText", names[i]);
            row.addProperty("childrenSort", String.valueOf(i + 1));
            srv.store.table("skillChildren").put(id, row);
        }
    }

    // ---- saving ----

    /** Publishes an order, free (paidIsfree "1", from the quota) or paid from the wallet: {orderId, orderSn}. */
    public Object saveOrder(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        String uid = Store.str(user, "id");
        JsonObject order = orderRow(req, uid);
        if ("1".equals(Store.str(order, "paidIsfree"))) {
            String type = Store.str(order, "caseType");
            synchronized (srv.store.table("freeUsed")) {
                if (freeLeft(uid, type) <= 0) throw new ServerError(NO_FREE_ORDER, "免费发布次数已用完");
                JsonObject used = srv.store.table("freeUsed").computeIfAbsent(uid + "@" + type, k -> new JsonObject());
                used.addProperty("id", uid + "@" + type);
                used.addProperty("count", intOf(used, "count") + 1);
            }
            order.addProperty("paidAward", String.valueOf(prices(type, order).get("skillpriceReward").getAsInt()));
        } else {
            checkAward(order);
            double award = Double.parseDouble(Store.str(order, "paidAward"));
            WalletOps wallets = srv.area(WalletOps.class);
            JsonObject wallet = wallets.wallet(uid);
            synchronized (wallet) {
                if (WalletOps.num(wallet, "walletCash") < award) throw new ServerError(NO_MONEY, "余额不足，请先充值");
                wallets.book(uid, -award, 1, Store.str(order, "orderSn"), "支付订单", Store.str(order, "id"));
            }
        }
        order.addProperty("paidState", "1");
        srv.store.table("orders").put(Store.str(order, "id"), order);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", Store.str(order, "id"));
        result.addProperty("orderSn", Store.str(order, "orderSn"));
        return result;
    }

    /** A paid order waits unpaid for the pay screen: {orderSn, walletCash, skillName}. */
    public Object saveInterimOrder(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        String uid = Store.str(user, "id");
        JsonObject order = orderRow(req, uid);
        order.addProperty("paidIsfree", "0");
        checkAward(order);
        order.addProperty("paidState", "0");
        srv.store.table("orders").put(Store.str(order, "id"), order);
        JsonObject result = new JsonObject();
        result.addProperty("orderSn", Store.str(order, "orderSn"));
        result.addProperty("walletCash", walletCash(uid));
        result.addProperty("skillName", typeName(Store.str(order, "caseType")));
        return result;
    }

    private JsonObject orderRow(JsonObject req, String uid) throws ServerError {
        String type = Store.str(req, "caseType");
        String text = Store.str(req, "caseDescripe");
        if (type == null || !srv.store.table("skills").containsKey(type)) throw new ServerError(BAD_FORM, "订单类型错误");
        if (text == null || text.trim().isEmpty()) throw new ServerError(BAD_FORM, "请输入问题简述");
        JsonObject order = req.deepCopy();
        order.remove("userToken");
        order.remove("userUid");
        order.remove("imglist");
        long id = srv.store.nextId();
        order.addProperty("id", String.valueOf(id));
        order.addProperty("orderSn", "FB" + System.currentTimeMillis() + id);
        order.addProperty("orderUseruid", uid);
        boolean entrusted = "10001".equals(Store.str(req, "caseStyle"));
        order.addProperty("orderLawyeruid", entrusted ? Store.str(req, "lawyerUid") : "");
        // An order entrusted to one lawyer waits for that lawyer's acceptance (2); others for grabs (1).
        order.addProperty("orderStatus", entrusted ? "2" : "1");
        order.addProperty("caseTime", System.currentTimeMillis());
        return order;
    }

    private void checkAward(JsonObject order) throws ServerError {
        int lowest = prices(Store.str(order, "caseType"), order).get("skillpriceLimit").getAsInt();
        BigDecimal award;
        try {
            award = new BigDecimal(Store.str(order, "paidAward"));
        } catch (RuntimeException e) {
            throw new ServerError(LOW_AWARD, "请输入悬赏金额");
        }
        if (award.compareTo(BigDecimal.valueOf(lowest)) < 0) throw new ServerError(LOW_AWARD, "悬赏金额不能低于" + lowest + "元");
    }

    // ---- prices and quotas ----

    /** Price rules for a logged-in user: {skillpriceLimit, skillpriceReward, walletCash}. */
    public Object getFreeMoney(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        JsonObject result = money(req);
        result.addProperty("walletCash", walletCash(Store.str(user, "id")));
        return result;
    }

    /** Price rules without a user: {skillpriceLimit, skillpriceReward}. */
    public Object getLowerValue(JsonObject req) throws ServerError {
        return money(req);
    }

    private JsonObject money(JsonObject req) throws ServerError {
        String type = Store.str(req, "caseType");
        if (type == null || !srv.store.table("skills").containsKey(type)) throw new ServerError(BAD_FORM, "订单类型错误");
        JsonObject p = prices(type, req);
        JsonObject result = new JsonObject();
        result.addProperty("skillpriceLimit", p.get("skillpriceLimit").getAsString());
        result.addProperty("skillpriceReward", p.get("skillpriceReward").getAsString());
        return result;
    }

    /** Free orders left of orderType: {orderType, freeRemainder, maxFreeWorth, walletCash}. */
    public Object getFreeMakeOrder(JsonObject req) throws ServerError {
        JsonObject user = srv.store.requireUser(req);
        String uid = Store.str(user, "id");
        String type = Store.str(req, "orderType");
        if (type == null || !srv.store.table("skills").containsKey(type)) throw new ServerError(BAD_FORM, "订单类型错误");
        JsonObject result = new JsonObject();
        result.addProperty("orderType", type);
        result.addProperty("freeRemainder", freeLeft(uid, type));
        result.addProperty("maxFreeWorth", prices(type, req).get("skillpriceReward").getAsInt());
        result.addProperty("walletCash", walletCash(uid));
        return result;
    }

    private JsonObject prices(String type, JsonObject req) {
        Map<String, JsonObject> skills = srv.store.table("skills");
        String region = Store.str(req, "regionId");
        if (region == null || region.isEmpty()) region = Store.str(req, "city");
        JsonObject p = region == null ? null : skills.get(type + "@" + region);
        return p != null ? p : skills.get(type);
    }

    private int freeLeft(String uid, String type) {
        JsonObject quota = srv.store.table("freeQuota").get(type);
        JsonObject used = srv.store.table("freeUsed").get(uid + "@" + type);
        return Math.max(0, intOf(quota, "count") - intOf(used, "count"));
    }

    private String walletCash(String uid) {
        return WalletOps.money(WalletOps.num(srv.area(WalletOps.class).wallet(uid), "walletCash"));
    }

    private static String typeName(String type) {
        switch (type) {
            case "1": return "法律咨询";
            case "2": return "打官司";
            case "3": return "律师出勤";
            default: return "文书代写";
        }
    }

    // ---- categories, certification ----

    /** The sub-types of a case category: {types:[{skillId, childrenText, childrenSort}]}. */
    public Object getSkillChildrenList(JsonObject req) throws ServerError {
        String parent = Store.str(req, "skillId");
        JsonArray types = new JsonArray();
        for (JsonObject row : srv.store.table("skillChildren").values()) {
            if (parent != null && parent.equals(Store.str(row, "parentId"))) {
                JsonObject t = new JsonObject();
                t.addProperty("skillId", Store.str(row, "skillId"));
                t.addProperty("childrenText", Store.str(row, "childrenText"));
                t.addProperty("childrenSort", Store.str(row, "childrenSort"));
                types.add(t);
            }
        }
        JsonObject result = new JsonObject();
        result.add("types", types);
        return result;
    }

    /** The lawyer certification state of guestUid: {mine} (0 none, 1 under review, 2 certified, 3 refused). */
    public Object isCheck(JsonObject req) throws ServerError {
        srv.store.requireUser(req);
        JsonObject guest = srv.store.table("users").get(Store.str(req, "guestUid"));
        if (guest == null) throw new ServerError(BAD_FORM, "用户不存在");
        JsonObject result = new JsonObject();
        result.addProperty("mine", intOf(guest, "userIscheck"));
        return result;
    }

    private static int intOf(JsonObject o, String key) {
        String v = Store.str(o, key);
        try {
            return v == null || v.isEmpty() ? 0 : new BigDecimal(v).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
