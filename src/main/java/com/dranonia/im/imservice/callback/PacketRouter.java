/*
 * Five static routes take a command id (cid) and a JSON payload, pick the manager singleton that
 * owns that id, and forward the payload to it. Each forwarding call sits in its own try/catch, so
 * an exception thrown by a manager never reaches the caller. The login, buddy, message and group
 * routes log the failing cid, while the extra route drops failures silently. An id a route does
 * not list falls to default and is ignored without a log line. No state is kept here, and the only
 * dependency is each manager's getInstance().
 */
package com.dranonia.im.imservice.callback;

import org.json.JSONObject;

import com.dranonia.fabao.publics.logging.Logger;

public class PacketRouter
{

    /**
     * Only cid 4 is routed here, as a kickout for LoginManager; any other id passed to this route
     * does nothing.
     */
    public static void dispatchLogin(int cid, JSONObject obj)
    {
        switch (cid)
        {
            case 4:
                try
                {
                    LoginManager.getInstance().onKickout(obj);
                }
                catch (Exception e)
                {
                    // Only the cid goes into the log message; the caught exception is not handed
                    // to the logger.
                    Logger.error("loginPacketDispatcher# error,cid:%d", cid);
                }
                break;

            default:
                break;
        }
    }

    // 好友消息的响应
    public static void dispatchBuddy(int cid, JSONObject obj)
    {
        // Ids 57 and 62 go to BuddyManager, 1 to LoginManager, the contact-list constant plus 64
        // and 70 to ContactDataManager, and 87, 88, 71 and 74 to FriendService.
        switch (cid)
        {
            case 57:
                try
                {
                    BuddyManager.getInstance().handleBuddyEvent(obj);
                }
                catch (Exception e)
                {
                    Logger.error("buddyPacketDispatcher# error,cid:%d", cid);
                }
                break;

            case 62:
                try
                {
                    BuddyManager.getInstance().handleBuddyReply(obj);
                }
                catch (Exception e)
                {
                    Logger.error("buddyPacketDispatcher# error,cid:%d", cid);
                }
                break;

            // A login status notification with cid 1 arrives on this buddy route, not on
            // dispatchLogin.
            case 1:
                try
                {
                    LoginManager.getInstance().onLoginStatusNotify(obj);
                }
                catch (Exception e)
                {
                    Logger.error("buddyPacketDispatcher# error,cid:%d", cid);
                }
                break;

            // This label must be a compile-time constant whose value differs from every other
            // label in this switch, or the switch does not compile.
            case ContactDataManager.CID_CONTACT_LIST:
                try
                {
                    ContactDataManager.getInstance().onContactList(obj);
                }
                catch (Exception e)
                {
                    Logger.error("buddyPacketDispatcher# error,cid:%d", cid);
                }
                break;

            case 64:
                try {
                    ContactDataManager.getInstance().onContactChange(obj);
                } catch (Exception e) {
                    Logger.error("buddyPacketDispatcher# error,cid:%d", cid);
                }
                break;

            case 70:
                try {
                    ContactDataManager.getInstance().onContactUpdate(obj);
                } catch (Exception e) {
                    Logger.error("buddyPacketDispatcher# error,cid:%d", cid);
                }
                break;
            // Ids 87 and 88 both reach onFriendResponse with only the payload, so the handler
            // cannot tell them apart by cid.
            case 87:
                try {
                    FriendService.getInstance().onFriendResponse(obj);
                } catch (Exception e) {
                    Logger.error("buddyPacketDispatcher# error,cid:%d", cid);
                }
                break;
            case 88:
                try {
                    FriendService.getInstance().onFriendResponse(obj);
                } catch (Exception e) {
                    Logger.error("buddyPacketDispatcher# error,cid:%d", cid);
                }
                break;
            case 71:
                try {
                    FriendService.getInstance().onNewFriend(obj);
                } catch (Exception e) {
                    Logger.error("buddyPacketDispatcher# error,cid:%d", cid);
                }
                break;
            case 74:
                try {
                    FriendService.getInstance().onReverseAddFriendRes(obj);
                } catch (Exception e) {
                    Logger.error("buddyPacketDispatcher# error,cid:%d", cid);
                }
                break;

            default:
                break;
        }
    }

