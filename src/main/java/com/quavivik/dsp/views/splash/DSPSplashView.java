/*
 * Shows a splash screen that starts with a default image and a two-second countdown, and swaps in
 * a downloaded ad image if ad data and its image arrive before that countdown runs out. init
 * inflates the layout from the current options, starts the timer, and then either parses cached ad
 * JSON or requests fresh data. Both paths reach loadSplashImage, which downloads the first image
 * and passes the decoded bitmap or GIF to showSplashImage. That method restarts the timer with the
 * ad's own display time and reports a show event. Timer expiry, the skip button and load failures
 * all end in dismissSplash, which fires the listener's onDismiss once per instance.
 */
package com.quavivik.dsp.views.splash;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.common.util.LogUtils;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPResolution;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.ResourceCompatUtils;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自定义启动屏view
 *
 */
public class DSPSplashView extends DSPBaseView implements View.OnClickListener {
    private static final String TAG = DSPSplashView.class.getSimpleName();
    // 启动屏配置
    private DSPSplashOptions mDSPSplashOptions = new DSPSplashOptions();
    // 启动屏的父容器布局
    private RelativeLayout mSplashLayout;
    // 底部多出来的背景布局
    private RelativeLayout mLogoLayout;
    // 图片
    private ImageView mIvSplash;
    // 跳过按钮
    private Button mBtnSkip;
    // 查看详情按钮
    private TextView mBtn2Detail;

    /**
     * True between pauseTimer and restartTimer; while true, a timer that reaches onFinish returns
     * without dismissing the splash.
     */
    public boolean isTimerPaused() {
        return isTimerPaused;
    }

    // 计时器
    private CountDownTimer mCountDownTimer;
    // 剩余时间
    private long mRemainingTime;
    // 计时器是否暂停
    private boolean isTimerPaused;
    // 用来防止多次回调dismiss
    private boolean hasCallbackDismiss = false;
    /**
     * Sent as the "from" value in the splash config request and in the show event extras; setFrom
     * must run before init for the request to carry it.
     */
    private String mFrom = "launch";
    private String mDspId;
    /**
     * Prefix of the countdown label, which is followed by a space and the whole seconds remaining.
     */
    private String mSkipText = getResources().getString(R.string.btn_skip);
    /**
     * Read once at construction and reported as the size in the show event.
     */
    private DSPResolution mScreenSize = DSPCommonData.getResolution();
    /**
     * -1 means unset, in which case initView leaves the image's layout params as inflated.
     */
    private int mImageBottomMargin = -1;
    /**
     * Only applied to the default resource image in initView; showSplashImage picks its own scale
     * type per ad.
     */
    private ImageView.ScaleType mImageScaleType = ImageView.ScaleType.CENTER_INSIDE;

    // 存放当前DspEntity
    private DSPEntity mCurrentData;
    /**
     * Shared by every instance: incremented on attach and decremented on detach, so it counts
     * splash views currently in a window.
     */
    private static int sCurrentActiveSplashViewCount = 0;

    public DSPSplashView(Context context) {
        this(context, null);
    }

    public DSPSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * init DSPSplashView with dspId
     * @param dspId 广告位id
     */
    public void init(String dspId) {
        // The id is stored and the view built from mDSPSplashOptions before any loading starts, so
        // setDSPSplashOptions has to be called before init to affect the layout, listener and wait
        // policy.
        DSPCache.saveDspId(getContext(), dspId);
        this.mDspId = dspId;
        initView();
        // 加载使用默认配置 保存到缓存
        ForegroundBackgroundHelper.OptionCache.save(getContext(), mDSPSplashOptions);
        DSPSplashUtils.getManager().load(dspId);
        // 1、启动商业化广告图加载计时，默认两秒，加载商业化广告图这个耗时的操作会慢于默认的开屏画面，
        // 开屏画面出现的时长根据时间判定，如果时间没到开屏逻辑按照默认样式进行展示，等待服务端的回调再决定是否展示商业化
        startTimer(2000, 1000);
        // A valid cache entry is shown from the stored JSON with isCache=true; otherwise the
        // network request runs and saves the entity itself when it has an image url.
        if (DSPSplashUtils.isSplashCacheValidity(getContext(), dspId)) {
            showCacheSplash(dspId);
        } else {
            requestSplashData(dspId);
        }
    }

