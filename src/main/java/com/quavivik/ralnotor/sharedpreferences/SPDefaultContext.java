/*
 * Wraps the app's default SharedPreferences as one process-wide instance with typed get/set pairs
 * for flags, timestamps, counters and per-id values. init supplies the Context; the preferences
 * object is created lazily under a static lock on first access and then reused by every accessor.
 * Some keys are fixed strings, others a prefix joined to ids with "_", and a few methods scan all
 * stored entries by prefix to list, clear, migrate or test them. Most writes use commit;
 * clearFirstVoice uses apply.
 */
package com.quavivik.ralnotor.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统提供的默认存储存储
 */
public class SPDefaultContext {

	/**
	 * Private so that the only instance is the one handed out by getInstance.
	 */
	private SPDefaultContext() { }

	/**
	 * Created on the first getInstance call and never reset, so the Context and cached preferences
	 * set on it last for the whole process.
	 */
	private static SPDefaultContext mSPManager = null;

	/**
	 * Checks for null once without locking and again inside a lock on the class, so the
	 * constructor runs only when the instance is still null after the lock is taken.
	 */
	public static SPDefaultContext getInstance() {
		if (mSPManager == null) {
			synchronized (SPDefaultContext.class) {
				if (mSPManager == null) {
					mSPManager = new SPDefaultContext();
				}
			}
		}
		return mSPManager;
	}

	/**
	 * Monitor for getSharedPreferencesForDefault; the zero-length array is used only as a lock
	 * object and holds no data.
	 */
	private static byte[] lock = new byte[0];

	/**
	 * Set by init and must be non-null before the first accessor runs, since the default
	 * preferences are loaded from it.
	 */
	private Context context = null;

	/**
	 * Must be called before any getter or setter. Calling it again after the preferences are
	 * cached changes this field but not the preferences object already in use.
	 */
	public void init(Context context) {
		this.context = context;
	}

	/**
	 * Built on first access and kept; every accessor below reads and writes through this one
	 * object.
	 */
	private SharedPreferences mSharedPreferencesForDefault = null;

	/**
	 * 获取SharedPreferences
	 */
	private SharedPreferences getSharedPreferencesForDefault() {
		// Holding the lock makes the null check and the creation one step, so concurrent first
		// callers create and cache the object once.
		synchronized (lock) {
			if (mSharedPreferencesForDefault == null) {
				mSharedPreferencesForDefault = PreferenceManager.getDefaultSharedPreferences(context);
			}
			return mSharedPreferencesForDefault;
		}
	}


	/**
	 * Returns every stored entry; the prefix-based methods below scan this map for keys they built
	 * by string concatenation.
	 */
	private Map<String, ?> getSharedPreferencesForDefaultAll() {
		return getSharedPreferencesForDefault().getAll();
	}

	/**
	 * 删除SharedPreferences中的某个key
	 */
	private void removeSharedPreferencesForDefault(String key) {
		// Each call commits on its own, so loops that remove many keys write once per removed key.
		getSharedPreferencesForDefault().edit().remove(key).commit();
	}

	private static final String SP_NAME_FIRST_VOICE = "first_voice";

	public boolean isFirstVoice() {
		// Reads true until clearFirstVoice has stored false.
		return getSharedPreferencesForDefault().getBoolean(SP_NAME_FIRST_VOICE, true);
	}

	public void clearFirstVoice() {
		// Unlike the other setters this uses apply, so the disk write happens asynchronously and
		// gives no success result.
		getSharedPreferencesForDefault().edit().putBoolean(SP_NAME_FIRST_VOICE, false).apply();
	}

	/**
	 * Joined to the caller's key; getUrlMappingList and clearUrlMapping find entries by this
	 * prefix alone.
	 */
	private static final String SP_NAME_URL_MAPPING_PRE = "url_mapping_";

	/**
	 * Collects the values of all keys that start with the prefix, in the map's iteration order,
	 * which is not sorted here. Every such value must be a String or the cast throws
	 * ClassCastException; with no matching keys an empty list is returned.
	 */
	public List<String> getUrlMappingList() {
		List<String> mappingList = new ArrayList<String>();

		for (Map.Entry<String, ?> entry :getSharedPreferencesForDefaultAll().entrySet()) {
			String key = entry.getKey();
			if (!TextUtils.isEmpty(key) && key.startsWith(SP_NAME_URL_MAPPING_PRE)) {
				mappingList.add((String)entry.getValue());
			}
		}
		return mappingList;
	}

	public void setUrlMapping(String key, String mappingUrl) {
		// For example key "home" becomes "url_mapping_home"; writing the same key again overwrites
		// the old URL.
		key = SP_NAME_URL_MAPPING_PRE + key;
		getSharedPreferencesForDefault().edit().putString(key, mappingUrl).commit();
	}

