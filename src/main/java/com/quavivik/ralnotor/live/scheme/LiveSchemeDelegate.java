/*
 * Maps four live scheme paths to handlers. Each handler reads query values, strips "/" from them,
 * rejects missing or unparsable ids, and may send a push-click report. It then calls
 * gotoGroupChat. gotoGroupChat parses the group id as an int, stops with a toast when there is no
 * network, stores the extra query map on GroupStatusManager, and asks the live router to open the
 * group. A handler returns false when input is rejected and true once routing is attempted.
 */
package com.quavivik.ralnotor.live.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.scheme.OnSchemeDelegate;
import com.quavivik.ralnotor.scheme.OnSchemeHandler;
import com.quavivik.ralnotor.scheme.SchemeSpec;
import com.quavivik.ralnotor.scheme.SchemeUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveSchemeDelegate extends OnSchemeDelegate {


    @Override
    public List<SchemeSpec> getSchemeSpecList() {
        // Arrays.asList returns a fixed-size list of the four path handlers.
        return Arrays.asList(new SchemeSpec(LiveSchemeConfig.PATH_GROUPCHAT, new OnSchemeHandler() {

            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean isExported) {
                String value = SchemeUtils.getSchemeValueFromUri(uri, "id");
                if (TextUtils.isEmpty(value)){
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Removes every "/", so "123/" becomes "123" before it is parsed.
                value = value.replace("/", "");
                // All other query parameters are passed along as the extra map.
                return gotoGroupChat(context, value, getGroupExtraData(uri));
            }
        }) , new SchemeSpec(LiveSchemeConfig.PATH_CALL_FOLLOWER, new OnSchemeHandler() {

            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean isExported) {
                String userId = SchemeUtils.getSchemeValueFromUri(uri, LiveSchemeConfig.QUERY_USER_ID);
                String groupId = SchemeUtils.getSchemeValueFromUri(uri, LiveSchemeConfig.QUERY_GROUP_ID);
                // Slashes are stripped only when both values are present; if either is missing,
                // the next check rejects the link anyway.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(groupId)){
                    userId = userId.replace("/", "");
                    groupId = groupId.replace("/", "");
                }

                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(groupId)) {
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }
                return gotoGroupChat(context, groupId);
            }
        }), new SchemeSpec(LiveSchemeConfig.PATH_PROGRAM_START, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean isExported) {
                String progId = SchemeUtils.getSchemeValueFromUri(uri,  LiveSchemeConfig.QUERY_COURSE_ID);
                String groupId = SchemeUtils.getSchemeValueFromUri(uri, LiveSchemeConfig.QUERY_GROUP_ID);
                if (!TextUtils.isEmpty(progId) && !TextUtils.isEmpty(groupId)){
                    progId = progId.replace("/", "");
                    groupId = groupId.replace("/", "");
                }

                if ( TextUtils.isEmpty( progId) || TextUtils.isEmpty(groupId)){
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }

                // The id is parsed as a long for the report. A parse failure returns false without
                // a toast. gotoGroupChat later parses the same string as an int, so a value beyond
                // int range gets reported here and then returns false there.
                long gid;
                try {
                    gid = Long.valueOf(groupId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return false;
                }
                /** bi 统计 */
                biReportProgramStartPushMsg(context, progId, gid);

                return gotoGroupChat(context, groupId);
            }
        }), new SchemeSpec(LiveSchemeConfig.PATH_PLIST_START, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean isExported) {
                String groupId = SchemeUtils.getSchemeValueFromUri(uri, LiveSchemeConfig.QUERY_GROUP_ID);
                String plistId = SchemeUtils.getSchemeValueFromUri(uri, LiveSchemeConfig.QUERY_PLIST_ID);
                String courseId = SchemeUtils.getSchemeValueFromUri(uri, LiveSchemeConfig.QUERY_COURSE_ID);

                if ( !TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(plistId) && !TextUtils.isEmpty(courseId)){
                    groupId = groupId.replace("/", "");
                    plistId = plistId.replace("/", "");
                    courseId = courseId.replace("/", "");
                }
                if ( TextUtils.isEmpty(groupId) || TextUtils.isEmpty(plistId) || TextUtils.isEmpty(courseId)){
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }

                // If either parse fails, gid is reset to 0. For example, plistid "abc" leads to
                // the missing-parameter toast and false, even when groupid parsed.
                int gid = 0;
                long tid = 0;
                try {
                    gid  = Integer.valueOf(groupId);
                    tid  = Long.valueOf(plistId);
                }catch (Exception e){
                    // 无法解析的id按0处理，下面统一提示参数缺失
                    gid = 0;
                }
                if ( gid == 0 || tid == 0) {
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Navigation runs first and the report is sent afterward, whatever navigation
                // returned. courseId is reported as the program id.
                boolean b = gotoGroupChat(context, groupId);

                biReportProgrammeStartPushMsg(context, courseId, gid);

                return b;
            }
        }));
    }

    /**
     * Example: "0" returns false. "12" with no network shows a toast and returns true. "12" with
     * network stores the map and routes to group 12.
     */
    private boolean gotoGroupChat(Context context, String groupId, Map<String, String> gotoGroupChatMap) {
        int value;
        try {
            value = Integer.valueOf(groupId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

        if (value == 0) {
            return false;
        }
        if (!DeviceUtils.isNetwork(context)) {
            ToastUtils.showShortToast(context, context.getString(R.string.cc_pubres_network_error_tip));
            // Returns true so the caller treats the link as handled, even though nothing was
            // opened.
            return true;
        }
        // The map is stored on the shared GroupStatusManager before routing; the two-argument
        // overload stores null, replacing any earlier map.
        GroupStatusManager.getInstance().setExtraMap(gotoGroupChatMap);
        CCLiveRouter router = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);

        // A missing router still returns true.
        if (router != null) {
            router.gotoGroupOpenPrepareActivity(context, value);
        }
        return true;
    }

    private boolean gotoGroupChat(Context context, String groupId) {
        return gotoGroupChat(context, groupId, null);
    }

    /**
     * Collects every query parameter except "id" (matched case-insensitively), keeping their
     * order. If reading fails before the map is created, null is returned; if it fails later, the
     * partly filled map is returned.
     */
    private Map<String, String> getGroupExtraData(Uri path) {
        Map<String, String> map = null;
        Set<String> set;
        try {
            set = path.getQueryParameterNames();
            if (set == null) {
                return null;
            }

            map = new LinkedHashMap<>();
            for (String key : set) {
                if ("id".equalsIgnoreCase(key)) {
                    continue;
                }

                String value = SchemeUtils.getSchemeValueFromUri(path, key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 统计直播间开课通知Push
     */
    private void biReportProgramStartPushMsg(Context context, String programID, long subjectId) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", CCAccountSDK.getInstance().getUserId());
        params.put("groupid", subjectId);
        params.put("programid", programID);
        params.put("dev_type", "android");
        // attend_time is the click time in epoch milliseconds.
        params.put("attend_time", System.currentTimeMillis());

        BIReportUtils.onEvent(context, "AppPush_Click", params);
    }

    /**
     * 统计直播间节目Push
     */
    private void biReportProgrammeStartPushMsg(Context context, String programID, long subjectId) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", CCAccountSDK.getInstance().getUserId());
        params.put("groupid", subjectId);
        params.put("programid", programID);
        params.put("dev_type", "android");
        // Same event name as the course-start report, but it sends method "subs" instead of
        // attend_time.
        params.put("method", "subs");

        BIReportUtils.onEvent(context, "AppPush_Click", params);
    }

}
