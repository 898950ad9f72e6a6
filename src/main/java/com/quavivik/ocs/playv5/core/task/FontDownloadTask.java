/*
 * Downloads each font in the list that has a URL and is not yet on disk. For every file fetched it
 * posts a success message carrying the saved path and the font. onSuccess, on the constructing
 * thread, registers the font with the HTML spanner's font resolver and notifies font observers.
 */
package com.quavivik.ocs.playv5.core.task;

import android.text.TextUtils;

import com.quavivik.htmlparse.HtmlSpannerHelper;
import com.quavivik.ocs.constant.HostType;
import com.quavivik.ocs.player.djinni.FontInfo;
import com.quavivik.ocs.playv5.font.OCSFontManager;
import com.quavivik.ocs.playv5.observer.OCSFontObservable;
import com.quavivik.ocs.playv5.utils.NetWorkUtils;
import com.quavivik.ocs.playv5.utils.OCSDownloadUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;

import java.util.List;

/**
 * 字体下载Task
 * <p/>
 */
public class FontDownloadTask extends OCSTask {

    List<FontInfo> fontList;

    public FontDownloadTask(List<FontInfo> fonts) {
        fontList = fonts;
    }

    @Override
    public Object doInBackground() throws Exception {
        String downLoadUrl;
        int count = fontList.size();
        for (int i = 0; i < count; i++) {
            FontInfo font = fontList.get(i);
            // 下载路径不存在则不进行下载
            if (TextUtils.isEmpty(font.getUrl())) {
                continue;
            }
            String savePath = OCSFontManager.getFontSavePath() + OCSDownloadUtils.getDownloadFileName(font.getUrl()) + "." + font.getExtension();
            // 文件已存在则不进行下载
            if (OCSDownloadUtils.exists(savePath)) {
                continue;
            }
            downLoadUrl = font.getUrl();
            // A URL that is not a network address is treated as relative and prefixed with the
            // media host.
            if (!NetWorkUtils.isNetworkAddress(downLoadUrl)) {
                downLoadUrl = OCSPlayerHost.getHost(HostType.MEDIA) + font.getUrl();
            }

            String path = OCSDownloadUtils.fileDownload(downLoadUrl, savePath);
            // One message per downloaded font. run then posts a final success with the null
            // returned below, which is why onSuccess checks for null.
            sendCallbackMessage(1,new DownloadFontInfo(path, font));
        }
        return null;
    }
    @Override
    public void onSuccess(Object data) {
        if(data != null){
            DownloadFontInfo info = (DownloadFontInfo)data;
            HtmlSpannerHelper.getInstance().getSpanner().getFontResolver().applyFont(info.font.getName(), info.path);
            OCSFontObservable.getInstance().notifyDownloadComplete(info.font,info.path);
        }
    }

    final class DownloadFontInfo {

        public String path;
        public FontInfo font;

        public DownloadFontInfo(String path,FontInfo font){
            this.path = path;
            this.font = font;
        }
    }

}
