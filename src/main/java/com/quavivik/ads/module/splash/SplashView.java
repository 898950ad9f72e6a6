/*
 * A splash-screen ad view that inflates its layout and applies colour and image defaults from XML
 * attributes. On init it shows the first cached ad item for an ads id and starts a countdown. The
 * image loads asynchronously through Picasso into a Target that sets scale, margin and fill
 * colour, enables tapping and reveals the skip button. The listener in the current SplashOptions
 * is told to dismiss when the countdown ends or skip is pressed, and an ad tap reaches it at most
 * once. Call setSplashOptions before init, because init reads the timer values and starts the
 * timer straight away.
 */
package com.quavivik.ads.module.splash;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ads.HJAdsManager;
import com.quavivik.ads.R;
import com.quavivik.ads.api.HJAdsApi;
import com.quavivik.ads.api.entity.BaseAdsEntity;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.api.BaseAPICallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class SplashView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout mSplashLayout;
    private ImageView mIvSplash;
    private Button mBtnSkip;
    private TextView mTvTimer;
    private RelativeLayout mLogoLayout;
    private ImageView mIvLogo;

    /**
     * splash点击事件是否已经被消耗了
     */
    public boolean isClickAdImage = false;

    private HJAdsEntity mHJAdsEntity;
    /**
     * Held in a field so the Target stays reachable during the load, since Picasso keeps only a
     * weak reference to targets.
     */
    private Target mTarget;

    //不同图片填充的模式，目前只支持拉伸填充和适应填充两种
    private static final int TYPE_FITXY = 0;

    /**
     * Set only when the first cached item is effective; otherwise it stays null, and the click and
     * skip handlers check it before reporting.
     */
    private HJAdsItem mHJAdsItem;
    //默认splash显示view的图片id
    private int mDefaultSplashViewResId = -1;
    //默认splash显示的背景颜色
    private int mDefaultSplashColor = 0;

    //默认跳过按钮文字颜色
    private int mDefaultBtnSkipTextColor = -1;
    //默认倒计时文字颜色
    private int mDefaultTvTimerTextColor = -1;
    //默认跳过按钮背景颜色
    private int mDefaultBtnSkipBgColor = -1;
    //默认倒计时背景颜色
    private int mDefaultTvTimerBgColor = -1;

    private CountDownTimer mCountDownTimer;

    private String mAdsID;
    /**
     * Starts with a default instance so listener checks and timer values work even if
     * setSplashOptions is never called.
     */
    private SplashOptions mSplashOptions = new SplashOptions();

    //暂停时定时器 剩余时间
    private long remainingTime = 0;
    //定时器是否暂停
    private boolean isTimerPaused;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Attributes are read before initView because initView applies them. One text-colour
            // attribute and one solid-colour attribute each feed both the skip button and the
            // timer text.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.SplashAttrs);
            mDefaultSplashViewResId = typedArray.getResourceId(
                    R.styleable.SplashAttrs_splashDefault, -1);
            mDefaultSplashColor =
                    typedArray.getColor(R.styleable.SplashAttrs_splashDefaultBgColor, 0);
            mDefaultTvTimerTextColor =
                    typedArray.getColor(R.styleable.SplashAttrs_splashDefaultBtnTextColor, -1);
            mDefaultTvTimerBgColor =
                    typedArray.getColor(R.styleable.SplashAttrs_splashDefaultBtnSolidColor, -1);
            mDefaultBtnSkipBgColor =
                    typedArray.getColor(R.styleable.SplashAttrs_splashDefaultBtnSolidColor,
                            -1);
            mDefaultBtnSkipTextColor =
                    typedArray.getColor(R.styleable.SplashAttrs_splashDefaultBtnTextColor,
                            -1);
            typedArray.recycle();
        }
        initView();
    }

    @Deprecated
    public void init(Activity activity, String adsID) {
        // The activity argument is ignored.
        init(adsID);
    }

    public void init(String adsID) {
        mAdsID = adsID;
        initAdsView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.splash_view, null);
        addView(root);

        mSplashLayout = (RelativeLayout) root.findViewById(R.id.splash_layout);
        mLogoLayout = (RelativeLayout) root.findViewById(R.id.splash_logo_layout);
        mIvSplash = (ImageView) root.findViewById(R.id.splash_imageview);
        mIvLogo = (ImageView) root.findViewById(R.id.splash_logo);
        mTvTimer = (TextView) root.findViewById(R.id.splash_timerview);
        mBtnSkip = (Button) root.findViewById(R.id.splash_jump);
        mBtnSkip.setOnClickListener(this);
        // Hidden until an ad image has loaded successfully.
        mBtnSkip.setVisibility(INVISIBLE);

        //初始化配置
        if (mDefaultBtnSkipTextColor != -1) {
            mBtnSkip.setTextColor(mDefaultBtnSkipTextColor);
        }
        if (mDefaultBtnSkipBgColor != -1) {
            mBtnSkip.setBackgroundColor(mDefaultBtnSkipBgColor);
        }

        if (mDefaultTvTimerTextColor != -1) {
            mTvTimer.setTextColor(mDefaultTvTimerTextColor);
        }
        if (mDefaultTvTimerBgColor != -1) {
            mTvTimer.setBackgroundColor(mDefaultTvTimerBgColor);
        }

        if (mDefaultSplashViewResId != -1) {
            mIvSplash.setImageResource(mDefaultSplashViewResId);
            // The default image is centred without stretching; a loaded ad may change the scale
            // type later.
            mIvSplash.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        mIvSplash.setBackgroundColor(mDefaultSplashColor);
    }

    private void initAdsView() {
        // Only the locally cached entity for this ads id decides what is shown here.
        mHJAdsEntity = HJAdsManager.getInstance().getLocalAdsData(mAdsID);
        //数据初始化 先显示本地数据
        mBtnSkip.setVisibility(GONE);
        if (mHJAdsEntity != null) {
            List<HJAdsItem> mHJAdsItems = mHJAdsEntity.getHJAdsItems();
            if (mHJAdsItems != null && mHJAdsItems.size() > 0) {
                // Only the first item is considered. If it is not effective, nothing is loaded,
                // but the timer below still runs.
                if (HJAdsManager.getInstance().isAdsEffective(mHJAdsItems.get(0))) {
                    mHJAdsItem = mHJAdsItems.get(0);
                    if (mHJAdsItem.getSplashTime() != 0) {
                        // Converts seconds to milliseconds, e.g. 5 becomes 5000. A value of 0
                        // keeps the options value (3000 by default). This writes into the current
                        // options object, so a caller-supplied SplashOptions is changed.
                        mSplashOptions.timerCount = mHJAdsItem.getSplashTime() * 1000;
                    }

                    mTarget = new Target() {
                        @Override public void onBitmapLoaded(Bitmap bitmap,
                                                             Picasso.LoadedFrom from) {
                            // 根据不同SplashType选择不同的ScaleType填充
                            RelativeLayout.LayoutParams layoutParams =
                                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                            LayoutParams.MATCH_PARENT);
                            // Splash type 0 stretches the image to fill; any other value centres
                            // it without cropping.
                            if (mHJAdsItem.getSplashType() == TYPE_FITXY) {
                                mIvSplash.setScaleType(ImageView.ScaleType.FIT_XY);
                                layoutParams.bottomMargin = 0;
                            } else {
                                mIvSplash.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                if (mLogoLayout.getVisibility() == VISIBLE) {
                                    // When the logo bar is visible, the bottom margin equals the
                                    // logo bar height so the image ends above the bar instead of
                                    // under it.
                                    layoutParams.bottomMargin = (int) getResources().getDimension(
                                            R.dimen.bottom_logo_layout_heigth);
                                } else {
                                    layoutParams.bottomMargin = 0;
                                }
                            }
                            mIvSplash.setLayoutParams(layoutParams);
                            // An unparsable fill colour is only logged and the layout background
                            // stays unchanged.
                            if (!TextUtils.isEmpty(mHJAdsItem.getFillColor())) {
                                try {
                                    mSplashLayout.setBackgroundColor(
                                            Color.parseColor(mHJAdsItem.getFillColor()));
                                } catch (IllegalArgumentException e) {
                                    LogUtils.d("SplashView", "bad fill color");
                                }
                            }
                            // The tap listener is attached only after a successful load, so taps
                            // before loading or after a failure do nothing.
                            mSplashLayout.setOnClickListener(SplashView.this);
                            mIvSplash.setImageBitmap(bitmap);
                            mBtnSkip.setVisibility(VISIBLE);
                        }

                        @Override public void onBitmapFailed(Drawable drawable) {
                            // On failure the skip button is hidden, but the countdown still
                            // dismisses the view.
                            mBtnSkip.setVisibility(GONE);
                        }

                        @Override public void onPrepareLoad(Drawable drawable) {
                        }
                    };
                    // Without a default resource, nothing shows while loading or on error. With
                    // one, it shows in both cases, and onBitmapFailed still runs.
                    if (mDefaultSplashViewResId == -1) {
                        Picasso.with(getContext())
                                .load(mHJAdsItem.getImageUrl())
                                .into(mTarget);
                    } else {
                        Picasso.with(getContext())
                                .load(mHJAdsItem.getImageUrl())
                                .placeholder(mDefaultSplashViewResId)
                                .error(mDefaultSplashViewResId)
                                .into(mTarget);
                    }
                    // The show event fires when the load is requested, before the image has
                    // arrived.
                    SplashBI.biOnSplashShow(getContext(), mHJAdsEntity, mHJAdsItem);
                }
            }
        }

        //拉取最新数据
        HJAdsApi.getAdsData(mAdsID, new BaseAPICallback<BaseAdsEntity>() {
            @Override
            public void onRequestSuccess(final BaseAdsEntity response, int requestType) {
                //数据拉去成功
            }

            @Override
            public void onRequestFail(BaseAdsEntity response, int requestType) {
                //数据拉取失败
            }
        });

        // Starts whether or not an ad was found, so the view always reaches onDismiss after
        // timerCount unless skipped or paused.
        startTimer(mSplashOptions.timerCount, mSplashOptions.timerIntervalCount);
    }

    @Override public void onClick(View v) {
        // Skip notifies the listener and then cancels the timer, so onFinish does not dismiss a
        // second time.
        if (v.getId() == R.id.splash_jump) {
            if (mSplashOptions.mSplashViewListener != null) {
                mSplashOptions.mSplashViewListener.onDismiss();
            }
            if (mHJAdsEntity != null && mHJAdsItem != null) {
                SplashBI.biOnSplashJumpClick(getContext(), mHJAdsEntity, mHJAdsItem);
            }
            cancelTimer();
        } else if (v.getId() == R.id.splash_layout) {
            if (!isClickAdImage) {
                //点击事件只会被出发一次
                isClickAdImage = true;
                if (mHJAdsEntity != null && mHJAdsItem != null) {
                    SplashBI.biOnSplashClick(getContext(), mHJAdsEntity, mHJAdsItem);
                }
                // Reached only through the listener set in onBitmapLoaded, so mHJAdsItem is set
                // here. When dealWithClickingEvent is true, the manager's action is skipped.
                if (!mSplashOptions.dealWithClickingEvent) {
                    HJAdsManager.getInstance().doAction(getContext(), mHJAdsItem, null);
                }

                if (mSplashOptions.mSplashViewListener != null) {
                    mSplashOptions.mSplashViewListener.onClick(mHJAdsItem);
                }
            }
        }
    }

    /**
     * A null argument falls back to fresh defaults. The listener is read from whichever options
     * object is current when an event occurs.
     */
    public void setSplashOptions(SplashOptions splashOptions) {
        mSplashOptions = splashOptions;
        if (mSplashOptions == null) {
            mSplashOptions = new SplashOptions();
        }
    }

    public Button getBtnSkip() {
        return mBtnSkip;
    }

    public ImageView getIvLogo() {
        return mIvLogo;
    }

    public RelativeLayout getLogoLayout() {
        return mLogoLayout;
    }

    public RelativeLayout getSplashLayout() {
        return mSplashLayout;
    }

    public ImageView getIvSplash() {
        return mIvSplash;
    }

    private void startTimer(long timerCount, long timerIntervalCount) {
        // With the defaults of 3000 and 1000, ticks report about 3000, 2000 and 1000 ms remaining,
        // and then onFinish runs.
        mCountDownTimer = new CountDownTimer(timerCount, timerIntervalCount) {
            @Override public void onTick(long millisUntilFinished) {
                LogUtils.d("onTick", millisUntilFinished + "");
                remainingTime = millisUntilFinished;
            }

            @Override public void onFinish() {
                // Skips the dismiss call while the timer is paused.
                if (isTimerPaused) {//暂停定时器 不做处理
                    return;
                }
                if (mSplashOptions.mSplashViewListener != null) {
                    mSplashOptions.mSplashViewListener.onDismiss();
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Resumes from the last tick. For example, a pause after the 2000 ms tick starts a new 2000 ms
     * timer, so time since that tick is counted again. If no tick happened, remainingTime is 0 and
     * CountDownTimer finishes at once, dismissing the view.
     */
    public void restartTimer() {
        isTimerPaused = false;
        startTimer(remainingTime, mSplashOptions.timerIntervalCount);
    }

    /**
     * Does nothing before init has created a timer. The cancelled timer object stays in the field.
     */
    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Sets the flag before cancelling so an onFinish already on its way does not dismiss.
     */
    public void pauseTimer() {
        isTimerPaused = true;
        cancelTimer();
    }

    public boolean isTimerPaused() {
        return isTimerPaused;
    }

    /**
     * onClick receives the tapped item. onDismiss comes from either the timer ending or the skip
     * button.
     */
    public interface SplashViewListener {
        /**
         * 点击视图
         */
        void onClick(HJAdsItem adsItem);

        /**
         * 完成结束
         */
        void onDismiss();
    }
}
