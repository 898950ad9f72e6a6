/*
 * A vertical bottom bar for a reply list, holding a reply button, a like control and a top-set
 * control. Clicks pass a fast-click throttle and are then forwarded to a ReplyBottomOnListener;
 * the bar changes no state on a click, so the host drives it through the setters. Like state is
 * kept both in mIsLike and in the like view's tag. After a like click, a frame animation takes the
 * place of the static icon for 800 ms when mIsLike is true. Reply and like both start disabled
 * until the host enables them.
 */
package com.quavivik.ralnotor.group.space.ui.homework.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.utils.Utils;

/**
 * 作业评论回复列表底部操作栏
 */

public class ReplyDetailBottomBarView extends LinearLayout implements View.OnClickListener {

    /**
     * Used for resource lookups in funLike and for the number formatting in setLikeNumber.
     */
    private Context mContext;
    private View mFunLikeView;
    private ImageView mImageFunLike;
    private TextView mFunLikeTv;

    private View mFunTopView;
    private TextView mReplyTv;
    private ImageView mFunTopIv;
    private TextView mFunTopTv;
    /**
     * The last value passed to funLike; onClick reads it to decide whether to play the like
     * animation.
     */
    private boolean mIsLike;
    /**
     * Shown over the like icon during the animation; its drawable must be an AnimationDrawable
     * because startLikeAnim casts it.
     */
    public ImageView mLikeImageAnim;
    private final WeakHandler mWeakHandler = new WeakHandler();

    /**
     * May be null; each click branch checks it before calling.
     */
    private ReplyBottomOnListener mOnClickListener;

    public interface ReplyBottomOnListener {
        void likeClick();

        void topsetClick();

        void addReplyClick();
    }

