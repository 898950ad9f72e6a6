/*
 * Shows a full-screen image ad for one DSP slot, opened from the static load flow and driven by a
 * DSPEntity passed in its intent. load() fetches the ad, notifies the load-data listener, resolves
 * the first image, and starts this activity only if the inner-page listener's isShow() agrees. It
 * hands over the id, URL, entity and a key for the options object, which DSPInnerPageHelper
 * stores. The activity looks the options up by that key, keeps its root view hidden until the
 * image is decoded and sized, then logs a show event. Closing logs a close event, and onDestroy
 * drops the options key from the helper.
 */
package com.quavivik.dsp.views.innerpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.utils.ResourceCompatUtils;
import com.quavivik.dsp.views.listener.DSPCallback;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.List;
import java.util.Map;

/**
 * 内页广告。
 */
public class DSPInnerPageActivity extends Activity implements DSPCallback {

    /**
     * Cap on the image width in pixels; setImageResource uses the smaller of this and five sixths
     * of the screen width.
     */
    public static final int INNER_PAGE_IMAGE_MAX_WIDTH = 800;
    public static final String INTENT_EXTRA_DSP_ID = "intent_extra_dsp_id";
    public static final String INTENT_EXTRA_DSP_URL = "intent_extra_dsp_url";
    public static final String INTENT_EXTRA_DSP_OPTION_KEY = "intent_extra_dsp_option_key";
    public static final String INTENT_EXTRA_DSP_ENTITY = "intent_extra_dsp_entity";
    private Context mContext = this;
    private String mDspId;
    private String mUrl;
    private String mOptionKey;

    private View mRootView;
    private ImageView mCloseImageView;
    private ImageView mImageView;
    private RelativeLayout mInnerView;
    private DSPInnerPageOptions mOptions;
    private ViewGroup mAdView;//角标

