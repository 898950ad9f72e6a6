/*
 * Shows subscribed programmes as rows with a cover, name, latest video name, time since the last
 * update and an update dot. The charge tag span and the image options are built once in the
 * constructor and shared by all rows. bindView resets the recycled holder and then appends to the
 * name view, so the reset keeps names from piling up across rebinds. Taps go through a
 * RecyclerItemClickListener to OnRecyclerClickListener, with the position in the view's tag.
 */
package com.quavivik.ralnotor.content.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.business.content.vo.ProgrammeItemVo;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.SpanUtils;
import com.quavivik.ralnotor.widget.RecyclerItemClickListener;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ProgramSubscribeAdapter extends HFRecyclerViewAdapter<ProgrammeItemVo> {

    private Context mContext;

    private List<ProgrammeItemVo> mProgrammeItemVos;

    /**
     * An image span made once from the charge tag drawable and appended to the name of every paid
     * programme.
     */
    private SpannableString mChargeTag;

    private OnRecyclerClickListener mListener = null;

    /**
     * Cover display options with corners and a square placeholder, shared across all rows.
     */
    private DisplayImageOptions mImageOptions;

    public ProgramSubscribeAdapter(Context context, List<ProgrammeItemVo> programmeItemVos) {
        super(programmeItemVos);
        this.mContext = context;
        this.mProgrammeItemVos = programmeItemVos;
        mChargeTag = SpanUtils.getImageSpan(context, R.drawable.cc_content_tag_programme_charge);
        mImageOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithCorner(R.drawable.cc_core_default_holder_square);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The position goes in the tag because the callback takes only the view; another listener
        // is added on each attach.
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
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup viewGroup, int viewType) {
        // One layout for all rows, inflated without a parent.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cc_content_item_my_subscribe, null);
        return new ProgramViewHolder(v);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        ProgrammeItemVo programmeItemVo = this.mProgrammeItemVos.get(position);
        ProgramViewHolder programHolder = (ProgramViewHolder) holder;
        // Must run first: the name is built with append below, so without clearing it a reused row
        // would keep the previous name.
        programHolder.reset();
        HJImageLoader.getInstance_v1().displayImage(programmeItemVo.getSmallCoverUrl(),
                programHolder.mCoverImg, mImageOptions);
        // A paid programme's name reads as the tag, a space, then the name. With a null name, only
        // the tag and the space remain.
        if (programmeItemVo.isCharge()) {
            programHolder.mProgrammeName.append(mChargeTag);
            programHolder.mProgrammeName.append(" ");
        }
        String programmeName = programmeItemVo.getProgrammeName();
        if (programmeName != null) {
            programHolder.mProgrammeName.append(programmeName);
        }
        programHolder.mContentName.setText(programmeItemVo.getVideoName());
        // Elapsed time is measured from the local clock, adjusted by the remote offset, back to
        // the time the last video was added.
        programHolder.mUpdateDate.setText(DateTimeUtils.getTimePastFromNow(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(),
                programmeItemVo.getAddVideoLastTime()));
        // Overrides the VISIBLE set in reset, so the dot appears only when isUpdate is true.
        programHolder.mRedDot.setVisibility(programmeItemVo.isUpdate() ? View.VISIBLE : View.GONE);
    }


    public void setOnRecyclerClickListener(OnRecyclerClickListener listener) {
        this.mListener = listener;
    }

    public interface OnRecyclerClickListener {
        void onItemClick(View view);
    }


    private static class ProgramViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoverImg;
        TextView mProgrammeName;
        TextView mUpdateDate;
        TextView mContentName;
        View mRedDot;


        ProgramViewHolder(View itemView) {
            super(itemView);
            mCoverImg = (ImageView) itemView.findViewById(R.id.programme_cover);
            mProgrammeName = (TextView) itemView.findViewById(R.id.programme_name);
            mUpdateDate = (TextView) itemView.findViewById(R.id.update_date);
            mContentName = (TextView) itemView.findViewById(R.id.content_name);
            mRedDot = itemView.findViewById(R.id.red_dot);
        }

        /**
         * Puts the dot back to VISIBLE; bindView always sets it again.
         */
        public void reset() {
            mCoverImg.setImageResource(R.drawable.cc_core_default_holder_square);
            mProgrammeName.setText("");
            mUpdateDate.setText("");
            mContentName.setText("");
            mRedDot.setVisibility(View.VISIBLE);
        }
    }
}