    void setFrom(String from) {
        this.mFrom = from;
    }

    private void showCacheSplash(String dspId) {
        // If parsing yields no entity, loadSplashImage receives null and reports a load failure.
        String dspEntity = DSPCache.getCache(dspId).getDspEntity();
        DSPEntity entity = GsonUtils.optFromJsonString(dspEntity, DSPEntity.class);
        loadSplashImage(entity, dspId, true);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this view as root attaches the inflated layout directly to it.
        View rootView = inflater.inflate(R.layout.dsp_layout_splash_view, this);
        mSplashLayout = (RelativeLayout) rootView.findViewById(R.id.rl_splash_layout);
        mLogoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_splash_logo_layout);
        mIvSplash = (ImageView) rootView.findViewById(R.id.iv_splash_image);
        mBtnSkip = (Button) rootView.findViewById(R.id.btn_splash_skip);
        mBtn2Detail = (TextView) rootView.findViewById(R.id.tv_splash_jump_to_detail);
        mBtnSkip.setOnClickListener(this);
        mBtn2Detail.setOnClickListener(this);
        ImageView logo = (ImageView) rootView.findViewById(R.id.iv_splash_logo);

        // 用来从configuration传入默认开屏图，片的ResId
        int defaultResID = mDSPSplashOptions.getDefaultSplashViewResId();

        // Applies a margin set through setImageBottomMargin(int) before init; at this point
        // bottomMargin has not yet been computed.
        if (mImageBottomMargin != -1) {
            RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imgLp.bottomMargin = mImageBottomMargin;
            mIvSplash.setLayoutParams(imgLp);
        }

        //2、加载默认样式的资源文件
        if (defaultResID != -1) {
            mIvSplash.setImageResource(defaultResID);
            mIvSplash.setScaleType(mImageScaleType);
        }

        // Hiding the logo strip here also matters later: showSplashImage checks its visibility to
        // decide the image margin for type-1 ads.
        if (!mDSPSplashOptions.isCoverShow()) {
            mLogoLayout.setVisibility(View.GONE);
        }

        //3、封面资源加载
        if (mDSPSplashOptions.getLogoResID() != 0) {
            try {
                logo.setImageResource(mDSPSplashOptions.getLogoResID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //4、设置title颜色
        if (mDSPSplashOptions.getDefaultBtnSkipTextColor() != -1) {
            mBtnSkip.setTextColor(mDSPSplashOptions.getDefaultBtnSkipTextColor());
        }
        // 开屏图原始宽高比
        int screenWidth = DSPUtils.getScreenWidth(getContext());
        // Example: a 1080 px wide screen gives 1080 / 2.90 = 372.4, truncated to 372 px, used as
        // the logo strip height, the base of the detail button offset and the type-1 image margin.
        bottomMargin = (int) (screenWidth / 2.90);

        Log.d(TAG, "lorin height = " + bottomMargin + ", pingk = " + screenWidth);

        ViewGroup.LayoutParams layoutParams = mLogoLayout.getLayoutParams();
        layoutParams.height = bottomMargin;
        mLogoLayout.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams logParams = (ViewGroup.MarginLayoutParams) mBtn2Detail.getLayoutParams();
        // Places the detail button 35 dp above the logo strip; at density 3 that is 372 + 105 =
        // 477 px.
        logParams.bottomMargin = bottomMargin + ScreenUtils.dp2px(getContext(), 35);
        mBtn2Detail.setLayoutParams(logParams);
    }

    public void setImageBottomMargin(int bottomMargin) {
        this.mImageBottomMargin = bottomMargin;
    }

    /**
     * Height in px of the bottom logo strip; stays 0 until initView computes it.
     */
    private int bottomMargin = 0;

    /**
     * Copies bottomMargin into mImageBottomMargin, which only initView reads, so the copy needs
     * initView to run afterwards to take effect.
     */
    public void setImageBottomMargin() {
        setImageBottomMargin(bottomMargin);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.mImageScaleType = scaleType;
    }

    private void requestSplashData(final String dspId) {

        DSPSplashUtils.requestSplashConfigAndCache(getContext(), dspId, mFrom, new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity resultData, Map<String, String> headers, boolean isFromCache, long ms, String extra) {
                // The same 2000 ms budget as the startup timer: a 1500 ms response leaves 500 and
                // proceeds, a 2300 ms response gives -300 and counts as a failure.
                long timeOut = 2000 - ms;
                if (timeOut > 0) {
                    Log.d("xys", "请求成功 未超时：" + ms);
                    // 处理正常返回 将DspEntity 转文本文，保存至缓存对象
                    // 判断是否有url，没有直接notify failed
                    String url = DSPSplashUtils.getUrlFromDSPEntity(resultData);
                    // Without an image url nothing is cached and the splash ends through
                    // notifyLoadFail.
                    if (TextUtils.isEmpty(url)) {
                        notifyLoadFail();
                    } else {
                        // Saved before the image loads so a later launch can show it via
                        // showCacheSplash; showSplashImage removes it once it has been displayed.
                        DSPCache.getCache(dspId).saveDspEntity(getContext(), GsonUtils.optToJsonString(resultData));
                        loadSplashImage(resultData, dspId, false);
                    }
                } else {
                    Log.d("xys", "请求成功 超时");
                    // 超时也执行一次回调
                    notifyLoadFail();
                }
            }

            @Override
            public void onFail(int httpStatusCode, DSPEntity resultData, Map<String, String>
                    headers,
                                boolean isFromCache, long ms, String exception) {
                Log.d("xys", "请求失败");
                // Network failure ends the splash the same way as a missing url or a late
                // response.
                notifyLoadFail();
            }
        });
    }

