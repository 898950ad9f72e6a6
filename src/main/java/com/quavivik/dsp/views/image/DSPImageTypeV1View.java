/*
 * Shows one banner-style image ad: init inflates the layout, optionally plays a bounce entry
 * animation, puts up the default bitmap and then requests ad data for the given id. The request
 * callback either loads the first image of the returned ad, reports a show event, wires the click
 * handler and notifies the load listener, or, on failure, falls back to a locally cached ad and
 * then to the default image, hiding the view when there is none. The downloaded bitmap and the
 * first measured size meet in setImage, which sizes the image view once both are known. Options
 * must be set before init, since init reads them.
 */
package com.quavivik.dsp.views.image;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.android.volley.VolleyError;
import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.templates.elements.DSPImageHelper;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.dsp.views.listener.DSPCallback;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.imageselector.view.RoundedImageView;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.List;
import java.util.Map;

/**
 * DSP的一个条的广告栏
 */
public class DSPImageTypeV1View extends DSPBaseView implements DSPCallback {

    private RoundedImageView mImageView;
    private DSPJournalInfo mJournalInfo;
    private String mDspId;
    /**
     * Empty options until setOptions replaces them; init reads the default image and animation
     * flag from here, so setOptions has to be called first.
     */
    private DSPImageTypeOptions mOptions = new DSPImageTypeOptions();
    private String mImageUrl;
    /**
     * 只在第一次onMeasure时记录测量得到的宽高
     */
    private int mRenderIndex = 0;
    /**
     * Downloaded bitmap waiting for setImage; cleared once applied so it is put into the image
     * view at most once.
     */
    private Bitmap mBitmap;
    private int mWidthSize;
    private int mHeightSize;
    /**
     * Laid-out size from onSizeChanged, reported in show events; zero until the first layout.
     */
    private int mViewSizeWidth;
    private int mViewSizeHeight;
    /**
     * Set through setParentSize; a non-zero value takes priority over the measured size in
     * setImage.
     */
    private int mParentWidth;
    private int mParentHeight;
    private OnLoadListener mOnLoadListener;

    public DSPImageTypeV1View(Context context) {
        super(context);
    }

