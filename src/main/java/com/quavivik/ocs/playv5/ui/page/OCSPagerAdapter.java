/*
 * Supplies a ViewPager with one BasePageView per page position and keeps the views in a
 * position-keyed cache so that timer ticks, locking and release can reach them. instantiateItem
 * makes sure EleMediaManager holds a PageViewModel for the page, builds or reuses a view and
 * registers it with ScreenObservable; destroyItem undoes this unless a refresh pass is running. A
 * refresh starts in resetCachePage, which records every cached position and calls
 * notifyDataSetChanged. getItemPosition then answers POSITION_NONE for those views, and
 * instantiateItem rebuilds and resumes them. setPrimaryItem tracks the selected position and
 * resumes a newly selected view.
 */
package com.quavivik.ocs.playv5.ui.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.PagerAdapter;

import com.quavivik.ralnotor.whiteboard.extra.RecycleBitmapPool;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.listener.OCSGestureListener;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.model.OCSPageSaveModel;
import com.quavivik.ocs.playv5.model.PageViewModel;
import com.quavivik.ocs.playv5.observer.ScreenObservable;
import com.quavivik.ocs.playv5.utils.OCSRecordAndPlayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OCSPagerAdapter extends PagerAdapter
{
    /**
     * 当前页码
     */
    private int mPageIndex;
    /**
     * 当前上下文
     */
    private Context mContext;
    /**
     * 包的总页码
     */
    private int mPageCount;
    /**
     * 通知的ui做的反馈
     */
    private OCSNotifyCommand mCommand;

    private OCSGestureListener mGestureListener;

    /**
     * 位图复用池
     */
    private  RecycleBitmapPool mPool;

    /**
     * 当前选中项
     */
    private int mCurrentPosition = -1;

    /**
     * 是否要强制刷新适配器中缓存的pageview
     */
    private boolean mShouldRefresh;

    /**
     * 页码和BasePageView的缓存对象的映射
     */
    private ArrayMap<Integer, BasePageView> mPageViewCache = new ArrayMap<Integer, BasePageView>();

    /**
     * 需要重新刷新的页码索引
     */
    private List mClearCacheIndex;
    /**
     * Applied to every view that instantiateItem returns, so views created after setViewsLock get
     * the same lock state.
     */
    private boolean mLock;

    public OCSPagerAdapter(Context context, int pageCount, int pageIndex, OCSNotifyCommand command, RecycleBitmapPool pool)
    {
        this.mContext = context;
        this.mPageCount = pageCount;
        this.mPageIndex = pageIndex;
        this.mCommand = command;
        this.mPool = pool;
    }

    @Override
    public int getCount()
    {
        return mPageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(position);

        if (pageInfo != null)
        {
            // Page numbers are 1-based while models are keyed from zero, so page 3 is stored under
            // key 2.
            int pageIndex = pageInfo.getPageNumber() - 1;
            if(EleMediaManager.getInstance().getPageViewModel(pageIndex) == null)
            {
                EleMediaManager.getInstance().addPageViewModel(pageIndex, new PageViewModel());
            }
        }

        // Index of this position inside the pending-refresh list, or -1 if it is not pending; the
        // raw list matches the boxed Integer.
        int tmp = -1;
        if (mClearCacheIndex != null) {
            tmp = mClearCacheIndex.indexOf(position);
        }

        BasePageView pageView = null;
        if (mShouldRefresh)
        {
            pageView = mPageViewCache.get(position);
        }

        // A position waiting for refresh always gets a fresh view. For example, if position 4 sits
        // at list index 1, tmp is 1 and a new view replaces any cached one.
        if (pageView == null || tmp >= 0)
        {
            OCSPageSaveModel saveModel = new OCSPageSaveModel();
            saveModel.mPool = mPool;
            pageView = new BasePageView(mContext, pageInfo, mCommand, saveModel);

            pageView.setPagerAdapter(this);
            pageView.setGestureListener(mGestureListener);
        }

        if (container != null)
        {
            container.addView(pageView);
            if (tmp >= 0)
            {
                // Runs only after the view is attached, and only for positions recorded by
                // resetCachePage.
                pageView.resumed(true);
                // 按列表下标移除已刷新的页码
                mClearCacheIndex.remove(tmp);
            }
        }

        // Replaces any older entry for this position, so the cache holds one view per position.
        mPageViewCache.put(position, pageView);

        ScreenObservable.getInstance().addObserver(pageView);

        pageView.setLock(mLock);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        if (object != null)
        {
            if (object instanceof BasePageView)
            {
                BasePageView pageView = (BasePageView) object;
                PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(position);
                // 强制刷新时保留缓存的pageview
                if (!mShouldRefresh)
                {
                    mPageViewCache.remove(Integer.valueOf(position));
                    pageView.release();
                    if (pageInfo != null)
                    {
                        EleMediaManager.getInstance().removePageViewModel(pageInfo);
                    }
                    ScreenObservable.getInstance().deleteObserver(pageView);
                }
            }
            // The view is detached from the container even when the refresh flag keeps it cached.
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Compares the view's zero-based page number with the positions stored by resetCachePage.
        if (mClearCacheIndex != null && object instanceof BasePageView)
        {
            PageInfo pageInfo = ((BasePageView)object).getPageInfo();
            if (pageInfo != null) {
                int pageIndex = pageInfo.getPageNumber() - 1;
                int tmp = mClearCacheIndex.indexOf(pageIndex);
                if (tmp >= 0)
                    return PagerAdapter.POSITION_NONE;
            }
        }

        // Any notifyDataSetChanged drops the current view, and the flag lets the following
        // destroy/instantiate pair keep and reuse it.
        BasePageView pageView = mPageViewCache.get(mCurrentPosition);
        if (pageView != null && pageView.equals(object))
        {
            mShouldRefresh = true;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    public void onTimerUpdate(long elapsedTime)
    {
        BasePageView pageView = getPageViewCache(mCurrentPosition);
        if (pageView != null)
        {
            // The elapsed time is narrowed to int before being passed to the view.
            pageView.onTimerUpdate((int) elapsedTime);
        }
    }

    public BasePageView getPageViewCache(int position)
    {
        return mPageViewCache.get(position);
    }

    /**
     * 获取当前页
     */
    public BasePageView getCurrentPageView()
    {
        return getPageViewCache(mCurrentPosition);
    }

    /**
     * Pauses the current view first, then releases and unregisters each cached view, empties the
     * cache and releases the shared media and record/play managers.
     */
    public void release()
    {
        BasePageView pageView = getCurrentPageView();
        if (pageView != null)
            pageView.pending();

        if (mPageViewCache != null)
        {
            Iterator iterator = mPageViewCache.keySet().iterator();
            while (iterator.hasNext())
            {
                Integer pageIndex = (Integer) iterator.next();
                BasePageView cachedView = mPageViewCache.get(pageIndex);
                cachedView.release();
                ScreenObservable.getInstance().deleteObserver(cachedView);
            }

            mPageViewCache.clear();
        }

        EleMediaManager.getInstance().release();
        OCSRecordAndPlayUtil.getInstance().release();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // By the time ViewPager picks a primary item the refresh pass is over, so later
        // destroyItem calls release views again.
        mShouldRefresh = false;

        if (mCurrentPosition == position)
            return;

        BasePageView olderBasePageView = getPageViewCache(mCurrentPosition);
        mCurrentPosition = position;
        // When the first selection reported is position 0 although the adapter was built with a
        // later page index, the resume is skipped once and mPageIndex is set to -1. For example,
        // with pageIndex 5 the first call at 0 resumes nothing, and later selections resume
        // normally.
        if (position == 0 && mPageIndex > 0)
        {
            mPageIndex = -1;
        } else {
            // The view is resumed only when it differs from the one cached at the previous
            // position.
            if (olderBasePageView != object)
            {
                BasePageView basePageView = (BasePageView) object;
                basePageView.resumed();
            }
        }
    }

    /**
     * Does nothing when the cache is empty; otherwise it snapshots the cached positions before
     * notifyDataSetChanged triggers getItemPosition.
     */
    public void resetCachePage() {
        if (mPageViewCache != null)
        {
            Set<Integer> keys = mPageViewCache.keySet();
            if (keys != null && keys.size() > 0)
            {
                mClearCacheIndex = new ArrayList<Integer>();

                Iterator<Integer> iterator = keys.iterator();
                while (iterator.hasNext())
                {
                    Integer pageIndex = iterator.next();
                    mClearCacheIndex.add(pageIndex);
                }

                notifyDataSetChanged();
            }
        }
    }

    public void setGestureListener(OCSGestureListener gestureListener)
    {
        mGestureListener = gestureListener;
    }

    public void changeItemViewsTouchMode()
    {
        for (Map.Entry<Integer, BasePageView> entry : mPageViewCache.entrySet())
        {
            BasePageView basePageView = entry.getValue();
        }
    }

    /**
     * Stores the flag for views created later and applies it to every cached view now.
     */
    public void setViewsLock(boolean isLock)
    {
        mLock = isLock;
        for (Map.Entry<Integer, BasePageView> entry : mPageViewCache.entrySet())
        {
            BasePageView basePageView = entry.getValue();
            if (basePageView != null)
            {
                basePageView.setLock(isLock);
            }
        }
    }
}
