/*
 * Server replacement (stand-in for the Fabao business backend): the "me" side of a user. Profile
 * (userInfo and its updates, avatar), password and phone changes, lawyer authentication, industry
 * and company configuration, lawyer evaluations, favourites (the news host's ListCollect and
 * cancelCollect pages), the ads (queryAdvertisement, each ad's page ads/ID), invitees, suggestions. Users are the rows of table("users") shared with
 * the IM side.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeOps {
    public static final int BAD_INPUT = 2101, BAD_PASSWORD = 2102, NOT_FOUND = 2104, TAKEN = 2105;
    /** Lawyer authentication states (users.userIscheck): none, under review, passed, refused (isCheck is FormOps'). */
    public static final int CHECK_NONE = 0, CHECK_REVIEW = 1, CHECK_PASSED = 2, CHECK_REFUSED = 3;
    static final String[] CHECK_FIELDS = {"lawyerRealName", "lawyerCertLink", "lawyerSkill", "lawyerWorktime",
            "lawyerOfficeAddprovince", "lawyerOfficeAddcity", "lawyerOffice", "lawyerOfficePhone", "lawyerOfficeAdd",
            "lawyerBankcode", "lawyerBankname", "lawyerCertcode", "lawyerBirthday"};

    private final FabaoServer srv;

    public MeOps(FabaoServer srv) {
        this.srv = srv;
        String[] industries = {"金融", "互联网", "制造业", "房地产", "教育", "医疗", "其他"};
        for (int i = 0; i < industries.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("industryName", industries[i]);
            srv.store.table("industries").put(String.valueOf(i + 1), row);
        }
        srv.http().createContext("/newsapi/mobileNewsApi/ListCollect.jhtml", this::listCollect);
        srv.http().createContext("/newsapi/mobileNewsApi/cancelCollect.jhtml", this::cancelCollect);
        srv.http().createContext("/newsapi/mobileNewsApi/queryAdvertisement.jhtml", this::ads);
        srv.http().createContext("/ads/", this::adPage);
        // the VIP screen's ad (place 11): no picture, its page tells of the VIP services
        JsonObject ad = new JsonObject();
        ad.addProperty("paras", "11");
        ad.addProperty("image_url", "");
        ad.addProperty("image_link", srv.baseUrl() + "ads/1");
        ad.addProperty("title", "法宝会员");
        ad.addProperty("txt", "会员每月可免费法律咨询、文书代写、诉讼仲裁和律师出勤。");
        srv.store.table("ads").put("1", ad);
    }

    static String s(JsonObject o, String key, String dflt) {
        String v = Store.str(o, key);
        return v == null ? dflt : v;
    }

    static int userType(JsonObject user) {
        return WalletOps.integer(user, user.has("userType") ? "userType" : "role", 0);
    }

    JsonObject user(String id) throws ServerError {
        JsonObject u = id == null ? null : srv.store.table("users").get(id);
        if (u == null) throw new ServerError(NOT_FOUND, "用户不存在");
        return u;
    }

    // ---- profile ----

    /** {guestUid} → {userInfo:{...}}: the user fields and, for lawyers, the lawyer fields. */
    public Object userInfo(JsonObject req) throws ServerError {
        JsonObject me = srv.store.requireUser(req);
        String guest = Store.str(req, "guestUid");
        JsonObject u = guest == null || guest.isEmpty() || "0".equals(guest) ? me : user(guest);
        JsonObject info = new JsonObject();
        String name = s(u, "name", "");
        info.addProperty("userName", name);
        info.addProperty("nickName", s(u, "nickName", name));
        info.addProperty("sex", WalletOps.integer(u, "sex", 0));
        info.addProperty("userSex", WalletOps.integer(u, "sex", 0));
        info.addProperty("userHeadlink", s(u, "headlink", ""));
        info.addProperty("companyHeadlink", s(u, "headlink", ""));
        info.addProperty("userProvince", s(u, "province", ""));
        info.addProperty("userCity", s(u, "city", ""));
        info.addProperty("userDescription", s(u, "description", ""));
        info.addProperty("userEmail", s(u, "email", ""));
        info.addProperty("userPhone", s(u, "phone", ""));
        info.addProperty("companyIndustry", s(u, "industry", ""));
        info.addProperty("updateTime", u.has("updateTime") ? u.get("updateTime").getAsLong() : 0L);
        info.addProperty("userType", userType(u));
        info.addProperty("userIscheck", WalletOps.integer(u, "userIscheck", CHECK_NONE));
        info.addProperty("isCheck", WalletOps.integer(u, "userIscheck", CHECK_NONE));
        boolean vip = u.has("vipEnd") && u.get("vipEnd").getAsLong() > System.currentTimeMillis();
        info.addProperty("userIsvip", vip ? 1 : 0);
        JsonObject check = u.has("check") ? u.getAsJsonObject("check") : new JsonObject();
        info.addProperty("lawyerName", s(check, "lawyerRealName", name));
        info.addProperty("lawyerProvince", s(check, "lawyerOfficeAddprovince", ""));
        info.addProperty("lawyerCity", s(check, "lawyerOfficeAddcity", ""));
        info.addProperty("lawyerArea", s(check, "lawyerOfficeAdd", ""));
        info.addProperty("lawyerWorktime", WalletOps.num(check, "lawyerWorktime") > 0 ? (long) WalletOps.num(check, "lawyerWorktime") : 0L);
        info.addProperty("lawyerHeadLink", s(u, "headlink", ""));
        info.addProperty("lawyerCert", s(check, "lawyerCertcode", ""));
        info.addProperty("lawyerDes", s(u, "description", ""));
        info.addProperty("lawyerOffice", s(check, "lawyerOffice", s(u, "lawyerOffice", "")));
        JsonArray skills = new JsonArray();
        for (String k : s(check, "lawyerSkill", "").replaceAll("[\\[\\]\"]", "").split(",")) if (!k.isEmpty()) skills.add(k);
        info.add("lawyerSkill", skills);
        info.add("evaluate", evaluateSummary(Store.str(u, "id")));
        JsonObject result = new JsonObject();
        result.add("userInfo", info);
        return result;
    }

    JsonObject evaluateSummary(String lawyer) {
        double score = 0, att = 0, level = 0, eff = 0;
        int n = 0;
        for (JsonObject e : srv.store.table("evaluations").values()) {
            if (!lawyer.equals(Store.str(e, "lawyerUid"))) continue;
            n++;
            level += WalletOps.num(e, "evaluateLevel");
            att += WalletOps.num(e, "evaluateAttitude");
            eff += WalletOps.num(e, "evaluateEfficiency");
        }
        if (n > 0) score = (level + att + eff) / (3 * n);
        JsonObject o = new JsonObject();
        o.addProperty("totleScore", n == 0 ? 0 : score);
        o.addProperty("totleAdditude", n == 0 ? 0 : att / n);
        o.addProperty("totleLevel", n == 0 ? 0 : level / n);
        o.addProperty("totleEfficiency", n == 0 ? 0 : eff / n);
        return o;
    }

    /** {guestUid, startIndex, pageSize} → {lawyerEvaluate:[{createTime, nickName, context, score}]}. */
    public Object getLawyerEvaluate(JsonObject req) throws ServerError {
        srv.store.requireUser(req);
        String lawyer = Store.str(req, "guestUid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : srv.store.table("evaluations").values()) {
            if (!String.valueOf(lawyer).equals(Store.str(e, "lawyerUid"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("createTime", e.has("createTime") ? e.get("createTime").getAsLong() : 0L);
            JsonObject from = srv.store.table("users").get(s(e, "userUid", ""));
            r.addProperty("nickName", from == null ? "" : s(from, "name", ""));
            r.addProperty("context", s(e, "evaluateLeavemsg", ""));
            r.addProperty("score", (WalletOps.num(e, "evaluateLevel") + WalletOps.num(e, "evaluateAttitude")
                    + WalletOps.num(e, "evaluateEfficiency")) / 3);
            rows.add(0, r);
        }
        JsonObject result = new JsonObject();
        result.add("lawyerEvaluate", WalletOps.page(rows, req));
        return result;
    }

    /**
     * Updates the sent profile fields: userName/nickName (not empty), userDescription, sex,
     * userEmail, userProvince, userCity, companyIndustry, userHeadlink.
     */
    public Object updateUserInfo(JsonObject req) throws ServerError {
        JsonObject u = srv.store.requireUser(req);
        String[][] map = {{"userName", "name"}, {"nickName", "nickName"}, {"userDescription", "description"},
                {"sex", "sex"}, {"userEmail", "email"}, {"userProvince", "province"}, {"userCity", "city"},
                {"companyIndustry", "industry"}, {"userHeadlink", "headlink"}};
        for (String key : new String[]{"userName", "nickName"}) {
            if (req.has(key) && s(req, key, "").trim().isEmpty()) throw new ServerError(BAD_INPUT, "昵称不能为空");
        }
        String email = Store.str(req, "userEmail");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new ServerError(BAD_INPUT, "邮箱格式错误");
        for (String[] m : map) {
            if (req.has(m[0])) u.addProperty(m[1], s(req, m[0], "").trim());
        }
        if (req.has("userName")) u.addProperty("nickName", s(req, "userName", "").trim());
        long time = System.currentTimeMillis();
        u.addProperty("updateTime", time);
        JsonObject result = new JsonObject();
        result.addProperty("updateTime", time);
        result.addProperty("userHeadlink", s(u, "headlink", ""));
        return result;
    }

    /** Whether sent (encoded by the app as at login, or plain) is the user's login password. */
    static boolean loginPassword(JsonObject user, String sent) {
        String stored = Store.str(user, "password");
        return stored != null && sent != null && (stored.equals(sent) || stored.equals(ImCodec.decode(sent)));
    }

    /** {oldPassword, newPassword}: the login password, encoded as at login; it is kept plain. */
    public Object updatePassword(JsonObject req) throws ServerError {
        JsonObject u = srv.store.requireUser(req);
        if (!loginPassword(u, Store.str(req, "oldPassword"))) throw new ServerError(BAD_PASSWORD, "原密码错误");
        String pwd = ImCodec.decode(Store.str(req, "newPassword"));
        if (pwd == null || pwd.length() < 6) throw new ServerError(BAD_INPUT, "新密码至少6位");
        u.addProperty("password", pwd);
        return "";
    }

    /** {phone, password}: the login password confirms the change; the phone must be free. */
    public Object changePhone(JsonObject req) throws ServerError {
        JsonObject u = srv.store.requireUser(req);
        String phone = Store.str(req, "phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new ServerError(BAD_INPUT, "手机号格式错误");
        if (!loginPassword(u, Store.str(req, "password"))) throw new ServerError(BAD_PASSWORD, "密码错误");
        for (JsonObject other : srv.store.table("users").values()) {
            if (other != u && phone.equals(Store.str(other, "phone"))) throw new ServerError(TAKEN, "该手机号已被使用");
        }
        u.addProperty("phone", phone);
        return "";
    }

    // ---- lawyer authentication ----

    /** The lawyer's submitted authentication → {check:{...}, userIscheck}. */
    public Object getLawyerCheck(JsonObject req) throws ServerError {
        JsonObject u = srv.store.requireUser(req);
        JsonObject result = new JsonObject();
        result.add("check", u.has("check") ? u.getAsJsonObject("check") : new JsonObject());
        result.addProperty("userIscheck", WalletOps.integer(u, "userIscheck", CHECK_NONE));
        return result;
    }

    /** Stores the lawyer's certificate and details and puts them under review → {userIscheck}. */
    public Object submitLawyerCheck(JsonObject req) throws ServerError {
        JsonObject u = srv.store.requireUser(req);
        if (userType(u) < 2) throw new ServerError(BAD_INPUT, "仅律师需要认证");
        if (WalletOps.integer(u, "userIscheck", CHECK_NONE) == CHECK_PASSED) throw new ServerError(BAD_INPUT, "已通过认证");
        for (String k : new String[]{"lawyerRealName", "lawyerCertLink", "lawyerCertcode", "lawyerOffice"}) {
            if (s(req, k, "").isEmpty()) throw new ServerError(BAD_INPUT, "认证信息不完整");
        }
        JsonObject check = new JsonObject();
        for (String k : CHECK_FIELDS) {
            JsonElement v = req.get(k);
            check.addProperty(k, v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        u.add("check", check);
        u.addProperty("userIscheck", CHECK_REVIEW);
        JsonObject result = new JsonObject();
        result.addProperty("userIscheck", CHECK_REVIEW);
        return result;
    }

    // ---- configuration ----

    /** → {industryConfig:[{industryName}]}. */
    public Object getIndustryConfigure(JsonObject req) throws ServerError {
        srv.store.requireUser(req);
        JsonArray list = new JsonArray();
        for (JsonObject r : srv.store.table("industries").values()) list.add(r);
        JsonObject result = new JsonObject();
        result.add("industryConfig", list);
        return result;
    }

    /** → {config:{companyName, receiverName, receiverTel, companyAddress}} (where invoices go). */
    public Object getCompamyConfig(JsonObject req) throws ServerError {
        srv.store.requireUser(req);
        JsonObject result = new JsonObject();
        result.add("config", srv.area(WalletOps.class).companyConfig());
        return result;
    }

    // ---- invitees, suggestions ----

    /** {startIndex, pageSize} → {inviteeInfo:{intvitee:[...], inviteeCount, inviteeLink, inviteeCash}}. */
    public Object inviteeInfo(JsonObject req) throws ServerError {
        JsonObject me = srv.store.requireUser(req);
        String id = Store.str(me, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : srv.store.table("users").values()) {
            if (!id.equals(Store.str(u, "invitedBy"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("inviteePhone", s(u, "phone", ""));
            r.addProperty("inviteeInvitee", s(u, "name", ""));
            r.addProperty("inviteeTime", s(u, "createTime", ""));
            rows.add(r);
        }
        JsonObject info = new JsonObject();
        info.add("intvitee", WalletOps.page(rows, req));
        info.addProperty("inviteeCount", rows.size());
        info.addProperty("inviteeLink", srv.baseUrl() + "reg/invite?code=" + id);
        info.addProperty("inviteeCash", WalletOps.money(rows.size() * 5.0));
        JsonObject result = new JsonObject();
        result.add("inviteeInfo", info);
        return result;
    }

    /** {content, contact} → stored for the service team. */
    public Object saveSuggestion(JsonObject req) throws ServerError {
        JsonObject me = srv.store.requireUser(req);
        String content = s(req, "content", "").trim();
        if (content.isEmpty()) throw new ServerError(BAD_INPUT, "请填写内容");
        JsonObject row = new JsonObject();
        String id = String.valueOf(srv.store.nextId());
        row.addProperty("id", id);
        row.addProperty("uid", Store.str(me, "id"));
        row.addProperty("content", content);
        row.addProperty("contact", s(req, "contact", ""));
        row.addProperty("time", WalletOps.now());
        srv.store.table("suggestions").put(id, row);
        return "";
    }

    // ---- favourites (news host) ----

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return p;
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    /** ?page=P&rows=N&userAccount=ID → {total, list:[{title, channel_name, release_date, type_img, url, content_id}]}. */
    private void listCollect(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex);
        String account = p.getOrDefault("userAccount", "");
        int page = Math.max(1, parse(p.get("page"), 1));
        int rows = Math.max(1, parse(p.get("rows"), 10));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : srv.store.table("favorites").values()) if (account.equals(Store.str(f, "userAccount"))) mine.add(f);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * rows; i < mine.size() && list.size() < rows; i++) list.add(mine.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("total", mine.size());
        out.add("list", list);
        reply(ex, out.toString());
    }

    /** ?userAccount=ID&content_id=C → true when that favourite was there and is now gone. */
    private void cancelCollect(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex);
        String account = p.getOrDefault("userAccount", ""), content = p.getOrDefault("content_id", "");
        boolean removed = false;
        for (Map.Entry<String, JsonObject> e : srv.store.table("favorites").entrySet()) {
            if (account.equals(Store.str(e.getValue(), "userAccount")) && content.equals(Store.str(e.getValue(), "content_id"))) {
                removed = srv.store.table("favorites").remove(e.getKey()) != null;
            }
        }
        reply(ex, String.valueOf(removed));
    }

    /** ?paras=P → {Advertisement:[{image_url, image_link}]}: the ads stored for that place. */
    private void ads(HttpExchange ex) throws IOException {
        String place = query(ex).getOrDefault("paras", "");
        JsonArray list = new JsonArray();
        for (JsonObject a : srv.store.table("ads").values()) if (place.equals(Store.str(a, "paras"))) list.add(a);
        JsonObject out = new JsonObject();
        out.add("Advertisement", list);
        reply(ex, out.toString());
    }

    private void adPage(HttpExchange ex) throws IOException {
        JsonObject ad = srv.store.table("ads").get(ex.getRequestURI().getPath().substring("/ads/".length()));
        byte[] out = (ad == null ? "no such ad" : "<html><body><h1>" + FabaoServer.escape(Store.str(ad, "title"))
                + "</h1><p>" + FabaoServer.escape(Store.str(ad, "txt")) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        ex.sendResponseHeaders(ad == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    private static void reply(HttpExchange ex, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
