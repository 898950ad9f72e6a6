/*
 * A ViewPager adapter with one CoursewareView per presentation page, each carrying whiteboard
 * elements drawn on top. Views are made lazily by getItemView and kept in viewCache by 0-based
 * position, which is trimmed to MAX_CACHE_RADIUS pages around each newly made view. Element edits
 * go into WBCacheVo under 1-based page numbers, whose listener pushes each change to the cached
 * view at page-1. instantiateItem replays a page's cached elements into its view. Image sizes
 * reported by the preview callbacks are stored in pagerSizeArray, and setPptVo clears all of this
 * before switching presentations.
 */
package com.quavivik.ralnotor.module.tgroup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.quavivik.ralnotor.business.tgroup.ppt.object.PptVo;
import com.quavivik.ralnotor.business.tgroup.whiteboard.object.WBCacheVo;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.ui.widget.CoursewareView;
import com.quavivik.ralnotor.whiteboard.extra.BitmapPool;
import com.quavivik.ralnotor.whiteboard.extra.OffsetRecycleBitmapPool;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CoursewarePagerAdapter extends PagerAdapter {
    private static final String TAG = "CoursewarePagerAdapter";
    /**
     * With radius 3, trimming keeps at most positions p-3 to p+3, seven views, around the newest
     * created position p.
     */
    private static final int MAX_CACHE_RADIUS = 3; // 当前页前后缓存的页数
    /**
     * Holds width and height per 0-based position. An entry is added on preview success and
     * removed on preview failure.
     */
    private SparseArray<Pair<Integer, Integer>> pagerSizeArray = new SparseArray<>();

    private LayoutInflater layoutInflater;
    private PptVo pptVo;
    private CoursewareView.OnPPTPreviewListener pptPreviewListener;
    /**
     * Owns the CoursewareView for each position. Views stay here after destroyItem and leave only
     * through trimCacheSize or clear.
     */
    private Map<Integer, CoursewareView> viewCache = new HashMap<>();
    private WBCacheVo cacheVo = new WBCacheVo(); // 白板元素缓存
    private BitmapPool mPool;
    public CoursewarePagerAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        cacheVo.setCacheChangedListener(cacheChangedListener);
        mPool = new OffsetRecycleBitmapPool(MAX_CACHE_RADIUS - 1);
    }

    public void setPptVo(PptVo vo) {
        // Clearing first keeps the old presentation's views, elements, pooled bitmaps and sizes
        // from leaking into the new one.
        clear();
        pagerSizeArray.clear();
        pptVo = vo;
    }

    public void setPptPreviewListener(CoursewareView.OnPPTPreviewListener listener) {
        pptPreviewListener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Views still in viewCache keep PagerAdapter's default result (POSITION_UNCHANGED).
        // Evicted ones return POSITION_NONE, so ViewPager rebuilds them after
        // notifyDataSetChanged.
        if (object != null) {
            CoursewareView view = (CoursewareView) object;
            int position = view.getPosition();

            if (viewCache.get(position) != null) {
                return super.getItemPosition(object);
            }
        }

        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pptVo != null ? pptVo.getPageCount() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtils.d(TAG, "instantiateItem() [position: " + position + "]");

        CoursewareView view = getItemView(position);

        if (view == null) {
            return container;
        }
        // The holder is initialised again on each instantiate, because destroyItem destroys it
        // while the view stays cached.
        view.getWBHolderView().init(mPool);
        // 重新绘制元素
        HashMap<Integer, String> elements = cacheVo.getElements(position + 1);
        // Clearing before the replay keeps a reused cached view from drawing its elements twice.
        view.getWBHolderView().clearElement();
        Iterator it = elements.keySet().iterator();
        while (it.hasNext()) {
            Integer key = (Integer) it.next();
            view.getWBHolderView().addElement(key.intValue(), elements.get(key));
        }
        view.loadImageBitmap();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtils.d(TAG, "destroyItem() [position: " + position + "]");
        // The view is taken off the container, but it stays in viewCache so that it can be reused.
        container.removeView((View) object);
        if (object instanceof CoursewareView) {
            ((CoursewareView) object).getWBHolderView().destroy();
        }
    }


    /**
     * viewpager change page callback
     * 
     * @param position
     */
    public void loadPPTImage(int position) {
        // This can create the view, and so trim the cache, if the position has none yet.
        CoursewareView view = getItemView(position);
        Pair<Integer, Integer> pair = pagerSizeArray.get(position);
        // 只有原始图片大小读取完毕时才进行初始化操作
        if (pair != null) {
            if (pptPreviewListener != null) {
                pptPreviewListener.onPPTPreviewSuccess(position, pair.first, pair.second);
            }
        } else {
            view.loadImageBitmap();
        }
    }

    /**
     * Returns null until a preview for that position has succeeded, or again after one has failed.
     */
    public Pair<Integer, Integer> getPageSize(int position) {
        return pagerSizeArray.get(position);
    }

    /**
     * get WhiteBoard View
     * 
     * @param position
     * @return
     */
    private CoursewareView getItemView(int position) {
        CoursewareView view = viewCache.get(position);

        // On a miss, the new view is given an inner listener that records the size and then
        // forwards to the outer listener, along with the current PptVo.
        if (view == null) {
            view = (CoursewareView) layoutInflater.inflate(R.layout.live_item_viewpager_courseware, null);
            view.initViews(position);
            view.setOnPPTPreviewListener(new CoursewareView.OnPPTPreviewListener() {

                @Override
                public void onPPTPreviewFailed(int position) {
                    pagerSizeArray.remove(position);

                    if (pptPreviewListener != null) {
                        pptPreviewListener.onPPTPreviewFailed(position);
                    }
                }

                @Override
                public void onPPTPreviewSuccess(int position, int width, int height) {
                    pagerSizeArray.put(position, new Pair<Integer, Integer>(width, height));
                    if (pptPreviewListener != null) {
                        pptPreviewListener.onPPTPreviewSuccess(position, width, height);
                    }
                }
            });

            view.setPptVo(pptVo);
            viewCache.put(position, view);
            // Trimming centres on the position just created. For example, making position 10
            // destroys any cached position below 7 or above 13.
            trimCacheSize(position);
        }

        return view;
    }

    public void clear() {
        if (viewCache != null) {
            Iterator it = viewCache.keySet().iterator();
            while (it.hasNext()) {
                Integer key = (Integer) it.next();
                CoursewareView view = viewCache.get(key);
                if (view != null) {
                    view.clearWhiteBoard();
                    view.destroy();
                }
            }
            viewCache.clear();
        }
        // This is called by setPptVo before the new PptVo is stored, so the element cache and pool
        // start empty for it.
        cacheVo.clear();
        mPool.clear();
    }

    /**
     * 清除多余缓存
     * 
     * @param position
     */
    private void trimCacheSize(int position) {
        int start = position - MAX_CACHE_RADIUS;

        // Only the lower bound is clamped. Keys above getCount never exist, so an end past the
        // last page removes nothing extra.
        if (start < 0) {
            start = 0;
        }

        int end = position + MAX_CACHE_RADIUS;
        // The key set is copied so that removing from viewCache below does not break the
        // iteration.
        Set<Integer> allKeys = new HashSet<>(viewCache.keySet());
        Set<Integer> needKeys = new HashSet<>();

        for (int i = start; i <= end; i++) {
            needKeys.add(i);
        }

        allKeys.removeAll(needKeys);

        if (viewCache != null) {
            for (Integer key : allKeys) {
                CoursewareView view = viewCache.remove(key);
                if (view != null) {
                    view.destroy();
                }
            }
        }
    }

    /**
     * Only detaches the cache listener and drops the stored sizes. Views, elements and pool are
     * released by clear().
     */
    public void destroy() {
        pagerSizeArray.clear();
        cacheVo.setCacheChangedListener(null);
        cacheChangedListener = null;
    }
    /*******************************白板数据缓存******************************************/
    private WBCacheVo.onCacheChangedListener cacheChangedListener = new WBCacheVo.onCacheChangedListener() {
        @Override
        public void onCacheAdd(int page, int elementId, String elementString) {
            // page - 1 turns the 1-based cache page into a view position. Only a cached view is
            // updated; other pages draw their elements from cacheVo on instantiate.
            CoursewareView view = viewCache.get(page - 1);
            if (view != null) {
                view.getWBHolderView().addElement(elementId, elementString);
            }
        }

        @Override
        public void onCacheDel(int page, int elementId) {
            // The same 1-based page to 0-based position mapping as onCacheAdd.
            CoursewareView view = viewCache.get(page - 1);
            if (view != null) {
                view.getWBHolderView().deleteElement(elementId);
            }
        }

        @Override
        public void onCacheClear(int page) {
            CoursewareView view = viewCache.get(page - 1);
            if (view != null) {
                view.getWBHolderView().clearElement();
            }
        }
    };
    /**
     * Takes a 1-based page, like the cache. An empty or null element string is dropped and never
     * reaches the cache or any view.
     */
    public void addElement(int page, int elementId, String elementString) {
        if (!TextUtils.isEmpty(elementString)) {
            cacheVo.addElement(page, elementId, elementString);
        }
    }

    public void deleteElement(int page, int elementId) {
        cacheVo.deleteElement(page, elementId);
    }

    public void clearElement(int page) {
        cacheVo.clearElements(page);
        // clear local element id map
        cacheVo.getLocalElementIdMap(page).clear();
    }

    /**
     * Takes a 0-based position, unlike the element methods, and does nothing when that position
     * has no cached view.
     */
    public void reLayoutWhiteBoard(int position, int width, int height) {
        if (viewCache != null) {
            CoursewareView view = viewCache.get(position);
            if (view != null) {
                view.reLayoutWhiteBoard(width, height);
            }
        }
    }

    /**
     * Returns the same instance the adapter draws from, so writes made through it skip the
     * empty-string check in addElement.
     */
    public WBCacheVo getCacheVo() {
        return cacheVo;
    }
}
