/*
 * Displays a small bulb ad image, fetching the ad from the server on init, falling back to a
 * locally cached ad on failure, and hiding itself when neither is found. Options are set through
 * setDSPSmallBulbOptions before init. init then inflates the layout, applies the red-point image,
 * the optional bounce and the default image, and requests data sized from the last onSizeChanged
 * values. A loaded ad fades its image in and logs a show event. It shows a red point when the URL
 * differs from the one last clicked for that dsp id, and it installs a click handler that saves
 * the URL and logs the click. reloadData repeats the request with the stored id.
 */
package com.quavivik.dsp.views.bulb;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.utils.ResourceCompatUtils;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.dsp.views.listener.DSPCallback;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 小灯泡视图
 */
public class DSPSmallBulbView extends DSPBaseView implements DSPCallback {
    /**
     * 默认小灯泡的角度位置。
     */
    public static final int BULB_DEFAULT_ANGLE_LOCATION = 8;

    private ImageView mBulbIcon;
    private ImageView mRedPoint;
    /**
     * Replaced wholesale by setDSPSmallBulbOptions; the default instance lets init work with
     * default settings if no options were set.
     */
    private DSPSmallBulbOptions mDSPSmallBulbOptions = new DSPSmallBulbOptions();

    /**
     * Built in onShowEvent and reused by the click handler, so a click is logged with the data of
     * the most recent show.
     */
    private DSPJournalInfo mDspJournalEventInfo;

    /**
     * Updated in onSizeChanged and sent as "width*height" in the ad request and as the journal
     * size; both are still 0 if the request runs before the first layout.
     */
    private int mViewSizeWidth;
    private int mViewSizeHeight;


    /**
     * Raw layout dimensions from XML, 0 when absent; getLayoutDimension gives -1 or -2 for
     * match_parent or wrap_content, and initViews applies them only when both are positive.
     */
    private int mBulbHeight;
    private int mBulbWidth;
    private int mRedPointHeight;
    private int mRedPointWidth;
    /**
     * When attributes are given, the top and right margins default to 20 px and left and bottom to
     * 0; with null attrs all of these stay 0.
     */
    private int mRedPointMarginTop;
    private int mRedPointMarginRight;
    private int mRedPointMarginLeft;
    private int mRedPointMarginBottom;
    /**
     * Kept so that reloadData can repeat the request for the same id.
     */
    private String mDspId;

