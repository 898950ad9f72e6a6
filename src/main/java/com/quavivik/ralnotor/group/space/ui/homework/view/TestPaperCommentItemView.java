/*
 * Inflates a comment row with avatar, author, date, like, comment, more and a nested ReplyView,
 * and forwards taps to a listener with the position stored by setmPosition. A like tap also plays
 * a frame animation in place of the like label, but only when setLikeStatus last reported the item
 * as not liked. A runnable posted on a WeakHandler restores the label 800 ms later. Taps that come
 * too fast are discarded before any dispatch.
 */
package com.quavivik.ralnotor.group.space.ui.homework.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.group.space.R;

public class TestPaperCommentItemView extends FrameLayout implements View.OnClickListener {

    public View mRootView;
    public ImageView mAvatarImage;
    public ImageView mAvatarMedal;
    public TextView mTvReplyAuthor;
    public TextView mTvDate;
    public TextView mTvLike;
    public View mImageReplyMoreView;
    public View mCommentView;
    public View mExcellentView;
    /**
     * Nested reply list. Its own listener and data are not wired by this class.
     */
    public ReplyView mReplyViewGroup;
    public View mFunctionRootView;
    public View mModdivfyRootView;
    public View mContentRoot;

    public TextView mTvAlreadyAnswer;
    public TextView mTvAlreadyAnswerTime;
    public ImageView mLikeImageAnim;

    /**
     * Like state as last passed to setLikeStatus. onClick reads it to decide whether to animate,
     * and nothing here changes it after a tap.
     */
    private boolean mIsLike;

    /**
     * One handler is shared so that a new like tap can cancel the pending restore.
     */
    private final WeakHandler mHandler = new WeakHandler();

    private OnHWItemViewListener mOnHWItemViewListener;
    /**
     * Position passed to each callback; -1 until setmPosition is called.
     */
    private int mPosition = -1;

    public TestPaperCommentItemView(Context context) {
        super(context);
        onCreate(context);
    }

    public TestPaperCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public TestPaperCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    private void onCreate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cc_group_space_test_paper_comment_item_view, this, true);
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
        mImageReplyMoreView = findViewById(R.id.image_reply_more);
        mCommentView = findViewById(R.id.image_comment);
        mExcellentView = findViewById(R.id.excellent_view);
        mReplyViewGroup = (ReplyView) findViewById(R.id.reply_view);
        mFunctionRootView = findViewById(R.id.function_root);
        mModdivfyRootView = findViewById(R.id.tv_moddify);
        mContentRoot = findViewById(R.id.content_root);
        mTvAlreadyAnswer = (TextView) findViewById(R.id.tv_already_answer);
        mTvAlreadyAnswerTime = (TextView) findViewById(R.id.tv_already_answer_time);
        mLikeImageAnim = (ImageView) findViewById(R.id.like_anim);
    }

    private void setOnListener() {
        mAvatarImage.setOnClickListener(this);
        mTvLike.setOnClickListener(this);
        mCommentView.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        mTvReplyAuthor.setOnClickListener(this);
        mImageReplyMoreView.setOnClickListener(this);

    }


    public void setOnHWItemViewListener(OnHWItemViewListener listener) {
        mOnHWItemViewListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        // A tap on the author name counts the same as a tap on the avatar.
        if (id == R.id.image_avatar_icon || id == R.id.tv_reply_author) {
            if (mOnHWItemViewListener != null) {
                mOnHWItemViewListener.avatarClick(getmPosition());
            }
        } else if (id == R.id.tv_like) {
            if (mOnHWItemViewListener != null) {
                // The listener is told first, and the animation runs only if mIsLike was false.
                // With no listener set, neither happens.
                mOnHWItemViewListener.likeClick(getmPosition());
                if (!mIsLike) {
                    startLikeAnim();
                }
            }
        } else if (id == R.id.image_comment) {
            if (mOnHWItemViewListener != null) {
                mOnHWItemViewListener.commentClick(getmPosition());
            }
        } else if (id == R.id.root_view) {
            if (mOnHWItemViewListener != null) {
                mOnHWItemViewListener.itemClick(getmPosition());
            }
        } else if (id == R.id.image_reply_more) {
            if (mOnHWItemViewListener != null) {
                mOnHWItemViewListener.onMoreClick(getmPosition());
            }
        }
    }

    public void setLikeStatus(boolean isLike) {
        mIsLike = isLike;
    }

    /**
     * Swaps the label for the animation image. Calling stop and then start restarts the
     * AnimationDrawable from its first frame even if it was mid-run. The cast throws if
     * like_anim's drawable is not an AnimationDrawable.
     */
    private void startLikeAnim() {
        mLikeImageAnim.setVisibility(VISIBLE);
        mTvLike.setVisibility(INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLikeImageAnim.getDrawable();
        animationDrawable.stop();
        animationDrawable.start();
        WeakHandler handler = mHandler;
        // Removing the pending restore first means back-to-back likes restart the 800 ms timer
        // instead of cutting the new animation short.
        handler.removeCallbacks(animRunnable);
        handler.postDelayed(animRunnable, 800);
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Reverses startLikeAnim by hiding the animation image and showing the like label again.
     */
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            mLikeImageAnim.setVisibility(INVISIBLE);
            mTvLike.setVisibility(VISIBLE);
        }
    };

    public interface OnHWItemViewListener {

        void avatarClick(int pos);

        void likeClick(int pos);

        void commentClick(int pos);

        void itemClick(int pos);

        void onMoreClick(int pos);
    }
}
