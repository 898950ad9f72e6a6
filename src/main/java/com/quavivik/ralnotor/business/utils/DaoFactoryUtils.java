/*
 * Hands out local-database DAOs scoped to one id, so each id's data is kept in its own store.
 * Every getter does the same three steps: take the Application from LogicContext, turn an id into
 * text with String.valueOf, and ask the shared DaoFactory for the DAO built for that context and
 * id. Most getters use the account id from CCAccountSDK. The three visitor getters use
 * CCAccountDataManager's local anonymous id instead. No id is cached here; each call reads it
 * afresh, so the scope follows whichever id is current when the getter runs.
 */
package com.quavivik.ralnotor.business.utils;

import android.app.Application;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.localdb.dao.BuddyDao;
import com.quavivik.ralnotor.localdb.dao.ConversationDao;
import com.quavivik.ralnotor.localdb.dao.DaoFactory;
import com.quavivik.ralnotor.localdb.dao.DiscussDao;
import com.quavivik.ralnotor.localdb.dao.DiscussUserDao;
import com.quavivik.ralnotor.localdb.dao.FollowDao;
import com.quavivik.ralnotor.localdb.dao.GroupDao;
import com.quavivik.ralnotor.localdb.dao.GroupUserDao;
import com.quavivik.ralnotor.localdb.dao.MessageDao;
import com.quavivik.ralnotor.localdb.dao.ProtectionConfigDao;
import com.quavivik.ralnotor.localdb.dao.RoomDao;
import com.quavivik.ralnotor.localdb.dao.SearchHistoryDao;
import com.quavivik.ralnotor.localdb.dao.StudyDao;
import com.quavivik.ralnotor.localdb.dao.UserCourseStudyRecordDao;
import com.quavivik.ralnotor.localdb.dao.UserDao;
import com.quavivik.ralnotor.localdb.dao.UserGroupDao;
import com.quavivik.ralnotor.localdb.dao.UserStudyRecordDao;

/**
 * DaoFactory的工具类（所有dao类都需要前缀用户ID，自动加上）
 */
public class DaoFactoryUtils {

    /**
     * String.valueOf turns whatever getUserId returns into the key DaoFactory scopes by, so a
     * numeric id 12345 becomes "12345"; each getter below builds its key the same way.
     */
    public static MessageDao getMessageDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getMessageDao(application, userId);
    }

    /**
     * Returns the same DAO type as getVisitorConversationDao but keyed by the account id; the two
     * reach different data only when the account id and anonymous id differ.
     */
    public static ConversationDao getConversationDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getConversationDao(application, userId);
    }

    /**
     * Account-scoped user DAO; a call made after the account id changes is given a DAO for the new
     * id.
     */
    public static UserDao getUserDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getUserDao(application, userId);
    }

    public static GroupDao getGroupDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getGroupDao(application, userId);
    }

    public static StudyDao getStudyDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getStudyDao(application, userId);
    }

    public static BuddyDao getBuddyDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getBuddyDao(application, userId);
    }

    /**
     * Keyed by the account id like the rest of the non-visitor getters; only the DaoFactory method
     * called differs.
     */
    public static GroupUserDao getGroupUserDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getGroupUserDao(application, userId);
    }

    public static UserGroupDao getUserGroupDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getUserGroupDao(application, userId);
    }

    public static SearchHistoryDao getSearchHistoryDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getSearchHistoryDao(application, userId);
    }

    /**
     * Account-id counterpart of getVisitorRoomDao, calling the same factory method with a
     * different key.
     */
    public static RoomDao getRoomDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getRoomDao(application, userId);
    }

    /**
     * Same factory call as getConversationDao, but the key comes from the local anonymous id, so
     * this data lives apart from any account's conversations.
     */
    public static ConversationDao getVisitorConversationDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountDataManager.getInstance().getLocalAnonymousId());
        return DaoFactory.getDaoFactory().getConversationDao(application, userId);
    }

    /**
     * Rooms keyed by the anonymous id, mirroring getVisitorConversationDao.
     */
    public static RoomDao getVisitorRoomDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountDataManager.getInstance().getLocalAnonymousId());
        return DaoFactory.getDaoFactory().getRoomDao(application, userId);
    }

    /**
     * Only getter here that reaches getUserStudyRecordDao, and it is keyed by the anonymous id;
     * getUserCourseStudyRecordDao below uses the account id.
     */
    public static UserStudyRecordDao getVisitorStudyRecordDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountDataManager.getInstance().getLocalAnonymousId());
        return DaoFactory.getDaoFactory().getUserStudyRecordDao(application, userId);
    }

    /**
     * Back to the account id, as every getter from here to the end of the class is.
     */
    public static FollowDao getFollowDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getFollowDao(application, userId);
    }

    public static UserCourseStudyRecordDao getUserCourseStudyRecordDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getUserCourseStudyRecordDao(application, userId);
    }

    /**
     * Account-scoped; a different current account id gives a DAO over a different per-id store.
     */
    public static ProtectionConfigDao getProtectionConfigDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getProtectionConfigDao(application, userId);
    }

    public static DiscussDao getDiscussDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getDiscussDao(application, userId);
    }

    /**
     * Last getter; same pattern, keyed by the account id.
     */
    public static DiscussUserDao getDiscussUserDao() {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getDiscussUserDao(application, userId);
    }
}
