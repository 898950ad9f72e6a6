/*
 * Bottom bar for card screens that switches its buttons between preview, edit and study layouts
 * and slides a panel of add, delete, sort and preview buttons up and down. The constructors
 * inflate the layout, look up the child views and make this view the click listener for every
 * button and for itself. In onClick, the more icon starts a slide-up animation and the close, add,
 * delete, sort and preview buttons start a slide-down one, and every click is then passed on to
 * the listener set through setOnSelfClickListener. The page number label's Boolean tag is shared
 * by setPageNumber and the two animation listeners to decide whether the label comes back when the
 * panel closes.
 */
package com.quavivik.ralnotor.weike.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.utils.Utils;

/**
 * @des 课件编辑学习
 */

public class WeiKeCardBottomBarView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept for resource lookups and dp-to-px conversion in the enable setters and for formatting
     * the comment count.
     */
    private Context mContext;
    //模版按钮
    private TextView mTvTemplate;
    //更多按钮
    private ImageView mIvMore;
    // 关闭按钮
    private ImageView mIvClose;
    // 页码
    private TextView mTvPageNumber;
    //评论数
    private TextView mTvCommentNumber;
    //更多按钮布局
    private View mViewMore;
    // 添加按钮
    private TextView mTvBtnAdd;
    // 删除按钮
    private TextView mTvBtnDelete;
    // 排序按钮
    private TextView mTvBtnSort;
    // 预览按钮
    private TextView mTvBtnPreview;

    /**
     * 底部bar展示模式
     */
    public enum ShowStyle {
        PREVIEW,//预览
        EDIT,//编辑
        STUDY //学习
    }

    public WeiKeCardBottomBarView(Context context) {
        super(context);
        onCreate(context);
    }

    public WeiKeCardBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public WeiKeCardBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    /**
     * Runs from every constructor; the layout must be inflated into this view before initView so
     * the ids can be found, and initView must run before setOnListener, which dereferences the
     * views it looks up.
     */
    private void onCreate(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.cc_weike_card_bottombar_view, this);
        initView();
        setOnListener();
    }

    private void initView() {
        mTvTemplate = (TextView) findViewById(R.id.weike_tv_btn_template);
        mTvPageNumber = (TextView) findViewById(R.id.weike_tv_page_number);
        mIvMore = (ImageView) findViewById(R.id.weike_iv_more);
        mIvClose = (ImageView) findViewById(R.id.weike_iv_close);
        mTvCommentNumber = (TextView) findViewById(R.id.weike_tv_comment_number);
        mViewMore = findViewById(R.id.weike_ll_more);
        mTvBtnAdd = (TextView) findViewById(R.id.weike_tv_btn_add);
        mTvBtnDelete = (TextView) findViewById(R.id.weike_tv_btn_delete);
        mTvBtnSort = (TextView) findViewById(R.id.weike_tv_btn_sort);
        mTvBtnPreview = (TextView) findViewById(R.id.weike_tv_btn_preview);
    }

    private void setOnListener() {
        mTvTemplate.setOnClickListener(this);
        mTvCommentNumber.setOnClickListener(this);
        mTvBtnAdd.setOnClickListener(this);
        mTvBtnDelete.setOnClickListener(this);
        mTvBtnSort.setOnClickListener(this);
        mTvBtnPreview.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    /**
     * Page number is shown in every style, the template button and more icon only in EDIT, and the
     * comment count only in STUDY, while the close icon and panel are hidden in all three. The
     * panel uses INVISIBLE rather than GONE, which setPageNumber checks to tell that it is closed.
     * A null style matches no branch and leaves everything as it was.
     */
    public void setBarStyle(ShowStyle mShowStyle) {

        if (mShowStyle == ShowStyle.PREVIEW) {
            mTvTemplate.setVisibility(GONE);
            mTvPageNumber.setVisibility(VISIBLE);
            mIvMore.setVisibility(GONE);
            mIvClose.setVisibility(GONE);
            mTvCommentNumber.setVisibility(GONE);
            mViewMore.setVisibility(View.INVISIBLE);
        } else if (mShowStyle == ShowStyle.EDIT) {
            mTvTemplate.setVisibility(VISIBLE);
            mTvPageNumber.setVisibility(VISIBLE);
            mIvMore.setVisibility(VISIBLE);
            mIvClose.setVisibility(GONE);
            mTvCommentNumber.setVisibility(GONE);
            mViewMore.setVisibility(View.INVISIBLE);
        } else if (mShowStyle == ShowStyle.STUDY) {
            mTvTemplate.setVisibility(GONE);
            mTvPageNumber.setVisibility(VISIBLE);
            mIvMore.setVisibility(GONE);
            mIvClose.setVisibility(GONE);
            mTvCommentNumber.setVisibility(VISIBLE);
            mViewMore.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置页码
     *
     * @param pageNumber 当前页
     * @param total      总页数
     */
    public void setPageNumber(String pageNumber, String total) {
        // Empty current page or total hides the label and sets its tag to false, so closing the
        // panel later does not bring it back; INVISIBLE keeps its space in the layout.
        if (TextUtils.isEmpty(pageNumber) || TextUtils.isEmpty(total)) {
            mTvPageNumber.setVisibility(View.INVISIBLE);
            mTvPageNumber.setTag(false);
            return;
        }
        // While the panel is showing, the label stays hidden and only its text changes; the close
        // animation reveals it afterwards if the tag allows.
        if (mViewMore.getVisibility() == View.INVISIBLE) {
            mTvPageNumber.setVisibility(VISIBLE);
        }
        // For example, "3" and "10" give "3/10".
        String number = pageNumber + "/" + total;
        mTvPageNumber.setText(number);
    }

    /**
     * 设置评论数
     *
     * @param commentNumber
     */
    public void setCommentNumber(String commentNumber) {
        // Empty text, text that Utils.isNumeric rejects, or a value of zero clears the label
        // instead of showing a count.
        if (TextUtils.isEmpty(commentNumber) || !Utils.isNumeric(commentNumber) || Integer.valueOf(commentNumber) == 0) {
            mTvCommentNumber.setText("");
            return;
        }
        // Trimmed before parsing; the shown text is whatever Utils.getConvertedNumber returns for
        // this value.
        long number = Long.valueOf(commentNumber.trim());

        mTvCommentNumber.setText(Utils.getConvertedNumber(mContext, number));
    }

    /**
     * 选择模版按钮
     *
     * @param enabled
     */
    public void setBtnTemplateEnabled(boolean enabled) {
        // Enabled state and look change together: the normal icon and text color when enabled, the
        // disable variants when not.
        mTvTemplate.setEnabled(enabled);
        int icon_id = R.drawable.cc_weike_template_icon;
        int color_id = R.color.cc_weike_text_color;
        if (enabled == true) {
            icon_id = R.drawable.cc_weike_template_icon;
            color_id = R.color.cc_weike_text_color;
        } else {
            icon_id = R.drawable.cc_weike_template_disable_icon;
            color_id = R.color.cc_weike_disable_text_color;
        }
        Drawable icon = mContext.getResources().getDrawable(icon_id);
        // setCompoundDrawables draws a drawable with the bounds it already has, and a freshly
        // loaded drawable has empty bounds, so they are set to its minimum size here or the icon
        // would not show.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        int padding_width = DensityUtil.dip2px(mContext, 7);
        mTvTemplate.setCompoundDrawablePadding(padding_width);
        // Icon goes to the left of the text with 7 dp between them, while the panel buttons below
        // put their icon above the text with 3 dp.
        mTvTemplate.setCompoundDrawables(icon, null, null, null);
        mTvTemplate.setTextColor(mContext.getResources().getColor(color_id));
    }

    /**
     * 更多按钮
     *
     * @param enabled
     */
    public void setBtnMoreEnabled(boolean enabled) {
        // Only the image is swapped here; setEnabled(false) is what stops touch clicks on the icon
        // from reaching onClick.
        mIvMore.setEnabled(enabled);
        if (enabled == true) {
            mIvMore.setImageResource(R.drawable.cc_weike_more_icon);
        } else {
            mIvMore.setImageResource(R.drawable.cc_weike_more_disable_icon);
        }
    }

    /**
     * 添加课件按钮
     *
     * @param enabled
     */
    public void setBtnAddCardEnabled(boolean enabled) {
        // Same enable pattern as the template button, with the icon placed above the text.
        mTvBtnAdd.setEnabled(enabled);
        int icon_id = R.drawable.cc_weike_add_icon;
        int color_id = R.color.cc_weike_text_color;
        if (enabled == true) {
            icon_id = R.drawable.cc_weike_add_icon;
            color_id = R.color.cc_weike_text_color;
        } else {
            icon_id = R.drawable.cc_weike_add_disable_icon;
            color_id = R.color.cc_weike_disable_text_color;
        }

        Drawable icon = mContext.getResources().getDrawable(icon_id);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        int padding_width = DensityUtil.dip2px(mContext, 3);
        mTvBtnAdd.setCompoundDrawablePadding(padding_width);
        mTvBtnAdd.setCompoundDrawables(null, icon, null, null);
        mTvBtnAdd.setTextColor(mContext.getResources().getColor(color_id));
    }

    /**
     * 删除课件按钮
     *
     * @param enabled
     */
    public void setBtnDeleteCardEnabled(boolean enabled) {
        mTvBtnDelete.setEnabled(enabled);
        int icon_id = R.drawable.cc_weike_add_icon;
        int color_id = R.color.cc_weike_text_color;
        if (enabled == true) {
            icon_id = R.drawable.cc_weike_delete_icon;
            color_id = R.color.cc_weike_text_color;
        } else {
            icon_id = R.drawable.cc_weike_delete_disable_icon;
            color_id = R.color.cc_weike_disable_text_color;
        }

        Drawable icon = mContext.getResources().getDrawable(icon_id);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        int padding_width = DensityUtil.dip2px(mContext, 3);
        mTvBtnDelete.setCompoundDrawablePadding(padding_width);
        mTvBtnDelete.setCompoundDrawables(null, icon, null, null);
        mTvBtnDelete.setTextColor(mContext.getResources().getColor(color_id));
    }

    /**
     * 排序课件按钮
     *
     * @param enabled
     */
    public void setBtnSortEnabled(boolean enabled) {
        // The values assigned before the branch are always replaced by one of the two branches.
        mTvBtnSort.setEnabled(enabled);
        int icon_id = R.drawable.cc_weike_add_icon;
        int color_id = R.color.cc_weike_text_color;
        if (enabled == true) {
            icon_id = R.drawable.cc_weike_sort_icon;
            color_id = R.color.cc_weike_text_color;
        } else {
            icon_id = R.drawable.cc_weike_sort_disable_icon;
            color_id = R.color.cc_weike_disable_text_color;
        }

        Drawable icon = mContext.getResources().getDrawable(icon_id);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        int padding_width = DensityUtil.dip2px(mContext, 3);
        mTvBtnSort.setCompoundDrawablePadding(padding_width);
        mTvBtnSort.setCompoundDrawables(null, icon, null, null);
        mTvBtnSort.setTextColor(mContext.getResources().getColor(color_id));
    }

    /**
     * 预览按钮
     *
     * @param enabled
     */
    public void setBtnPreviewEnabled(boolean enabled) {
        mTvBtnPreview.setEnabled(enabled);
        int icon_id = R.drawable.cc_weike_preview_icon;
        int color_id = R.color.cc_weike_text_color;
        if (enabled == true) {
            icon_id = R.drawable.cc_weike_preview_icon;
            color_id = R.color.cc_weike_text_color;
        } else {
            icon_id = R.drawable.cc_weike_preview_disable_icon;
            color_id = R.color.cc_weike_disable_text_color;
        }

        Drawable icon = mContext.getResources().getDrawable(icon_id);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        int padding_width = DensityUtil.dip2px(mContext, 3);
        mTvBtnPreview.setCompoundDrawablePadding(padding_width);
        mTvBtnPreview.setCompoundDrawables(null, icon, null, null);
        mTvBtnPreview.setTextColor(mContext.getResources().getColor(color_id));
    }

    /**
     * Receives every click handled in onClick, after any panel animation has been started; when
     * null, clicks are only used internally.
     */
    private OnClickListener mOnClickListener;

    public void setOnSelfClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * 动画s
     */
    private ObjectAnimator mShowObjectAnimator;
    /**
     * Both animators are created lazily on the first click that needs them and then reused, so the
     * panel height they slide over is read only once, at that first click.
     */
    private ObjectAnimator mHideObjectAnimator;

    @Override
    public void onClick(View view) {
        // Slides the panel up: translationY goes from the panel's height to 0 over 300 ms, so with
        // a height of 120 px it starts fully below its place and ends in it.
        if (view.getId() == R.id.weike_iv_more) {
            if (mShowObjectAnimator == null) {
                mShowObjectAnimator = ObjectAnimator.ofFloat(mViewMore, "translationY", new float[]{mViewMore.getHeight(), 0}).setDuration(300);
                mShowObjectAnimator.addListener(mMoreAnimatorListener);
            }
            // The show animation does not start while the hide one runs, so the two never move the
            // panel at once; the click is still forwarded below.
            if (mHideObjectAnimator == null || mHideObjectAnimator.isRunning() == false) {
                mShowObjectAnimator.start();
            }
        } else if (view.getId() == R.id.weike_iv_close || view.getId() == R.id.weike_tv_btn_add || view.getId() == R.id.weike_tv_btn_delete
                || view.getId() == R.id.weike_tv_btn_sort || view.getId() == R.id.weike_tv_btn_preview) {
            // Close and every panel button slide the panel back down from 0 to its height, so
            // choosing a panel action also closes the panel; as above, this waits until no show
            // animation is running.
            if (mHideObjectAnimator == null) {
                mHideObjectAnimator = ObjectAnimator.ofFloat(mViewMore, "translationY", new float[]{0, mViewMore.getHeight()}).setDuration(300);
                mHideObjectAnimator.addListener(mCloseAnimatorListener);
            }
            if (mShowObjectAnimator == null || mShowObjectAnimator.isRunning() == false) {
                mHideObjectAnimator.start();
            }
        }
        // Forwarded for every view, including the bar itself, which is registered as its own click
        // target.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
    }

    /**
     * At the start of the slide-up, the panel is made visible before it moves, the more icon is
     * swapped for the close icon, and the template button and page number are hidden, with the tag
     * set to true so the close animation's end restores the page number.
     */
    private Animator.AnimatorListener mMoreAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            mViewMore.setVisibility(View.VISIBLE);
            mIvMore.setVisibility(GONE);
            mIvClose.setVisibility(View.VISIBLE);
            mTvTemplate.setVisibility(GONE);
            mTvPageNumber.setVisibility(View.INVISIBLE);
            mTvPageNumber.setTag(true);
        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
    /**
     * Swaps the icons back as soon as the slide-down starts but hides the panel only at the end,
     * so it stays visible while it moves out.
     */
    private Animator.AnimatorListener mCloseAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            mIvMore.setVisibility(View.VISIBLE);
            mIvClose.setVisibility(GONE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            mViewMore.setVisibility(View.INVISIBLE);
            // The template button is made visible here whatever style setBarStyle last applied.
            mTvTemplate.setVisibility(VISIBLE);
            // A null tag, as when the panel was never opened and no empty page number was set,
            // leaves the label as it is.
            if (mTvPageNumber.getTag() instanceof Boolean && (Boolean) mTvPageNumber.getTag()) {
                mTvPageNumber.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
}
