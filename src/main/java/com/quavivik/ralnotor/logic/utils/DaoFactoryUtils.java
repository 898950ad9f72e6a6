/*
 * Hands out local database DAOs scoped to a user id. Each static getter reads the application
 * Context and the current user id from the SystemContext singleton, then asks the DaoFactory
 * singleton for the matching DAO for that pair. No state is kept here, so every call sees whoever
 * SystemContext reports at that moment. The two visitor getters differ only in passing the
 * constant id "0" instead of the current user's id.
 */
package com.quavivik.ralnotor.logic.utils;

import android.content.Context;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.localdb.dao.BuddyDao;
import com.quavivik.ralnotor.localdb.dao.ConversationDao;
import com.quavivik.ralnotor.localdb.dao.DaoFactory;
import com.quavivik.ralnotor.localdb.dao.DiscussDao;
import com.quavivik.ralnotor.localdb.dao.DiscussUserDao;
import com.quavivik.ralnotor.localdb.dao.GroupDao;
import com.quavivik.ralnotor.localdb.dao.GroupUserDao;
import com.quavivik.ralnotor.localdb.dao.MessageDao;
import com.quavivik.ralnotor.localdb.dao.RoomDao;
import com.quavivik.ralnotor.localdb.dao.SearchHistoryDao;
import com.quavivik.ralnotor.localdb.dao.StudyDao;
import com.quavivik.ralnotor.localdb.dao.UserDao;
import com.quavivik.ralnotor.localdb.dao.UserGroupDao;

/**
 * Dao 工具类
 */
public class DaoFactoryUtils {

    /**
     * 获取消息表操作类
     *
     * @return
     */
    public static MessageDao getMessageDao() {
        // Context and user id are fetched again on every call and nothing is cached in this class,
        // so a call made after the current user changes passes the new user's id to DaoFactory.
        Context context = SystemContext.getInstance().getContext();
        String userId = SystemContext.getInstance().getCurrentUserId();
        return DaoFactory.getDaoFactory().getMessageDao(context, userId);
    }

    /**
     * 获取最近联系人表操作类
     *
     * @return
     */
    public static ConversationDao getConversationDao() {
        Context context = SystemContext.getInstance().getContext();
        String userId = SystemContext.getInstance().getCurrentUserId();
        return DaoFactory.getDaoFactory().getConversationDao(context, userId);
    }

    /**
     * 获取好友表操作类
     *
     * @return
     */
    public static UserDao getUserDao() {
        Context context = SystemContext.getInstance().getContext();
        String userId = SystemContext.getInstance().getCurrentUserId();
        return DaoFactory.getDaoFactory().getUserDao(context, userId);
    }

    /**
     * 获取群表操作类
     *
     * @return
     */
    public static GroupDao getGroupDao() {
        Context context = SystemContext.getInstance().getContext();
        String userId = SystemContext.getInstance().getCurrentUserId();
        return DaoFactory.getDaoFactory().getGroupDao(context, userId);
    }

    /**
     * Same three-step lookup as the documented getters above; which DAO instance comes back for a
     * given Context and id is decided inside DaoFactory, not here.
     */
    public static DiscussDao getDiscussDao() {
        Context context = SystemContext.getInstance().getContext();
        String userId = SystemContext.getInstance().getCurrentUserId();
        return DaoFactory.getDaoFactory().getDiscussDao(context, userId);
    }

    public static StudyDao getStudyDao() {
        Context context = SystemContext.getInstance().getContext();
        String userId = SystemContext.getInstance().getCurrentUserId();
        return DaoFactory.getDaoFactory().getStudyDao(context, userId);
    }

    /**
     * 获取联系人表操作类
     *
     * @return
     */
    public static BuddyDao getBuddyDao() {
        Context context = SystemContext.getInstance().getContext();
        String userId = SystemContext.getInstance().getCurrentUserId();
        return DaoFactory.getDaoFactory().getBuddyDao(context, userId);
    }

    /**
     * Any new getter added here has to pass getCurrentUserId in the same way, or the DAO it
     * returns would no longer follow the current user.
     */
    public static DiscussUserDao getDiscussUserDao() {
        Context context = SystemContext.getInstance().getContext();
        String userId = SystemContext.getInstance().getCurrentUserId();
        return DaoFactory.getDaoFactory().getDiscussUserDao(context, userId);
    }

    public static GroupUserDao getGroupUserDao() {
        Context context = SystemContext.getInstance().getContext();
        String userId = SystemContext.getInstance().getCurrentUserId();
        return DaoFactory.getDaoFactory().getGroupUserDao(context, userId);
    }

    public static UserGroupDao getUserGroupDao() {
        Context context = SystemContext.getInstance().getContext();
        String userId = SystemContext.getInstance().getCurrentUserId();
        return DaoFactory.getDaoFactory().getUserGroupDao(context, userId);
    }

    public static SearchHistoryDao getSearchHistoryDao() {
        Context context = SystemContext.getInstance().getContext();
        String userId = SystemContext.getInstance().getCurrentUserId();
        return DaoFactory.getDaoFactory().getSearchHistoryDao(context, userId);
    }

    public static RoomDao getRoomDao() {
        Context context = SystemContext.getInstance().getContext();
        String userId = SystemContext.getInstance().getCurrentUserId();
        return DaoFactory.getDaoFactory().getRoomDao(context, userId);
    }

    public static ConversationDao getVisitorConversationDao() {
        Context context = SystemContext.getInstance().getContext();
        // The constant "0" replaces the current user's id, so this call asks DaoFactory for a
        // conversation DAO under the same id no matter who is logged in; otherwise it matches
        // getConversationDao().
        String userId = "0";
        return DaoFactory.getDaoFactory().getConversationDao(context, userId);
    }

    public static RoomDao getVisitorRoomDao() {
        Context context = SystemContext.getInstance().getContext();
        // Same fixed id "0" as getVisitorConversationDao, applied to the room DAO.
        String userId = "0";
        return DaoFactory.getDaoFactory().getRoomDao(context, userId);
    }
}
