/*
 * Holds the analytics session id in memory and decides when it rolls over. keepPreSession compares
 * the current time with the start time that sessionStamp stores in SharedDatabase, and replaces
 * the id once the stored maximum life has passed, 30000 ms by default. getSessionId creates an id
 * on first use when none exists. Each id is the MD5 of the device id joined with the current
 * date-time.
 */
package com.quavivik.bisdk.analytics.creator;

import android.text.TextUtils;

import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.bisdk.utils.AnalyticsBaseInfo;

import com.quavivik.bisdk.api.session.BISessionHolder;

/**
 * 实现sessionId的计算。其中包括判断前一次sessionId是否已过期，开始时间计时，获取当前的sessionId。
 *
 */
public class SessionIdCreator {
	/**
	 * 默认的一次会话持续时间
	 */
	public static final long DEFAULT_INTERVAL_UPDATE_SESSIONID = 30000;
	
	private static final SessionIdCreator _instance = new SessionIdCreator();
	
	/**
	 * 会话session id
	 */
	private String sessionId;
	private long timestamp;
	
	private SessionIdCreator() {
	}
	
	public static SessionIdCreator instance() {
		return _instance;
	}

	/**
	 * 会话超出有效时长时创建新的sessionId并返回true，否则返回false。
	 * @return
	 */
	public synchronized boolean keepPreSession() {
		boolean keep = false;

		long now = System.currentTimeMillis();

		long lastTime = SharedDatabase.instance().getLong("session_start_timestamp", 0);
		long duration = SharedDatabase.instance().getLong("session_max_life_time", DEFAULT_INTERVAL_UPDATE_SESSIONID);
		// If no stamp was ever stored, lastTime is 0, so the first check always creates a new id;
		// with a stamp at 10000, a 30000 ms life and now at 45000 the difference of 35000 rolls
		// the id.
		if (now - lastTime > duration) {
			this.sessionId = createNewSessioId();
			keep = true;
		}

		return keep;
	}
	
	protected synchronized String createNewSessioId() {
		String uuid = PersistentDataCreator.instance().getDeviceId() + AnalyticsBaseInfo.getCurrentDateTime();
		String sessionId = BISessionHolder.BISecurityUtils.MD5.encrypt(uuid);
		
		return sessionId;
	}
	
	public synchronized boolean sessionStamp() {
		SharedDatabase.instance().put("session_start_timestamp", System.currentTimeMillis());
		return true;
	}
	
	/**
	 * 获取本次的sessionId，不存在时创建。
	 * @return
	 */
	public synchronized String getSessionId() {
		if (TextUtils.isEmpty(sessionId)) {
			sessionId = createNewSessioId();
		}
		return this.sessionId;
	}
}
