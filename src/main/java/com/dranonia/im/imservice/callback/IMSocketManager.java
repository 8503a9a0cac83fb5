package com.dranonia.im.imservice.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.connection.ConnectionHandler;
import com.dranonia.im.imservice.event.SocketEvent;
import com.dranonia.im.imservice.timeout.TimedCallback;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

/**
 * The sockets to the IM servers (Netty 3): the message server (getInstance), the file server for
 * uploads (getSecondary) and for downloads (getDownloadSocket).
 *
 * Frame: u32 total length (header included), u16 version (1), u16 flags (0), u16 service id,
 * u16 command id, u16 sequence number, u16 reserved, then the body as UTF-8 JSON. A reply keeps
 * the service id and sequence number of its request; a push from the server has sequence 0 and is
 * routed by (service id, command id) through PacketRouter. Replies and pushes are handled on the
 * main thread; a request whose reply does not come within its TimedCallback's time gets onTimeout.
 */
public class IMSocketManager {

    public static final int HEADER_LENGTH = 16;
    public static final int VERSION = 1;

    public String logger = IMSocketManager.class.getSimpleName();

    private static final IMSocketManager instance = new IMSocketManager(true);
    private static final IMSocketManager secondary = new IMSocketManager(false);
    private static final IMSocketManager downloadSocket = new IMSocketManager(false);

    /** Requests waiting for their reply, by sequence number (shared: every socket's replies come here). */
    private static final Map<Integer, TimedCallback> pending = new ConcurrentHashMap<Integer, TimedCallback>();
    /** The socket that sent each waiting request, by sequence number. */
    private static final Map<Integer, IMSocketManager> owners = new ConcurrentHashMap<Integer, IMSocketManager>();
    private static final AtomicInteger sequence = new AtomicInteger(0);
    private static ScheduledExecutorService timeoutChecker;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final boolean messageServer;
    private ClientBootstrap bootstrap;
    private volatile Channel channel;
    private Context context;
    ServerAddrsHandler serverAddrsHandler = new ServerAddrsHandler(this, Looper.getMainLooper());

    /** Addresses of the message server as the server-address URL gives them. */
    public class ServerAddrs {
        public String priorIP = "";
        public String backupIP = "";
        public int port;
    }

    private IMSocketManager(boolean messageServer) {
        this.messageServer = messageServer;
    }

    public static IMSocketManager getInstance() {
        return instance;
    }

    public static IMSocketManager getSecondary() {
        return secondary;
    }

    public static IMSocketManager getDownloadSocket() {
        return downloadSocket;
    }

