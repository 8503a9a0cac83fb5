/*
 * Server replacement: chat messages of the IM server (stand-in for the message server's chat part),
 * loaded by ImServer. Tables:
 *   "messages"  key msg id {id, from, to, type, data, time, read (0|1)}
 *   "sessions"  key "<uid>_<type>_<peer>" {uid, type, peer, msgId, updated} (see ImContactOps)
 * Requests (service, command):
 *   (2,8) send {from_user_id, to_session_id, create_time, msg_type, msg_data} → {msg_id}; the
 *         message is pushed as (2,9) to the peer (types 17/18: to every other group member)
 *   (2,17) read ack {msg_id, user_id, session_id, session_type}: that message and the earlier ones
 *         of its sender to the same receiver are read → push (2,18) {msg_id, session_id} to the
 *         sender of that message (no reply)
 * File transfer (service 3; files in memory under table "files", key task id {id, name, size,
 * from, to, done}, bytes kept here):
 *   (3,28) {file_name, file_size, from_user_id, to_user_id} → {task_id, file_name, from_user_id,
 *          result_code, ip_addr_list [{ip, port}]} (the file socket is this server's IM port)
 *   (3,23) file login {user_id, task_id, file_role 3 upload | 4 download} → {task_id, result_code};
 *          for an upload the server then pulls the file: push (3,26) {task_id, offset, data_size,
 *          user_id, trans_mode} on that socket, answered by (3,27) {offset, file_data (Base64),
 *          task_id}, until the file is in; then push (3,25) {task_id, user_id (sender), state 3}
 *   (3,33) offline file {task_id, ...}: the file is offered to its receiver as a message push
 *          (2,9) of type 50 {fileMsgType 1, fileIP, filePort, fileSize, fileTaskID, fileName}
 *   (3,26) pull {task_id, user_id, offset, data_size} (receiver) → {task_id, user_id, result_code,
 *          offset, file_data};  (3,34) download done (no reply)
 * HTTP GET /<url>: the bytes of a relayed file (url = task id) or an uploaded one (url = its stored
 * name), where a picture message's url points (the app's IMAGE_BASE_URL + url); 404 otherwise.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ChatOps {
    private final ImServer im;
    private final Store store;

    public ChatOps(ImServer im) {
        this.im = im;
        this.store = im.srv.store;
        im.on(2, 8, this::send);
        im.on(2, 17, this::readAck);
        im.on(3, 28, this::fileRequest);
        im.on(3, 23, this::fileLogin);
        im.on(3, 27, this::fileChunk);
        im.on(3, 33, this::offlineFile);
        im.on(3, 26, this::pull);
        im.on(3, 34, (s, b) -> null);
        im.srv.http().createContext("/", this::picture);
    }

    /** GET /<url>, where the app looks for a picture message's picture: a relayed or uploaded file. */
    private void picture(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        byte[] bytes = file(name);
        if (bytes == null) bytes = im.srv.area(CoreOps.class).file(name);
        ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (bytes != null) os.write(bytes);
        }
    }

    /** Largest chunk the server pulls at once. */
    static final int CHUNK = 131070;
    private final Map<String, ByteArrayOutputStream> data = new ConcurrentHashMap<>();

    /** The bytes of a file sent in full (by task id), or null. */
    public byte[] file(String taskId) {
        JsonObject f = store.table("files").get(taskId);
        return f == null || !f.get("done").getAsBoolean() ? null : data.get(taskId).toByteArray();
    }

    private JsonObject fileRequest(ImSession s, JsonObject b) {
        if (s.uid == null) return ImServer.result(ImServer.BAD_INPUT);
        String id = "T-" + store.nextId();
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("name", Store.str(b, "file_name"));
        f.addProperty("size", b.get("file_size").getAsInt());
        f.addProperty("from", s.uid);
        f.addProperty("to", Store.str(b, "to_user_id"));
        f.addProperty("done", false);
        store.table("files").put(id, f);
        data.put(id, new ByteArrayOutputStream());
        JsonObject r = ImServer.result(0);
        r.addProperty("task_id", id);
        r.addProperty("file_name", Store.str(b, "file_name"));
        r.addProperty("from_user_id", Integer.parseInt(s.uid));
        com.google.gson.JsonArray ips = new com.google.gson.JsonArray();
        JsonObject ip = new JsonObject();
        ip.addProperty("ip", "127.0.0.1");
        ip.addProperty("port", im.port());
        ips.add(ip);
        r.add("ip_addr_list", ips);
        return r;
    }

    private JsonObject fileLogin(ImSession s, JsonObject b) {
        String id = Store.str(b, "task_id");
        JsonObject f = id == null ? null : store.table("files").get(id);
        String user = Store.str(b, "user_id");
        int role = b.has("file_role") ? b.get("file_role").getAsInt() : 0;
        boolean ok = f != null && (role == 3 ? user.equals(Store.str(f, "from")) : user.equals(Store.str(f, "to")));
        JsonObject r = ImServer.result(ok ? 0 : ImServer.BAD_INPUT);
        r.addProperty("task_id", id);
        if (ok && role == 3 && !f.get("done").getAsBoolean()) {
            new Thread(() -> {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }
                askChunk(s, f, 0);
            }, "file-pull").start();
        }
        return r;
    }

    private void askChunk(ImSession s, JsonObject f, int offset) {
        JsonObject p = new JsonObject();
        p.addProperty("task_id", Store.str(f, "id"));
        p.addProperty("offset", offset);
        p.addProperty("data_size", Math.min(CHUNK, f.get("size").getAsInt() - offset));
        p.addProperty("user_id", Integer.parseInt(Store.str(f, "from")));
        p.addProperty("trans_mode", 2);
        s.push(3, 26, p);
    }

    private JsonObject fileChunk(ImSession s, JsonObject b) {
        JsonObject f = store.table("files").get(Store.str(b, "task_id"));
        if (f == null || f.get("done").getAsBoolean()) return null;
        ByteArrayOutputStream out = data.get(Store.str(f, "id"));
        byte[] bytes = Base64.getMimeDecoder().decode(Store.str(b, "file_data"));
        int size = f.get("size").getAsInt();
        synchronized (out) {
            if (b.get("offset").getAsInt() != out.size()) return null;
            out.write(bytes, 0, Math.min(bytes.length, size - out.size()));
        }
        if (out.size() < size) {
            askChunk(s, f, out.size());
        } else {
            f.addProperty("done", true);
            JsonObject st = new JsonObject();
            st.addProperty("task_id", Store.str(f, "id"));
            st.addProperty("user_id", Integer.parseInt(Store.str(f, "from")));
            st.addProperty("state", 3);
            s.push(3, 25, st);
        }
        return null;
    }

    private JsonObject offlineFile(ImSession s, JsonObject b) {
        JsonObject f = store.table("files").get(Store.str(b, "task_id"));
        if (s.uid == null || f == null || !s.uid.equals(Store.str(f, "from")) || !f.get("done").getAsBoolean()) return null;
        JsonObject content = new JsonObject();
        content.addProperty("fileMsgType", 1);
        content.addProperty("fileIP", "127.0.0.1");
        content.addProperty("filePort", String.valueOf(im.port()));
        content.addProperty("fileSize", f.get("size").getAsInt());
        content.addProperty("fileTaskID", Store.str(f, "id"));
        content.addProperty("fileName", Store.str(f, "name"));
        content.addProperty("progress", 0);
        JsonObject msg = new JsonObject();
        msg.addProperty("to_session_id", Store.str(f, "to"));
        msg.addProperty("msg_type", 50);
        msg.addProperty("msg_data", content.toString());
        send(s, msg);
        return null;
    }

    private JsonObject pull(ImSession s, JsonObject b) {
        String id = Store.str(b, "task_id");
        byte[] bytes = file(id);
        JsonObject f = store.table("files").get(id);
        int offset = b.has("offset") ? b.get("offset").getAsInt() : 0;
        JsonObject r = new JsonObject();
        r.addProperty("task_id", id);
        r.addProperty("user_id", b.has("user_id") ? b.get("user_id").getAsInt() : 0);
        r.addProperty("offset", offset);
        if (bytes == null || !Store.str(f, "to").equals(Store.str(b, "user_id")) || offset > bytes.length) {
            r.addProperty("result_code", ImServer.BAD_INPUT);
            return r;
        }
        int n = Math.min(Math.min(CHUNK, b.has("data_size") ? b.get("data_size").getAsInt() : CHUNK), bytes.length - offset);
        r.addProperty("result_code", 0);
        r.addProperty("file_data", Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(bytes, offset, offset + n)));
        return r;
    }

    private static boolean isGroup(int type) {
        return type == 17 || type == 18;
    }

    private JsonObject send(ImSession s, JsonObject b) {
        if (s.uid == null) return ImServer.result(ImServer.BAD_INPUT);
        String to = Store.str(b, "to_session_id");
        int type = b.has("msg_type") ? b.get("msg_type").getAsInt() : 1;
        Set<String> receivers;
        if (isGroup(type)) {
            JsonObject g = store.table("groups").get(to);
            if (g == null || !ImContactOps.members(g).contains(s.uid)) return ImServer.result(ImServer.BAD_INPUT);
            receivers = ImContactOps.members(g);
        } else {
            if (im.user(to) == null) return ImServer.result(ImServer.BAD_INPUT);
            receivers = Collections.singleton(to);
        }
        String id = String.valueOf(store.nextId());
        int time = ImServer.now();
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("from", s.uid);
        row.addProperty("to", to);
        row.addProperty("type", type);
        row.addProperty("data", Store.str(b, "msg_data"));
        row.addProperty("time", time);
        row.addProperty("read", 0);
        store.table("messages").put(id, row);
        int sessionType = isGroup(type) ? 2 : 1;
        session(s.uid, sessionType, to, id);
        JsonObject push = new JsonObject();
        push.addProperty("from_user_id", Integer.parseInt(s.uid));
        push.addProperty("to_session_id", Integer.parseInt(to));
        push.addProperty("msg_id", Integer.parseInt(id));
        push.addProperty("msg_type", type);
        push.addProperty("create_time", time);
        push.addProperty("msg_data", Store.str(b, "msg_data"));
        for (String r : receivers) {
            if (r.equals(s.uid)) continue;
            session(r, sessionType, isGroup(type) ? to : s.uid, id);
            im.push(r, 2, 9, push);
        }
        JsonObject reply = ImServer.result(0);
        reply.addProperty("msg_id", Integer.parseInt(id));
        return reply;
    }

    private void session(String uid, int type, String peer, String msgId) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("type", type);
        row.addProperty("peer", peer);
        row.addProperty("msgId", msgId);
        row.addProperty("updated", ImServer.now());
        store.table("sessions").put(uid + "_" + type + "_" + peer, row);
    }

    private JsonObject readAck(ImSession s, JsonObject b) {
        JsonObject m = store.table("messages").get(Store.str(b, "msg_id"));
        if (s.uid == null || m == null) return null;
        for (JsonObject o : store.table("messages").values()) {
            if (Store.str(o, "from").equals(Store.str(m, "from")) && Store.str(o, "to").equals(Store.str(m, "to"))
                    && o.get("id").getAsLong() <= m.get("id").getAsLong()) o.addProperty("read", 1);
        }
        JsonObject ack = new JsonObject();
        ack.addProperty("msg_id", m.get("id").getAsInt());
        ack.addProperty("session_id", Integer.parseInt(s.uid));
        im.push(Store.str(m, "from"), 2, 18, ack);
        return null;
    }
}
