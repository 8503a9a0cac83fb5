/*
 * Starts the chat and profile screens by class-name strings and maps login and socket events to
 * string resource ids for display. openSession and startChat both forward to openChat, and each
 * ...Res method forwards to its plain version.
 */
package com.dranonia.im.session;

import android.content.Context;
import android.content.Intent;

import com.dranonia.im.convert.SessionUtils;
import com.dranonia.im.imservice.event.LoginEvent;
import com.dranonia.im.imservice.event.SocketEvent;
import com.dranonia.mfc.R;

/** Opens the chat and contact screens; error texts of login and connection events. */
public class ChatNavigator {
    /** Extra holding the session key ("sessionType_peerId") of the chat to open. */
    public static final String KEY_SESSION_KEY = "chat_session_key";
    /**
     * Named by string, so renaming or moving these activities breaks the intents only at run time.
     */
    static final String MESSAGE_ACTIVITY = "com.dranonia.im.ui.activity.MessageActivity";
    static final String USER_INFO_ACTIVITY = "com.dranonia.im.ui.activity.UserInfoDetailActivity";

    public static void openChat(Context ctx, String sessionKey) {
        Intent intent = new Intent();
        intent.setClassName(ctx, MESSAGE_ACTIVITY);
        intent.putExtra(KEY_SESSION_KEY, sessionKey);
        // Starting an activity from a non-activity context, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static void openSession(Context ctx, String sessionKey) {
        openChat(ctx, sessionKey);
    }

    public static void startChat(Context ctx, String sessionKey) {
        openChat(ctx, sessionKey);
    }

    /** The user's profile screen. */
    public static void openContact(Context ctx, int peerId) {
        Intent intent = new Intent();
        intent.setClassName(ctx, USER_INFO_ACTIVITY);
        intent.putExtra("USERINFO_PEERID", peerId);
        // Unlike openChat, this adds no NEW_TASK flag, so a non-activity context makes
        // startActivity fail.
        ctx.startActivity(intent);
    }

    /** Key of the single chat with a user. */
    public static String singleSessionKey(int peerId) {
        // Uses session type 1 with the peer id, in the same argument order GroupInfo.refresh uses
        // for its own type and id.
        return SessionUtils.buildSessionKey(peerId, 1);
    }

    public static int getLoginErrorTip(LoginEvent event) {
        switch (event) {
            case LOGIN_AUTH_FAILED:
                return R.string.login_error_auth;
            case KICK_PC_FAILED:
                return R.string.kick_pc_failed;
            // LOGIN_INNER_FAILED and any other event fall through to the generic unexpected-error
            // text.
            default:
                return R.string.login_error_unexpected;
        }
    }

    public static int getLoginErrorTipRes(LoginEvent event) {
        return getLoginErrorTip(event);
    }

    public static int getSocketErrorTip(SocketEvent event) {
        // Only a failed address request has its own text. CONNECT_MSG_SERVER_FAILED, and even
        // REQ_MSG_SERVER_ADDRS_SUCCESS, map to the network error.
        return event == SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED ? R.string.req_msg_failed : R.string.network_error;
    }

    public static int getSocketErrorTipRes(SocketEvent event) {
        return getSocketErrorTip(event);
    }
}
