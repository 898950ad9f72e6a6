/*
 * Bottom action bar for an article detail screen, inflated from a layout with reply, like, comment
 * and top controls plus a separate assignment submit button. Each constructor inflates and binds
 * the child views, registers this view as their click listener and starts reply, like and comment
 * disabled; every click is then forwarded unchanged to the one listener set through
 * setOnSelfClickListener. Callers switch rows with setBarStyle, feed counts and states through the
 * setters, and can keep the bar hidden with setForeverGone, which setVisibility enforces.
 */
package com.quavivik.ralnotor.group.space.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.utils.Utils;

public class ArticleDetailBottomBarView extends LinearLayout implements View.OnClickListener {
    /**
     * 评论小组或作业
     */
    private TextView mReplyTv;
    /**
     * 赞
     */
    private View mFunLikeView;
    /**
     * 评论
     */
    private View mFunCommentView;
    /**
     * 赞的图标
     */
    private ImageView mImageFunLike;
    /**
     * 赞的文字
     */
    private TextView mFunLikeTv;
    /**
     * 评论文字
     */
    private TextView mFunCommentTv;
    /**
     * 评论图标
     */
    private ImageView mImageFunComment;

    /**
     * 普通样式
     */
    private View mNormalView;
    /**
     * 作业样式
     */
    private View mAssigmentView;
    /**
     * 完成作业
     */
    private TextView mTvCommitAssignment;

    /**
     * 置顶文字
     */
    private TextView mFunTopTv;
    /**
     * 置顶图标
     */
    private ImageView mFunTopIv;
    /**
     * 置顶
     */
    private View mFunTopView;


    /**
     * 点击
     */
    private View.OnClickListener mOnClickListener;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 为true时不再允许显示
     */
    private boolean mIsForeverGone = false;


    /**
     * All three constructors end in onCreate, so the bar is built the same way from code or from
     * XML.
     */
    public ArticleDetailBottomBarView(Context context) {
        super(context);
        onCreate(context);

    }

