/*
 * Renders up to five replies as rich-text lines inside a vertical group. Each line starts with a
 * clickable author name, and a reply written by the object's creator also gets a badge image.
 * setData stores the creator's user id, which isTeacher compares against each reply, then rebuilds
 * the group and appends a view-all label when the total reply count exceeds the limit. Name spans
 * read the ReplyItemVO stored as the text view's tag and report a user id to the listener. A tap
 * on the group itself reports the index set through setIndex.
 */
package com.quavivik.ralnotor.group.space.ui.homework.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.span.CenterAlignImageSpan;

import java.util.List;

public class ReplyView extends LinearLayout implements View.OnClickListener {

    private View mIvUp;
    private LinearLayout mReplyGroup;

    /**
     * Maximum number of reply lines shown; a total above it also adds the view-all label.
     */
    private int mMaxCount = 5;
    /**
     * Index returned through replyGroupClick; the owner sets it with setIndex.
     */
    private int mIndex;
    private int mReplyCount;
    private OnReplyViewListener mListener;
    /**
     * Compared with each reply's author id in isTeacher; it stays 0 until setData runs with a
     * non-empty list.
     */
    private long mObjectCreateUserId;

    public ReplyView(Context context) {
        super(context);
        onCreate();
    }

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    public ReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate();
    }

    private void onCreate() {
        LayoutInflater.from(getContext()).inflate(R.layout.cc_group_space_reply_view, this, true);
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        mIvUp = findViewById(R.id.iv_up);
        mReplyGroup = (LinearLayout) findViewById(R.id.reply_group);
        mReplyGroup.setOnClickListener(this);
    }

    public void setData(List<ReplyItemVO> contents
            , long objectCreateUserId
            , int replyCount) {

        // Null or empty input returns early and leaves the previous lines, count and creator id
        // untouched.
        if (contents == null) {
            return;
        }

        if (contents.size() == 0) {
            return;
        }

        mObjectCreateUserId = objectCreateUserId;
        mReplyCount = replyCount;
        // Clearing first lets a reused view be rebound without old lines piling up.
        mReplyGroup.removeAllViews();

        int index = 0;
        for (ReplyItemVO vo : contents) {
            mReplyGroup.addView(generateReplyItemView(vo, index));
            index++;
            // The break comes after the add, so exactly mMaxCount rows are kept; for example, 8
            // replies give rows for indices 0 to 4.
            if (index == mMaxCount) {
                break;
            }
        }

        // This compares the passed total, not contents.size(). With 3 contents and replyCount 12,
        // three rows are shown and the label still reads 12.
        if (mReplyCount > mMaxCount) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dip2px(getContext(), 10);
            mReplyGroup.addView(generateAllBtnView(mReplyCount), params);
        }

    }

    /**
     * true shows mIvUp and the reply background. false hides mIvUp and clears the background by
     * passing resource 0.
     */
    public void isBackground(boolean flag) {
        mIvUp.setVisibility(flag ? View.VISIBLE : View.GONE);
        mReplyGroup.setBackgroundResource(flag ? R.drawable.cc_group_space_reply_bg : 0);
    }

    /**
     * 查看全部
     */
    private View generateAllBtnView(int count) {
        // The count is formatted into the string resource. The arrow drawable gets explicit bounds
        // from its minimum size because setCompoundDrawables uses the bounds as given.
        TextView normalTextView = new TextView(getContext());
        normalTextView.setTextSize(13);
        normalTextView.setIncludeFontPadding(false);
        normalTextView.setTextColor(getResources().getColor(R.color.cc_richtext_business_base_app_color));
        normalTextView.setText(getContext().getString(R.string.cc_group_space_detail_item_look_all_text, count));
        normalTextView.setGravity(Gravity.CENTER);
        Drawable rightDrawable = getResources().getDrawable(R.drawable.cc_group_space_arrow_minimum_blue);//获取右边的图片
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        normalTextView.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 2));
        normalTextView.setCompoundDrawables(null, null, rightDrawable, null);
        return normalTextView;
    }

    private View generateReplyItemView(ReplyItemVO vo, int index) {
        // The row is inflated without a parent and later added to mReplyGroup. The inner text view
        // still takes its layout params from its own parent in the row layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cc_group_space_reply_item_view, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_second);

        // A line by the creator gets the badge span, then two spaces, then the name text. append
        // keeps the spans of every piece.
        if (isTeacher(vo)) {
            textView.setText(getImageSpan());
            textView.append("  ");
            textView.append(makeReplyNameTextValue(vo));
        } else {
            textView.setText(makeReplyNameTextValue(vo));
        }

        //去掉点击阴影
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The tag is the object
        // NameClick and ParentNameClick read back to find a user id.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTag(vo);

        // Every row except the first gets a 6dp gap above its text. The params object is changed
        // in place before the row is attached.
        if (index != 0) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            frameParams.topMargin = DensityUtil.dip2px(getContext(), 6);
        }

        return view;
    }

    /**
     * Builds "Name:content" for a top-level reply. When the reply has a parent with a known
     * author, it builds Name, then the reply-marker string, then "Parent:content". Only the name
     * ranges get click spans. For example, author "Ann" with content " hi " gives "Ann:hi" with a
     * span over 0..3. Because each name starts its own piece, indexOf finds it at position 0.
     */
    private SpannableStringBuilder makeReplyNameTextValue(ReplyItemVO vo) {
        SpannableStringBuilder stringBuilder = null;
        UserVO createdUser = vo.getCreatedUser();
        String mItemName;
        if (createdUser != null) {
            mItemName = createdUser.getDisplayName();
        } else {
            mItemName = "";
        }
        // The parent form is used only when both the parent id is positive and the parent author
        // object is present. Otherwise the reply falls through to the plain form.
        if (vo.getParentId() > 0 && vo.getParentCreatedUser() != null) {
            String mParentItemName = vo.getParentCreatedUser().getDisplayName();
            String replyStr = mParentItemName + ":" + vo.getContent().trim();
            SpannableStringBuilder parentStringBuilder = new SpannableStringBuilder(replyStr);
            int begin = replyStr.indexOf(mParentItemName);
            int end = begin + mParentItemName.length();
            parentStringBuilder.setSpan(new ParentNameClick(), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String replyStr1 = mItemName + getResources().getString(R.string.cc_group_space_detail_head_comment);
            stringBuilder = new SpannableStringBuilder(replyStr1);
            int begin1 = replyStr1.indexOf(mItemName);
            int end1 = begin1 + mItemName.length();
            stringBuilder.setSpan(new NameClick(isTeacher(vo)), begin1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(parentStringBuilder);
        } else {
            String replyStr = mItemName + ":" + vo.getContent().trim();
            stringBuilder = new SpannableStringBuilder(replyStr);
            int begin = replyStr.indexOf(mItemName);
            int end = begin + mItemName.length();
            stringBuilder.setSpan(new NameClick(isTeacher(vo)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }


    /**
     * 老师评论标识图片
     */
    private SpannableString getImageSpan() {
        int width = DensityUtil.dip2px(getContext(), 28);
        int height = DensityUtil.dip2px(getContext(), 15);
        SpannableString spannableString = new SpannableString(".");
        Drawable drawable = getResources().getDrawable(R.drawable.cc_group_space_teacher_comment);
        drawable.setBounds(0, 0, width, height);
        spannableString.setSpan(new CenterAlignImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns true only for a top-level reply (parentId <= 0) that has an author object, a
     * positive author id and a positive object id, and whose author id equals mObjectCreateUserId.
     * While the creator id is still 0, the positive-id check keeps every result false.
     */
    private boolean isTeacher(ReplyItemVO vo) {
        if (vo != null && vo.getCreatedUser() != null && vo.getCreatedUserId() > 0 && vo.getObjectId() > 0 &&
                vo.getCreatedUserId() == mObjectCreateUserId && vo.getParentId() <= 0) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        // The same fast-click guard drops the group tap when it comes too soon after the previous
        // one.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.reply_group) {
            if (mListener != null) {
                mListener.replyGroupClick(mIndex);
            }
        }
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setListener(OnReplyViewListener listener) {
        mListener = listener;
    }

    public interface OnReplyViewListener {

        void replyGroupClick(int index);

        void onReplyNameClick(View view, int userId);
    }

    /**
     * Reports the parent author's id, read through the tag. This span is attached only when that
     * parent author is non-null.
     */
    private class ParentNameClick extends ClickableSpan {
        @Override
        public void onClick(View view) {
            if (mListener != null) {
                ReplyItemVO data = (ReplyItemVO) view.getTag();
                mListener.onReplyNameClick(view, data.getParentCreatedUser().getUserId());
            }
        }

        /**
         * Overrides without calling super, so only the color is set and the default link underline
         * is not applied.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.cc_richtext_business_base_app_color));
        }
    }

    /**
     * Reports the reply author's id. Its color depends on whether the reply is by the creator.
     */
    private class NameClick extends ClickableSpan {
        boolean mIsTeacher = false;

        public NameClick(boolean isTeacher) {
            mIsTeacher = isTeacher;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                ReplyItemVO data = (ReplyItemVO) view.getTag();
                mListener.onReplyNameClick(view, data.getCreatedUserId());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            int id = mIsTeacher ? R.color.cc_group_space_teacher_text_color
                    : R.color.cc_richtext_business_base_app_color;
            ds.setColor(getResources().getColor(id));
        }
    }
}
