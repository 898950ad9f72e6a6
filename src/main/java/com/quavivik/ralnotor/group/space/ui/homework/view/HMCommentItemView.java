/*
 * A homework comment row that inflates its layout into itself and exposes the subviews as public
 * fields for the caller to fill. It forwards taps to an OnHWItemViewListener together with the row
 * position the caller set. Taps that FastClickLimitUtil reports as too fast are dropped. A like
 * tap plays a short frame animation over the like text, unless setLikeStatus marked the row as
 * already liked, and restores the text after 800 ms.
 */
package com.quavivik.ralnotor.group.space.ui.homework.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.quavivik.ralnotor.comment.ui.widget.BriefDisplayLayout;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.group.space.R;

public class HMCommentItemView extends FrameLayout implements View.OnClickListener {
    private OnHWItemViewListener mOnHWItemViewListener;

    public View mRootView;
    public ImageView mAvatarImage;
    public ImageView mAvatarMedal;
    public TextView mTvReplyAuthor;
    public TextView mTvDate;
    public TextView mTvLike;
    public View mCommentView;
    public View mReplyLineView;
    public TextView mTvReplyContent;
    public View mReplyMoreView;
    public BriefDisplayLayout mContentView;
    public View mExcellentView;
    public ReplyView mReplyViewGroup;
    public ImageView mLikeImageAnim;
    public View mStarView;
    public RatingBar mStarRatingView;
    /**
     * Row index reported to the listener; it stays -1 until setmPosition is called, so callbacks
     * on an unbound row carry -1.
     */
    private int mPosition = -1;
    /**
     * Set only from outside through setLikeStatus, and tapping like does not flip it here, so the
     * caller must update it after likeClick.
     */
    private boolean mIsLike;

    public HMCommentItemView(Context context) {
        super(context);
        onCreate(context);
    }

    public HMCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public HMCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    /**
     * Inflation has to come first, because initView looks up children of the inflated layout and
     * setOnListener needs them non-null.
     */
    private void onCreate(Context context) {
        final LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.cc_group_space_hm_comment_item_view, this, true);
        initView();
        setOnListener();
    }

    private void initView() {
        mRootView = findViewById(R.id.root_view);
        mAvatarImage = (ImageView) findViewById(R.id.image_avatar_icon);
        mAvatarMedal = (ImageView) findViewById(R.id.image_avatar_medal);
        mTvReplyAuthor = (TextView) findViewById(R.id.tv_reply_author);
        mTvDate = (TextView) findViewById(R.id.tv_date_time);
        mTvLike = (TextView) findViewById(R.id.tv_like);
        mCommentView = findViewById(R.id.image_comment);
        mReplyMoreView = findViewById(R.id.image_reply_more);
        mReplyLineView = findViewById(R.id.tv_reply);
        mTvReplyContent = (TextView) findViewById(R.id.tv_reply_content);
        mContentView = (BriefDisplayLayout) findViewById(R.id.brief_layout);
        mExcellentView = findViewById(R.id.excellent_view);
        mReplyViewGroup = (ReplyView) findViewById(R.id.reply_view);
        mLikeImageAnim = (ImageView) findViewById(R.id.like_anim);
        mStarView = findViewById(R.id.rl_star_view);
        mStarRatingView = (RatingBar) findViewById(R.id.rb_star_view);
    }

    private void setOnListener() {
        mAvatarImage.setOnClickListener(this);
        mTvLike.setOnClickListener(this);
        mCommentView.setOnClickListener(this);
        mReplyMoreView.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        mTvReplyAuthor.setOnClickListener(this);
    }

    public void setOnHWItemViewListener(OnHWItemViewListener mOnHWItemViewListener) {
        this.mOnHWItemViewListener = mOnHWItemViewListener;
    }

    @Override
    public void onClick(View v) {
        // The throttle check takes no view argument, so it is applied to every child wired in
        // setOnListener alike.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        // R.id values are not constants in a library module, so no switch here
        int id = v.getId();
        // The avatar and the author name lead to the same callback.
        if (id == R.id.image_avatar_icon || id == R.id.tv_reply_author) {
            if (mOnHWItemViewListener != null)
                mOnHWItemViewListener.avatarClick(getmPosition());
        } else if (id == R.id.tv_like) {
            if (mOnHWItemViewListener != null) {
                mOnHWItemViewListener.likeClick(getmPosition());
                // The animation plays only when a listener exists and the row was not already
                // liked; unliking just reports the click.
                if (!mIsLike) {
                    startLikeAnim();
                }
            }
        } else if (id == R.id.image_comment) {
            if (mOnHWItemViewListener != null)
                mOnHWItemViewListener.commentClick(getmPosition());
        } else if (id == R.id.image_reply_more) {
            if (mOnHWItemViewListener != null)
                mOnHWItemViewListener.moreClick(getmPosition());
        } else if (id == R.id.root_view) {
            if (mOnHWItemViewListener != null)
                mOnHWItemViewListener.itemClick(getmPosition());
        }
    }

    /**
     * Callbacks receive only the row position, so the caller maps it back to its own data.
     */
    public interface OnHWItemViewListener {
        void likeClick(int position);

        void commentClick(int position);

        void moreClick(int position);

        void avatarClick(int position);

        void itemClick(int position);
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setLikeStatus(boolean isLike) {
        mIsLike = isLike;
    }

    private final WeakHandler mWeakHandler = new WeakHandler();

    /**
     * Runs when the delay ends: it hides the animation image and shows the like text again.
     */
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            mLikeImageAnim.setVisibility(INVISIBLE);
            mTvLike.setVisibility(VISIBLE);
        }
    };

    /**
     * Requires the like_anim image to hold an AnimationDrawable, or the cast throws. Stopping
     * first makes start rewind to the first frame on a repeat tap. Removing the pending runnable
     * before reposting restarts the 800 ms restore from the latest tap, e.g. taps at 0 and 600 ms
     * restore at 1400 ms.
     */
    private void startLikeAnim() {
        mLikeImageAnim.setVisibility(VISIBLE);
        mTvLike.setVisibility(INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLikeImageAnim.getDrawable();
        animationDrawable.stop();
        animationDrawable.start();
        WeakHandler weakHandler = mWeakHandler;
        weakHandler.removeCallbacks(animRunnable);
        weakHandler.postDelayed(animRunnable, 800);
    }
}
