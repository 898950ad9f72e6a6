/*
 * Shows an icon, tip text and retry button that report a loading status, and shows or hides this
 * whole LinearLayout to match. The constructor inflates its children into itself, loads default
 * icons and applies the DataRequestView attributes, with LoadingViewTheme as the fallback style.
 * It then sets the idle state, which hides the view. It routes clicks on the view or its retry
 * button to the listener, but only in the error state. updateStatus chooses icon and text for each
 * status as DataRequestView.updateRequestStatus does, but with no length cap, logging or layout
 * bookkeeping.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.common.util.NetworkUtils;
import com.quavivik.hsrating.legacy.R;

/**
 * 加载或网络请求相关View.
 */
public class LoadingView extends LinearLayout
{
    /**
     * 提示图标.
     */
    private ImageView mEmptyIcon;

    private TextView mEmptyTips;

    private Button mEmptyRetryButton;

    private Drawable mNoDataTipsDrawable;

    private AnimationDrawable mAniTipsDrawable;

    private Drawable mErrorTipsDrawable;

    private Drawable mNetworkErrorTipsDrawable;

    private String mNoDataTipsText;

    /**
     * 加载出错时点击回调的监听器.
     */
    private OnLoadingViewClickListener mOnEmptyViewClickListener;

    /**
     * 当前网络请求状态.
     */
    private LoadingStatus mRequestStatus = LoadingStatus.STATUS_IDLE;

    public LoadingView(Context context)
    {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LoadingView(final Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // With attachToRoot true, the inflated views become children of this layout at once, and
        // the returned view is this layout itself.
        View mEmptyView = LayoutInflater.from(context).inflate(R.layout.data_loading_view, this, true);

        mEmptyIcon = (ImageView) mEmptyView.findViewById(R.id.loading_icon);
        mEmptyTips = (TextView) mEmptyView.findViewById(R.id.loading_tips);
        mEmptyRetryButton = (Button) mEmptyView.findViewById(R.id.loading_retry_bt);
        mNoDataTipsDrawable = context.getResources().getDrawable(R.drawable.uikit_loading_no_data);
        mAniTipsDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.loading_color_android);
        mErrorTipsDrawable = context.getResources().getDrawable(R.drawable.uikit_loading_error);
        mNetworkErrorTipsDrawable = context.getResources().getDrawable(R.drawable.uikit_loading_network_error);

        // LoadingViewTheme supplies a value when neither the XML tag nor defStyle sets one, so
        // getIndexCount below also counts values that come from the theme.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DataRequestView, defStyle,
                R.style.LoadingViewTheme);

        if (a == null)
        {
            return;
        }

