package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranonia.config.ServiceUrls;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.thread.TaskExecutor;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.session.UserSession;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.FabaoServer;

/** Test helper: the server replacement in-process, users with sessions, and idling the main looper. */
public final class TestServer {
    private TestServer() {
    }

    /** Starts the server on a free port and points the app's address settings at it. */
    public static FabaoServer start() {
        FabaoServer srv = FabaoServer.start(0);
        point(srv);
        return srv;
    }

    /** ServiceUrls, every ServerConfig address and MeUtils' news hosts point at srv (serverAddrsUrl at base + "msg_server"). */
    public static void point(FabaoServer srv) {
        String base = srv.baseUrl();
        ServiceUrls.apiUrl = base + "fabao-api/webservice/businessExternalService";
        ServiceUrls.customServiceUrl = base + "reg/advice/toCustomService";
        try {
            for (Field f : ServerConfig.class.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class
                        && String.valueOf(f.get(null)).startsWith("http")) {
                    f.set(null, base);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        ServerConfig.serverAddrsUrl = base + "msg_server";
        MeUtils.newsPortalUrl = base;
        MeUtils.newsServiceUrl = base;
        MeUtils.newsUrl = base;
    }

    /** Adds a row to table "users" (id from nextId; role = userType) and returns it. */
    public static JsonObject addUser(FabaoServer srv, String phone, String password, String name, int userType) {
        String id = String.valueOf(srv.store.nextId());
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("name", name);
        u.addProperty("userType", userType);
        u.addProperty("role", userType);
        srv.store.table("users").put(id, u);
        return u;
    }

    /**
     * Opens a server session for the user and makes it the app's session (UserSession token and a
     * UserEntity with the user's id, name, phone, type and role where UserEntity has those setters).
     */
    public static String login(FabaoServer srv, JsonObject user) {
        String id = user.get("id").getAsString();
        String token = srv.store.login(id);
        UserSession.getInstance().setToken(token);
        UserEntity e = new UserEntity();
        for (String n : new String[]{"Id", "UserId", "Uid", "UserUid", "PeerId"}) set(e, "set" + n, id);
        set(e, "setName", user.get("name").getAsString());
        set(e, "setPhone", user.get("phone").getAsString());
        set(e, "setUserType", user.get("userType").getAsString());
        set(e, "setRole", user.get("role").getAsString());
        UserSession.getInstance().setLoginInfo(e);
        return token;
    }

    /** Calls bean.name(value) if such a one-argument setter exists, converting the text to its type. */
    private static void set(Object bean, String name, String value) {
        for (Method m : bean.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != 1) continue;
            Class<?> t = m.getParameterTypes()[0];
            Object v;
            if (t == String.class) v = value;
            else if (t == long.class || t == Long.class) v = Long.valueOf(value);
            else if (t == int.class || t == Integer.class) v = Integer.valueOf(value);
            else if (t == short.class || t == Short.class) v = Short.valueOf(value);
            else continue;
            try {
                m.invoke(bean, v);
                return;
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }

    /**
     * Ends the app's shared thread pool as the end of the process would: the heartbeat loops of
     * earlier logins sleep on in it and would hold its five threads. Its next use makes a new one.
     */
    public static void stopAppThreads() {
        try {
            Field pool = TaskExecutor.PoolExecutor.class.getDeclaredField("executor");
            pool.setAccessible(true);
            ThreadPoolExecutor threads = (ThreadPoolExecutor) pool.get(TaskExecutor.getInstance());
            if (threads != null) threads.shutdownNow();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the paused main looper once. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper in a short sleep loop until done holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        idleUntil(done, 10_000);
    }

    public static void idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