	public void clearUrlMapping() {
		// Removes every entry carrying the prefix, one commit per removed key.
		for (Map.Entry<String, ?> entry :getSharedPreferencesForDefaultAll().entrySet()) {
			String key = entry.getKey();
			if (!TextUtils.isEmpty(key) && key.startsWith(SP_NAME_URL_MAPPING_PRE)) {
				removeSharedPreferencesForDefault(key);
			}
		}
	}

	private static final String SP_NAME_TGROUP_ISCHARGE = "tgroup_video";

	public void setTVideo(boolean isCharge) {
		getSharedPreferencesForDefault().edit().putBoolean(SP_NAME_TGROUP_ISCHARGE, isCharge).commit();
	}

	public boolean getTVideo() {
		return getSharedPreferencesForDefault().getBoolean(SP_NAME_TGROUP_ISCHARGE, false);
	}


	private static final String SP_NAME_TGROUP_DESKTOP = "tgroup_desktop";

	public void setTDesktop(boolean applyDesktop) {
		getSharedPreferencesForDefault().edit().putBoolean(SP_NAME_TGROUP_DESKTOP, applyDesktop).commit();
	}

	public boolean getTDesktop() {
		return getSharedPreferencesForDefault().getBoolean(SP_NAME_TGROUP_DESKTOP, false);
	}


	private static final String SP_NAME_TGROUP_FLOWSAVE = "tgroup_flow_save";
	/**
	 * Highest value setFlowSave accepts; the valid range is 0 through 2 inclusive.
	 */
	private static final int VALUE_TGROUP_FLOWSAVE_MAX = 2;

	public int getFlowSave() {
		// Returns 0 when nothing has been stored.
		return getSharedPreferencesForDefault().getInt(SP_NAME_TGROUP_FLOWSAVE, 0);
	}

	public void setFlowSave(int flowSave) {
		// Values outside 0..2 are dropped without a write or error, e.g. 3 or -1 leave the stored
		// value unchanged.
		if(flowSave <= VALUE_TGROUP_FLOWSAVE_MAX && flowSave >= 0) {
			getSharedPreferencesForDefault().edit().putInt(SP_NAME_TGROUP_FLOWSAVE, flowSave).commit();
		}
	}

	private static final String SP_NAME_LOCALTIME_OFFSET = "localtime_offset";

	public long getLocalTimeOffset() {
		// Milliseconds added to the device clock by getCurrentTimeWithRemoteOffset; 0 when unset.
		return getSharedPreferencesForDefault().getLong(SP_NAME_LOCALTIME_OFFSET, 0);
	}

	public long getCurrentTimeWithRemoteOffset(){
		// Device time shifted by the stored offset, e.g. an offset of -2000 with a clock reading
		// 1,000,000 gives 998,000.
		return getLocalTimeOffset() + System.currentTimeMillis();
	}

	public void setLocalTimeOffset(long timeOffset) {
		getSharedPreferencesForDefault().edit().putLong(SP_NAME_LOCALTIME_OFFSET, timeOffset).commit();
	}

	private final static String SP_NAME_GROUP_REFRESH_TIME_KEY = "refresh_time_key";

	public long getLastRefreshTime() {
		// When unset this returns the current time, so a caller measuring time since the last
		// refresh sees roughly zero.
		return getSharedPreferencesForDefault().getLong(SP_NAME_GROUP_REFRESH_TIME_KEY, System.currentTimeMillis());
	}

	public void setLastRefreshTime(long time) {
		getSharedPreferencesForDefault().edit().putLong(SP_NAME_GROUP_REFRESH_TIME_KEY, time).commit();
	}

	private final static String SP_NAME_STUDYHALL_REFRESH_TIME_KEY = "studyhall_refresh_time_key";

	public long getStudyHallLastRefreshTime() {
		// Same default as getLastRefreshTime: the current time when nothing is stored.
		return getSharedPreferencesForDefault().getLong(SP_NAME_STUDYHALL_REFRESH_TIME_KEY, System.currentTimeMillis());
	}

	public void setStudyHallLastRefreshTime(long time) {
		getSharedPreferencesForDefault().edit().putLong(SP_NAME_STUDYHALL_REFRESH_TIME_KEY, time).commit();
	}

	private static final String SP_NAME_SETTING_SOUND = "setting_sound";

	public boolean getSettingSound() {
		return getSharedPreferencesForDefault().getBoolean(SP_NAME_SETTING_SOUND, true);
	}

	public void setSettingSound(boolean sound) {
		getSharedPreferencesForDefault().edit().putBoolean(SP_NAME_SETTING_SOUND, sound).commit();
	}

	/**
	 * Followed by the type number, e.g. type 3 gives "setting_headset_mode_3"; each type keeps its
	 * own flag, false when unset.
	 */
	private static final String SP_NAME_SETTING_HEADSET_MODE = "setting_headset_mode_";

