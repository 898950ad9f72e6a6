/*
 * Flattens an ordered list of page sets into one run of pager pages: a global page position is
 * mapped to a set by subtracting each set's page count in list order, and getCount is the sum of
 * those counts. Pending reloads are kept in a map keyed by set index; onChangeByGroupId fills it
 * (index 1 for the favorite group, index 0 for the recent group), and updatePageSetSync, either
 * directly or through pagerWillLayoutNewItem and the delayed update, reloads a set and notifies
 * the pager. If the reloaded set changes its page count, the pager's current item is shifted so
 * the same page stays in view. Because getItemPosition always answers POSITION_NONE, every notify
 * rebuilds all pages, which is also how a dark-mode change reaches pages already shown.
 */
package com.quavivik.ralnotor.emoticon.core.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.quavivik.ralnotor.emoticon.core.EmoticonConstants;
import com.quavivik.ralnotor.emoticon.core.data.page.EmoticonPageSetEntity;
import com.quavivik.ralnotor.emoticon.core.data.page.PageEntity;
import com.quavivik.ralnotor.emoticon.core.data.page.PageSetEntity;
import com.quavivik.ralnotor.emoticon.core.utils.notify.EmoticonDataChangeUpdateStrategy;
import com.quavivik.ralnotor.emoticon.core.widget.EmoticonPageView;
import com.quavivik.ralnotor.emoticon.core.widget.NoPreloadViewPager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Desc: 布局数据
 */
public class PageSetAdapter extends PagerAdapter {
    private static final boolean DEBUG = false;
    /**
     * Copy-on-write, so the for-each loops below iterate a snapshot and an add or remove during
     * iteration does not throw ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<PageSetEntity> mPageSetEntityList = new CopyOnWriteArrayList<>();
    /**
     * Pending reloads keyed by page-set index, each with the strategy that decides whether it may
     * wait; an entry is removed as soon as its reload is started.
     */
    private final HashMap<Integer, EmoticonDataChangeUpdateStrategy> mWillUpdatePositionMaps = new HashMap<>();
    private boolean mDarkMode;
    /**
     * Held weakly so the adapter does not keep the pager alive; every use re-checks get() and
     * falls back when the pager is gone.
     */
    private WeakReference<NoPreloadViewPager> mViewPagerWeakReference;

    public List<PageSetEntity> getPageSetEntityList() {
        return mPageSetEntityList;
    }

    /**
     * Sums the page counts of the sets before the one whose uuid matches, e.g. counts 2, 3, 4 and
     * a match on the third give 5; a null set, an empty uuid, an empty list or no match all give
     * 0.
     */
    public int getPageSetStartPosition(PageSetEntity pageSetEntity) {
        if (pageSetEntity == null || TextUtils.isEmpty(pageSetEntity.getUuid())) {
            return 0;
        }
        int startPosition = 0;
        for (int i = 0; i < mPageSetEntityList.size(); i++) {
            if (i == mPageSetEntityList.size() - 1 && !pageSetEntity.getUuid().equals(mPageSetEntityList.get(i).getUuid())) {
                return 0;
            } else if (pageSetEntity.getUuid().equals(mPageSetEntityList.get(i).getUuid())) {
                return startPosition;
            } else {
                startPosition += mPageSetEntityList.get(i).getPageCount();
            }
        }
        return startPosition;
    }

    public void add(View view) {
        add(mPageSetEntityList.size(), view);
    }


    /**
     * Wraps the view as a one-page set without indicator; unlike the PageSetEntity overloads, it
     * does not call notifyDataSetChanged.
     */
    public void add(int position, View view) {
        PageSetEntity pageSetEntity = new PageSetEntity.Builder()
                .addPageEntity(new PageEntity(view))
                .setShowIndicator(false)
                .build();
        mPageSetEntityList.add(position, pageSetEntity);
    }

    public void add(PageSetEntity pageSetEntity) {
        add(mPageSetEntityList.size(), pageSetEntity);
    }

    /**
     * Appends all sets, then notifies once.
     */
    public void add(List<PageSetEntity> pageSetEntity) {
        mPageSetEntityList.addAll(pageSetEntity);
        notifyDataSetChanged();
    }

    public void add(int position, PageSetEntity pageSetEntity) {
        if (pageSetEntity == null) {
            return;
        }
        mPageSetEntityList.add(position, pageSetEntity);
        notifyDataSetChanged();
    }

    public PageSetEntity get(int position) {
        return mPageSetEntityList.get(position);
    }

