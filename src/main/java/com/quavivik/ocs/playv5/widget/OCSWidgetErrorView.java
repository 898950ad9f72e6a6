/*
 * A vertical, centred error panel built in code from an icon, a grey message and an inflated retry
 * button, added in that order. widgetErrorView() picks orientation-specific spacing and sizes,
 * scales them through CoordinateUtils, and applies layout params to each child and to the panel
 * itself. It runs once from init() and can be called again after the orientation changes. Callers
 * set the message text and the retry click handler.
 */
package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

public class OCSWidgetErrorView extends LinearLayout {

    private ImageView mErrorIcon; //错误图标对象
    private TextView mTvError; //错误信息
    private RelativeLayout mRlReTry;//重新加载，及连接的对象，提供onclick的方法
    private TextView mTvRetry;//重新加载文字

    /**
     * The icon stays at 150 by 150 design units in both orientations; only the values reassigned
     * in widgetErrorView vary.
     */
    private float mErrorIconWidth = 150;
    private float mErrorIconHeight = 150;
    private float mTextSize = 12;
    private float mTextRetrySize = 12; //重新加载大小
    private int mSpace = 20;
    private int mRetrySapce = 30;
    private int mTvRetryMagain = 8; //重新加载文字边距
    private float mImvRetrySize = 50;
    private int mRetryWidth = 210;
    private int mRetryHeight = 90;


    public OCSWidgetErrorView(Context context) {
        super(context);
        init();
    }

    public OCSWidgetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OCSWidgetErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    //初始化各个控件的基本属性
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        //初始化错误图标
        mErrorIcon = new ImageView(getContext());
        mErrorIcon.setImageResource(R.drawable.ocs_widget_erroricon);
        mErrorIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(mErrorIcon);

        //初始化错误信息
        mTvError = new TextView(getContext());
        mTvError.setTextColor(Color.parseColor("#666666"));
        addView(mTvError);

        //初始化重新加载按钮，及改按钮下写的文字
        mRlReTry = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.ocs_widget_retry_button,null);
        mTvRetry= (TextView) mRlReTry.findViewById(R.id.tv_retry);

        addView(mRlReTry);
        widgetErrorView();
    }

    public void widgetErrorView() {
        boolean isLandscape = OCSPlayerUtils.isLandscape();
        if(isLandscape){
            // Landscape uses smaller text, a smaller button and wider gaps than portrait, for
            // example a 200 by 80 button instead of 210 by 90.
            mTextSize = 10;
            mSpace = 25;
            mRetrySapce = 35;
            mTextRetrySize = 10;
            mImvRetrySize = 50;
            mRetryHeight = 80;
            mRetryWidth = 200;
        } else {
            mTextSize = 12;
            mSpace = 20;
            mRetrySapce = 30;
            mTextRetrySize = 12;
            mImvRetrySize = 50;
            mRetryHeight = 90;
            mRetryWidth = 210;
        }
        if (mErrorIcon != null) {
            // Width goes through the X scaler and height through the Y scaler, so the icon can
            // stretch when the two factors differ.
            LayoutParams params = new LayoutParams(
                    CoordinateUtils.getInstance().getScaledX(mErrorIconWidth),
                    CoordinateUtils.getInstance().getScaledY(mErrorIconHeight));
            mErrorIcon.setLayoutParams(params);
        }
        if (mTvError != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // mSpace is passed as raw pixels, unscaled, unlike the sizes around it.
            params.setMargins(0, mSpace, 0, 0);
            mTvError.setLayoutParams(params);
            // The value is scaled by the X factor and then applied as sp, so screen density
            // multiplies on top of that scaling.
            mTvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, CoordinateUtils.getInstance().getScaledX(mTextSize));
        }
        if (mRlReTry != null) {
            LayoutParams params = new LayoutParams(CoordinateUtils.getInstance().getScaledX(mRetryWidth),
                    CoordinateUtils.getInstance().getScaledY(mRetryHeight));
            // The gap above the retry button is also raw, unscaled pixels.
            params.setMargins(0, mRetrySapce, 0, 0);
            mRlReTry.setLayoutParams(params);
        }
        if (mTvRetry != null) {
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The 8 px left margin on the retry text is never scaled and is the same in both
            // orientations.
            params.setMargins(mTvRetryMagain, 0, 0, 0);
            mTvRetry.setLayoutParams(params);
            mTvRetry.setTextSize(TypedValue.COMPLEX_UNIT_SP, CoordinateUtils.getInstance().getScaledX(mTextRetrySize));
        }

        // The panel centres itself with RelativeLayout params, so its parent is expected to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
    }

    public void setErrorText(String errorMsg) {
        if (mTvError != null) {
            mTvError.setText(errorMsg);
        }
    }

    public void setErrorText(int resid) {
        if (mTvError != null) {
            mTvError.setText(resid);
        }
    }

    /**
     * The listener sits on the whole retry container, so a tap anywhere on the button, not only on
     * its text, triggers it.
     */
    public void setRetryOnClickListener(OnClickListener l) {
        if (mRlReTry != null) {
            mRlReTry.setOnClickListener(l);
        }
    }

}