	public boolean getHeadsetMode(int type) {
		return getSharedPreferencesForDefault().getBoolean(SP_NAME_SETTING_HEADSET_MODE + String.valueOf(type), false);
	}

	public void enableHeadsetMode(int type, boolean enable) {
		getSharedPreferencesForDefault().edit().putBoolean(SP_NAME_SETTING_HEADSET_MODE + String.valueOf(type), enable).commit();
	}

	private static final String SP_NAME_SETTING_SHAKE = "setting_shake";

	public boolean getSettingShake() {
		return getSharedPreferencesForDefault().getBoolean(SP_NAME_SETTING_SHAKE, true);
	}

	public void setSettingShake(boolean shake) {
		getSharedPreferencesForDefault().edit().putBoolean(SP_NAME_SETTING_SHAKE, shake).commit();
	}

	/**
	 * Followed by the uid, e.g. uid 42 gives "setting_lookback_42", so each user keeps a separate
	 * flag; true when unset.
	 */
	private static final String SP_NAME_SETTING_LOOKBACK = "setting_lookback_";

	public boolean getSettingLookback(long uid) {
		return getSharedPreferencesForDefault().getBoolean(SP_NAME_SETTING_LOOKBACK + String.valueOf(uid), true);
	}

	public void setSettingLookback(long uid, boolean lookback) {
		getSharedPreferencesForDefault().edit().putBoolean(SP_NAME_SETTING_LOOKBACK + String.valueOf(uid), lookback).commit();
	}

	private static final String SP_NAME_SETTING_DOWNLOAD_WIFI = "setting_download_wifi_";

	/**
	 * Per-uid key like the lookback setting; true when unset.
	 */
	public boolean getSettingDownloadWifi(long uid) {
		return getSharedPreferencesForDefault().getBoolean(SP_NAME_SETTING_DOWNLOAD_WIFI + String.valueOf(uid), true);
	}

	public void setSettingDownloadWifi(long uid, boolean wifi) {
		getSharedPreferencesForDefault().edit().putBoolean(SP_NAME_SETTING_DOWNLOAD_WIFI + String.valueOf(uid), wifi).commit();
	}


	private static final String SP_NAME_SETTING_RECOMMAND_AD = "setting_recommand_ad_";

	/**
	 * Per-uid key; true when unset.
	 */
	public boolean getRecommandAd(long uid) {
		return getSharedPreferencesForDefault().getBoolean(SP_NAME_SETTING_RECOMMAND_AD + String.valueOf(uid), true);
	}

	public void setRecommandAd(long uid, boolean ad) {
		getSharedPreferencesForDefault().edit().putBoolean(SP_NAME_SETTING_RECOMMAND_AD + String.valueOf(uid), ad).commit();
	}


	private static final String SP_AD_MODE = "SP_AD_MODE";

	public boolean getAdMode() {
		// A single key shared by all users, unlike the per-uid setting above; true when unset.
		return getSharedPreferencesForDefault().getBoolean(SP_AD_MODE, true);
	}

	public void setAdMode(boolean ad) {
		getSharedPreferencesForDefault().edit().putBoolean(SP_AD_MODE, ad).commit();
	}



	private static final String SP_NAME_FIRSTPAGE = "first_page";

	public String getFirstPage() {
		// Returns "2" when no value has been stored.
		return getSharedPreferencesForDefault().getString(SP_NAME_FIRSTPAGE, "2");
	}

	public void setFirstPage(String path) {
		getSharedPreferencesForDefault().edit().putString(SP_NAME_FIRSTPAGE, path).commit();
	}


	private static final String SP_NAME_ROAD_SET_KEY = "road_set_key";
	public int getDownLoadRoadIndex() {
		// Returns index 0 when nothing has been stored.
		return getSharedPreferencesForDefault().getInt(SP_NAME_ROAD_SET_KEY, 0);
	}

	public void setDownLoadRoadIndex(int roadIndex) {
		getSharedPreferencesForDefault().edit().putInt(SP_NAME_ROAD_SET_KEY, roadIndex).commit();
	}

	private static final String SP_NAME_COMPLETE_TASK = "setting_download_completely_";

	public boolean getSettingDownloadCompletely(long uid) {
		// Key is the prefix plus the uid; true when unset.
		return getSharedPreferencesForDefault().getBoolean(SP_NAME_COMPLETE_TASK + String.valueOf(uid), true);
	}

	public void setSettingDownloadCompletely(long uid, boolean isComplete) {
		getSharedPreferencesForDefault().edit().putBoolean(SP_NAME_COMPLETE_TASK + String.valueOf(uid), isComplete).commit();
	}

