/*
 * A comment-screen navigation bar with a back button, a title and a "more" button. It inflates its
 * layout into itself, starts with "more" disabled until the host enables it, and passes every
 * click to a single listener that the host supplies.
 */
package com.quavivik.ralnotor.comment.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.comment.R;

public class CommentNavigationBarView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mNavigationTitleTv;
    private ImageView mImageBtnBack;
    private ImageView mImageBtnMore;
    private OnClickListener mOnClickListener;

    public CommentNavigationBarView(Context context) {
        super(context);
        onCreate(context);
    }

    public CommentNavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public CommentNavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    private void onCreate(Context context) {
        mContext = context;
        // A non-null root with no attach flag attaches the inflated views to this layout, so the
        // lookups in initView work on them.
        LayoutInflater.from(context).inflate(R.layout.cc_comment_navigation_bar, this);
        initView();
        setOnListener();
    }

    private void initView() {
        mImageBtnBack = findViewById(R.id.iv_back);
        mNavigationTitleTv = findViewById(R.id.tv_title);
        mImageBtnMore = findViewById(R.id.iv_more);

        // The more button stays disabled until setBtnMore(true), so it ignores taps before the
        // host is ready.
        mImageBtnMore.setEnabled(false);
    }


    private void setOnListener() {
        mImageBtnBack.setOnClickListener(this);
        mImageBtnMore.setOnClickListener(this);
        // The bar itself also listens, so the host receives taps on the bar's background as well
        // as on the two buttons and can tell them apart by the view passed in.
        this.setOnClickListener(this);
    }


    public void setBtnMore(boolean enabled) {
        mImageBtnMore.setEnabled(enabled);
    }

    public void setBtnMoreIsVisibility(boolean visibility) {
        // GONE removes the button from layout, letting RelativeLayout reposition views anchored to
        // it.
        mImageBtnMore.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setTtitle(String title) {
        mNavigationTitleTv.setText(title);
    }

    public void setOnSelfClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

}