    public void init(Context ctx) {
        context = ctx;
        synchronized (IMSocketManager.class) {
            if (timeoutChecker == null) {
                timeoutChecker = Executors.newSingleThreadScheduledExecutor();
                timeoutChecker.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        checkTimeouts();
                    }
                }, 500, 500, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** Logout: drop the connection and forget waiting requests. */
    public void reset() {
        disconnectMsgServer();
        cancelPending();
    }

    // ---------------------------------------------------------------- connecting

    /**
     * Gets the server address, connects afresh and logs in (the login request goes out once
     * connected).
     */
    public void connectMsgServer() {
        closeChannel();
        new Thread(new ServerAddrsRequester(this), "im-server-addrs").start();
    }

    public ServerAddrs formateAddrs(JSONObject json) {
        ServerAddrs addrs = new ServerAddrs();
        addrs.priorIP = json.optString("priorIP");
        addrs.backupIP = json.optString("backupIP", addrs.priorIP);
        addrs.port = json.optInt("port");
        return addrs;
    }

    public void startConnect(ServerAddrs addrs) {
        connect(addrs.priorIP, addrs.port);
    }

    /** Connects this socket to ip:port, closing an earlier connection of it. */
    public void connect(final String ip, final int port) {
        closeChannel();
        if (bootstrap == null) {
            bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
                    Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
            bootstrap.setOption("tcpNoDelay", true);
            bootstrap.setOption("keepAlive", true);
            bootstrap.setOption("connectTimeoutMillis", 10 * 1000);
            bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
                @Override
                public ChannelPipeline getPipeline() {
                    return Channels.pipeline(
                            new LengthFieldBasedFrameDecoder(16 * 1024 * 1024, 0, 4, -4, 0),
                            new ConnectionHandler(messageServer));
                }
            });
        }
        Logger.info(logger, "socket#connect " + ip + ":" + port);
        ChannelFuture future = bootstrap.connect(new InetSocketAddress(ip, port));
        synchronized (this) {
            channel = future.getChannel();
        }
        future.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (!future.isSuccess() && messageServer) {
                    Logger.error(logger, "socket#connect failed " + ip + ":" + port);
                    triggerEvent(SocketEvent.CONNECT_MSG_SERVER_FAILED);
                    LoginManager.getInstance().setLoginState(false);
                    ReconnectManager.getInstance().onDisconnected();
                }
                if (!messageServer) {
                    // A file socket: its upload (secondary) or download handler goes on.
                    Handler handler = IMSocketManager.this == secondary ? FileManager.getInstance().getProgressHandler()
                            : FileManager.getInstance().getStateHandler();
                    handler.sendMessage(handler.obtainMessage(0, future.isSuccess() ? 0 : 1, 0));
                }
            }
        });
    }

    /** Connects again to a known address (download resume). */
    public void resume(String ip, int port) {
        connect(ip, port);
    }

    /**
     * Called by ConnectionHandler (on a Netty thread) once a socket is connected; the message server
     * then gets the login. It goes out from the main thread, after connect() has set channel there.
     */
    public void onChannelConnected(boolean server) {
        if (server) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LoginManager.getInstance().requestLoginMsgServer();
                }
            });
        }
    }

    public boolean isConnected() {
        Channel c = channel;
        return c != null && c.isConnected();
    }

    /** Closes the message server connection on purpose (kick-out, logout). */
    public void disconnectMsgServer() {
        closeChannel();
    }

    private void closeChannel() {
        Channel c = channel;
        channel = null;
        if (c != null) {
            c.close();
        }
    }

    /** The message server connection is gone (ConnectionHandler.channelDisconnected). */
    public void closeConnection() {
        synchronized (this) {
            Channel c = channel;
            if (c != null && c.isOpen()) {
                // an earlier connection of this socket closed; the current one is still in use
                return;
            }
            channel = null;
        }
        if (messageServer) {
            ReconnectManager.getInstance().onDisconnected();
        }
    }

    /** The heartbeat got no answer: drop the connection; reconnecting follows from the disconnect. */
    public void handleDisconnect() {
        if (isConnected()) {
            closeChannel();
        } else {
            closeConnection();
        }
    }

    public void handleNetworkError() {
        handleDisconnect();
    }

    /** Forgets waiting requests and closes this socket. */
    public void cancelAll() {
        cancelPending();
        closeChannel();
    }

    public void cancelPending() {
        for (Iterator<Map.Entry<Integer, IMSocketManager>> it = owners.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, IMSocketManager> e = it.next();
            if (e.getValue() == this) {
                pending.remove(e.getKey());
                it.remove();
            }
        }
    }

    public void triggerEvent(SocketEvent event) {
        EventBus.getDefault().post(event);
        if (event == SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED) {
            // the server could not be asked for its address: the next try as after a lost socket
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ReconnectManager.getInstance().onDisconnected();
                }
            });
        }
    }

    // ---------------------------------------------------------------- sending

    public void sendRequest(JSONObject body, int serviceId, int commandId) {
        sendRequest(body, serviceId, commandId, null);
    }

    public void send(JSONObject body, int serviceId, int commandId) {
        sendRequest(body, serviceId, commandId, null);
    }

    /** Sends a request; the callback gets the reply body (a String), a timeout, or a failure when not connected. */
    public void sendRequest(JSONObject body, int serviceId, int commandId, final TimedCallback callback) {
        int seq = nextSequence();
        Channel c = channel;
        if (c == null || !c.isConnected()) {
            Logger.error(logger, "socket#send without connection " + serviceId + "," + commandId);
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }
            return;
        }
        if (callback != null) {
            owners.put(seq, this);
            pending.put(seq, callback);
        }
        c.write(encode(serviceId, commandId, seq, body == null ? "{}" : body.toString()));
    }

    private static int nextSequence() {
        int s;
        do {
            s = sequence.incrementAndGet() & 0xffff;
        } while (s == 0);
        return s;
    }

    public static ChannelBuffer encode(int serviceId, int commandId, int seq, String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ChannelBuffer buf = ChannelBuffers.buffer(HEADER_LENGTH + data.length);
        buf.writeInt(HEADER_LENGTH + data.length);
        buf.writeShort(VERSION);
        buf.writeShort(0);
        buf.writeShort(serviceId);
        buf.writeShort(commandId);
        buf.writeShort(seq);
        buf.writeShort(0);
        buf.writeBytes(data);
        return buf;
    }

    // ---------------------------------------------------------------- receiving

    /** One whole frame from any of the sockets. */
    public void handleMessage(ChannelBuffer buffer) {
        buffer.readInt();
        buffer.readUnsignedShort();
        buffer.readUnsignedShort();
        final int serviceId = buffer.readUnsignedShort();
        final int commandId = buffer.readUnsignedShort();
        final int seq = buffer.readUnsignedShort();
        buffer.readUnsignedShort();
        byte[] data = new byte[buffer.readableBytes()];
        buffer.readBytes(data);
        final String body = new String(data, StandardCharsets.UTF_8);

        final TimedCallback callback = seq == 0 ? null : pending.remove(seq);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(body);
                } else if (seq == 0) {
                    dispatchPush(serviceId, commandId, body);
                }
            }
        });
    }

    private void dispatchPush(int serviceId, int commandId, String body) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            Logger.error(logger, "socket#bad push body " + serviceId + "," + commandId);
            return;
        }
        switch (serviceId) {
            case 0:
                PacketRouter.dispatchLogin(commandId, json);
                break;
            case ContactDataManager.SID_BUDDY:
                PacketRouter.dispatchBuddy(commandId, json);
                break;
            case MessageManager.SID_MSG:
                PacketRouter.dispatchMessage(commandId, json);
                break;
            case 3:
                PacketRouter.dispatchExtra(commandId, json);
                break;
            case GroupManager.SID_GROUP:
                PacketRouter.dispatchGroup(commandId, json);
                break;
            default:
                break;
        }
    }

    private static void checkTimeouts() {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<Integer, TimedCallback>> it = pending.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, TimedCallback> e = it.next();
            final TimedCallback cb = e.getValue();
            if (now - cb.getStartTime() > cb.getTimeoutMs() && pending.remove(e.getKey(), cb)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onTimeout();
                    }
                });
            }
        }
    }
}
