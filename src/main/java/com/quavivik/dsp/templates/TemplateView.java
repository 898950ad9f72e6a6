/*
 * Fetches the ad response for a slot id and turns its template and creative JSON into a child
 * view. It then records a show event once that view is attached. setDspId and reloadData call
 * requestTemplateAPI, whose callback posts message 0 (usable data) or 1 (request failed) to
 * RenderHandler. RenderHandler holds the message in mWhat and mDSPEntity until onMeasure has run
 * once after the last id change, then renders it or falls back to the locally cached entity.
 * Callers get results through OnLoadListener, OnLoadDataCompleteCallback and
 * OnTemplateRefreshListener, and OnTemplateShowListener can block attaching the rendered view.
 */
package com.quavivik.dsp.templates;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.common.util.LogUtils;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPCreativeContentEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.templates.utils.TemplateRefreshHelper;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.dsp.views.listener.DSPCallback;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 素材显示View
 */
public class TemplateView extends DSPBaseView implements DSPCallback {
    /**
     * Slot id of the latest setDspId call; request callbacks compare their own id with it and drop
     * any response that no longer matches.
     */
    private String mAdId;
    /**
     * Starts as the layout_width and layout_height attributes converted to pixels. The first
     * measure pass replaces the width with the measured width, and toString() of this size is sent
     * with each request.
     */
    private MeasureSize mMeasureSize = new MeasureSize(0, 0);
    private OnLoadListener mOnLoadListener;
    /**
     * Created in the constructor with the no-argument Handler constructor, so messages run on the
     * looper of the thread that built the view.
     */
    private Handler mHandler;
    private OnDSPClickListener mOnDSPClickListener;
    // 已测量次数，未测量前延迟渲染，默认为0
    private int mRenderIndex = 0;
    /**
     * Entity from a message 0 that arrived before the first measure; onMeasure sends it again as
     * the message object.
     */
    private DSPEntity mDSPEntity;
    /**
     * what of a message that is waiting for the first measure, or -1 when none is waiting.
     */
    private int mWhat = -1;
    private OnTemplateRefreshListener mRefreshListener;
    OnTemplateShowListener mOnTemplateShowListener;
    private OnLoadDataCompleteCallback mOnLoadDataCompleteCallback;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads layout_width and layout_height as raw strings and lets DSPUtils.handleSize2Px turn
     * them into the starting pixel size.
     */
    public TemplateView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHandler = new RenderHandler();
        String mWidthAttr = null;
        String mHeightAttr = null;
        final int[] attrsArray = {
                android.R.attr.layout_width,
                android.R.attr.layout_height};
        final TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
        mWidthAttr = array.getString(0);
        mHeightAttr = array.getString(1);
        // The TypedArray is released right after both values are read.
        array.recycle();
        mMeasureSize = getInitialSize(mWidthAttr, mHeightAttr);
        LogUtils.i("init: width:" + mWidthAttr + ",height:" + mHeightAttr);
    }

    private MeasureSize getInitialSize(String widthAttr, String heightAttr) {
        return new MeasureSize(DSPUtils.handleSize2Px(widthAttr, getContext()),
                DSPUtils.handleSize2Px(heightAttr, getContext()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs only on the first pass after a reset, for example a 1080 px width spec gives width
        // 1080 and keeps the height. Later passes change nothing until setDspId with a new id sets
        // mRenderIndex back to 0.
        if (mRenderIndex < 1) {
            int realWidth = MeasureSpec.getSize(widthMeasureSpec);
            mMeasureSize.setWidth(realWidth);
            mMeasureSize.setHeight(mMeasureSize.getHeight());

            DSPLog.i("onMeasure=>:width=" + mMeasureSize.getWidth() + ",height=" + mMeasureSize.getHeight());
            mRenderIndex++;
            // 测量前收到的消息，测量后再重新处理
            if (mWhat >= 0) {
                Message msg = mHandler.obtainMessage();
                msg.what = mWhat;
                msg.obj = mDSPEntity;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 设置广告位id并请求数据
     *
     * @param adId           广告位id
     * @param onLoadListener 结果回调
     */
    public void setDspId(final String adId, final OnLoadListener onLoadListener) {
        // Calling again with the same id does nothing, so the listener is not replaced and no new
        // request is made; reloadData covers that case.
        if (!TextUtils.equals(adId, mAdId)) {
            mAdId = adId;
            // Resetting the counter and requesting layout makes the next measure pass refresh the
            // width and replay any message the new request produces before then.
            mRenderIndex = 0;
            mOnLoadListener = onLoadListener;
            requestLayout();
            requestData(adId);
        }
    }

    public void setDspId(final String adId) {
        setDspId(adId, null);
    }

    public String getDSPId() {
        return mAdId;
    }

    private class RenderHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any queued duplicates with the same what, so back-to-back results of one kind
            // are handled once.
            removeMessages(msg.what);
            // Marks the message as pending; the branches below clear it only when they actually
            // handle it.
            mWhat = msg.what;
            if (msg.what == 0) {
                // Not measured yet, so keep the entity for onMeasure to replay.
                if (mRenderIndex < 1) {
                    DSPLog.i("renderServerData delay, dsp id=" + mAdId);
                    mDSPEntity = (DSPEntity) msg.obj;
                } else {
                    mDSPEntity = null;
                    if (msg.obj != null && msg.obj instanceof DSPEntity) {
                        DSPLog.i("renderServerData start, dsp id=" + mAdId);
                        renderServerData((DSPEntity) msg.obj);
                    }
                    mWhat = -1;
                }
            } else if (msg.what == 1) {
                // A failure before measure is not handled here; mWhat stays 1 so onMeasure replays
                // it.
                if (mRenderIndex >= 1) {
                    handleRequestServerFailCallback();
                    mWhat = -1;
                }
            }
        }
    }

    private void requestData(String uniq) {
        requestTemplateAPI(uniq);
    }

    /**
     * Renders the stored entity marked as cached; returns false when nothing valid is stored or
     * rendering does not attach a view.
     */
    private boolean loadCache(String uniq) {
        boolean result = false;
        DSPEntity dspEntity = DSPUtils.getValidLocalCachedData(getContext(), uniq);
        if (dspEntity != null) {
            result = render(dspEntity, true);
        }
        return result;
    }

    private void requestTemplateAPI(final String uniq) {
        // The size string is whatever mMeasureSize holds at call time, so a request sent before
        // the first measure carries the attribute-based size.
        DSPTemplateParamEntity param = DSPUtils.getDSPTemplateParamEntity(getContext(), uniq, DSPSDK.getLabel(uniq), mMeasureSize.toString(), false);
        DSPAPI.getAd(getContext(), param, new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity originalResult, Map<String, String> Headers, boolean isCacheData, long timeStamp, String extra) {
                // Ignores responses for an id that has since been replaced.
                if (!TextUtils.equals(uniq, mAdId)) {
                    return;
                }
                // sid为0表示无广告数据，不展示
                if (originalResult != null && originalResult.getData() != null && originalResult.getData().getAd() != null
                        && originalResult.getData().getAd().getSid() > 0) {
                    setVisibility(View.VISIBLE);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = originalResult;
                    mHandler.sendMessage(msg);
                } else {
                    // An empty answer hides the view and reports failure right away, with no cache
                    // fallback; only onFail below reaches the cache path.
                    setVisibility(View.GONE);
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onFail();
                    }
                }
            }

            @Override
            public void onFail(int statusCode, DSPEntity originalResult, Map<String, String> headers, boolean isCacheData, long timeStamp, String extra) {
                if (!TextUtils.equals(uniq, mAdId)) {
                    return;
                }
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 服务端请求数据失败
     */
    private void handleRequestServerFailCallback() {
        boolean loadCache = loadCache(mAdId);
        if (mOnLoadListener != null) {
            if (loadCache) {
                mOnLoadListener.onSuccess();
            } else {
                mOnLoadListener.onFail();
            }
        }
    }

    /**
     * A server render that returns false, including one blocked by OnTemplateShowListener, falls
     * through to the cache path.
     */
    private void renderServerData(DSPEntity dspEntity) {
        if (render(dspEntity, false)) {
            //将动态数据添加到工程
            addDynamicAdView(dspEntity);
            if (mOnLoadListener != null) {
                mOnLoadListener.onSuccess();
            }
        } else {
            handleRequestServerFailCallback();
        }
    }

    /**
     * Returns true only when both template and creative JSON are non-empty, parsing yields data, a
     * view is produced, the show listener allows it and the view is attached. Exceptions are
     * printed and turn into false.
     */
    private boolean render(DSPEntity dspEntity, boolean isCache) {
        if (null != dspEntity && dspEntity.getData() != null) {
            String tempStr = dspEntity.getData().getTemplate();
            String content = GsonUtils.optToJsonString(dspEntity.getData().getCreative());
            LogUtils.i("render, isCached:" + isCache);

            try {
                if (!TextUtils.isEmpty(tempStr) && !TextUtils.isEmpty(content)) {
                    final LayoutNode layoutNode = TemplateParser.parseLayoutNode(tempStr);
                    final TemplateData templateData = TemplateParser.parseTemplateData(content);

                    if (templateData != null) {
                        // The view's hash code as a string keys this view's observers and finished
                        // flag in the shared TemplateRefreshHelper.
                        final String tag = String.valueOf(hashCode());
                        View renderView = TemplateParser.render(getContext(), layoutNode, templateData, dspEntity.getData().getAd(), mMeasureSize, mOnDSPClickListener, isCache, new TemplateRefreshHelper.OnTemplateRefreshObserver() {
                            // Each observer unregisters itself first. With two observers on the
                            // tag, the first refresh leaves one registered and fires nothing, and
                            // the second leaves zero and calls mRefreshListener if the template is
                            // marked finished.
                            @Override
                            public void onRefresh() {
                                TemplateRefreshHelper.getInstance().unRegisterObserver(tag, this);
                                boolean templateIsFinshed = TemplateRefreshHelper.getInstance().isTemplateFinished(tag);
                                boolean allClicksFinished = TemplateRefreshHelper.getInstance().getObserverList(tag) == 0;

                                if (templateIsFinshed && allClicksFinished && mRefreshListener != null) {
                                    mRefreshListener.onRefresh();
                                }
                            }
                        }, tag);
                        // Fires as soon as template data parsed, before the null-view check and
                        // the show-listener check, so it can report a result that is never shown.
                        if (null != mOnLoadDataCompleteCallback) {
                            mOnLoadDataCompleteCallback.onComplete(new TemplateResult(dspEntity, isCache));
                        }
                        // Marked finished only after render returns, so an observer refresh during
                        // render itself cannot reach mRefreshListener.
                        TemplateRefreshHelper.getInstance().setTemplateFinished(tag);
                        if (null != renderView) {
                            // Blocking here returns false; for server data this leads to a cached
                            // render, which the same listener is asked about again.
                            if (null != mOnTemplateShowListener && !mOnTemplateShowListener.needShow()) {
                                return false;
                            }
                            // Replaces any previously shown template.
                            removeAllViews();
                            addView(renderView);
                            onShowEvent(templateData, dspEntity.getData().getAd(), isCache);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds the show record from the "g0" object of each entry in the template data's "items"
     * list, converted through a JSON round trip into activity elements. Nothing is recorded when
     * ad is null or no element parses.
     */
    private void onShowEvent(TemplateData templateData, DSPEntity.DataBean.AD ad, boolean isCache) {
        List<DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement> list = new ArrayList<>();
        ArrayList<LinkedTreeMap<String, LinkedTreeMap>> items = (ArrayList<LinkedTreeMap<String, LinkedTreeMap>>) templateData.get("items");
        if (null != items) {
            for (Map<String, LinkedTreeMap> obj : items) {
                if (null == obj) {
                    continue;
                }
                DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement el = GsonUtils.optFromJsonString(
                        GsonUtils.optToJsonString(obj.get("g0")),
                        DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement.class);
                if (null != el) {
                    list.add(el);
                }
            }
        }

        if (null != ad && list.size() > 0) {
            String dsp = String.valueOf(ad.getSid());
            // Request id stored under "request" plus the sid, or an empty string when none is
            // stored.
            String request = PreferencesUtil.getString("request" + dsp, "");
            boolean debug = ad.isIsDefault();
            DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(getContext(), ad.getSid(), request, debug, ad.getAType());
            // Negative dimensions are sent as 0, for example a width of -1 becomes 0.
            builder.setSize(new DSPSize(mMeasureSize.getWidth() < 0 ? 0 : mMeasureSize.getWidth(), mMeasureSize.getHeight() < 0 ? 0 : mMeasureSize.getHeight()));
            List<DSPJournalInfo.BIADInfo> BIDJsonArray = new ArrayList<>();
            // Copies each element's fields one to one, keeping list order.
            for (int i = 0; i < list.size(); i++) {
                DSPJournalInfo.BIADInfo info = new DSPJournalInfo.BIADInfo();
                DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement biadInfo = list.get(i);
                info.setCAID(biadInfo.getCAID());
                info.setSTID(biadInfo.getSTID());
                info.setResourceId(biadInfo.getResourceId());
                info.setCID(biadInfo.getCID());
                info.setCost(biadInfo.getCost());
                info.setStrategyType(biadInfo.getStrategyType());
                info.setContentId(biadInfo.getContentId());
                info.setOrder(biadInfo.getOrder());
                info.setTemplateId(biadInfo.getCreativeTemplateId());
                BIDJsonArray.add(info);
            }
            builder.setBIADInfoList(BIDJsonArray);
            ExtJsonData extJsonData = new ExtJsonData();
            // Tells the show record whether the view came from cache.
            extJsonData.put("cache", isCache);
            builder.setExtJsonData(extJsonData);
            DSPJournalCapture.instance().onShowEvent(getContext(), builder.build());
        }
    }

    public interface OnLoadListener {
        void onSuccess();

        void onFail();
    }

    /**
     * Repeats the request for the current id using the current listener.
     */
    @Override
    public void reloadData() {
        reloadData(mOnLoadListener);
    }

    /**
     * Unlike setDspId, this always sends a request and replaces the listener, even for an
     * unchanged id, and does nothing while no id is set. mRenderIndex is not reset, so if the view
     * has already been measured the response renders right away.
     */
    public void reloadData(OnLoadListener onLoadListener) {
        if (!TextUtils.isEmpty(mAdId)) {
            mOnLoadListener = onLoadListener;
            requestTemplateAPI(mAdId);
        }
    }

    public OnDSPClickListener getOnDSPClickListener() {
        return mOnDSPClickListener;
    }

    public void setOnDSPClickListener(OnDSPClickListener onDSPClickListener) {
        mOnDSPClickListener = onDSPClickListener;
    }

    public interface OnTemplateRefreshListener {
        /**
         * 模板刷新接口
         */
        void onRefresh();
    }

    public OnTemplateRefreshListener getRefreshListener() {
        return mRefreshListener;
    }

    public void setRefreshListener(OnTemplateRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public OnTemplateShowListener getOnTemplateShowListener() {
        return mOnTemplateShowListener;
    }

    public void setOnTemplateShowListener(OnTemplateShowListener onTemplateShowListener) {
        mOnTemplateShowListener = onTemplateShowListener;
    }

    public void setOnLoadDataCompleteCallback(OnLoadDataCompleteCallback onLoadDataCompleteCallback) {
        mOnLoadDataCompleteCallback = onLoadDataCompleteCallback;
    }

    /**
     * 素材控制是否显示接口
     */
    public interface OnTemplateShowListener {
        boolean needShow();
    }

    /**
     * Handed to OnLoadDataCompleteCallback; the creative id comes from the first entry of the ad's
     * info list and stays null when the entity, data or ad is missing or the list is empty.
     */
    public static class TemplateResult {
        private boolean mIsCache;
        private String mCreativeId;

        public TemplateResult(DSPEntity dspEntity, boolean isCache) {
            mIsCache = isCache;
            if (null != dspEntity && null != dspEntity.getData()
                    && null != dspEntity.getData().getAd()
                    && dspEntity.getData().getAd().getAdInfoList().size() > 0) {
                mCreativeId = String.valueOf(dspEntity.getData().getAd().getAdInfoList().get(0).getCreativeId());
            }
        }

        public boolean isCache() {
            return mIsCache;
        }

        public String getCreativeId() {
            return mCreativeId;
        }
    }

    /**
     * 数据加载完成回调
     */
    public interface OnLoadDataCompleteCallback {
        void onComplete(TemplateResult result);
    }

    /**
     * Stored by setOnDSPClickListener and passed to TemplateParser.render with every rendered
     * template.
     */
    @Deprecated
    public interface OnDSPClickListener {
        void onClick(int clickType, String clickUrl);
    }

    /**
     * Adds a hook whose return value decides whether the SDK's default click handling still runs
     * after onClick.
     */
    public interface OnDSPClickListener2 extends OnDSPClickListener {
        /**
         * 是否继续执行SDK默认点击处理行为
         *
         * @return true，继续执行，false不继续执行
         */
        boolean continueExecuteDSPClick();
    }
}
