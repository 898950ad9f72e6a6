/*
 * Shows the user's courses with cover, name and a status line, and sends two kinds of taps to one
 * optional listener. Each bind first resets the recycled holder, then fills it from the CourseVo
 * at that position. A course with status 10 shows its subscriber count and update time. Any other
 * status hides the time and reuses the count view for a not-released message. The "more" button
 * and the row itself report the bound position through separate callbacks on the same listener
 * interface.
 */
package com.quavivik.ralnotor.weike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.core.uitls.ImageSizeUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseVo;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import java.util.List;

public class MyWeikeListAdapter extends HFRecyclerViewAdapter<CourseVo> {

    /**
     * A single listener gets both callbacks; a tap on the "more" button calls only onClickItemMore
     * because the button handles its own click.
     */
    public interface OnClickMoreListener {

        void onClickItemMore(int position);

        void onItemClicked(int position);
    }

    private OnClickMoreListener mOnClickMoreListener;

    public MyWeikeListAdapter(List<CourseVo> dataList) {
        super(dataList);
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_weike_my_item, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CourseViewHolder) {
            CourseViewHolder targetHolder = (CourseViewHolder) viewHolder;
            // The placeholder cover and cleared texts come first, so an earlier course's data does
            // not show while the new cover loads.
            targetHolder.reset();
            CourseVo course = mDataList.get(position);
            Context context = viewHolder.itemView.getContext();
            // The cover URL goes through the small-image helper before display, since the
            // thumbnail is small.
            CCImageViewDisplayExtKt.displayRoundImage(targetHolder.mWeikeCover, ImageSizeUtils.getSmallImageUrl(course.getCoverUrl()));
            targetHolder.mWeikeName.setText(course.getCourseName());
            // 10: released course
            if (course.getCourseStatus() == 10) {
                // Both views are made visible again here because reset does not restore
                // visibility, and a recycled row may still have the update time set to GONE.
                targetHolder.mWeikeSubscribeCountTv.setVisibility(View.VISIBLE);
                targetHolder.mWeikeUpdateTimeTv.setVisibility(View.VISIBLE);

                targetHolder.mWeikeSubscribeCountTv.setText(
                        context.getString(R.string.cc_weike_subscribe_count_format, NumberUtils.processCountNumber(context, course.getSubscribeCount())));
                targetHolder.mWeikeUpdateTimeTv.setText(
                        context.getString(R.string.cc_weike_update_time_format, DateTimeUtils.dateFormatV2(course.getUpdatedTime())));
            } else {
                // GONE removes the update time from the layout, and the count view stays visible
                // to carry the not-released text.
                targetHolder.mWeikeUpdateTimeTv.setVisibility(View.GONE);
                targetHolder.mWeikeSubscribeCountTv.setVisibility(View.VISIBLE);
                targetHolder.mWeikeSubscribeCountTv.setText(context.getString(R.string.cc_weike_course_not_release));
            }
            targetHolder.mBtnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickMoreListener != null) {
                        // The position is fixed when the row is bound and passed unchanged to the
                        // callback.
                        mOnClickMoreListener.onClickItemMore(position);
                    }
                }
            });
            targetHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickMoreListener != null) {
                        mOnClickMoreListener.onItemClicked(position);
                    }
                }
            });
        }
    }

    public void setOnClickMoreListener(OnClickMoreListener onClickMoreListener) {
        mOnClickMoreListener = onClickMoreListener;
    }

    @Override
    public int getViewType(int position) {
        // Every course row uses the same layout, so the view type is constant.
        return 0;
    }

    private static class CourseViewHolder extends BaseViewHolder {

        ImageView mWeikeCover;
        TextView mWeikeName;
        TextView mWeikeSubscribeCountTv;
        TextView mWeikeUpdateTimeTv;

        View mBtnMore;

        public CourseViewHolder(View itemView) {
            super(itemView);
            mWeikeCover = itemView.findViewById(R.id.weike_cover);
            mWeikeName = itemView.findViewById(R.id.weike_name);
            mWeikeSubscribeCountTv = itemView.findViewById(R.id.weike_subscribe_count);
            mWeikeUpdateTimeTv = itemView.findViewById(R.id.weike_update_time);
            mBtnMore = itemView.findViewById(R.id.btn_more);
        }

        @Override
        public void reset() {
            // A drawable placeholder replaces any image left from the previous course before the
            // new cover load starts.
            mWeikeCover.setImageResource(R.drawable.cc_weike_image_bg);
            mWeikeName.setText("");
            mWeikeSubscribeCountTv.setText("");
            mWeikeUpdateTimeTv.setText("");
        }
    }
}
