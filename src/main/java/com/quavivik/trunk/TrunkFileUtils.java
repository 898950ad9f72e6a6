/*
 * Checks lesson permission against a per-account .tuk file validated by HJFile, falling back to an
 * online refresh of that file. Both checkPermission overloads try the local file first. On failure
 * they call checkOnLine, and only after its success is the local check repeated, so a passing
 * result always comes from the file. The callback overload runs the online part on TaskScheduler,
 * so its callback fires on the caller's thread for a local pass and on a background thread
 * otherwise. The remaining methods derive the file path and read or touch its timestamp.
 */
package com.quavivik.trunk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.quavivik.OCSRunTime;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.LogUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * @ClassName TrunkFileUtils
 * @Description 鉴权相关的静态类操作类
 */
public class TrunkFileUtils {
    private static final String TAG = "TrunkFileUtils";
    /**
     * 0 is the success value for both the local checkAll result and the online checkOnline result.
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * token为空
     */
    public static final int ERROR_TOKEN_EMPTY = 88010000;
    /**
     * token失效或者不正确
     */
    public static final int ERROR_TOKEN_ERROR = 88010001;
    /**
     * 该用户账号为黑名单用户
     */
    public static final int ERROR_IN_BLACKLIST = 88010002;
    /**
     * 该用户账号在一天内超过5台设备同步该账号课程
     */
    public static final int ERROR_DEVICE_MORE_THEN_5 = 88010003;
    /**
     * 该用户账号在一天内同步过此课程数已达到禁止上限
     */
    public static final int ERROR_SYNC_MORE_THEN_5 = 88010004;

    /**
     * 无效channel(错误的频道号)
     */
    public static final int ERROR_INVALID_CHANNEL = 88010005;

    /**
     * 网络连接失败
     */
    public static final int ERROR_NETWORK = 88020004;

