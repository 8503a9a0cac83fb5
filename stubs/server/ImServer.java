/*
 * Server replacement: the IM server (stand-in for the message server the app's IMSocketManager
 * talks to). A socket listener on 127.0.0.1 (port from the setting ImServer.port, 0 = a free one)
 * and, on the HTTP side, the server-address URL (/msg_server) that hands out the socket address.
 *
 * Frame (both ways): u32 total length (header included), u16 version 1, u16 flags 0, u16 service
 * id, u16 command id, u16 sequence number, u16 reserved, then the body as UTF-8 JSON. A reply keeps
 * the service id, command id and sequence number of its request; a push has sequence number 0.
 *
 * Users and tokens are shared with the SOAP side: users are the rows of store.table("users")
 * {id, phone, password, name, userType, role, ...}; the login issues the token with
 * store.login(id), which the app's SOAP calls then carry as userToken.
 *
 * Handled here: (0,0) login {user_name, password (encoded, see ImCodec)} → {result_code 0 | 6,
 * result_string, server_time, user_token, user_info}; a login of a user already logged in on
 * another socket pushes (0,4) {user_id} to that socket (kick-out), ends its token and closes it.
 * (0,2) logout; (0,5) device token; (5,94) heartbeat → {}; (2,19) server time → {server_time}.
 * SOAP operation registerUser {phone, password, name?, userType} → {userUid}: the register form.
 * Users 101-103 (ImUsers) exist from the start.
 *
 * API for the other IM areas (ImContactOps, ChatOps; each has a public constructor (ImServer)
 * and is loaded by reflection when present):
 *   on(serviceId, commandId, handler)      register the handler of a request (ImHandler: the
 *                                          returned JsonObject is the reply, null = none);
 *                                          s.uid in the handler is the logged-in user (null before login)
 *   handler(serviceId, commandId)          the handler registered, or null
 *   push(userId, serviceId, commandId, json)  push to every socket of that user; false if none
 *   online(userId), sessions(userId)       who is connected
 *   userJson(userRow)                      a user in the wire form {user_uid, user_nickname, ...}
 *   user(userId)                           the row of table "users"
 *   srv                                    the FabaoServer (store, http)
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImServer implements AutoCloseable {
    /** Port of the IM socket (0 = a free port). */
    public static int port = Integer.getInteger("fabao.imPort", 0);

    public static final int WRONG_LOGIN = 6;
    public static final int BAD_INPUT = 1;
    public static final int TAKEN = 2;

    public final FabaoServer srv;
    private final ServerSocket server;
    private final Map<Long, ImHandler> handlers = new ConcurrentHashMap<>();
    private final List<ImSession> sessions = new CopyOnWriteArrayList<>();
    private final Map<String, Object> areas = new ConcurrentHashMap<>();

    public ImServer(FabaoServer srv) throws IOException {
        this.srv = srv;
        loadUsers();
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        on(0, 0, this::login);
        on(0, 2, this::logout);
        on(0, 5, (s, b) -> {
            JsonObject u = user(s.uid);
            if (u != null) u.addProperty("deviceToken", Store.str(b, "device_token"));
            return result(0);
        });
        on(5, 94, (s, b) -> new JsonObject());
        on(2, 19, (s, b) -> {
            JsonObject r = new JsonObject();
            r.addProperty("server_time", now());
            return r;
        });
        srv.http().createContext("/msg_server", this::serverAddress);
        for (String name : new String[]{"server.ImContactOps", "server.ChatOps"}) {
            try {
                Class<?> c = Class.forName(name);
                areas.put(name, c.getConstructor(ImServer.class).newInstance(this));
            } catch (ClassNotFoundException e) {
                // area not written
            } catch (NoSuchMethodException e) {
                // an area without an (ImServer) constructor registers nothing here
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("IM area " + name, e);
            }
        }
        Thread t = new Thread(this::accept, "im-server");
        t.setDaemon(true);
        t.start();
    }

    /** The area object loaded by name (for example "server.ChatOps"), or null. */
    public Object area(String name) {
        return areas.get(name);
    }

    public int port() {
        return server.getLocalPort();
    }

    public void on(int serviceId, int commandId, ImHandler h) {
        handlers.put(((long) serviceId << 16) | commandId, h);
    }

    /** The handler registered for (serviceId, commandId), or null. */
    public ImHandler handler(int serviceId, int commandId) {
        return handlers.get(((long) serviceId << 16) | commandId);
    }

    public boolean push(String userId, int serviceId, int commandId, JsonObject json) {
        boolean sent = false;
        for (ImSession s : sessions(userId)) {
            s.push(serviceId, commandId, json);
            sent = true;
        }
        return sent;
    }

    public List<ImSession> sessions(String userId) {
        List<ImSession> list = new ArrayList<>();
        for (ImSession s : sessions) {
            if (userId != null && userId.equals(s.uid) && s.isOpen()) list.add(s);
        }
        return list;
    }

    public boolean online(String userId) {
        return !sessions(userId).isEmpty();
    }

    public JsonObject user(String userId) {
        return userId == null ? null : srv.store.table("users").get(userId);
    }

    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static JsonObject result(int code) {
        JsonObject r = new JsonObject();
        r.addProperty("result_code", code);
        return r;
    }

    private static int num(JsonObject o, String key, int def) {
        String v = Store.str(o, key);
        try {
            return v == null ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A user row in the form the app reads (ProtoBeanConverter.parseUserEntity). */
    public JsonObject userJson(JsonObject u) {
        JsonObject j = new JsonObject();
        j.addProperty("user_uid", num(u, "id", 0));
        String name = Store.str(u, "name");
        j.addProperty("user_nickname", name == null ? Store.str(u, "phone") : name);
        String avatar = Store.str(u, "headlink");
        j.addProperty("user_headlink", avatar == null ? "" : avatar);
        j.addProperty("user_gender", num(u, "sex", 0));
        j.addProperty("user_status", online(Store.str(u, "id")) ? 1 : 0);
        j.addProperty("friend_status", 0);
        j.addProperty("friend_remark", "");
        String phone = Store.str(u, "phone");
        j.addProperty("user_phone", phone == null ? "" : phone);
        j.addProperty("user_type", num(u, "userType", 0));
        String desc = Store.str(u, "description");
        j.addProperty("user_desc", desc == null ? "" : desc);
        j.addProperty("user_ischeck", num(u, "userIscheck", 0));
        return j;
    }

    // ------------------------------------------------------------------ login

    private JsonObject findUser(String name) {
        if (name == null) return null;
        for (JsonObject u : srv.store.table("users").values()) {
            if (name.equals(Store.str(u, "phone")) || name.equals(Store.str(u, "id"))) return u;
        }
        return null;
    }

    private JsonObject login(ImSession s, JsonObject b) {
        JsonObject u = findUser(Store.str(b, "user_name"));
        String sent = Store.str(b, "password");
        String stored = u == null ? null : Store.str(u, "password");
        if (u == null || sent == null || stored == null
                || !(stored.equals(sent) || stored.equals(ImCodec.decode(sent)))) {
            JsonObject r = result(WRONG_LOGIN);
            r.addProperty("result_string", "用户名或密码错误");
            r.addProperty("server_time", now());
            return r;
        }
        String uid = Store.str(u, "id");
        for (ImSession old : sessions(uid)) {
            if (old == s) continue;
            JsonObject kick = new JsonObject();
            kick.addProperty("user_id", num(u, "id", 0));
            old.push(0, 4, kick);
            if (old.token != null) srv.store.logout(old.token);
            old.uid = null;
            old.close();
        }
        if (s.token != null) srv.store.logout(s.token);
        s.uid = uid;
        s.token = srv.store.login(uid);
        JsonObject r = result(0);
        r.addProperty("result_string", "");
        r.addProperty("server_time", now());
        r.addProperty("online_status", 1);
        r.addProperty("user_token", s.token);
        r.addProperty("version_max", "");
        r.addProperty("version_download", "");
        r.addProperty("version_filesize", "0");
        r.add("user_info", userJson(u));
        return r;
    }

    private JsonObject logout(ImSession s, JsonObject b) {
        if (s.token != null) srv.store.logout(s.token);
        s.token = null;
        s.uid = null;
        return null;
    }

    /** SOAP registerUser {phone, password, name?, userType}: a new user; the phone must be free. */
    public Object registerUser(JsonObject req) throws ServerError {
        String phone = Store.str(req, "phone");
        String password = Store.str(req, "password");
        if (phone == null || !phone.matches("1\\d{10}")) throw new ServerError(BAD_INPUT, "手机号格式错误");
        if (password == null || password.length() < 6) throw new ServerError(BAD_INPUT, "密码至少6位");
        int type = num(req, "userType", 0);
        if (type < 0 || type > 3) throw new ServerError(BAD_INPUT, "用户类型错误");
        synchronized (this) {
            if (findUser(phone) != null) throw new ServerError(TAKEN, "该手机号已注册");
            String id = String.valueOf(srv.store.nextId());
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("phone", phone);
            u.addProperty("password", password);
            String name = Store.str(req, "name");
            u.addProperty("name", name == null || name.isEmpty() ? phone : name);
            u.addProperty("userType", type);
            u.addProperty("role", type);
            srv.store.table("users").put(id, u);
            JsonObject r = new JsonObject();
            r.addProperty("userUid", id);
            return r;
        }
    }

    // ------------------------------------------------------------------ sockets and HTTP

    private void serverAddress(HttpExchange ex) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("priorIP", "127.0.0.1");
        r.addProperty("backupIP", "127.0.0.1");
        r.addProperty("port", port());
        r.addProperty("headlinkPrior", srv.baseUrl());
        r.addProperty("msfsBackup", srv.baseUrl());
        r.addProperty("webServicePrior", srv.baseUrl());
        r.addProperty("customService", srv.baseUrl() + "reg/advice/toCustomService");
        byte[] data = r.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                ImSession s = new ImSession(socket);
                sessions.add(s);
                Thread t = new Thread(() -> serve(s), "im-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(ImSession s) {
        try (DataInputStream in = new DataInputStream(s.socket.getInputStream())) {
            while (true) {
                int length = in.readInt();
                in.readUnsignedShort();
                in.readUnsignedShort();
                int sid = in.readUnsignedShort();
                int cid = in.readUnsignedShort();
                int seq = in.readUnsignedShort();
                in.readUnsignedShort();
                byte[] data = new byte[length - 16];
                in.readFully(data);
                JsonElement e = JsonParser.parseString(new String(data, StandardCharsets.UTF_8));
                JsonObject body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                ImHandler h = handlers.get(((long) sid << 16) | cid);
                if (h == null) continue;
                JsonObject reply;
                try {
                    reply = h.handle(s, body);
                } catch (Exception ex) {
                    reply = result(BAD_INPUT);
                    reply.addProperty("result_string", String.valueOf(ex.getMessage()));
                }
                if (reply != null) s.write(sid, cid, seq, reply.toString());
            }
        } catch (EOFException e) {
            // client closed
        } catch (IOException e) {
            // socket closed
        } finally {
            sessions.remove(s);
            s.close();
        }
    }

    /** Drops every client socket (the app then reconnects), keeping the listener. */
    public void dropAll() {
        for (ImSession s : sessions) s.close();
    }

    /** The users of ImUsers (ids 101-103), unless a row of that id exists. */
    private void loadUsers() {
        for (JsonElement e : JsonParser.parseString(ImUsers.JSON).getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            srv.store.table("users").putIfAbsent(Store.str(u, "id"), u);
        }
    }

    @Override
    public void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        dropAll();
    }
}
