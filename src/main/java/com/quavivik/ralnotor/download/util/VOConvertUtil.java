package com.quavivik.ralnotor.download.util;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.quavivik.ralnotor.download.vo.DownloadVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The download library's records as the app's DownloadVo: the tag of a download is its address.
 */
public class VOConvertUtil {

    public static DownloadVo convertDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return null;
        }
        DownloadVo vo = new DownloadVo();
        vo.setName(info.getName());
        vo.setUrl(info.getTag());
        vo.setFilePath(info.getDir() == null ? info.getName() : new File(info.getDir(), info.getName()).getPath());
        vo.setProgress(info.getProgress());
        vo.setStatus(info.getStatus());
        vo.setFinishedSize(info.getFinished());
        vo.setTotalSize(info.getLength());
        vo.setDownloadPerSize(Utils.getDownloadPerSize(info.getFinished(), info.getLength()));
        return vo;
    }

    public static List<DownloadVo> convertDownloadInfo(List<DownloadInfo> infos) {
        if (infos == null) {
            return null;
        }
        List<DownloadVo> list = new ArrayList<>();
        for (DownloadInfo info : infos) {
            list.add(convertDownloadInfo(info));
        }
        return list;
    }
}