	private static final String SP_NAME_SELECT_GROUP_KEY = "select_group_set_key_";
	public int getSelectedGroupIndex(long uid) {
		// Key is the prefix plus the uid; index 0 for users with no stored choice.
		return getSharedPreferencesForDefault().getInt(SP_NAME_SELECT_GROUP_KEY + String.valueOf(uid), 0);
	}

	public void setSelectedGroupIndex(long uid, int groupIndex) {
		getSharedPreferencesForDefault().edit().putInt(SP_NAME_SELECT_GROUP_KEY + String.valueOf(uid), groupIndex).commit();
	}

	private static final String SP_NAME_LOCATION_SET_KEY = "location_set_key_";
	public int getDownLoadPathIndex(long uid) {
		// Key is the prefix plus the uid; index 0 when unset.
		return getSharedPreferencesForDefault().getInt(SP_NAME_LOCATION_SET_KEY + String.valueOf(uid), 0);
	}

	public void setDownLoadPathIndex(long uid, int pathIndex) {
		getSharedPreferencesForDefault().edit().putInt(SP_NAME_LOCATION_SET_KEY + String.valueOf(uid), pathIndex).commit();
	}

	private static final String SP_NAME_PUSH_FLAG_KEY = "push_flag_key";

	/**
	 * Unset reads as 1000. A stored value of 1050 or more is reset to 1000 and written back before
	 * returning, e.g. 1049 comes back unchanged but 1050 comes back as 1000. Values below 1000 are
	 * returned as stored.
	 */
	public int getPushFlag() {
		SharedPreferences sharedPreferences = getSharedPreferencesForDefault();
		int pushFlag = sharedPreferences.getInt(SP_NAME_PUSH_FLAG_KEY, 1000);
		if (pushFlag >= 1050) {
			setPushFlag(1000);
			pushFlag = 1000;
		}
		return pushFlag;
	}

	public void setPushFlag(int flag) {
		getSharedPreferencesForDefault().edit().putInt(SP_NAME_PUSH_FLAG_KEY, flag).commit();
	}

	private final static String SP_NAME_ROOM_REFRESH_TIME_KEY = "refresh_room_time_key";

	public long getRoomRefreshTime() {
		// Returns 0 when unset, unlike getLastRefreshTime, which defaults to the current time.
		return getSharedPreferencesForDefault().getLong(SP_NAME_ROOM_REFRESH_TIME_KEY, 0L);
	}

	public void setRoomRefreshTime(long time) {
		getSharedPreferencesForDefault().edit().putLong(SP_NAME_ROOM_REFRESH_TIME_KEY, time).commit();
	}

	private final static String SP_NAME_LIVE_REFRESH_TIME_KEY = "refresh_live_time_key";

	public long getLiveRefreshTime() {
		return getSharedPreferencesForDefault().getLong(SP_NAME_LIVE_REFRESH_TIME_KEY, 0L);
	}

	public void setLiveRefreshTime(long time) {
		getSharedPreferencesForDefault().edit().putLong(SP_NAME_LIVE_REFRESH_TIME_KEY, time).commit();
	}

	private static final String SP_NAME_REMARK_VERSION_KEY_PRE = "remark_version_";

	public long getRemarkVersion(String key) {
		// Key is the prefix plus the caller's string, e.g. "abc" gives "remark_version_abc"; 0
		// when unset.
		return getSharedPreferencesForDefault().getLong(SP_NAME_REMARK_VERSION_KEY_PRE + key, 0L);
	}

	public void setRemarkVersion(String key, long version) {
		getSharedPreferencesForDefault().edit().putLong(SP_NAME_REMARK_VERSION_KEY_PRE + key, version).commit();
	}

	private static final String SP_NAME_PLAY_PROGRESS_PRE = "playprogress_";

	public void setPlayProgress(long groupId, long classId, long progress) {
		// Key is prefix, groupId, "_", classId, e.g. 5 and 9 give "playprogress_5_9";
		// getPlayProgress and delPlayProgress build the same string, so all three must keep one
		// format.
		String key = SP_NAME_PLAY_PROGRESS_PRE + String.valueOf(groupId) + "_" + String.valueOf(classId);
		getSharedPreferencesForDefault().edit().putLong(key, progress).commit();
	}

	public long getPlayProgress(long groupId, long classId) {
		String key = SP_NAME_PLAY_PROGRESS_PRE + String.valueOf(groupId) + "_" + String.valueOf(classId);
		return getSharedPreferencesForDefault().getLong(key, 0);
	}


	private static final String SP_NAME_PLAY_LESSON_FINISHED_PRE = "playFinished_";
	public void setPlayLessonFinished(long courseId, long lessonId, boolean isFinished) {
		// Key is "playFinished_<courseId>_<lessonId>"; getPlayLessonFinished rebuilds it and
		// returns false when unset.
		String key = SP_NAME_PLAY_LESSON_FINISHED_PRE + String.valueOf(courseId) + "_" + String.valueOf(lessonId);
		getSharedPreferencesForDefault().edit().putBoolean(key, isFinished).commit();
	}

