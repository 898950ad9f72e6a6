/*
 * Feeds page views to a ViewPager from a parsed courseware XML tree and turns page changes into
 * observer messages that keep media time and pages in step. setData must run first: it stores the
 * tree and version, counts the page children, and builds a list of per-page start seconds, plus,
 * for version 4, a table of question pages keyed by page id. instantiateItem builds a PageView per
 * position. setPrimaryItem pauses the previous page, resumes the new one, caches it softly by
 * position and sends messages through the shared ObserverAdapter. The time lookups map playback
 * seconds back to pages, and canTurnTo gates forward paging for the view pager.
 */
package com.quavivik.ocs.player.android;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJQuestion;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.entity.HJXmlValues;
import com.quavivik.ocs.player.ui.view.page.PageView;
import com.quavivik.ocs.player.utils.AnswerInfo;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.StringUtils;

import common.utils.observer.ISubject;
import common.utils.observer.ObserverAdapter;
import common.utils.xml.BaseXMLItem;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import o.IObserver;
import o.PageUtils;
import o.TimeUtils;

public class HJPlayerPagerAdapter extends PagerAdapter implements ISubject {
    Context mContext = null;
    /**
     * Set by the view pager when a drag or arrow-key scroll starts and cleared by setPrimaryItem
     * after it sends its seek messages, so those messages go out only for user-driven changes.
     */
    boolean mUserScroll = false;
    BaseXMLItem mData = null;
    /**
     * Position of the primary page; stays -1 until setPrimaryItem first runs.
     */
    int mCurrentPosition = -1;
    /**
     * Pages that have become primary, keyed by the decimal string of their position; soft
     * references let the GC drop a page, so a lookup can return null even before destroyItem
     * removes the entry.
     */
    HashMap<String, SoftReference<PageView>> mCache = new HashMap<String, SoftReference<PageView>>();
    /**
     * Start second of each page in document order, filled by calTimeList; pages the lookup can't
     * find are skipped, so the list can be shorter than the page count.
     */
    ArrayList<Integer> mTimeStampList = new ArrayList<Integer>();
    /**
     * 存储本课件所有question信息
     * key：pageId value:{@link HJQuestion}
     */
    SparseArray<HJQuestion> mQuestions = new SparseArray<>();

    /**
     * 课件页面总共有多少页
     */
    int mPageCount;
    /**
     * Format selector passed to setData; 4 picks getPageAt and mm:ss timestamps, and any other
     * value picks getPageByOrder and integer start attributes.
     */
    int mVersion = 0;