    public ArticleDetailBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);

    }

    public ArticleDetailBottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate(context);
    }

    private void onCreate(Context context) {
        mContext = context;
        // The layout is inflated with this view as its root, so the findViewById calls in initView
        // work only after this line.
        LayoutInflater.from(context).inflate(R.layout.cc_group_space_article_detail_bottom_bar, this);
        setOrientation(LinearLayout.VERTICAL);

        initView();
        // Listeners come after initView because they are attached to the views it looks up;
        // reversing the two would dereference null fields.
        setOnListener();
    }

    private void initView() {
        mReplyTv = (TextView) findViewById(R.id.tv_add_reply);

        mFunLikeView = findViewById(R.id.ll_fun_like);
        mFunCommentView = findViewById(R.id.ll_fun_comment);

        mImageFunLike = (ImageView) findViewById(R.id.image_fun_like);
        mFunLikeTv = (TextView) findViewById(R.id.tv_fun_like);
        mFunCommentTv = (TextView) findViewById(R.id.tv_fun_comment);
        mImageFunComment = (ImageView) findViewById(R.id.image_fun_comment);

        mNormalView = findViewById(R.id.ll_normal);
        mAssigmentView = findViewById(R.id.ll_assignment);
        mTvCommitAssignment = (TextView) findViewById(R.id.tv_commit_assignment);

        mFunTopView = findViewById(R.id.ll_fun_top);
        mFunTopIv = (ImageView) findViewById(R.id.image_fun_top);
        mFunTopTv = (TextView) findViewById(R.id.tv_fun_top);

    }

    /**
     * Replaces any earlier listener; with null, clicks on the controls are still consumed here but
     * go nowhere.
     */
    public void setOnSelfClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private void setOnListener() {

        mReplyTv.setOnClickListener(this);
        mFunLikeView.setOnClickListener(this);
        mFunCommentView.setOnClickListener(this);
        mFunTopView.setOnClickListener(this);

        mTvCommitAssignment.setOnClickListener(this);

        // Reply, like and comment stay disabled until the caller enables each with its setter; the
        // top control and submit button start enabled.
        setReplyEnabled(false);
        setFunLikeEnabled(false);
        setFunCommentEnabled(false);
    }

    public void setForeverGone(boolean foreverGone) {
        mIsForeverGone = foreverGone;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a request to show is dropped while the flag is set; GONE and INVISIBLE still apply,
        // and clearing the flag later does not re-show the bar by itself.
        if (mIsForeverGone && visibility == VISIBLE) {
        } else {
            super.setVisibility(visibility);
        }
    }

    /**
     * @param style 1普通，2作业
     */
    public void setBarStyle(int style) {
        // Style 1 shows the normal row, 2 the assignment row, and any other value, such as 0 or 3,
        // hides both rows.
        if (style == 1) {
            mNormalView.setVisibility(VISIBLE);
            mAssigmentView.setVisibility(GONE);
        } else if (style == 2) {
            mNormalView.setVisibility(GONE);
            mAssigmentView.setVisibility(VISIBLE);
        } else {
            mNormalView.setVisibility(GONE);
            mAssigmentView.setVisibility(GONE);
        }
    }

    public void setTopIsVisibility(boolean isVisibility) {
        mFunTopView.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    public void setCommitBtnText(boolean isCommit) {
        // True sets the already-committed selector with app-colour text, false the commit selector
        // with white text; each call sets text, colour and background together so nothing is left
        // over from the other state.
        if (isCommit) {
            mTvCommitAssignment.setText(getResources().getString(R.string.cc_group_space_assignment_btn_no_commit_text));
            mTvCommitAssignment.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_app_color));
            mTvCommitAssignment.setBackground(getResources().getDrawable(R.drawable.cc_group_space_already_commit_btn_selector));
        } else {
            mTvCommitAssignment.setText(getResources().getString(R.string.cc_group_space_assignment_btn_commit_text));
            mTvCommitAssignment.setTextColor(getResources().getColor(R.color.cc_group_space_white));
            mTvCommitAssignment.setBackground(getResources().getDrawable(R.drawable.cc_group_space_commit_btn_selector));
        }
    }

    /**
     * 回复可用不可用
     */
    public void setReplyEnabled(boolean isEnabled) {
        // Besides blocking clicks, the text colour switches between a normal and a disabled colour
        // so the state is visible.
        mReplyTv.setEnabled(isEnabled);
        if (isEnabled) {
            mReplyTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_text_color_three));
        } else {
            mReplyTv.setTextColor(getResources().getColor(R.color.cc_group_space_editor_navigate_bar_right_action_disable));
        }
    }

    public void setFunLikeEnabled(boolean isEnabled) {
        mFunLikeView.setEnabled(isEnabled);
        // Only disabling touches the icon, resetting it to the normal like image; enabling leaves
        // whatever icon funLike last set.
        if (!isEnabled) {
            mImageFunLike.setImageDrawable(getResources().getDrawable(R.drawable.cc_group_space_like_normal));
        }
    }

    public void setFunCommentEnabled(boolean isEnabled) {
        mFunCommentView.setEnabled(isEnabled);
        if (isEnabled) {
            mImageFunComment.setImageDrawable(getResources().getDrawable(R.drawable.cc_group_space_chat_normal));
        } else {
            mImageFunComment.setImageDrawable(getResources().getDrawable(R.drawable.cc_group_space_chat_normal));
        }
    }

    public void funLike(boolean isFunLike) {
        if (isFunLike) {
            mFunLikeTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_app_color));
            mImageFunLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cc_group_space_like_active));
        } else {
            mFunLikeTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_text_color_three));
            mImageFunLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cc_group_space_like_normal));
        }
        // The like state is stored as a Boolean tag on the like view, the same view passed to
        // onClick, so a listener can read it back with getTag.
        mFunLikeView.setTag(isFunLike);

    }

    public void setLikeNumber(String likeNumber) {

        // Text that is empty or not all digits, such as "abc" or "-3", shows the plain like label
        // instead of a number.
        if (TextUtils.isEmpty(likeNumber) || !Utils.isNumeric(likeNumber)) {
            mFunLikeTv.setText(getResources().getString(R.string.cc_group_space_detail_head_like));
        } else {
            // A digit string too long for a long makes Long.valueOf throw NumberFormatException,
            // which is not caught here.
            long tmp = Long.valueOf(likeNumber.trim());
            // Only all-zero strings such as "0" or "000" reach this branch, since signs are
            // already rejected; they also show the label.
            if (tmp <= 0) {
                mFunLikeTv.setText(getResources().getString(R.string.cc_group_space_detail_head_like));
            } else {
                // Positive counts go through Utils.getConvertedNumber, which falls back to the
                // plain digits if formatting fails.
                mFunLikeTv.setText(Utils.getConvertedNumber(mContext, tmp));
            }
        }

    }

    public void setCommentNumber(String commentNumber) {

        // Same rules as setLikeNumber, with the comment label shown for empty, non-digit or zero
        // input.
        if (TextUtils.isEmpty(commentNumber) || !Utils.isNumeric(commentNumber)) {
            mFunCommentTv.setText(getResources().getString(R.string.cc_group_space_detail_head_comment));
        } else {
            long tmp = Long.valueOf(commentNumber.trim());
            if (tmp <= 0) {
                mFunCommentTv.setText(getResources().getString(R.string.cc_group_space_detail_head_comment));
            } else {
                mFunCommentTv.setText(Utils.getConvertedNumber(mContext, tmp));
            }
        }
    }

    public void setTopStyle(boolean isTop) {
        // True sets the top icon and text in the app colour; false sets the cancel-top icon and
        // text in the third text colour.
        if (isTop) {
            mFunTopIv.setImageResource(R.drawable.cc_group_space_post_detail_fun_top);
            mFunTopTv.setText(getResources().getString(R.string.cc_group_space_detail_bottom_bar_top_text));
            mFunTopTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_app_color));
        } else {
            mFunTopIv.setImageResource(R.drawable.cc_group_space_post_detail_fun_cancel_top);
            mFunTopTv.setText(getResources().getString(R.string.cc_group_space_detail_bottom_bar_cancel_top_text));
            mFunTopTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_text_color_three));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from all five registered controls arrive here with their own view, so the
        // listener tells them apart by view id.
        if (null != mOnClickListener) {
            mOnClickListener.onClick(v);
        }

    }
}