	public boolean getPlayLessonFinished(long courseId, long lessonId) {
		String key = SP_NAME_PLAY_LESSON_FINISHED_PRE + String.valueOf(courseId) + "_" + String.valueOf(lessonId);
		return getSharedPreferencesForDefault().getBoolean(key, false);
	}

	private static final String SP_NAME_BATCH_PLAY_PROGRESS_PRE = "batch_play_progress_";

	public void setBatchPlayProgress(long batchId, long groupId, long progress) {
		// Key is "batch_play_progress_<batchId>_<groupId>"; getBatchPlayProgress returns 0 for a
		// pair never stored.
		String key = SP_NAME_BATCH_PLAY_PROGRESS_PRE + String.valueOf(batchId) + "_" + String.valueOf(groupId);
		getSharedPreferencesForDefault().edit().putLong(key, progress).commit();
	}

	public long getBatchPlayProgress(long batchId, long groupId) {
		String key = SP_NAME_BATCH_PLAY_PROGRESS_PRE + String.valueOf(batchId) + "_" + String.valueOf(groupId);
		return getSharedPreferencesForDefault().getLong(key, 0);
	}

	public void delPlayProgress(long id, long classId) {
		String spName = SP_NAME_PLAY_PROGRESS_PRE + String.valueOf(id) + "_" + String.valueOf(classId);
		removeSharedPreferencesForDefault(spName);
	}

	public void delBatchPlayProgress(long batchId, long classId) {
		// Its second argument, though named classId, takes the same position as groupId in
		// setBatchPlayProgress, so this removes the key written for that pair.
		String spName = SP_NAME_BATCH_PLAY_PROGRESS_PRE + String.valueOf(batchId) + "_" + String.valueOf(classId);
		removeSharedPreferencesForDefault(spName);
	}

	private static final String SP_NAME_PLAY_LESSON_JUST_DOWNLOAD_PRE = "JustDownload_";

	public void setLessonJustDownload(long id, long classId, boolean hasJustDownload) {
		// True is stored as true. False removes the key when id is non-zero but stores an explicit
		// false when id is 0. Either way isLessonJustDownload then reads false, because an absent
		// key defaults to false.
		String key = SP_NAME_PLAY_LESSON_JUST_DOWNLOAD_PRE + String.valueOf(id) + "_" + String.valueOf(classId);
		if (hasJustDownload) {
			getSharedPreferencesForDefault().edit().putBoolean(key, true).commit();
		} else if (id != 0) {
			removeSharedPreferencesForDefault(key);
		} else {
			getSharedPreferencesForDefault().edit().putBoolean(key, false).commit();
		}
	}

	/**
	 * Moves every entry stored under id 0 to the given user id by removing the old key and writing
	 * true under the new one, so the moved value is true whatever was stored before. Each moved
	 * key costs two commits.
	 */
	public void changeLessonJustDownloadForLoginUser(long userId) {
		for (Map.Entry<String, ?> entry :getSharedPreferencesForDefaultAll().entrySet()) {
			String key = entry.getKey();
			if (!TextUtils.isEmpty(key) && key.startsWith(SP_NAME_PLAY_LESSON_JUST_DOWNLOAD_PRE + "0_")) {
				// "JustDownload_0_<classId>" becomes "JustDownload_<userId>_<classId>".
				String newKey = SP_NAME_PLAY_LESSON_JUST_DOWNLOAD_PRE + userId + "_" + key.substring((SP_NAME_PLAY_LESSON_JUST_DOWNLOAD_PRE + "0_").length());
				removeSharedPreferencesForDefault(key);
				getSharedPreferencesForDefault().edit().putBoolean(newKey, true).commit();
			}
		}
	}


	private static final String SP_NAME_SELECTED_LESSONID_PRE = "batchPlay_";

	public void setBatchPlayLessonId(long groupId, long lessonId, long batchId) {
		// Key is "batchPlay_<groupId>_<batchId>" and lessonId is the stored value, so argument
		// order differs from key order; the getter and delete build the same key and return 0 or
		// remove it.
		String key = SP_NAME_SELECTED_LESSONID_PRE + String.valueOf(groupId) + "_" + String.valueOf(batchId);
		getSharedPreferencesForDefault().edit().putLong(key, lessonId).commit();
	}

	public long getBatchPlayLessonId(long groupId, long batchId) {
		String key = SP_NAME_SELECTED_LESSONID_PRE + String.valueOf(groupId) + "_" + String.valueOf(batchId);
		return getSharedPreferencesForDefault().getLong(key, 0);
	}

	public void delBatchPlayLessonId(long groupId, long batchId) {
		String spName = SP_NAME_SELECTED_LESSONID_PRE + String.valueOf(groupId) + "_" + String.valueOf(batchId);
		removeSharedPreferencesForDefault(spName);
	}

