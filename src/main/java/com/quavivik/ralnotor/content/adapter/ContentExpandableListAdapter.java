/*
 * Backs an expandable list with a list of units, each holding a content list of video or article
 * items: each unit becomes a group row and each item a child row. Group rows switch between a
 * titled header and an untitled header, and the untitled one collapses to zero height in reverse
 * order or at the first position. Child rows use one of two layouts, chosen once at construction,
 * and bind through bindContentRichViewHolder or bindContentSimpleViewHolder. Each child layout
 * builds a title, an author, a description made of " | "-joined parts, and a duration. The current
 * content id, the charge flag and the group-member flag are set after construction and change tags
 * and highlighting the next time rows are bound.
 */
package com.quavivik.ralnotor.content.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.api.series.model.SeriesArticleInfoVo;
import com.quavivik.ralnotor.api.series.model.SeriesUnitLessonVo;
import com.quavivik.ralnotor.api.series.model.SeriesVideoInfoVo;
import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.util.ContentDownloadStatusUtil;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.util.TimeTransformUtils;
import com.quavivik.ralnotor.widget.CenteredImageSpan2;
import com.quavivik.ralnotor.widget.StarRatingBar;
import com.quavivik.common.util.ArrayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Groups come from the unit list given to the constructor and children from each unit's
 * getContentList(). Ids come from unitId and contentId, and hasStableIds reports false.
 */
public class ContentExpandableListAdapter extends BaseExpandableListAdapter {
    private static final int                      RATING_COUNT_LIMIT    = 5;


    private LayoutInflater                        mInflater;
    private Context                               mContext;
    // API返回的原始数据列表
    private List<SeriesUnitLessonVo.SeriesUnitVo> mContentUnitListVos;

    /**
     * Read by getGroupView and handleGroupViewIndexOutOfBoundsException. When true, every untitled
     * unit header is hidden, not only the first one.
     */
    private boolean                               isReverseOrder        = false;
    private boolean                               isSmallStyle          = false;
    private boolean                               isRichStyle           = true;

    /**
     * Built once in the constructor: the program placeholder drawable with a 6dp corner radius
     * converted to pixels for the screen density, used for every cover image.
     */
    private DisplayImageOptions                   mImageOptions;

    /**
     * Starts at -1 and is set only by setCurrentContentId. Both binders compare it with the video
     * id of video items and the article id of article items, and paint a matching row with the
     * selected background.
     */
    private long                                  mCurrentVideoId       = -1;

    /**
     * These two flags, with the item's content type and permission setting, decide in
     * needShowTryLearn whether a video row shows the try-learn tag in place of its status tag.
     */
    private boolean mIsCharge= false;
    private boolean mIsGroupMember = false;

    /**
     * The list is stored, not copied, so the caller's later changes to it show up on the next
     * rebind. isSmallStyle and isRichStyle have no setters, so the child layout stays fixed for
     * the adapter's lifetime.
     */
    public ContentExpandableListAdapter(Context context, List<SeriesUnitLessonVo.SeriesUnitVo> contentUnitListVos, boolean isReverseOrder, boolean isSmallStyle, boolean isRichStyle) {
        super();
        this.mContext = context;
        this.mContentUnitListVos = contentUnitListVos;
        this.isReverseOrder = isReverseOrder;
        this.isSmallStyle = isSmallStyle;
        this.isRichStyle = isRichStyle;

        mInflater = LayoutInflater.from(mContext);
        // The corner radius is given in dp and converted through ScreenUtils. At a density of 3,
        // for example, 6dp becomes 18px.
        mImageOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithCorner(R.drawable.cc_content_program_placeholder, ScreenUtils.dp2px(mContext, 6));

    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the list view asks for no rows at all.
        return mContentUnitListVos == null ? 0 : mContentUnitListVos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 in three cases: the list is empty, the unit at this position is null, or its
        // content list is empty. Otherwise it returns the content list's size, which getChildView
        // also uses to find the last child.
        return ArrayUtils.isEmpty(mContentUnitListVos)
                || mContentUnitListVos.get(groupPosition) == null
                || ArrayUtils.isEmpty(mContentUnitListVos.get(groupPosition).getContentList()) ? 0
                : mContentUnitListVos.get(groupPosition).getContentList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The list is read with no null or range check here, unlike the other accessors.
        return mContentUnitListVos.get(groupPosition);
    }

    @Override
    public SeriesVideoItemVo getChild(int groupPosition, int childPosition) {
        // Returns null in the same three cases where getChildrenCount returns 0, and otherwise
        // returns the item at childPosition.
        return ArrayUtils.isEmpty(mContentUnitListVos)
                || mContentUnitListVos.get(groupPosition) == null
                || ArrayUtils.isEmpty(mContentUnitListVos.get(groupPosition).getContentList()) ? null
                : mContentUnitListVos.get(groupPosition).getContentList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // An empty list or a null unit gives id 0. Untitled units also have unitId 0, so their ids
        // are 0 too.
        return ArrayUtils.isEmpty(mContentUnitListVos) || mContentUnitListVos.get(groupPosition) == null ? 0
                : mContentUnitListVos.get(groupPosition).getUnitId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Gives 0 when the unit or its content list is missing, and otherwise the item's
        // contentId.
        return ArrayUtils.isEmpty(mContentUnitListVos)
                || mContentUnitListVos.get(groupPosition) == null
                || ArrayUtils.isEmpty(mContentUnitListVos.get(groupPosition).getContentList()) ? 0
                : mContentUnitListVos.get(groupPosition).getContentList().get(childPosition).getContentId();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not promised to be stable because units can carry unitId 0 and so share an id.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        UnitViewHolder holder;
        // Group views are recycled, so the holder's view lookups run only when a new row is
        // inflated. Later calls read the holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cc_content_list_item_unit, parent, false);
            holder = new UnitViewHolder();
            holder.mUnitCate = convertView.findViewById(R.id.unit_cate);
            holder.mUnitName = (TextView) convertView.findViewById(R.id.unit_name);
            holder.mIndicator = (ImageView) convertView.findViewById(R.id.indicator);
            holder.mNoUnitCate = convertView.findViewById(R.id.no_unit_indicator);
            convertView.setTag(holder);
        } else {
            holder = (UnitViewHolder) convertView.getTag();
        }
        // 越界保护
        int groupSize = mContentUnitListVos.size();
        // Covers a position past the end or a null unit. For example, with 3 units, position 3
        // goes to the fallback, which draws the untitled-header state with an empty name.
        if (groupPosition > groupSize - 1 || mContentUnitListVos.get(groupPosition) == null) {
            handleGroupViewIndexOutOfBoundsException(groupPosition, isExpanded, convertView, holder);
            return convertView;
        }