    // 消息体的响应
    public static void dispatchMessage(int cid, JSONObject obj)
    {
        // Pushes and acks go to MessageManager, and the friend-request ids 12 and 16 go to
        // AddFriendManager from this route.
        switch (cid)
        {
            // Like the contact-list label, this constant must not share a value with 18, 12 or 16.
            case MessageManager.CID_MSG_PUSH:
                try
                {
                    MessageManager.getInstance().handleMessagePush(obj);
                }
                catch (Exception e)
                {
                    Logger.error("msgPacketDispatcher# error,cid:%d", cid);
                }

                break;

            case 18:
                try
                {
                    MessageManager.getInstance().handleMessageAck(obj);
                }
                catch (Exception e)
                {
                    Logger.error("msgPacketDispatcher# error,cid:%d", cid);
                }
                break;

            case 12:
                try
                {
                    AddFriendManager.getInstance().onFriendRequest(obj);
                }
                catch (Exception e)
                {
                    Logger.error("msgPacketDispatcher# error,cid:%d", cid);
                }
                break;

            case 16:
                try
                {
                    AddFriendManager.getInstance().onAddFriendReply(obj);
                }
                catch (Exception e)
                {
                    Logger.error("msgPacketDispatcher# error,cid:%d", cid);
                }
                break;

            default:
                break;
        }
    }

    // 群组响应
    public static void dispatchGroup(int cid, JSONObject obj)
    {
        switch (cid)
        {
            // Ids 36, 38, 41 and 44 hand the JSONObject itself to GroupManager, while 49, 52 and
            // 55 hand over obj.toString(), the serialized text.
            case 36:
                try {
                    GroupManager.getInstance().onGroupUpdate(obj);
                } catch (Exception e) {
                    Logger.error("groupPacketDispatcher# error,cid:%d", cid);
                }
                break;

            case 49:
                try {
                    // obj.toString() runs inside the try, so a null obj throws
                    // NullPointerException here, and that is logged the same way as a handler
                    // failure.
                    GroupManager.getInstance().onGroupNotice(obj.toString());
                } catch (Exception e) {
                    Logger.error("groupPacketDispatcher# error,cid:%d", cid);
                }
                break;

            case 38:
                try {
                    GroupManager.getInstance().onGroupMember(obj);
                } catch (Exception e) {
                    Logger.error("groupPacketDispatcher# error,cid:%d", cid);
                }
                break;


            case 52:
                try {
                    GroupManager.getInstance().onGroupMemberChange(obj.toString());
                } catch (Exception e) {
                    Logger.error("groupPacketDispatcher# error,cid:%d", cid);
                }
                break;



            case 41:
                try {
                    GroupManager.getInstance().onGroupInfo(obj);
                } catch (Exception e) {
                    Logger.error("groupPacketDispatcher# error,cid:%d", cid);
                }
                break;

            case 55:
                try
                {
                    GroupManager.getInstance().onGroupName(obj.toString());
                }
                catch (Exception e)
                {
                    Logger.error("groupPacketDispatcher# error,cid:%d", cid);
                }
                break;

            case 44:
                try {
                    GroupManager.getInstance().onGroupRemove(obj);
                } catch (Exception e) {
                    Logger.error("groupPacketDispatcher# error,cid:%d", cid);
                }
                break;

            default:
                break;
        }

    }

    // 一些附加响应,出错时不记录
    public static void dispatchExtra(int cid, JSONObject obj)
    {
        // File ids 24 to 26 are routed here, and the catch blocks are empty, so a failure leaves
        // no log line at all.
        switch (cid)
        {
            case 24:
                try
                {
                    // Of all the handlers in this class, only this one also receives the cid.
                    FileManager.getInstance().onFileLoginResponse(cid, obj);
                }
                catch (Exception e)
                {
                }
                break;

            case 25:
                try
                {
                    FileManager.getInstance().onFileState(obj);
                }
                catch (Exception e)
                {
                }
                break;

            case 26:
                try
                {
                    FileManager.getInstance().onFilePullDataReq(obj);
                }
                catch (Exception e)
                {
                }
                break;

            default:
                break;
        }
    }
}
