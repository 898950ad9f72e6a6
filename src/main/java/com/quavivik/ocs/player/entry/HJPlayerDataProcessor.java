/*
 * Loads a lesson's main XML file from a remote URL or a local path, parses it on a background
 * thread and sorts its pages by index. Progress is reported through notify messages: what 0 for a
 * missing path or a failed download, 1 once the file is available, and 2 when parsing ends. Both
 * routes read the file found through the "current_lesson_path" preference plus index.xml, and
 * mLoading blocks overlapping loads.
 */
package com.quavivik.ocs.player.entry;

import android.content.Context;
import android.os.Message;
import android.util.SparseIntArray;

import com.quavivik.ocs.player.db.HJCacheInfoStorageHelper;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.utils.AnswerInfo;
import com.quavivik.ocs.player.utils.ENVInfo;
import com.quavivik.ocs.player.utils.HJXMLUtils;

import common.utils.observer.ObserverAdapter;
import common.utils.xml.BaseXMLItem;
import common.utils.xml.BaseXMLParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import o.alu;
import o.rw;
import o.rx;
import o.sn;

public class HJPlayerDataProcessor extends alu {

    static final String MAIN_XML_FILENAME = "index.xml";

    Context mContext = null;

    String mLessonId = null;

    String mUrl = null;

    boolean mIsOnline = false;

    BaseXMLItem mData = null;

    boolean mLoading = false;

    public HJPlayerDataProcessor(Context ctx) {
        mContext = ctx;
    }

    /**
     * 获取数据
     * 
     * @param url 可以是本地地址的路径，也可以是远程地址
     */
    public boolean fetchHJXMLAllData(String url, String lessonID) {
        // A call made while a load is running is rejected with false. mLoading is cleared on each
        // path that ends a load: a null path, a failed download, or the end of parsing.
        if (mLoading) {
            return false;
        }
        mLoading = true;
        mLessonId = lessonID;

        HJCacheInfoStorageHelper.savePreference(mContext,
                "current_lesson_id", mLessonId != null ? mLessonId : "");

        mUrl = url;
        // mIsOnline must be set before getCurrentXmlPath, which branches on it. The prefix test
        // also matches https.
        mIsOnline = mUrl != null && mUrl.toLowerCase(Locale.getDefault()).startsWith("http");

        // 备份主XML入口数据文件的路径
        String xmlPath = getCurrentXmlPath();
        HJCacheInfoStorageHelper.savePreference(mContext,
                "current_lesson_path", xmlPath != null ? xmlPath : "");

        if (mIsOnline) {
            // start downloading xml
            backgroundFetchData();

        } else {
            Message msg = Message.obtain();
            msg.what = 1;
            notify(msg);
            backgroundParseData();
        }

        return true;

    }

    public boolean isLoading() {
        return mLoading;
    }

    public BaseXMLItem getData() {
        return mData;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        halt();
    }

    public void halt() {
        ObserverAdapter.getInstance().clear(this);
    }

    private void sendAsyncMessage(int states) {
        Message msg = Message.obtain();
        msg.what = states;
        notify(msg, 1);
    }

    private static BaseXMLItem getHJXMLAllDataV3(String uRL) {
        return BaseXMLParser.dynamicRegularParser(uRL, HJXmlTags.TAG_PAGESET.toString(), 0, new rw());
    }

    private static BaseXMLItem getHJXMLAllDataV2(String uRL) {
        return BaseXMLParser.dynamicRegularParser(uRL, HJXmlTags.TAG_ALLPAGES.toString(), 0, new rx());
    }

    /**
     * Tries the pageSet root with the rw parser first, and falls back to the allPages root with rx
     * only when that yields null.
     */
    private static BaseXMLItem getAllData(String uRL) {
        BaseXMLItem data = getHJXMLAllDataV3(uRL);

        if (data == null) {
            data = getHJXMLAllDataV2(uRL);
        }
        return data;
    }