    /**
     * Holds the info from the most recent show or close event; the image click handler reuses it
     * to log the click.
     */
    private DSPJournalInfo mJournalInfo;
    private DSPEntity mDSPEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dsp_layout_innerpage);
        if (null != getIntent()) {
            mDspId = getIntent().getStringExtra(INTENT_EXTRA_DSP_ID);
            mUrl = getIntent().getStringExtra(INTENT_EXTRA_DSP_URL);
            mDSPEntity = (DSPEntity) getIntent().getSerializableExtra(INTENT_EXTRA_DSP_ENTITY);
            mOptionKey = getIntent().getStringExtra(INTENT_EXTRA_DSP_OPTION_KEY);
            // getOptions returns null for an unknown key, which the default options below cover.
            mOptions = DSPInnerPageHelper.getInstance().getOptions(mOptionKey);
        }

        // All three extras are required; finishing here skips initView, so no view field is set.
        if (TextUtils.isEmpty(mDspId) || TextUtils.isEmpty(mUrl) || mDSPEntity == null) {
            finish();
            return;
        }

        // Fallback options use the TOP_RIGHT close button and have no listeners, so every listener
        // callback below is skipped.
        if (mOptions == null) {
            mOptions = new DSPInnerPageOptions();
        }

        initView();

        //默认是第一次onCreate
        handleDspData(mDSPEntity, false);
    }

    private void initView() {
        mRootView = findViewById(R.id.root_view);
        mImageView = (ImageView) findViewById(R.id.ad_big_bg);
        mInnerView = (RelativeLayout) findViewById(R.id.inner_view);
        mAdView = (RelativeLayout) findViewById(R.id.adView);
        mCloseImageView = (ImageView) findViewById(R.id.ad_cancel);
        // Root stays GONE until setImageResource runs, so an image that never resolves leaves the
        // page blank but still open.
        mRootView.setVisibility(View.GONE);
        initCloseBtn();
    }

    private void initCloseBtn() {
        DSPInnerPageOptions.CloseType closeType = mOptions.getCloseType();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCloseImageView.getLayoutParams();
        // The close type must be non-null, because a switch on a null enum throws
        // NullPointerException.
        switch (closeType) {
            // Puts the close button 20dp below the image, centred, with even 6dp padding on every
            // side.
            case BOTTOM:
                mCloseImageView.setPadding(
                        ScreenUtils.dp2px(this, 6),
                        ScreenUtils.dp2px(this, 6),
                        ScreenUtils.dp2px(this, 6),
                        ScreenUtils.dp2px(this, 6)
                );

                lp.setMargins(0, ScreenUtils.dp2px(this, 20), 0, 0);

                lp.addRule(RelativeLayout.BELOW, R.id.ad_big_bg);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                mCloseImageView.setImageResource(R.drawable.dsp_inner_page_close2);
                break;
            // TOP_RIGHT pins the button to the image's top-right corner; the 18dp left and bottom
            // padding widen the tap area toward the image while the icon stays in the corner.
            default:
                mCloseImageView.setPadding(
                        ScreenUtils.dp2px(this, 18),
                        ScreenUtils.dp2px(this, 2),
                        ScreenUtils.dp2px(this, 2),
                        ScreenUtils.dp2px(this, 18)
                );
                lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ad_big_bg);
                lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_big_bg);
                mCloseImageView.setImageResource(R.drawable.dsp_inner_page_close);
                break;
        }
        mCloseImageView.setVisibility(View.VISIBLE);
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close event is logged only when the ad has at least one image, but the page
                // finishes either way.
                if (mDSPEntity != null
                        && mDSPEntity.getData() != null
                        && mDSPEntity.getData().getAd() != null
                        && mDSPEntity.getData().getAd().getImgList() != null
                        && mDSPEntity.getData().getAd().getImgList().size() > 0) {
                    onCloseEvent(mDSPEntity.getData(), mDspId, mDSPEntity.getData().getAd().getImgList().get(0).getResourceID());
                }
                finish();
            }
        });
    }

    /**
     * Reached only through reloadData; it passes true so the load-data listener hears about the
     * new result.
     */
    private void requestServerData() {
        DSPAPI.getAd(
                this,
                DSPUtils.getDSPTemplateParamEntity(this, mDspId, DSPSDK.getLabel(mDspId), DSPCommonData.getResolution().toString()),
                new RestVolleyCallback<DSPEntity>() {
                    @Override
                    public void onSuccess(int code, DSPEntity data, Map<String, String> headers, boolean responseFromCache, long cachedTime, String apiString) {
                        handleDspData(data, true);
                    }

                    @Override
                    public void onFail(int code, DSPEntity data, Map<String, String> headers, boolean responseFromCache, long cachedTime, String apiString) {
                        if (mOptions.getDSPInnerPageLoadDataListener() != null) {
                            mOptions.getDSPInnerPageLoadDataListener().onFail();
                        }
                    }
                });
    }

    /**
     * Uses only the first image; when the list is empty or null, nothing is loaded and no listener
     * is called, even for server data.
     */
    private void handleDspData(DSPEntity data, boolean fromServer) {
        DSPEntity.DataBean dataBean = data == null ? null : data.getData();
        if (dataBean != null) {
            final List<DSPEntity.DataBean.AD.ImgListBean> imgList = dataBean.getAd().getImgList();
            if (imgList != null && imgList.size() > 0) {
                final String url = imgList.get(0).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (fromServer && mOptions.getDSPInnerPageLoadDataListener() != null) {
                        mOptions.getDSPInnerPageLoadDataListener().onSuccess(new DspInnerPageData(url));
                    }
                    loadImage(dataBean, url, imgList);
                } else {
                    if (fromServer && mOptions.getDSPInnerPageLoadDataListener() != null) {
                        mOptions.getDSPInnerPageLoadDataListener().onFail();
                    }
                }
                // A click value of -1 leaves the image without a click handler; any other value
                // binds one, even when the image URL was empty.
                if (dataBean.getAd().getClick() != -1) {
                    onClickEvent(data, url, mDspId);
                }
            }
        }
    }


    /**
     * The resource helper reports either a bitmap or a GIF; both paths end in setImageResource,
     * and a null result shows nothing.
     */
    private void loadImage(final DSPEntity.DataBean dataBean, String url, final List<DSPEntity.DataBean.AD.ImgListBean> imgList) {
        ResourceCompatUtils.handleResource(this, url, new ResourceCompatUtils.ResourceResultCallback() {
            @Override
            public void onResultBitmap(int code, ResourceCompatUtils.BitmapResult result) {
                if (result != null && result.bitmap != null) {
                    mImageView.setImageBitmap(result.bitmap);
                    setImageResource(result.bitmap.getWidth(), result.bitmap.getHeight());
                }
            }

            @Override
            public void onResultGif(int code, ResourceCompatUtils.GifResult result) {
                if (result != null && result.drawable != null) {
                    mImageView.setImageDrawable(result.drawable);
                    setImageResource(result.width, result.height);
                }
            }

            private void setImageResource(int width, int height) {
                // For a 1080px-wide screen, 1080*5/6 = 900, capped to 800; a 600x400 image then
                // gets height 800*400/600 = 533 under integer division, keeping the aspect ratio.
                int maxWidth = Math.min(DSPCommonData.getResolution().getWidth() * 5 / 6, INNER_PAGE_IMAGE_MAX_WIDTH);
                mImageView.getLayoutParams().width = maxWidth;
                mImageView.getLayoutParams().height = maxWidth * height / width;
                mImageView.requestLayout();
                mImageView.invalidate();
                // The page first becomes visible here, after the size is set.
                mRootView.setVisibility(View.VISIBLE);

                if (mOptions != null && mOptions.getInnerPageListener() != null) {
                    mOptions.getInnerPageListener().onShow(dataBean.getAd().getTargetUrl());
                }

                // The badge settings come from mDSPEntity, the entity from the launching intent,
                // even when dataBean came from reloadData.
                if (mDSPEntity.getData().getAd().getAdInfoList().size() > 0
                        && mDSPEntity.getData().getAd().getAdInfoList().get(0).isHasAngle()) {
                    Integer angleLocation = mDSPEntity.getData().getAd().getAdInfoList().get(0).getAngleLocation();
                    // A missing angle location falls back to 7.
                    DSPUtils.addAdView(getBaseContext(), angleLocation == null ? 7 : angleLocation, 3, R.drawable.dsp_ad_common_background, getResources().getColor(R.color.ad_common_color), mAdView);
                }
                // The logged size is the view's current width and height, which reflect the last
                // completed layout pass rather than the layout params just set.
                onShowEvent(dataBean, mDspId, imgList.get(0).getResourceID(), false);
            }
        });
    }


    /**
     * Builds the journal record from the ad's sid, the request value saved in preferences under
     * "request" plus the DSP id (empty if absent), the default flag and the ad type.
     */
    private void onCloseEvent(DSPEntity.DataBean dataBean, String dspId, int resourceId) {
        DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(mContext, dataBean.getAd().getSid(),
                PreferencesUtil.getString("request" + dspId, ""),
                dataBean.getAd().isIsDefault(),
                dataBean.getAd().getAType());
        // When the info list is empty, only the base fields are set; the resource id and size are
        // then left out as well.
        if (dataBean.getAd().getAdInfoList().size() > 0 &&
                dataBean.getAd().getAdInfoList().get(0) != null) {
            builder.setCAID(dataBean.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(dataBean.getAd().getAdInfoList().get(0).getCost())
                    .setSTID(dataBean.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCID(dataBean.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(dataBean.getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(resourceId)
                    .setSize(new DSPSize(mImageView.getWidth(), mImageView.getHeight()));
        }
        mJournalInfo = builder.build();
        DSPJournalCapture.instance().onCloseEvent(mContext, mJournalInfo);
    }

    /**
     * Same record as onCloseEvent, plus an ext JSON "cache" flag, sent as a show event.
     */
    private void onShowEvent(DSPEntity.DataBean dataBean, String dspId, int resourceId, boolean fromCache) {
        DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(mContext, dataBean.getAd().getSid(),
                PreferencesUtil.getString("request" + dspId, ""),
                dataBean.getAd().isIsDefault(),
                dataBean.getAd().getAType());
        if (dataBean.getAd().getAdInfoList().size() > 0 &&
                dataBean.getAd().getAdInfoList().get(0) != null) {
            builder.setCAID(dataBean.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(dataBean.getAd().getAdInfoList().get(0).getCost())
                    .setSTID(dataBean.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCID(dataBean.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(dataBean.getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(resourceId)
                    .setSize(new DSPSize(mImageView.getWidth(), mImageView.getHeight()));
        }
        ExtJsonData extJsonData = new ExtJsonData();
        extJsonData.put("cache", fromCache);
        builder.setExtJsonData(extJsonData);
        // Stored so that a later image click logs with this show record.
        mJournalInfo = builder.build();
        DSPJournalCapture.instance().onShowEvent(mContext, mJournalInfo);
    }

    /**
     * On click, the target URL goes to the inner-page listener first; an empty target then closes
     * the page.
     */
    private void onClickEvent(final DSPEntity data, final String url, final String dspId) {
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != data && data.getData() != null) {
                    String targetUrl = data.getData().getAd().getTargetUrl();
                    if (mOptions.getInnerPageListener() != null) {
                        mOptions.getInnerPageListener().onClick(targetUrl);
                    }
                    if (TextUtils.isEmpty(targetUrl)) {
                        finish();
                        return;
                    }
                    // When dealWithClickingEvent is set, only the listener callback above runs: no
                    // template action and no click log.
                    if (!mOptions.dealWithClickingEvent) {
                        DSPUtils.doDSPTemplateAction(mContext, data, mOptions, mImageView);
                        DSPJournalCapture.instance().onClickEvent(mContext, mJournalInfo);
                    }
                }
            }
        });
    }

    /**
     * Entry point for hosts. The options must be non-null, since both callbacks use them
     * unchecked, and the context must be an Activity for the cast in startInnerPage.
     */
    public static void load(final Context context, final String dspId, final DSPInnerPageOptions options) {
        if (context == null || TextUtils.isEmpty(dspId)) {
            DSPLog.e("error: context is null or dsp id is empty.");
            return;
        }
        DSPAPI.getAd(
                context,
                DSPUtils.getDSPTemplateParamEntity(context, dspId, DSPSDK.getLabel(dspId), DSPCommonData.getResolution().toString()),
                new RestVolleyCallback<DSPEntity>() {
                    @Override
                    public void onSuccess(int code, DSPEntity data, Map<String, String> headers, boolean responseFromCache, long cachedTime, String apiString) {
                        DSPLog.e("request inner page success:" + GsonUtils.optToJsonString(data));
                        // Accepts the response only when the first image has a non-empty URL;
                        // anything else counts as a failure for the listener.
                        if (data != null
                                && data.getData() != null
                                && data.getData().getAd().getImgList() != null
                                && data.getData().getAd().getImgList().size() > 0
                                && !TextUtils.isEmpty(data.getData().getAd().getImgList().get(0).getUrl())) {
                            final String url = data.getData().getAd().getImgList().get(0).getUrl();
                            // Success is reported before the image is fetched, so the page may
                            // still never open if the image fails to resolve.
                            if (options.getDSPInnerPageLoadDataListener() != null) {
                                options.getDSPInnerPageLoadDataListener().onSuccess(new DspInnerPageData(url));
                            }
                            // The page opens only after the image resolves as a bitmap or GIF; if
                            // both results are null, nothing opens and no failure is reported.
                            loadImage(data, url, context, dspId, options);
                        } else {
                            if (options.getDSPInnerPageLoadDataListener() != null) {
                                options.getDSPInnerPageLoadDataListener().onFail();
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, DSPEntity data, Map<String, String> headers, boolean responseFromCache, long cachedTime, String apiString) {
                        DSPLog.e("request inner page fail:code," + code + ", message," + apiString);
                        if (options.getDSPInnerPageLoadDataListener() != null) {
                            options.getDSPInnerPageLoadDataListener().onFail();
                        }
                    }
                });
    }

    private static void loadImage(final DSPEntity data, final String url, final Context context, final String dspId, final DSPInnerPageOptions options) {
        ResourceCompatUtils.handleResource(context, url, new ResourceCompatUtils.ResourceResultCallback() {
            @Override
            public void onResultBitmap(int code, ResourceCompatUtils.BitmapResult result) {
                if (result != null && result.bitmap != null) {
                    startInnerPage(context, dspId, url, data, options);
                }
            }

            @Override
            public void onResultGif(int code, ResourceCompatUtils.GifResult result) {
                if (result != null && result.drawable != null) {
                    startInnerPage(context, dspId, url, data, options);
                }
            }
        });
    }


    private static void startInnerPage(Context context, String dspId, String url, DSPEntity data, DSPInnerPageOptions options) {
        // Without an inner-page listener, or when isShow() returns false, no page opens and no
        // option key is created.
        if (options != null && options.mDSPInnerPageListener != null && options.mDSPInnerPageListener.isShow()) {
            Intent intent = new Intent(context, DSPInnerPageActivity.class);
            intent.putExtra(DSPInnerPageActivity.INTENT_EXTRA_DSP_ID, dspId);
            intent.putExtra(DSPInnerPageActivity.INTENT_EXTRA_DSP_URL, url);
            intent.putExtra(DSPInnerPageActivity.INTENT_EXTRA_DSP_ENTITY, data);
            // generateOptionKey also registers the options in the helper; the activity reads them
            // back by this key and removes them in onDestroy.
            intent.putExtra(DSPInnerPageActivity.INTENT_EXTRA_DSP_OPTION_KEY, DSPInnerPageHelper.generateOptionKey(options));
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.ad_fade_in, R.anim.ad_fade_out);
        }
    }

    // 判断点击事件是否发生在区域之外，如果是则消费该事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked; later events of the same gesture go to the default
        // handling.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            if (isOutOfBounds(this, event)) {
                // Returning true skips Activity.onTouchEvent, which would otherwise finish the
                // activity on an outside touch when the window is set to close on outside touches.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    // 判断点击事件是否发生在区域之外
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The slop widens the bounds on every side: with a 1000px-wide decor view and a 16px slop,
        // x = 1010 counts as inside and x = 1017 as outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Callback from DSPCallback: fetches again, and a success notifies the listener, re-shows the
     * image and logs another show event.
     */
    @Override
    public void reloadData() {
        requestServerData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The key is read before the extras are validated, so the options are removed even when
        // onCreate finished early.
        if (!TextUtils.isEmpty(mOptionKey)) {
            DSPInnerPageHelper.getInstance().removeOptions(mOptionKey);
        }
    }
}
