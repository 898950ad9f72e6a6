/*
 * Fills the parsed extra value object of a DownloadInfoExt from its raw extra text, on demand.
 * getExtraVo returns the object already set and calls parseExtraData only when none is.
 * parseExtraData sets one in every branch where none exists: parsed from JSON, built with the raw
 * text as its content id, or empty when there is no text.
 */
package com.quavivik.ralnotor.content.download.utils;

import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.content.download.object.DownloadInfoExt;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;

public class OCSDownloadConvertUtils {

    private OCSDownloadConvertUtils() {
    }

    /**
     * An already set value object is kept and the text is not parsed again; the same instance is
     * mutated and returned, and a null argument fails on its first call with a
     * NullPointerException.
     */
    public static DownloadInfoExt parseExtraData(DownloadInfoExt downloadInfoExt) {
        final String extraStr = downloadInfoExt.getExtra();
        LogUtils.d("OCSDownloadUtils", "parseExtraData >> extra : " + extraStr);
        if (null == downloadInfoExt.getExtraVo() && !TextUtils.isEmpty(extraStr)) {
            final OCSDownloadExtraVo vo = JSONUtils.fromJsonString(extraStr, OCSDownloadExtraVo.class);
            // When the JSON helper gives null, the whole raw text is kept as the content id
            // instead.
            if (null == vo) {
                final OCSDownloadExtraVo newExtraVo = new OCSDownloadExtraVo();
                newExtraVo.setContentId(extraStr);
                downloadInfoExt.setExtraVo(newExtraVo);
            } else {
                downloadInfoExt.setExtraVo(vo);
            }
        } else if (null == downloadInfoExt.getExtraVo()) {
            // Reached when there is no value object and no extra text. An empty value object is set so that getExtraVo
            // still returns non-null.
            downloadInfoExt.setExtraVo(new OCSDownloadExtraVo());
        }
        return downloadInfoExt;
    }

    public static OCSDownloadExtraVo getExtraVo(DownloadInfoExt downloadInfoExt) {
        // A null argument throws IllegalArgumentException here rather than a NullPointerException
        // later in parseExtraData.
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
