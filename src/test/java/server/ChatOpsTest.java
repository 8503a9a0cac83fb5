package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dranonia.im.ui.ImPeer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

/** Rules of the chat relay: group messages reach the other members only, and only the receiver may pull a file. */
public class ChatOpsTest {
    private final FabaoServer srv = FabaoServer.start(0);

    @After
    public void stop() {
        srv.stop();
    }

    private static JsonObject message(int to, int type, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("to_session_id", to);
        m.addProperty("msg_type", type);
        m.addProperty("msg_data", text);
        return m;
    }

    @Test
    public void groupMessagesGoToTheOtherMembersOnly() throws Exception {
        JsonObject g = new JsonObject();
        g.addProperty("id", "900");
        g.addProperty("dissolved", false);
        JsonArray members = new JsonArray();
        members.add("101");
        members.add("102");
        g.add("members", members);
        srv.store.table("groups").put("900", g);
        try (ImPeer a = new ImPeer(srv, "13800000001", "123456");
             ImPeer b = new ImPeer(srv, "13800000002", "123456");
             ImPeer c = new ImPeer(srv, "13800000003", "123456")) {
            JsonObject reply = a.request(2, 8, message(900, 17, "大家好"));
            JsonObject got = b.next(2, 9, -1);
            assertEquals("大家好", got.get("msg_data").getAsString());
            assertEquals(reply.get("msg_id").getAsInt(), got.get("msg_id").getAsInt());
            assertEquals(900, got.get("to_session_id").getAsInt());

            JsonObject refused = c.request(2, 8, message(900, 17, "我不在群里"));
            assertEquals(ImServer.BAD_INPUT, refused.get("result_code").getAsInt());
            assertFalse(refused.has("msg_id"));
        }
    }

    @Test
    public void onlyTheReceiverPullsAFile() throws Exception {
        try (ImPeer a = new ImPeer(srv, "13800000001", "123456");
             ImPeer c = new ImPeer(srv, "13800000003", "123456")) {
            JsonObject req = new JsonObject();
            req.addProperty("file_name", "a.txt");
            req.addProperty("file_size", 3);
            req.addProperty("to_user_id", 102);
            String task = a.request(3, 28, req).get("task_id").getAsString();
            JsonObject login = new JsonObject();
            login.addProperty("user_id", 101);
            login.addProperty("task_id", task);
            login.addProperty("file_role", 3);
            a.request(3, 23, login);
            a.next(3, 26, -1);
            JsonObject chunk = new JsonObject();
            chunk.addProperty("task_id", task);
            chunk.addProperty("offset", 0);
            chunk.addProperty("file_data", "YWJj");
            a.send(3, 27, 0, chunk);
            a.next(3, 25, -1);

            JsonObject pull = new JsonObject();
            pull.addProperty("task_id", task);
            pull.addProperty("user_id", 103);
            pull.addProperty("offset", 0);
            pull.addProperty("data_size", 3);
            assertEquals(ImServer.BAD_INPUT, c.request(3, 26, pull).get("result_code").getAsInt());
            assertEquals("abc", new String(((ChatOps) srv.area(ImServer.class).area("server.ChatOps")).file(task), "UTF-8"));
        }
    }
}
