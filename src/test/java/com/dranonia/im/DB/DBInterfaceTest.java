/*
 * Exercises the local IM database through its singleton: users, messages, sessions, groups, friend
 * requests, the own profile and settings. Before each test the database is closed and reopened for
 * login id 101. After each test it is closed and the session's login info is cleared. Each test
 * saves entities and reads them back through the query methods, checking replacement, ordering,
 * paging and deletion.
 */
package com.dranonia.im.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.FriendRequest;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.DB.entity.MessageRecord;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The local database: the greenDAO layer and DBInterface's queries, per-login file dffx_<id>.db. */
@RunWith(RobolectricTestRunner.class)
public class DBInterfaceTest {
    private final DBInterface db = DBInterface.getInstance();

    @Before
    public void open() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Closing first lets init open login 101's file even when an earlier test left a database
        // open.
        db.close();
        db.init(ctx, 101);
    }

    @After
    public void close() {
        db.close();
        // The login info is cleared too, so no session state carries into the next test.
        UserSession.getInstance().setLoginInfo(null);
    }

    /**
     * Builds a contact with nickname u<id>, the given version and verify status 1, which is enough
     * for the user queries below.
     */
    private static ContactEntity2 user(int id, int version) {
        ContactEntity2 u = new ContactEntity2();
        u.setId(id);
        u.setNickName("u" + id);
        u.setVersion(version);
        u.setVerifyStatus(1);
        return u;
    }

    @Test
    public void usersAreFoundByIdAndReplaced() {
        db.saveUser(user(7, 3));
        // Saving id 7 again with version 4 replaces the earlier row. The table ends with two
        // users: 7 at version 4 and 8 at version 9.
        db.saveUsers(java.util.Arrays.asList(user(8, 9), user(7, 4)));
        assertEquals("u7", db.getUserById(7).getNickName());
        assertEquals(4, db.getUserRecord(7).getVersion());
        assertEquals(Integer.valueOf(1), db.getUserById(8).getVerifyStatus());
        assertEquals(2, db.loadAllUsers().size());
        // The maximum is 9, from user 8, not the version of the most recent save.
        assertEquals(9, db.getMaxUserVersion());
        // An id that was never saved yields null.
        assertNull(db.getUserById(9));
    }

    @Test
    public void messagesAreStoredEncodedAndPagedBySession() {
        for (int i = 1; i <= 3; i++) {
            MessageEntity m = new MessageEntity();
            m.setMsgId(i);
            m.setFromId(101);
            m.setToId(102);
            m.setSessionKey("1_102");
            m.setContent("hello " + i);
            m.setDisplayType(1);
            m.setMsgType(1);
            m.setStatus(3);
            m.setCreated(1000 + i);
            db.saveMessage(m);
            // saveMessage must leave the passed object's text as it was; reads decode the text
            // back, as the page check below shows.
            assertEquals("the caller's message keeps its text", "hello " + i, m.getContent());
        }
        List<MessageEntity> page = db.loadMessagesPage("1_102", 3, 2000, 2);
        // With a page size of 2, two of the three messages come back, highest msgId first, with
        // the content decoded again.
        assertEquals(2, page.size());
        assertEquals(3, page.get(0).getMsgId());
        assertEquals("hello 3", page.get(0).getContent());
        // The ids come back in ascending order, 1 then 2.
        assertEquals(java.util.Arrays.asList(1, 2), db.getMessageIds("1_102", 1, 2));
        // The latest created time of the three is 1000 + 3 = 1003.
        assertEquals(1003, db.getLastMessageTime());
        // Deleting by the peer and own ids empties session 1_102, so even a page of 10 comes back
        // empty.
        db.deleteMessagesBetween(102, 101);
        assertTrue(db.loadMessagesPage("1_102", 3, 2000, 10).isEmpty());
    }

    @Test
    public void sessionsAreKeyedAndOrderedByUpdate() {
        // Each session's updated value is set to its own id, so 103 is the most recently updated.
        for (int id : new int[]{102, 103}) {
            MessageRecord r = new MessageRecord();
            r.setSessionId(id);
            r.setSessionType(1);
            r.setLatestMsgData("hi");
            r.setLatestMsgType(49);
            // updateTimestamp runs before setUpdated, so the explicit value wins and the ordering
            // below is deterministic.
            r.updateTimestamp();
            r.setUpdated(id);
            db.saveSessions(java.util.Collections.singletonList(r));
        }
        List<MessageRecord> all = db.getAllSessions();
        // Sessions come newest first, and the key is formed as sessionType_sessionId, here 1_103.
        assertEquals("1_103", all.get(0).getSessionKey());
        // For latest message type 49, the stored text hi comes back as this placeholder.
        assertEquals("[位置]", all.get(0).getLatestMsgData());
        assertTrue(db.sessionExists("1_102"));
        assertEquals(102, db.getSessionById(102).getSessionId());
        // Deletion is by session key, which leaves only 1_103.
        db.deleteSession("1_102");
        assertFalse(db.sessionExists("1_102"));
        assertEquals(1, db.getAllSessions().size());
    }

    @Test
    public void groupsFriendRequestsAndOwnProfile() {
        ContactEntity g = new ContactEntity();
        g.setGroupId(5);
        g.setGroupName("g");
        db.saveGroup(g);
        assertEquals("g", db.getGroupById(5).getGroupName());
        // The group saved with only an id and a name counts among the active groups.
        assertEquals(1, db.getActiveGroups().size());
        db.deleteGroup(5);
        assertNull(db.getGroupById(5));

        FriendRequest r = new FriendRequest();
        r.setUserId(102);
        r.setCreateTime(10);
        db.saveFriendVerify(r);
        // The status is updated through the same request object and read back by user id.
        db.updateFriendVerifyStatus(r, 2);
        assertEquals(2, db.getFriendVerify(102).getStatus());
        assertEquals(1, db.getFriendVerifiesOrdered().size());

        UserEntity me = new UserEntity();
        me.setId(101);
        me.setRealName("me");
        me.setUserType((short) 0);
        assertTrue(db.saveUserPersonal(me));
        // The boolean result tells a first insert apart from a repeated save of the same profile.
        assertFalse("saved once only", db.saveUserPersonal(me));
        assertEquals("me", db.getUserPersonal(101).getRealName());
        assertNotNull(db.getFirstUserPersonal());
        // Settings that were never given a sound choice read -1.
        assertEquals(Integer.valueOf(-1), db.getSettings().getSoundSetting());
    }

    @Test
    public void anotherLoginGetsItsOwnSettings() {
        // The sound setting is changed and saved under login 101 before switching logins.
        db.getSettings().setSoundSetting(1);
        db.saveSettings(db.getSettings());
        // Re-initialising for 102 opens a different file whose settings still read -1. Switching
        // back to 101 reads the saved 1 again.
        db.init(RuntimeEnvironment.getApplication(), 102);
        assertEquals(Integer.valueOf(-1), db.getSettings().getSoundSetting());
        db.init(RuntimeEnvironment.getApplication(), 101);
        assertEquals(Integer.valueOf(1), db.getSettings().getSoundSetting());
    }
}
