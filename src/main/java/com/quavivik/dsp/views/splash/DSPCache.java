/*
 * Keeps per-space-id splash ad state in memory and mirrors it to preferences: the cached entity
 * string, when it was cached, and two timestamps. getCache hands out one instance per id from a
 * static map. Each new instance reloads its fields from preferences, so the values outlive the
 * process. Each save method first sets the field and then writes the same value under a key made
 * of a prefix plus the id. A separate key with no id suffix holds the last saved space id.
 */
package com.quavivik.dsp.views.splash;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.RunTimeManager;

import java.util.concurrent.ConcurrentHashMap;

public class DSPCache {

    /**
     * Each prefix below is joined with the space id, so every id gets its own entries; for id "a1"
     * the cache-time key becomes "dsp_preference_splash_merge_cache_time_a1".
     */
    static final String DSP_PREFERENCE_SPLASH_SHOW_FINISH_TIME = "dsp_preference_splash_merge_show_finish_time_";

    static final String DSP_PREFERENCE_SPLASH_CACHE_TIME = "dsp_preference_splash_merge_cache_time_";

    static final String DSP_PREFERENCE_SPLASH_CACHE_DSP_ENTITY = "dsp_preference_splash_merge_cache_dsp_entity_";

    static final String DSP_PREFERENCE_SPLASH_SHOW_TIME = "dsp_preference_splash_show_time_";

    /**
     * Unlike the prefixes above, this key takes no id suffix, so it holds one space id at a time.
     */
    static final String DSP_PREFERENCE_SPLASH_VIEW_ID = "dsp_preference_splash_view_id";

    private String mDspId;
    private String mDspEntity;
    private long mDspAPIRspTime;// API response time
    private long mDspLastShowTime;// The time when the last ad displayed
    /**
     * Persisted under the DSP_PREFERENCE_SPLASH_SHOW_TIME prefix, as the constructor and
     * saveDspOnPauseTime show.
     */
    private long mDspOnPauseTime;

    /**
     * One instance per space id, shared by every caller of getCache.
     */
    static volatile ConcurrentHashMap<String, DSPCache> sCaches = new ConcurrentHashMap<>();

    static DSPCache getCache(String spaceId) {
        DSPCache cache = sCaches.get(spaceId);
        if (cache == null) {
            cache = new DSPCache(spaceId);
            // With 11 ids already cached, a 12th new id clears the map first, leaving only the new
            // entry. Instances handed out earlier keep working but are no longer returned for
            // their ids.
            if (sCaches.size() > 10) {
                sCaches.clear();
            }
            sCaches.put(spaceId, cache);
        }
        return cache;
    }

    private DSPCache(String spaceId) {
        mDspId = spaceId;
        // Reads through the Application from RunTimeManager, since no Context is passed in. The
        // fallbacks are 0 for times and "" for the entity.
        Application tmpApp = RunTimeManager.instance().getApplication();
        mDspAPIRspTime = PreferenceHelper.instance(tmpApp).getLong(DSP_PREFERENCE_SPLASH_CACHE_TIME + mDspId, 0);
        mDspEntity = PreferenceHelper.instance(tmpApp).getString(DSP_PREFERENCE_SPLASH_CACHE_DSP_ENTITY + mDspId, "");
        mDspLastShowTime = PreferenceHelper.instance(tmpApp).getLong(DSP_PREFERENCE_SPLASH_SHOW_FINISH_TIME + mDspId, 0);
        mDspOnPauseTime = PreferenceHelper.instance(tmpApp).getLong(DSP_PREFERENCE_SPLASH_SHOW_TIME + mDspId, 0);
    }

    public String getDspEntity() {
        return mDspEntity;
    }

    public void saveDspEntity(Context context, String _mDspEntity) {
        this.mDspEntity = _mDspEntity;
        PreferenceHelper.instance(context).putString(DSP_PREFERENCE_SPLASH_CACHE_DSP_ENTITY + mDspId, _mDspEntity);
        // An empty or null entity resets the response time to 0, so a removed entity also reads as
        // never fetched.
        mDspAPIRspTime = TextUtils.isEmpty(_mDspEntity) ? 0 : System.currentTimeMillis();
        PreferenceHelper.instance(context).putLong(DSP_PREFERENCE_SPLASH_CACHE_TIME + mDspId, mDspAPIRspTime);
    }

    /**
     * Removal is a save of "", which also zeroes the stored response time.
     */
    public void removeDspEntity(Context context) {
        saveDspEntity(context, "");
    }

    public long getDspAPIRspTime() {
        return mDspAPIRspTime;
    }

    public long getDspLastShowTime() {
        return mDspLastShowTime;
    }

    public void saveDspLastShowTime(Context context) {
        mDspLastShowTime = System.currentTimeMillis();
        PreferenceHelper.instance(context).putLong(DSP_PREFERENCE_SPLASH_SHOW_FINISH_TIME + mDspId, mDspLastShowTime);
    }

    public long getDspOnPauseTime() {
        return mDspOnPauseTime;
    }

    public void saveDspOnPauseTime(Context context) {
        mDspOnPauseTime = System.currentTimeMillis();
        PreferenceHelper.instance(context).putLong(DSP_PREFERENCE_SPLASH_SHOW_TIME + mDspId, mDspOnPauseTime);
    }

    static String getDspId(Context context) {
        return PreferenceHelper.instance(context).getString(DSPCache.DSP_PREFERENCE_SPLASH_VIEW_ID, "");
    }

    /**
     * An empty or null id is ignored, so the previously saved id stays in place.
     */
    static void saveDspId(Context context, String spaceId) {
        if (TextUtils.isEmpty(spaceId)) {
            return;
        }
        PreferenceHelper.instance(context).putString(DSPCache.DSP_PREFERENCE_SPLASH_VIEW_ID, spaceId);
    }
}
