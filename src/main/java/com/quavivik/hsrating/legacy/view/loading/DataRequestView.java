/*
 * Shows a status overlay (loading animation, no-data message, or error with a retry button) on top
 * of the content child of a FrameLayout. The constructor inflates the overlay without a parent,
 * loads default icons, lets XML attributes replace them and sets the idle state. onLayout then
 * attaches the overlay as a child. updateRequestStatus swaps icon, text and visibility for each
 * status, and remembers whether it ran before layout so that the first call after layout requests
 * a new layout of the overlay. Clicks on the overlay or its retry button reach the registered
 * listener only while the status is error.
 */
package com.quavivik.hsrating.legacy.view.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.hsrating.legacy.R;

/**
 * 进行网络请求操作时,数据加载可能出现的几种情况
 */
public class DataRequestView extends FrameLayout
{
    /**
     * LOG_TAG标签.
     */
    private static final String TAG = "DataRequestView";

    /**
     * 空数据加载提示View
     */
    private View mEmptyView;

    private ImageView mEmptyIcon;

    private TextView mEmptyTips;

    private Button mEmptyRetryButton;

    private Drawable mNoDataTipsDrawable;

    private AnimationDrawable mAniTipsDrawable;

    private Drawable mErrorTipsDrawable;

    private Drawable mNetworkErrorTipsDrawable;

    private String mNoDataTipsText;

    /**
     * 加载出错时点击回调的监听器
     */
    private OnLoadingViewClickListener mOnEmptyViewClickListener;

    /**
     * 该View已经完成布局
     */
    private boolean mIsViewCreated = false;

    /**
     * 状态是否在布局完成前被更新
     */
    private boolean mIsEmptyViewUpdateBeforeLayout = false;

    /**
     * 当前网络请求状态
     */
    private LoadingStatus mRequestStatus = LoadingStatus.STATUS_IDLE;

    public DataRequestView(Context context)
    {
        this(context, null);
    }

    public DataRequestView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DataRequestView(final Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Inflated with no parent, so the overlay is not yet a child of this view; onLayout adds
        // it.
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.data_request_empty_layout, null, false);