    private String getCurrentXmlPath() {

        // Offline, the directory is the local file's parent, so "/x/y/lesson.xml" gives "/x/y/".
        // The main file then read is "/x/y/index.xml", whatever name was passed in.
        return mIsOnline ? ENVInfo.getCacheDir(mLessonId) : new File(mUrl).getParent()
                + File.separatorChar;
    }

    private String getMainXmlPath() {
        // Reads the directory saved by fetchHJXMLAllData, falls back to the freshly computed one,
        // and appends index.xml. A null path stays null.
        final String PATH = HJCacheInfoStorageHelper.getStringPreference(mContext,
                "current_lesson_path", getCurrentXmlPath());

        return PATH != null ? PATH + MAIN_XML_FILENAME : PATH;
    }

    private void backgroundFetchData() {

        // start downloading
        final String filePath = getMainXmlPath();

        if (filePath == null) {
            sendAsyncMessage(0);
            mLoading = false;
            return;
        }

        // onFileFetched sends 1 and starts parsing. onFailed sends 0 and releases mLoading without
        // parsing.
        sn.ˊ(mUrl, filePath, new sn.if_() {

            @Override
            public void onFileFetched() {
                sendAsyncMessage(1);
                backgroundParseData();
            }

            @Override
            public void onFailed() {
                sendAsyncMessage(0);
                mLoading = false;

            }

        });

    }

    private void backgroundParseData() {

        // mLoading is cleared and message 2 is sent after the try block, so both happen even when
        // parsing throws. getData may then return null.
        new Thread() {
            public void run() {
                // set thread priority to background
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                final String filePath = getMainXmlPath();

                if (filePath != null) {
                    try {
                        mData = getAllData(filePath);

                        // This runs inside the try, so a page whose index attribute isn't an
                        // integer makes the cache loop throw here, and the index maps are not
                        // cached.
                        sortPageItem(mData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mLoading = false;
                sendAsyncMessage(2);
            }
        }.start();

    }

    /**
     * 按照page的从小到大顺序排序page所组成的list
     */
    private void sortPageItem(BaseXMLItem allData) {
        if (allData == null) {
            return;
        }

        String hjXMLVersion = HJXMLUtils.getHJXMLVersion(allData);
        // The attribute that holds the page index depends on the XML version, so the comparator
        // and the cache loop both read whichever name HJXmlAttributes picks.
        final HJXmlAttributes pageIndexTAG = HJXmlAttributes.getPageIndexTag(hjXMLVersion);
        ArrayList<BaseXMLItem> pages = allData.getChildSet(HJXmlTags.TAG_PAGE.toString());
        if (pages == null) {
            return;
        }

        final String finalPageTAG = pageIndexTAG.toString();
        // Sorts ascending by integer page index, so 3, 1, 2 becomes 1, 2, 3. A pair with an
        // unparseable index compares as equal.
        Collections.sort(pages, new Comparator<BaseXMLItem>() {
            @Override
            public int compare(BaseXMLItem lhs, BaseXMLItem rhs) {
                String lv = lhs.getAttrValue(finalPageTAG);
                String rv = rhs.getAttrValue(finalPageTAG);
                try {
                    int lvi = Integer.parseInt(lv);
                    int rvi = Integer.parseInt(rv);
                    if (lvi < rvi) {
                        return -1;
                    } else if (lvi > rvi) {
                        return 1;
                    } else {
                        return 0;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        
        SparseIntArray pageIndexMap = new SparseIntArray();
        
        SparseIntArray realIndexMap = new SparseIntArray();
        
        // 把page序号和真实序号的映射缓存在AnswerInfo，便于随时使用
        for(int i = 0; i < pages.size(); i++){
           BaseXMLItem pageItem = pages.get(i);
           if(pageItem != null){
            int pageValue = Integer.parseInt(pageItem.getAttrValue(finalPageTAG));
            pageIndexMap.put(i, pageValue);
               realIndexMap.put(pageValue, i);
           }
        }
        
        AnswerInfo mInfo = AnswerInfo.getInstance();
        mInfo.cachePageIndexMap(pageIndexMap, realIndexMap);
    }

}