	public boolean isLessonJustDownload(long id, long classId) {
		String key = SP_NAME_PLAY_LESSON_JUST_DOWNLOAD_PRE + String.valueOf(id) + "_" + String.valueOf(classId);
		return getSharedPreferencesForDefault().getBoolean(key, false);
	}

	/**
	 * Makes two passes over all entries. The first checks keys for this id and stops at the first
	 * true; if none is true, the second does the same for id-0 entries. Every matching value must
	 * be a Boolean or the cast throws. Example: id 42 with "JustDownload_42_7"=false and
	 * "JustDownload_0_3"=true returns true from the second pass. The trailing "_" keeps id 4 from
	 * matching keys of id 42.
	 */
	public boolean isHasJustDownload(long id) {
		String keyPre = SP_NAME_PLAY_LESSON_JUST_DOWNLOAD_PRE + String.valueOf(id) + "_";
		boolean hasJustDownload = false;
		for (Map.Entry<String, ?> entry : getSharedPreferencesForDefaultAll().entrySet()) {
			String key = entry.getKey();
			if (!TextUtils.isEmpty(key) && key.startsWith(keyPre)) {
				hasJustDownload = (Boolean) entry.getValue();
				if (hasJustDownload) {
					break;
				}
			}
		}
		// Reached only when no entry for this id was true; when id is 0 this pass repeats the
		// first.
		if (!hasJustDownload) {
			for (Map.Entry<String, ?> entry : getSharedPreferencesForDefaultAll().entrySet()) {
				String key = entry.getKey();
				if (!TextUtils.isEmpty(key) && key.startsWith(SP_NAME_PLAY_LESSON_JUST_DOWNLOAD_PRE + "0_")) {
					hasJustDownload = (Boolean) entry.getValue();
					if (hasJustDownload) {
						break;
					}
				}
			}
		}
		return hasJustDownload;
	}


	private static final String SP_NAME_LAYBACK_STATUS_PRE = "isClickLookBack_";

	public boolean isClickLookBack(long roomId) {
		String key = SP_NAME_LAYBACK_STATUS_PRE + String.valueOf(roomId);
		return getSharedPreferencesForDefault().getBoolean(key, false);
	}

	/**
	 * Same pattern as setLessonJustDownload: false removes the key for a non-zero roomId but
	 * stores an explicit false for roomId 0, and both read back as false.
	 */
	public void setClickLookBack(long roomId, boolean hasClick) {
		String key = SP_NAME_LAYBACK_STATUS_PRE + String.valueOf(roomId);
		if(hasClick) {
			getSharedPreferencesForDefault().edit().putBoolean(key, true).commit();
		} else if(roomId != 0){
			removeSharedPreferencesForDefault(key);
		} else {
			getSharedPreferencesForDefault().edit().putBoolean(key, false).commit();
		}
	}

	public boolean hasNewStudyCircle(long TalkerId) {
		// Key is "StudyCircle_" plus the id, false when unset; the NewFans_, LastFansCount_ and
		// MySubscribe_ methods below follow the same id-suffix pattern.
		String key = "StudyCircle_" + String.valueOf(TalkerId);
		return getSharedPreferencesForDefault().getBoolean(key, false);
	}

	public void setNewStudyCircle(long TalkerId, boolean hasNew) {
		String key = "StudyCircle_" + String.valueOf(TalkerId);
		getSharedPreferencesForDefault().edit().putBoolean(key, hasNew).commit();
	}

	public boolean hasNewFans(long TalkerId) {
		String key = "NewFans_" + String.valueOf(TalkerId);
		return getSharedPreferencesForDefault().getBoolean(key, false);
	}

	public void setNewFans(long TalkerId, boolean hasNew) {
		String key = "NewFans_" + String.valueOf(TalkerId);
		getSharedPreferencesForDefault().edit().putBoolean(key, hasNew).commit();
	}

	public int getLastFansCount(long TalkerId) {
		// Returns 0 when no count has been saved for this id.
		String key = "LastFansCount_" + String.valueOf(TalkerId);
		return getSharedPreferencesForDefault().getInt(key, 0);
	}

	public void setLastFansCount(long TalkerId, int lastCount) {
		String key = "LastFansCount_" + String.valueOf(TalkerId);
		getSharedPreferencesForDefault().edit().putInt(key, lastCount).commit();
	}

	public boolean hasMySubscribeUpdate(long TalkerId) {
		String key = "MySubscribe_" + String.valueOf(TalkerId);
		return getSharedPreferencesForDefault().getBoolean(key, false);
	}

	public void setMySubscribeUpdate(long TalkerId, boolean hasNew) {
		String key = "MySubscribe_" + String.valueOf(TalkerId);
		getSharedPreferencesForDefault().edit().putBoolean(key, hasNew).commit();
	}


