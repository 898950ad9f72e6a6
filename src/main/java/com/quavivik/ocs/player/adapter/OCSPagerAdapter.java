/*
 * ViewPager adapter that builds one BasePageView per lesson page and tracks the primary page.
 * instantiateItem creates a PageViewModel for each position, registers it with OCSPlayerBusiness,
 * and builds the view from that index's page info. setPrimaryItem moves the previous page to
 * pending, caches and resumes the new one, and points the business at the current page's model.
 * destroyItem drops the position's view and model, and release frees every cached view.
 */
package com.quavivik.ocs.player.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.PagerAdapter;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.model.PageViewModel;
import com.quavivik.ocs.player.ui.page.BasePageView;

import java.util.Collection;
import java.util.Map;

public class OCSPagerAdapter extends PagerAdapter {

    /**
     * Filled only in setPrimaryItem, so it holds pages that have been primary, not every
     * instantiated page.
     */
    private ArrayMap<Integer, BasePageView> mPageViewCache = new ArrayMap<>();
    private ArrayMap<Integer, PageViewModel> mPageViewModels = new ArrayMap<>();
    private Activity activity;
    private int mPageCount;
    private String mLessonID;

    /**
     * -1 means no primary page, and getPageViewCache(-1) then returns null.
     */
    private int mCurrentPosition = -1;
    /**
     * Number of pages still to report as POSITION_NONE after notifyDataSetChanged.
     */
    private int mChildCount = 0;

    public OCSPagerAdapter(Activity activity, int pageCount, String lessonID) {
        this.mLessonID = lessonID;
        this.activity = activity;
        mPageCount = pageCount;
    }

    public void stopAllMinAudio(){
        for(Map.Entry<Integer,PageViewModel> entry:mPageViewModels.entrySet()){
            if(entry!=null){
                entry.getValue().stopAllMinAudio();
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //构造一个模型,传入UI控制
        PageViewModel model = new PageViewModel();
        // Even off-screen neighbours become the business's model for a moment; setPrimaryItem
        // later restores the current page's model.
        OCSPlayerBusiness.instance().setPageViewModel(model);
        mPageViewModels.put(position, model);
        //创建页面UI
        BasePageView pageView = new BasePageView(activity, OCSPlayerBusiness.instance().getPageInfoByIndex(position));
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Objects other than BasePageView are only detached; the model for the position is dropped
        // in both cases.
        if (object != null) {
            if (object instanceof BasePageView) {
                BasePageView bpv = (BasePageView) object;
                container.removeView(bpv);
                mPageViewCache.remove(position);
                bpv.release();
            } else {
                container.removeView((View) object);
            }
            mPageViewModels.remove(position);
        }
        // Once page 0 was current, any destroy resets the position, as does destroying the current
        // page. The next setPrimaryItem then runs in full even for the same position.
        if (mCurrentPosition == 0 || mCurrentPosition == position) {
            mCurrentPosition = -1;
        }
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (mCurrentPosition == position) {
            return;
        }
        // Null when nothing was primary yet or the previous page has been destroyed.
        BasePageView src = getPageViewCache(mCurrentPosition);
        if (src != null) {
            src.pending();
        }

        mCurrentPosition = position;

        // Skipped only when the previously cached view is this same object.
        if (src != object) {
            BasePageView target = (BasePageView) object;
            mPageViewCache.put(position, target);

            target.pending();
            target.resumed();
        }

        //切换为当前页的页面模型
        OCSPlayerBusiness.instance().setPageViewModel(mPageViewModels.get(position));

    }

    @Override
    public void notifyDataSetChanged() {
        // With 5 pages, the next 5 getItemPosition calls return POSITION_NONE, so ViewPager
        // destroys and rebuilds each page; later calls fall back to the default result.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * Does nothing until some page has become primary.
     */
    public void execAnimation(int type) {
        BasePageView bpv = getPageViewCache(mCurrentPosition);
        if (bpv != null) {
            bpv.execAnimation(type);
        }
    }

     public BasePageView getPageViewCache(int position) {
        return mPageViewCache.get(position);
    }

    public BasePageView getCurrentPageView() {
        return getPageViewCache(mCurrentPosition);
    }

    /**
     * Returns the live map, so a caller's changes affect the adapter's cache.
     */
    public ArrayMap<Integer, BasePageView> allCachePage() {
        return mPageViewCache;
    }

    /**
     * Frees only the cached views; models, container children and mCurrentPosition are left as
     * they are.
     */
    public void release() {
        if (mPageViewCache != null) {
            Collection<BasePageView> values = mPageViewCache.values();
            for (BasePageView bpv : values) {
                if (bpv != null) {
                    bpv.release();
                }
            }
            mPageViewCache.clear();
        }
    }
}
