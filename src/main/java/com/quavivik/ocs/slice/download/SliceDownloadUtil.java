/*
 * Turns per-slice download records into course-level DownloadInfo summaries. Sizes are summed, one
 * status code is folded from the slice statuses, and the group id is carried as a string in
 * plusInfo1. classifySlice splits a mixed array by group id and passes each group to
 * convert2DownloadInfo, which calls getTotalBytes, getDownloadedBytes and getDownloadStatus on
 * that same array. A second convert2DownloadInfo copies an already aggregated SliceGroupInfo
 * instead. The remaining methods test single records against fixed status codes to decide whether
 * resume or pause is offered. All methods are static and keep no state.
 */
package com.quavivik.ocs.slice.download;

import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.util.NumberUtils;
import com.quavivik.download.model.DownloadInfo;
import com.quavivik.ocs.slice.download.model.SliceDownloadInfo;
import com.quavivik.ocs.slice.download.model.SliceGroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频分段下载的相关工具方法
 */
public class SliceDownloadUtil {

    private static final String TAG = "SliceDownloadUtil";

    /**
     * 通过下载小视频计算要下载的视频总大小
     *
     * @param sliceDownloadInfos
     * @return
     */
    public static long getTotalBytes(SliceDownloadInfo... sliceDownloadInfos) {
        // Sums getFileSize over every slice; an empty array returns 0.
        long totalBytes = 0;
        for (SliceDownloadInfo info : sliceDownloadInfos) {
            totalBytes += info.getFileSize();
        }
        return totalBytes;
    }

    /**
     * 通过下载小视频计算已经下载的视频大小
     *
     * @param sliceDownloadInfos
     * @return
     */
    public static long getDownloadedBytes(SliceDownloadInfo... sliceDownloadInfos) {
        // Same pattern as getTotalBytes, summing getDownloadedSize instead; an empty array returns
        // 0.
        long downloadBytes = 0;
        for (SliceDownloadInfo info : sliceDownloadInfos) {
            downloadBytes += info.getDownloadedSize();
        }
        return downloadBytes;
    }

    /**
     * 通过下载子视频信息获取当前的下载状态
     *
     * @param sliceDownloadInfos
     * @return
     */
    public static int getDownloadStatus(SliceDownloadInfo... sliceDownloadInfos) {
        // The counters tally each listed status. A code outside the listed ones is counted
        // nowhere, so it affects the result only through paramsLength in the two all-of checks.
        int paramsLength = sliceDownloadInfos.length;
        int finishedNum = 0;
        int downloadingNum = 0;
        int pausedNum = 0;
        int waittingNum = 0;
        int stoppedNum = 0;
        int failedNum = 0;
        for (SliceDownloadInfo info : sliceDownloadInfos) {
            int status = info.getDownloadStatus();
            // 有一个下载失败即为失败
            if (status == 196) {
                Log.d(TAG, "Error download url:" + info.getDownloadUrl());
                return 196;
            }
            if (status == 197) {
                finishedNum++;
            } else if (status == 193) {
                downloadingNum++;
            } else if (status == 192) {
                pausedNum++;
            } else if (status == 191) {
                waittingNum++;
            } else if (status == 190) {
                stoppedNum++;
            } else if (status == 188) {
                failedNum++;
            }
        }
        // The checks below run in priority order. For example, {197, 197} gives 197, and {197,
        // 191} gives 192 because finishedNum > 0 is tested before waittingNum. Likewise {190, 188}
        // gives 190. An empty array also returns 197, since 0 equals 0 here.
        if (finishedNum == paramsLength) {
            return 197;
        }
        if (downloadingNum > 0) {
            return 193;
        }
        if (pausedNum > 0 || finishedNum > 0) {
            return 192;
        }
        if (waittingNum > 0) {
            return 191;
        }
        if (stoppedNum > 0) {
            return 190;
        }
        // 188 is returned only when every slice has it; a mix of 188 and an unlisted code falls
        // through to -1.
        if (failedNum == paramsLength) {
            return 188;
        }
        return -1;
    }

    /**
     * 通过子视频的下载信息，计算出整个课程的下载信息
     *
     * @param sliceDownloadInfos
     * @return
     */
    public static DownloadInfo convert2DownloadInfo(SliceDownloadInfo... sliceDownloadInfos) {
        // Null and empty input both yield a default DownloadInfo with nothing set.
        if (sliceDownloadInfos != null && sliceDownloadInfos.length != 0) {
            // The group id comes from the first slice only, so callers must pass slices of one
            // group, as classifySlice does.
            long groupId = sliceDownloadInfos[0].getGroupId();
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setTotalSize(getTotalBytes(sliceDownloadInfos));
            downloadInfo.setDownloadedBytes(getDownloadedBytes(sliceDownloadInfos));
            // Status is folded from all slices by getDownloadStatus rather than copied. URL, error
            // code and HTTP status are left unset on this path.
            downloadInfo.setStatus(getDownloadStatus(sliceDownloadInfos));
            downloadInfo.setPlusInfo1(NumberUtils.toString(groupId));
            return downloadInfo;
        } else {
            return new DownloadInfo();
        }

    }

