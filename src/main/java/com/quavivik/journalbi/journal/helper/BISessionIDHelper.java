/*
 * Tracks the BI session ID through a lazily created singleton. onPause stores the pause time in
 * preferences. onResume asks BISessionHolder for a session, using a condition that wants a refresh
 * when more than 30 seconds have passed since that stored time. A refreshed session is pushed to
 * BIJournalService and reported as a start-up through BIJournalCapture. getSessionID prefers a
 * session set through setSession and otherwise reads the holder's current one.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.api.session.BISessionHolder;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.journalbi.journal.BIJournalCapture;
import com.quavivik.journalbi.journal.BIJournalService;

public class BISessionIDHelper {

    private static final String BISDK_PRE_SESSION_TIME = "bisdk_pre_session_time";
    private static final int MAX_SESSION_TIME = 30 * 1000;
    private static volatile BISessionIDHelper sInstance;

    private volatile String mSession;
    private BISessionHolder.ISessionRefreshCondition mRefreshCondition;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static BISessionIDHelper getInstance() {
        if (sInstance == null) {
            synchronized (BISessionIDHelper.class) {
                if (sInstance == null) {
                    sInstance = new BISessionIDHelper();
                }
            }
        }
        return sInstance;
    }

    private BISessionIDHelper() {
    }

    /**
     * True when the last pause was more than 30000 ms ago, e.g. paused at t=0 and resumed at
     * t=30001. With no stored pause time the default of 0 makes the gap the whole current epoch
     * time, so the first check always asks for a new session.
     */
    private boolean needRecreate(Context context) {
        long preSessionTime = PreferenceHelper.instance(context).getLong(BISDK_PRE_SESSION_TIME, 0);
        long currentTime = System.currentTimeMillis();
        if ((currentTime - preSessionTime) > MAX_SESSION_TIME) {
            return true;
        }
        return false;
    }

    /**
     * Created on first use and reused for later resumes; it runs needRecreate with the application
     * context.
     */
    private BISessionHolder.ISessionRefreshCondition getCondition() {
        if (mRefreshCondition == null) {
            mRefreshCondition = new BISessionHolder.ISessionRefreshCondition() {
                @Override
                public boolean needRefresh(Context context) {
                    return BISessionIDHelper.this.needRecreate(context.getApplicationContext());
                }
            };

        }
        return mRefreshCondition;
    }

    /**
     * Null or empty values are ignored, so once an override is set this method cannot clear it.
     */
    public void setSession(String session) {
        if (!TextUtils.isEmpty(session)) {
            this.mSession = session;
        }
    }

    public void onResume(Context context, String pageName) {
        BISessionHolder sessionHolder = BISessionHolder.instance();
        BISessionHolder.SessionID session = sessionHolder.getSessionID(context, getCondition());

        if (session != null && session.isRefresh()) {
            BIJournalService.updateSession(context, session.getSession());
            BIJournalCapture.getInstance().onStartUp(pageName);
        }
    }

    public void onPause(Context context) {
        PreferenceHelper.instance(context).putLong(BISDK_PRE_SESSION_TIME, System.currentTimeMillis());
    }

    /**
     * When no override is set and the holder returns null, the null or empty override value is
     * returned.
     */
    public String getSessionID(Context context) {
        if (TextUtils.isEmpty(mSession)) {
            BISessionHolder sessionHolder = BISessionHolder.instance();
            BISessionHolder.SessionID session = sessionHolder.getSessionID(context);
            if (session != null) {
                return session.getSession();
            }
        }
        return mSession;
    }
}