    public DSPSmallBulbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SmallBulbAttrs);
            mBulbHeight = ta.getLayoutDimension(R.styleable.SmallBulbAttrs_small_bulb_height, 0);
            mBulbWidth = ta.getLayoutDimension(R.styleable.SmallBulbAttrs_small_bulb_width, 0);
            mRedPointMarginTop = ta.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_red_point_margin_top, 20);
            mRedPointMarginRight = ta.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_red_point_margin_right, 20);
            mRedPointMarginLeft = ta.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_red_point_margin_left, 0);
            mRedPointMarginBottom = ta.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_red_point_margin_bottom, 0);
            // The TypedArray is recycled once all values are read, as the platform requires.
            ta.recycle();
        }
    }

    /**
     * 初始化，用法编写：<br>
     * <code>
     * DSPSmallBulbOptions options = new DSPSmallBulbOptions.Builder()
     * .setRedPointImage(image)
     * .setDefaultBulbImage(image2)
     * .setHasAnimWhenBulbAppear(true)
     * .setUseNetworkImage(false)
     * .setEnableRedPoint(false)
     * .setSmallBulbViewListener(new SmallBulbViewListener() {
     *
     * public void onClick() {
     * // Assign a listener.
     * }
     * })
     * .build();
     * </code>
     */
    public void init(String dspId) {
        mDspId = dspId;

        // Must run first because it assigns mRedPoint and mBulbIcon, which the following steps
        // use.
        initViews();

        // Prepare定制
        if (mDSPSmallBulbOptions.getRedPointImage() != null) {
            mRedPoint.setImageBitmap(mDSPSmallBulbOptions.getRedPointImage());
        }
        if (mDSPSmallBulbOptions.isHasAnimWhenBulbAppear()) {
            // Bounces the whole view up 40 px and back, starting after 500 ms and lasting 900 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, -40f, 0f);
            objectAnimator.setInterpolator(new BounceInterpolator());
            objectAnimator.setDuration(900);
            objectAnimator.setStartDelay(500);
            objectAnimator.start();
        }
        // 如果用户有默认图片，则加载
        Bitmap defaultImage = mDSPSmallBulbOptions.getDefaultBulbImage();
        if (defaultImage != null) {
            mBulbIcon.setImageBitmap(defaultImage);

            Log.d("xys", "init: 加载打底广告");
        }

        // The request starts last, so the default image stays visible until a loaded image
        // replaces it.
        getTemplateData(dspId);
    }

    private void getTemplateData(final String dsp_id) {
        // The size string comes from the current view size, e.g. "120*80", or "0*0" before the
        // first layout.
        DSPTemplateParamEntity dspTemplateParamEntity = DSPUtils.getDSPTemplateParamEntity(getContext(),
                dsp_id,
                DSPSDK.getLabel(dsp_id),
                mViewSizeWidth + "*" + mViewSizeHeight);
        DSPAPI.getAd(getContext(), dspTemplateParamEntity,
                new RestVolleyCallback<DSPEntity>() {
                    @Override
                    public void onSuccess(int status, DSPEntity model, final Map<String, String> headers, boolean isCache, long time, String errorCode) {
                        DSPLog.i("getAd--onSuccess:" + model.toString());
                        DSPEntity.DataBean dataBean = model.getData();
                        // 获取图片 url 地址，用来判断是否显示 RedPoint
                        String bulbUrl = "";
                        // An ad counts only when data, ad and a positive sid are present;
                        // otherwise the view is hidden.
                        if (dataBean != null
                                && dataBean.getAd() != null
                                && dataBean.getAd().getSid() > 0) {
                            List<DSPEntity.DataBean.AD.ImgListBean> src_image_list = dataBean.getAd().getImgList();
                            // Loading the image, the red point, the callback and the show log all
                            // need at least one image; with an empty list the view is still made
                            // visible and the click handler gets an empty URL.
                            if (src_image_list != null && src_image_list.size() > 0) {
                                bulbUrl = src_image_list.get(0).getUrl();
                                // 加载图片资源
                                loadImageResource(bulbUrl);

                                Log.d("xys", "onSuccess: 策略成功 加载策略成功");
                                // The red point appears only when this URL differs from the one
                                // saved on the last click for this dsp id.
                                updateRedPointStatus(isRedPointShown(bulbUrl, dsp_id));
                                // 调用回调
                                if (mDSPSmallBulbOptions != null && mDSPSmallBulbOptions.getSmallBulbCallback() != null) {
                                    mDSPSmallBulbOptions.getSmallBulbCallback().onShow(dataBean.getAd().getTargetUrl());
                                }
                                onShowEvent(model, false);
                            }
                            // A click value of -1 means no click handler is installed for this ad.
                            if (dataBean.getAd().getClick() != -1) {
                                setBulbClickEvent(model, bulbUrl, dsp_id);
                            }
                            setVisibility(View.VISIBLE);
                        } else {
                            setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(int status, DSPEntity model, Map<String, String> headers, boolean isCache, long time, String errorCode) {
                        DSPLog.i("getAd--onFail:" + model.toString());
                        // Looks up a locally cached ad for this dsp id; its first image, target
                        // URL and click handling are used as on success.
                        final DSPEntity validEntity = DSPUtils.getValidLocalCachedData(getContext(), dsp_id);

                        if (validEntity != null) {
                            // 如果本地有缓存，则直接使用缓存
                            final String bulbUrl = validEntity.getData().getAd().getImgList().get(0).getUrl();
                            updateRedPointStatus(isRedPointShown(bulbUrl, dsp_id));
                            loadImageResource(bulbUrl);
                            // 调用回调
                            if (mDSPSmallBulbOptions != null && mDSPSmallBulbOptions.getSmallBulbCallback() != null) {
                                mDSPSmallBulbOptions.getSmallBulbCallback().onShow(validEntity.getData().getAd().getTargetUrl());
                            }
                            // Passes true so the show log records that the ad came from cache.
                            onShowEvent(validEntity, true);

                            Log.d("xys", "onFail: 策略失败 加载缓存");
                            // Here the click handler is installed without checking the ad's click
                            // value.
                            setBulbClickEvent(validEntity, validEntity.getData().getAd().getImgList().get(0).getUrl(), dsp_id);
                        } else {
                            // 直接隐藏
                            setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    /**
     * 加载网络图片资源。
     */
    private void loadImageResource(String bulbUrl) {
        // Static bitmaps and GIF drawables arrive through separate callbacks; a null result leaves
        // the current image in place.
        ResourceCompatUtils.handleResource(getContext(), bulbUrl, new ResourceCompatUtils.ResourceResultCallback() {
            @Override
            public void onResultBitmap(int requestId, ResourceCompatUtils.BitmapResult bitmapResult) {
                if (bitmapResult != null && bitmapResult.bitmap != null) {
                    // Starts an 800 ms alpha animation on the icon, using the 0 to 255 scale of
                    // the int alpha property, before the image is swapped.
                    ObjectAnimator.ofInt(mBulbIcon, "alpha", 255, 0)
                            .setDuration(800)
                            .start();
                    // alpha : 1->0,0->1
                    mBulbIcon.setImageBitmap(bitmapResult.bitmap);
                    ObjectAnimator.ofInt(mBulbIcon, "alpha", 0, 255)
                            .setDuration(800)
                            .start();
                }
            }

            @Override
            public void onResultGif(int requestId, ResourceCompatUtils.GifResult gifResult) {
                if (gifResult != null && gifResult.drawable != null) {
                    ObjectAnimator.ofInt(mBulbIcon, "alpha", 255, 0)
                            .setDuration(800)
                            .start();
                    // alpha : 1->0,0->1
                    mBulbIcon.setImageDrawable(gifResult.drawable);
                    ObjectAnimator.ofInt(mBulbIcon, "alpha", 0, 255)
                            .setDuration(800)
                            .start();
                }
            }
        });
    }

    private void onShowEvent(final DSPEntity model, boolean isCache) {

        // The request id is read from preferences under "request" plus the sid, and is empty when
        // none was saved.
        List<DSPEntity.DataBean.AD.ImgListBean> src_image_list = model.getData().getAd().getImgList();
        String taid = String.valueOf(model.getData().getAd().getSid());
        String request_id = PreferencesUtil.getString("request" + taid, "");
        DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(getContext(),
                model.getData().getAd().getSid(),
                request_id,
                model.getData().getAd().isIsDefault(),
                model.getData().getAd().getAType());
        // Campaign, cost, strategy, creative, resource id and size are added only when the first
        // ad info entry exists; the resource id is taken from the first image.
        if (model.getData().getAd().getAdInfoList().size() > 0 && model.getData().getAd().getAdInfoList().get(0) != null) {
            builder.setCAID(model.getData().getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(model.getData().getAd().getAdInfoList().get(0).getCost())
                    .setSTID(model.getData().getAd().getAdInfoList().get(0).getStrategyId())
                    .setCID(model.getData().getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(model.getData().getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(src_image_list.get(0).getResourceID())
                    .setSize(new DSPSize(mViewSizeWidth, mViewSizeHeight));
        }

        ExtJsonData extJsonData = new ExtJsonData();
        // Marks in the extra JSON whether the shown ad came from cache.
        extJsonData.put("cache", isCache);
        builder.setExtJsonData(extJsonData);
        // Stored so that the click handler can log its click against this show.
        mDspJournalEventInfo = builder.build();
        DSPJournalCapture.instance().onShowEvent(getContext(), mDspJournalEventInfo);
    }

    private void setBulbClickEvent(final DSPEntity model, final String finalUrl, final String dsp_id) {
        // Replaces any earlier listener, so each load binds clicks to the latest model and URL.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果没有处理点击事件，则使用内置的处理
                if (!mDSPSmallBulbOptions.dealWithClickingEvent) {
                    DSPUtils.doDSPTemplateAction(getContext(), model, mDSPSmallBulbOptions, DSPSmallBulbView.this);
                    DSPJournalCapture.instance().onClickEvent(getContext(), mDspJournalEventInfo);
                    // 更新RedPoint状态
                    updateRedPointStatus(false);
                    PreferencesUtil.putString("bulb_image_url" + dsp_id, finalUrl);
                }
                // 监听也触发
                if (mDSPSmallBulbOptions.getSmallBulbViewListener() != null) {
                    mDSPSmallBulbOptions.getSmallBulbViewListener().onClick();
                }
            }
        });
    }

    private void initViews() {
        // Inflates the layout as children of this view and binds the icon and red-point views that
        // later methods use.
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_bulbs, this);
        mBulbIcon = (ImageView) findViewById(R.id.activity_gift);
        mRedPoint = (ImageView) findViewById(R.id.red_point);

        // Only positive sizes from XML override the icon's layout size.
        if (mBulbWidth > 0 && mBulbHeight > 0) {
            mBulbIcon.getLayoutParams().width = mBulbWidth;
            mBulbIcon.getLayoutParams().height = mBulbHeight;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRedPoint.getLayoutParams();
        // setMargins takes left, top, right, bottom in that order.
        params.setMargins(mRedPointMarginLeft, mRedPointMarginTop, mRedPointMarginRight, mRedPointMarginBottom);
        mRedPoint.requestLayout();
        // The red point starts hidden until loaded data decides whether to show it.
        updateRedPointStatus(false);
    }

    /**
     * 更新RedPoint状态，true时显示。
     */
    public void updateRedPointStatus(boolean status) {
        // Visible only when the option and the status are both true; with the red point disabled
        // it stays hidden even for a new image.
        mRedPoint.setVisibility(mDSPSmallBulbOptions.isEnableRedPoint() && status ? VISIBLE : GONE);
    }

    private boolean isRedPointShown(String newImageUrl, String dspId) {
        // True for a non-empty URL that differs from the one saved on the last click. For example,
        // a saved a.png with a new b.png gives true, and an empty new URL gives false.
        String oldImageUrl = PreferencesUtil.getString("bulb_image_url" + dspId, "");
        return !TextUtils.isEmpty(newImageUrl) && !TextUtils.equals(oldImageUrl, newImageUrl);
    }

    /**
     * Call before init so that the bitmaps and the animation apply; the listener, callback and
     * click flag are read later, when they are used.
     */
    public void setDSPSmallBulbOptions(DSPSmallBulbOptions DSPSmallBulbOptions) {
        mDSPSmallBulbOptions = DSPSmallBulbOptions;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Remembered for the next ad request and for the journal size.
        mViewSizeWidth = w;
        mViewSizeHeight = h;
    }

    @Override
    public void reloadData() {
        // Does nothing until init has stored an id.
        if (!TextUtils.isEmpty(mDspId)) {
            getTemplateData(mDspId);
        }
    }

    @Override
    public void addAdView(DSPEntity model) {
        ArrayList<DSPEntity.DataBean.AD.ADInfo> adInfoList = model.getData().getAd().getAdInfoList();
        // Adds the ad marker at the default angle location only when the first ad info entry has
        // its angle flag set.
        if (adInfoList.size() > 0 && adInfoList.get(0).isHasAngle()) {
            DSPUtils.addAdView(getContext(), BULB_DEFAULT_ANGLE_LOCATION, 3, R.drawable.dsp_ad_transparent_background, getResources().getColor(R.color.ad_common_color), DSPSmallBulbView.this, 3);
        }
    }

    /**
     * Called on every click of the bulb once a click handler is installed.
     */
    public interface SmallBulbViewListener {
        void onClick();
    }
}