    public void remove(int position) {
        mPageSetEntityList.remove(position);
        notifyDataSetChanged();
    }

    public void setViewPagerWeakReference(WeakReference<NoPreloadViewPager> viewPagerWeakReference) {
        this.mViewPagerWeakReference = viewPagerWeakReference;
    }

    /**
     * Only set 0 is checked. With set 0 holding 2 pages, endPosition is 2: position 6 returns
     * early (6 - 3 > 2), position 5 goes on. A pending entry for set 0 is applied when the pager's
     * current item is past set 0 or when its strategy is not LAZY_UPDATE_NEXT_OPEN; otherwise it
     * stays pending.
     */
    public void pagerWillLayoutNewItem(int position, String action) {
        try {
            log("pagerWillLayoutNewItem: " + position + " action: " + action);
            if (mPageSetEntityList.isEmpty()) {
                return;
            }
            PageSetEntity pageSet = mPageSetEntityList.get(0);
            int endPosition = getPageSetStartPosition(pageSet) + pageSet.getPageCount();
            if (position - 2 - 1 > endPosition) {
                return;
            }
            if (!mWillUpdatePositionMaps.containsKey(0)) {
                return;
            }

            EmoticonDataChangeUpdateStrategy strategy = mWillUpdatePositionMaps.get(0);
            int currentItem = getLastShowItem();

            if (currentItem > endPosition || strategy != EmoticonDataChangeUpdateStrategy.LAZY_UPDATE_NEXT_OPEN) {
                update(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Current item of the pager, or 0 when no pager is set or it has been collected.
     */
    private int getLastShowItem() {
        try {
            if (mViewPagerWeakReference != null && mViewPagerWeakReference.get() != null) {
                return mViewPagerWeakReference.get().getCurrentItem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The entry is removed before the delay so repeated calls within 100 ms post only one reload;
     * forceUpdate is true because the entry no longer exists. new Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one.
     */
    public void update(final int pagesetPosition) {
        log("========update: " + pagesetPosition);
        if (!mWillUpdatePositionMaps.containsKey(pagesetPosition)) {
            return;
        }
        log("========update start : " + pagesetPosition);
        mWillUpdatePositionMaps.remove(pagesetPosition);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePageSetSync(pagesetPosition, true);
            }
        }, 100);
    }


    /**
     * The set at this index must be an EmoticonPageSetEntity, or the cast below throws. Without
     * forceUpdate the call only proceeds when an entry is pending for this index.
     */
    public void updatePageSetSync(final int pageSetPosition, boolean forceUpdate) {
        if (mPageSetEntityList.size() == 0 || mPageSetEntityList.size() < pageSetPosition) {
            log("update: updatePageSetSync but mPageSetEntityList is Empty");
            return;
        }
        // Covers an index equal to the size, which the check above lets through.
        if (mPageSetEntityList.size() <= pageSetPosition) {
            log("update: updatePageSetSync but ArrayIndexOutOfBoundsException");
            return;
        }

        if (!forceUpdate && !mWillUpdatePositionMaps.containsKey(pageSetPosition)) {
            return;
        }

        mWillUpdatePositionMaps.remove(pageSetPosition);

        // Read before reload and notify, which may change what the pager reports.
        int oldCurrentItem = getLastShowItem();

        EmoticonPageSetEntity pageSet = (EmoticonPageSetEntity) mPageSetEntityList.get(pageSetPosition);
        int startPosition = getPageSetStartPosition(pageSet);
        int oldPagerCount = pageSet.getPageCount();

        pageSet.reload();

        int newPagerCount = pageSet.getPageCount();

        notifyDataSetChanged();

        /**
         * 收藏表情可能会由于增减导致页数增减
         */
        if (newPagerCount == oldPagerCount) {
            return;
        }

        log("update: page change currentItem: " + oldCurrentItem);

        // Pages at or before the set's start keep their index; later ones shift by the count
        // change. Example: start 2, 3 pages become 4, current item 4 moves to 5. Shrinking by 5
        // from item 3 gives -2, clamped to 0.
        if (oldCurrentItem <= startPosition) {
            restoreLastItem(Math.max(0, oldCurrentItem));
        } else {
            restoreLastItem(Math.max(0, oldCurrentItem + (newPagerCount - oldPagerCount)));
        }
    }


    private void restoreLastItem(int position) {
        try {
            log("restoreLastItem: " + position);
            if (mViewPagerWeakReference != null && mViewPagerWeakReference.get() != null) {
                mViewPagerWeakReference.get().setCurrentItem(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Favorites are reloaded at once whatever the strategy; recent is reloaded at once only for
     * FORCE_UPDATE, otherwise left pending for pagerWillLayoutNewItem. Other group ids are
     * ignored.
     */
    public void onChangeByGroupId(String groupId, EmoticonDataChangeUpdateStrategy strategy) {
        if (TextUtils.equals(groupId, EmoticonConstants.Companion.getEMOTICON_GROUP_ID_FAVORITE())) {
            mWillUpdatePositionMaps.put(1, strategy);
            updatePageSetSync(1, true);
        } else if (TextUtils.equals(groupId, EmoticonConstants.Companion.getEMOTICON_GROUP_ID_RECENT())) {
            mWillUpdatePositionMaps.put(0, strategy);
            if (strategy == EmoticonDataChangeUpdateStrategy.FORCE_UPDATE) {
                updatePageSetSync(0, true);
            }
        }
    }

    /**
     * Same walk as getPageSet: with counts 2 and 3, position 3 becomes index 1 of the second set.
     * A set that reports pages but has an empty list yields the shared EMPTY_PageEntity; a
     * position past the total yields null.
     */
    public PageEntity getPageEntity(int position) {
        for (PageSetEntity pageSetEntity : mPageSetEntityList) {
            if (pageSetEntity.getPageCount() > position) {
                if (pageSetEntity.getPageEntityList().size() == 0) {
                    return PageEntity.EMPTY_PageEntity;
                }
                return (PageEntity) pageSetEntity.getPageEntityList().get(position);
            } else {
                position -= pageSetEntity.getPageCount();
            }
        }
        return null;
    }

    public PageSetEntity getPageSet(int position) {
        for (PageSetEntity pageSetEntity : mPageSetEntityList) {
            if (pageSetEntity.getPageCount() > position) {
                return pageSetEntity;
            } else {
                position -= pageSetEntity.getPageCount();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity pageSetEntity : mPageSetEntityList) {
            count += pageSetEntity.getPageCount();
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override

    public Object instantiateItem(ViewGroup container, int position) {
        log("instantiateItem: " + position);
        View view = null;
        try {
            PageEntity pageEntity;
            // A null result throws on the next call, is caught below and makes this method return
            // null.
            pageEntity = getPageEntity(position);

            /**
             * EMPTY_PageEntity 是共享实例，所以这里在每次调用之前设置一下
             */
            pageEntity.setLightDarkMode(mDarkMode);

            if (pageEntity == PageEntity.EMPTY_PageEntity) {
                log("instantiateItem -- EMPTY_PageEntity : " + position);
                view = getPageSet(position).getEmptyView(container.getContext(), mDarkMode);
            } else {
                view = pageEntity.instantiateItem(container, position, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (view == null) {
            log("instantiateItem -- view null : " + position);
            return null;
        }

        // The tag records the global position the view was built for.
        view.setTag(position);

        // 添加失败（已有parent）时，先从parent移除再重新添加
        try {
            // addView throws IllegalStateException when the view still has a parent, so it is
            // detached from that parent and added again.
            container.addView(view);
        } catch (IllegalStateException e) {
            try {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                viewGroup.removeView(view);
                container.removeView(view);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                container.addView(view);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        log("destroyItem: " + position);
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        log("getItemPosition: " + object);
        return POSITION_NONE;
    }

    /**
     * Stores the mode for pages built later and pushes it to existing ones: empty sets get it
     * through setEmptyDarkMode, page entities and any EmoticonPageView root directly; the final
     * notify rebuilds the pages.
     */
    public void setLightDarkModel(boolean darkMode) {
        mDarkMode = darkMode;
        List<PageSetEntity> pageSetEntityList = getPageSetEntityList();
        for (PageSetEntity data : pageSetEntityList) {
            List<Object> pageEntityList = data.getPageEntityList();

            if (pageEntityList == null) {
                continue;
            }

            if (pageEntityList.isEmpty()) {
                data.setEmptyDarkMode(darkMode);
                continue;
            }

            for (Object page : data.getPageEntityList()) {
                if (!(page instanceof PageEntity)) {
                    continue;
                }
                PageEntity pageEntity = (PageEntity) page;
                pageEntity.setLightDarkMode(darkMode);

                View rootView = pageEntity.getRootView();
                if (rootView == null || !(rootView instanceof EmoticonPageView)) {
                    continue;
                }
                ((EmoticonPageView) rootView).setLightDarkMode(darkMode);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The body is empty, so every message passed here is dropped.
     */
    private void log(String msg) {
    }

}
