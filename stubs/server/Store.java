/*
 * Server replacement (stand-in for the Fabao business backend): the shared in-memory state.
 * Tables of JSON rows keyed by id, id numbers, and the token sessions shared by SOAP and IM.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    /** Error code sent when a request carries no valid session. */
    public static final int NOT_LOGGED_IN = 1001;

    /** Numeric ids sort as numbers, other keys after them by text. */
    private static final Comparator<String> ID_ORDER = (a, b) -> {
        boolean na = a.matches("\\d+"), nb = b.matches("\\d+");
        if (na && nb && a.length() != b.length()) return a.length() - b.length();
        if (na != nb) return na ? -1 : 1;
        return a.compareTo(b);
    };

    private final Map<String, Map<String, JsonObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    /** The table of that name (created empty on first use), rows keyed by id in id order. */
    public Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ConcurrentSkipListMap<>(ID_ORDER));
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** Opens a session for the user and returns its new token. */
    public String login(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, uid);
        return token;
    }

    public void logout(String token) {
        sessions.remove(token);
    }

    /** The uid of a token's session, or null. */
    public String uidOf(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Checks userToken (and userUid when sent) against the sessions; returns the user row. */
    public JsonObject requireUser(JsonObject req) throws ServerError {
        String token = str(req, "userToken");
        String uid = uidOf(token);
        if (uid == null) throw new ServerError(NOT_LOGGED_IN, "请先登录");
        String sent = str(req, "userUid");
        if (sent != null && !sent.isEmpty() && !sent.equals(uid)) throw new ServerError(NOT_LOGGED_IN, "请先登录");
        JsonObject user = table("users").get(uid);
        if (user == null) throw new ServerError(NOT_LOGGED_IN, "请先登录");
        return user;
    }

    /** A member as text (numbers too), or null when absent or JSON null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
