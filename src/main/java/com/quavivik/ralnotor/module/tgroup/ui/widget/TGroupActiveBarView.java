/*
 * Bar listing the count of group activities with an attend button. Clicks on the bar or the
 * button, after a fast-click check, call the listener with type 1. The caller supplies the count
 * through setActiveCount and toggles the bar with the show and hide methods.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;

public class TGroupActiveBarView extends LinearLayout implements View.OnClickListener
{
    /**
     * Clickable bar whose visibility showGroupActiveView and hideGroupActiveView toggle.
     */
    private View mGroupActivityView;
    private TextView mTvActivityTitle;
    private View mBtnAttend;
    /**
     * Slide animations built by initAnimation; they stay null until it runs.
     */
    private TranslateAnimation mShowAnimation;
    private TranslateAnimation mHideAnimation;
    private OnActiveSwitchListener activeSwitchListener;

    public TGroupActiveBarView(Context context)
    {
        super(context);
        initView(context);
    }

    public TGroupActiveBarView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TGroupActiveBarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context)
    {
        // The layout and ids come from com.quavivik.ralnotor.R, not the live module's R used by the
        // other widgets here.
        View v = LayoutInflater.from(context).inflate(R.layout.include_course_tips, null);
        mGroupActivityView = (View)v.findViewById(R.id.rl_course_attend);
        mTvActivityTitle = (TextView)v.findViewById(R.id.tv_activity_title);
        mBtnAttend = (View)v.findViewById(R.id.btn_attend);
        mGroupActivityView.setOnClickListener(this);
        mBtnAttend.setOnClickListener(this);
        addView(v);
    }

    @Override
    public void onClick(View v)
    {
        // Taps judged too fast by FastClickLimitUtil are dropped.
        if (FastClickLimitUtil.isFastClick())
        {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_attend || id == R.id.rl_course_attend)
        {
            if (activeSwitchListener != null)
            {
                // Both the bar and the button report switch type 1.
                activeSwitchListener.onSwitchActive(1);
            }
        }
    }

    public void setActiveSwitchListener(OnActiveSwitchListener listener)
    {
        this.activeSwitchListener = listener;
    }

    public void setActiveCount(int count)
    {
        // The count is formatted into the activity title string, read through SystemContext's
        // context rather than this view's.
        mTvActivityTitle.setText(SystemContext.getInstance().getContext().getResources().getString(R.string.live_activity_title, String.valueOf(count)));
    }

    public void showGroupActiveView()
    {
        if (mGroupActivityView.getVisibility() == View.GONE)
        {
            mGroupActivityView.setVisibility(View.VISIBLE);
        }
    }

    public void hideGroupActiveView()
    {
        mGroupActivityView.setVisibility(View.GONE);
    }

    private void initAnimation()
    {
        // Show slides down from one own height above (Y from -1 to 0); hide slides up by one own
        // height (0 to -1); each lasts 300 ms.
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        mShowAnimation.setDuration(300);
        mHideAnimation.setDuration(300);
    }

    /**
     * Callback for the activity bar; type tells which switch was requested.
     */
    public interface OnActiveSwitchListener
    {
        /**
         * @param type 切换类型
         */
        void onSwitchActive(int type);
    }
}
