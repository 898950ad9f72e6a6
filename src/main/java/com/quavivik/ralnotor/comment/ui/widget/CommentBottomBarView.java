/*
 * Horizontal bottom bar with a reply entry, a like control and a comment control, inflated from a
 * layout into itself. Construction inflates the layout, binds the child views, routes clicks on
 * the three clickable views to a single listener set through setOnSelfClickListener, and starts
 * all three disabled. Callers then enable controls, toggle the like highlight and set counts from
 * strings, which fall back to a zero text when the string is missing, non-numeric or not positive.
 */
package com.quavivik.ralnotor.comment.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.comment.R;
import com.quavivik.ralnotor.comment.utils.Utils;

public class CommentBottomBarView extends LinearLayout implements View.OnClickListener{
    private TextView mReplyTv;
    private View mFunLikeView;
    private View mFunCommentView;
    private TextView mFunLikeTv;
    private TextView mFunCommentTv;
    private ImageView mImageFunLike;
    private ImageView mImageFunComment;
    private Context mContext;
    /**
     * Kept apart from the view's own click listener; while null, clicks on the bar's controls are
     * ignored.
     */
    private OnClickListener mOnClickListener;
    private View mLikeArea;
    private View mCommentArea;

    public CommentBottomBarView(Context context) {
        super(context);
        onCreate(context);
    }

    public CommentBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public CommentBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    private void onCreate(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's children to the bar, which
        // initView's lookups depend on.
        LayoutInflater.from(context).inflate(R.layout.cc_comment_bottom_bar, this);
        setOrientation(LinearLayout.HORIZONTAL);
        initView();
        // Must run after initView because it uses the bound fields, and it leaves reply, like and
        // comment disabled until a caller enables them.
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
        mLikeArea = findViewById(R.id.like_root);
        mCommentArea = findViewById(R.id.comment_root);
    }

    public void setOnSelfClickListener(OnClickListener listener){
        mOnClickListener = listener;
    }

    private void setOnListener() {
        mReplyTv.setOnClickListener(this);
        mFunLikeView.setOnClickListener(this);
        mFunCommentView.setOnClickListener(this);
        setReplyEnabled(false);
        setFunLikeEnabled(false);
        setFunCommentEnabled(false);
    }

    /**
     * true shows the like area, while false hides it with GONE so it takes no space.
     */
    public void setHideLikeBtn(boolean isShow) {
        mLikeArea.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setHideCommentBtn(boolean isShow) {
        mCommentArea.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setReplyEnabled(boolean enabled) {
        mReplyTv.setEnabled(enabled);
        if (enabled) {
            mReplyTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_text_color_three));
        } else {
            mReplyTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_navigate_bar_right_action_disable));
        }
    }

    /**
     * Enabling does not restore the like icon; funLike sets the normal or highlighted icon.
     */
    public void setFunLikeEnabled(boolean enabled) {
        mFunLikeView.setEnabled(enabled);
        if(!enabled){
            mImageFunLike.setImageDrawable(getResources().getDrawable(R.drawable.cc_comment_fun_like_disable));
        }
    }

    public void setFunCommentEnabled(boolean enabled) {
        mFunCommentView.setEnabled(enabled);
        if (enabled) {
            mImageFunComment.setImageDrawable(getResources().getDrawable(R.drawable.cc_comment_fun_comment));
        } else {
            mImageFunComment.setImageDrawable(getResources().getDrawable(R.drawable.cc_comment_fun_comment_disable));
        }
    }

    /**
     * @param isHighlight isHighlight = true，点赞高亮显示
     */
    public void funLike(boolean isHighlight) {
        if (isHighlight) {
            mFunLikeTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_app_color));
            mImageFunLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cc_comment_fun_like_highlight));
        } else {
            mFunLikeTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_text_color_three));
            mImageFunLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cc_comment_fun_like));
        }

        // The highlight state is stored as a Boolean tag on the like view, so a click listener can
        // read it from the clicked view.
        mFunLikeView.setTag(isHighlight);
    }

    public void setLikeNumber(String likeNumber){
        // An empty or non-numeric string shows the zero text instead of being parsed.
        if(TextUtils.isEmpty(likeNumber) || !Utils.isNumeric(likeNumber)){
            mFunLikeTv.setText(getResources().getString(R.string.cc_comment_bottom_bar_like_zero_text));
            return;
        }

        // The trimmed string is parsed; zero or a negative value shows the zero text, while "12"
        // shows Utils.getConvertedNumber for 12.
        long temp = Long.valueOf(likeNumber.trim());
        if(temp <= 0){
            mFunLikeTv.setText(getResources().getString(R.string.cc_comment_bottom_bar_like_zero_text));
        }else {
            mFunLikeTv.setText(Utils.getConvertedNumber(mContext, temp));
        }
    }

    public void setCommentNumber(String commentNumber){
        if(TextUtils.isEmpty(commentNumber) || !Utils.isNumeric(commentNumber)){
            mFunCommentTv.setText(getResources().getString(R.string.cc_comment_bottom_bar_comment_zero_text));
            return;
        }

        // Uses the same rules as setLikeNumber, applied to the comment count text.
        long temp= Long.valueOf(commentNumber.trim());

        if(temp <= 0){
            mFunCommentTv.setText(getResources().getString(R.string.cc_comment_bottom_bar_comment_zero_text));
        }else {
            mFunCommentTv.setText(Utils.getConvertedNumber(mContext, temp));
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked view is forwarded, so the listener tells reply, like and comment apart by
        // the view it receives.
        if(mOnClickListener != null){
            mOnClickListener.onClick(view);
        }
    }
}