        mEmptyIcon = (ImageView) mEmptyView.findViewById(R.id.empty_icon);
        mEmptyTips = (TextView) mEmptyView.findViewById(R.id.empty_tips);
        mEmptyRetryButton = (Button) mEmptyView.findViewById(R.id.empty_retry_bt);
        // The overlay and its retry button start hidden; only a loading, no-data or error status
        // shows them.
        mEmptyView.setVisibility(View.GONE);
        mEmptyRetryButton.setVisibility(View.GONE);
        mNoDataTipsDrawable = context.getResources().getDrawable(R.drawable.uikit_loading_no_data);
        mAniTipsDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.loading_color_android);
        mErrorTipsDrawable = context.getResources().getDrawable(R.drawable.uikit_loading_error);
        mNetworkErrorTipsDrawable = context.getResources().getDrawable(R.drawable.uikit_loading_network_error);

        // A defStyleRes of 0 gives no fallback style, so only values from the XML tag or the
        // defStyle attribute are seen.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DataRequestView, defStyle, 0);

        if (a == null)
        {
            return;
        }

        // Only attributes that actually carry a value are visited, so any attribute left out keeps
        // the default drawable loaded above.
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++)
        {
            int attr = a.getIndex(i);

            if (R.styleable.DataRequestView_noDataTipsDrawable == attr)
            {
                // The default id passed to getResourceId is used only when the attribute holds no
                // resource reference.
                mNoDataTipsDrawable = context.getResources().getDrawable(
                        a.getResourceId(attr, R.drawable.uikit_loading_no_data));
            }
            else if (R.styleable.DataRequestView_noDataTipsText == attr)
            {
                // This text is shown in the no-data state when updateRequestStatus receives no
                // tips.
                setNoDataTipsText(a.getString(attr));
            }
            else if (R.styleable.DataRequestView_aniTipsDrawable == attr)
            {
                mAniTipsDrawable = (AnimationDrawable) context.getResources().getDrawable(
                        a.getResourceId(attr, R.drawable.loading_color_android));
            }
            else if (R.styleable.DataRequestView_errorTipsDrawable == attr)
            {
                mErrorTipsDrawable = context.getResources().getDrawable(
                        a.getResourceId(attr, R.drawable.uikit_loading_error));
            }
        }

        a.recycle();

        // Idle falls to the default branch, which stops the animation and hides the overlay.
        // Because layout has not happened yet, this also sets mIsEmptyViewUpdateBeforeLayout.
        updateRequestStatus(LoadingStatus.STATUS_IDLE);

        OnClickListener listener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicks in the loading, no-data or idle states are ignored, so the listener
                // always receives STATUS_ERROR.
                if (mRequestStatus == LoadingStatus.STATUS_ERROR)
                {
                    if (mOnEmptyViewClickListener != null)
                    {
                        mOnEmptyViewClickListener.onLoadingViewClicked(mRequestStatus);
                    }
                }
            }
        };

        // The whole overlay and its retry button share one listener, so a tap on either triggers
        // the retry callback.
        mEmptyView.setOnClickListener(listener);
        mEmptyRetryButton.setOnClickListener(listener);
    }

    /**
     * 设置加载出错时点击事件的监听器
     * 
     * @param listener
     */
    public void setOnLoadingViewClickListener(OnLoadingViewClickListener listener)
    {
        mOnEmptyViewClickListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        int childCount = getChildCount();
        // With one content child, the overlay becomes the second child. Later layout passes then
        // count two children and add nothing, and a third child throws.
        if (childCount > 2)
        {
            throw new RuntimeException("has more than 2 Children");
        }
        else if (childCount <= 1)
        {
            addView(mEmptyView);
        }
        // Read by updateRequestStatus to decide whether the overlay must be laid out again.
        mIsViewCreated = true;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // After detaching, status updates are again treated as happening before layout.
        mIsViewCreated = false;
    }

    public void updateRequestStatus(LoadingStatus status)
    {
        // Null tips make each state fall back to its default string resource.
        updateRequestStatus(status, null);
    }

    /**
     * 更新数据请求状态
     */
    public void updateRequestStatus(LoadingStatus status, CharSequence tips)
    {
        // 只输出提示性语句前300个字符
        if (null != tips && tips.length() > 300)
        {
            // For example, a 500-character message keeps only its first 300 characters, both in
            // the log and in the text shown.
            tips = tips.subSequence(0, 300);
        }

        LogUtils.d(TAG, "updateRequestStatus = " + status + " tips = " + tips);
        mRequestStatus = status;
        // Hidden for every status first, so that only the error branch shows the button.
        mEmptyRetryButton.setVisibility(View.GONE);
        switch (status)
        {
        // 数据加载中
            case STATUS_LOADING:
            {
                mEmptyView.setVisibility(View.VISIBLE);
                // Null or empty tips show the default loading string.
                mEmptyTips.setText(TextUtils.isEmpty(tips) ? getContext().getString(R.string.tips_request_loading_data)
                        : tips);
                // The animation is set on the icon before it is started so that the running frames
                // are the ones shown.
                mEmptyIcon.setImageDrawable(mAniTipsDrawable);
                mAniTipsDrawable.start();
                break;
            }
            // 数据无数据
            case STATUS_NO_DATA:
            {
                mEmptyView.setVisibility(View.VISIBLE);
                mAniTipsDrawable.stop();
                mEmptyIcon.setImageDrawable(mNoDataTipsDrawable);

                String userSetText;
                // 优先使用直接传进来得TipsText
                if (TextUtils.isEmpty(tips))
                {
                    // 其次使用setNoDataTipsText方法设置
                    userSetText = mNoDataTipsText;
                }
                else
                {
                    userSetText = tips.toString();
                }

                // The text is chosen in order: the tips passed in, then mNoDataTipsText, then the
                // no-data string resource.
                mEmptyTips.setText(
                        TextUtils.isEmpty(userSetText) ? getContext().getString(R.string.tips_request_no_data) : userSetText);
                break;
            }
            // 网络加载错误
            case STATUS_ERROR:
            {
                mEmptyView.setVisibility(View.VISIBLE);
                if (mAniTipsDrawable.isRunning())
                {
                    mAniTipsDrawable.stop();
                }
                // Network availability is checked at the moment of each call, not when the view is
                // created.
                boolean isNetWorkError = !NetworkUtils.isNetWorkAvailable(getContext());
                Drawable iconDrawable;
                // The specific error icon and the caller's text appear only when the network is up
                // and tips are non-empty. For example, online with tips "timeout" gives the error
                // icon and "timeout"; online with null tips, or any call while offline, gives the
                // network icon and the generic error string.
                if (isNetWorkError || TextUtils.isEmpty(tips))
                {
                    iconDrawable = mNetworkErrorTipsDrawable;
                }
                else
                {
                    iconDrawable = mErrorTipsDrawable;
                }
                mEmptyIcon.setImageDrawable(iconDrawable);
                mEmptyRetryButton.setVisibility(View.VISIBLE);
                mEmptyTips.setText(
                        (isNetWorkError || TextUtils.isEmpty(tips)) ? getContext().getString(R.string.tips_request_error) : tips);
                break;
            }
            // default情况，隐藏空数据容器
            default:
            {
                // Idle, and any status without its own case, stops the animation and hides the
                // overlay, leaving the content child visible.
                mAniTipsDrawable.stop();
                mEmptyView.setVisibility(View.GONE);
                break;
            }
        }

        // Suppose a status is set in the constructor: the flag becomes true. The first call after
        // onLayout then sees both flags true, calls requestLayout and clears the flag.
        if (mIsEmptyViewUpdateBeforeLayout && mIsViewCreated)
        {
            mEmptyView.requestLayout();
            mIsEmptyViewUpdateBeforeLayout = false;
        }
        // The flag stays true for as long as updates arrive before layout or after detaching.
        mIsEmptyViewUpdateBeforeLayout = !mIsViewCreated;
    }

    /**
     * 设置数据请求Empty状态的View的背景颜色
     * 
     * @param color
     */
    public void setRequestBackgroundColor(int color)
    {
        // Only the overlay gets this background; the content child is unchanged.
        mEmptyView.setBackgroundColor(color);
    }

    /**
     * 设置数据请求Empty状态的View的背景drawable
     */
    public void setRequestBackgroundResource(int resid)
    {
        mEmptyView.setBackgroundResource(resid);
    }

    /**
     * 设置空数据提示文本
     */
    public void setNoDataTipsText(String noDataTipsText)
    {
        mNoDataTipsText = noDataTipsText;
    }

    /**
     * 设置空数据提示图标
     */
    public void setNoDataTipsDrawable(Drawable noDataTipsDrawable)
    {
        // The setters only store the new value; it is shown the next time updateRequestStatus sets
        // the icon or text.
        this.mNoDataTipsDrawable = noDataTipsDrawable;
    }

    /**
     * 设置网络加载失败图标
     */
    public void setErrorTipsDrawable(Drawable errorTipsDrawable)
    {
        this.mErrorTipsDrawable = errorTipsDrawable;
    }

    /**
     * 设置加载中提示图标
     */
    public void setAniTipsDrawable(AnimationDrawable aniTipsDrawable)
    {
        this.mAniTipsDrawable = aniTipsDrawable;
    }
}