    public ReplyDetailBottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate(context);
    }

    public ReplyDetailBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public ReplyDetailBottomBarView(Context context) {
        super(context);
        onCreate(context);
    }

    /**
     * All three constructors route here. Inflating with this as the parent adds the children to
     * this view, which is what lets initView find them, and initView must run before setOnListener
     * because setOnListener uses the views it finds.
     */
    private void onCreate(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.cc_group_space_reply_detail_bottom_bar, this);
        setOrientation(LinearLayout.VERTICAL);
        initView();
        setOnListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mReplyTv = findViewById(R.id.tv_add_reply);

        mFunLikeView = findViewById(R.id.ll_fun_like);
        mImageFunLike = findViewById(R.id.image_fun_like);
        mFunLikeTv = findViewById(R.id.tv_fun_like);

        mFunTopView = findViewById(R.id.ll_fun_top);
        mFunTopIv = findViewById(R.id.image_fun_top);
        mFunTopTv = findViewById(R.id.tv_fun_top);

        mLikeImageAnim = findViewById(R.id.like_anim);

    }

    public void setReplyBottomOnListener(ReplyBottomOnListener listener) {
        this.mOnClickListener = listener;
    }

    private void setOnListener() {
        mReplyTv.setOnClickListener(this);
        mFunLikeView.setOnClickListener(this);
        mFunTopView.setOnClickListener(this);
        // The bar starts with reply and like disabled; the host must call the enable setters once
        // data is ready.
        setReplyEnabled(false);
        setFunLikeEnabled(false);
    }

    /**
     * 优秀回复按钮是否显示
     */
    public void setTopIsVisibility(boolean visible) {
        mFunTopView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 回复按钮是否可点击
     */
    public void setReplyEnabled(boolean isEnable) {
        // The enabled flag and the text colour change together, so a disabled reply button also
        // looks disabled.
        mReplyTv.setEnabled(isEnable);
        if (isEnable) {
            mReplyTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_text_color_three));
        } else {
            mReplyTv.setTextColor(getResources().getColor(R.color.cc_group_space_editor_navigate_bar_right_action_disable));
        }
    }

    /**
     * 点赞按钮是否可点击
     */
    public void setFunLikeEnabled(boolean isEnable) {
        mFunLikeView.setEnabled(isEnable);
        // Disabling resets the icon to the normal drawable; enabling leaves the icon as it is, so
        // funLike decides its look afterwards.
        if (!isEnable) {
            mImageFunLike.setImageDrawable(getResources().getDrawable(R.drawable.cc_group_space_like_normal));
        }
    }

    /**
     * 点赞按钮的状态
     */
    public void funLike(boolean isLike) {
        mIsLike = isLike;
        if (isLike) {
            mFunLikeTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_app_color));
            mImageFunLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cc_group_space_like_active));
        } else {
            mFunLikeTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_text_color_three));
            mImageFunLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cc_group_space_like_normal));
        }
        // The tag holds the same flag so getLikeStatus can read it back from the view.
        mFunLikeView.setTag(isLike);
    }

    /**
     * 获取点赞状态
     */
    public boolean getLikeStatus() {
        // Until funLike has run the tag is absent, so a null tag fails the instanceof check and
        // the result is false.
        if (mFunLikeView.getTag() instanceof Boolean) {
            boolean flag = ((Boolean) mFunLikeView.getTag()).booleanValue();
            return flag;
        }
        return false;
    }

    /**
     * 赞数量
     */
    public void setLikeNumber(String number) {
        // Empty or non-numeric input falls back to the generic like label instead of a count.
        if (TextUtils.isEmpty(number) || !Utils.isNumeric(number)) {
            mFunLikeTv.setText(getResources().getString(R.string.cc_group_space_detail_head_like));
            return;
        }
        // The string is trimmed before parsing; a count of 0 or below also shows the label, so "0"
        // shows the label and "25" shows the formatted count.
        long count = Long.valueOf(number.trim());
        if (count <= 0) {
            mFunLikeTv.setText(getResources().getString(R.string.cc_group_space_detail_head_like));
        } else {
            mFunLikeTv.setText(Utils.getConvertedNumber(mContext, count));
        }
    }

    /**
     * 优秀按钮的样式
     */
    public void setTopStyle(boolean isTop) {
        // Both states use the same text colour; only the icon and the label text differ.
        if (isTop) {
            mFunTopIv.setImageResource(R.drawable.cc_group_space_bottom_excellent_active);
            mFunTopTv.setText(getResources().getString(R.string.cc_group_space_home_item_bottom_cancel_topset_text));
            mFunTopTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_text_color_three));
        } else {
            mFunTopIv.setImageResource(R.drawable.cc_group_space_bottom_excellent_normal);
            mFunTopTv.setText(getResources().getString(R.string.cc_group_space_home_item_topset_text));
            mFunTopTv.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_text_color_three));
        }
    }

    @Override
    public void onClick(View v) {
        // A tap inside the throttle window is dropped before any callback, including the like
        // animation.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_fun_like) {
            if (mOnClickListener != null) {
                mOnClickListener.likeClick();
                // mIsLike is read after likeClick returns, so if the listener calls funLike(true)
                // inside likeClick, the animation plays for that new like.
                if (mIsLike) {
                    startLikeAnim();
                }
            }
        } else if (id == R.id.tv_add_reply) {
            if (mOnClickListener != null) {
                mOnClickListener.addReplyClick();
            }
        } else if (id == R.id.ll_fun_top) {
            if (mOnClickListener != null) {
                mOnClickListener.topsetClick();
            }
        }

    }

    /**
     * 点赞动画
     */
    private void startLikeAnim() {
        mLikeImageAnim.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift while the
        // animation overlays it.
        mImageFunLike.setVisibility(View.INVISIBLE);
        final AnimationDrawable drawable = (AnimationDrawable) mLikeImageAnim.getDrawable();
        // Stopping first makes start replay from the first frame even when a previous animation is
        // still running.
        drawable.stop();
        drawable.start();
        // The handler is shared across calls, so removeCallbacks also cancels a runnable posted by
        // an earlier tap.
        WeakHandler weakHandler = mWeakHandler;
        weakHandler.removeCallbacks(animRunnable);
        // The restore runs 800 ms after the latest tap, since any earlier pending restore was
        // removed just before.
        weakHandler.postDelayed(animRunnable, 800);
    }

    /**
     * Puts the static icon back and hides the animation view; it does not stop the drawable
     * itself.
     */
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            mLikeImageAnim.setVisibility(View.INVISIBLE);
            mImageFunLike.setVisibility(View.VISIBLE);
        }
    };

}
