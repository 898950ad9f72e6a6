/*
 * Keeps one process-wide session ID and hands it out wrapped in SessionID objects. The ID is the
 * device ID joined to the current time to the second, hashed with MD5 to hex and also written to
 * preferences under SESSION_SAVE. A new ID is made when a caller's refresh condition asks for one,
 * or when the held value is empty. The flag on the result is true only when the refresh condition
 * asked for the new ID.
 */
package com.quavivik.bisdk.api.session;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BISessionHolder {
    public static final String SESSION_SAVE = "bi_session_save";

    /**
     * The field is volatile so that the double-checked locking in instance() publishes a fully
     * built holder.
     */
    private volatile static BISessionHolder mSessionHolder;
    private String mSessionID;

    private BISessionHolder() {

    }

    public static BISessionHolder instance() {
        if (mSessionHolder == null) {
            synchronized (BISessionHolder.class) {
                if (mSessionHolder == null) {
                    mSessionHolder = new BISessionHolder();
                }
            }
        }
        return mSessionHolder;
    }

    private String createSessionID(Context context) {
        String deviceId = DeviceUtils.getDeviceID(context);
        // The time has second resolution, so the same device within the same second gives the same
        // hash.
        String prefix = deviceId + BITimeUtils.getTime();
        String session = BISecurityUtils.MD5.encrypt(prefix);
        PreferenceHelper.instance(context).putString(SESSION_SAVE, session);

        return session;
    }

    public SessionID getSessionID(Context context) {
        return this.getSessionID(context, null);
    }


    public SessionID getSessionID(Context context, ISessionRefreshCondition refreshCondition) {
        // Without a refresh condition the held ID is reused, and no new one is made.
        boolean isCreate = refreshCondition != null && refreshCondition.needRefresh(context);
        if (isCreate) {
            mSessionID = createSessionID(context);
        }
        // Handles the first call, and also an empty hash from a failed digest; a session made here
        // still reports isRefresh as false.
        if (TextUtils.isEmpty(mSessionID)) {
            mSessionID = createSessionID(context);
        }

        SessionID sessionIdResult = new SessionID();
        sessionIdResult.setSession(mSessionID);
        sessionIdResult.setRefresh(isCreate);
        return sessionIdResult;
    }

    public static class BITimeUtils {
        private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

        public static String getTime() {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
            return format.format(date);
        }

    }


    public static class BISecurityUtils {

        public static class MD5 {
            static final String MD5 = "MD5";

            public static String encrypt(String deviceId) {
                String ret;
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance(MD5);
                    // getBytes uses the platform default charset.
                    messageDigest.update(deviceId.getBytes());
                    ret = StringUtils.toHex(messageDigest.digest());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    // If MD5 is unavailable the result is empty, and getSessionID treats that as
                    // no session, so it tries again on the next call.
                    ret = "";
                }
                return ret;
            }
        }

    }

    public static class SessionID {
        private String mSession;
        private boolean mIsRefresh = false;

        public void setSession(String sessionId) {
            this.mSession = sessionId;
        }

        public String getSession() {
            return mSession;
        }

        public boolean isRefresh() {
            return mIsRefresh;
        }

        public void setRefresh(boolean isRefresh) {
            this.mIsRefresh = isRefresh;
        }
    }

    public interface ISessionRefreshCondition {

        boolean needRefresh(Context context);

    }

}