    public DSPImageTypeV1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String dspId) {
        init(dspId, null);
    }

    public void init(String dspId, OnLoadListener onLoadListener) {
        this.mOnLoadListener = onLoadListener;
        mDspId = dspId;

        // Inflation has to come first, since the default image below is placed into the inflated
        // image view.
        initViews();
        handleAnimation();
        // 先显示默认图片
        Bitmap innerImage = mOptions.getDefaultImage();
        if (innerImage != null) {
            mImageView.setImageBitmap(innerImage);
            Log.d("xys", "init: 加载打底广告");
        }
        if (isLoadNetworkData()) {
            getTemplateData(mDspId);
        }
    }

    private void handleAnimation() {
        if (mOptions.isHasAnimWhenViewAppear()) {
            // 这里做动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0, -40, 0);
            animator.setInterpolator(new BounceInterpolator());
            animator.setDuration(900);
            animator.setStartDelay(500);
            animator.start();
        }
    }

    RestVolleyCallback createRestVolleyCallback(final String dspID) {
        return createRestVolleyCallback(dspID, true);
    }

    /**
     * useCache decides whether a failed request may fall back to the locally cached ad; the
     * one-argument overload passes true.
     */
    RestVolleyCallback createRestVolleyCallback(final String dspID, final boolean useCache) {
        return new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity dspEntity, Map<String, String> headers, boolean isResponseCached, long cacheTime, String originResponse) {
                // The raw response goes to the subclass hook before any handling here.
                RestVolleyCallback notifyCallback = getNotifyCallback();
                if (notifyCallback != null) {
                    notifyCallback.onSuccess(statusCode, dspEntity, headers, isResponseCached, cacheTime, originResponse);
                }

                DSPEntity.DataBean dataBean = dspEntity.getData();
                // A missing data block or a non-positive sid counts as no ad: the default image is
                // shown, or the view hidden, and the listener told of the failure.
                if (dataBean == null || dataBean.getAd().getSid() <= 0) {
                    setDefaultImage();
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onFail(DSPImageTypeV1View.this, dspID);
                    }
                } else {
                    List<DSPEntity.DataBean.AD.ImgListBean> list = dataBean.getAd().getImgList();
                    if (list != null && list.size() > 0) {
                        // Only the first image of the list is displayed and reported.
                        DSPEntity.DataBean.AD.ImgListBean imgListBean = list.get(0);
                        String url = imgListBean.getUrl();
                        loadUrl(url);

                        Log.d("xys", "onSuccess: 策略成功 加载策略成功");
                        if (mOptions != null && mOptions.getImageTypeCallback() != null) {
                            mOptions.getImageTypeCallback().onShow(dataBean.getAd().getTargetUrl());
                        }
                        onShowEvent(dataBean, dspID, imgListBean.getResourceID(), false);
                        if (mOnLoadListener != null) {
                            mOnLoadListener.onSuccess();
                        }
                        // When click is -1, any earlier handler is removed and the view made
                        // unclickable.
                        if (dataBean.getAd().getClick() != -1) {
                            setClickEvent(dspEntity, url, dspID);
                        } else {
                            setOnClickListener(null);
                            setClickable(false);
                        }

                        addAdView(dspEntity);

                        setVisibility(VISIBLE);
                    } else {
                        setDefaultImage();
                        if (mOnLoadListener != null) {
                            mOnLoadListener.onFail(DSPImageTypeV1View.this, dspID);
                        }
                    }

                }
            }

            @Override
            public void onFail(int statusCode, DSPEntity dspEntity, Map<String, String> headers, boolean isResponseCached, long cacheTime, String originResponse) {
                RestVolleyCallback notifyCallback = getNotifyCallback();
                if (notifyCallback != null) {
                    notifyCallback.onFail(statusCode, dspEntity, headers, isResponseCached, cacheTime, originResponse);
                }
                // With caching allowed, a valid cached ad with at least one image is shown instead
                // and its show reported with the cache flag set.
                if (useCache) {
                    DSPEntity cacheEntity = DSPUtils.getValidLocalCachedData(getContext(), dspID);
                    if (cacheEntity != null) {
                        if (cacheEntity.getData().getAd().getImgList().size() > 0) {
                            String url = cacheEntity.getData().getAd().getImgList().get(0).getUrl();
                            // Fades the image out over 800 ms; the fade-in below waits 800 ms so
                            // it begins as the fade-out ends, while the cached image loads.
                            ObjectAnimator.ofInt(mImageView, "alpha", 0xff, 0x00).setDuration(800).start();
                            loadUrl(url);
                            ObjectAnimator fadeIn = ObjectAnimator.ofInt(mImageView, "alpha", 0x00, 0xff).setDuration(800);
                            fadeIn.setStartDelay(800);
                            fadeIn.start();
                            Log.d("xys", "onFail: 策略失败 加载缓存");
                            {
                                addAdView(cacheEntity);
                            }
                            onShowEvent(cacheEntity.getData(), dspID, cacheEntity.getData().getAd().getImgList().get(0).getResourceID(), true);
                            setClickEvent(cacheEntity, cacheEntity.getData().getAd().getImgList().get(0).getUrl(), dspID);
                            if (mOnLoadListener != null) {
                                mOnLoadListener.onSuccess();
                            }
                            // Returning here skips the failure report and the default image below.
                            return;
                        }
                    }
                }

                if (mOnLoadListener != null) {
                    mOnLoadListener.onFail(DSPImageTypeV1View.this, dspID);
                }
                setDefaultImage();
            }
        };
    }

    private void getTemplateData(final String dspId) {
        // Builds request parameters from the id, the label the SDK keeps for it and a fixed size
        // string, then sends the request with a cache-enabled callback.
        DSPTemplateParamEntity entity = DSPUtils.getDSPTemplateParamEntity(getContext(), dspId, DSPSDK.getLabel(dspId), "400*300");
        DSPAPI.getAd(this.getContext(), entity, createRestVolleyCallback(dspId));
    }

    /**
     * Hook for subclasses to receive each raw success or failure response; returns null here, so
     * nothing is forwarded.
     */
    protected RestVolleyCallback getNotifyCallback() {
        return null;
    }

    /**
     * 是否加载网络的数据
     */
    protected boolean isLoadNetworkData() {
        // Subclasses can return false to keep only the default image; init and reloadData then
        // send no request.
        return true;
    }

    /**
     * Without a default bitmap the view is taken out of layout with GONE rather than left empty.
     */
    protected void setDefaultImage() {
        Bitmap bitmap = mOptions.getDefaultImage();
        if (bitmap == null) {
            setVisibility(GONE);
        } else {
            mImageView.setImageBitmap(bitmap);
        }
    }

    private void loadUrl(final String imageUrl) {
        mImageUrl = imageUrl;
        // The listener stores the bitmap and tries to apply it; if no size is known yet, setImage
        // keeps it for the first onMeasure.
        RestVolleyImageLoader.instance(this.getContext()).loadImage(imageUrl, new ImageLoaderCompat.ImageListener() {
            @Override
            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                if (response != null && response.getBitmap() != null) {
                    mBitmap = response.getBitmap();
                    setImage();
                    DSPLog.d("imageUrl onResponse: " + imageUrl);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Load errors are only logged; the image view keeps whatever it showed before.
                DSPLog.e("load dsp image error:" + error.toString());
            }
        });
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Called from the image response and from the first onMeasure; whichever runs second finds
     * both a bitmap and a size and applies the image.
     */
    private synchronized void setImage() {
        if (mBitmap == null) {
            return;
        }
        int parent_image_width = this.mParentWidth;
        if (parent_image_width == 0) {
            parent_image_width = mWidthSize;
        }
        int parent_image_height = this.mParentHeight;
        if (parent_image_height == 0) {
            parent_image_height = mHeightSize;
        }
        DSPLog.d("loadUrl width=" + parent_image_width + ",height=" + parent_image_height);
        // With neither a usable width nor height the bitmap stays in mBitmap for a later call.
        if (parent_image_width <= 0 && parent_image_height <= 0) {
            return;
        }
        // A missing side comes from the bitmap's aspect ratio with integer division: width 1080
        // and an 800x400 bitmap give height 1080*400/800 = 540.
        if (parent_image_width <= 0) {
            parent_image_width = (parent_image_height * mBitmap.getWidth()) / mBitmap.getHeight();
        } else if (parent_image_height <= 0) {
            parent_image_height = (parent_image_width * mBitmap.getHeight()) / mBitmap.getWidth();
        }

        mImageView.setImageBitmap(mBitmap);
        // Dropping the reference makes any later call return at once until a new bitmap arrives.
        mBitmap = null;
        // 设置imageview的size
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.height = parent_image_height;
        layoutParams.width = parent_image_width;
        mImageView.setLayoutParams(layoutParams);
        mImageView.requestLayout();
        mImageView.invalidate();
        requestLayout();
        invalidate();

        // Reports the final size to the shared image helper under the id stored in this view's
        // tag, which is cast to String.
        DSPImageHelper.getInstance().onImageSizeChangedObserver((String) this.getTag(R.id.template_tag), parent_image_width, parent_image_height);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Later passes, such as those caused by requestLayout in setImage, leave the first
        // recorded size unchanged.
        if (mRenderIndex < 1) { //确保执行一次
            mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
            mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
            mRenderIndex++;
            DSPLog.d("mWidthSize: " + mWidthSize + ", mHeightSize" + mHeightSize);
            setImage();
        }
    }

    private void onShowEvent(DSPEntity.DataBean dataBean, String templateId, int ResourceID, boolean isCache) {

        // The request body saved under "request" plus the id is attached to the show record; empty
        // when nothing was saved.
        String requestBody = PreferencesUtil.getString("request" + templateId, "");

        DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(getContext(), dataBean.getAd().getSid(),
                requestBody,
                dataBean.getAd().isIsDefault(),
                dataBean.getAd().getAType());

        // The ad info fields, resource id and view size are only set when the first ad info entry
        // exists; otherwise the record carries just the base fields.
        if (dataBean.getAd().getAdInfoList().size() > 0 && dataBean.getAd().getAdInfoList().get(0) != null) {
            builder.setCAID(dataBean.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(dataBean.getAd().getAdInfoList().get(0).getCost())
                    .setSTID(dataBean.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCID(dataBean.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(dataBean.getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(ResourceID)
                    .setSize(new DSPSize(mViewSizeWidth, mViewSizeHeight));
        }
        ExtJsonData jsonData = new ExtJsonData();
        // The cache flag tells whether this show came from the locally cached ad.
        jsonData.put("cache", isCache);
        builder.setExtJsonData(jsonData);
        // Kept in a field because the click handler reports this same record for clicks.
        mJournalInfo = builder.build();
        DSPJournalCapture.instance().onShowEvent(getContext(), mJournalInfo);
    }

    private void setClickEvent(final DSPEntity dspEntity, String url, final String dspId) {

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The built-in action and click journal run only while dealWithClickingEvent is
                // false; the caller's listener below is called either way.
                if (!mOptions.dealWithClickingEvent) {
                    DSPUtils.doDSPTemplateAction(getContext(), dspEntity, mOptions,DSPImageTypeV1View.this);
                    DSPJournalCapture.instance().onClickEvent(getContext(), mJournalInfo);
                }

                if (mOptions.getImageTypeClickListener() != null) {
                    // The listener gets the ad's target URL, or an empty string when the entity,
                    // its data or the URL is missing.
                    String url = "";
                    if (dspEntity != null && dspEntity.getData() != null
                            && !TextUtils.isEmpty(dspEntity.getData().getAd().getTargetUrl())) {
                        url = dspEntity.getData().getAd().getTargetUrl();
                    }
                    mOptions.getImageTypeClickListener().onClick(url);
                }

            }
        });
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_single_banner, this);
        mImageView = findViewById(R.id.singleBannerImageView);
    }

    public String getDspId() {
        return mDspId;
    }


    public void setOptions(DSPImageTypeOptions dspImageTypeOptions) {
        this.mOptions = dspImageTypeOptions;
    }


    public void setParentSize(int w, int h) {
        this.mParentWidth = w;
        this.mParentHeight = h;
    }

    public interface OnLoadListener {
        void onSuccess();

        void onFail(View adView, String dspId);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewSizeWidth = w;
        mViewSizeHeight = h;
    }

    @Override
    public void reloadData() {
        // Does nothing before init has stored an id, or when network loading is turned off.
        if (!TextUtils.isEmpty(mDspId) && isLoadNetworkData()) {
            getTemplateData(mDspId);
        }
    }

    public void setCorner(int cornerPx) {
        if (this.mImageView != null) {
            // The dp value is converted to pixels and passed through a string to get the float
            // radius; nothing happens before init creates the image view.
            this.mImageView.setCornerRadius(TemplatesUtils.toFloat(String.valueOf(ScreenUtils.dp2px(getContext(), cornerPx))));
        }
    }
}
