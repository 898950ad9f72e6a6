/*
 * Renders a list of zone topic items in a RecyclerView, with a layout picked per item type.
 * getItemViewType maps item types 3, 2 and 4 to their own view types and everything else to a
 * default one, and onCreateViewHolder inflates the matching layout. onBindViewHolder parses each
 * item's simple content into a BriefVO on first bind, fills the shared fields through
 * bindItemViewData, then adds the type-specific fields. Clicks go through three shared listeners
 * that forward to an OnRecyclerClickListener, with the row position stored as a view tag. mSortBy
 * picks which timestamp a row shows, and mAdapterType picks the dividers and whether the title
 * icon appears.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.comment.ui.widget.BriefDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.BriefImageDisplayLayout;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneTopicItemVO;
import com.quavivik.ralnotor.group.space.utils.SpanUtils;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.group.space.view.TextViewSpanEllipsize;
import com.quavivik.ralnotor.group.space.view.ZoneStrategy;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.span.CenterAlignImageSpan;

import java.util.List;

public class ZoneTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType. CONTENT is the fallback for any item type other than
     * 2, 3 or 4, and also for a null item.
     */
    static final int CONTENT = 2;
    static final int CONTENT_BEIYAN = 3;
    static final int CONTENT_ASSIGNMENT = 4;
    static final int CONTENT_CC_TEST_PAPER = 5;
    /**
     * Adapter modes passed to the constructor. TYPE_ADAPTER_ZONE shows the top divider; any other
     * value shows the bottom divider and drops the title icon.
     */
    public static final int TYPE_ADAPTER_ZONE = 0;
    public static final int TYPE_ADAPTER_ALL_ASSIGNMENT = 1;
    private static final int PLACEHOLDER_HEAD_RESOURCE = R.drawable.cc_core_avatar_default_icon;
    /**
     * Holds the caller's list as given, so later changes to that list show up here and the caller
     * must notify the adapter itself.
     */
    protected List<ZoneTopicItemVO> mList;
    private Context mContext;
    /**
     * Built once in the constructor and reused as the title prefix for every row that shows the
     * assignment icon.
     */
    private SpannableString mImageSpan;
    private OnRecyclerClickListener mListener = null;
    private BriefImageDisplayLayout.OnLoadImageTextListener mOnLoadImageTextListener;
    /**
     * A value of 2 shows each row's last reply time; any other value shows its created time.
     */
    private int mSortBy = 2;

    private int mAdapterType = TYPE_ADAPTER_ZONE;

    /**
     * Passed to each row's briefDisplayLayout together with the parsed BriefVO.
     */
    private ZoneStrategy mStrategy;

    public ZoneTopicAdapter(Context context, List<ZoneTopicItemVO> data) {
        // Defaults to the zone mode, which shows top dividers and the title icon where the item
        // type allows it.
        this(context, data, TYPE_ADAPTER_ZONE);
    }

    public ZoneTopicAdapter(Context context, List<ZoneTopicItemVO> data, int adapterType) {
        this.mContext = context;
        this.mList = data;
        this.mAdapterType = adapterType;
        this.mOnLoadImageTextListener = new TopicBriefDisplayListenerImpl();
        mStrategy = new ZoneStrategy(context);

        // getImageSpan reads mContext, so this call must come after mContext is assigned.
        mImageSpan = getImageSpan();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The test paper types each get a subclass holder with extra fields; the assignment and
        // default types share the plain ItemViewHolder but use different layouts.
        if (viewType == CONTENT_BEIYAN) {
            View view = inflater.inflate(R.layout.cc_group_space_zone_item_content_paper, parent, false);
            return new PagerItemViewHolder(view);
        } else if (viewType == CONTENT_ASSIGNMENT) {
            View view = inflater.inflate(R.layout.cc_group_space_zone_item_content_assignment, parent, false);
            return new ItemViewHolder(view);
        }else if (viewType == CONTENT_CC_TEST_PAPER) {
            View view = inflater.inflate(R.layout.cc_group_space_zone_item_test_paper, parent, false);
            return new CCPaperItemViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.cc_group_space_zone_item_content, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZoneTopicItemVO data = mList.get(position);
        // The parsed BriefVO is cached on the item, so later binds skip parsing. An empty BriefVO
        // stands in when parsing returns null, which lets bindItemViewData call displayContent
        // without a null check.
        if (data.getBriefTopicVO() == null) {
            BriefVO briefVO = JSONUtils.fromJsonString(data.getSimpleContent(), BriefVO.class);
            data.setBriefTopicVO(briefVO == null ? new BriefVO() : briefVO);
        }

        int itemType = getItemViewType(position);
        // This matches all four values getItemViewType can return, and every holder class extends
        // ItemViewHolder, so the cast holds for each type.
        if (itemType == CONTENT || itemType == CONTENT_ASSIGNMENT || itemType == CONTENT_BEIYAN || itemType == CONTENT_CC_TEST_PAPER) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            bindItemViewData(viewHolder, data);

            //事件分发
            viewHolder.imageAvatar.setTag(R.id.cc_group_space_zone_head_image_tag, position);
            viewHolder.imageAvatar.setOnClickListener(onHeadClickListener);
            viewHolder.textNick.setTag(position);
            viewHolder.textNick.setOnClickListener(onHeadClickListener);
            viewHolder.container.setTag(position);
            viewHolder.container.setOnClickListener(onItemClickListener);
            viewHolder.imageMore.setTag(position);
            viewHolder.imageMore.setOnClickListener(onMoreClickListener);
            viewHolder.briefDisplayLayout.setTag(position);
            viewHolder.briefDisplayLayout.setOnClickListener(onItemClickListener);

            // The question count is padded with a space on each side so it can be found and styled
            // inside the formatted string. It defaults to " 0 " when there is no paper work
            // extend.
            if (itemType == CONTENT_BEIYAN) { // 备案组件
                PagerItemViewHolder pagerItemViewHolder = (PagerItemViewHolder) holder;
                String str = " 0 ";
                if (data.getExtend() != null && data.getExtend().getPaperWorkExtend() != null) {
                    str = " " + data.getExtend().getPaperWorkExtend().getQuestionNum() + " ";
                }
                // Both spans cover the first occurrence of str. For example, 12 questions gives "
                // 12 ", and the spans cover those four characters at 20dp in the dark color.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2F3742"));
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);

                // This layout shows only the question count, so the time text is hidden.
                pagerItemViewHolder.mTotalTimeTv.setVisibility(View.GONE);
                String pagerFormatNumString = mContext.getString(R.string.cc_group_space_test_paper_format_num, str);
                SpannableString pagerFormatNumStringSpan = new SpannableString(pagerFormatNumString);
                pagerFormatNumStringSpan.setSpan(sizeSpan, pagerFormatNumString.indexOf(str), pagerFormatNumString.indexOf(str) + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                pagerFormatNumStringSpan.setSpan(colorSpan, pagerFormatNumString.indexOf(str), pagerFormatNumString.indexOf(str) + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                pagerItemViewHolder.mTotalPagerTv.setText(pagerFormatNumStringSpan);
            }else if(itemType == CONTENT_CC_TEST_PAPER){
                CCPaperItemViewHolder ccPaperItemViewHolder = (CCPaperItemViewHolder) holder;
                ccPaperItemViewHolder.bindData(data);
            }
        }
    }

    /**
     * Holder for type 3 items, adding the question count and time views to the shared fields.
     */
    private class PagerItemViewHolder extends ItemViewHolder {
        TextView mTotalPagerTv, mTotalTimeTv;

        public PagerItemViewHolder(View view) {
            super(view);
            mTotalPagerTv = (TextView) view.findViewById(R.id.zone_item_text_pager_count);
            mTotalTimeTv = (TextView) view.findViewById(R.id.zone_item_text_pager_time);
        }
    }

    /**
     * Holder for type 4 items. The three title labels are fixed text, so they are set once here
     * rather than on each bind.
     */
    private class CCPaperItemViewHolder extends ItemViewHolder {
        TextView mTotalPagerTv, mTotalTimeTv, mTotalChanceTv;
        private TextView mTotalPagerTitleTv;
        private TextView mTotalTimeTitleTv;
        private TextView mTotalChanceTitleTv;
        TextView paperTextTime;

        public CCPaperItemViewHolder(View view) {
            super(view);
            mTotalPagerTv = (TextView) view.findViewById(R.id.zone_item_text_pager_count);
            mTotalTimeTv = (TextView) view.findViewById(R.id.zone_item_text_pager_time);
            mTotalChanceTv = (TextView) view.findViewById(R.id.zone_item_text_pager_chance);
            mTotalPagerTitleTv = (TextView) view.findViewById(R.id.zone_item_text_pager_count_tile);
            mTotalTimeTitleTv = (TextView) view.findViewById(R.id.zone_item_text_pager_time_title);
            mTotalChanceTitleTv = (TextView) view.findViewById(R.id.zone_item_text_pager_chance_title);

            mTotalPagerTitleTv.setText(R.string.cc_group_space_content_paper_num_text);
            mTotalTimeTitleTv.setText(R.string.cc_group_space_content_paper_time_text);
            mTotalChanceTitleTv.setText(R.string.cc_group_space_content_paper_chance_text);
            paperTextTime = view.findViewById(R.id.zone_common_content_text_time);
        }

        /**
         * Fills the tagged title, the open window text and the three enlarged counts from the
         * paper work extend.
         */
        public void bindData(ZoneTopicItemVO data) {
            if (!TextUtils.isEmpty(data.getTitle())) {
                textTitle.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // The tag text is padded with two spaces on each side, and the background span
                // covers only that padded tag. The size span starts at tag.length(), so it covers
                // the separating space and the title. For example, a two-character tag gives a
                // length of 6, and the 18sp size applies from index 6 to the end.
                String tag = "  " + mContext.getString(R.string.cc_group_space_test_cc_paper_tag) + "  ";
                spannableStringBuilder.append(tag);
                spannableStringBuilder.setSpan(new SpanUtils.ImageBackgroundSpan(mContext, R.drawable.cc_group_space_test_paper_tag_bg), 0, tag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(" ");
                spannableStringBuilder.append(data.getTitle());

                float titleTextSize = 18.0F;
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, titleTextSize)), tag.length(), spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textTitle.setText(spannableStringBuilder);
            } else {
                textTitle.setVisibility(View.GONE);
            }
            // A 20dp size span is applied to up to three of the strings below.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
            // When the paper work extend is missing, this bind leaves the count, time, chance and
            // window views as they are.
            if (data.getExtend() != null && data.getExtend().getPaperWorkExtend() != null) {
                String totalTime = " " + data.getExtend().getPaperWorkExtend().getDealTime() + " "; //完卷总时间
                String mTotalPager = " " + data.getExtend().getPaperWorkExtend().getQuestionNum() + " "; //试卷题目数量
                String mTotalPagerChance = " " + data.getExtend().getPaperWorkExtend().getRecordNum() + " "; //考试总机会


                // The window text needs both start and end. It shows the start-to-end range while
                // the end, in milliseconds, is at or after now; otherwise it shows the time-up
                // string.
                if (!TextUtils.isEmpty(data.getExtend().getPaperWorkExtend().getStartAt()) &&
                        !TextUtils.isEmpty(data.getExtend().getPaperWorkExtend().getEndAt())) {
                    paperTextTime.setVisibility(View.VISIBLE);
                    long endAt = DateTimeUtils.convertServerTimeZoneToOtherLongTime(data.getExtend().getPaperWorkExtend().getEndAt());

                    if(endAt >= System.currentTimeMillis()){
                        paperTextTime.setText(mContext.getString(R.string.cc_group_space_test_cc_paper_start_end_time,
                                DateTimeUtils.convertServerTimeZoneToOtherStringTime(data.getExtend().getPaperWorkExtend().getStartAt()),
                                DateTimeUtils.convertServerTimeZoneToOtherStringTime(data.getExtend().getPaperWorkExtend().getEndAt())));
                    }else {
                        paperTextTime.setText(R.string.cc_group_space_test_cc_paper_time_up);
                    }
                } else {
                    paperTextTime.setVisibility(View.GONE);
                }

                // A positive deal time is shown padded and enlarged inside the format string; zero
                // or less shows the expired text with its whole length enlarged.
                if(data.getExtend().getPaperWorkExtend().getDealTime() > 0){
                    String totalPaperText = mContext.getString(R.string.cc_group_space_test_cc_paper_format_time, totalTime);
                    SpannableString totalPaperTextSpan = new SpannableString(totalPaperText);
                    totalPaperTextSpan.setSpan(sizeSpan, totalPaperText.indexOf(totalTime), totalPaperText.indexOf(totalTime) + totalTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTotalTimeTv.setText(totalPaperTextSpan);
                }else {
                    String totalPaperText = mContext.getString(R.string.cc_group_space_test_cc_paper_expired_time);
                    SpannableString totalPaperTextSpan = new SpannableString(totalPaperText);
                    totalPaperTextSpan.setSpan(sizeSpan, 0, totalPaperText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTotalTimeTv.setText(totalPaperTextSpan);
                }


                // Uses the same indexOf pattern as above: the padded question count is located in
                // the formatted text and enlarged.
                String pagerFormatNumString = mContext.getString(R.string.cc_group_space_test_cc_paper_format_num, mTotalPager);
                SpannableString pagerFormatNumStringSpan = new SpannableString(pagerFormatNumString);
                pagerFormatNumStringSpan.setSpan(sizeSpan, pagerFormatNumString.indexOf(mTotalPager), pagerFormatNumString.indexOf(mTotalPager) + mTotalPager.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTotalPagerTv.setText(pagerFormatNumStringSpan);

                String pagerFormatTimeString = mContext.getString(R.string.cc_group_space_test_cc_paper_chance_text, mTotalPagerChance);
                SpannableString pagerFormatTimeStringSpan = new SpannableString(pagerFormatTimeString);
                pagerFormatTimeStringSpan.setSpan(sizeSpan, pagerFormatTimeString.indexOf(mTotalPagerChance), pagerFormatTimeString.indexOf(mTotalPagerChance) + mTotalPagerChance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTotalChanceTv.setText(pagerFormatTimeStringSpan);
            }
        }
    }

    /**
     * 设置item的数据
     *
     * @param holder 布局管理类
     * @param data   数据信息
     */
    private void bindItemViewData(ItemViewHolder holder, ZoneTopicItemVO data) {
        UserVO userVO = data.getCreateUser();

        // The medal is shown only when there is a creator and the creator has a medal icon;
        // otherwise it is hidden, which clears any medal left by a reused holder.
        if (userVO != null && !TextUtils.isEmpty(userVO.getAvatarMedalIcon())) {
            holder.imageMedal.setVisibility(View.VISIBLE);
            CCImageViewDisplayExtKt.displayAvatarImage(holder.imageMedal, userVO.getAvatarMedalIcon());
        } else {
            holder.imageMedal.setVisibility(View.GONE);
        }

        // With no creator, the avatar falls back to the placeholder and the nickname is cleared,
        // so a reused holder shows no stale data.
        if (userVO != null) {
            CCImageViewDisplayExtKt.displayAvatarImage(holder.imageAvatar, userVO.getAvatar());
            holder.textNick.setText(userVO.getDisplayName());
        } else {
            holder.imageAvatar.setImageResource(PLACEHOLDER_HEAD_RESOURCE);
            holder.textNick.setText("");
        }

        // For example, with mSortBy left at 2 the row shows the last reply time.
        holder.textTime.setText(Utils.getConvertedDate(
                mSortBy == 2 ? data.getLastReplyTime() : data.getCreatedTime()));

        // type不为1且不是全部作业列表时，标题前显示作业图标
        if (data.getType() != 1 && mAdapterType!= TYPE_ADAPTER_ALL_ASSIGNMENT) {
            // setText places the one-character icon span first, and append adds the
            // resource-formatted title after it.
            holder.textTitle.setVisibility(View.VISIBLE);
            String str = mContext.getString(R.string.cc_group_space_zone_span, data.getTitle());
            holder.textTitle.setText(mImageSpan);
            holder.textTitle.append(str);
        } else {
            if (!TextUtils.isEmpty(data.getTitle())) {
                holder.textTitle.setVisibility(View.VISIBLE);
                holder.textTitle.setText(data.getTitle());
            } else {
                holder.textTitle.setVisibility(View.GONE);
            }
        }

        // displayContent substitutes the picture and audio placeholder strings. Zero-width spaces
        // (U+200B) are removed only for the emptiness check; the text shown keeps them.
        String content = data.getBriefTopicVO().displayContent(mContext.getString(R.string.cc_group_space_pic_replace), mContext.getString(R.string.cc_group_space_audio_replace));
        if (!TextUtils.isEmpty(content.replaceAll("\\u200B", ""))) {
            holder.textDescription.setVisibility(View.VISIBLE);
            holder.textDescription.setText(content);

            // showTime is true only when a custom work extend exists and arrivalStartTime()
            // returns false. In that case the description is replaced by the start/end limit text.
            boolean showTime = false;
            if (data.getExtend() != null && data.getExtend().getCustomWorkExtend() != null) {
                showTime = !data.getExtend().getCustomWorkExtend().arrivalStartTime();
            }

            if (showTime) {
                String showText = mContext.getString(R.string.cc_group_space_limit_time,
                        DateTimeUtils.convertServerTimeZoneToOtherStringTime(data.getExtend().getCustomWorkExtend().getStartAt()),
                        DateTimeUtils.convertServerTimeZoneToOtherStringTime(data.getExtend().getCustomWorkExtend().getEndAt()));
                holder.textDescription.setText(showText);
                // The color and size are set in both branches because holders are reused, and a
                // grey 13sp row could otherwise carry over to a normal row.
                holder.textDescription.setTextColor(mContext.getColor(R.color.cc_richtext_business_base_text_color_gry));
                holder.textDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else {
                holder.textDescription.setTextColor(mContext.getColor(R.color.cc_richtext_business_base_text_color));
                holder.textDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

        } else {
            holder.textDescription.setVisibility(View.GONE);
        }
        // findViewById returns null when the inflated layout has no brief_layout view, so the call
        // is guarded.
        if (holder.briefDisplayLayout != null)
            holder.briefDisplayLayout.setData(data.getBriefTopicVO(), mStrategy, mOnLoadImageTextListener);

        // The non-short-circuit | makes every helper run, so each one sets its own view's
        // visibility. For example, zero views and 3 replies give false | true, which is true.
        boolean showBottom;
        // Types 2 and 3 hide the like count and show the program source in its place.
        if (data.getType() == 2 || data.getType() == 3) {//作业、备案不需要显示点赞
            holder.textLike.setVisibility(View.GONE);
            showBottom = processViewCount(holder, data);
            showBottom = showBottom | processReplyCount(holder, data);
            showBottom = showBottom | processProgram(holder, data);

        } else {
            showBottom = processViewCount(holder, data);
            showBottom = showBottom | processReplyCount(holder, data);
            showBottom = showBottom | processLikeCount(holder, data);
        }
        // The bottom container and the item divider are mutually exclusive: one is visible
        // whenever the other is gone.
        if (showBottom) {
            holder.bottomContainer.setVisibility(View.VISIBLE);
            holder.itemDivider.setVisibility(View.GONE);
        } else {
            holder.bottomContainer.setVisibility(View.GONE);
            holder.itemDivider.setVisibility(View.VISIBLE);
        }
        // Zone mode uses the top divider; any other adapter type uses the bottom divider.
        if (mAdapterType == TYPE_ADAPTER_ZONE) {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示来自
     */
    private boolean processProgram(ItemViewHolder holder, ZoneTopicItemVO item) {
        // Shown only when the source id is positive, source info is present and the source type is
        // 2. The return value tells the caller whether anything was shown.
        if (item.getSourceId() <= 0 || item.getSourceInfo() == null || item.getSourceType() != 2) {
            holder.programRootView.setVisibility(View.GONE);
            return false;
        }
        holder.programRootView.setVisibility(View.VISIBLE);
        holder.programName.setText("来自：" + item.getSourceInfo().getVideoName());
        return true;
    }

    /**
     * 显示浏览数
     */
    private boolean processViewCount(ItemViewHolder holder, ZoneTopicItemVO item) {
        // The view count appears only for type 1 items with a nonzero count.
        if (item.getViewCount() == 0 || item.getType() != 1) {
            holder.textView.setVisibility(View.GONE);
            return false;
        }
        holder.textView.setVisibility(View.VISIBLE);
        holder.textView.setText(mContext.getString(R.string.cc_group_space_test_cc_paper_view_count, Utils.getConvertedNumber(mContext, item.getViewCount())));
        return true;
    }

    /**
     * 显示评论
     */
    private boolean processReplyCount(ItemViewHolder holder, ZoneTopicItemVO item) {
        // Type 1 items use the total comment count; other types use the main comment count and the
        // "complete" label. For example, a type 2 item with mainCommentCount 5 shows the complete
        // string with the converted 5.
        long count = item.getType() == 1 ? item.getCommentCount() : item.getMainCommentCount();
        if (count == 0) {
            holder.textReply.setVisibility(View.GONE);
            return false;
        }

        holder.textReply.setVisibility(View.VISIBLE);

        int src = item.getType() != 1 ? R.string.cc_group_space_test_cc_paper_complete : R.string.cc_group_space_test_cc_paper_reply;
        holder.textReply.setText(mContext.getString(src, Utils.getConvertedNumber(mContext, count)));
        return true;
    }

    /**
     * 显示点赞
     */
    private boolean processLikeCount(ItemViewHolder holder, ZoneTopicItemVO item) {
        // A zero like count hides the view and returns false, so it adds nothing to the bottom bar
        // decision.
        if (item.getLikeCount() == 0) {
            holder.textLike.setVisibility(View.GONE);
            return false;
        }

        holder.textLike.setVisibility(View.VISIBLE);
        holder.textLike.setText(Utils.getConvertedNumber(mContext, item.getLikeCount()));
        holder.textLike.setText(mContext.getString(R.string.cc_group_space_test_cc_paper_like, Utils.getConvertedNumber(mContext, item.getLikeCount())));
        return true;
    }

    /**
     * 设置作业标题的图标
     */
    private SpannableString getImageSpan() {
        // The icon is drawn at 31×18 dp, converted to pixels for the drawable bounds.
        int imageWidth = DensityUtil.dip2px(mContext, 31);
        int imageHeight = DensityUtil.dip2px(mContext, 18);
        // The single "." is only a carrier: the image span over index 0 to 1 draws the icon in its
        // place.
        SpannableString spanText = new SpannableString(".");
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.cc_group_space_topic_assignment);
        drawable.setBounds(0, 0, imageWidth, imageHeight);
        spanText.setSpan(new CenterAlignImageSpan(drawable), 0, 1, Spanned.SPAN_MARK_MARK);

        return spanText;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty rather than failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item falls through to CONTENT.
        ZoneTopicItemVO item = mList.get(position);
        if (item != null && item.getType() == 3) {
            return CONTENT_BEIYAN;
        } else if (item != null && item.getType() == 2) {
            return CONTENT_ASSIGNMENT;
        }else if (item != null && item.getType() == 4) {
            return CONTENT_CC_TEST_PAPER;
        } else {
            return CONTENT;
        }
    }

    /**
     * Holds the views shared by every row layout; the test paper holders extend it with their
     * extra fields.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView imageMedal;
        ImageView imageAvatar;
        TextView textNick;
        TextView textTime;
        ImageView imageMore;

        TextViewSpanEllipsize textTitle;
        TextView textDescription;
        BriefDisplayLayout briefDisplayLayout;

        LinearLayout bottomContainer;

        TextView textView;
        TextView textReply;
        TextView textLike;

        View programRootView;
        TextView programName;

        View topDivider;
        View bottomDivider; //分割线
        View itemDivider;

        public ItemViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.zone_item_container);
            imageMedal = (ImageView) view.findViewById(R.id.zone_item_avatar_medal);
            imageAvatar = (ImageView) view.findViewById(R.id.zone_item_image_avatar);
            textNick = (TextView) view.findViewById(R.id.zone_item_text_nick);
            textTime = (TextView) view.findViewById(R.id.zone_item_text_time);
            imageMore = (ImageView) view.findViewById(R.id.zone_item_image_more);

            textTitle = (TextViewSpanEllipsize) view.findViewById(R.id.zone_common_content_text_title);
            textDescription = (TextView) view.findViewById(R.id.zone_common_content_text_description);
            briefDisplayLayout = (BriefDisplayLayout) view.findViewById(R.id.brief_layout);

            bottomContainer = (LinearLayout) view.findViewById(R.id.zone_common_linear_bottom_container);

            textView = (TextView) view.findViewById(R.id.zone_common_text_view);
            textReply = (TextView) view.findViewById(R.id.zone_common_text_reply);
            textLike = (TextView) view.findViewById(R.id.zone_common_text_like);

            programRootView = view.findViewById(R.id.program_ll);
            programName = (TextView) view.findViewById(R.id.name);

            topDivider = view.findViewById(R.id.item_divider_top);
            bottomDivider = view.findViewById(R.id.item_divider_bottom);
            itemDivider = view.findViewById(R.id.cc_group_space_item_divider_view);

            // Titles are capped at two lines, and TextViewSpanEllipsize handles truncation of the
            // span-bearing text.
            textTitle.setMaxLines(2);
        }
    }

    /**
     * Each callback receives the clicked view, whose tag carries the row position. For the avatar,
     * that tag is stored under cc_group_space_zone_head_image_tag.
     */
    public interface OnRecyclerClickListener {
        void onItemClick(View v);

        void onMoreClick(View v);

        void onHeadClick(View v);
    }

    /**
     * The three listener instances are shared by every row, and each reads mListener only when
     * clicked, so clicks are ignored while no listener is set.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v);
            }
        }
    };

    private View.OnClickListener onMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onMoreClick(v);
            }
        }
    };

    private View.OnClickListener onHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onHeadClick(v);
            }
        }
    };

    /**
     * The listener can be set after rows are bound, because the shared listeners look up mListener
     * at click time.
     */
    public void setOnRecyclerClickListener(OnRecyclerClickListener listener) {
        this.mListener = listener;
    }

    /**
     * This does not notify the adapter, so rows already shown keep their old timestamp until they
     * are rebound.
     */
    public void setmSortBy(int mSortBy) {
        this.mSortBy = mSortBy;
    }
}