    /**
     * Reports failure to the listener first, then stops the countdown and dismisses.
     */
    private void notifyLoadFail() {

        DSPLog.i("notifyLoadFail...");

        mDSPSplashOptions.getSplashViewListener().onLoadFail();
        cancelTimer();
        dismissSplash();
    }

    private void showSplashImage(
            final DSPEntity dspEntity,
            final String dspID,
            final boolean isCache,
            final String imgSource,
            ResourceCompatUtils.Result result
    ) {
        // A null decode result is ignored; the running timer still ends the splash.
        if (null == result) {
            return;
        }

        // mRemainingTime is zeroed only by the timer's onFinish, which has already dismissed, so
        // images decoded after the countdown expired are dropped.
        if (mRemainingTime <= 0 || getContext() == null) {
            DSPLog.i("showSplashImage interrupt, remainingTime=" + mRemainingTime + ",context=" + getContext());
            return;
        }

        // The startup countdown is stopped before the ad countdown starts below.
        cancelTimer();
        // Removing the stored entity means a cached ad is displayed once and then refetched.
        DSPCache.getCache(dspID).removeDspEntity(getContext());
        DSPCache.getCache(dspID).saveDspLastShowTime(getContext()); // 展示成功，保存时间
        if (mDSPSplashOptions.isSkipButtonShow()) {
            mBtnSkip.setVisibility(View.VISIBLE);
        }

        // Fresh params discard any margin set in initView before the per-type margin is applied.
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Type 2 crops to fill with no margin; type 1 fits inside and leaves room for the logo
        // strip when it is visible; any other type keeps zero margin and the current scale type.
        if (dspEntity.getData().getAd().getCType() == 2) {
            mIvSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgLp.bottomMargin = 0;
        } else if (dspEntity.getData().getAd().getCType() == 1) {
            mIvSplash.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (mLogoLayout.getVisibility() == View.VISIBLE) {
                imgLp.bottomMargin = bottomMargin;
            } else {
                imgLp.bottomMargin = 0;
            }
        }
        mIvSplash.setLayoutParams(imgLp);

        String color = dspEntity.getData().getAd().getColor();
        // An unparseable color is caught and the layout background stays unchanged.
        try {
            mSplashLayout.setBackgroundDrawable(new ColorDrawable(TemplatesUtils.parseColor(color)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Two 800 ms animations on the ImageView alpha property, one from 0xff to 0x00 and one
        // from 0x00 to 0xff, started around the image swap.
        ObjectAnimator alpha = ObjectAnimator.ofInt(mIvSplash, "alpha", new int[]{0xff, 0x00}).setDuration(800L);
        alpha.start();

        // A result whose bitmap or drawable is null leaves the default image in place.
        if (result instanceof ResourceCompatUtils.BitmapResult) {

            ResourceCompatUtils.BitmapResult bmpResult = (ResourceCompatUtils.BitmapResult) result;
            if (bmpResult.bitmap != null) {
                mIvSplash.setImageBitmap(bmpResult.bitmap);
            }

        } else if (result instanceof ResourceCompatUtils.GifResult) {

            ResourceCompatUtils.GifResult gifResult = (ResourceCompatUtils.GifResult) result;
            if (gifResult.drawable != null) {
                mIvSplash.setImageDrawable(gifResult.drawable);
            }
        }

        alpha = ObjectAnimator.ofInt(mIvSplash, "alpha", new int[]{0x00, 0xff}).setDuration(800L);
        alpha.start();

        // Ad time is in seconds: a value of 5 starts a 5000 ms timer and labels the button with
        // the prefix plus " 5".
        int showTime = dspEntity.getData().getAd().getTime();
        startTimer(showTime * 1000, mDSPSplashOptions.getTimerIntervalCount());
        mBtnSkip.setText(mSkipText + " " + showTime);
        //添加广告视图
        addAdView(dspEntity);
        //添加详情按钮
        mBtn2Detail.setVisibility(View.VISIBLE);

        // mCurrentData is set only here, so click handling, skip reports and release act only
        // after an ad was shown.
        mCurrentData = dspEntity;
        onShowEvent(dspEntity.getData(), isCache, imgSource);
    }

    private void loadSplashImage(final DSPEntity resultData, final String dspID, final boolean isCache) {

        DSPLog.i("loadSplashImage, id=" + dspID + " cache=" + isCache);
        // A null entity, from cache parsing or the callback, ends the splash as a failure.
        if (null == resultData) {
            notifyLoadFail();
            return;
        }

        // Success is reported once the ad data exists, before the image is downloaded or shown.
        mDSPSplashOptions.getSplashViewListener().onLoadSuccess();

        final Context context = getContext();
        boolean isSplashCacheExisted = DSPSplashUtils.isSplashCacheExisted(context, resultData);

        DSPLog.i("loadSplashImage, isSplashCacheExisted=" + isSplashCacheExisted + " wait=" + mDSPSplashOptions.isWaitForImageDownload());
        DSPSplashUtils.DownloadImageListener imgListener = null;

        // A display listener exists only if the image is already cached or the options ask to wait
        // for the download; otherwise the splash ends now and the download below still runs, with
        // a null listener, so nothing is displayed.
        if (isSplashCacheExisted || null == mDSPSplashOptions || mDSPSplashOptions.isWaitForImageDownload()) {
            imgListener = new DSPSplashUtils.DownloadImageListener<String>(resultData.getData().getAd().getReqID()) {
                @Override
                void onFinish(boolean success, long costTime, int errCode, String reqID) {
                    // A non-negative errCode labels the image source "ins", a negative one
                    // "preload"; the label goes into the show event.
                    String source = errCode >= 0 ? "ins" : "preload";
                    String url = DSPSplashUtils.getUrlFromDSPEntity(resultData);
                    // Decodes the image at the ad url and passes the bitmap or GIF result to
                    // showSplashImage.
                    ResourceCompatUtils.handleResource(context, url, new ResourceCompatUtils.ResourceResultCallback() {
                        @Override
                        public void onResultBitmap(int resultCode, ResourceCompatUtils.BitmapResult bitmapResult) {
                            showSplashImage(resultData, dspID, isCache, source, bitmapResult);
                        }

                        @Override
                        public void onResultGif(int resultCode, ResourceCompatUtils.GifResult gifResult) {
                            showSplashImage(resultData, dspID, isCache, source, gifResult);
                        }
                    });
                }
            };
        } else {
            cancelTimer();
            dismissSplash();
        }

        List<String> urlList = new ArrayList<>();
        // Only the first image of the ad is downloaded.
        urlList.add(resultData.getData().getAd().getImgList().get(0).getUrl());
        // Wraps the display listener as the payload of a second listener so the download can be
        // logged before display is triggered.
        DSPSplashUtils.downloadImages(urlList, context, new DSPSplashUtils.DownloadImageListener<DSPSplashUtils.DownloadImageListener>(imgListener) {
            @Override
            void onFinish(boolean success, long costTime, int errCode, DSPSplashUtils.DownloadImageListener imgListener) {
                // The image event is logged only for a non-negative errCode and a complete entity;
                // a logging exception is swallowed so the forward below still runs.
                if (errCode >= 0 && resultData != null && resultData.getData() != null && resultData.getData().getAd() != null) {
                    try {
                        DSPJournalInfo.Builder jbuilder = new DSPJournalInfo.Builder(context, resultData.getData().getAd().getSid(), resultData.getData().getAd().getReqID(), resultData.getData().getAd().isIsDefault(), resultData.getData().getAd().getAType());
                        jbuilder.putExtJsonData("url", resultData.getData().getAd().getImgList().get(0).getUrl())
                                .putExtJsonData("time", errCode)
                                .putExtJsonData("success", success);
                        // The url, errCode as "time" and the success flag go into the extras.
                        DSPJournalCapture.instance().onInsImgEvent(context, jbuilder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Forwards the download result to the display listener when one was created.
                if (imgListener != null) {
                    imgListener.onFinish(success, costTime, errCode);
                }
            }
        });
    }

    /**
     * Synchronized with the flag set before the callback, so repeated calls from the timer, skip
     * and failure paths, or from inside onDismiss, do not fire it again.
     */
    public synchronized void dismissSplash() {

        DSPLog.i("dismissSplash...");

        if (mDSPSplashOptions.getSplashViewListener() != null && !hasCallbackDismiss) {
            hasCallbackDismiss = true;
            mDSPSplashOptions.getSplashViewListener().onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Skip stops the countdown, dismisses, then logs a skip event, which needs an ad to have
        // been shown.
        if (v.getId() == R.id.btn_splash_skip) {
            cancelTimer();
            dismissSplash();
            onSkipEvent();
        } else if (v.getId() == R.id.tv_splash_jump_to_detail) {
            // When dealWithClickingEvent is false this view runs the ad's template action itself;
            // a successful action on an ad whose click value is not 2 is logged.
            if (!mDSPSplashOptions.dealWithClickingEvent && mCurrentData != null) {
                boolean success = DSPUtils.doDSPTemplateAction(getContext(), mCurrentData, mDSPSplashOptions, this);
                if (mCurrentData.getData().getAd().getClick() != 2 && success) {
                    LogUtils.i(TAG, "splash clicked");
                }
            }
            // The listener is told about the click regardless of who handled the action.
            if (mDSPSplashOptions.getSplashViewListener() != null && mCurrentData != null) {
                mDSPSplashOptions.getSplashViewListener().onClick(mCurrentData.getData());
            }
            // The click journal is skipped for ads whose click value is 2.
            onUploadOnClickEvent();
        }
    }

    /**
     * Builds the fields shared by show, click and skip events; the first ad info entry and the
     * first image's resource id are added only when present.
     */
    private DSPJournalInfo.Builder createCommonJournalBuilder(DSPEntity.DataBean data) {
        DSPJournalInfo.Builder jbuilder = new DSPJournalInfo.Builder(getContext(), data.getAd().getSid(), data.getAd().getReqID(), data.getAd().isIsDefault(), data.getAd().getAType());
        if (data.getAd().getAdInfoList().size() > 0 && data.getAd().getAdInfoList().get(0) != null) {
            jbuilder.setCAID(data.getAd().getAdInfoList().get(0).getActivityId()).setCost(data.getAd().getAdInfoList().get(0).getCost()).setSTID(data.getAd().getAdInfoList().get(0).getStrategyId()).setCID(data.getAd().getAdInfoList().get(0).getCreativeId()).setStrategyType(data.getAd().getAdInfoList().get(0).getStrategyType());
        }
        if (data.getAd().getImgList() != null && data.getAd().getImgList().size() > 0 && data.getAd().getImgList().get(0) != null) {
            jbuilder.setResourceId(data.getAd().getImgList().get(0).getResourceID());
        }
        return jbuilder;
    }


    private void onShowEvent(DSPEntity.DataBean dspEntityData, boolean isCache, String imgSource) {
        // 上报开屏图展示
        DSPJournalInfo.Builder jbuilder = createCommonJournalBuilder(dspEntityData);
        // Extras record whether the ad came from cache, the from value and the image source label.
        jbuilder.setSize(new DSPSize(mScreenSize.getWidth(), mScreenSize.getHeight()));
        ExtJsonData jsonData = new ExtJsonData();
        jsonData.put("cache", isCache);
        jsonData.put("from", mFrom);
        jsonData.put("img_source", imgSource);
        jbuilder.setExtJsonData(jsonData);
        DSPJournalCapture.instance().onShowEvent(getContext(), jbuilder.build());
    }

    private void onUploadOnClickEvent() {
        if (mCurrentData == null || mCurrentData.getData() == null) {
            return;
        }

        // Click value 2 is excluded from click reporting, matching the check in onClick.
        if (mCurrentData.getData().getAd().getClick() == 2) {
            return;
        }

        DSPEntity.DataBean dspEntityData = mCurrentData.getData();
        DSPJournalInfo.Builder jbuilder = createCommonJournalBuilder(dspEntityData);
        DSPJournalCapture.instance().onClickEvent(getContext(), jbuilder.build());
    }

    private void onSkipEvent() {
        if (mCurrentData == null || mCurrentData.getData() == null) {
            return;
        }

        DSPEntity.DataBean dspEntityData = mCurrentData.getData();
        DSPJournalInfo.Builder jbuilder = createCommonJournalBuilder(dspEntityData);
        DSPJournalCapture.instance().onSkipEvent(getContext(), jbuilder.build());
    }

    public RelativeLayout getLogoLayout() {
        return mLogoLayout;
    }

    public void setLogoLayout(RelativeLayout logoLayout) {
        this.mLogoLayout = logoLayout;
    }

    public void setDSPSplashOptions(DSPSplashOptions options) {
        // A null argument falls back to a default options object.
        mDSPSplashOptions = options == null ? new DSPSplashOptions() : options;
    }

    /**
     * mRemainingTime is set before start so showSplashImage can see time left even before the
     * first tick.
     */
    private void startTimer(long remainingTime, long interval) {
        mRemainingTime = remainingTime;
        mCountDownTimer = new CountDownTimer(remainingTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRemainingTime = millisUntilFinished;
                // The label shows whole seconds: 4300 ms remaining displays 4.
                mBtnSkip.setText(mSkipText + " " + (int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // A paused timer reaching its end does not dismiss; restartTimer resumes it.
                if (isTimerPaused) {
                    return;
                }
                DSPLog.i("time onFinish...");
                // Zeroing the remaining time makes showSplashImage reject any image decoded after
                // this point.
                mRemainingTime = 0;
                dismissSplash();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Resumes from the time recorded at the last tick, using the options' interval.
     */
    public void restartTimer() {
        isTimerPaused = false;
        startTimer(mRemainingTime, mDSPSplashOptions.getTimerIntervalCount());
    }

    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

    }

    public void pauseTimer() {
        // The flag is set before cancelling so a finish racing with the pause does not dismiss.
        isTimerPaused = true;
        cancelTimer();
    }

    /**
     * Evicts the shown ad image from the image loader's memory cache; any exception along the way,
     * such as an empty image list, is caught and printed.
     */
    public void release() {
        try {
            if (null != mCurrentData) {
                String url = mCurrentData.getData().getAd().getImgList().get(0).getUrl();
                RestVolleyImageLoader imgLoader = RestVolleyImageLoader.instance(getContext());
                imgLoader.removeMemoryCache(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplied through DSPSplashOptions; onLoadSuccess fires when ad data is available, before the
     * image is downloaded, and onDismiss fires at most once per view.
     */
    public interface SplashViewListener {

        /**
         * 点击详情按钮的回调
         *
         * @param dspData 广告数据
         */
        void onClick(DSPEntity.DataBean dspData);

        /**
         * 点击跳过 和 广告启动完毕 倒计时结束 的时候回调
         */
        void onDismiss();

        /**
         * 广告加载失败时的回调
         */
        void onLoadFail();

        /**
         * 广告加载成功的回调
         */
        void onLoadSuccess();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DSPLog.i("DSPSplashView: onAttachedToWindow");
        // Counts this view as active for getCurrentActiveSplashCount.
        sCurrentActiveSplashViewCount++;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DSPLog.i("DSPSplashView: onDetachedFromWindow");
        // Balances the increment made on attach.
        sCurrentActiveSplashViewCount--;
    }

    /**
     * Returns how many splash views are attached to a window at this moment, across all instances.
     */
    public static int getCurrentActiveSplashCount() {
        return sCurrentActiveSplashViewCount;
    }
}
