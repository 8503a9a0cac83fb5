/*
 * Builds one DAO object per table for a single working session and maps each entity class to its
 * DAO, so the generic session methods can find it. Each DAO gets its own clone of the master's
 * DaoConfig with this session's identity scope. Sessions made from the same DaoMaster therefore do
 * not share cached entities. The getters return the same DAO objects for the session's whole life.
 */
package com.dranonia.im.DB.dao;

import android.database.sqlite.SQLiteDatabase;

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

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/** Session over the IM database: one DAO per table. */
public class DaoSession extends AbstractDaoSession {
    private final ConfigEntityDao configEntityDao;
    private final UserDao userDao;
    private final GroupDao groupDao;
    private final GroupUserInfoDao groupUserInfoDao;
    private final SessionDao sessionDao;
    private final MessageDao messageDao;
    private final IMUserPersonalDao iMUserPersonalDao;
    private final FriendVerifyDao friendVerifyDao;
    private final UserDetailInfoDao userDetailInfoDao;
    private final NotifySettingDao notifySettingDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so initIdentityScope acts only on this session's copy; for a DAO class DaoMaster
        // did not register, get returns null and the clone call throws.
        DaoConfig configEntityDaoConfig = daoConfigMap.get(ConfigEntityDao.class).clone();
        configEntityDaoConfig.initIdentityScope(type);
        configEntityDao = new ConfigEntityDao(configEntityDaoConfig, this);
        // registerDao keys the entity class to its DAO for calls such as insert(entity); a second
        // registration for the same entity class would replace the first.
        registerDao(ConfigEntity.class, configEntityDao);
        DaoConfig userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        userDao = new UserDao(userDaoConfig, this);
        // The key class is ContactEntity2, so session calls given a ContactEntity2 go through
        // userDao.
        registerDao(ContactEntity2.class, userDao);
        DaoConfig groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);
        groupDao = new GroupDao(groupDaoConfig, this);
        // ContactEntity objects go through the GROUP_INFO table of GroupDao.
        registerDao(ContactEntity.class, groupDao);
        DaoConfig groupUserInfoDaoConfig = daoConfigMap.get(GroupUserInfoDao.class).clone();
        groupUserInfoDaoConfig.initIdentityScope(type);
        groupUserInfoDao = new GroupUserInfoDao(groupUserInfoDaoConfig, this);
        // GroupEntity objects go through the GROUP_USER_INFO table.
        registerDao(GroupEntity.class, groupUserInfoDao);
        DaoConfig sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(type);
        sessionDao = new SessionDao(sessionDaoConfig, this);
        // MessageRecord objects go through sessionDao.
        registerDao(MessageRecord.class, sessionDao);
        DaoConfig messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);
        messageDao = new MessageDao(messageDaoConfig, this);
        registerDao(MessageEntity.class, messageDao);
        DaoConfig iMUserPersonalDaoConfig = daoConfigMap.get(IMUserPersonalDao.class).clone();
        iMUserPersonalDaoConfig.initIdentityScope(type);
        iMUserPersonalDao = new IMUserPersonalDao(iMUserPersonalDaoConfig, this);
        // UserEntity objects go through the IM_USER_PERSONAL table.
        registerDao(UserEntity.class, iMUserPersonalDao);
        DaoConfig friendVerifyDaoConfig = daoConfigMap.get(FriendVerifyDao.class).clone();
        friendVerifyDaoConfig.initIdentityScope(type);
        friendVerifyDao = new FriendVerifyDao(friendVerifyDaoConfig, this);
        // FriendRequest objects go through the FRIENDVERIFY table.
        registerDao(FriendRequest.class, friendVerifyDao);
        DaoConfig userDetailInfoDaoConfig = daoConfigMap.get(UserDetailInfoDao.class).clone();
        userDetailInfoDaoConfig.initIdentityScope(type);
        userDetailInfoDao = new UserDetailInfoDao(userDetailInfoDaoConfig, this);
        registerDao(UserDetailEntity.class, userDetailInfoDao);
        DaoConfig notifySettingDaoConfig = daoConfigMap.get(NotifySettingDao.class).clone();
        notifySettingDaoConfig.initIdentityScope(type);
        notifySettingDao = new NotifySettingDao(notifySettingDaoConfig, this);
        registerDao(NotifySetting.class, notifySettingDao);
    }

    public ConfigEntityDao getConfigEntityDao() {
        return configEntityDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public GroupUserInfoDao getGroupUserInfoDao() {
        return groupUserInfoDao;
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public IMUserPersonalDao getIMUserPersonalDao() {
        return iMUserPersonalDao;
    }

    public FriendVerifyDao getFriendVerifyDao() {
        return friendVerifyDao;
    }

    public UserDetailInfoDao getUserDetailInfoDao() {
        return userDetailInfoDao;
    }

    public NotifySettingDao getNotifySettingDao() {
        return notifySettingDao;
    }
}
