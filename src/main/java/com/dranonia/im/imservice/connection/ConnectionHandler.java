/*
 * Netty channel handler that forwards socket life-cycle events and inbound buffers to
 * IMSocketManager and drives reconnect retries. When the server channel drops, it closes the
 * connection, stops the heartbeat and schedules a ReconnectTask on the main looper ten seconds
 * later. A later successful connect resets the retry count, cancels that task and sets the static
 * connected flag the task checks, so the two classes share retryCount, mainHandler and connected.
 */
package com.dranonia.im.imservice.connection;

import android.os.Handler;
import android.os.Looper;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.imservice.callback.HeartbeatManager;
import com.dranonia.im.imservice.callback.IMSocketManager;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

public class ConnectionHandler extends SimpleChannelHandler {

	public ConnectionHandler(boolean server) {
		this.server = server;
	}

	@Override
	public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e)
			throws Exception {
		super.channelConnected(ctx, e);
		Logger.i(logTag, "channel#channelConnected");

		// Clearing the count and the pending task once connected keeps an old retry from counting
		// toward the disconnect limit.
		IMSocketManager.getInstance().onChannelConnected(server);
		retryCount = 0;
		mainHandler.removeCallbacks(reconnectTask);
		connected = true;

	}

	@Override
	public void channelDisconnected(ChannelHandlerContext ctx,
			ChannelStateEvent e) throws Exception {
		Logger.i(logTag, "channel#channelDisconnected");
		super.channelDisconnected(ctx, e);
		// Only a handler built with server set to true reacts here; otherwise the event is just
		// logged and passed on.
		if (server) {
			Logger.d("MsgServerHandler  channelDisconnected 退出登录 导致socket断开链接");
			IMSocketManager.getInstance().closeConnection();
			HeartbeatManager.getInstance().stopHeartbeat();
			connected = false;
			retryCount = 0;
			// Removing before posting keeps at most one reconnect task queued if disconnects
			// repeat.
			mainHandler.removeCallbacks(reconnectTask);
			mainHandler.postDelayed(reconnectTask, 10 * 1000);
			LoginManager.getInstance().setState(5);
		}
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e)
			throws Exception {
		super.messageReceived(ctx, e);
		Logger.i(logTag, "channel#messageReceived");

		ChannelBuffer buffer = (ChannelBuffer) e.getMessage();
		if (buffer != null) {
			IMSocketManager.getInstance().handleMessage(buffer);
		}
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e)
			throws Exception {
		super.exceptionCaught(ctx, e);
		if (server) {
			Logger.d("MsgServerHandler#exceptionCaught");
			// A network error is reported only when the channel is missing or no longer connected;
			// exceptions on a live channel are just logged.
			if (e.getChannel() == null || (!e.getChannel().isConnected())) {
				IMSocketManager.getInstance().handleNetworkError();
			}
			Logger.d("channel#[网络异常了]exceptionCaught:%s", e.getCause()
					.toString());
		}

	}

	private String logTag = ConnectionHandler.class.toString();
	private boolean server = false;

	private Runnable reconnectTask = new ReconnectTask(this);
	int retryCount = 0;
	Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Static, so it is shared by every handler instance and read by ReconnectTask to decide
	 * whether to keep counting retries.
	 */
	static boolean connected = false;

}
