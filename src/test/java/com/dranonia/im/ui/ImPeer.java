package com.dranonia.im.ui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.FabaoServer;
import server.ImServer;

/** The other user in IM tests: a plain socket client of the IM server speaking its frame format. */
public class ImPeer implements AutoCloseable {
    private final Socket socket;
    private final DataOutputStream out;
    private final LinkedBlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
    private int seq = 100;

    /** Connects and logs in with the user's phone and plain password. */
    public ImPeer(FabaoServer srv, String phone, String password) throws Exception {
        socket = new Socket("127.0.0.1", srv.area(ImServer.class).port());
        out = new DataOutputStream(socket.getOutputStream());
        Thread reader = new Thread(this::read, "im-peer");
        reader.setDaemon(true);
        reader.start();
        JsonObject login = new JsonObject();
        login.addProperty("user_name", phone);
        login.addProperty("password", password);
        JsonObject reply = request(0, 0, login);
        if (reply.get("result_code").getAsInt() != 0) throw new IllegalStateException("login failed " + reply);
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int len = in.readInt();
                in.readShort();
                in.readShort();
                int sid = in.readUnsignedShort();
                int cid = in.readUnsignedShort();
                int s = in.readUnsignedShort();
                in.readShort();
                byte[] body = new byte[len - 16];
                in.readFully(body);
                JsonObject f = new JsonObject();
                f.addProperty("sid", sid);
                f.addProperty("cid", cid);
                f.addProperty("seq", s);
                f.add("body", JsonParser.parseString(new String(body, StandardCharsets.UTF_8)));
                frames.add(f);
            }
        } catch (IOException e) {
            // closed
        }
    }

    public synchronized void send(int sid, int cid, int s, JsonObject body) throws IOException {
        byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
        out.writeInt(16 + data.length);
        out.writeShort(1);
        out.writeShort(0);
        out.writeShort(sid);
        out.writeShort(cid);
        out.writeShort(s);
        out.writeShort(0);
        out.write(data);
        out.flush();
    }

    /** Sends a request and waits for its reply body. */
    public JsonObject request(int sid, int cid, JsonObject body) throws Exception {
        int s = ++seq;
        send(sid, cid, s, body);
        return next(sid, cid, s);
    }

    /**
     * Waits (10 s at most) for the next frame of (sid, cid); seq -1 takes any. The app's main
     * looper, where there is one, runs meanwhile, as the app's own replies and pushes are handled
     * there.
     */
    public JsonObject next(int sid, int cid, int s) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            if (android.os.Looper.getMainLooper() != null) testing.TestServer.idle();
            JsonObject f = frames.poll(100, TimeUnit.MILLISECONDS);
            if (f != null && f.get("sid").getAsInt() == sid && f.get("cid").getAsInt() == cid
                    && (s < 0 || f.get("seq").getAsInt() == s)) {
                return f.getAsJsonObject("body");
            }
        }
        throw new AssertionError("no frame " + sid + "," + cid);
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
