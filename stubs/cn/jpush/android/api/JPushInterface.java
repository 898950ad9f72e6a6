// Stand-in for the JPush SDK (cn.jpush, the Jiguang push channel), which no registry serves: a
// push service is not rebuilt. Here no push server can be reached: the SDK starts, but the
// device never registers, connects or gets a message, and alias and tag sets are never answered.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * The SDK's entry, with the members that the push SDK calls.
 */
public final class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    public static void setChannel(Context context, String channel) {
    }

    /** No server answers: the callback is never called. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }

    /** No server answers: the callback is never called. */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
    }

    public static Set<String> filterValidTags(Set<String> tags) {
        return tags;
    }

    /** Empty: the device has not registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static boolean getConnectionState(Context context) {
        return false;
    }
}
