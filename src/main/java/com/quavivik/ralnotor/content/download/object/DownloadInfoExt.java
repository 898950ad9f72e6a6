package com.quavivik.ralnotor.content.download.object;

import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;

/**
 * 一条 OCS 下载记录与它的扩展信息：extra 是记录里保存的 JSON 文本，extraVo 是解析后的对象
 * （OCSDownloadConvertUtils.parseExtraData 填入）。classId 以文本给出，卖家课程是课程 id，否则是群 id
 */
public class DownloadInfoExt {

    private final OCSDownloadInfo downloadInfo;

    private OCSDownloadExtraVo extraVo;

    public DownloadInfoExt(OCSDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public String getExtra() {
        return downloadInfo.getExtra();
    }

    public String getClassId() {
        return String.valueOf(downloadInfo.getClassId());
    }

    public String getUserId() {
        return downloadInfo.getUserId();
    }

    public int getDownloadStatus() {
        return downloadInfo.getDownloadStatus();
    }

    public OCSDownloadExtraVo getExtraVo() {
        return extraVo;
    }

    public void setExtraVo(OCSDownloadExtraVo extraVo) {
        this.extraVo = extraVo;
    }
}
