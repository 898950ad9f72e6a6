/*
 * Shows a list of course subscriptions, one row per CourseItemVo, with a cover image, name, study
 * progress and a validity line. bindView reads the list given to the constructor by position, and
 * generateViewHolder inflates one row layout whose views CourseHolder caches. Each bind first
 * calls reset on the recycled holder and then fills it. For paid courses the row is greyed out and
 * disabled once remaining days drop below zero. Taps reach the OnRecyclerClickListener set through
 * setOnRecyclerClickListener, with the row position stored as the clicked view's tag.
 */
package com.quavivik.ralnotor.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.business.content.vo.CourseItemVo;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.RecyclerItemClickListener;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import java.util.List;

public class CourseSubscribeAdapter extends HFRecyclerViewAdapter<CourseItemVo>
{

    private Context mContext;

    /**
     * The same list object handed to the superclass; bindView indexes it directly, so every bound
     * position must be within its size.
     */
    private List<CourseItemVo> mCourseItemVoList;

    /**
     * Stays null until setOnRecyclerClickListener is called; while it is null, taps are ignored.
     */
    private OnRecyclerClickListener mListener = null;


    public CourseSubscribeAdapter(Context context, List<CourseItemVo> courseItemVoList)
    {
        super(courseItemVoList);
        this.mContext = context;
        this.mCourseItemVoList = courseItemVoList;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        // A new touch listener is added on every attach. The position is written into the view's
        // tag because OnRecyclerClickListener receives only the view.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this.mContext)
        {
            @Override
            protected void onItemClick(View view, int position)
            {
                if (mListener != null)
                {
                    view.setTag(Integer.valueOf(position));
                    mListener.onItemClick(view);
                }
            }
        });
    }


    @Override
    public int getViewType(int position)
    {
        // Every row uses the same layout, so a single view type 0 is returned for all positions.
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not turned
        // into layout params here.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cc_content_item_my_course, null);
        return new CourseHolder(v);
    }


    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position)
    {
        CourseItemVo courseItemVo = this.mCourseItemVoList.get(position);
        CourseHolder courseHolder = (CourseHolder)holder;
        // Clears the text and image left over from the previous item. It does not restore the
        // enabled state, mask, colors or progress visibility, so each branch below sets those
        // itself.
        courseHolder.reset();
        // Loads the cover with 6 dp passed through DensityUtil.dip2px as the corner argument; the
        // same placeholder drawable is given in both drawable slots.
        CCImageViewDisplayExtKt.displayRoundImage(courseHolder.mCoverImg, courseItemVo.getCoverUrl(), DensityUtil.dip2px(mContext,6f), R.drawable.cc_content_program_placeholder, R.drawable.cc_content_program_placeholder);
        courseHolder.mCourseName.setText(courseItemVo.getCourseName());
        // The rate is scaled to a percentage and truncated toward zero. For example, 0.005 gives 0
        // and shows the no-progress text, 0.999 gives 99 and shows the percentage, and 1.0 or more
        // shows the complete text.
        int progress = (int)(courseItemVo.getScheduleRate() * 100);
        if (progress <= 0)
        {
            courseHolder.mCourseProgress.setText(mContext.getString(R.string.cc_content_study_record_review_no_progress));
        }
        else if (progress >= 100)
        {
            courseHolder.mCourseProgress.setText(mContext.getString(R.string.cc_content_study_record_review_complete));
        }
        else
        {
            courseHolder.mCourseProgress.setText(mContext.getString(R.string.cc_content_course_study_progress, progress));
        }
        // Only paid courses get an expiry line; its text depends on remainDays.
        if (courseItemVo.isCharge())
        {
            String dateInfo = "";
            int remainDays = courseItemVo.getRemainDays();
            // Negative days mean expired: the row is disabled, the mask is shown, the title and
            // date are greyed, and progress is made INVISIBLE so the row keeps its layout.
            if (remainDays < 0)
            {
                dateInfo = mContext.getString(R.string.cc_content_course_deprecate);
                courseHolder.itemView.setEnabled(false);//课程过期，item置灰
                courseHolder.mMaskView.setVisibility(View.VISIBLE);
                courseHolder.mCourseName.setTextColor(mContext.getResources().getColor(R.color.cc_content_course_item_invalid));
                courseHolder.mCourseProgress.setVisibility(View.INVISIBLE);
                courseHolder.mCourseValidDate.setTextColor(mContext.getResources().getColor(R.color.cc_content_course_item_invalid));
            }
            else
            {
                // Undoes the expired styling in case this holder last showed an expired course.
                courseHolder.itemView.setEnabled(true);
                courseHolder.mMaskView.setVisibility(View.GONE);
                courseHolder.mCourseName.setTextColor(mContext.getResources().getColor(R.color.cc_content_course_item_title));
                courseHolder.mCourseProgress.setVisibility(View.VISIBLE);
                courseHolder.mCourseValidDate.setTextColor(mContext.getResources().getColor(R.color.cc_content_course_item_valid));
                // More than 30 days shows the absolute expiry date, so 45 formats invalidTime
                // after converting it from the server time zone. From 1 to 30 the day count is
                // shown, so 7 shows 7. Exactly 0 shows the expires-today text.
                if (remainDays > 30)
                {
                    long timeInLong = DateTimeUtils.convertServerTimeZoneToOtherLongTime(courseItemVo.getInvalidTime());
                    String showTime = DateTimeUtils.getFormatTime(timeInLong);
                    dateInfo = mContext.getString(R.string.cc_content_course_invalid_time_format, showTime);
                }
                else if (remainDays > 0)
                {
                    dateInfo = mContext.getString(R.string.cc_content_course_invalid_time_last_format, remainDays);
                }
                else
                {
                    dateInfo = mContext.getString(R.string.cc_content_course_invalid_time_today);
                }
            }
            courseHolder.mCourseValidDate.setText(dateInfo);
        }
        else
        {
            // Unpaid courses get the same restore as above and a fixed validity string.
            courseHolder.itemView.setEnabled(true);
            courseHolder.mMaskView.setVisibility(View.GONE);
            courseHolder.mCourseName.setTextColor(mContext.getResources().getColor(R.color.cc_content_course_item_title));
            courseHolder.mCourseProgress.setVisibility(View.VISIBLE);
            courseHolder.mCourseValidDate.setTextColor(mContext.getResources().getColor(R.color.cc_content_course_item_valid));
            courseHolder.mCourseValidDate.setText(R.string.cc_content_course_invalid_time_always);
        }
    }


    public void setOnRecyclerClickListener(OnRecyclerClickListener listener)
    {
        this.mListener = listener;
    }


    /**
     * Holds the views of one row, looked up once at creation so bindView does not search the view
     * tree again.
     */
    private static class CourseHolder extends RecyclerView.ViewHolder
    {
        ImageView mCoverImg;
        TextView mCourseName;
        TextView mCourseValidDate;
        TextView mCourseProgress;
        View mMaskView;


        CourseHolder(View itemView)
        {
            super(itemView);
            mCoverImg = (ImageView)itemView.findViewById(R.id.course_cover);
            mCourseName = (TextView)itemView.findViewById(R.id.course_name);
            mCourseValidDate = (TextView)itemView.findViewById(R.id.course_valid_date);
            mCourseProgress = (TextView)itemView.findViewById(R.id.course_progress);
            mMaskView = itemView.findViewById(R.id.mask_view);
        }


        /**
         * Sets only the placeholder and empty texts; the mask, enabled state, colors and progress
         * visibility are left to bindView.
         */
        public void reset()
        {
            mCoverImg.setImageResource(R.drawable.cc_content_program_placeholder);
            mCourseName.setText("");
            mCourseValidDate.setText("");
            mCourseProgress.setText("");
        }
    }

    /**
     * Called with the tapped row view, whose tag holds the position as an Integer.
     */
    public interface OnRecyclerClickListener
    {
        void onItemClick(View view);
    }
}
