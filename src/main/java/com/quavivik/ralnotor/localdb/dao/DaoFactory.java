/*
 * Abstract factory for the local-database access objects: callers get a concrete factory from the
 * static getter, then ask it for the data access interface they need, such as users, messages,
 * conversations or buddies. Each getter takes an Android Context plus a name string, and the
 * storage choice lies wholly in the subclass.
 */
package com.quavivik.ralnotor.localdb.dao;

import android.content.Context;

import com.quavivik.ralnotor.localdb.dao.sqlite.SqliteDaoFactory;

public abstract class DaoFactory {
	
	/**
	 * Builds a new SqliteDaoFactory on every call, so no factory instance is shared between
	 * callers, and changing the storage back end touches only this line.
	 */
	public static DaoFactory getDaoFactory() {
		return new SqliteDaoFactory();
	}
	
	public abstract RoomDao getRoomDao(Context context, String daoName);
	
	public abstract GroupDao getGroupDao(Context context, String daoName);
	
	public abstract GroupUserDao getGroupUserDao(Context context, String daoName);
	
	public abstract GroupIdentityDao getGroupIdentityDao(Context context, String daoName);
	
	public abstract UserDao getUserDao(Context context, String daoName);
	
	public abstract StudyDao getStudyDao(Context context, String daoName);
	
	public abstract UserGroupDao getUserGroupDao(Context context, String daoName);
	
	public abstract UserStudyRecordDao getUserStudyRecordDao(Context context, String daoName);
	
	public abstract UserCourseStudyRecordDao getUserCourseStudyRecordDao(Context context, String daoName);
	
	public abstract MessageDao getMessageDao(Context context, String daoName);
	
	public abstract ConversationDao getConversationDao(Context context, String daoName);
	
	public abstract ProtectionConfigDao getProtectionConfigDao(Context context, String daoName);
	
	public abstract FollowDao getFollowDao(Context context, String daoName);
	
	public abstract SearchHistoryDao getSearchHistoryDao(Context context, String daoName);
	
	public abstract BuddyDao getBuddyDao(Context context, String daoName);
	
	public abstract DiscussDao getDiscussDao(Context context, String daoName);
	
	public abstract DiscussUserDao getDiscussUserDao(Context context, String daoName);
}
