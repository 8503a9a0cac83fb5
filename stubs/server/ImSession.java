/*
 * Server replacement: one client socket of the IM server (see ImServer).
 */
package server;

import com.google.gson.JsonObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ImSession {
    final Socket socket;
    private final DataOutputStream out;
    /** Id (table "users") of the user logged in on this socket, or null. */
    public volatile String uid;
    /** The session token issued at login (Store.login). */
    public volatile String token;

    ImSession(Socket socket) throws IOException {
        this.socket = socket;
        this.out = new DataOutputStream(socket.getOutputStream());
    }

    /** Writes one frame: u32 length, u16 version, u16 flags, u16 sid, u16 cid, u16 seq, u16 reserved, JSON. */
    synchronized void write(int sid, int cid, int seq, String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        try {
            out.writeInt(16 + data.length);
            out.writeShort(1);
            out.writeShort(0);
            out.writeShort(sid);
            out.writeShort(cid);
            out.writeShort(seq);
            out.writeShort(0);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    /** Sends a push (sequence 0) to this socket. */
    public void push(int sid, int cid, JsonObject body) {
        write(sid, cid, 0, body.toString());
    }

    public boolean isOpen() {
        return !socket.isClosed();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