        int count = a.getIndexCount();
        for (int i = 0; i < count; i++)
        {
            int attr = a.getIndex(i);

            if (R.styleable.DataRequestView_noDataTipsDrawable == attr)
            {
                mNoDataTipsDrawable = context.getResources().getDrawable(
                        a.getResourceId(attr, R.drawable.uikit_loading_no_data));
            }
            else if (R.styleable.DataRequestView_noDataTipsText == attr)
            {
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
            else if (R.styleable.DataRequestView_netWorkErrorTipsDrawable == attr)
            {
                // Here the network-error icon can also be overridden from XML; its fallback id is
                // the generic error drawable.
                mNetworkErrorTipsDrawable = context.getResources().getDrawable(
                        a.getResourceId(attr, R.drawable.uikit_loading_error));
            }
        }

        a.recycle();

        // Idle hits the default branch, which hides this whole view until a visible status is set.
        updateStatus(LoadingStatus.STATUS_IDLE);

        OnClickListener listener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the error state forwards clicks, so the listener always receives
                // STATUS_ERROR.
                if (mRequestStatus == LoadingStatus.STATUS_ERROR)
                {
                    if (mOnEmptyViewClickListener != null)
                    {
                        mOnEmptyViewClickListener.onLoadingViewClicked(mRequestStatus);
                    }
                }
            }
        };

        // The listener is set on the view itself, so a tap anywhere on the panel, as well as on
        // the button, can start a retry.
        this.setOnClickListener(listener);
        mEmptyRetryButton.setOnClickListener(listener);
    }

    /**
     * 设置加载出错时点击事件的监听器.
     * 
     * @param listener the listener.
     */
    public void setOnLoadingViewClickListener(OnLoadingViewClickListener listener)
    {
        mOnEmptyViewClickListener = listener;
    }

    /**
     * 更新数据请求状态.
     */
    public void updateStatus(LoadingStatus status)
    {
        updateStatus(status, null);
    }

    /**
     * 更新数据请求状态.
     */
    public void updateStatus(LoadingStatus status, CharSequence tips)
    {
        // Tips of any length are shown in full; no truncation applies here.
        mRequestStatus = status;
        // Hidden first so that only the error branch shows the button.
        mEmptyRetryButton.setVisibility(View.GONE);
        switch (status)
        {
            // 数据加载中.
            case STATUS_LOADING:
            {
                // The visible states show this view itself; no separate overlay child exists.
                this.setVisibility(View.VISIBLE);
                // Null or empty tips give the default loading string.
                mEmptyTips.setText(TextUtils.isEmpty(tips) ? getContext().getString(R.string.tips_request_loading_data)
                        : tips);
                mEmptyIcon.setImageDrawable(mAniTipsDrawable);
                mAniTipsDrawable.start();
                break;
            }
            // 数据无数据.
            case STATUS_NO_DATA:
            {
                this.setVisibility(View.VISIBLE);
                mAniTipsDrawable.stop();
                mEmptyIcon.setImageDrawable(mNoDataTipsDrawable);

                String userSetText;
                // 优先使用直接传进来得TipsText.
                if (TextUtils.isEmpty(tips))
                {
                    // 其次使用setNoDataTipsText方法设置.
                    userSetText = mNoDataTipsText;
                }
                else
                {
                    userSetText = tips.toString();
                }

                // The text is chosen in order: the tips passed in, then mNoDataTipsText, then the
                // no-data string resource.
                mEmptyTips
                        .setText(TextUtils.isEmpty(userSetText) ? getContext().getString(R.string.tips_request_no_data)
                                : userSetText);
                break;
            }
            // 网络加载错误.
            case STATUS_ERROR:
            {
                this.setVisibility(View.VISIBLE);
                mAniTipsDrawable.stop();
                // Network availability is checked each time an error is reported.
                boolean isNetWorkError = !NetworkUtils.isNetWorkAvailable(getContext());
                Drawable iconDrawable;
                // When offline, or when no tips are given, the network-error icon and the generic
                // error string are shown. For example, online with tips "server busy" gives the
                // error icon and "server busy".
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
                mEmptyTips.setText((isNetWorkError || TextUtils.isEmpty(tips)) ? getContext().getString(
                        R.string.tips_request_error) : tips);
                break;
            }
            // default情况，隐藏空数据容器.
            default:
            {
                mAniTipsDrawable.stop();
                // Idle and any status without its own case hide the whole view, so it takes no
                // layout space while hidden.
                this.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * 设置数据请求Empty状态的View的背景颜色.
     * 
     * @param color the Color.
     */
    public void setRequestBackgroundColor(int color)
    {
        // Applies to the whole panel, because this view is the status container.
        this.setBackgroundColor(color);
    }

    /**
     * 设置数据请求Empty状态的View的背景drawable.
     */
    public void setRequestBackgroundResource(int resid)
    {
        this.setBackgroundResource(resid);
    }

    /**
     * 设置空数据提示文本.
     */
    public void setNoDataTipsText(String noDataTipsText)
    {
        mNoDataTipsText = noDataTipsText;
    }

    /**
     * 设置空数据的提示的文本颜色.
     * 
     * @param color the color.
     */
    public void setTipsTextColor(int color)
    {
        // Changes only the tip text, not the retry button's text.
        mEmptyTips.setTextColor(color);
    }

    /**
     * 设置空数据提示图标.
     */
    public void setNoDataTipsDrawable(Drawable noDataTipsDrawable)
    {
        // The drawable setters only store the value; it is shown the next time updateStatus sets
        // the icon.
        this.mNoDataTipsDrawable = noDataTipsDrawable;
    }

    /**
     * 设置网络加载失败图标.
     */
    public void setErrorTipsDrawable(Drawable errorTipsDrawable)
    {
        this.mErrorTipsDrawable = errorTipsDrawable;
    }

    /**
     * 设置加载中提示图标.
     */
    public void setAniTipsDrawable(AnimationDrawable aniTipsDrawable)
    {
        this.mAniTipsDrawable = aniTipsDrawable;
    }
}
