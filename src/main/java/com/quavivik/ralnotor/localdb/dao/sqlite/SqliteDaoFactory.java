/*
 * Supplies the SQLite-backed DAO for each DAO type that DaoFactory declares. Every getter builds a
 * new implementation object on each call, passing the context and account name straight to its
 * constructor, with no caching or shared state in this class.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.Context;

import com.quavivik.ralnotor.localdb.dao.BuddyDao;
import com.quavivik.ralnotor.localdb.dao.ConversationDao;
import com.quavivik.ralnotor.localdb.dao.DaoFactory;
import com.quavivik.ralnotor.localdb.dao.DiscussDao;
import com.quavivik.ralnotor.localdb.dao.DiscussUserDao;
import com.quavivik.ralnotor.localdb.dao.FollowDao;
import com.quavivik.ralnotor.localdb.dao.GroupDao;
import com.quavivik.ralnotor.localdb.dao.GroupIdentityDao;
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
 * Because nothing is cached here, callers that want to reuse one DAO must keep the instance they
 * receive.
 */
public class SqliteDaoFactory extends DaoFactory
{

    /**
     * Conversations are bound to SqliteConversationDaoImpl.
     */
    @Override
    public ConversationDao getConversationDao(Context context, String dbAccount)
    {
        return new SqliteConversationDaoImpl(context, dbAccount);
    }

    @Override
    public MessageDao getMessageDao(Context context, String dbAccount)
    {
        return new SqliteMessageDaoImpl(context, dbAccount);
    }

    @Override
    public UserDao getUserDao(Context context, String dbAccount)
    {
        return new SqliteUserDaoImpl(context, dbAccount);
    }

    @Override
    public GroupDao getGroupDao(Context context, String dbAccount)
    {
        return new SqliteGroupDaoImpl(context, dbAccount);
    }

    @Override
    public StudyDao getStudyDao(Context context, String dbAccount)
    {
        return new SqliteStudyDaoImpl(context, dbAccount);
    }

    @Override
    public BuddyDao getBuddyDao(Context context, String dbAccount)
    {
        // A new SqliteBuddyDaoImpl on each call; instances made for the same dbAccount still go
        // through MySQLiteOpenHelper.getInstance for their database.
        return new SqliteBuddyDaoImpl(context, dbAccount);
    }

    @Override
    public GroupUserDao getGroupUserDao(Context context, String dbAccount)
    {
        // GroupUserDao is served by SqliteGroupUserMappingDaoImpl, whose class name differs from
        // the interface name.
        return new SqliteGroupUserMappingDaoImpl(context, dbAccount);
    }

    @Override
    public UserGroupDao getUserGroupDao(Context context, String dbAccount)
    {
        // UserGroupDao is served by SqliteUserGroupDaoImpl.
        return new SqliteUserGroupDaoImpl(context, dbAccount);
    }

    @Override
    public SearchHistoryDao getSearchHistoryDao(Context context, String dbAccount)
    {
        return new SqliteSearchHistoryDaoImpl(context, dbAccount);
    }

    @Override
    public RoomDao getRoomDao(Context context, String dbAccount)
    {
        return new SqliteRoomDaoImpl(context, dbAccount);
    }

    @Override
    public UserStudyRecordDao getUserStudyRecordDao(Context context, String dbAccount)
    {
        return new SqliteUserStudyRecordDaoImpl(context, dbAccount);
    }

    @Override
    public FollowDao getFollowDao(Context context, String dbAccount)
    {
        return new SqliteFollowDaoImpl(context, dbAccount);
    }

    @Override
    public UserCourseStudyRecordDao getUserCourseStudyRecordDao(Context context, String dbAccount)
    {
        return new SqliteUserCourseStudyRecordDaoImpl(context, dbAccount);
    }

    @Override
    public ProtectionConfigDao getProtectionConfigDao(Context context, String dbAccount)
    {
        return new SqliteProtectionConfigDaoImpl(context, dbAccount);
    }

    @Override
    public GroupIdentityDao getGroupIdentityDao(Context context, String dbAccount)
    {
        return new SqliteGroupIdentityDaoImpl(context, dbAccount);
    }

    @Override
    public DiscussDao getDiscussDao(Context context, String dbAccount)
    {
        return new SqliteDiscussDaoImpl(context, dbAccount);
    }

    @Override
    public DiscussUserDao getDiscussUserDao(Context context, String dbAccount)
    {
        // DiscussUserDao is likewise served by a class with "Mapping" in its name,
        // SqliteDiscussUserMappingDaoImpl.
        return new SqliteDiscussUserMappingDaoImpl(context, dbAccount);
    }
}