        SeriesUnitLessonVo.SeriesUnitVo item = mContentUnitListVos.get(groupPosition);
        // unitId 0 marks a unit with no title. Its header row is sized to 0 height and also set
        // GONE when reverse order is on or it is the first group; otherwise it shows only the
        // untitled header. For example, position 2 in forward order gets WRAP_CONTENT and a
        // visible mNoUnitCate.
        if (item.getUnitId() == 0) {// 无标题的情况
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            // Setting the height to 0 as well as the GONE visibility below stops a recycled row
            // from keeping a height it had before.
            params.height = isReverseOrder || groupPosition == 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            convertView.setLayoutParams(params);

            holder.mIndicator.setVisibility(View.GONE);
            holder.mUnitCate.setVisibility(View.GONE);
            holder.mNoUnitCate.setVisibility(isReverseOrder || groupPosition == 0 ? View.GONE : View.VISIBLE);
            convertView.setVisibility(isReverseOrder || groupPosition == 0 ? View.GONE : View.VISIBLE);// 倒序或第一个单元不显示

        } else {
            // Titled units always get WRAP_CONTENT height, which resets a recycled row that an
            // untitled unit had shrunk to 0.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            convertView.setLayoutParams(params);

            holder.mIndicator.setVisibility(View.VISIBLE);

            // 正序与倒序都有标题显示
            holder.mNoUnitCate.setVisibility(View.GONE);
            holder.mUnitCate.setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);
        }

        // A null or empty unit name becomes "", so a recycled row never keeps the last unit's
        // title.
        holder.mUnitName.setText(TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName());
        // The indicator's selected state follows the expanded flag on every bind, and its drawable
        // is expected to show the open or closed state from that.
        holder.mIndicator.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // isRichStyle never changes after construction, so a recycled convertView always carries
        // the matching holder type and the tag cast below holds.
        if (isRichStyle) {
            ContentRichViewHolder holder;
            if (convertView == null) {
                if (isSmallStyle) {
                    convertView = mInflater.inflate(R.layout.cc_content_list_item_content_rich_small, parent, false);
                } else {
                    convertView = mInflater.inflate(R.layout.cc_content_list_item_content_rich, parent, false);
                }
                holder = new ContentRichViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ContentRichViewHolder) convertView.getTag();
            }
            // reset runs before binding because the binder returns early on a null item and writes
            // only some views per item type. Without it, a recycled row would show the previous
            // item's cover, tag and texts.
            holder.reset();
            // getChild can return null when the unit or its content list is missing, and getIndex
            // is read from the result right away.
            SeriesVideoItemVo contentItem = getChild(groupPosition, childPosition);
            bindContentRichViewHolder(contentItem.getIndex(), holder, contentItem);
            // Only the last child of a group hides its divider. With 3 children, childPosition 2
            // hides it and positions 0 and 1 show it.
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                holder.mDividerLine.setVisibility(View.GONE);
            } else {
                holder.mDividerLine.setVisibility(View.VISIBLE);
            }
        } else {
            // The simple layout has no divider or cover, so there is no last-child handling here.
            ContentSimpleViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cc_content_list_item_content_simple, parent, false);
                holder = new ContentSimpleViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ContentSimpleViewHolder) convertView.getTag();
            }
            // getChild is called twice, once for the index and once for the item itself.
            holder.reset();
            bindContentSimpleViewHolder(getChild(groupPosition, childPosition).getIndex(), holder, getChild(groupPosition, childPosition));
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Tells the list that some rows may be disabled, so it checks isChildSelectable for each
        // one.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, including rows whose item failed to bind.
        return true;
    }

    @Override
    public boolean isEmpty() {
        // A null list and an empty list both count as empty.
        return mContentUnitListVos == null || mContentUnitListVos.size() <= 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Nothing happens on collapse or expand here. The indicator's state is redrawn from isExpanded
     * in getGroupView.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    /**
     * The list view keeps one of these per recycled group row, through the view's tag.
     */
    private static class UnitViewHolder {
        View mUnitCate;      // 单元名称row的头部
        View mNoUnitCate;    // 单元名称row的头部(无标题)
        TextView mUnitName;
        ImageView mIndicator;// 显示展开与关闭状态的标识
    }

    /**
     * Holds a rich child row's views, looked up once per inflated row. The same holder serves both
     * the small and the normal rich layout, so both layouts must define every id looked up here.
     */
    private static class ContentRichViewHolder {
        View mItemView;
        // content part start ...
        View       mContentPart;       // 是否显示内容层
        ImageView  mContentCover;      // 封面
        ImageView  mContentTag;        // 内容状态，直播、预告、回看、图片、文章
        TextView   mContentName;       // 内容标题
        TextView   mContentCreatorName;// 老师昵称
        TextView   mContentDesc;       // 描述
        TextView mContentTime;

        View       mDividerLine;       // 底部分割线

        StarRatingBar mStarRatingBar;  // 用户评价

        // content part end...

        // delete part start ...
        View       mDeletePart;        // 是否显示无内容层
        TextView   mDeleteDesc;        // 说明
        // delete part end ...

        View       mTextPlaceHolderView;

        View       mContentCoverMask;  // 内容无效时显示的遮罩

        View mContentProgramItem;
        /**
         * The lookups run once when the row is inflated. Afterwards getChildView reaches the views
         * through the holder stored in the row's tag.
         */
        public ContentRichViewHolder(View itemView) {
            this.mItemView = itemView;

            mContentPart = itemView.findViewById(R.id.content_part);
            mContentCover = (ImageView) itemView.findViewById(R.id.content_cover);
            mContentTag = (ImageView) itemView.findViewById(R.id.content_tag);
            mContentName = (TextView) itemView.findViewById(R.id.content_name);
            mContentCreatorName = (TextView) itemView.findViewById(R.id.creator_name);
            mContentDesc = (TextView) itemView.findViewById(R.id.content_desc);
            mDividerLine = itemView.findViewById(R.id.divider_line);

            mStarRatingBar = (StarRatingBar) itemView.findViewById(R.id.rating_star_bar);

            mDeletePart = itemView.findViewById(R.id.content_delete);
            mDeleteDesc = (TextView) itemView.findViewById(R.id.content_delete_desc);

            mTextPlaceHolderView = itemView.findViewById(R.id.text_place_holder);

            mContentCoverMask = itemView.findViewById(R.id.content_cover_mask);

            mContentProgramItem = itemView.findViewById(R.id.content_program_item);
            mContentTime = (TextView) itemView.findViewById(R.id.cc_content_program_pic_time);
        }

        /**
         * Puts the row back into a neutral state: a plain colored cover, hidden tag, rating,
         * delete part, cover mask and time, empty texts, and a visible text placeholder. The
         * binder then turns on only what the item needs.
         */
        public void reset() {
            // The cover gets a solid color drawable until the image loader replaces it. Without
            // this, a recycled row would show the old cover while the new one loads.
            mContentCover.setImageDrawable(new ColorDrawable(0xFFF6F6F6));
            mContentTag.setVisibility(View.GONE);
            mContentName.setText("");
            mContentCreatorName.setText("");
            mContentDesc.setText("");

            mStarRatingBar.setVisibility(View.GONE);

            mDeletePart.setVisibility(View.GONE);
            mDeleteDesc.setText("");

            mTextPlaceHolderView.setVisibility(View.VISIBLE);

            mContentCoverMask.setVisibility(View.GONE);

            mContentTime.setVisibility(View.GONE);
        }
    }

    /**
     * Holds a simple child row's views. This layout has no cover, divider, rating or delete part.
     */
    private static class ContentSimpleViewHolder {
        View mItemView;

        ImageView mContentTag;      // 内容状态，直播、预告、回看、图片、文章
        TextView mContentName;      // 标题名称
        TextView mContentDesc;      // 描述
        TextView mContentAuthorName;// 老师名称
        TextView mContentTime;

        View mContentPart;          // 显示内容层
        View mTextPlaceholderView;
        View mContentProgramItem;

        /**
         * Looks the views up once per inflated row. The author name and time come from ids that
         * the rich holder does not use.
         */
        public ContentSimpleViewHolder(View itemView) {
            this.mItemView = itemView;
            mContentTag = (ImageView) itemView.findViewById(R.id.content_tag);
            mContentName = (TextView) itemView.findViewById(R.id.content_name);
            mContentDesc = (TextView) itemView.findViewById(R.id.content_desc);
            mContentPart = itemView.findViewById(R.id.content_part);
            mTextPlaceholderView = itemView.findViewById(R.id.text_place_holder);

            mContentProgramItem = itemView.findViewById(R.id.content_program_item);
            mContentAuthorName = (TextView) itemView.findViewById(R.id.content_author_name);
            mContentTime = (TextView) itemView.findViewById(R.id.content_time);
        }

        /**
         * Leaves the tag hidden, the texts empty, the content part gone and the placeholder
         * visible. bindContentSimpleViewHolder then makes the content part and tag visible again
         * for non-null items.
         */
        public void reset() {
            mContentTag.setVisibility(View.VISIBLE);
            mContentTag.setBackgroundColor(0XFFF6F6F6);
            // The tag ends up GONE here after the two calls above. bindContentSimpleViewHolder
            // shows it again.
            mContentTag.setVisibility(View.GONE);
            mContentName.setText("");
            mContentDesc.setText("");
            mContentTime.setText("");
            mContentPart.setVisibility(View.GONE);
            mTextPlaceholderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理越界获取单元的情况
     */
    private void handleGroupViewIndexOutOfBoundsException(int groupPosition, boolean isExpanded, View convertView, UnitViewHolder holder) {
        // Applies the same height and visibility rules as an untitled unit in getGroupView, clears
        // the name and keeps the indicator's selected state in step with isExpanded.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
        params.height = isReverseOrder || groupPosition == 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        convertView.setLayoutParams(params);

        holder.mIndicator.setVisibility(View.GONE);
        holder.mUnitCate.setVisibility(View.GONE);
        holder.mNoUnitCate.setVisibility(isReverseOrder || groupPosition == 0 ? View.GONE : View.VISIBLE);
        convertView.setVisibility(isReverseOrder || groupPosition == 0 ? View.GONE : View.VISIBLE);// 倒序或第一个单元不显示
        holder.mUnitName.setText("");
        holder.mIndicator.setSelected(isExpanded);
    }

    /**
     * 数据适配，处理多种类型UI展示
     * 
     * @param index 在所属单元的序号
     * @param holder holder
     * @param item item
     */
    private void bindContentRichViewHolder(int index, ContentRichViewHolder holder, SeriesVideoItemVo item) {
        // For a null item the row stays as reset left it: placeholder visible and texts empty.
        if (item == null) {
            return;
        }

        // mDes, mCoverUrl and mTeacherInfo are filled in by whichever branch matches and are
        // written to the views once at the end. An item that is neither a video with info nor an
        // article with info gets an empty cover URL and description.
        String mDes = "";// 描述
        String mCoverUrl = "";
        // Starts as an empty info object, not null, so an item that matches no branch still passes
        // the null check further down.
        SeriesVideoItemVo.CreateUserInfo mTeacherInfo = new SeriesVideoItemVo.CreateUserInfo();

        // Switches the row from its reset placeholder state to the content state before any branch
        // runs, so every non-null item shows the content part.
        holder.mDeletePart.setVisibility(View.GONE);
        holder.mContentPart.setVisibility(View.VISIBLE);
        holder.mTextPlaceHolderView.setVisibility(View.GONE);
        holder.mContentTag.setVisibility(View.GONE);

        // A video flag with null video info falls through to the article check, and then to
        // nothing.
        if (item.isVideo() && item.getVideoInfo() != null) {
            SeriesVideoInfoVo programInfo = item.getVideoInfo();
            int progress = 0;
            boolean isCheckOut = false;
            // isCheckOut comes from isValidContent. False greys out the texts and shows the cover
            // mask below.
            mCoverUrl = programInfo.getCoverUrl();
            mTeacherInfo = programInfo.getCreateUserInfo();
            isCheckOut = item.getVideoInfo().isValidContent();

            // Live status 0, 10 and 11 each build a different description. Any other status leaves
            // mDes empty, and progress stays 0.
            if (programInfo.getLiveStatus() == 0) { // 直播 预告
                mDes = DateTimeUtils.mergeTwoDateV4(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), programInfo.getForecastStartDate(),
                        programInfo.getForecastEndDate());

            } else if (item.getVideoInfo().getLiveStatus() == 10) { // Live 正在直播
                // The join-number string is built from the live count after
                // NumberUtils.processCountNumber has formatted it.
                mDes = mContext.getString(R.string.cc_content_program_join_number, NumberUtils.processCountNumber(mContext, programInfo.getLiveNum()));
            } else if (item.getVideoInfo().getLiveStatus() == 11) { // Review 回看
                // A block status of 0 gives play count, study progress and download state. Any
                // other value shows only the update time taken from the live start date.
                if (item.getVideoInfo().getBlockStatus() == 0) {
                    mDes = mContext.getString(R.string.cc_content_program_play_count_format, NumberUtils.processCountNumber(mContext, programInfo.getPlayCount()));
                    String studyTimeDes = "";
                    if (programInfo.getContentDuration() > 0) {
                        // Progress is integer percent: studyTime * 100 / contentDuration,
                        // truncated. For example, 30 and 120 give 25, and 44 and 50 give 88. The
                        // duration > 0 check guards against dividing by zero.
                        progress = item.getVideoInfo().getStudyTime() * 100 / programInfo.getContentDuration();
                    }
                    // Completion wins over progress. With progress 0, the plain study text appears
                    // only when both study time and duration are 0, and otherwise no study part is
                    // added.
                    if (programInfo.isStudyCompleted()) {
                        studyTimeDes = mContext.getResources().getString(R.string.cc_content_program_study_completed);
                    } else if (progress > 0) {
                        studyTimeDes = String.format(mContext.getResources().getString(R.string.cc_content_program_study_format), String.valueOf(progress))
                                + mContext.getResources().getString(R.string.cc_content_program_study_rate);
                    } else if (programInfo.getStudyTime() == 0 && programInfo.getContentDuration() == 0) {
                        studyTimeDes = mContext.getResources().getString(R.string.cc_content_program_study);
                    }

                    if (!TextUtils.isEmpty(studyTimeDes)) {
                        // Parts are joined with " | ", for example a play-count string and "25"
                        // plus the study-rate suffix. The download label is appended the same way
                        // afterwards.
                        mDes = String.format("%1$s | %2$s", mDes, studyTimeDes);
                    }

                    // The downloaded label is added only in the block-status-0 path, after any
                    // study text.
                    if (ContentDownloadStatusUtil.isDownloadCompleted(item.getDownloadStatus())) {
                        mDes = String.format("%1$s | %2$s", mDes, mContext.getResources().getString(R.string.cc_content_btn_downloaded));
                    }
                } else {// 回看更新时间
                    // The update time is formatted against the current time plus the remote
                    // offset, not the raw device clock.
                    String updateTime = DateTimeUtils.formatData(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), programInfo.getLiveStartDate());
                    mDes = String.format(mContext.getResources().getString(R.string.cc_content_update_time), updateTime);
                }
            }

            boolean isReview = false;
            // A video counts as reviewed at 90 percent or more, or when marked complete. For
            // example, 45 of 50 gives 90 and counts, while 44 of 50 gives 88 and does not.
            if (progress >= 90 || programInfo.isStudyCompleted()) {// 已复习
                isReview = true;
            } else if (progress < 90) {
                isReview = false;
            }

            // For valid content, the title is drawn in the sub color once reviewed and in the
            // title color otherwise. Invalid content greys all three texts and shows the cover
            // mask.
            if (isCheckOut) {
                if (isReview) {
                    holder.mContentName.setTextColor(mContext.getResources().getColor(R.color.cc_content_programme_item_sub_color));
                } else {
                    holder.mContentName.setTextColor(mContext.getResources().getColor(R.color.cc_content_programme_item_title_color));
                }
                holder.mContentCreatorName.setTextColor(mContext.getResources().getColor(R.color.cc_content_programme_item_sub_color));
                holder.mContentDesc.setTextColor(mContext.getResources().getColor(R.color.cc_content_programme_item_sub_color));
                holder.mContentCoverMask.setVisibility(View.GONE);
            } else {
                holder.mContentName.setTextColor(mContext.getResources().getColor(R.color.cc_black_color4));
                holder.mContentCreatorName.setTextColor(mContext.getResources().getColor(R.color.cc_black_color4));
                holder.mContentDesc.setTextColor(mContext.getResources().getColor(R.color.cc_black_color4));
                holder.mContentCoverMask.setVisibility(View.VISIBLE);
            }

            // Duration is multiplied by 1000 as a long before the millisecond formatter. 90
            // becomes 90000, and the long literal keeps the product out of int overflow.
            if (programInfo.getContentDuration() > 0) {
                holder.mContentTime.setText(TimeTransformUtils.Companion.getMillisecondDurationTransform(programInfo.getContentDuration() * 1000l));
                holder.mContentTime.setVisibility(View.VISIBLE);
            } else {
                holder.mContentTime.setVisibility(View.GONE);
            }

            // The selected background applies when the current id equals this video's id.
            // Otherwise the row uses the selector, which also undoes a highlight left on a
            // recycled row.
            if (mCurrentVideoId == programInfo.getVideoId()) {
                holder.mContentProgramItem.setBackgroundResource(R.color.cc_content_selected_program_bg_color);
            } else {
                holder.mContentProgramItem.setBackgroundResource(R.drawable.cc_content_item_selector);
            }

        } else if (item.isArticle() && item.getArticleInfo() != null) {
            // The article branch never touches the cover mask, so it stays hidden as reset left
            // it, and its text colors are always the normal ones.
            SeriesArticleInfoVo articleInfo = item.getArticleInfo();
            mCoverUrl = articleInfo.getCoverUrl();
            mTeacherInfo = articleInfo.getTeachUserInfo();
            holder.mContentName.setTextColor(mContext.getResources().getColor(R.color.cc_content_programme_item_title_color));
            holder.mContentCreatorName.setTextColor(mContext.getResources().getColor(R.color.cc_content_programme_item_sub_color));
            holder.mContentDesc.setTextColor(mContext.getResources().getColor(R.color.cc_content_programme_item_sub_color));

            // Lock type 1 shows only the publish update time and hides the duration. Any other
            // lock type shows a view or play count with optional study text.
            if (articleInfo.getLockType() == 1) {// 锁定
                String updateTime = DateTimeUtils.formatData(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), articleInfo.getPublishTime());
                mDes = String.format(mContext.getResources().getString(R.string.cc_content_update_time), updateTime);
                holder.mContentTime.setVisibility(View.GONE);
            } else {
                String studyTimeDes = "";
                // A complete status of 1 wins. Otherwise a non-zero study time shows the
                // server-given study rate, not a value computed here.
                if (articleInfo.getCompleteStatus() == 1) {
                    studyTimeDes = mContext.getResources().getString(R.string.cc_content_program_study_completed);
                } else if (articleInfo.getStudyTime() != 0) {
                    studyTimeDes = String.format(mContext.getResources().getString(R.string.cc_content_program_study_format),articleInfo.getStudyRate())
                            + mContext.getResources().getString(R.string.cc_content_program_study_rate);
                }
                int seriesStrResId;
                // Article type 1 uses the look-count string. Every other type, not only type 2,
                // uses the play-count string.
                if (articleInfo.getArticleType() == 1) {
                    seriesStrResId = R.string.cc_content_program_series_look;
                } else {
                    seriesStrResId = R.string.cc_content_program_series_play;
                }

                if (!TextUtils.isEmpty(studyTimeDes)) {
                    // The count string is formatted first, then joined with the study text by " |
                    // ".
                    mDes = String.format("%1$s | %2$s", String.format(mContext.getResources().getString(seriesStrResId), articleInfo.getViewCount()), studyTimeDes);
                } else {// 播放(或者观看)数
                    mDes = String.format(mContext.getResources().getString(seriesStrResId), articleInfo.getViewCount());
                }

                // The duration shows only for type 2 articles with a positive audio duration,
                // converted to milliseconds the same way as video.
                if (articleInfo.getAudioDuration() > 0 && articleInfo.getArticleType() == 2) {
                    holder.mContentTime.setText(TimeTransformUtils.Companion.getMillisecondDurationTransform(articleInfo.getAudioDuration() * 1000l));
                    holder.mContentTime.setVisibility(View.VISIBLE);
                } else {
                    holder.mContentTime.setVisibility(View.GONE);
                }

            }

            // Articles are highlighted by comparing their article id with the same current id used
            // for video ids.
            if (mCurrentVideoId == articleInfo.getArticleId()) {
                holder.mContentProgramItem.setBackgroundResource(R.color.cc_content_selected_program_bg_color);
            } else {
                holder.mContentProgramItem.setBackgroundResource(R.drawable.cc_content_item_selector);
            }
        }

        // The nickname is preferred, with the user name as the fallback when the nickname is
        // empty. A null info from the server leaves the name "".
        String teacherName = "";
        if (mTeacherInfo != null) {
            teacherName = TextUtils.isEmpty(mTeacherInfo.getNickName()) ? mTeacherInfo.getUserName() : mTeacherInfo.getNickName();
        }

        // The image loader gets the cover URL even when it is "", using the shared rounded
        // placeholder options.
        HJImageLoader.getInstance_v1().displayImage(mCoverUrl, holder.mContentCover, mImageOptions);
        // The title comes from the item's index in its unit and its lesson name, formatted through
        // the name format resource.
        String nameDes = String.format(mContext.getString(R.string.cc_content_programme_content_list_item_name_format), index, item.getLessonName());
        // Writes the title, with a leading status icon when one applies.
        updateContentName(holder.mContentName, nameDes, item);
        holder.mContentCreatorName.setText(teacherName);
        holder.mContentDesc.setText(mDes);

        // The rating bar is always hidden for rich rows, repeating what reset already did.
        holder.mStarRatingBar.setVisibility(View.GONE);
    }

    /**
     * Picks an icon drawable for the item's status or article type and puts it before the title as
     * an inline image. With no match, the plain title is set.
     */
    private void updateContentName(TextView textName, String nameDes, SeriesVideoItemVo item) {
        // -1 means no icon: video statuses other than 0, 10 and 11, article types other than 1 and
        // 2, and items with neither info.
        int resId = -1;
        // For video statuses 0, 10 and 11, the try-learn icon takes priority over the status icon.
        // Status 0 also picks between two icons based on isValidContent.
        if (item.isVideo() && item.getVideoInfo() != null) {
            if (item.getVideoInfo().getLiveStatus() == 0) { // 直播预告
                if (needShowTryLearn(item)) {
                    resId = R.drawable.cc_pubres_content_tag_try_learn;
                } else {
                    if (item.getVideoInfo().isValidContent()) {
                        resId = R.drawable.cc_pubres_content_tag_forecast;
                    } else {
                        resId = R.drawable.cc_core_img_program_no_live;
                    }
                }
            } else if (item.getVideoInfo().getLiveStatus() == 10) { // 正在直播
                if (needShowTryLearn(item)) {
                    resId = R.drawable.cc_pubres_content_tag_try_learn;
                } else {
                    resId = R.drawable.cc_pubres_content_tag_live;
                }
            } else if (item.getVideoInfo().getLiveStatus() == 11) { // Review 回看
                if (needShowTryLearn(item)) {
                    resId = R.drawable.cc_pubres_content_tag_try_learn;
                } else {
                    resId = R.drawable.cc_group_content_tag_reviewed;
                }
            }
        } else if (item.isArticle() && item.getArticleInfo() != null) {
            if (item.getArticleInfo().getArticleType() == 1) {//图文
                resId = R.drawable.cc_content_series_tag_pic;
            } else if (item.getArticleInfo().getArticleType() == 2) {//语音
                resId = R.drawable.cc_content_series_tag_voice;
            }
        }

        // The text is always replaced, so a recycled row never keeps an old span.
        if (resId != -1) {
            // "c " gives the image span a one-character slot at index 0, and the space separates
            // the icon from the title. For example, "1. Intro" becomes "c 1. Intro" with the "c"
            // drawn as the icon.
            SpannableString spannableString = new SpannableString("c " + nameDes);
            final CenteredImageSpan2 span = new CenteredImageSpan2(mContext, resId);
            // The span covers only the first character.
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            textName.setText(spannableString);
        } else {
            textName.setText(nameDes);
        }
    }

    /**
     * All four conditions must hold: content type 1, permission setting 4, mIsCharge set, and
     * mIsGroupMember not set. Calling setIsGroupMember(true) turns off every try-learn tag on the
     * next bind.
     */
    private boolean needShowTryLearn(SeriesVideoItemVo item){
        return item.getContentType() == 1 && item.getVideoInfo().getPermissionSetting() == 4 && mIsCharge && !mIsGroupMember;
    }

    /**
     * Builds the simple row. The title and tag are set for every non-null item, then the video or
     * article branch fills in the description, colors, highlight and duration, and the author and
     * description are written last.
     */
    private void bindContentSimpleViewHolder(int index, ContentSimpleViewHolder holder, SeriesVideoItemVo item) {
        if (item == null) {
            return;
        }
        // Starts as an empty info object, so the " | " prefix below is added even for items that
        // match neither branch.
        SeriesVideoItemVo.CreateUserInfo mTeacherInfo = new SeriesVideoItemVo.CreateUserInfo();
        String mDes = "";// 描述
        holder.mContentPart.setVisibility(View.VISIBLE);
        holder.mTextPlaceholderView.setVisibility(View.GONE);

        // setFlags replaces all paint flags with anti-aliasing alone, which clears any other flag
        // a recycled view's paint may still carry.
        holder.mContentName.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        String nameDes = String.format(mContext.getString(R.string.cc_content_programme_content_list_item_name_format), index, item.getLessonName());
        holder.mContentName.setText(nameDes);

        // The tag is made visible again after reset hid it. Only a video with an unknown live
        // status hides it again below.
        holder.mContentDesc.setVisibility(View.VISIBLE);

        holder.mContentTag.setVisibility(View.VISIBLE);

        if (item.isVideo() && item.getVideoInfo() != null) {
            SeriesVideoInfoVo programInfo = item.getVideoInfo();
            int progress = 0;
            // Statuses 0, 10 and 11 pick a tag icon, with try-learn taking priority, and a
            // description. Any other status hides the tag and leaves mDes empty.
            if (programInfo.getLiveStatus() == 0) { // 直播预告

                if (needShowTryLearn(item)){
                    holder.mContentTag.setImageResource(R.drawable.cc_pubres_content_tag_try_learn);
                } else {
                    holder.mContentTag.setImageResource(R.drawable.cc_pubres_content_tag_forecast);
                }

                mDes = DateTimeUtils.mergeTwoDateV4(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), programInfo.getForecastStartDate(),
                        programInfo.getForecastEndDate());

            } else if (programInfo.getLiveStatus() == 10) { // Live 正在直播
                if (needShowTryLearn(item)){
                    holder.mContentTag.setImageResource(R.drawable.cc_pubres_content_tag_try_learn);
                } else {
                    holder.mContentTag.setImageResource(R.drawable.cc_pubres_content_tag_live);
                }

                mDes = mContext.getString(R.string.cc_content_program_join_number, NumberUtils.processCountNumber(mContext, programInfo.getLiveNum()));
            } else if (programInfo.getLiveStatus() == 11) { // Review 回看
                if (needShowTryLearn(item)){
                    holder.mContentTag.setImageResource(R.drawable.cc_pubres_content_tag_try_learn);
                } else {
                    holder.mContentTag.setImageResource(R.drawable.cc_group_content_tag_reviewed);
                }

                // Like the rich row, block status 0 shows play count and study text, and any other
                // value shows only the update time.
                if (programInfo.getBlockStatus() == 0) {
                    mDes = mContext.getString(R.string.cc_content_program_play_count_format, NumberUtils.processCountNumber(mContext, programInfo.getPlayCount()));

                    if (programInfo.getContentDuration() > 0) {
                        // The computed progress here only decides the review coloring. The study
                        // text shows the server's getStudyRate instead.
                        progress = programInfo.getStudyTime() * 100 / programInfo.getContentDuration();
                    }

                    String studyTimeDes = "";
                    // Unlike the rich row, there is no plain study text when both study time and
                    // duration are 0.
                    if (programInfo.isStudyCompleted()) {
                        studyTimeDes = mContext.getResources().getString(R.string.cc_content_program_study_completed);
                    } else {
                        if (programInfo.getStudyTime() != 0) {
                            studyTimeDes = String.format(mContext.getResources().getString(R.string.cc_content_program_study_format),
                                    programInfo.getStudyRate())
                                    + mContext.getResources().getString(R.string.cc_content_program_study_rate);
                        }
                    }

                    if (!TextUtils.isEmpty(studyTimeDes)) {
                        mDes = String.format("%1$s | %2$s", mDes, studyTimeDes);
                    }
                } else {// 回看更新时间
                    String updateTime = DateTimeUtils.formatData(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), programInfo.getLiveStartDate());
                    mDes = String.format(mContext.getResources().getString(R.string.cc_content_update_time), updateTime);
                }

            } else {
                holder.mContentTag.setVisibility(View.GONE);
            }

            // Validity is read here, after the description, and only affects colors, since this
            // layout has no cover mask.
            boolean isCheckOut = item.getVideoInfo().isValidContent();

            boolean isReview = false;
            // Uses the same 90 percent or complete rule as the rich row.
            if (progress >= 90 || programInfo.isStudyCompleted()) {// 已复习
                isReview = true;
            } else if (progress < 90) {
                isReview = false;
            }

            if (isCheckOut) {
                if (isReview) {
                    holder.mContentName.setTextColor(mContext.getResources().getColor(R.color.cc_content_programme_item_sub_color));
                } else {
                    holder.mContentName.setTextColor(mContext.getResources().getColor(R.color.cc_content_programme_item_title_color));
                }
                holder.mContentDesc.setTextColor(mContext.getResources().getColor(R.color.cc_content_programme_item_sub_color));
            } else {
                holder.mContentName.setTextColor(mContext.getResources().getColor(R.color.cc_black_color4));
                holder.mContentDesc.setTextColor(mContext.getResources().getColor(R.color.cc_black_color4));
            }

            // Here the download label is checked for every video status, not only block status 0.
            String downloadStr = null;
            if (ContentDownloadStatusUtil.isDownloadCompleted(item.getDownloadStatus())) {// 标识为下载完成的也处理
                downloadStr = mContext.getResources().getString(R.string.cc_content_btn_downloaded);
            }
            // Appends " | downloaded" to a non-empty description. An empty description becomes the
            // downloaded label alone, or stays "" when the item is not downloaded.
            if (!TextUtils.isEmpty(mDes) && !TextUtils.isEmpty(downloadStr)) {
                mDes = String.format("%1$s | %2$s", mDes, downloadStr);
            } else if (TextUtils.isEmpty(mDes)) {
                mDes = TextUtils.isEmpty(downloadStr) ? "" : downloadStr;
            }

            // This may set the info to null, in which case no author name and no " | " prefix are
            // added.
            mTeacherInfo = programInfo.getCreateUserInfo();

            if (mCurrentVideoId == programInfo.getVideoId()) {
                holder.mContentProgramItem.setBackgroundResource(R.color.cc_content_selected_program_bg_color);
            } else {
                holder.mContentProgramItem.setBackgroundResource(R.drawable.cc_content_item_selector);
            }

            // The time text is only written and shown when the duration is positive. Otherwise the
            // view is hidden.
            if (programInfo.getContentDuration() > 0) {
                holder.mContentTime.setText(TimeTransformUtils.Companion.getMillisecondDurationTransform(programInfo.getContentDuration() * 1000l));
                holder.mContentTime.setVisibility(View.VISIBLE);
            } else {
                holder.mContentTime.setVisibility(View.GONE);
            }

        } else if (item.isArticle() && item.getArticleInfo() != null) {
            // Article branch: sets the colors, the tag icon, the description, the duration and the
            // highlight, using the same rules as the rich row.
            SeriesArticleInfoVo articleInfo = item.getArticleInfo();
            if (articleInfo != null) {
                mTeacherInfo = articleInfo.getTeachUserInfo();
                holder.mContentName.setTextColor(mContext.getResources().getColor(R.color.cc_content_programme_item_title_color));
                holder.mContentDesc.setTextColor(mContext.getResources().getColor(R.color.cc_content_programme_item_sub_color));
                // Type 1 gets the picture tag, and every other type gets the voice tag.
                if (articleInfo.getArticleType() == 1) {//图文
                    holder.mContentTag.setImageResource(R.drawable.cc_content_series_tag_pic);
                } else {//语音
                    holder.mContentTag.setImageResource(R.drawable.cc_content_series_tag_voice);
                }

                // Uses cc_content_program_update_time here, while the rich row uses
                // cc_content_update_time.
                if (articleInfo.getLockType() == 1) {// 锁定
                    String updateTime = DateTimeUtils.formatData(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), articleInfo.getPublishTime());
                    mDes = String.format(mContext.getResources().getString(R.string.cc_content_program_update_time), updateTime);
                    holder.mContentTime.setVisibility(View.GONE);
                } else {
                    String studyTimeDes = "";
                    // Completion wins. Otherwise a non-zero study time shows the server study rate
                    // plus the rate suffix.
                    if (articleInfo.getCompleteStatus() == 1) {
                        studyTimeDes = mContext.getResources().getString(R.string.cc_content_program_study_completed);
                    } else if (articleInfo.getStudyTime() != 0) {
                        studyTimeDes = String.format(mContext.getResources().getString(R.string.cc_content_program_study_format),articleInfo.getStudyRate())
                                + mContext.getResources().getString(R.string.cc_content_program_study_rate);
                    }

                    int seriesStrResId;
                    if (articleInfo.getArticleType() == 1) {
                        seriesStrResId = R.string.cc_content_program_series_look;
                    } else {
                        seriesStrResId = R.string.cc_content_program_series_play;
                    }
                    if (!TextUtils.isEmpty(studyTimeDes)) {
                        mDes = String.format("%1$s | %2$s", String.format(mContext.getResources().getString(seriesStrResId), articleInfo.getViewCount()), studyTimeDes);
                    } else {// 播放(或者观看)数
                        mDes = String.format(mContext.getResources().getString(seriesStrResId), articleInfo.getViewCount());
                    }

                    // Only type 2 articles with a positive audio duration show a time, and locked
                    // articles always hide it.
                    if (articleInfo.getAudioDuration() > 0 && articleInfo.getArticleType() == 2) {
                        holder.mContentTime.setText(TimeTransformUtils.Companion.getMillisecondDurationTransform(articleInfo.getAudioDuration() * 1000l));
                        holder.mContentTime.setVisibility(View.VISIBLE);
                    } else {
                        holder.mContentTime.setVisibility(View.GONE);
                    }
                }

                // Articles share the current-id match with videos for the selected background.
                if (mCurrentVideoId == articleInfo.getArticleId()) {
                    holder.mContentProgramItem.setBackgroundResource(R.color.cc_content_selected_program_bg_color);
                } else {
                    holder.mContentProgramItem.setBackgroundResource(R.drawable.cc_content_item_selector);
                }
            }
        }

        // Whenever the teacher info is non-null, the description gets a leading " | ". An empty
        // description then shows just " | ".
        String teacherName = "";
        if (mTeacherInfo != null) {
            teacherName = TextUtils.isEmpty(mTeacherInfo.getNickName()) ? mTeacherInfo.getUserName() : mTeacherInfo.getNickName();
            mDes = " | " + mDes;
        }
        holder.mContentDesc.setText(mDes);
        holder.mContentAuthorName.setText(teacherName);
    }

    /**
     * Parses the id as a long. A null or non-numeric string is caught and printed, and the
     * previous id stays. The change shows only when rows are bound again.
     */
    public void setCurrentContentId(String currentVideoId){
        try {
            this.mCurrentVideoId = Long.valueOf(currentVideoId);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only stores the flag. Rows already drawn keep their tags until the list rebinds them.
     */
    public void setCharge(boolean isCharge){
        this.mIsCharge = isCharge;
    }

    public boolean isReverseOrder() {
        return isReverseOrder;
    }

    /**
     * Only stores the flag. Headers change on the next getGroupView, for example after
     * notifyDataSetChanged.
     */
    public void setReverseOrder(boolean isReverseOrder) {
        this.isReverseOrder = isReverseOrder;
    }

    /**
     * Group members never see the try-learn tag, because needShowTryLearn requires this flag to be
     * false.
     */
    public void setIsGroupMember(boolean isGroupMember) {
        this.mIsGroupMember = isGroupMember;
    }
}
