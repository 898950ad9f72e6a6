/*
 * Process-wide access point to the ct_data preferences file. getInstance lazily creates the single
 * instance. init must supply a Context before any getter or setter is called, because the
 * SharedPreferences object is opened from that context on first use and then cached. Every setter
 * writes with commit, so the write has finished when the call returns.
 */
package com.quavivik.ralnotor.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SPCTDataContext {

	private static SPCTDataContext instance;

	private static byte[] lock = new byte[0];

	private Context context;

	public static final String VISITOR_ID = "0";

	public static SPCTDataContext getInstance() {
		if (null == instance) {
			synchronized (SPCTDataContext.class) {
				if (null == instance) {
					instance = new SPCTDataContext();
				}
			}
		}

		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	private SPCTDataContext() {

	}

	private SharedPreferences mSharedPreferencesForCTData = null;

	/**
	 * Holding the lock makes concurrent first calls open the file only once. If init was never
	 * called, context is null here and the call throws NullPointerException.
	 */
	private SharedPreferences getSharedPreferencesForCTData() {
		synchronized (lock) {
			if (null == mSharedPreferencesForCTData) {
				mSharedPreferencesForCTData = context.getSharedPreferences(
						SPCTDataConfig.SP_NAME_CT_DATA, Context.MODE_PRIVATE);
			}

			return mSharedPreferencesForCTData;
		}
	}

	/**
	 * Returns the stored text, or "15" when the key has never been written. Callers receive a
	 * string and must parse it themselves.
	 */
	public String getCourseEndCourseDurationTime(){
		return getSharedPreferencesForCTData().getString(
                SPCTDataConfig.SP_NAME_COURSE_END_BEFORE_DURATION_TIME,"15");
	}

	public void setCourseEndCourseDurationTime(String value){
		getSharedPreferencesForCTData()
		.edit()
		.putString(SPCTDataConfig.SP_NAME_COURSE_END_BEFORE_DURATION_TIME,
				value).commit();
	}

	public String getNextCourseBegainDurationTime(){
		return getSharedPreferencesForCTData().getString(
                SPCTDataConfig.SP_NAME_NEXT_COURSE_BEGAIN_DURATION_TIME,"0");
	}

	public void setNextCourseBegainDurationTime(String value){
		getSharedPreferencesForCTData().edit().putString(SPCTDataConfig.SP_NAME_NEXT_COURSE_BEGAIN_DURATION_TIME, value).commit();
	}

	/**
	 * The stored key is the prefix plus the caller key; for example key "7" reads
	 * sticker_version_7. A missing entry yields 0.
	 */
	public int getStickerVersion(String key) {

		return getSharedPreferencesForCTData()
				.getInt(SPCTDataConfig.SP_NAME_STICKER_VERSION + "_" + key, 0);
	}

	public void setStickerVersion(String key, int stickerVersion) {
		getSharedPreferencesForCTData()
				.edit()
				.putInt(SPCTDataConfig.SP_NAME_STICKER_VERSION + "_" + key,
						stickerVersion).commit();
	}

}