    /**
     * 通过分组的下载信息，计算出整个课程的下载信息
     *
     * @param sliceGroupInfo
     * @return
     */
    public static DownloadInfo convert2DownloadInfo(SliceGroupInfo sliceGroupInfo) {
        // A null group yields a default DownloadInfo rather than throwing.
        if (sliceGroupInfo == null) {
            return new DownloadInfo();
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setTotalSize(sliceGroupInfo.getTotalSize());
        downloadInfo.setDownloadedBytes(sliceGroupInfo.getDownloadedSize());
        downloadInfo.setStatus(sliceGroupInfo.getStatus());
        downloadInfo.setPlusInfo1(NumberUtils.toString(sliceGroupInfo.getGroupId()));
        downloadInfo.setErrorCode(sliceGroupInfo.getErrorCode());
        downloadInfo.setHttpStatus(sliceGroupInfo.getHttpStatus());
        // A null or empty URL is stored as "", so this path never hands a null URL to the
        // DownloadInfo; the group tag is not copied at all.
        downloadInfo.setUrl(TextUtils.isEmpty(sliceGroupInfo.getDownloadUrl()) ? "" : sliceGroupInfo.getDownloadUrl());
        return downloadInfo;
    }

    /**
     * 将传入的子视频中不同groudId的视频进行归类，并转换成相应可供显示的课程信息
     *
     * @param sliceDownloadInfos
     * @return
     */
    public static DownloadInfo[] classifySlice(SliceDownloadInfo... sliceDownloadInfos) {
        // The start time is kept only for the elapsed-time log at the end.
        long lastTime = System.currentTimeMillis();
        // 所有的groupId
        List<Long> allGrpIds = new ArrayList<Long>();
        // Collects distinct group ids in first-seen order. List<Long>.contains compares boxed
        // values with equals, so equal ids match even when boxed separately. For example, groups
        // 5, 7, 5 give [5, 7].
        for (SliceDownloadInfo info : sliceDownloadInfos) {
            long groupId = info.getGroupId();
            if (allGrpIds.contains(groupId)) {
                continue;
            }
            allGrpIds.add(groupId);
        }

        // One output entry per distinct id, in first-seen order. For 5, 7, 5, infoArr[0] sums the
        // two slices of group 5 and infoArr[1] holds group 7.
        int grpNum = allGrpIds.size();
        DownloadInfo[] infoArr = new DownloadInfo[grpNum];
        for (int i = 0; i < grpNum; i++) {
            // Unboxed to a primitive so the == below compares values, not Long references.
            long currentGrp = allGrpIds.get(i);
            List<SliceDownloadInfo> grpSlice = new ArrayList<SliceDownloadInfo>();
            // Each group rescans the whole input, so cost grows with slices times groups. Every
            // group found has at least one slice, so convert2DownloadInfo never takes its empty
            // branch.
            for (SliceDownloadInfo info : sliceDownloadInfos) {
                if (info.getGroupId() == currentGrp) {
                    grpSlice.add(info);
                }
            }
            // Copied into an array because convert2DownloadInfo takes varargs.
            SliceDownloadInfo[] tmpArr = new SliceDownloadInfo[grpSlice.size()];
            for (int j = 0; j < grpSlice.size(); j++) {
                tmpArr[j] = grpSlice.get(j);
            }
            infoArr[i] = convert2DownloadInfo(tmpArr);
        }

        Log.d(TAG, "classifySlice execute time:" + (System.currentTimeMillis() - lastTime));
        return infoArr;
    }

    /**
     * 判断是否可以进备续传
     *
     * @param info
     * @return
     */
    public static boolean isResumeDownloadEnable(SliceDownloadInfo info) {
        // A fileSize of 0 skips the size check, so downloadedSize 50 against fileSize 0 goes on to
        // the status test. Downloaded 120 against size 100 returns false at once.
        if (info.getDownloadedSize() > info.getFileSize() && info.getFileSize() != 0) {
            return false;
        }
        // Past the size check, only statuses 196, 193, -1 and 204 allow a resume; any other code
        // returns false.
        if (info.getDownloadStatus() != 196 && info.getDownloadStatus() != 193 && info.getDownloadStatus() != -1 && info.getDownloadStatus() != 204) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否可以进备续传
     *
     * @param info
     * @return
     */
    public static boolean isResumeDownloadEnable(SliceGroupInfo info) {
        // Same rules as the slice overload, applied to the group's totalSize and status.
        if (info.getDownloadedSize() > info.getTotalSize() && info.getTotalSize() != 0) {
            return false;
        }
        if (info.getStatus() != 196 && info.getStatus() != 193 && info.getStatus() != -1 && info.getStatus() != 204) {
            return false;
        }
        return true;
    }

    /**
     * 将SliceDownloadInfo转换为相应的DownloadInfo
     *
     * @param sliceDownloadInfo
     * @return
     */
    public static DownloadInfo sliceDownloadInfoToDownlaodInfo(SliceDownloadInfo sliceDownloadInfo) {
        DownloadInfo downloadInfo = new DownloadInfo();
        // Unlike parseDownloadInfo, this carries the download id, status and both sizes, but sets
        // no tag or MIME type. The group id goes through String.valueOf here rather than
        // NumberUtils.toString.
        downloadInfo.setId(sliceDownloadInfo.getDownloadId());
        downloadInfo.setPlusInfo1(String.valueOf(sliceDownloadInfo.getGroupId()));
        downloadInfo.setUrl(sliceDownloadInfo.getDownloadUrl());
        downloadInfo.setStatus(sliceDownloadInfo.getDownloadStatus());
        downloadInfo.setMD5(sliceDownloadInfo.getMd5());
        downloadInfo.setFileName(sliceDownloadInfo.getFileName());
        downloadInfo.setPath(sliceDownloadInfo.getFilePath());
        downloadInfo.setTotalSize(sliceDownloadInfo.getFileSize());
        downloadInfo.setDownloadedBytes(sliceDownloadInfo.getDownloadedSize());
        return downloadInfo;
    }

    /**
     * 判断是否可暂停
     * @param state
     * @return
     */
    public static boolean isPauseDownloadEnable(int state) {
        // Pause is offered only for 188, 190, 191 and 192; this set shares no code with the resume
        // set above.
        return state == 188 || state == 190
                || state == 191 || state == 192;
    }
}
