/*
 * Fills a RecyclerView with content cards and adds one extra cell at the end that shows the total
 * content count. getItemCount is the list size plus one, and the last position always becomes that
 * "more" cell, so an empty list shows only it. Every bind first resets the holder and then sets
 * only what that position needs. For content cards, the live status picks the tag, the play icon
 * and the description line.
 */
package com.quavivik.ralnotor.module.tgroup.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.module.content.vo.ContentBaseVo;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PersonContentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ContentBaseVo> mContentBaseVoList;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * Shown only in the trailing cell; setTotalCount stores it without redrawing.
     */
    private int totalCount;

    public PersonContentsAdapter(Context context, List<ContentBaseVo> contentBaseVoList, int totalCount) {
        mContext = context;
        mContentBaseVoList = contentBaseVoList;
        this.totalCount = totalCount;

        // Options with a corner radius of 2 and program_placeholder_bigger as placeholder, used
        // for every cover.
        mDisplayImageOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithCorner(R.drawable.program_placeholder_bigger, 2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;

        // Every position uses this one layout, inflated without a parent.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_creator, null);

        RecyclerView.ViewHolder holder = new PersonContentViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PersonContentViewHolder) {
            PersonContentViewHolder h = (PersonContentViewHolder) holder;
            // The reset clears the tag, the play icon and the "more" overlay left by a previous
            // binding, so the branches below only turn on what they use.
            h.reset();

            if (position == getItemCount() - 1) {   //显示更多课程
                // An empty uri makes the loader drop any pending cover load for this view.
                HJImageLoader.getInstance_v1().displayImage("", h.mContentCover, mDisplayImageOptions);
                // A flat color replaces the placeholder that reset put on the cover.
                h.mContentCover.setImageDrawable(new ColorDrawable(0xfff8f8f8));
                h.mContentMore.setVisibility(View.VISIBLE);
                // Formats content_all_count with totalCount, not with the list size.
                h.mAllContentCount.setText(String.format(mContext.getString(R.string.content_all_count), totalCount));
            } else {    //显示课程list
                ContentBaseVo contentBaseVo = mContentBaseVoList.get(position);
                String programDesc = "";
                // Status 0 shows the forecast tag and a merged date range, or nothing if the start
                // date is empty. Status 10 shows the live tag and the viewer count, and 11 shows
                // the play icon and the play count. Any other status leaves the tag hidden and the
                // description empty.
                if (contentBaseVo.getLiveStatus() == 0) { //预告
                    h.mContentTag.setVisibility(View.VISIBLE);
                    h.mContentTag.setImageResource(R.drawable.icon_item_tag_forecast);
                    programDesc = !TextUtils.isEmpty(contentBaseVo.getForecastStartDate()) ? DateTimeUtils.mergeTwoDateV4(contentBaseVo.getForecastStartDate(), contentBaseVo.getForecastEndDate()) : "";
                } else if (contentBaseVo.getLiveStatus() == 10) { //直播
                    h.mContentTag.setVisibility(View.VISIBLE);
                    h.mContentTag.setImageResource(R.drawable.icon_item_tag_live);
                    programDesc = String.format(mContext.getString(R.string.active_group_viewer_num), Utils.processCountNumber(contentBaseVo.getLiveCount()));
                } else if (contentBaseVo.getLiveStatus() == 11) {   //回放
                    h.mPlayIcon.setVisibility(View.VISIBLE);
                    programDesc = String.format(mContext.getString(R.string.program_play_count_format), Utils.processCountNumber(contentBaseVo.getPlayCount()));
                }
                HJImageLoader.getInstance_v1().displayImage(contentBaseVo.getCoverUrl(), h.mContentCover, mDisplayImageOptions);
                h.mContentName.setText(contentBaseVo.getContentName());
                h.mContentDesc.setText(programDesc);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the trailing "more" cell, so 5 items give 6 positions.
        return mContentBaseVoList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share the default view type, matching the single layout in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    /**
     * Looks up the card's views once per holder so binds reuse them.
     */
    private class PersonContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView mContentTag;
        private ImageView mContentCover;
        private View mPlayIcon;
        private TextView mContentName;
        private TextView mContentDesc;
        private View mContentMore;
        private TextView mAllContentCount;


        public PersonContentViewHolder(View view) {
            super(view);
            mContentTag = (ImageView) view.findViewById(R.id.content_tag);
            mContentCover = (ImageView) view.findViewById(R.id.content_cover);
            mPlayIcon = view.findViewById(R.id.icon_play);
            mContentName = (TextView) view.findViewById(R.id.content_name);
            mContentDesc = (TextView) view.findViewById(R.id.content_desc);
            mContentMore = view.findViewById(R.id.content_more);
            mAllContentCount = (TextView) view.findViewById(R.id.all_program_count);
        }

        /**
         * Returns the card to a blank state: tag, play icon and "more" overlay hidden, placeholder
         * cover, empty texts.
         */
        public void reset(){
            mContentTag.setVisibility(View.GONE);
            mContentCover.setImageResource(R.drawable.program_placeholder_bigger);
            mPlayIcon.setVisibility(View.GONE);
            mContentName.setText("");
            mContentDesc.setText("");
            mContentMore.setVisibility(View.GONE);
            mAllContentCount.setText("");
        }
    }

    /**
     * Only stores the value; the trailing cell shows it after it is next bound.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
