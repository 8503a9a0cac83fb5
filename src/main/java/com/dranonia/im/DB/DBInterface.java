/*
 * Keeps the IM client's local data in one SQLite database per login account, reached through the
 * generated DaoMaster/DaoSession DAOs. The singleton's init opens the file for a login id. Each
 * data method asks getReadableDaoSession or getWritableDaoSession for a new session, and these
 * first call ensureInit, which reopens the last saved local login when nothing is open; a few
 * methods run raw SQL on the helper's database directly. Messages pass through Security:
 * saveMessage encrypts before writing, and convertMessages decrypts rows and turns them into typed
 * message objects by display type. Contact and group checks partly consult the in-memory
 * ContactDataManager and GroupManager, and notify settings are cached until init switches to
 * another user.
 */
package com.dranonia.im.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.DB.dao.DaoMaster;
import com.dranonia.im.DB.dao.DaoSession;
import com.dranonia.im.DB.dao.FriendVerifyDao;
import com.dranonia.im.DB.dao.GroupDao;
import com.dranonia.im.DB.dao.GroupUserInfoDao;
import com.dranonia.im.DB.dao.IMUserPersonalDao;
import com.dranonia.im.DB.dao.MessageDao;
import com.dranonia.im.DB.dao.SessionDao;
import com.dranonia.im.DB.dao.UserDao;
import com.dranonia.im.DB.dao.UserDetailInfoDao;
import com.dranonia.im.DB.entity.ConfigEntity;
import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.FriendRequest;
import com.dranonia.im.DB.entity.GroupEntity;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.DB.entity.MessageRecord;
import com.dranonia.im.DB.entity.NotifySetting;
import com.dranonia.im.DB.entity.UserDetailEntity;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.DB.sp.LoginSharedPrefs;
import com.dranonia.im.Security;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.imservice.callback.ContactDataManager;
import com.dranonia.im.imservice.callback.GroupManager;
import com.dranonia.im.imservice.entity.AudioMessage;
import com.dranonia.im.imservice.entity.FileMessage;
import com.dranonia.im.imservice.entity.ImageMessage;
import com.dranonia.im.imservice.entity.MixMessage;
import com.dranonia.im.imservice.entity.TextMessage;
import com.dranonia.im.session.ServerClock;
import com.dranonia.im.session.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class DBInterface {
    /**
     * Lazily created by getInstance with double-checked locking on the class object.
     */
    private static DBInterface instance = null;

    /**
     * The result of Class.toString, used only as the log tag.
     */
    private String tag = DBInterface.class.toString();
    /**
     * Null means no database is open; isInit reports this, and ensureInit reopens from the saved
     * login when it finds null.
     */
    private DaoMaster.DevOpenHelper openHelper = null;

    /**
     * Together with loginId, identifies which database is open; init compares both to skip
     * reopening.
     */
    private Context context = null;
    /**
     * Zero while closed; init only accepts positive ids.
     */
    private int loginId = 0;

    /**
     * Filled on the first getSettings call and reset by init when a different user is opened;
     * close leaves it as it is.
     */
    private NotifySetting cachedSettings = null;

    /**
     * 返回单例的DB接口实例
     * @return DBInterface
     */

    public static DBInterface getInstance(){
        if(null == instance){
            synchronized (DBInterface.class){
                if(null == instance){
                    instance = new DBInterface();
                }
            }
        }
        return instance;
    }

    /**
     * Only inspects the helper; unlike the data methods it never triggers ensureInit.
     */
    public boolean isInit(){
        Logger.debug("fabaonew","判断初始化");
        return null != this.openHelper;
    }

    /**
     * 关闭连接
     */
    public synchronized void close(){
        // Does nothing when nothing is open, so repeated calls are harmless; resetting context and
        // loginId lets the next init reopen even for the same pair.
        if(this.openHelper != null ){
            Logger.info(tag,"DB close");

            this.openHelper.close();
            this.openHelper = null;
            this.context = null;
            this.loginId = 0;
        }
    }

    /**
     * 与上下文、当前用户匹配
     */
    public synchronized void init(Context ctx, int loginId){
        Logger.debug("initDbHelp","initDbHelp");
        // A null context or a non-positive login id throws, which also applies when ensureInit
        // passes a stored login id of 0 or less.
        if(null == ctx || loginId <= 0){
            Logger.printf("DB init,loginId:%d == exception", loginId);
            throw new RuntimeException("#DBInterface# init DB exception!");
        }
        // The context is compared by reference, so the same login with a different Context object
        // still reopens the database.
        if (this.context == ctx && this.loginId == loginId) {
            return;
        }

        // Releases the previous account's helper before replacing it; close also clears context
        // and loginId, which are set again just below.
        close();
        // The cached settings belong to the previous login, so they are dropped to make
        // getSettings reload from the new file.
        this.cachedSettings = null;

        this.context = ctx;
        this.loginId = loginId;
        Logger.printf("DB init,loginId:%d",loginId);
        // For loginId 42 the file is "dffx_42.db", so each account gets its own database.
        String dbName = "dffx_"+loginId+".db";
        this.openHelper = new DaoMaster.DevOpenHelper(ctx,dbName,null);
    }

    /**
     * 返回读会话
     */
    private DaoSession getReadableDaoSession(){
        // A new DaoMaster and session are built on every call; no session object is kept in a
        // field between calls.
        ensureInit();
        SQLiteDatabase sqLiteDatabase = this.openHelper.getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession;
    }

    /**
     * 返回写会话
     */
    private DaoSession getWritableDaoSession(){
        ensureInit();
        SQLiteDatabase sqLiteDatabase = this.openHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession;
    }

    /**
     * 未初始化时用本地保存的登录信息初始化
     */
    private synchronized void ensureInit() {
        // When no local login is saved, the helper stays null.
        if (this.openHelper == null) {
            Logger.debug(tag,"DBInterface#isInit not success or start,cause by openHelper is null");
            LoginSharedPrefs.LocalLogin localLogin = LoginSharedPrefs.getInstance().getLocalLogin();
            if (localLogin != null) {
                // init synchronizes on the same object, and Java monitors are re-entrant, so
                // calling it from this synchronized method does not block.
                init(IMApplication.getContext(), localLogin.loginId);
            }
        }
    }

    /**
     * 保存配置项的实体
     * @param entities 实体List
     */
    public void saveEntities(List<ConfigEntity> entities){
        // An empty list is skipped so no empty transaction is opened.
        if(entities.size()>0){
            // Rows with an existing key are replaced, all in one transaction.
            getWritableDaoSession().getConfigEntityDao().insertOrReplaceInTx(entities);
        }
    }

    /**
     * 获取所有的
     * @return ConfigEntity
     */
    public List<ConfigEntity> loadAllEntities(){
        DaoSession daoSession = getReadableDaoSession();
        return daoSession.getConfigEntityDao().loadAll();
    }


    // 用户信息====================================================
    /**
     * 加载全部联系人
     */
    public List<ContactEntity2> loadAllUsers(){
        // Returns every stored contact, including those marked with status -1 by deleteUser or
        // saveGroupUsers.
        DaoSession daoSession = getReadableDaoSession();
        return daoSession.getUserDao().loadAll();
    }

    public ContactEntity2 getUserById(int userId) {
        DaoSession daoSession = getReadableDaoSession();

        // limit(1) keeps unique from seeing more than one row; the result is null when the user id
        // is absent.
        return daoSession.getUserDao().queryBuilder()
                .where(UserDao.Properties.FbId.eq(userId)).limit(1).unique();
    }

    public List<GroupEntity> getGroupUsers(int group_id) {
        DaoSession daoSession = getReadableDaoSession();
        // Only members with status 0 are returned, so members marked 1 by markGroupUserQuit are
        // left out.
        List<GroupEntity> groupEntityList = daoSession.getGroupUserInfoDao().queryBuilder().where(GroupUserInfoDao.Properties.GroupId.eq(group_id),GroupUserInfoDao.Properties.Status.eq(0)).list();

        // Each member's nickname and avatar are overwritten from the contacts table when a contact
        // exists, costing one query per member.
        for (GroupEntity groupEntity : groupEntityList)
        {
            int user_id = groupEntity.getUserId();
            ContactEntity2 contactEntity2 = getUserById(user_id);
            if (null != contactEntity2)
            {
                groupEntity.setNickName(contactEntity2.getNickName());
                groupEntity.setAvatar(contactEntity2.getAvatar());
            }
        }

        return groupEntityList;
    }

    public ContactEntity getGroupById(int group_id)
    {
        DaoSession daoSession = getReadableDaoSession();
        // Group rows are mapped to ContactEntity by GroupDao; null when the group id is absent.
        return daoSession.getGroupDao().queryBuilder().where(GroupDao.Properties.GroupId.eq(group_id)).limit(1).unique();
    }

    public GroupEntity getGroupUserByKey(String primaryKey) {
        DaoSession daoSession = getReadableDaoSession();
        // Looks up one member row by its Key column and enriches it from contacts the same way
        // getGroupUsers does.
        GroupEntity groupEntity = daoSession.getGroupUserInfoDao().queryBuilder().where(GroupUserInfoDao.Properties.Key.eq(primaryKey)).limit(1).unique();

        if (null != groupEntity)
        {
            int user_id = groupEntity.getUserId();
            ContactEntity2 contactEntity2 = getUserById(user_id);
            if (null != contactEntity2)
            {
                groupEntity.setNickName(contactEntity2.getNickName());
                groupEntity.setAvatar(contactEntity2.getAvatar());
            }
        }
        return groupEntity;
    }

    /**
     * The in-memory contact manager is tried first, and the database is queried only on a miss; a
     * row with any status counts.
     */
    public boolean hasUser(int fbId) {
        ContactEntity2 user = ContactDataManager.getInstance().getContact(fbId);
        if (user != null) {
            return true;
        }

        DaoSession daoSession = getReadableDaoSession();

        user = daoSession.getUserDao().queryBuilder()
                .where(UserDao.Properties.FbId.eq(fbId)).limit(1).unique();
        if (user != null) {
            return true;
        }
        return false;
    }

    public boolean hasGroup(int group_id) {
        // Only the in-memory GroupManager is consulted; the group table is not queried here.
        ContactEntity contactEntity = GroupManager.getInstance().getGroup(group_id);
        if (null != contactEntity) return true;
        return false;
    }

    public boolean deleteUser(int fbId) {
        // Only contacts the manager currently holds can be deleted; otherwise false is returned
        // and nothing is written.
        ContactEntity2 user = ContactDataManager.getInstance().getContact(fbId);
        if (user != null) {
            ContactDataManager.getInstance().removeContact(fbId);
            // Status -1 marks the contact as deleted while its row is kept and rewritten.
            user.setStatus(-1);
            DaoSession daoSession = getReadableDaoSession();
            daoSession.getUserDao().insertOrReplace(user);
            // The updated object is put back into the manager's user map under fbId after
            // removeContact.
            ContactDataManager.getInstance().getUserMap().put(fbId,user);
            return true;
        }
        return false;
    }

    public ContactEntity2 getUserRecord(int fbId)
    {
        DaoSession daoSession = getReadableDaoSession();
        // Same lookup as getUserById but without limit(1).
        return daoSession.getUserDao().queryBuilder().where(UserDao.Properties.FbId.eq(fbId)).unique();
    }


    /**
     * Inserts the contact or replaces the row with the same key.
     */
    public void saveUser(ContactEntity2 entity){
        getWritableDaoSession().getUserDao().insertOrReplace(entity);
    }

    /***
     * 保存多个联系人
     */
    public void saveUsers(List<ContactEntity2> entities){
        if(entities.size()>0){
            // Writes all contacts in one transaction; an empty list is skipped.
            getReadableDaoSession().getUserDao().insertOrReplaceInTx(entities);
        }
    }

    /**
     * 最大的用户版本号
     * @return 版本号，未设置时为0
     */
    public int getMaxUserVersion(){
        // Takes the row with the highest Version: with stored versions 5 and 12 the result is 12.
        ContactEntity2 contactEntity2 = getReadableDaoSession().getUserDao().
                queryBuilder().orderDesc(UserDao.Properties.Version).limit(1).unique();
        // A missing row or a top version of -1 yields 0; placeholder contacts from saveGroupUsers
        // carry -1.
        return null == contactEntity2 ? 0 : (contactEntity2.getVersion() == -1 ? 0:contactEntity2.getVersion());
    }


    public List<ContactEntity> getActiveGroups() {
        DaoSession daoSession = getReadableDaoSession();
        // Only groups with status 0.
        return daoSession.getGroupDao().queryBuilder()
                .where(GroupDao.Properties.Status.eq(0)).list();
    }

    public long saveGroup(ContactEntity group) {
        DaoSession daoSession = getWritableDaoSession();
        // Returns the row id assigned by insertOrReplace.
        return daoSession.getGroupDao().insertOrReplace(group);
    }

    public long saveGroupUser(GroupEntity groupEntity) {
        DaoSession daoSession = getWritableDaoSession();
        // Returns the row id of the member row.
        return daoSession.getGroupUserInfoDao().insertOrReplace(groupEntity);
    }

    /***
     * 保存群
     */
    public void saveGroups(List<ContactEntity> entities){
        if(entities.size()>0){
            // One transaction for all groups; an empty list is skipped.
            getWritableDaoSession().getGroupDao().insertOrReplaceInTx(entities);
        }
    }

    /**
     * Makes sure every member has a contacts row before the member rows are written, so later
     * getGroupUsers lookups can fill in names and avatars.
     */
    public void saveGroupUsers(List<GroupEntity> entities){
        if(entities.size()>0){
            List<ContactEntity2> contactEntity2s = new ArrayList<>();
            for (GroupEntity entity : entities)
            {
                ContactEntity2 contactEntity2 = getUserById(entity.getUserId());
                if (null != contactEntity2)
                {
                    // An existing contact takes the nickname and avatar from the member data.
                    contactEntity2.setNickName(entity.getNickName());
                    contactEntity2.setAvatar(entity.getAvatar());
                }else {
                    //需要将用户添加到通讯录中去
                    contactEntity2 = new ContactEntity2();
                    // Both fbId and the row id are set from the member's user id.
                    contactEntity2.setFbId(entity.getUserId().intValue());
                    contactEntity2.setId(entity.getUserId());
                    contactEntity2.setAvatar(entity.getAvatar());
                    contactEntity2.setNickName(entity.getNickName());
                    contactEntity2.setGender(entity.getGender());
                    // Created and updated come from ServerClock, not the device clock.
                    contactEntity2.setCreated(ServerClock.getInstance().currentTime());
                    contactEntity2.setUpdated(ServerClock.getInstance().currentTime());
                    // Status -1 and version -1 make the placeholder look deleted and keep it out
                    // of getMaxUserVersion.
                    contactEntity2.setStatus(-1);
                    contactEntity2.setVersion(-1);
                }
                contactEntity2s.add(contactEntity2);
            }
            // Contacts are saved before the member rows in the next line.
            saveUsers(contactEntity2s);
            getWritableDaoSession().getGroupUserInfoDao().insertOrReplaceInTx(entities);
        }
    }

    /**
     * Sets status 1 on the member row, which getGroupUsers then excludes.
     */
    public void markGroupUserQuit(String primaryKey) {
        DaoSession daoSession = getReadableDaoSession();
        GroupUserInfoDao groupUserInfoDao = daoSession.getGroupUserInfoDao();
        GroupEntity groupEntity = getGroupUserByKey(primaryKey);
        groupEntity.setStatus(1);
        groupUserInfoDao.update(groupEntity);
    }

    public void deleteGroupUsers(int group_id) {
        DaoSession daoSession = getReadableDaoSession();
        GroupUserInfoDao groupUserInfoDao = daoSession.getGroupUserInfoDao();
        // Removes every member row of the group, whatever its status, in one transaction.
        groupUserInfoDao.deleteInTx(
                groupUserInfoDao.queryBuilder().where(GroupUserInfoDao.Properties.GroupId.eq(group_id)).list()
        );
    }

    /**
     * The group row is deleted only if found, but the member rows are always removed afterwards.
     */
    public void deleteGroup(int group_id) {
        DaoSession daoSession = getReadableDaoSession();
        GroupDao groupDao = daoSession.getGroupDao();
        ContactEntity contactEntity = groupDao.queryBuilder().where(GroupDao.Properties.GroupId.eq(group_id)).limit(1).unique();
        if (null != contactEntity)
        {
            groupDao.delete(contactEntity);
        }
        deleteGroupUsers(group_id);
    }

    // 会话信息
    /**
     * 加载全部会话
     */
    public List<MessageRecord> getAllSessions(){
        DaoSession daoSession = getReadableDaoSession();
        // Most recently updated session first.
        return daoSession.getSessionDao().queryBuilder().orderDesc(SessionDao.Properties.Updated).list();
    }


    public void saveSession(MessageRecord session) {
        DaoSession daoSession = getWritableDaoSession();
        daoSession.getSessionDao().insertOrReplace(session);
    }

    /**
     * An empty list is skipped; otherwise the whole list is written in one transaction after the
     * previews are replaced.
     */
    public void saveSessions(List<MessageRecord> list) {
        if(list.size() > 0){
            for (int i = 0; i < list.size(); i++)
            {
                MessageRecord messageRecord = list.get(i);
                // Latest-message previews for types 49, 50 and voice (2, 18) are replaced by fixed
                // placeholder text before saving. This changes the caller's objects.
                if (messageRecord.getLatestMsgType() == 49)
                {
                    messageRecord.setLatestMsgData("[位置]");
                }else if (messageRecord.getLatestMsgType() == 50)
                {
                    messageRecord.setLatestMsgData("[文件]");
                }else if (messageRecord.getLatestMsgType() == 2 || messageRecord.getLatestMsgType() == 18)
                {
                    messageRecord.setLatestMsgData("[语音]");
                }
            }
            DaoSession daoSession = getReadableDaoSession();
            daoSession.getSessionDao().insertOrReplaceInTx(list);
        }
    }

    public void deleteSession(String sessionKey) {
        DaoSession daoSession = getWritableDaoSession();
        // Runs a direct DELETE on the key without loading any entity.
        daoSession.getSessionDao().queryBuilder()
                .where(SessionDao.Properties.SessionKey.eq(sessionKey)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public MessageRecord getSessionById(int session_id)
    {
        DaoSession daoSession = getWritableDaoSession();
        // Several rows may match; the first one in query order is returned, or null when none
        // match.
        List<MessageRecord> messageRecordList = daoSession.getSessionDao().queryBuilder().where(SessionDao.Properties.SessionId.eq(session_id)).list();
        if (messageRecordList.size() > 0)
        {
            return messageRecordList.get(0);
        }else {
            return null;
        }
    }

    public void deleteSessionById(int session_id) {
        DaoSession daoSession = getWritableDaoSession();
        SessionDao sessionDao = daoSession.getSessionDao();
        // getSessionById opens its own session; the delete then goes through this method's session
        // by the entity's key.
        MessageRecord messageRecord = getSessionById(session_id);
        if (null != messageRecord)
        {
            sessionDao.delete(messageRecord);
        }
    }


    /**
     * 状态为3的最新一条消息的创建时间
     * @return 创建时间，没有时为0
     */
    public int getLastMessageTime(){
        // Status is bound as the string "3"; the newest created value among such rows is returned,
        // or 0 when there are none.
        String sql = "select created from Message where status=? order by created desc limit 1";
        int lastTime = 0;
        Cursor cursor = this.getReadableDaoSession().getMessageDao()
                .getDatabase().rawQuery(sql, new String[]{String.valueOf(3)});
        try{
            // The query has LIMIT 1, so a count of exactly 1 means a row was found.
            if (cursor != null && cursor.getCount() == 1) {
                cursor.moveToFirst();
                lastTime = cursor.getInt(0);
            }
        }catch (Exception e){
            Logger.debug(tag, "DBInterface#getSessionLastTime cursor 查询异常");
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastTime;
    }

    /**
     * 是否存在某一个session
     * 这里会直接执行SQL语句
     */
    public boolean sessionExists(String sessionKey) {
        // This method reads the helper's database directly instead of using a DAO session, so it
        // must call ensureInit itself.
        ensureInit();

        String sql = "select SESSION_KEY from SESSION where SESSION_KEY=?";
        SQLiteDatabase database = this.openHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, new String[]{sessionKey});
        try {
            // Any matching row means true; an exception while reading falls through to false.
            if(cursor.moveToNext()){
                return true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 分页加载消息
     * @param sessionKey   加载指定的sessionKey
     * @param from         消息id的上界，查询 MSG_ID<=from+1 或 MSG_ID>90000000
     * @param lastCreTime   创建时间的上界
     * @param size          分页的大小
     */
    public List<MessageEntity> loadMessagesPage(String sessionKey, int from,int lastCreTime, int size) {

        // Raw SQL below uses openHelper directly, so initialisation is ensured here first.
        ensureInit();

        // With from=100, lastCreTime=1700 and size=20 this returns up to 20 rows of the session
        // with CREATED<=1700 and MSG_ID<=101 or MSG_ID>90000000, newest first and, for equal
        // times, higher MSG_ID first.
        String sql = "SELECT * FROM MESSAGE WHERE CREATED<=? AND SESSION_KEY=? AND (MSG_ID<=? or MSG_ID>?) ORDER BY CREATED DESC,MSG_ID DESC LIMIT ?";
        SQLiteDatabase database = this.openHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, new String[]{
                lastCreTime+"",
                sessionKey,
                (from+1)+"",
                90000000+"",
                size+"",
        });
        List<MessageEntity> msgList = new ArrayList<>();
        // Column indexes are resolved once before the loop; a missing column throws
        // IllegalArgumentException before any row is read.
        final int idIndex = cursor.getColumnIndexOrThrow("_id");
        final int msgIdIndex = cursor.getColumnIndexOrThrow("MSG_ID");
        final int fromIdIndex = cursor.getColumnIndexOrThrow("FROM_ID");
        final int toIdIndex = cursor.getColumnIndexOrThrow("TO_ID");
        final int sessionKeyIndex = cursor.getColumnIndexOrThrow("SESSION_KEY");
        final int contentIndex = cursor.getColumnIndexOrThrow("CONTENT");
        final int msgTypeIndex = cursor.getColumnIndexOrThrow("MSG_TYPE");
        final int displayTypeIndex = cursor.getColumnIndexOrThrow("DISPLAY_TYPE");
        final int statusIndex = cursor.getColumnIndexOrThrow("STATUS");
        final int longitudeIndex = cursor.getColumnIndexOrThrow("LONGITUDE");
        final int latitudeIndex = cursor.getColumnIndexOrThrow("LATITUDE");
        final int urlIndex = cursor.getColumnIndexOrThrow("URL");
        final int addressnameIndex = cursor.getColumnIndexOrThrow("ADDRESSNAME");
        final int encryptIndex = cursor.getColumnIndexOrThrow("ENCRYPT");
        final int createdIndex = cursor.getColumnIndexOrThrow("CREATED");
        final int updatedIndex = cursor.getColumnIndexOrThrow("UPDATED");

        // Each row becomes a plain MessageEntity whose content is still in stored, encrypted form.
        while (cursor.moveToNext()) {
            MessageEntity entity = new MessageEntity();

            entity.setId(cursor.getLong(idIndex));
            entity.setMsgId(cursor.getInt(msgIdIndex));
            entity.setFromId(cursor.getInt(fromIdIndex));
            entity.setToId(cursor.getInt(toIdIndex));
            entity.setSessionKey(cursor.getString(sessionKeyIndex));
            entity.setContent(cursor.getString(contentIndex));
            entity.setMsgType(cursor.getInt(msgTypeIndex));
            entity.setDisplayType(cursor.getInt(displayTypeIndex));
            entity.setStatus(cursor.getInt(statusIndex));
            entity.setLongitude(cursor.getString(longitudeIndex));
            entity.setLatitude(cursor.getString(latitudeIndex));
            entity.setUrl(cursor.getString(urlIndex));
            entity.setAddressName(cursor.getString(addressnameIndex));
            entity.setEncrypt(cursor.getInt(encryptIndex));
            entity.setCreated(cursor.getInt(createdIndex));
            entity.setUpdated(cursor.getInt(updatedIndex));

            msgList.add(entity);
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // convertMessages decrypts and types the rows; rows whose display type it does not handle
        // are left out of the result.
        return convertMessages(msgList);
    }

    /**
     * 获取指定会话中id在[minId, maxId]区间内的消息id，按升序排列
     */
    public List<Integer> getMessageIds(String sessionKey,int minId,int maxId) {
        DaoSession daoSession = getReadableDaoSession();


        // Both bounds are inclusive: for minId 10 and maxId 15 with stored ids 10, 12 and 15 the
        // result is [10, 12, 15].
        String sql = "select MSG_ID from Message where SESSION_KEY = ? and MSG_ID >= ? and MSG_ID <= ? order by MSG_ID asc";

        Cursor cursor = daoSession.getMessageDao().getDatabase().rawQuery(sql, new String[]{sessionKey,String.valueOf(minId),String.valueOf(maxId)});

        List<Integer> result = new ArrayList<Integer>();

        try{
            // On an empty cursor moveToFirst leaves it after the last row, so the loop never runs
            // and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int msgId = cursor.getInt(0);
                result.add(msgId);

                cursor.moveToNext();
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return result;
    }


    /**
     * 更新混合消息中对应的子消息，返回本地id
     */
    public long updateMessage(MessageEntity entity){

        // Reached from saveMessage for negative local ids; the stored message is found by MSG_ID
        // and SESSION_KEY together.
        DaoSession session = this.getWritableDaoSession();
        MessageDao dao = session.getMessageDao();

        MessageEntity messageEntity = dao.queryBuilder().where(MessageDao.Properties.MsgId.eq(entity.getMsgId()),
                MessageDao.Properties.SessionKey.eq(entity.getSessionKey())).unique();

        long localId = messageEntity.getId();
        long resultId = localId;
        int msgType = messageEntity.getDisplayType();
        // Only a display type 4 message is unpacked; for any other type the stored row's local id
        // is returned and nothing is written.
        if (msgType == 4) {
            MixMessage mixMessage = (MixMessage) createMessageByType(messageEntity);
            List<MessageEntity> items = mixMessage.getItems();
            boolean update = false;
            for (int i = 0, count = items.size(); i < count; i++) {
                MessageEntity item = items.get(i);
                // 按值比较本地id
                Long itemId = item.getId();
                // Ids are compared by value, and two null ids count as a match; the first matching
                // item is replaced by the incoming entity.
                if (itemId == null ? entity.getId() == null : itemId.equals(entity.getId())) {
                    items.set(i, entity);
                    update = true;
                    break;
                }
            }
            // 找到对应的子消息后重新保存
            if (update) {
                mixMessage.setItems(items);
                // The mix message is rewritten with the new item list, and its row id becomes the
                // result.
                resultId = dao.insertOrReplace(mixMessage);
            }
        }
        return resultId;
    }

    /**
     * 加密后保存消息，本地id为负时走更新逻辑
     */
    public long saveMessage(MessageEntity messageEntity){
        // Keeps the caller's object, because messageEntity is reassigned to the result of encrypt.
        MessageEntity message = messageEntity;
        // 加密消息
        messageEntity = Security.getInstance().encrypt(messageEntity);

        // A negative local id takes the update path with the encrypted entity; the caller's object
        // keeps its id.
        if(null != messageEntity.getId() && messageEntity.getId() < 0){
            // 走数据库更新策略
            return  updateMessage(messageEntity);
        }

        DaoSession session = this.getWritableDaoSession();
        MessageDao dao = session.getMessageDao();

        long lastInsertId = dao.insertOrReplace(messageEntity);
        // the encoded copy got the row id: the message keeps it, so its next save replaces that row
        message.setId(lastInsertId);
        return lastInsertId;
    }

    /**
     * Writes the entities exactly as given, in one transaction; unlike saveMessage no encryption
     * is applied, and fixFileMessages passes rows read straight from the table.
     */
    public void saveMessages(List<MessageEntity> infoList){
        DaoSession session = this.getWritableDaoSession();
        MessageDao dao = session.getMessageDao();
        dao.insertOrReplaceInTx(infoList);
    }

    public int deleteChatHistory(String sessionKey, String loginName, String loginPass){
        // Stays -1 when any of the three strings is null or empty.
        int result = -1;
        if(!TextUtils.isEmpty(sessionKey) && !TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(loginPass)){
            ensureInit();
            SQLiteDatabase database = this.openHelper.getReadableDatabase();

            // 删除聊天记录
            String messageTable = "Message";
            String messageSessionKey = "SESSION_KEY=?";
            // result starts as the number of deleted messages.
            result = database.delete(messageTable, messageSessionKey, new String[]{sessionKey});


            // 清空会话的最新消息
            if (sessionExists(sessionKey)) {
                String sessionTable = "Session";
                ContentValues contentValues = new ContentValues();

                contentValues.put("LATEST_MSG_DATA", "");
                contentValues.put("LATEST_MSG_TYPE", "1");

                String sessionWhere = "SESSION_KEY=?";
                // Adds the updated session rows: 5 deleted messages and an existing session return
                // 6, no messages and no session return 0.
                result += database.update(sessionTable,contentValues,sessionWhere,
                        new String[]{sessionKey});
            }

        }else {
            Logger.debug(tag, "删除聊天记录出错！！！！ null");
        }
        return result;
    }

    /**
     * 按sessionKey删除消息，不修改session
     */
    public void deleteMessagesByKey(String sessionKey) {
        DaoSession session = this.getWritableDaoSession();
        MessageDao dao = session.getMessageDao();
        // Runs a direct DELETE without loading the messages.
        dao.queryBuilder().where(MessageDao.Properties.SessionKey.eq(sessionKey)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 按显示类型转换为对应的消息对象
     */
    private MessageEntity createMessageByType(MessageEntity msg){
        // Display types 1 to 4 are parsed; any other type, or a mix message whose JSON fails to
        // parse, yields null.
        MessageEntity resultMsg = null;
        switch (msg.getDisplayType()){
            case 1:{
                // Type 1 uses parseFromStore here, while convertMessages uses parseFromDB for the
                // same type.
                resultMsg = TextMessage.parseFromStore(msg);
            }
            break;
            case 2:{
                resultMsg = ImageMessage.parseFromEntity(msg);
            }
            break;
            case 3:{
                resultMsg = AudioMessage.parseFromEntity(msg);
            }
            break;
            case 4:{
                try {
                    resultMsg = MixMessage.parseFromEntity(msg);
                } catch (JSONException e) {
                    Logger.debug(tag,e.toString());
                }
            }
            break;
            default:
                break;
        }
        return resultMsg;
    }

    /**
     * 解密消息并按显示类型转换为对应的消息对象
     */
    public List<MessageEntity> convertMessages(List<MessageEntity> sourceMessage){
        // Empty input returns Collections.emptyList(), which is immutable, so callers cannot add
        // to it.
        List<MessageEntity> msgList = Collections.emptyList();
        if(sourceMessage.size()>0){
            msgList = new ArrayList<>();
            for(MessageEntity messageEntity : sourceMessage){
                // 优先解密处理
                messageEntity = Security.getInstance().decrypt(messageEntity);
                int msgType = messageEntity.getDisplayType();

                if(msgType == 6){
                    Logger.info(tag,"文件类型");
                }

                // Types 1, 2, 3, 4, 6 and 8 are parsed into message classes and type 7 is kept as
                // is; other types, and mix messages whose JSON fails to parse, are dropped from
                // the list.
                switch (msgType){
                    case 1:{
                        TextMessage textMessage = TextMessage.parseFromDB(messageEntity);
                        msgList.add(textMessage);
                    }
                    break;
                    case 2:{
                        msgList.add(ImageMessage.parseFromEntity(messageEntity));
                    }
                    break;
                    case 3:{
                        msgList.add(AudioMessage.parseFromEntity(messageEntity));
                    }
                    break;
                    case 4:{
                        try {
                            msgList.add(MixMessage.parseFromEntity(messageEntity));
                        } catch (JSONException e) {
                            Logger.debug(tag,e.toString());
                        }
                    }
                    break;
                    case 6:
                    {
                        FileMessage fileMessage = FileMessage.parseFromDB(messageEntity);
                        msgList.add(fileMessage);
                    }
                    break;
                    case 7:
                    {
                        msgList.add(messageEntity);
                    }
                    break;
                    case 8:
                    {
                        msgList.add(TextMessage.parseFromStore(messageEntity));
                    }
                    break;
                }
            }
        }
        return msgList;
    }

    // 删除两个人聊天记录的时候会使用到
    public void deleteMessagesBetween(int userId, int peerId)
    {
        ensureInit();
        SQLiteDatabase database = this.openHelper.getReadableDatabase();

        // Covers both directions: for userId 1 and peerId 2 it removes messages 1 to 2 and 2 to 1.
        final String sql = "DELETE FROM MESSAGE WHERE (FROM_ID=? AND TO_ID=?) OR " +
                "(TO_ID=? AND FROM_ID=?);";
        database.execSQL(sql,
                new String[]{(userId + ""),(peerId + ""),(userId + ""),(peerId + "")});
    }

    /**
     * 修正文件消息中旧的文件类型值
     */
    public void fixFileMessages()
    {
        // Loads every display type 6 message, maps file types 7 and 8 to 5 and 10 and 11 to 14,
        // rewrites the content JSON, and saves only the changed rows.
        ensureInit();
        // ensureInit leaves the helper null when no login is saved, and then nothing is done.
        if (null != openHelper)
        {
            List<MessageEntity> fileMessages = getReadableDaoSession().getMessageDao().queryBuilder().where(MessageDao.Properties.DisplayType.eq(6)).list();
            if (null != fileMessages && fileMessages.size() > 0)
            {
                for (int i = 0,size = fileMessages.size(); i < size; i++)
                {
                    FileMessage fileMessage = FileMessage.parseFromDB(fileMessages.get(i));
                    int fileMsgType = fileMessage.getFileMsgType();
                    boolean needFixContent = false;
                    if (fileMsgType == 8 || fileMsgType == 7)
                    {
                        fileMessage.setFileMsgType(5);
                        needFixContent = true;
                    }
                    if (fileMsgType == 10 || fileMsgType == 11)
                    {
                        fileMessage.setFileMsgType(14);
                        needFixContent = true;
                    }
                    if (needFixContent)
                    {
                        fileMessages.get(i).setContent(fileMessage.toJsonString());
                    }else {
                        // Unchanged rows are removed; size and i step back so the element that
                        // shifted into index i is visited next. For types [8, 3, 10], the 8 is
                        // fixed, the 3 is removed, and the 10 moves to index 1 and is fixed.
                        fileMessages.remove(i);
                        size--;
                        i--;
                    }
                }
            }
            // The rows are written back in one transaction without passing through encryption.
            instance.saveMessages(fileMessages);
        }
    }

    /**
     * 保存用户Personal
     */
    public boolean saveUserPersonal(UserEntity userPersonal)
    {
        // Inserts only when no row exists for that user id; true means a row was inserted, while
        // null input or an existing row returns false.
        boolean result = false;
        if (null != userPersonal)
        {
            UserEntity personal = getUserPersonal(userPersonal.getUserId());
            if (null == personal)
            {
                getWritableDaoSession().getIMUserPersonalDao().insertOrReplace(userPersonal);
                result = true;
            }
        }
        return result;
    }

    /**
     * 更新用户Personal
     */
    public boolean updateUserPersonal(UserEntity userPersonal)
    {
        // Returns true as soon as a row exists for the user id, whatever the outcome of
        // updateInTx; without a row nothing is written and false is returned.
        UserEntity  personal = getUserPersonal(userPersonal.getUserId());
        if (null != personal)
        {
            try
            {
                getWritableDaoSession().getIMUserPersonalDao().updateInTx(userPersonal);
            }catch (Exception e)
            {
                // 更新失败时忽略
            }
            return true;
        }
        return false;
    }

    /**
     * 按用户id获取用户信息
     */
    public UserEntity getUserPersonal(Integer user_id)
    {
        DaoSession daoSession = getWritableDaoSession();

        // Null when no row matches the user id.
        UserEntity userEntity = daoSession.getIMUserPersonalDao().queryBuilder().where(IMUserPersonalDao.Properties.UserId.eq(user_id)).unique();
        if (null != userEntity) return userEntity;
        return  null;
    }

    /**
     * 获取当前缓存（Database 中只有一个登录用户）的用户信息
     */
    public UserEntity getFirstUserPersonal()
    {
        // The query has no condition, so unique depends on the table holding at most one row.
        UserEntity userEntity = getWritableDaoSession().getIMUserPersonalDao().queryBuilder().unique();
        if (null == userEntity)
        {
            Logger.debug("fabaonew","获取数据库对象 is null");
        }else {
            return userEntity;
        }
        return null;
    }

    /**
     * 保存验证信息
     */
    public void saveFriendVerifies(List<FriendRequest> entities){
        // Null or empty input is skipped; otherwise all requests are written in one transaction.
        if(null != entities && entities.size() != 0){
            getWritableDaoSession().getFriendVerifyDao().insertOrReplaceInTx(entities);
        }
    }

    public FriendRequest getFriendVerify(int fbId){
        FriendRequest request = null;
        DaoSession daoSession = getReadableDaoSession();

        // The first request for the fbId, or null.
        request = daoSession.getFriendVerifyDao().queryBuilder().where(FriendVerifyDao.Properties.FbId.eq(fbId)).limit(1).unique();

        return request;
    }

    /**
     * 更新好友验证信息的状态
     */
    public void updateFriendVerifyStatus(FriendRequest request,int status){
        // Null requests are ignored; otherwise the status column of every friendVerify row with
        // that fbid is set directly, and the request object itself is left unchanged.
        ensureInit();
        if(null != request){
            ContentValues contentValues = new ContentValues();
            contentValues.put("status",status);

            String sql = "fbid=?";
            SQLiteDatabase database = this.openHelper.getReadableDatabase();
            database.update("friendVerify",contentValues,sql,new String[]{request.getFbId()+""});
        }
    }

    /**
     * 获取所有的验证信息
     */
    public List<FriendRequest> loadAllFriendVerifies(){
        DaoSession daoSession = getWritableDaoSession();
        // All friend requests, in no stated order.
        return daoSession.getFriendVerifyDao().loadAll();
    }

    /**
     * 删除
     */
    public void deleteFriendVerify(FriendRequest friendRequest) {
        DaoSession daoSession = getWritableDaoSession();
        daoSession.getFriendVerifyDao().delete(friendRequest);
    }

    /**
     * 获取验证信息，通过时间排序
     */
    public List<FriendRequest> getFriendVerifiesOrdered()
    {
        DaoSession daoSession = getWritableDaoSession();
        // Newest Created first.
        return daoSession.getFriendVerifyDao().queryBuilder().orderDesc(FriendVerifyDao.Properties.Created).list();
    }

    /**
     * 保存好友验证
     */
    public void saveFriendVerify(FriendRequest friendVerify){
        DaoSession daoSession = getWritableDaoSession();
        daoSession.getFriendVerifyDao().insertOrReplace(friendVerify);
    }

    /**
     * 获取用户详细信息
     */
    public UserDetailEntity getUserDetail(int fb_id)
    {
        DaoSession daoSession = getReadableDaoSession();
        // Null when no detail row exists for the fbId.
        return daoSession.getUserDetailInfoDao().queryBuilder().where(UserDetailInfoDao.Properties.FbId.eq(fb_id)).limit(1).unique();
    }

    /**
     * 保存用户详细信息
     */
    public void saveUserDetail(UserDetailEntity userDetailEntity){
        DaoSession daoSession = getReadableDaoSession();
        // Inserts or replaces the detail row by key.
        daoSession.getUserDetailInfoDao().insertOrReplace(userDetailEntity);
    }

    public NotifySetting getSettings(){

        // After the first load the same object is returned until init clears it, so changes made
        // to it are seen by later callers.
        if(cachedSettings!=null){
            return cachedSettings;
        }

        DaoSession daoSession = getReadableDaoSession();
        List<NotifySetting> list = daoSession.getNotifySettingDao().loadAll();

        if(list.size() == 0){
            // With no stored row, a fresh setting is created for the current login id from
            // UserSession.
            cachedSettings = new NotifySetting();
            cachedSettings.setLoginId(UserSession.getInstance().getLoginInfo().getLoginId());
        }else {
            cachedSettings = list.get(0);
        }

        // Missing sound, vibrate and notify values default to -1 and preview to 0; for an existing
        // row these defaults stay in memory until saved.
        if (cachedSettings.getSoundSetting() == null) {
            cachedSettings.setSoundSetting(-1);
        }

        if (cachedSettings.getVibrateSetting() == null) {
            cachedSettings.setVibrateSetting(-1);
        }

        if (cachedSettings.getNotifySetting() == null) {
            cachedSettings.setNotifySetting(-1);
        }

        if (cachedSettings.getPreviewSetting() == null) {
            cachedSettings.setPreviewSetting(0);
        }

        // Only a newly created setting is written, so the next load finds a row.
        if(list.size() == 0){
            saveSettings(cachedSettings);
        }
        return cachedSettings;
    }

    /**
     * cachedSettings is not replaced here, so getSettings keeps returning the object it cached
     * before.
     */
    public void saveSettings(NotifySetting newSettings){
        DaoSession daoSession = getReadableDaoSession();
        daoSession.getNotifySettingDao().insertOrReplace(newSettings);
    }
}