    /**
     * 检查权限
     *
     * @param context
     * @param lessonID
     * @param userID
     * @param userToken
     * @param callBack
     */
    public static void checkPermission(final Context context, final long lessonID, final String userID, final String userToken, final CheckPermissionCallback callBack) {
        // A local pass costs no network; anything non-zero falls through to the online refresh.
        int checkResult = getPermissionInFile(context, userToken, lessonID, userID);
        // 首先用本地的数据校验
        if (checkResult == CODE_SUCCESS) {
            // Invoked synchronously, before checkPermission returns.
            callBack.checkPermissionFinished(checkResult);
            return;
        }

        // 如果本地文件验证没有通过，异步校验网络
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // isBlocked is false here, matching the synchronous overload.
                int checkResult = checkOnLine(context, userToken, userID, false);
                LogUtils.i(TAG, "checkPermissionResult:" + checkResult);
                // 网络校验返回通过才去校验本地信息
                if (checkResult == CODE_SUCCESS) {
                    // The refreshed file is checked again, so the final code is checkAll's and can
                    // still be a failure even though the online step passed.
                    callBack.checkPermissionFinished(getPermissionInFile(context, userToken, lessonID, userID));
                } else {
                    // 返回网络校验的实际code
                    callBack.checkPermissionFinished(checkResult);
                }
            }
        });
    }

    /**
     * 检查权限
     *
     * @param context
     * @param lessonID
     * @param userID
     * @param userToken
     * @return
     */
    public static int checkPermission(Context context, long lessonID, String userID, String userToken) {
        // The calling thread waits for checkOnLine's result whenever the local check fails.
        int checkResult = getPermissionInFile(context, userToken, lessonID, userID);
        // 首先用本地的数据校验
        if (checkResult == CODE_SUCCESS) {
            return checkResult;
        }

        // 如果本地文件验证没有通过，校验网络
        int onlineCheckResult = checkOnLine(context, userToken, userID, false);
        // 网络校验返回通过才去校验本地信息
        if (onlineCheckResult == CODE_SUCCESS) {
            return getPermissionInFile(context, userToken, lessonID, userID);
        } else {
            // 返回网络校验的实际code
            checkResult = onlineCheckResult;
        }
        return checkResult;
    }

    /***
     * 供本地快速验证用，本地验证不包括网络，慎用
     * @param context
     * @param token
     * @param lesId
     * @param account
     * @return
     */
    private static int getPermissionInFile(Context context, String token, long lesId,
                                           String account) {
        // The file path comes from the account alone, so an empty account checks -1.tuk.
        return HJFile.getInstance().checkAll(context, lesId + "", account, token,
                getTrunkFile(account));
    }

    /**
     * 返回分块文件是否存在
     *
     * @param account 用户ID
     * @return 文件判断是否存在
     */
    public static boolean isTrunkFileExist(String account) {
        // True if the account's file exists, or if a fixed-name file at the external storage root
        // exists regardless of account.
        String path = getTrunkFile(account);
        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "mamashuomingzichangdianhuigenganquan.aaa";
            file = new File(path);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 作用:在没有登陆的情况下，默认使用 -1.tuk 文件
     */
    public static String getTrunkFile(String path) {
        // Example: account "123" gives <external files path>/123.tuk; null or "" gives -1.tuk.
        String tempPath = path;
        if (TextUtils.isEmpty(path)) {
            tempPath = "-1";
        }
        String fullPath = HJStorageHelper.getExternalFilesPath(OCSRunTime.instance().getContext()) + "/" + tempPath + ".tuk";
        return fullPath;
    }

    /**
     * 检查权限(在线)
     *
     * @param context   上下文环境
     * @param token     Token值
     * @param userName  用户名
     * @param isBlocked 是否阻塞
     * @return 返回
     */
    public static int checkOnLine(Context context, String token, String userName,
                                  boolean isBlocked) {
        String path = getTrunkFile(userName);
        try {
            // A null token makes URLEncoder throw, which returns ERROR_NETWORK. An empty token
            // encodes to "" and is sent as "-1".
            String tokenUTF8 = URLEncoder.encode(token, "utf-8");
            tokenUTF8 = TextUtils.isEmpty(tokenUTF8) ? "-1" : tokenUTF8;
            // 请求状态
            int nRet =
                    HJFile.getInstance().checkOnline(context, tokenUTF8, path,
                            isBlocked);

            // Only -1 is rewritten to ERROR_NETWORK; any other non-zero code passes through
            // unchanged.
            if (nRet == -1) {
                nRet = ERROR_NETWORK;
            } else if (nRet == CODE_SUCCESS) {
                try {
                    // On success the file's timestamp is set to now, and the boolean result is
                    // ignored.
                    updateTrunkFileDate(userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return nRet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_NETWORK;
    }

    /**
     * 返回分块文件是否有效(内部方法)
     *
     * @param context  上下文环境
     * @param account  用户名
     * @return 文件判断是否存在
     */
    public static boolean isTrunkFileValid(Context context, String account) {
        String trunkFile = getTrunkFile(account);
        int retTrunkValid = HJFile.getInstance().validateChunkBaseInfo(context, trunkFile);
        // validateChunkBaseInfo signals validity with 0; any other value counts as invalid.
        return retTrunkValid == 0;
    }

    /**
     * 获取分块文件的日期(内部方法)
     *
     * @param trunkFileName 文件名称
     * @return 时间戳
     */
    public static long getTrunkFileDate(String trunkFileName) {
        // Also 0 when the file is absent, because File.lastModified returns 0 for a missing file.
        if (TextUtils.isEmpty(trunkFileName))
            return 0L;
        File tuk = new File(getTrunkFile(trunkFileName));
        return tuk.lastModified();
    }

    /**
     * 更新分块文件的日期(内部方法)
     *
     * @param trunkFileName 输入文件名称
     * @return true：成功，false：失败
     */
    public static boolean updateTrunkFileDate(String trunkFileName) {
        // An empty name returns false without touching -1.tuk, even though getTrunkFile would map
        // it there.
        if (TextUtils.isEmpty(trunkFileName))
            return false;

        File file = new File(getTrunkFile(trunkFileName));
        return file.setLastModified(Calendar.getInstance().getTimeInMillis());
    }
}
