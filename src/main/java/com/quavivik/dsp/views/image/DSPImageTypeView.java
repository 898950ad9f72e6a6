/*
 * Shows one ad image: init shows the default image, then requests ad data for an id, and the
 * response callback loads the first image URL (or, on failure, a locally cached entity) and logs
 * show and click events. A loaded image is kept in mResult and drawn only by setResource, which
 * waits until onMeasure has recorded the measure specs. onMeasure, setParentSize, setCorner and
 * image arrival each call setResource, so whichever comes last draws the image. sizeChanged then
 * works out the layout size from the parent size, the measure specs and the image's aspect ratio.
 * Subclasses change the flow through getNotifyCallback and isLoadNetworkData.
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
import android.widget.ImageView;

import com.quavivik.basejournal.models.ExtJsonData;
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
import com.quavivik.dsp.utils.ResourceCompatUtils;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.dsp.views.listener.DSPCallback;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.imageselector.view.RoundedDrawable;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class DSPImageTypeView extends DSPBaseView implements DSPCallback {

    private ImageView mImageView;
    /**
     * Starts non-null but can be replaced by setOptions; init reads it for the default image and
     * the appear animation, so options must be set before init to affect them.
     */
    private DSPImageTypeOptions mOptions=new DSPImageTypeOptions();
    private DSPJournalInfo mJournalInfo;
    private OnLoadListener mOnLoadListener;
    /**
     * Last size reported by onSizeChanged; sent as the size in show and click journal records.
     */
    private int mViewSizeWidth, mViewSizeHeight;

    /**
     * Kept so reloadData can repeat the request and subclasses can read it through getDspId.
     */
    private String mDspId;
    /**
     * Stays 0 until the first onMeasure, which raises it to 1; setResource draws nothing while it
     * is 0, and later measure passes do not record new specs.
     */
    private int mRenderIndex;

    /**
     * Set by setParentSize; a value of 0 or less means that dimension is unknown and sizeChanged
     * derives it from the image's aspect ratio.
     */
    private int mParentWidth;
    private int mParentHeight;
    /**
     * Measure spec sizes and modes from the first onMeasure only; sizeChanged falls back to them
     * when neither parent dimension is usable.
     */
    private int mWidthSize;
    private int mHeightSize;
    private int mWidthMode;
    private int mHeightMode;
    /**
     * 图片加载结果
     */
    private ResourceCompatUtils.Result mResult;
    /**
     * Corner radius in pixels, set by setCorner; stays 0 (square corners) unless a positive value
     * is given.
     */
    private float mCorner;

    /**
     * Set as soon as loadUrl is called, before the image has finished loading.
     */
    private String mImageUrl;

    public DSPImageTypeView(Context context) {
        this(context, null);
    }

    public DSPImageTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Attaching to this view makes the inflated layout a child, which findViewById on the next
        // line relies on.
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_single_banner2, this, true);
        mImageView = (ImageView) findViewById(R.id.singleBannerImageView);
    }


    public void init(String dspId) {
        init(dspId, null);
    }

    /**
     * 初始化
     */
    public void init(String dspId, OnLoadListener onLoadListener) {
        this.mOnLoadListener = onLoadListener;
        this.mDspId = dspId;
        // The default image is shown first so the view has content while the request runs; the
        // request is skipped when the subclass turns network loading off.
        handleAnimation();
        Bitmap bitmap = mOptions.getDefaultImage();
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        }
        if (isLoadNetworkData()) {
            getTemplateData(dspId);
        }
    }

    private void handleAnimation() {
        if (mOptions.isHasAnimWhenViewAppear()) {
            // Moves the view up by 40 pixels and back with a bounce, over 900 ms after a 500 ms
            // delay.
            ObjectAnimator translationAnim = ObjectAnimator.ofFloat(this, "translationY", 0, -40, 0);
            translationAnim.setInterpolator(new BounceInterpolator());
            translationAnim.setDuration(900);
            translationAnim.setStartDelay(500);
            translationAnim.start();
        }
    }

    /**
     * Callback with the local cache fallback turned on.
     */
    RestVolleyCallback createRestVolleyCallback(final String dspID) {
        return createRestVolleyCallback(dspID, true);
    }

    /**
     * useCache decides whether a failed request may fall back to a locally cached entity for the
     * same id before giving up.
     */
    RestVolleyCallback createRestVolleyCallback(final String dspID, final boolean useCache) {
        return new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity response, Map headers, boolean fromCache, long exeTime, String path) {
                // Any notify callback gets the raw response before this view handles it, so
                // registered views see the same result as this one.
                RestVolleyCallback notifyCallback = getNotifyCallback();
                if (notifyCallback != null) {
                    notifyCallback.onSuccess(statusCode, response, headers, fromCache, exeTime, path);
                }
                DSPEntity.DataBean bean = response.getData();
                // Only a positive sid with at least one image counts as success; anything else
                // drops through to the default image and onFail.
                if (bean != null && bean.getAd().getSid() > 0) {
                    List<DSPEntity.DataBean.AD.ImgListBean> imgList = bean.getAd().getImgList();
                    if (imgList != null && imgList.size() > 0) {
                        String url = imgList.get(0).getUrl();
                        loadUrl(url);
                        Log.d("xys", "onSuccess: 策略成功 加载策略成功");
                        if (mOptions != null && mOptions.getImageTypeCallback() != null) {
                            mOptions.getImageTypeCallback().onShow(bean.getAd().getTargetUrl());
                        }
                        onShowEvent(bean, dspID, imgList.get(0).getResourceID(), false);
                        if (mOnLoadListener != null) {
                            mOnLoadListener.onSuccess();
                        }
                        // A click value of -1 leaves the view without a click listener.
                        if( bean.getAd().getClick()!= -1) {
                            setClickEvent(response, url, dspID);
                        }
                        //把view添加到cache中
                        addAdView(response);
                        // Makes the view visible again, since an earlier failure with no default
                        // image may have set it to GONE.
                        setVisibility(VISIBLE);
                        return;
                    }
                }
                setDefaultImage();
                if (mOnLoadListener != null) {
                    mOnLoadListener.onFail(DSPImageTypeView.this, dspID);
                }
            }

            @Override
            public void onFail(int statusCode, DSPEntity response, Map headers, boolean fromCache, long exeTime, String path) {
                RestVolleyCallback notifyCallback = getNotifyCallback();
                if (notifyCallback != null) {
                    notifyCallback.onFail(statusCode, response, headers, fromCache, exeTime, path);
                }
                // With useCache on, a valid cached entity for this id is shown as if it had
                // loaded, and the show event is logged with the cache flag set to true.
                if (useCache) {
                    DSPEntity entity = DSPUtils.getValidLocalCachedData(getContext(), dspID);
                    if (entity != null && entity.getData().getAd().getImgList().size() > 0) {
                        String url = entity.getData().getAd().getImgList().get(0).getUrl();
                        ObjectAnimator.ofInt(mImageView, "alpha", 255, 0).setDuration(800).start();
                        loadUrl(url);
                        ObjectAnimator.ofInt(mImageView, "alpha", 0, 255).setDuration(800).start();
                        Log.d("xys", "onFail: 策略失败 加载缓存");
                        addAdView(entity);
                        onShowEvent(entity.getData(), dspID, entity.getData().getAd().getImgList().get(0).getResourceID(), true);
                        // Unlike the success path, the cache path sets the click listener without
                        // checking the click value.
                        setClickEvent(entity, entity.getData().getAd().getImgList().get(0).getUrl(), dspID);
                        setVisibility(VISIBLE);
                        if (mOnLoadListener != null) {
                            mOnLoadListener.onSuccess();
                        }
                        return;
                    }
                }
                if (mOnLoadListener != null) {
                    mOnLoadListener.onFail(DSPImageTypeView.this, dspID);
                }
                setDefaultImage();
            }
        };
    }

    private void getTemplateData(String dspId) {
        // Builds the request from the id, the label registered for it and the fixed size string
        // 400*300; the callback uses the cache fallback.
        DSPTemplateParamEntity entity = DSPUtils.getDSPTemplateParamEntity(getContext(), dspId, DSPSDK.getLabel(dspId), "400*300");
        DSPAPI.getAd(getContext(), entity, createRestVolleyCallback(dspId));
    }


    /**
     * 设置默认样式和image
     */
    protected void setDefaultImage() {
        if (mOptions != null) {//先暂时设置回默认的 图片
            if (mOptions.getDefaultImage() == null) {
                // With no default image the view is removed from layout instead of left empty.
                setVisibility(GONE);
            } else {
                if (mImageView != null) {
                    mImageView.setImageBitmap(mOptions.getDefaultImage());
                }
            }
        }
    }

    /**
     * Draws the stored result: a bitmap is wrapped in a RoundedDrawable with the current corner
     * and FIT_XY scaling, a GIF gets the corner set on its drawable, and then sizeChanged is given
     * the image's own width and height.
     */
    private void setResource() {
        if (mRenderIndex <= 0) {
            return;//尚未测量时不处理
        }
        if (mResult != null) {
            if (mResult instanceof ResourceCompatUtils.BitmapResult) {
                ResourceCompatUtils.BitmapResult bitmapResult = (ResourceCompatUtils.BitmapResult) mResult;
                if (bitmapResult.bitmap != null) {
                    RoundedDrawable rd = RoundedDrawable.fromBitmap(bitmapResult.bitmap);
                    rd.setCornerRadius(mCorner);
                    rd.setScaleType(ImageView.ScaleType.FIT_XY);
                    mImageView.setImageDrawable(rd);
                    sizeChanged(bitmapResult.bitmap.getWidth(), bitmapResult.bitmap.getHeight());
                }
            } else if (mResult instanceof ResourceCompatUtils.GifResult) {
                ResourceCompatUtils.GifResult gifResult = (ResourceCompatUtils.GifResult) mResult;
                if (gifResult.drawable != null) {
                    GifDrawable gd = ((ResourceCompatUtils.GifResult) mResult).drawable;
                    gd.setCornerRadius(mCorner);
                    mImageView.setImageDrawable(gd);
                    sizeChanged(gifResult.width, gifResult.height);
                }
            }
        }
    }

    /**
     * Both bitmap and GIF results go through reset, which stores the result, draws it if the view
     * has been measured, and reports the URL to the show-finish callback; that callback fires even
     * when drawing waits for onMeasure.
     */
    public void loadUrl(final String url) {
        mImageUrl = url;
        ResourceCompatUtils.handleResource(getContext(), url, new ResourceCompatUtils.ResourceResultCallback() {
            @Override
            public void onResultBitmap(int index, ResourceCompatUtils.BitmapResult result) {
                reset(result);
            }

            @Override
            public void onResultGif(int index, ResourceCompatUtils.GifResult result) {
                reset(result);
            }

            private void reset(ResourceCompatUtils.Result result) {
                mResult = result;
                setResource();
                if (mOptions != null && mOptions.getImageTypeShowFinishCallback() != null) {
                    mOptions.getImageTypeShowFinishCallback().onShowFinished(url);
                }
            }
        });
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * 根据图片大小动态改变宽高
     */
    private synchronized void sizeChanged(int width, int height) {
        // Parent size comes first: with parent width 0, height 300 and an 800x400 image, the width
        // becomes 800*300/400 = 600; with parent width 720 and height 0 the height becomes
        // 400*720/800 = 360.
        int layoutW = mParentWidth;
        int layoutH = mParentHeight;
        int temp;
        if (layoutW <= 0 && layoutH > 0) {//宽度没有，计算出来
            temp = (width * layoutH) / height;
            layoutW = temp;
        }
        if (layoutH <= 0 && layoutW > 0) {//高度没有，计算出来
            temp = (height * layoutW) / width;
            layoutH = temp;
        }
        // Neither parent dimension gave a size, so the first-measure specs decide.
        if (layoutW == 0 || layoutH == 0) {
            int _tempSpecWidthSize = mWidthSize;
            int _tempSpecHeightSize = mHeightSize;
            // When both specs are AT_MOST and the image fits inside them, its own size is used;
            // with 1080x1920 limits a 600x300 image stays 600x300, and zeroing the spec sizes
            // sends it to the keep-size branch below.
            if (mWidthMode == MeasureSpec.AT_MOST && mHeightMode == MeasureSpec.AT_MOST) {
                if (width < _tempSpecWidthSize && height < _tempSpecHeightSize && width > 0 && height > 0) {
                    layoutW = width;
                    layoutH = height;
                    _tempSpecWidthSize = 0;
                    _tempSpecHeightSize = 0;
                }
            }
            if (_tempSpecWidthSize <= 0 && _tempSpecHeightSize <= 0) {
                //两个宽度都没有，保持当前宽高
            } else if (_tempSpecWidthSize > 0 && mHeightMode == MeasureSpec.AT_MOST) {//高度没有，根据宽度计算
                temp = (_tempSpecWidthSize * height) / width;
                layoutW = _tempSpecWidthSize;
                layoutH = temp;
            } else {
                // Any other mix uses the spec sizes as they are, for example both EXACTLY.
                layoutW = _tempSpecWidthSize;
                layoutH = _tempSpecHeightSize;
            }
        }
        final int finalHeight = layoutH;
        final int finalWidth = layoutW;
        // The inner image view's params are changed on a posted runnable, while this view's params
        // change at once below.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams imageParam = mImageView.getLayoutParams();
                imageParam.height = finalHeight;
                imageParam.width = finalWidth;
                mImageView.setLayoutParams(imageParam);
            }
        });
        // Assumes this view already has layout params, that is, it has been added to a parent.
        getLayoutParams().width = layoutW;
        getLayoutParams().height = layoutH;
        mImageView.requestLayout();
        mImageView.invalidate();
        requestLayout();
        invalidate();
        // Reports the final size under the template tag so observers of image size changes can
        // react.
        DSPImageHelper.getInstance().onImageSizeChangedObserver((String) getTag(R.id.template_tag), layoutW, layoutH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first pass records the specs and bumps the render index; it then draws any
        // image that arrived before measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRenderIndex < 1) {
            mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
            mWidthMode = MeasureSpec.getMode(widthMeasureSpec);

            mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
            mHeightMode = MeasureSpec.getMode(heightMeasureSpec);

            mRenderIndex++;
            setResource();
        }
    }

    /**
     * Builds the show record from the sid, the request value stored under "request" plus the id,
     * the default flag and the ad type. The campaign fields, resource id and view size are added
     * only when the first ad info entry exists. The result is kept in mJournalInfo so a later
     * click logs the same record.
     */
    private void onShowEvent(DSPEntity.DataBean entity, String dspId, int resourceId, boolean isCache) {
        DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(getContext(),
                entity.getAd().getSid(),
                PreferencesUtil.getString("request" + dspId, ""),
                entity.getAd().isIsDefault(),
                entity.getAd().getAType());
        if (entity.getAd().getAdInfoList().size() > 0 && entity.getAd().getAdInfoList().get(0) != null) {
            builder.setCAID(entity.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(entity.getAd().getAdInfoList().get(0).getCost())
                    .setSTID(entity.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCID(entity.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(entity.getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(resourceId)
                    .setSize(new DSPSize(mViewSizeWidth, mViewSizeHeight));
        }
        ExtJsonData ext = new ExtJsonData();
        ext.put("cache", isCache);
        builder.setExtJsonData(ext);
        mJournalInfo = builder.build();
        DSPJournalCapture.instance().onShowEvent(getContext(), mJournalInfo);
    }


    /**
     * On click the template action runs unless the options say the caller handles clicks, the
     * click is logged, and any click listener gets the target URL, or an empty string when none is
     * set.
     */
    public void setClickEvent(final DSPEntity entity, final String url, final String dspID) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mOptions.dealWithClickingEvent) {
                    DSPUtils.doDSPTemplateAction(getContext(), entity, mOptions, DSPImageTypeView.this);
                }
                // If no show record is stored, one is built from the entity with the cache flag
                // set.
                if (mJournalInfo == null) {
                    mJournalInfo = createJournalInfoForCache(entity, dspID);
                }
                DSPJournalCapture.instance().onClickEvent(getContext(), mJournalInfo);

                if (mOptions.getImageTypeClickListener() != null) {
                    String targetUrl = entity != null && entity.getData() != null
                            && !TextUtils.isEmpty(entity.getData().getAd().getTargetUrl())
                            ? entity.getData().getAd().getTargetUrl() : "";
                    mOptions.getImageTypeClickListener().onClick(targetUrl);
                }

            }
        });
    }

    /**
     * Same fields as onShowEvent, but the resource id comes from the entity's first image and the
     * cache flag is always true.
     */
    private DSPJournalInfo createJournalInfoForCache(final DSPEntity entity, String dspID) {
        DSPEntity.DataBean bean = entity.getData();
        DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(getContext(),
                bean.getAd().getSid(),
                PreferencesUtil.getString("request" + dspID, ""),
                bean.getAd().isIsDefault(),
                bean.getAd().getAType());
        if (bean.getAd().getAdInfoList().size() > 0 && bean.getAd().getAdInfoList().get(0) != null) {
            builder.setCAID(bean.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(bean.getAd().getAdInfoList().get(0).getCost())
                    .setSTID(bean.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCID(bean.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(bean.getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(bean.getAd().getImgList().get(0).getResourceID())
                    .setSize(new DSPSize(mViewSizeWidth, mViewSizeHeight));
        }
        ExtJsonData ext = new ExtJsonData();
        ext.put("cache", true);
        builder.setExtJsonData(ext);
        return builder.build();
    }

    public String getDspId() {
        return mDspId;
    }

    public void setOptions(DSPImageTypeOptions options) {
        this.mOptions = options;
    }

    /**
     * Redraws at once so a stored image is laid out against the new parent size; pass 0 or less
     * for a dimension that should follow the image's aspect ratio.
     */
    public void setParentSize(int width, int height) {
        mParentWidth = width;
        mParentHeight = height;
        setResource();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mViewSizeWidth = w;
        this.mViewSizeHeight = h;
    }

    @Override
    public void reloadData() {
        if (!TextUtils.isEmpty(mDspId) && isLoadNetworkData()) {
            getTemplateData(mDspId);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResult != null && mResult instanceof ResourceCompatUtils.GifResult) {
            ResourceCompatUtils.GifResult result = (ResourceCompatUtils.GifResult) mResult;
            if (result.drawable != null) {
                result.drawable.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mResult != null && mResult instanceof ResourceCompatUtils.GifResult) {
            ResourceCompatUtils.GifResult result = (ResourceCompatUtils.GifResult) mResult;
            if (result.drawable != null) {
                result.drawable.pause();
            }
        }
    }

    /**
     * The value is taken in dp and converted to pixels; zero or negative values are ignored, so
     * once set the corner cannot be reset to 0 this way.
     */
    public void setCorner(int corner) {
        if (getContext() == null || corner <= 0) {
            return;
        }
        String dpCorner = String.valueOf(ScreenUtils.dp2px(getContext(), corner));
        mCorner = TemplatesUtils.toFloat(dpCorner);
        setResource();
    }

    /**
     * 加载完成之后的回调接口
     */
    public interface OnLoadListener {

        /**
         * 加载失败
         */
        void onFail(View view, String slotId);

        /**
         * 加载成功
         */
        void onSuccess();
    }

    /**
     * The base class has nothing to notify; a subclass returns a callback that gets each response
     * before this view handles it.
     */
    protected RestVolleyCallback getNotifyCallback() {
        return null;
    }

    /**
     * Lets subclasses stop init and reloadData from requesting data.
     */
    protected boolean isLoadNetworkData() {
        return true;
    }
}
