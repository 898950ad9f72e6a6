/*
 * Inflates a reply row into this frame and forwards taps on the avatar, the more icon and the row
 * itself to a listener, passing the row position stored by setmPosition. Until setmPosition is
 * called, the listener receives -1. Taps that FastClickLimitUtil flags as too fast are dropped,
 * and taps are ignored when no listener is set.
 */
package com.quavivik.ralnotor.group.space.ui.homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.comment.ui.widget.BriefDisplayLayout;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.view.TextViewSpanEllipsize;

public class ReplyHWItemView extends FrameLayout implements View.OnClickListener {

    /**
     * These public references are filled once by initView after inflation and stay null until
     * then.
     */
    public View mRootView;

    public BriefDisplayLayout mContentView;
    public ImageView mAvatarMedal;
    public ImageView mAvatarImage;
    public TextViewSpanEllipsize mTvReplyAuthor;
    public TextView mTvReplyContent;
    public View mReplyMoreView;

    private OnHWItemViewListener mOnHWItemViewListener;
    /**
     * Row index handed to every listener callback; -1 means the row has not been bound yet.
     */
    private int mPosition = -1;

    public ReplyHWItemView(Context context) {
        super(context);
        onCreate(context);
    }

    public ReplyHWItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public ReplyHWItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    /**
     * All three constructors end here. Inflating with attachToRoot true makes this frame the
     * parent, so the findViewById lookups in initView find the children. Listeners are attached
     * only after those lookups succeed.
     */
    private void onCreate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cc_group_space_reply_hm_item_view, this, true);
        initView();
        setOnListener();
    }

    private void initView() {

        mRootView = findViewById(R.id.root_view);

        mAvatarMedal = (ImageView) findViewById(R.id.image_avatar_medal);
        mAvatarImage = (ImageView) findViewById(R.id.image_avatar_icon);
        mTvReplyAuthor = (TextViewSpanEllipsize) findViewById(R.id.tv_reply_author);
        mReplyMoreView = findViewById(R.id.image_reply_more);
        mTvReplyContent = (TextView) findViewById(R.id.tv_reply_content);
        mContentView = (BriefDisplayLayout) findViewById(R.id.brief_layout);

    }

    /**
     * The root view also has a listener, but a tap on the avatar or the more icon is consumed by
     * that child, so itemClick fires only for taps elsewhere in the row.
     */
    private void setOnListener() {
        mAvatarImage.setOnClickListener(this);
        mReplyMoreView.setOnClickListener(this);
        mRootView.setOnClickListener(this);
    }


    public void setOnHWItemViewListener(OnHWItemViewListener listener) {
        mOnHWItemViewListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tap that FastClickLimitUtil reports as too soon after the previous one is dropped
        // entirely, so a double tap does not fire two callbacks.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.image_avatar_icon) {
            if (mOnHWItemViewListener != null) {
                mOnHWItemViewListener.avatarClick(getmPosition());
            }
        } else if (id == R.id.image_reply_more) {
            if (mOnHWItemViewListener != null) {
                mOnHWItemViewListener.moreClick(getmPosition());
            }
        } else if (id == R.id.root_view) {
            if (mOnHWItemViewListener != null) {
                mOnHWItemViewListener.itemClick(getmPosition());
            }
        }
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }


    public interface OnHWItemViewListener {

        void avatarClick(int pos);

        void moreClick(int pos);

        void itemClick(int pos);

    }
}