	/**
	 * 获取上次复习课程的数量
	 */
	public int getLastStudiedCourseCount(long classId, int type) {
		// For example classId 12 and type 1 give "course_review_12_1"; 0 when unset.
		String key = "course_review_" + classId + "_" + type;

		return getSharedPreferencesForDefault().getInt(key, 0);
	}

	public void setLastStudiedCourseCount(long classId, int type, int count) {
		String key = "course_review_" + classId + "_" + type;
		getSharedPreferencesForDefault().edit().putInt(key, count).commit();
	}
	/**
	 * 获取headiconurl的存在时间，未设置或超过30分钟时重置为当前时间
	 */
	public long getHeadIconUrlTime() {
		String key = "head_url_time";
		long httpheadIconUrlTime = getSharedPreferencesForDefault().getLong(key, 0L);
		// Unset (0) or older than 30 * 60 * 1000 = 1,800,000 ms counts as expired, and the current
		// time is then stored and returned. Example: stored T with a clock at T + 1,800,001
		// resets; at exactly T + 1,800,000 T is kept, because the test is strictly greater.
		if (httpheadIconUrlTime == 0L || System.currentTimeMillis() - httpheadIconUrlTime > 30 * 60 * 1000) {
			httpheadIconUrlTime = System.currentTimeMillis();
			setHeadIconUrlTime(httpheadIconUrlTime);
		}
		return httpheadIconUrlTime;
	}

	/**
	 * 保存headiconurl的存在时间
	 */
	public void setHeadIconUrlTime(long time) {
		getSharedPreferencesForDefault().edit().putLong("head_url_time", time).commit();
	}


	public boolean getAllowAcccessStartIntro() {
		String key = "allow_access_intro";

		// False until setAllowAcccessStartIntro stores a value.
		return getSharedPreferencesForDefault().getBoolean(key, false);
	}

	public void setAllowAcccessStartIntro(boolean allow) {
		String key = "allow_access_intro";

		getSharedPreferencesForDefault().edit().putBoolean(key, allow).commit();
	}

	private static final String SP_NAME_IS_FIRST_USE = "is_first_use";
	/**
	 * 判断是否是第一次使用
	 */
	public boolean isFirstUse(String num) {
		// A null num is treated as "0", so the key becomes "is_first_use0"; any other num is
		// appended as given. True when unset.
		if (null == num) {
			num = "0";
		}
		String key = SP_NAME_IS_FIRST_USE + num;
		return getSharedPreferencesForDefault().getBoolean(key, true);
	}

	/**
	 * 设置是否第一次使用
	 */
	public void setFirstUse(String num, boolean flag) {
		// Same null-to-"0" rule as isFirstUse, so both build identical keys for the same input.
		if (null == num) {
			num = "0";
		}
		String key = SP_NAME_IS_FIRST_USE + num;
		getSharedPreferencesForDefault().edit().putBoolean(key, flag).commit();
	}

	private static final String SP_NAME_HAVE_CREATE_GROUP = "have_create_group";
	/**
	 * 判断是否创建过圈子
	 */
	public boolean haveCreateGroup() {
		String key = SP_NAME_HAVE_CREATE_GROUP;
		return getSharedPreferencesForDefault().getBoolean(key, false);
	}

	/**
	 * 设置创建过圈子
	 */
	public void setHaveCreateGroup(boolean flag) {
		String key = SP_NAME_HAVE_CREATE_GROUP;
		getSharedPreferencesForDefault().edit().putBoolean(key, flag).commit();
	}

	private static final String SP_NAME_HAVE_CLICK_PLUS = "have_click_plus";
	/**
	 * 判断是否点击过加号
	 */
	public boolean haveClickPlus() {
		String key = SP_NAME_HAVE_CLICK_PLUS;
		return getSharedPreferencesForDefault().getBoolean(key, false);
	}

	/**
	 * 设置点击过加号
	 */
	public void setHaveClickPlus(boolean flag) {
		String key = SP_NAME_HAVE_CLICK_PLUS;
		getSharedPreferencesForDefault().edit().putBoolean(key, flag).commit();
	}


	/**
	 * 保存用户用户活动的结束时间
	 * @param eventId 用于标识活动，不同的活动传递不同的id
	 * @param endTime 活动的结束时间
	 */
	public void setEventEndTime(int eventId, long endTime) {
		// Removes any old entry first, then writes the new one, so each update costs two commits.
		delEventEndTime(eventId);
		String key = "eventEndTime" + String.valueOf(eventId);
		getSharedPreferencesForDefault().edit().putLong(key, endTime).commit();
	}

