/*
 * Banner that shows one ImageSupportNotifyView page per ad id, each loading its own data, and
 * reports per-id load results. setDspId stores the ids once and reloadData rebuilds; both build
 * the observer tag and call renderView, which adds the pages between DSPTransaction begin and end.
 * With exactly two ids a second set of proxy pages is added; these do not load data and are
 * registered with the matching normal page. Each finished load stores its outcome as a tag on its
 * view, and handleLoadCallbacks then counts the normal pages only, calling onProgress each time
 * and onResult when the counted outcomes match the number of ids.
 */
package com.quavivik.dsp.views.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.dsp.R;
import com.quavivik.dsp.api.proxy.DSPTransaction;
import com.quavivik.dsp.views.image.DSPImageTypeOptions;
import com.quavivik.dsp.views.image.DSPImageTypeView;
import com.quavivik.dsp.views.image.ImageSupportNotifyView;
import com.quavivik.dsp.views.listener.DSPCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DSPBannerView extends BannerCompatGroup implements DSPCallback {
    /**
     * Hash of this view plus the id list; set on each page and matched by the base class size
     * observer.
     */
    private String mTag;

    /**
     * Empty until setDspId; its size is the dot count, so proxy pages add no dots.
     */
    private List<String> mDspIdList = new ArrayList<>();
    // ViewPager子View集合
    private List<View> mViews = new ArrayList<>();
    // DSP配置项
    private DSPBannerOptions mOptions;

    /**
     * Optional; when null, load outcomes are still tagged on the views but not reported.
     */
    private OnLoadListener mOnLoadListener;

    public DSPBannerView(Context context) {
        this(context, null);
    }

    public DSPBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DSPBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDspSize() {
        return mDspIdList.size();
    }

    @Override
    protected String getObserverTag() {
        return mTag;
    }

    @Override
    protected List<View> getViews() {
        return mViews;
    }

    private void renderView(List<String> dspIds) {
        mViews.clear();
        // 开启事务
        DSPTransaction.begin();
        // 添加dsp view
        for (String dspId : dspIds) {
            addImageTypeView(dspId, false);
        }
        // 2 item views inside
        if (dspIds.size() == 2) {
            // Proxy pages follow all normal pages, so setCallbackProxy finds the matching normal
            // page already in the list; ids [a, b] give pages a, b, proxy a, proxy b.
            for (String dspId : dspIds) {
                addImageTypeView(dspId, true);
            }
        }

        // 结束事务
        DSPTransaction.end();
        setViews(mViews);
    }

    private void addImageTypeView(String dspId, boolean isProxy) {
        final ImageSupportNotifyView imageTypeView = new ImageSupportNotifyView(context());
        // Without configured options each page builds its own default; configured options are a
        // single object shared by all pages.
        DSPImageTypeOptions options = mOptions;
        if (options == null) {
            options = new DSPImageTypeOptions.Builder().build();
        }
        options.setImageTypeCallback(new DSPImageTypeOptions.ImageTypeCallback() {
            @Override
            public void onShow(String dspId) {
                if (getViewPager() != null && getViewPager().getAdapter() != null) {
                    getViewPager().getAdapter().notifyDataSetChanged();
                }
            }
        });
        imageTypeView.setOptions(options);
        if (isProxy) {
            // 如果是代理类型则设置为false，目的为不再请求data，等待初始化
            imageTypeView.setLoadNetworkData(false);
            // The proxy is linked to its normal page before init, with loading turned off just
            // above.
            setCallbackProxy(dspId, imageTypeView);
        }
        imageTypeView.init(dspId, new DSPImageTypeView.OnLoadListener() {
            @Override
            public void onSuccess() {
                // A success is routed with this page and its id.
                DSPBannerView.this.handleLoadCallbacks(imageTypeView, dspId, true);
            }

            @Override
            public void onFail(View view, String DSPId) {
                // On failure the page comes from the listener argument and is cast to
                // DSPImageTypeView.
                DSPBannerView.this.handleLoadCallbacks((DSPImageTypeView) view, DSPId, false);
            }
        });
        imageTypeView.setParentSize(getMeasureSize().getWidth(), getMeasureSize().getHeight());
        imageTypeView.setTag(R.id.template_tag, mTag);
        // Marks proxy pages so load handling can skip them.
        imageTypeView.setTag(R.id.dsp_banner_tag, isProxy);
        imageTypeView.setCorner(getCorner());
        mViews.add(imageTypeView);
    }

    /**
     * 如果该类型view是普通view，通知它对应的代理viewRestVolleyCallback初始化成功
     *
     * @param dspId      广告id
     * @param notifyView 该类型view
     */
    private void setCallbackProxy(String dspId, ImageSupportNotifyView notifyView) {
        // 2 item views inside
        // 如果当前的view是另一个view的代理，则给view设置代理
        for (View v : mViews) {
            // Views of other types are skipped.
            if (!(v instanceof ImageSupportNotifyView)) continue;
            ImageSupportNotifyView view = (ImageSupportNotifyView) v;
            // Only the first page in list order with this id receives the proxy.
            if (view.getDspId().equals(dspId)) {
                view.addNotifyView(notifyView);
                break;
            }
        }
    }

    private void handleLoadCallbacks(DSPImageTypeView binderView, String dspId, boolean success) {
        // The outcome is stored as the string true or false; a view without this tag has not
        // finished loading.
        binderView.setTag(R.id.dsp_banner_load, String.valueOf(success));

        // 无回调，无需处理
        if (mOnLoadListener == null) {
            return;
        }
        // A proxy page's own outcome is not reported, since its normal page reports for that id.
        boolean isProxy = (boolean) binderView.getTag(R.id.dsp_banner_tag);
        // 当前是代理View，无需处理
        if (isProxy) {
            return;
        }

        List<String> failedIds = new ArrayList<>();
        List<String> successIds = new ArrayList<>();
        // all views inside
        for (View view : mViews) {
            if (!(view instanceof DSPImageTypeView)) continue;
            String loaded = (String) view.getTag(R.id.dsp_banner_load);
            // skip views that have not finished loading
            if (loaded == null) {
                continue;
            }

            isProxy = (boolean) view.getTag(R.id.dsp_banner_tag);
            // proxy view successful，callback will be by normal view
            if (isProxy) {
                continue;
            }
            String id = ((DSPImageTypeView) view).getDspId();
            if (Boolean.valueOf(loaded)) {
                successIds.add(id);
            } else {
                failedIds.add(id);
            }
        }

        mOnLoadListener.onProgress(mDspIdList, failedIds, successIds);
        // With ids [a, b, c], after a succeeds and b fails onProgress gets failed [b] and success
        // [a]; once c finishes the counts reach 3 and onResult is called.
        if (mDspIdList.size() == failedIds.size() + successIds.size()) {
            mOnLoadListener.onResult(mDspIdList, failedIds, successIds);
        }
    }


    @Override
    public void reloadData() {
        // Rebuilds from the stored ids, so it has an effect only after setDspId has set them.
        refreshTag();
        renderView(mDspIdList);
    }

    private void refreshTag() {
        String[] dspIdArr = mDspIdList.toArray(new String[mDspIdList.size()]);
        // For a hash of 12345 and ids [a, b], the tag is 12345[a, b].
        this.mTag = String.valueOf(this.hashCode()) + Arrays.toString(dspIdArr);
    }

    public void setDspId(String... dspIds) {
        // Only the first call with at least one id takes effect; later calls are ignored and
        // reloadData reuses the stored ids.
        if (!mDspIdList.isEmpty()) {
            return;
        }
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        mDspIdList = Arrays.asList(dspIds);
        refreshTag();
        renderView(mDspIdList);
    }

    public void setOptions(DSPBannerOptions options) {
        this.mOptions = options;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.mOnLoadListener = onLoadListener;
    }

    public interface OnLoadListener {
        // 每个广告加载完成时回调
        void onProgress(List<String> all, List<String> forbidden, List<String> enabled);
        // 全部广告加载完成时回调
        void onResult(List<String> all, List<String> forbidden, List<String> enabled);
    }
}
