/*
 * Keeps one lazily created manager that hands the current lesson's font files to the HTML
 * spanner's font resolver and downloads lesson fonts in the background. checkCoursewareFont
 * cancels a running FontDownloadTask, applies the fonts already on disk, then, when online and the
 * lesson lists fonts, starts a new task over that list. Online, a font's path is the font folder
 * under the download directory plus the URL's download file name and extension; offline, it is the
 * current item's media path plus the font URL. Download observers live in the shared
 * OCSFontObservable, and release removes them all.
 */
package com.quavivik.ocs.playv5.font;

import android.text.TextUtils;

import com.quavivik.common.util.FileUtils;
import com.quavivik.htmlparse.HtmlSpannerHelper;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.djinni.FontInfo;
import com.quavivik.ocs.player.djinni.LessonInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.core.task.FontDownloadTask;
import com.quavivik.ocs.playv5.observer.OCSFontObservable;
import com.quavivik.ocs.playv5.observer.OCSFontObserver;
import com.quavivik.ocs.playv5.utils.OCSDownloadUtils;

import java.util.ArrayList;

/**
 * Download font and manage font.
 *
 */
public class OCSFontManager {
    /**
     * Instance
     */
    private static OCSFontManager instance = null;

    /**
     * Download font task.
     */
    private FontDownloadTask mFontDownloadTask;

    private OCSFontManager() {}

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static OCSFontManager getInstance() {
        if (null == instance) {
            instance = new OCSFontManager();
        }

        return instance;
    }

    /**
     * Release resources
     */
    public void release() {
        if (null != mFontDownloadTask) {
            mFontDownloadTask.cancel(true);
            mFontDownloadTask = null;
        }

        // Drops every observer registered through registerFontDownLoadCallBack.
        OCSFontObservable.getInstance().deleteObservers();
    }

    /**
     * Get the saved file path of the named font.
     */
    public String getFontFilePath(String fontname) {
        // Reads the current lesson's font list; fontname must be non-null because equals is called
        // on it.
        ArrayList<FontInfo> fontinfoList = OCSPlayerBusiness.instance().getLessonInfo().getFontList();

        for (FontInfo fontinfo : fontinfoList) {
            if (fontname.equals(fontinfo.getName())) {
                return getFontSavePath() + OCSDownloadUtils.getDownloadFileName(fontinfo.getUrl()) + "."
                        + fontinfo.getExtension();
            }
        }

        // No font in the lesson has this name.
        return null;
    }

    /**
     * Download font save path.
     */
    public static String getFontSavePath() {
        // Ends with a slash so a file name can be appended directly.
        return OCSDownloadUtils.getDownloadFileDirectory() + "font" + "/";
    }

    /**
     * Apply the fonts already available, then download the lesson fonts when online.
     */
    public void checkCoursewareFont() {
        // Cancel previous download task
        if (null != mFontDownloadTask && mFontDownloadTask.isRunning()) {
            // Only a running task is cancelled; a task that has finished stays in the field, and
            // the null check below then skips starting another.
            mFontDownloadTask.cancel(true);
            mFontDownloadTask = null;
        }

        // Apply fonts already available
        applyFont();

        // Will download font.
        if (OCSPlayerBusiness.instance().isOnline() && null == mFontDownloadTask) {
            // Lesson info and its font list are read only when online with no task held; a missing
            // lesson or an empty list ends the check here.
            LessonInfo lessonInfo = OCSPlayerBusiness.instance().getLessonInfo();
            if (null == lessonInfo) {
                return;
            }

            ArrayList<FontInfo> arrayFontInfo = lessonInfo.getFontList();

            if (null == arrayFontInfo || arrayFontInfo.size() <= 0) {
                return;
            }

            mFontDownloadTask = new FontDownloadTask(arrayFontInfo) {
                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);

                }
            };

            // The task is kept in the field so a later check or release can cancel it.
            mFontDownloadTask.execute();
        }
    }

    /**
     * Apply custom font.
     */
    public void applyFont() {
        // Without lesson info the resolver is left untouched.
        if (null == OCSPlayerBusiness.instance().getLessonInfo()) {
            return;
        }

        // The reset comes before the empty-list check, so a lesson with no fonts ends with no
        // custom fonts set.
        HtmlSpannerHelper.getInstance().getSpanner().getFontResolver().reset();
        ArrayList<FontInfo> arrayFontInfo = OCSPlayerBusiness.instance().getLessonInfo().getFontList();

        if (null == arrayFontInfo || arrayFontInfo.size() <= 0) {
            return;
        }

        for (int i = 0; i < arrayFontInfo.size(); i++) {
            FontInfo fontInfo = arrayFontInfo.get(i);
            // Every path is derived from the URL, so entries without one are skipped.
            if (TextUtils.isEmpty(fontInfo.getUrl())) {
                continue;
            }

            String savePath = null;

            if (OCSPlayerBusiness.instance().isOnline()) {
                // Online, only fonts already downloaded are applied; the rest are skipped.
                savePath = getFontSavePath() + OCSDownloadUtils.getDownloadFileName(fontInfo.getUrl()) + "."
                        + fontInfo.getExtension();

                if (!OCSDownloadUtils.exists(savePath)) {
                    continue;
                }
            } else {
                OCSItemEntity currentOCSItemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
                if (null != currentOCSItemEntity) {
                    // Offline, the URL is treated as a path relative to the current item's media
                    // path; with no current item savePath stays null.
                    savePath = currentOCSItemEntity.mMediaPath + fontInfo.getUrl();
                }

                if (!FileUtils.exists(savePath)) {
                    continue;
                }
            }

            if (!TextUtils.isEmpty(savePath)) {
                // Passes the font's name and its file path to the resolver.
                HtmlSpannerHelper.getInstance().getSpanner().getFontResolver().applyFont(fontInfo.getName(), savePath);
            }
        }
    }

    public void registerFontDownLoadCallBack(OCSFontObserver observer) {
        // Observers stay in the shared OCSFontObservable until removed here or by release.
        OCSFontObservable.getInstance().addObserver(observer);
    }

    public void unRegisterFontDownLoadCallBack(OCSFontObserver observer) {
        OCSFontObservable.getInstance().deleteObserver(observer);
    }
}