	/**
	 * 获取活动的结束时间
	 * @param eventId 用于标识活动，不同的活动传递不同的id
	 * @return 活动的结束时间
	 */
	public long getEventEndTime(long eventId) {
		// Takes a long while the setter and delete take an int; String.valueOf gives the same
		// digits for equal values, so 7 maps to "eventEndTime7" in all three.
		String key = "eventEndTime" + String.valueOf(eventId);
		return getSharedPreferencesForDefault().getLong(key,0);
	}

	/**
	 * 删除活动的结束时间
	 * @param eventId 用于标识活动，不同的活动传递不同的id
	 */
	public void delEventEndTime(int eventId) {
		String spName = "eventEndTime" + String.valueOf(eventId);
		removeSharedPreferencesForDefault(spName);
	}

	public String getLoginId(String defaultId) {
		String key = "userid" ;
		// Returns defaultId when no id has been stored.
		return getSharedPreferencesForDefault().getString(key,defaultId);
	}

	public void setLoginId(String loginId) {
		// A null loginId is ignored, leaving any earlier id in place.
		if (loginId != null) {
			String key = "userid" ;
			getSharedPreferencesForDefault().edit().putString(key, loginId).commit();
		}
	}




	private static final String SP_KEY_GROUP_BOARD_INFO = "group_board_info";
	public void setGroupBoardStatusList(String info) {
		getSharedPreferencesForDefault().edit().putString(SP_KEY_GROUP_BOARD_INFO, info).commit();
	}

	public String getGroupBoardStatusList() {
		// Empty string when unset; the other String getters below use the same default.
		return getSharedPreferencesForDefault().getString(SP_KEY_GROUP_BOARD_INFO, "");
	}


	private static final String SP_KEY_IS_FIRST_CREATE_FISSION_LESSON = "is_first_create_fission_lesson";

	public void setIsFirstCreateFissionLesson(boolean isSuggested) {
		getSharedPreferencesForDefault().edit().putBoolean(SP_KEY_IS_FIRST_CREATE_FISSION_LESSON, isSuggested).commit();
	}

	public boolean isFirstCreateFissionLesson() {
		// True until a value has been stored.
		return getSharedPreferencesForDefault().getBoolean(SP_KEY_IS_FIRST_CREATE_FISSION_LESSON, true);
	}

	private static final String SP_KEY_HAS_EVALUATE_PROGRAM_ABOVE_FOUR_STAR = "SP_HAS_EVALUATE_PROGRAM_ABOVE_FOUR_STAR";
	public void setHasEvaluateProgramAboveFourStar(boolean flag) {
		getSharedPreferencesForDefault().edit().putBoolean(SP_KEY_HAS_EVALUATE_PROGRAM_ABOVE_FOUR_STAR, flag).commit();
	}

	public boolean hasEvaluateProgramAboveFourStar() {
		// False until a value has been stored.
		return getSharedPreferencesForDefault().getBoolean(SP_KEY_HAS_EVALUATE_PROGRAM_ABOVE_FOUR_STAR, false);
	}

	private static final String SP_KEY_GUIDE_EVALUATE_TIME = "SP_GUIDE_EVALUATE_TIME";
	public void setGuideEvaluateTime(long time) {
		getSharedPreferencesForDefault().edit().putLong(SP_KEY_GUIDE_EVALUATE_TIME, time).commit();
	}

	public long getGuideEvaluateTime() {
		// Returns 0 when unset.
		return getSharedPreferencesForDefault().getLong(SP_KEY_GUIDE_EVALUATE_TIME, 0);
	}

	private static final String SP_KEY_INVITATION_CODE = "SP_INVITATION_CODE";
	public void setInvitationCode(String value) {
		getSharedPreferencesForDefault().edit().putString(SP_KEY_INVITATION_CODE, value).commit();
	}

	public String getInvitationCode() {
		return getSharedPreferencesForDefault().getString(SP_KEY_INVITATION_CODE, "");
	}

	private static final String SP_KEY_SCHEME_URL = "SP_SCHEME_URL";
	public void setSchemeUrl(String value) {
		getSharedPreferencesForDefault().edit().putString(SP_KEY_SCHEME_URL, value).commit();
	}

	public String getSchemeUrl() {
		return getSharedPreferencesForDefault().getString(SP_KEY_SCHEME_URL, "");
	}


	private static final String SP_KEY_PROMOTION_PRE = "SP_PROMOTION_";
	public void setPromotionContent(String versionCode, String json) {
		// Each versionCode gets its own key, so content for one version never overwrites
		// another's; getPromotionContent returns "" for a version never stored.
		String key = SP_KEY_PROMOTION_PRE + versionCode;
		getSharedPreferencesForDefault().edit().putString(key, json).commit();
	}

	public String getPromotionContent(String versionCode) {
		String key = SP_KEY_PROMOTION_PRE + versionCode;
		return getSharedPreferencesForDefault().getString(key, "");
	}



}
