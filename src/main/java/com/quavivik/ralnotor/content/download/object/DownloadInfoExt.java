package com.quavivik.ralnotor.content.download.object;

import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;

/**
 * 一条 OCS 下载记录与它的扩展信息：记录的各字段，extra 是记录里保存的 JSON 文本，extraVo 是解析后的对象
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

    public String getClassName() {
        return downloadInfo.getClassName();
    }

    /**
     * The record keeps the user id as text; the app's user ids are numbers, and a text that is no
     * number gives 0.
     */
    public int getUserId() {
        try {
            return Integer.parseInt(downloadInfo.getUserId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getUserSign() {
        return downloadInfo.getUserSign();
    }

    public String getTenantId() {
        return downloadInfo.getTenantId();
    }

    public long getId() {
        return downloadInfo.getId();
    }

    public long getLessonId() {
        return downloadInfo.getLessonId();
    }

    public String getLessonName() {
        return downloadInfo.getLessonName();
    }

    public int getLessonVersion() {
        return downloadInfo.getLessonVersion();
    }

    public String getDownloadUrl() {
        return downloadInfo.getDownloadUrl();
    }

    public int getDownloadStatus() {
        return downloadInfo.getDownloadStatus();
    }

    public long getFileSize() {
        return downloadInfo.getFileSize();
    }

    public long getDownloadedSize() {
        return downloadInfo.getDownloadedSize();
    }

    public String getFilePath() {
        return downloadInfo.getFilePath();
    }

    public int getErrorCode() {
        return downloadInfo.getErrorCode();
    }

    public long getAddTime() {
        return downloadInfo.getAddTime();
    }

    public long getModifyTime() {
        return downloadInfo.getModifyTime();
    }

    public OCSDownloadExtraVo getExtraVo() {
        return extraVo;
    }

    public void setExtraVo(OCSDownloadExtraVo extraVo) {
        this.extraVo = extraVo;
    }
}
