/*
 * Shows subscribed CourseItemVo entries using the same row layout and view ids as the programme
 * list: cover, course name, last lesson name, time since the last update and an update dot. The
 * image options are built once in the constructor and shared by all rows. bindView resets each
 * recycled holder before filling it from the list at that position. Taps reach
 * OnRecyclerClickListener, with the position stored as the view's tag.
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
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.widget.RecyclerItemClickListener;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 微课 订阅adapter
 */
public class WeikeSubscribeAdapter extends HFRecyclerViewAdapter<CourseItemVo> {

    private Context mContext;

    /**
     * The same list passed to the superclass, which bindView indexes directly.
     */
    private List<CourseItemVo> mCourseItemVoList;

    /**
     * While this is null, taps are ignored.
     */
    private OnRecyclerClickListener mListener = null;



    /**
     * Cover options with rounded corners and a square placeholder, built once.
     */
    private DisplayImageOptions mImageOptions;

    public WeikeSubscribeAdapter(Context context, List<CourseItemVo> courseItemVoList) {
        super(courseItemVoList);
        this.mContext = context;
        this.mCourseItemVoList = courseItemVoList;

        mImageOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithCorner(R.drawable.cc_core_default_holder_square);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The callback receives only the view, so the position travels in its tag; each attach
        // adds another listener.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this.mContext) {
            @Override
            protected void onItemClick(View view, int position) {
                if (mListener != null) {
                    view.setTag(Integer.valueOf(position));
                    mListener.onItemClick(view);
                }
            }
        });
    }

    @Override
    public int getViewType(int i) {
        // A single row type is used for every position.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup viewGroup, int viewType) {
        // Reuses the programme row layout, inflated without a parent.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cc_content_item_my_subscribe, null);
        return new CourseHolder(v);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        CourseItemVo courseItemVo = this.mCourseItemVoList.get(position);
        CourseHolder courseHolder = (CourseHolder) holder;
        // Clears the image and texts so nothing from the previously bound course shows while the
        // cover loads.
        courseHolder.reset();
        HJImageLoader.getInstance_v1().displayImage(courseItemVo.getCoverUrl(),
                courseHolder.mCoverImg, mImageOptions);
        // The layout's content name view holds the last lesson name, and its programme name view
        // holds the course name.
        courseHolder.mContentName.setText(courseItemVo.getLastLessonName());
        courseHolder.mProgrammeName.setText(courseItemVo.getCourseName());
        // Overrides the VISIBLE set in reset, so the dot shows only when isHasUpdate is true.
        courseHolder.mRedDot.setVisibility(courseItemVo.isHasUpdate() ? View.VISIBLE : View.GONE);
        // Elapsed time runs from the current time, adjusted by the remote offset, back to
        // lastUpdatedTime.
        courseHolder.mUpdateDate.setText(DateTimeUtils.getTimePastFromNow(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), courseItemVo.getLastUpdatedTime()));
    }


    public void setOnRecyclerClickListener(OnRecyclerClickListener listener) {
        this.mListener = listener;
    }



    /**
     * Caches the row's views, looked up once by the programme row ids.
     */
    private static class CourseHolder extends RecyclerView.ViewHolder {
        ImageView mCoverImg;
        TextView mProgrammeName;
        TextView mUpdateDate;
        TextView mContentName;
        View mRedDot;
        CourseHolder(View itemView) {
            super(itemView);
            mCoverImg = (ImageView) itemView.findViewById(R.id.programme_cover);
            mProgrammeName = (TextView) itemView.findViewById(R.id.programme_name);
            mUpdateDate = (TextView) itemView.findViewById(R.id.update_date);
            mContentName = (TextView) itemView.findViewById(R.id.content_name);
            mRedDot = itemView.findViewById(R.id.red_dot);
        }


        /**
         * Restores the placeholder, empty texts and a visible dot; bindView sets the dot again.
         */
        public void reset() {
            mCoverImg.setImageResource(R.drawable.cc_core_default_holder_square);
            mProgrammeName.setText("");
            mUpdateDate.setText("");
            mContentName.setText("");
            mRedDot.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Receives the tapped row view; its Integer tag gives the position.
     */
    public interface OnRecyclerClickListener {
        void onItemClick(View view);
    }
}
