/*
 * Banner that fetches a group of ad ids in one mutex request and shows a page for each ad the
 * server returns. setDspId stores the group and ids once, builds the observer tag and calls
 * request, which sends a map of id to label together with the measured size. On a good reply each
 * returned ad is wrapped in a DSPEntity, and render builds an ImageObserverView per entity,
 * handing it the entity through its callback. The number of returned ads becomes the dot count.
 * The optional OnLoadListener receives the group, the requested ids and the returned ids, or an
 * empty list on error or an empty reply. reloadData repeats the tag and request steps with the
 * stored ids.
 */
package com.quavivik.dsp.views.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPBannerMutexRequestEntity;
import com.quavivik.dsp.api.entity.DSPBannerMutexResponseEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.views.image.DSPImageTypeOptions;
import com.quavivik.dsp.views.image.ImageObserverView;
import com.quavivik.dsp.views.listener.DSPCallback;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DSPAdMutexBannerView extends BannerCompatGroup implements DSPCallback {
    /**
     * Hash of this view plus group and ids; it is matched by the base class size observer and
     * stored on each item view.
     */
    private String mTag;
    /**
     * Number of ads in the last good reply. It is used as the dot count, so each ad counts once
     * even when render adds its page twice.
     */
    private int mSuccessDspCount;
    /**
     * Null until setDspId accepts ids; once set it blocks further setDspId calls and lets
     * reloadData run.
     */
    private DSPContent mDSPContent;
    private List<View> mViews = new ArrayList<>();
    private DSPAdMutexBannerOptions mOptions;

    public DSPAdMutexBannerView(Context context) {
        super(context);
    }

    @Override
    protected int getDspSize() {
        return mSuccessDspCount;
    }

    @Override
    protected String getObserverTag() {
        return mTag;
    }

    @Override
    protected List<View> getViews() {
        return mViews;
    }

    public DSPAdMutexBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DSPAdMutexBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDspId(String group, List<String> dspIds) {
        // Calls with an empty group or id list, or after ids were already set, are ignored; later
        // refreshes go through reloadData.
        if (TextUtils.isEmpty(group) || dspIds == null || dspIds.isEmpty() || mDSPContent != null) {
            return;
        }
        mDSPContent = new DSPContent();
        mDSPContent.group = group;
        mDSPContent.dspIds = dspIds == null ? new ArrayList<String>() : dspIds;
        // The tag is built before the request so the views made from the reply carry it.
        refreshTag();
        request();
    }

    private void request() {
        // LinkedHashMap keeps the ids in the caller's order; a repeated id keeps a single entry.
        Map<String, String> products = new LinkedHashMap<>();

        for (String dspId : mDSPContent.dspIds) {
            String label = DSPSDK.getLabel(dspId);
            // An id with no label is still sent, with an empty label.
            if (label == null) {
                label = "";
            }
            products.put(dspId, label);
        }

        // Size is sent as width*height, for example 720*200.
        String sizeStr = getMeasureSize().getWidth() + "*" + getMeasureSize().getHeight();
        DSPBannerMutexRequestEntity requestEntity = DSPUtils.getDSPBannerMutexParamEntity(getContext(), mDSPContent.group, products, sizeStr);
        DSPAPI.getAdMutexBanner(getContext(), requestEntity, new RestVolleyCallback<DSPBannerMutexResponseEntity>() {
            @Override
            public void onSuccess(int httpStatus, DSPBannerMutexResponseEntity t, Map<String, String> headers, boolean isNotModified, long networkTimeMs, String from) {
                // A reply counts as good only when it is non-null, its code equals its success
                // code and it holds at least one ad; anything else reports no successes.
                if (t != null && t.getCode() == t.successCode() && t.getData() != null && t.getData().size() > 0) {
                    List<String> successIds = new ArrayList<>();
                    List<DSPEntity> entities = new ArrayList<>();
                    for (DSPEntity.DataBean.AD ad : t.getData()) {
                        successIds.add(String.valueOf(ad.getSid()));
                        // Each ad is wrapped in an entity of its own, so it can be handed to one
                        // item view as that view's reply.
                        DSPEntity entity = new DSPEntity();
                        DSPEntity.DataBean data = entity.getData();
                        data.setAd(ad);

                        entities.add(entity);
                    }
                    // The HTTP details are kept so every item view gets the same status, headers
                    // and timing.
                    ApiResponse response = new ApiResponse();
                    response.statusCode = httpStatus;
                    response.headers = headers;
                    response.notModified = isNotModified;
                    response.networkTimeMs = networkTimeMs;
                    response.message = from;

                    // Set before render, so the dot count is already current when the new views
                    // are set.
                    mSuccessDspCount = successIds.size();
                    render(entities, response);
                    if (mOptions != null && mOptions.getOnLoadListener() != null) {
                        mOptions.getOnLoadListener().onResult(mDSPContent.group, mDSPContent.dspIds, successIds);
                    }
                } else {
                    if (mOptions != null && mOptions.getOnLoadListener() != null) {
                        mOptions.getOnLoadListener().onResult(mDSPContent.group, mDSPContent.dspIds, new ArrayList<String>());
                    }
                }
            }

            @Override
            public void onFail(int httpStatus, DSPBannerMutexResponseEntity t, Map<String, String> headers, boolean isNotModified, long networkTimeMs, String from) {
                // A failed request reports the requested ids with an empty success list.
                if (mOptions != null && mOptions.getOnLoadListener() != null) {
                    mOptions.getOnLoadListener().onResult(mDSPContent.group, mDSPContent.dspIds, new ArrayList<String>());
                }
            }
        });
    }

    private void refreshTag() {
        // For a hash of 12345, group home and ids [a, b], the tag is 12345home[a, b].
        mTag = String.valueOf(this.hashCode()) + mDSPContent.hashStr();
    }

    private void render(List<DSPEntity> entities, ApiResponse apiResponse) {
        // Clearing first makes a reload replace the old pages rather than add to them.
        mViews.clear();
        addItemView(entities, apiResponse);
        // With exactly two ads the pages are added a second time, giving four pages in the order A
        // B A B, while the dot count stays 2.
        if (entities.size() == 2) {
            addItemView(entities, apiResponse);
        }

        setViews(mViews);
    }

    private void addItemView(List<DSPEntity> entities, ApiResponse apiResponse) {
        for (DSPEntity entity : entities) {
            // The ad sid, as a string, is the id each item view is set up and notified with.
            String dspId = String.valueOf(entity.getData().getAd().getSid());
            ImageObserverView imageObserverView = new ImageObserverView(context());
            DSPImageTypeOptions.Builder builder = new DSPImageTypeOptions.Builder();
            if (mOptions != null) {
                builder.setDefaultImage(mOptions.getDefaultViewImage());
            }
            builder.setImageTypeCallback(new DSPImageTypeOptions.ImageTypeCallback() {
                @Override
                public void onShow(String dspId) {
                    // When a page shows, the pager adapter is told to refresh; this is skipped if
                    // there is no pager or adapter.
                    if (getViewPager() != null && getViewPager().getAdapter() != null) {
                        getViewPager().getAdapter().notifyDataSetChanged();
                    }
                }
            });
            imageObserverView.setOptions(builder.build());
            imageObserverView.init(dspId);
            imageObserverView.setParentSize(getMeasureSize().getWidth(), getMeasureSize().getHeight());
            imageObserverView.setTag(R.id.template_tag, mTag);
            imageObserverView.setCorner(getCorner());
            // The entity and the shared reply details are passed to the callback the view returns
            // for this id.
            imageObserverView.notifyRestVolleyCallback(dspId).onSuccess(apiResponse.statusCode, entity, apiResponse.headers, apiResponse.notModified, apiResponse.networkTimeMs, apiResponse.message);
            mViews.add(imageObserverView);
        }
    }

    public void setOptions(DSPAdMutexBannerOptions options) {
        this.mOptions = options;
    }

    @Override
    public void reloadData() {
        if (mDSPContent != null) {
            refreshTag();
            request();
        }
    }

    /**
     * Group and ids from setDspId; hashStr joins them, so group home with [a, b] gives home[a, b].
     */
    private class DSPContent {
        public String group;
        public List<String> dspIds;

        public String hashStr() {
            return group + Arrays.toString(dspIds.toArray());
        }
    }

    /**
     * allIds is the requested list and successIds the returned sids in reply order.
     */
    public interface OnLoadListener {
        void onResult(String group, List<String> allIds, List<String> successIds);
    }

    private class ApiResponse {
        int statusCode;
        Map<String, String> headers;
        boolean notModified;
        long networkTimeMs;
        String message;
    }
}
