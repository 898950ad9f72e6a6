/*
 * Binds group programs to a RecyclerView timeline: each row shows a screenshot, name, live marker,
 * visibility badge and begin date and time. One row at selectPosition is highlighted, and clicks
 * pass the row's position and item to an optional listener. Rows whose id is negative show only a
 * fixed image and take no clicks. Every bind starts from ViewHolder.clear, so reused rows keep
 * nothing from their last item.
 */
package com.quavivik.ralnotor.module.group.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.module.group.object.GroupProgramVo;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ProgramRecyclerAdapter extends RecyclerView.Adapter<ProgramRecyclerAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Set through setOnItemClickListener; while it is null, clicks do nothing.
     */
    public OnItemClickListener mOnItemClickListener;
    private DisplayImageOptions mImageOptions = null;

    public interface OnItemClickListener {
        public void onClick(int position , GroupProgramVo vo);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mProgramImg;
        public TextView  mProgramName;
        public View      mProgramType;
        public View      mProgramSecretType;
        public TextView  mProgramDate;
        public View      mTimeLine;
        public View      mDate;
        public View      mProgramMask;

        public ViewHolder(View v) {

            super(v);
            mProgramImg        = (ImageView)v.findViewById(R.id.program_image);
            mProgramName       = (TextView) v.findViewById(R.id.programName);
            mProgramType       = v.findViewById(R.id.programType);
            mProgramSecretType = v.findViewById(R.id.programSecretType);
            // mProgramDate and mDate both look up R.id.date, so they are one view: text is set
            // through the first and selected state through the second.
            mProgramDate       = (TextView)v.findViewById(R.id.date);
            mTimeLine          = v.findViewById(R.id.time_line);
            mDate              = v.findViewById(R.id.date);
            mProgramMask       = v.findViewById(R.id.programMask);
        }

        /**
         * Puts every view back to its unselected, empty default, including dropping the click
         * listener, so a placeholder row bound after a normal row shows no stale name, badges or
         * highlight.
         */
        public void clear() {

            mProgramImg.setImageResource(R.drawable.c_default_icon_course);
            mProgramName.setText("");
            mProgramType.setVisibility(View.GONE);
            mProgramSecretType.setVisibility(View.GONE);
            mProgramDate.setText("");
            itemView.setOnClickListener(null);
            mTimeLine.setSelected(false);
            mDate.setSelected(false);
            mProgramMask.setVisibility(View.VISIBLE);
        }
    }

    private List<GroupProgramVo> mGroupProgramVos = new ArrayList<>();

    public ProgramRecyclerAdapter(List<GroupProgramVo> list) {

        mGroupProgramVos = list;
        mImageOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithCircle(R.drawable.program_holder_icon);
        // Starts with the second-to-last row selected, e.g. 5 items give index 3; one item gives
        // -1 and an empty list -2, which match no row. This overrides the -1 below, since field
        // initializers run before the constructor body.
        selectPosition = mGroupProgramVos.size() - 2;
    }
    private int selectPosition = -1;
    @Override
    public ProgramRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup , int viewType) {

        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params and leaves attaching to the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_program , viewGroup ,
                                                                     false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder , int i) {

        GroupProgramVo info = mGroupProgramVos.get(i);
        viewHolder.clear();
        // A negative id marks a placeholder row: only the image is set, and the rest stays as
        // clear left it, with no click listener.
        if (info.getId() < 0) {

            HJImageLoader.getInstance_v1().displayImage("drawable://2130838990", viewHolder.mProgramImg, mImageOptions);
        } else {

            String url = info.getScreenShotUrl();
            // An empty URL keeps the default course icon that clear set.
            if (!TextUtils.isEmpty(url)) {

                HJImageLoader.getInstance_v1().displayImage(info.getScreenShotUrl() ,
                        viewHolder.mProgramImg ,
                        mImageOptions);
            }
            viewHolder.mProgramName.setText(info.getProgramName());
            if (info.getProgramType() ==  GroupProgramVo.PROGRAM_TYPE_LIVE){
                viewHolder.mProgramType.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mProgramType.setVisibility(View.GONE);
            }
            // Shown first, then hidden below for any type other than SELF or MEMBER, such as
            // SECRET_TYPE_ALL.
            viewHolder.mProgramSecretType.setVisibility(View.VISIBLE);
            int secretType = info.getSecretType();
            if (secretType == GroupProgramVo.SECRET_TYPE_SELF) {

                viewHolder.mProgramSecretType.setBackgroundResource(R.drawable.program_power_manager);
            }else if (secretType == GroupProgramVo.SECRET_TYPE_MEMBER) {

                viewHolder.mProgramSecretType.setBackgroundResource(R.drawable.program_power_member);
            }else {
                viewHolder.mProgramSecretType.setVisibility(View.GONE);
            }
            // For example, a date "D" and a time "T" show as "D T".
            viewHolder.mProgramDate.setText(info.getCnmBeginDate() + " " + info.getCnmBeginTime());
            // onClick reads this position back, so the tag must be an Integer.
            viewHolder.itemView.setTag(i);
            viewHolder.itemView.setOnClickListener(this);
        }
        // Only the selected row is changed here; every other row keeps the unselected state that
        // clear set.
        if (i == selectPosition) {
            updateProgramViewState(viewHolder, true);
        }
    }

    @Override
    public int getItemCount() {

        return mGroupProgramVos.size();
    }

    @Override
    public void onClick(View v) {

        int position = (int)v.getTag();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(position , mGroupProgramVos.get(position));
        }
    }

    /**
     * Rebinding every row moves the highlight: the old row is reset by clear and the new one is
     * lit by onBindViewHolder.
     */
    public void updateSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    /**
     * A selected row marks the time line and date as selected and hides the mask; an unselected
     * row keeps the mask shown.
     */
    private void updateProgramViewState(ViewHolder viewHolder, boolean isSelected){
        viewHolder.mTimeLine.setSelected(isSelected);
        viewHolder.mDate.setSelected(isSelected);
        viewHolder.mProgramMask.setVisibility(isSelected ? View.GONE:View.VISIBLE);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {

        mOnItemClickListener = listener;
    }

}
