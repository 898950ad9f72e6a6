/*
 * Top navigation bar for an article detail screen with back, title, share and more controls
 * inflated from a layout. The bar and its three buttons all forward clicks to one listener set
 * through setOnSelfClickListener, and share and more start disabled until setBtnShare or
 * setBtnMore enables them.
 */
package com.quavivik.ralnotor.group.space.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.group.space.R;

public class ArticleDetailNavigationBarView extends RelativeLayout implements View.OnClickListener {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 返回图标
     */
    private ImageView mImageBtnBack;
    /**
     * 导航文字
     */
    private TextView mNavigationTitleTv;
    /**
     * 分享图标
     */
    private ImageView mImageBtnShare;
    /**
     * 更多图标
     */
    private ImageView mImageBtnMore;
    /**
     * 点击
     */
    private View.OnClickListener mOnClickListener;

    public ArticleDetailNavigationBarView(Context context) {
        super(context);
        onCreate(context);
    }

    public ArticleDetailNavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);

    }

    public ArticleDetailNavigationBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate(context);
    }

    private void onCreate(Context context) {
        mContext = context;
        // Inflated with this view as root, which initView needs before it can find the children.
        LayoutInflater.from(context).inflate(R.layout.cc_group_space_article_detail_navigation_bar, this);
        initView();
        setOnListener();
    }

    private void initView() {
        mImageBtnBack = (ImageView) findViewById(R.id.iv_back);
        mNavigationTitleTv = (TextView) findViewById(R.id.tv_title);
        mImageBtnShare = (ImageView) findViewById(R.id.iv_share);
        mImageBtnMore = (ImageView) findViewById(R.id.iv_more);
        // Share and more begin disabled so they ignore taps until the caller enables them.
        mImageBtnMore.setEnabled(false);
        mImageBtnShare.setEnabled(false);

    }

    private void setOnListener() {
        mImageBtnMore.setOnClickListener(this);
        mImageBtnShare.setOnClickListener(this);
        mImageBtnBack.setOnClickListener(this);
        // The bar itself is registered too, so taps on its background also reach the listener,
        // with the bar as the view, and do not fall through to views beneath it.
        setOnClickListener(this);

    }

    public void setBtnMore(boolean isEnabled) {
        mImageBtnMore.setEnabled(isEnabled);
    }

    /**
     * Hiding uses GONE, so the hidden button frees its space in the RelativeLayout.
     */
    public void setBtnMoreIsVisibility(boolean isVisibility) {
        mImageBtnMore.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    public void setBtnShareIsVisibility(boolean isVisibility) {
        mImageBtnShare.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    /**
     * Takes a drawable resource id and sets it as the share button's image.
     */
    public void setBtnShareBackground(int res) {
        mImageBtnShare.setImageResource(res);
    }

    public void setBtnShare(boolean isEnabled) {
        mImageBtnShare.setEnabled(isEnabled);
    }

    public void setTtitle(String title) {
        mNavigationTitleTv.setText(title);
    }

    public void setOnSelfClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }


    @Override
    public void onClick(View v) {
        // With no listener set, clicks are consumed and ignored.
        if (null != mOnClickListener) {
            mOnClickListener.onClick(v);
        }
    }
}
