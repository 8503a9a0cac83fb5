/*
 * Server replacement: the IM contact side (friends, friend requests, remarks, search, groups and
 * recent-session removal) on the shared store, loaded by ImServer. Tables:
 *   "friends"        key "<uid>_<friendId>" {uid, friendId, remark}: one row per direction
 *   "friendRequests" key "<from>_<to>" {from, to, extra, time, status (-1 open, 0 accepted, 1 refused)}
 *   "groups"         key group id {id, name, avatar, type, creator, created, updated, version,
 *                    dissolved, members [ids], nicks {uid: nick}, shield {uid: 0|1}}
 *   "sessions"       key "<uid>_<type>_<peer>" (recent sessions; a cleared chat drops its row)
 * Requests (service, command) and the pushes they cause to the other party:
 *   (1,60) friend list → push (1,60) {user_list};  (1,59) users by id;  (1,91) find by phone or id
 *   (1,71) friend request → push (1,71) to the target;  (1,72) open requests of the user
 *   (1,73) answer → push (1,87) to the requester and (1,74) to the answering user's sockets
 *   (1,75) delete friend;  (1,77) remark;  (1,88) friend status (no reply)
 *   (2,14) clear a chat / remove a session
 *   (4,35) group list (each group with its group_member_list);  (4,45) create → push (4,36) to the members
 *   (4,47) dissolve (creator) → push (4,44) to the members;  (4,48) quit → push (4,49) to the rest
 *   (4,50) add (1) / remove (2) members → (4,36) to members, (4,44) to the removed
 *   (4,53) shield;  (4,56) group name (chg_type 1, creator) or own nick (chg_type 2) → push (4,55)
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ImContactOps {
    /** friend_status the app reads as "is a friend" (ContactEntity2.getFriendType() >= 3). */
    public static final int FRIEND = 3;
    public static final int SID_BUDDY = 1, SID_MSG = 2, SID_GROUP = 4;
    /** Group error codes. */
    public static final int NO_GROUP = 1, NOT_ALLOWED = 2;

    private final ImServer im;
    private final Store store;

    public ImContactOps(ImServer im) {
        this.im = im;
        this.store = im.srv.store;
        im.on(SID_BUDDY, 60, (s, b) -> {
            JsonObject r = new JsonObject();
            r.add("user_list", friendList(s.uid));
            r.addProperty("latest_update_time", ImServer.now());
            s.push(SID_BUDDY, 60, r);
            return null;
        });
        im.on(SID_BUDDY, 59, (s, b) -> {
            JsonArray list = new JsonArray();
            for (String id : ids(b.get("user_id_list"))) {
                JsonObject u = im.user(id);
                if (u != null) list.add(userFor(s.uid, u));
            }
            return userList(list);
        });
        im.on(SID_BUDDY, 91, (s, b) -> {
            String find = Store.str(b, "find_string");
            JsonArray list = new JsonArray();
            for (JsonObject u : store.table("users").values()) {
                if (find != null && (find.equals(Store.str(u, "phone")) || find.equals(Store.str(u, "id")))) {
                    list.add(userFor(s.uid, u));
                }
            }
            return userList(list);
        });
        im.on(SID_BUDDY, 71, (s, b) -> requestFriend(s.uid, Store.str(b, "to_user_id"), Store.str(b, "extra_info")));
        im.on(SID_BUDDY, 72, (s, b) -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : store.table("friendRequests").values()) {
                if (s.uid.equals(Store.str(r, "to")) && num(r, "status") == -1) {
                    list.add(requestJson(r));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("user_id", Integer.parseInt(s.uid));
            reply.add("addfriend_info_list", list);
            return reply;
        });
        im.on(SID_BUDDY, 73, (s, b) -> {
            answerRequest(s.uid, Store.str(b, "to_user_id"), num(b, "friendres_status_type"));
            return null;
        });
        im.on(SID_BUDDY, 75, (s, b) -> {
            String friend = Store.str(b, "result_code");
            store.table("friends").remove(s.uid + "_" + friend);
            store.table("friends").remove(friend + "_" + s.uid);
            return ImServer.result(0);
        });
        im.on(SID_BUDDY, 77, (s, b) -> {
            JsonObject row = store.table("friends").get(s.uid + "_" + Store.str(b, "friend_id"));
            JsonObject r = new JsonObject();
            if (row == null) {
                r.addProperty("friendres_status_type", 1);
            } else {
                row.addProperty("remark", Store.str(b, "friend_nick"));
                r.addProperty("friendres_status_type", 0);
            }
            return r;
        });
        im.on(SID_BUDDY, 88, (s, b) -> null);
        im.on(SID_MSG, 14, (s, b) -> {
            store.table("sessions").remove(s.uid + "_" + Store.str(b, "session_type") + "_" + Store.str(b, "session_id"));
            return ImServer.result(0);
        });
        im.on(SID_GROUP, 35, (s, b) -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : store.table("groups").values()) {
                if (!g.get("dissolved").getAsBoolean() && members(g).contains(s.uid)) list.add(groupVersion(g, s.uid));
            }
            JsonObject r = new JsonObject();
            r.addProperty("user_id", Integer.parseInt(s.uid));
            r.addProperty("group_create_prermissions", 1);
            r.addProperty("latest_update_time", ImServer.now());
            r.add("group_version_list", list);
            return r;
        });
        im.on(SID_GROUP, 45, (s, b) -> createGroup(s.uid, Store.str(b, "group_name"), Store.str(b, "group_avatar"),
                num(b, "group_type"), ids(b.get("member_id_list"))));
        im.on(SID_GROUP, 50, (s, b) -> changeMembers(s.uid, Store.str(b, "group_id"), num(b, "change_type"),
                ids(b.get("member_id_list"))));
        im.on(SID_GROUP, 47, (s, b) -> dissolve(s.uid, Store.str(b, "group_id")));
        im.on(SID_GROUP, 48, (s, b) -> quit(s.uid, Store.str(b, "group_id")));
        im.on(SID_GROUP, 53, (s, b) -> {
            JsonObject g = group(Store.str(b, "group_id"));
            JsonObject r = new JsonObject();
            r.addProperty("user_id", Integer.parseInt(s.uid));
            r.addProperty("group_id", num(b, "group_id"));
            if (g == null || !members(g).contains(s.uid)) {
                r.addProperty("shield_status", NO_GROUP);
            } else {
                g.getAsJsonObject("shield").addProperty(s.uid, num(b, "shield_status"));
                r.addProperty("shield_status", 0);
            }
            return r;
        });
        im.on(SID_GROUP, 56, (s, b) -> changeNick(s.uid, Store.str(b, "group_id"), num(b, "chg_type"),
                Store.str(b, "chg_nick")));
    }

    // ------------------------------------------------------------------ friends

    boolean isFriend(String uid, String other) {
        return store.table("friends").containsKey(uid + "_" + other);
    }

    /** A user as uid sees it: friend_status FRIEND and uid's remark for friends. */
    JsonObject userFor(String uid, JsonObject u) {
        JsonObject j = im.userJson(u);
        JsonObject row = store.table("friends").get(uid + "_" + Store.str(u, "id"));
        if (row != null) {
            j.addProperty("friend_status", FRIEND);
            String remark = Store.str(row, "remark");
            j.addProperty("friend_remark", remark == null ? "" : remark);
        }
        return j;
    }

    JsonArray friendList(String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject row : store.table("friends").values()) {
            if (uid.equals(Store.str(row, "uid"))) {
                JsonObject u = im.user(Store.str(row, "friendId"));
                if (u != null) list.add(userFor(uid, u));
            }
        }
        return list;
    }

    private static JsonObject userList(JsonArray list) {
        JsonObject r = new JsonObject();
        r.addProperty("latest_update_time", ImServer.now());
        r.add("user_list", list);
        return r;
    }

    private JsonObject requestJson(JsonObject r) {
        JsonObject from = im.user(Store.str(r, "from"));
        JsonObject j = new JsonObject();
        j.addProperty("user_uid", num(r, "from"));
        j.addProperty("user_nickname", from == null ? "" : Store.str(im.userJson(from), "user_nickname"));
        j.addProperty("user_headlink", from == null ? "" : Store.str(im.userJson(from), "user_headlink"));
        j.addProperty("extra_info", Store.str(r, "extra"));
        j.addProperty("oper_time", num(r, "time"));
        return j;
    }

    JsonObject requestFriend(String from, String to, String extra) {
        if (from == null || im.user(to) == null || from.equals(to)) return ImServer.result(ImServer.BAD_INPUT);
        if (isFriend(from, to)) return ImServer.result(ImServer.TAKEN);
        JsonObject r = new JsonObject();
        r.addProperty("from", from);
        r.addProperty("to", to);
        r.addProperty("extra", extra == null ? "" : extra);
        r.addProperty("time", ImServer.now());
        r.addProperty("status", -1);
        store.table("friendRequests").put(from + "_" + to, r);
        im.push(to, SID_BUDDY, 71, requestJson(r));
        return ImServer.result(0);
    }

    /** uid answers the open request of requester: 0 accept (both become friends), else refuse. */
    void answerRequest(String uid, String requester, int answer) {
        JsonObject r = store.table("friendRequests").get(requester + "_" + uid);
        if (r == null || num(r, "status") != -1) return;
        r.addProperty("status", answer == 0 ? 0 : 1);
        if (answer == 0) {
            addFriendRow(uid, requester);
            addFriendRow(requester, uid);
        }
        JsonObject toRequester = new JsonObject();
        toRequester.addProperty("friendres_status_type", answer);
        toRequester.addProperty("from_user_id", Integer.parseInt(uid));
        im.push(requester, SID_BUDDY, 87, toRequester);
        JsonObject toSelf = new JsonObject();
        toSelf.addProperty("friend_id", Integer.parseInt(requester));
        toSelf.addProperty("friendres_status_type", answer);
        im.push(uid, SID_BUDDY, 74, toSelf);
    }

    private void addFriendRow(String uid, String friendId) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("friendId", friendId);
        row.addProperty("remark", "");
        store.table("friends").put(uid + "_" + friendId, row);
    }

    // ------------------------------------------------------------------ groups

    JsonObject group(String id) {
        return id == null ? null : store.table("groups").get(id);
    }

    static Set<String> members(JsonObject g) {
        Set<String> set = new LinkedHashSet<>();
        for (JsonElement e : g.getAsJsonArray("members")) set.add(e.getAsString());
        return set;
    }

    private static void setMembers(JsonObject g, Set<String> members) {
        JsonArray a = new JsonArray();
        for (String m : members) a.add(m);
        g.add("members", a);
        g.addProperty("updated", ImServer.now());
        g.addProperty("version", num(g, "version") + 1);
    }

    /** Group_info of a create / change reply. */
    private JsonObject groupInfo(JsonObject g) {
        JsonObject j = new JsonObject();
        j.addProperty("group_id", num(g, "id"));
        j.addProperty("version", num(g, "version"));
        j.addProperty("group_name", Store.str(g, "name"));
        j.addProperty("group_avatar", Store.str(g, "avatar"));
        j.addProperty("group_type", num(g, "type"));
        j.addProperty("group_delete_prermissions", 0);
        j.addProperty("group_creator_id", num(g, "creator"));
        j.addProperty("userCnt", members(g).size());
        j.addProperty("status", 0);
        j.addProperty("created", num(g, "created"));
        j.addProperty("updated", num(g, "updated"));
        return j;
    }

    /** GroupVersionInfo of the list and of the (4,36) push, with uid's shield state and the members. */
    private JsonObject groupVersion(JsonObject g, String uid) {
        JsonObject j = groupInfo(g);
        j.add("group_member_list", memberList(g, members(g)));
        j.addProperty("group_delete_prermissions", "0");
        JsonElement shield = g.getAsJsonObject("shield").get(uid);
        j.addProperty("shield_status", shield == null ? 0 : shield.getAsInt());
        j.addProperty("latest_update_time", num(g, "updated"));
        return j;
    }

    private JsonObject memberJson(JsonObject g, String uid) {
        JsonObject u = im.user(uid);
        JsonObject wire = u == null ? new JsonObject() : im.userJson(u);
        JsonObject j = new JsonObject();
        j.addProperty("user_id", Integer.parseInt(uid));
        j.addProperty("user_nickname", Store.str(wire, "user_nickname"));
        j.addProperty("user_headlike", Store.str(wire, "user_headlink"));
        JsonElement nick = g.getAsJsonObject("nicks").get(uid);
        j.addProperty("user_group_nickname", nick == null ? "" : nick.getAsString());
        j.addProperty("user_type", u == null ? 0 : num(u, "userType"));
        j.addProperty("status", 0);
        j.addProperty("group_delete_prermissions", uid.equals(Store.str(g, "creator")) ? 1 : 0);
        j.addProperty("created", String.valueOf(num(g, "created")));
        j.addProperty("updated", String.valueOf(num(g, "updated")));
        return j;
    }

    private JsonArray memberList(JsonObject g, Set<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(memberJson(g, id));
        return a;
    }

    private void pushGroup(JsonObject g, Set<String> to, String except) {
        for (String m : to) {
            if (m.equals(except)) continue;
            JsonObject push = new JsonObject();
            push.add("group_info", groupVersion(g, m));
            im.push(m, SID_GROUP, 36, push);
        }
    }

    private void pushRemoved(JsonObject g, Set<String> to, String except) {
        for (String m : to) {
            if (m.equals(except)) continue;
            JsonObject push = new JsonObject();
            push.addProperty("group_id", num(g, "id"));
            im.push(m, SID_GROUP, 44, push);
        }
    }

    JsonObject createGroup(String uid, String name, String avatar, int type, List<String> memberIds) {
        JsonObject r = new JsonObject();
        r.addProperty("user_id", Integer.parseInt(uid));
        Set<String> members = new LinkedHashSet<>();
        members.add(uid);
        for (String m : memberIds) if (im.user(m) != null) members.add(m);
        if (members.size() < 2) {
            r.addProperty("result_code", ImServer.BAD_INPUT);
            return r;
        }
        String id = String.valueOf(store.nextId());
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("name", name == null || name.isEmpty() ? "群聊" : name);
        g.addProperty("avatar", avatar == null ? "" : avatar);
        g.addProperty("type", type);
        g.addProperty("creator", uid);
        g.addProperty("created", ImServer.now());
        g.addProperty("dissolved", false);
        g.add("nicks", new JsonObject());
        g.add("shield", new JsonObject());
        setMembers(g, members);
        store.table("groups").put(id, g);
        r.add("group_info", groupInfo(g));
        r.add("user_info_list", memberList(g, members));
        r.addProperty("prompt_content", "");
        r.addProperty("attach_data", "");
        r.addProperty("result_code", 0);
        pushGroup(g, members, uid);
        return r;
    }

    /** change_type 1 adds (any member may), 2 removes (the creator only, never the creator). */
    JsonObject changeMembers(String uid, String groupId, int changeType, List<String> ids) {
        JsonObject r = new JsonObject();
        r.addProperty("user_id", Integer.parseInt(uid));
        r.addProperty("change_type", changeType);
        JsonObject g = group(groupId);
        Set<String> members = g == null ? null : members(g);
        if (g == null || g.get("dissolved").getAsBoolean() || !members.contains(uid)) {
            r.addProperty("result_code", NO_GROUP);
            return r;
        }
        if (changeType == 2 && !uid.equals(Store.str(g, "creator"))) {
            r.addProperty("result_code", NOT_ALLOWED);
            return r;
        }
        Set<String> changed = new LinkedHashSet<>();
        for (String m : ids) {
            if (changeType == 1 && im.user(m) != null && members.add(m)) changed.add(m);
            if (changeType == 2 && !m.equals(Store.str(g, "creator")) && members.remove(m)) changed.add(m);
        }
        setMembers(g, members);
        r.add("group_info", groupInfo(g));
        r.add("chg_user_info_list", memberList(g, changed));
        r.add("cur_user_info_list", memberList(g, members));
        r.addProperty("user_count", members.size());
        r.addProperty("prompt_content", "");
        r.addProperty("attach_data", "");
        r.addProperty("result_code", 0);
        pushGroup(g, members, uid);
        if (changeType == 2) pushRemoved(g, changed, uid);
        return r;
    }

    JsonObject dissolve(String uid, String groupId) {
        JsonObject g = group(groupId);
        if (g == null || g.get("dissolved").getAsBoolean()) return ImServer.result(NO_GROUP);
        if (!uid.equals(Store.str(g, "creator"))) return ImServer.result(NOT_ALLOWED);
        g.addProperty("dissolved", true);
        pushRemoved(g, members(g), uid);
        return ImServer.result(0);
    }

    JsonObject quit(String uid, String groupId) {
        JsonObject g = group(groupId);
        Set<String> members = g == null ? null : members(g);
        if (g == null || g.get("dissolved").getAsBoolean() || !members.contains(uid)) return ImServer.result(NO_GROUP);
        if (uid.equals(Store.str(g, "creator"))) return ImServer.result(NOT_ALLOWED);
        members.remove(uid);
        setMembers(g, members);
        for (String m : members) {
            JsonObject push = new JsonObject();
            push.addProperty("group_id", num(g, "id"));
            push.addProperty("user_id", Integer.parseInt(uid));
            push.addProperty("prompt_content", "");
            push.add("group_info", groupVersion(g, m));
            im.push(m, SID_GROUP, 49, push);
        }
        return ImServer.result(0);
    }

    /** chg_type 1: the group name (creator only); 2: uid's own nick in the group. */
    JsonObject changeNick(String uid, String groupId, int chgType, String nick) {
        JsonObject g = group(groupId);
        if (g == null || g.get("dissolved").getAsBoolean() || !members(g).contains(uid) || nick == null) {
            return ImServer.result(NO_GROUP);
        }
        if (chgType == 1) {
            if (!uid.equals(Store.str(g, "creator"))) return ImServer.result(NOT_ALLOWED);
            g.addProperty("name", nick);
        } else {
            g.getAsJsonObject("nicks").addProperty(uid, nick);
        }
        g.addProperty("updated", ImServer.now());
        g.addProperty("version", num(g, "version") + 1);
        JsonObject r = ImServer.result(0);
        r.addProperty("group_id", num(g, "id"));
        r.addProperty("user_id", Integer.parseInt(uid));
        r.addProperty("chg_type", chgType);
        r.addProperty("chg_nick", nick);
        r.addProperty("prompt_content", "");
        for (String m : members(g)) {
            if (m.equals(uid)) continue;
            JsonObject push = r.deepCopy();
            push.add("group_info", groupVersion(g, m));
            im.push(m, SID_GROUP, 55, push);
        }
        return r;
    }

    // ------------------------------------------------------------------ helpers

    static int num(JsonObject o, String key) {
        String v = Store.str(o, key);
        try {
            return v == null ? 0 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> ids(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) list.add(x.getAsString());
        }
        return list;
    }
}
