/*
 * Adapter for the study record list, which mixes time headers with record rows. getViewType picks
 * a row type from each wrapper. A non-empty time line makes a header; otherwise a record with
 * content type CONTENT_TYPE_WEIKE gets the weike layout, and every other record, including a
 * missing one, gets the regular layout. generateViewHolder inflates the matching layout. bindView
 * resets the recycled holder before filling in the name, cover, status tag and a progress text
 * derived from study time and duration, while deleted content shows only a delete tip.
 */
package com.quavivik.ralnotor.content.ui.record.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.object.StudyRecordWrapperVo;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.utils.ImageSizeUtils;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import java.util.List;

/**
 * Desc: 学习记录adapter
 */
public class ContentStudyRecordAdapter extends HFRecyclerViewAdapter<StudyRecordWrapperVo> {
    // 微课内容类型
    public static final int CONTENT_TYPE_WEIKE = 3;
    /**
     * View type ids returned by getViewType and checked in generateViewHolder. They must stay
     * distinct.
     */
    private final int TYPE_TIME_CATE = 0;
    private final int TYPE_STUDY_RECORD = 1;
    private final int TYPE_STUDY_WEIKE_RECORD = 2;

    public ContentStudyRecordAdapter(List<StudyRecordWrapperVo> list) {
        super(list);
    }

