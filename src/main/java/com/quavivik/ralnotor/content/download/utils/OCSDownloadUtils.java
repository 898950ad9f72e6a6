/*
 * Classifies download status codes for the progress display and parses the extra value object of a
 * DownloadInfoExt. parseExtraData and getExtraVo follow the same steps as in
 * OCSDownloadConvertUtils: reuse a value object that is already set, else parse the extra text as
 * JSON, fall back to the raw text as the content id, or set an empty object when there is no text.
 */
package com.quavivik.ralnotor.content.download.utils;

import android.text.TextUtils;

import com.quavivik.download.DownloadStatus;
import com.quavivik.ocs.download.OCSDownloadStatus;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.content.download.object.DownloadInfoExt;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;

public class OCSDownloadUtils {

    private OCSDownloadUtils() {
    }

    /**
     * 根据下载状态判断是否是当前正在下载中，用于显示中间有进度的状态，暂停或播放
     */
    public static boolean isDownloading(int status) {
        // True for exactly six codes drawn from both the generic and the OCS status sets,
        // including the generic STATUS_COMPLETE; OCSDownloadStatus.STATUS_ALL_COMPLETE and any
        // unlisted code return false.
        return status == DownloadStatus.STATUS_DOWNLOADING
                || status == DownloadStatus.STATUS_STARTING
                || status == OCSDownloadStatus.STATUS_UNZIP
                || status == OCSDownloadStatus.STATUS_UNZIP_COMPLETE
                || status == OCSDownloadStatus.STATUS_DECODE
                || status == DownloadStatus.STATUS_COMPLETE;
    }

    /**
     * Mutates and returns the same instance; a value object that is already set is never replaced.
     */
    public static DownloadInfoExt parseExtraData(DownloadInfoExt downloadInfoExt) {
        final String extraStr = downloadInfoExt.getExtra();
        LogUtils.d("OCSDownloadUtils", "parseExtraData >> extra : " + extraStr);
        if (null == downloadInfoExt.getExtraVo() && !TextUtils.isEmpty(extraStr)) {
            final OCSDownloadExtraVo vo = JSONUtils.fromJsonString(extraStr, OCSDownloadExtraVo.class);
            // A null from the JSON helper keeps the raw text as the content id.
            if (null == vo) {
                final OCSDownloadExtraVo newExtraVo = new OCSDownloadExtraVo();
                newExtraVo.setContentId(extraStr);
                downloadInfoExt.setExtraVo(newExtraVo);
            } else {
                downloadInfoExt.setExtraVo(vo);
            }
        } else if (null == downloadInfoExt.getExtraVo()) {
            // Reached when no value object is set and the extra text is null or empty.
            downloadInfoExt.setExtraVo(new OCSDownloadExtraVo());
        }
        return downloadInfoExt;
    }

    public static OCSDownloadExtraVo getExtraVo(DownloadInfoExt downloadInfoExt) {
        // Null throws IllegalArgumentException before any field is read.
        if (null == downloadInfoExt) {
            throw new IllegalArgumentException("downloadInfoExt can't be null!!!");
        }
        OCSDownloadExtraVo vo = downloadInfoExt.getExtraVo();
        if (null == vo) {
            downloadInfoExt = parseExtraData(downloadInfoExt);
            vo = downloadInfoExt.getExtraVo();
        }
        return vo;
    }
}