    public HJPlayerPagerAdapter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public boolean isViewFromObject(View views, Object arg1) {
        // instantiateItem returns each page view as its own key, so identity is the match.
        if (views == arg1) {
            return true;
        }
        return false;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A null object comes from instantiateItem finding no page and needs no cleanup.
        if (object != null) {
            if (object instanceof PageView) {
                PageView curPage = (PageView) object;
                // The page is released before it is detached, and its cache entry is dropped so
                // getPageViewCache can't hand out a destroyed page.
                curPage.release();
                container.removeView(curPage);
                mCache.remove("" + position);
            } else {
                super.destroyItem(container, position, object);
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageView pageview = null;
        // Returns null when setData has supplied no data or the page lookup fails; destroyItem
        // ignores such null items.
        if (mData != null) {
            if (mVersion == 4) {
                BaseXMLItem page = PageUtils.getPageAt(mData, position);
                if (page != null) {
                    pageview = new PageView(mContext,
                            page, mVersion);
                    // Each page is tagged with its position and inserted at child index 0 of the
                    // container.
                    pageview.setTag(position);
                    container.addView(pageview, 0, pageview.getLayoutParams());
                }
            } else {
                BaseXMLItem page = PageUtils.getPageByOrder(mData, position);
                if (page != null) {
                    pageview = new PageView(mContext,
                            page, mVersion);
                    pageview.setTag(position);
                    container.addView(pageview, 0, pageview.getLayoutParams());
                }
            }
        }
        return pageview;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object instanceof PageView) {
            int oldIdx = mCurrentPosition;
            if (mCurrentPosition == position) { // 控制多次调用
                return;
            }
            // The outgoing page is looked up before mCurrentPosition changes; if its soft
            // reference was cleared, pending is skipped.
            PageView lastPage = getPageViewCache(mCurrentPosition);
            if (lastPage != null) {
                lastPage.pending();
            }
            // Updated before the time checks so that isSameTimePage(oldIdx) compares the old
            // page's time with the new page's time.
            mCurrentPosition = position;

            // On the first call lastPage is null, so the new page is always cached and resumed.
            if (lastPage != object) {
                PageView curPage = (PageView) object;
                mCache.put("" + position, new SoftReference<PageView>(curPage));

                DebugInfo.logd("curPage.resumed() mCurrentPosition:" + mCurrentPosition);
                curPage.resumed();
            }
            DebugInfo.logd("mUserScroll:" + mUserScroll);

            int iPageType = getPageType(mCurrentPosition);

            if (mUserScroll) {
                // A seek goes out when the new page starts at a different time, or when leaving a
                // question or summary page for a normal page even at the same time; message 10
                // carries the time in milliseconds (90 seconds gives 90000) and the page type as
                // arg2.
                if (!isSameTimePage(oldIdx) || isSpecial2Normal(oldIdx, mCurrentPosition)) {
                    notifyMsg(10, getPageTimePosition(mCurrentPosition) * 1000, iPageType);
                }

                // Message 5 goes out for every user-driven change, and clearing the flag keeps
                // later programmatic changes from sending 10 or 5.
                notifyMsg(5, 0);

                setUserScrollFlag(false);
            }

            // Any non-normal page (types 1 to 3) announces its type with message 16, whether or
            // not the user made the change.
            switch (iPageType) {
                case 1:
                case 2:
                case 3: {
                    notifyMsg(16, iPageType);
                }
                break;
                default:
                    break;
            }
        }
    }

    private boolean isSpecial2Normal(int oldIdx, int curIdx) {
        if (isSpecialPage(oldIdx)) {
            return !isSpecialPage(curIdx);
        }

        return false;
    }

    /**
     * Callers must pass at least one value: the first becomes arg1, an optional second becomes
     * arg2, and any further values are ignored.
     */
    private void notifyMsg(int msgType, int... args) {
        Message msg = Message.obtain();
        msg.what = msgType;
        msg.arg1 = args[0];
        if (args.length > 1) {
            msg.arg2 = args[1];
        }
        notify(msg, 0);
    }

    public PageView getCurrentPageView() {
        return getPageViewCache(mCurrentPosition);
    }

    public int getCurrentPagePosition() {
        return mCurrentPosition;
    }

    /**
     * mVersion and mData must be set before calPageCount and calTimeList read them; the current
     * position and the cached pages are left as they are.
     */
    public void setData(BaseXMLItem data, int version) {
        mVersion = version;
        mData = data;
        calPageCount();
        calTimeList();
    }

    /**
     * Returns null for positions never made primary, for destroyed ones, and when the soft
     * reference was cleared.
     */
    public PageView getPageViewCache(int idx) {
        SoftReference<PageView> pageSoftReference = mCache.get("" + idx);
        if (pageSoftReference != null) {
            return pageSoftReference.get();
        }
        return null;
    }

    /**
     * Rebuilds mTimeStampList and mQuestions from scratch; with null data both keep their old
     * contents.
     */
    private void calTimeList() {

        if (mData != null) {
            String pageTag = HJXmlTags.TAG_PAGE.toString();
            String timeAttr = HJXmlAttributes.PAGE_ATTRIBUTE_TIMESTAMP.toString();
            int count = mData.getChildsCount(pageTag);
            // Running previous time for version 4; it starts at 00:00, so a leading special page
            // gets 00:01.
            String preMmss = "00:00";
            int preSecond = 0;
            mTimeStampList.clear();
            mQuestions.clear();
            BaseXMLItem page = null;

            // count is the number of page children: version 4 looks pages up by index 0 to
            // count-1, and other versions by order 1 to count.
            for (int i = 0; i < count; i++) {
                if (mVersion == 4) {
                    page = PageUtils.getPageAt(mData, i);
                    if (page != null) {
                        String pageTimeStamp = page.getAttrValue(timeAttr);
                        long ts;
                        // A question or summary page has no time of its own and gets the previous
                        // time plus one second; a normal page at 01:30 followed by two special
                        // pages gives 90, 91 and 92 seconds.
                        if (isSpecialPage(page)) {
                            ts = TimeUtils
                                    .parseTime(preMmss, "mm:ss")
                                    + 1000;
                            if (isQuestionPage(page)) {
                                putQuestionPage(ts, page);
                            }

                            // The special page's own time becomes the base for the next one, so
                            // consecutive special pages step by a second each.
                            preMmss = TimeUtils.formatTime(ts, "mm:ss");
                        } else {
                            preMmss = pageTimeStamp;
                            ts = TimeUtils
                                    .parseTime(pageTimeStamp, "mm:ss");
                        }

                        // Converts to whole seconds; a ts of 0 maps straight to 0.
                        int cSec = ts == 0 ? 0 : (int) (ts / 1000);

                        DebugInfo.logd("i=" + i + ", pageIndex=" + (i + 1) + ", cSec=" + cSec);
                        mTimeStampList.add(cSec);
                    }
                } else {
                    page = PageUtils.getPageByOrder(mData, i + 1);
                    if (page != null) {
                        // A missing start attribute (-1) copies the previous page's second, and
                        // the first page falls back to 0; starts 0, missing, 40 become 0, 0, 40.
                        int cSec = HJXMLUtils.getIntAttribute(page, HJXmlAttributes.PAGE_ATTRIBUTE_START.toString(), -1);

                        if (cSec == -1) {
                            cSec = preSecond;
                        }

                        DebugInfo.logd("cSec:" + cSec);

                        mTimeStampList.add(cSec);

                        preSecond = cSec;
                    }
                }
            }
        }
    }

    private void calPageCount() {
        if (mData != null) {
            String pageTag = HJXmlTags.TAG_PAGE.toString();
            // getCount reports this number to the ViewPager.
            mPageCount = mData.getChildsCount(pageTag);
        } else {
            mPageCount = 0;
        }
    }

    /**
     * Always resolves through getPageAt whatever mVersion is; an index with no page gives type 0.
     */
    private int getPageType(int index) {
        BaseXMLItem page = PageUtils.getPageAt(mData, index);
        return getPageType(page);
    }

    // 0: 普通页, 1: 题目页, 2: 题目总结页, 3: 总结页
    private int getPageType(BaseXMLItem page) {
        int pageType = 0;
        // Blank or unmatched pagetype values give 0, and any exception during the lookup is logged
        // and also gives 0.
        try {
            if (page != null) {
                String pageTypeValue = HJXMLUtils.getTrimmedAttribute(page,
                        HJXmlAttributes.PAGE_ATTRIBUTE_PAGETYPE.toString());
                if (!StringUtils.isBlank(pageTypeValue)) {
                    switch (HJXmlValues.fromString(pageTypeValue)) {
                        case PAGE_TYPE_VALUE_QUESTION:
                            pageType = 1;
                            break;
                        case PAGE_TYPE_VALUE_QUESTION_SUMMARY:
                            pageType = 2;
                            break;
                        case PAGE_TYPE_VALUE_SUMMARY:
                            pageType = 3;
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            DebugInfo.loge(ex.toString());
        }
        return pageType;
    }

    /**
     * Checks the current page: types 1 and 2 count as question pages, and summary pages do not.
     */
    public boolean isQuestionPage() {
        int pageIndex = getCurrentPagePosition();
        int pageType = getPageType(pageIndex);
        return pageType == 1
                || pageType == 2;
    }

    private boolean isQuestionPage(BaseXMLItem page) {
        int pageType = getPageType(page);
        return pageType == 1
                || pageType == 2;

    }

    public boolean isSummaryPage() {
        int pageIndex = getCurrentPagePosition();
        int pageType = getPageType(pageIndex);
        return pageType == 3;
    }

    //指出index页是不是特殊页
    public boolean isSpecialPage(int index) {
        int pageType = getPageType(index);
        return pageType != 0;
    }

    private boolean isSpecialPage(BaseXMLItem page) {
        int pageType = getPageType(page);
        return pageType != 0;
    }

    /**
     * Compares against mCurrentPosition, so setPrimaryItem must update that field before calling
     * this.
     */
    public boolean isSameTimePage(int pageIdx) {
        return getPageTimePosition(pageIdx) == getPageTimePosition(mCurrentPosition);
    }

    /**
     * Reads entry pageIdx-1 and walks back over zero entries, since 0 means no time; with [0, 30,
     * 0, 0], index 4 falls back through 3 to 2 and returns 30. Index 1 returns its entry as is,
     * and indexes of 0 or below or past the list give 0.
     */
    int getPageTimePosition(int pageIdx) {
        int rt = 0;
        if (mTimeStampList != null && pageIdx > 0) {
            if (pageIdx <= mTimeStampList.size()) {
                rt = mTimeStampList.get(pageIdx - 1);
                if (rt == 0 && pageIdx != 1) {
                    rt = getPageTimePosition(pageIdx - 1);
                }
            }
        }
        return rt;
    }

    /**
     * Maps a playback second to the page to show: 0 gives page 0, a negative second gives -1, and
     * so does any positive second when the list is empty.
     */
    public int getAutoPlayIdBySec(int sec) {
        int index = -1;
        int cSize = mTimeStampList.size();
        DebugInfo.logd("sec:" + sec);
        DebugInfo.logd("mCurrentPosition:" + mCurrentPosition);
        if (sec == 0) {
            index = 0;
        } else if (sec > 0) {
            // Finds the first page after the current one that starts at or past sec, but stays on
            // the current page if that page starts later than sec at a different time; with [0,
            // 30, 60, 90], current 1 and sec 50, step 2 has 60 >= 50 and list[1] is 30, so the
            // result is 2.
            for (int i = 0; i < cSize; i++) {
                int iv = mTimeStampList.get(i);
                if (iv >= sec) {

                    if (mCurrentPosition < i) {
                        //到 mCurrentPosition 这一页的时间
                        int mCV = mTimeStampList.get(mCurrentPosition);
                        if (mCV > sec && mCV != iv) {
                            index = mCurrentPosition;
                        } else {
                            index = i;
                        }
                        break;
                    }
                }

                // Reaching the last entry without a break keeps the current position.
                if (i == cSize - 1) {
                    index = mCurrentPosition;
                }
            }
        }
        DebugInfo.logd("index:" + index);
        return index;
    }

    /**
     * Returns the first page that starts strictly after sec, or the last page when none does, and
     * 0 for an empty list; [0, 30, 60] gives 1 for sec 10 and 2 for sec 100.
     */
    public int getPageIdBySec(int sec) {
        int index = 0;
        int cSize = mTimeStampList.size();
        for (int i = 0; i < cSize; i++) {
            int iv = mTimeStampList.get(i);
            if (iv > sec) {
                index = i;
                break;
            } else if (i == cSize - 1) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Clears only the timestamps and cached pages, so the time lookups give their empty-list
     * results until setData runs again.
     */
    public void release() {
        mTimeStampList.clear();
        mCache.clear();
    }

    /**
     * Package-private so the view pager can mark user scrolls.
     */
    void setUserScrollFlag(boolean flag) {
        mUserScroll = flag;
    }

    /**
     * Forwards the effect code to the primary page and skips it when that page isn't cached.
     */
    public void procEffect(int iEffect) {
        PageView pv = getPageViewCache(mCurrentPosition);
        if (pv != null) {
            pv.procEffect(iEffect);
        }
    }

    /**
     * Registration and delivery go through the ObserverAdapter singleton, with this adapter as the
     * subject key, so notifyMsg reaches whatever that singleton holds for it.
     */
    @Override
    public boolean attach(IObserver observer) {
        return ObserverAdapter.getInstance().register(this, observer);
    }

    @Override
    public boolean detach(IObserver observer) {
        return ObserverAdapter.getInstance().unregister(this, observer);
    }

    @Override
    public void notify(Message msg, int... args) {
        ObserverAdapter.getInstance().notify(this, msg, args);
    }

    /**
     * The view pager sends this when it refuses a forward turn.
     */
    protected void notifyDoTaskFirst() {
        notifyMsg(23, 0);
    }

    /**
     * Version 4 defers to AnswerInfo, which sees only the target index; other versions allow any
     * index below the page count.
     */
    public boolean canTurnTo(int toIndex) {
        if (toIndex < 0)
            return false;

        if (mVersion == 4) {
            return AnswerInfo.getInstance().checkPageCanSkip(toIndex);
        } else {
            return toIndex < getCount();
        }
    }

    public boolean canNext() {
        return canTurnTo(mCurrentPosition + 1);
    }

    /**
     * Registers a question page under the page id that AnswerInfo maps its pageindex to and keeps
     * the first entry on duplicates; the stored time, ts - 1000, is the previous page's time.
     * Non-numeric pageindex or pagetype values make parseInt throw out of setData.
     */
    private void putQuestionPage(long ts, BaseXMLItem page) {
        String pageIndexKey = HJXmlAttributes.PAGE_ATTRIBUTE_PAGEINDEX.toString();
        String pageTypeKey = HJXmlAttributes.PAGE_ATTRIBUTE_PAGETYPE.toString();

        int pageIndex = Integer.parseInt(page.getAttrValue(pageIndexKey));
        int pageType = Integer.parseInt(page.getAttrValue(pageTypeKey));
        int pageId = AnswerInfo.getInstance().getPageIdByPageIndex(pageIndex);
        if (mQuestions.indexOfKey(pageId) < 0) {
            mQuestions.put(pageId, new HJQuestion(pageId, pageIndex, pageType, ts - 1000));
        }
    }

    /**
     * 获取当前题目播放暂停位置<br/>
     * <i>如果当前页不是题目不会有值！</i>
     */
    public long getQuestionPausePos(int pageId) {
        // pageId is looked up on its own; the current page only gates this by its type.
        if (isQuestionPage() && mQuestions.indexOfKey(pageId) >= 0) {
            return mQuestions.get(pageId).getPauseAVPos();
        }
        return 0;
    }

    /**
     * With no pages and no primary page, -1 equals count - 1, so this returns true.
     */
    public boolean isLastPage() {
        int count = getCount();
        int curPosition = getCurrentPagePosition();
        return curPosition == count - 1;
    }
}
