/*
 * Top navigation bar with back, title, share and complete controls that forwards every click,
 * including one on the bar itself, to a single listener set through setOnSelfClickListener. The
 * constructors inflate the layout, look up the four child views and register this view as their
 * click listener; the public setters only change visibility, enabled state, icon, text color or
 * title text.
 */
package com.quavivik.ralnotor.weike.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.weike.R;

public class WeiKeCardNavigationBarView extends RelativeLayout implements View.OnClickListener {
    private Context mContext = null;

    //back按钮
    private ImageView mImageBtnBack;
    //完成按钮
    private TextView mTvBtnComplete;
    //标题
    private TextView mNavigationTitleTv;
    //分享
    private ImageView mImageBtnShare;

    public WeiKeCardNavigationBarView(Context context) {
        super(context);
        onCreate(context);
    }

    public WeiKeCardNavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public WeiKeCardNavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    /**
     * Inflation must come before initView, and initView before setOnListener, which uses the views
     * it finds.
     */
    private void onCreate(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.cc_weike_card_navigationbar_view, this);
        initView();
        setOnListener();
    }

    private void initView() {
        mImageBtnBack = (ImageView) findViewById(R.id.iv_back);
        mNavigationTitleTv = (TextView) findViewById(R.id.tv_title);
        mImageBtnShare = (ImageView) findViewById(R.id.iv_share);
        mTvBtnComplete = (TextView) findViewById(R.id.tv_complete);

    }

    private void setOnListener() {
        mTvBtnComplete.setOnClickListener(this);
        mImageBtnShare.setOnClickListener(this);
        mImageBtnBack.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    public void setBtnCompleteVisibility(boolean show) {
        mTvBtnComplete.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBtnShareVisibility(boolean show) {
        mImageBtnShare.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Disabling swaps in the disable icon and, through setEnabled, stops touch clicks on the back
     * button.
     */
    public void setBtnBackEnabled(boolean enabled) {
        mImageBtnBack.setEnabled(enabled);
        int icon_id = R.drawable.cc_back_black_icon;
        if (enabled == true) {
            icon_id = R.drawable.cc_back_black_icon;
        } else {
            icon_id = R.drawable.cc_weike_back_disable;
        }
        mImageBtnBack.setImageResource(icon_id);
    }

    /**
     * The disabled state uses a lighter blue text color; the button keeps its click listener.
     */
    public void setBtnCompleteEnabled(boolean enabled) {
        mTvBtnComplete.setEnabled(enabled);
        int color_id = R.color.cc_weike_blue_color;
        if (enabled == true) {
            color_id = R.color.cc_weike_blue_color;
        } else {
            color_id = R.color.cc_weike_50_blue_color;
        }
        mTvBtnComplete.setTextColor(mContext.getResources().getColor(color_id));
    }

    public void setTtitle(String title) {
        mNavigationTitleTv.setText(title);
    }

    private OnClickListener mOnClickListener;

    public void setOnSelfClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Clicks are not told apart here: the listener receives the clicked view, and with no listener
     * set every click is dropped.
     */
    @Override
    public void onClick(View v) {
        if (mOnClickListener != null)
            mOnClickListener.onClick(v);
    }
}
