/*
 * Avatar widget with a round progress ring that shows one user's live voice volume. While attached
 * it observes the group voice-change observable, whose updates carry a SparseIntArray of volume by
 * user id; the value for mUserId becomes the ring's progress. The avatar comes from a given URL
 * or, when none is given, from the user head cache looked up by id. Visibility follows
 * orientation: in landscape it is hidden unless on a tablet in multi-window mode, with the same
 * rule applied at creation and on configuration change.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.ralnotor.business.HJObservable;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.widget.RoundProgressBar;

import java.util.Observable;
import java.util.Observer;

public class MicVoiceProgressView extends LinearLayout implements Observer
{

    private ImageView mImageView;
    private RoundProgressBar mProgressBar;
    private ImageView mImageAuthoritySign;
    private ImageView mMicMuteView;

    /**
     * Key into the voice map and the id used for avatar lookup; 0 until setUserId is called.
     */
    private int mUserId;

    public MicVoiceProgressView(Context context)
    {
        super(context);
        initView(context);
    }

    public MicVoiceProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public MicVoiceProgressView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context)
    {
        // Inflated with a null root, so the XML root's layout params are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.live_mic_voice_progress_control, null);
        mProgressBar = (RoundProgressBar)v.findViewById(R.id.progressbar_mic_head);
        mImageView = (ImageView)v.findViewById(R.id.image_mic_head);
        mImageAuthoritySign = (ImageView)v.findViewById(R.id.image_for_wb);
        mMicMuteView = (ImageView)v.findViewById(R.id.mic_silent_view);
        mMicMuteView.setVisibility(View.GONE);
        // Each instance observes the voice changes while it is attached to a window (see
        // onAttachedToWindow and onDetachedFromWindow).
        addView(v);

        // Landscape hides the widget except on a tablet in multi-window mode; portrait always
        // shows it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if (TabletDeviceManager.getInstance().isTablet() && LargeWindowUtils.isInMultiWindowMode(getContext()))
            {
                this.setVisibility(VISIBLE);
            }
            else
            {
                this.setVisibility(GONE);
            }
        }
        else
        {
            this.setVisibility(VISIBLE);
        }
    }

    public RoundProgressBar getProgressBarView()
    {
        return mProgressBar;
    }

    public void setUserId(int userId)
    {
        // An empty URL makes displayUserHead fetch the avatar by user id.
        setUserId(userId, "");
    }

    public void setUserId(int userId, String url)
    {
        // mUserId is assigned first because the fallback lookup in displayUserHead reads it.
        mUserId = userId;
        displayUserHead(url);
    }

    public void setAuthorityFlagVisibility(int visibility)
    {
        mImageAuthoritySign.setVisibility(visibility);
    }

    public void setWBFlagMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin)
    {
        // The flag's parent in the layout must be a RelativeLayout for this cast; setMargins only
        // edits the params, which take effect on the next layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mImageAuthoritySign.getLayoutParams();
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public void setProgressBarVisibility(int visibility)
    {
        mProgressBar.setVisibility(visibility);
    }

    public ImageView getImage()
    {
        return mImageView;
    }

    public void setImagePadding(int padding)
    {
        setImagePadding(padding, padding, padding, padding);
    }

    public void setImagePadding(int left, int top, int right, int bottom)
    {
        mImageView.setPadding(left, top, right, bottom);
    }

    public int getUserId()
    {
        return mUserId;
    }

    private void displayUserHead(String headPath)
    {
        // A non-empty path is loaded directly with rounded display options, using the default
        // avatar drawable as fallback image.
        if (!TextUtils.isEmpty(headPath))
        {
            HJImageLoader.getInstance_v2().displayImage(headPath, mImageView,

            HJImageLoader.getInstance_v2().getDisplayImageOptionsWithRound(
                        R.drawable.cc_core_avatar_default_icon));
        }
        else
        {
            // Asynchronous lookup of the small avatar by id; a null result or a failure leaves the
            // current image unchanged.
            ProxyFactory.getInstance().getUserHeadCacheProxy()
                    .getSmallUserHeadInfo(mUserId, false, new ProxyCallBack<UserHeadInfoVo>()
                    {
                        @Override
                        public void onSuccess(UserHeadInfoVo result)
                        {
                            if (null != result)
                            {
                                HJImageLoader
                                        .getInstance_v2()
                                        .displayImage(
                                                result.getAvatarUrl(),
                                                mImageView,
                                                HJImageLoader
                                                        .getInstance_v2()
                                                        .getDisplayImageOptionsWithRound(
                                                                R.drawable.cc_core_avatar_default_icon));
                            }
                        }

                        @Override
                        public void onFailure(Integer errorCode, String msg)
                        {
                        }
                    });
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registered only while attached, so detached instances receive no volume updates.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserVoiceChangeObservable().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserVoiceChangeObservable().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Same visibility rule as in initView, reapplied for the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if (TabletDeviceManager.getInstance().isTablet() && LargeWindowUtils.isInMultiWindowMode(getContext()))
            {
                this.setVisibility(VISIBLE);
            }
            else
            {
                this.setVisibility(GONE);
            }
        }
        else
        {
            this.setVisibility(VISIBLE);
        }
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // Skips updates when the host activity is finishing or destroyed.
        if (getContext() == null)
        {
            return;
        }
        if (getContext() instanceof Activity)
        {
            if (((Activity)getContext()).isFinishing())
            {
                return;
            }
            if (((Activity)getContext()).isDestroyed())
            {
                return;
            }
        }

        // A user missing from the map reads as 0: with a map of {12: 45}, user 12 shows 45 and
        // user 7 shows 0.
        if (observable instanceof HJObservable && data instanceof SparseIntArray)
        {
            SparseIntArray voiceVolumKeyMap = ((SparseIntArray)data);
            mProgressBar.setProgress(voiceVolumKeyMap.get(mUserId));
        }
    }

    public void setAvatarSaturation(boolean reset)
    {
        // true gives saturation 1, the original colors; false gives 0, a grayscale avatar.
        ColorMatrix cm = new ColorMatrix();
        float value = (reset ? 1 : 0);
        cm.setSaturation(value);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        mImageView.setColorFilter(filter);
    }

    public void showOrHideMuteView(boolean isShow)
    {
        if (isShow)
        {
            mMicMuteView.setVisibility(View.VISIBLE);
        }
        else
        {
            mMicMuteView.setVisibility(View.GONE);
        }
    }
}