    @Override
    public int getViewType(int position) {
        // The time line is checked first, so a wrapper with both a time line and a record is shown
        // as a header only.
        if (!TextUtils.isEmpty(mDataList.get(position).getTimeLine())) {
            return TYPE_TIME_CATE;
        } else {
            StudyRecordVo studyRecordVo = mDataList.get(position).getStudyRecordVo();
            if (studyRecordVo != null && studyRecordVo.getContentType() == CONTENT_TYPE_WEIKE) {
                return TYPE_STUDY_WEIKE_RECORD;
            } else {
                return TYPE_STUDY_RECORD;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup viewGroup, int viewType) {
        // getViewType only returns these three ids, so baseViewHolder is always set for them. Any
        // other id would return null.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        BaseViewHolder baseViewHolder = null;
        if (viewType == TYPE_TIME_CATE) {
            View view = inflater.inflate(R.layout.cc_content_item_study_record_cate, viewGroup, false);
            baseViewHolder = new TimeCateViewHolder(view);
        } else if (viewType == TYPE_STUDY_RECORD) {
            View view = inflater.inflate(R.layout.cc_content_item_content_study_record, viewGroup, false);
            baseViewHolder = new StudyRecordViewHolder(view);
        } else if (viewType == TYPE_STUDY_WEIKE_RECORD) {
            View view = inflater.inflate(R.layout.cc_content_item_weike_study_record, viewGroup, false);
            baseViewHolder = new StudyWeikeRecordViewHolder(view);
        }

        return baseViewHolder;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder vh, int position) {
        StudyRecordWrapperVo studyRecordWrapperVo = mDataList.get(position);
        Context mContext = vh.itemView.getContext();
        if (vh instanceof TimeCateViewHolder) {
            TimeCateViewHolder timeCateViewHolder = (TimeCateViewHolder) vh;
            timeCateViewHolder.mTimeCate.setText(studyRecordWrapperVo.getTimeLine());
        } else if (vh.getClass() == StudyRecordViewHolder.class) {
            // Exact class comparison is needed because StudyWeikeRecordViewHolder extends
            // StudyRecordViewHolder. An instanceof check here would also catch weike holders and
            // bind them with the regular rules.
            StudyRecordViewHolder studyRecordViewHolder = (StudyRecordViewHolder) vh;
            // Holders are recycled, so reset restores visibilities and clears the text and cover
            // left by the previous row before new values are set.
            studyRecordViewHolder.reset();
            StudyRecordVo studyRecordVo = studyRecordWrapperVo.getStudyRecordVo();
            if (studyRecordVo != null) {
                // A deleted record hides the name and description and shows only the tip. The
                // cover stays on the placeholder set by reset.
                if (studyRecordVo.isDelete()) {
                    studyRecordViewHolder.mContentName.setVisibility(View.GONE);
                    studyRecordViewHolder.mContentDesc.setVisibility(View.GONE);
                    studyRecordViewHolder.mContentDelTip.setVisibility(View.VISIBLE);
                } else {
                    studyRecordViewHolder.mContentDelTip.setVisibility(View.GONE);
                    studyRecordViewHolder.mContentName.setText(studyRecordVo.getContentName());

                    CCImageViewDisplayExtKt.displayRoundImage(studyRecordViewHolder.mContentCover
                            , studyRecordVo.getCoverUrl()
                            , ScreenUtils.dp2px(mContext, 6.0F)
                            , R.drawable.cc_content_program_placeholder
                            , R.drawable.cc_content_program_placeholder);
                    String desc = "";
                    boolean showMask = false;
                    // Status 0 is live, 1 has a replay and 2 has no replay. Any other value leaves
                    // the tag hidden and the description empty.
                    if (studyRecordVo.getContentStatus() == 0) {
                        // 直播中
                        studyRecordViewHolder.mContentTag.setVisibility(View.VISIBLE);
                        studyRecordViewHolder.mContentTag.setImageResource(R.drawable.cc_core_icon_item_tag_live);
                        desc = mContext.getString(R.string.cc_content_study_record_living);
                    } else if (studyRecordVo.getContentStatus() == 1) {
                        // 有回放
                        studyRecordViewHolder.mContentTag.setVisibility(View.GONE);
                        int currentTime = studyRecordVo.getStudyTime();
                        int totalTime = studyRecordVo.getContentDuration();
                        // A study time of 0 gets a fixed text instead of 0 percent.
                        if (currentTime == 0) {
                            desc = mContext.getString(R.string.cc_content_study_record_review_generated);
                        } else {
                            // Only exact equality shows the complete text; a study time above the
                            // duration goes to the percent branch.
                            if (currentTime == totalTime) {
                                desc = mContext.getString(R.string.cc_content_study_record_review_complete);
                            } else {
                                int percent = 0;
                                if (currentTime > 0 && totalTime > 0) {
                                    // Integer division rounds down, and max lifts small nonzero
                                    // progress to 1. For example, 30 of 3600 gives 3000 / 3600 =
                                    // 0, shown as 1 percent, while 1800 of 3600 gives 50. If the
                                    // duration is 0 or less, the percent stays 0.
                                    percent = Math.max((currentTime * 100) / totalTime, 1);
                                }
                                desc = mContext.getString(R.string.cc_content_study_record_review_progress, percent);
                            }
                        }
                    } else if (studyRecordVo.getContentStatus() == 2) {
                        // 无回放
                        studyRecordViewHolder.mContentTag.setVisibility(View.GONE);
                        desc = mContext.getString(R.string.cc_content_study_record_no_review);
                        // Rows without a replay get the mask overlay, and reset hides it again for
                        // other rows.
                        showMask = true;
                    } else {
                        studyRecordViewHolder.mContentTag.setVisibility(View.GONE);
                    }
                    studyRecordViewHolder.mContentDesc.setText(desc);
                    studyRecordViewHolder.mMaskView.setVisibility(showMask ? View.VISIBLE : View.GONE);
                }
            }
        } else if (vh.getClass() == StudyWeikeRecordViewHolder.class) {
            StudyWeikeRecordViewHolder studyRecordViewHolder = (StudyWeikeRecordViewHolder) vh;
            studyRecordViewHolder.reset();
            StudyRecordVo studyRecordVo = studyRecordWrapperVo.getStudyRecordVo();
            if (studyRecordVo != null) {
                // For weike rows, status 3 is treated the same as a deleted record, and the tag is
                // hidden as well.
                if (studyRecordVo.isDelete() || studyRecordVo.getContentStatus() == 3) {
                    studyRecordViewHolder.mContentName.setVisibility(View.GONE);
                    studyRecordViewHolder.mContentSubName.setVisibility(View.GONE);
                    studyRecordViewHolder.mContentDesc.setVisibility(View.GONE);
                    studyRecordViewHolder.mContentTag.setVisibility(View.GONE);
                    studyRecordViewHolder.mContentDelTip.setVisibility(View.VISIBLE);
                } else {
                    studyRecordViewHolder.mContentDelTip.setVisibility(View.GONE);
                    studyRecordViewHolder.mContentName.setText(studyRecordVo.getContentName());
                    // The sub name line is built from the record's parent name through a formatted
                    // string resource.
                    studyRecordViewHolder.mContentSubName.setText(mContext.getString(R.string.cc_content_sub_name_tip, studyRecordVo.getParentName()));

                    String desc = "";
                    int currentTime = studyRecordVo.getStudyTime();
                    int totalTime = studyRecordVo.getContentDuration();
                    // The weike cover URL is passed through ImageSizeUtils.getSpecSizeImageUrl
                    // before loading, while regular rows load the raw cover URL.
                    String coverUrl = ImageSizeUtils.getSpecSizeImageUrl(studyRecordVo.getCoverUrl(), 290, 300, false);
                    CCImageViewDisplayExtKt.displayRoundImage(studyRecordViewHolder.mContentCover
                            , coverUrl
                            , ScreenUtils.dp2px(mContext, 6.0F)
                            , R.drawable.cc_content_program_placeholder
                            , R.drawable.cc_content_program_placeholder);
                    // Unlike regular rows, there is no zero-study-time text. A study time of 0
                    // with a positive duration shows 0 percent, and 0 with a duration of 0 counts
                    // as complete.
                    if (currentTime == totalTime) {
                        desc = mContext.getString(R.string.cc_content_study_record_review_complete);
                    } else {
                        int percent = 0;
                        if (currentTime > 0 && totalTime > 0) {
                            percent = Math.max((currentTime * 100) / totalTime, 1);
                        }
                        desc = mContext.getString(R.string.cc_content_study_record_review_progress, percent);
                    }
                    // The tag is shown for every weike row that is not deleted. No image resource
                    // is set for it in code.
                    studyRecordViewHolder.mContentTag.setVisibility(View.VISIBLE);
                    studyRecordViewHolder.mContentDesc.setText(desc);
                }
            }
        }
    }

    /**
     * Header holder showing only the time line text. bindView sets the text directly without
     * calling reset.
     */
    private static class TimeCateViewHolder extends BaseViewHolder {
        private TextView mTimeCate;

        TimeCateViewHolder(View itemView) {
            super(itemView);
            mTimeCate = itemView.findViewById(R.id.time_cate);
        }

        @Override
        public void reset() {
            mTimeCate.setText("");
        }
    }

    /**
     * Holder for regular rows. Its fields are package-visible, so bindView and the weike subclass
     * share them.
     */
    private static class StudyRecordViewHolder extends BaseViewHolder {
        ImageView mContentTag;
        ImageView mContentCover;
        TextView mContentName;
        TextView mContentDesc;
        View mContentDelTip;
        View mMaskView;

        StudyRecordViewHolder(View itemView) {
            super(itemView);
            mContentTag = itemView.findViewById(R.id.content_tag);
            mContentCover = itemView.findViewById(R.id.content_cover);
            mContentName = itemView.findViewById(R.id.content_name);
            mContentDesc = itemView.findViewById(R.id.content_desc);
            mContentDelTip = itemView.findViewById(R.id.content_delete_tip);
            mMaskView = itemView.findViewById(R.id.mask_view);
        }

        /**
         * Brings every view back to the state bindView expects: tag, delete tip and mask hidden,
         * name and description visible and empty, and the cover on the placeholder.
         */
        @Override
        public void reset() {
            mContentTag.setVisibility(View.GONE);
            mContentCover.setImageResource(R.drawable.cc_content_program_placeholder);
            mContentName.setVisibility(View.VISIBLE);
            mContentName.setText("");
            mContentDesc.setVisibility(View.VISIBLE);
            mContentDesc.setText("");
            mContentDelTip.setVisibility(View.GONE);
            mMaskView.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses all regular views and adds a sub name line. Its layout must contain every id that
     * StudyRecordViewHolder looks up, because the parent constructor finds them too.
     */
    private static class StudyWeikeRecordViewHolder extends StudyRecordViewHolder {
        private TextView mContentSubName;

        StudyWeikeRecordViewHolder(View itemView) {
            super(itemView);
            mContentSubName = itemView.findViewById(R.id.content_sub_name);
        }

        /**
         * Calls super.reset first so the shared views are restored, then makes the sub name
         * visible again after a deleted row hid it.
         */
        @Override
        public void reset() {
            super.reset();
            mContentSubName.setVisibility(View.VISIBLE);
            mContentSubName.setText("");
        }
    }
}
