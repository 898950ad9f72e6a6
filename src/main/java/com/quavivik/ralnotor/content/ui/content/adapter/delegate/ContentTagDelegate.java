/*
 * Binds a section-tag row in the program list: the item supplies the label, an optional background
 * drawable and an optional text-color resource, with a transparent background and a default color
 * used when those are absent. When the label equals the localized recommend-tab string, the bind
 * also sends a recommendation-show report through ContentBIUtil.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemDelegate;
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo;
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramTagItemVo;
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramRecommendSourceType;
import com.quavivik.ralnotor.content.util.ContentBIUtil;

import java.util.List;

public class ContentTagDelegate extends ProgramBaseItemDelegate {

    public ContentTagDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(ProgramBaseItemVo item, int viewType) {
        return item instanceof ProgramTagItemVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ContentTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_content_item_tag, parent, false));
    }

    @Override
    protected void onBindViewHolder(ProgramBaseItemVo item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ProgramTagItemVo itemVo = (ProgramTagItemVo) item;
        ContentTagViewHolder viewHolder = (ContentTagViewHolder) holder;
        viewHolder.courseDetailTagName.setText(itemVo.getTagName());
        // A value above zero is taken as a drawable resource id; zero or less sets a transparent
        // background so a recycled row does not keep an earlier one.
        if (itemVo.getBgResourse() > 0) {
            viewHolder.courseDetailTagName.setBackgroundResource(itemVo.getBgResourse());
        } else {
            viewHolder.courseDetailTagName.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

        // A positive value is a color resource id resolved through getResources, not a raw color
        // value.
        if (itemVo.getTextColor() > 0) {
            viewHolder.courseDetailTagName.setTextColor(getResources().getColor(itemVo.getTextColor()));
        } else {
            viewHolder.courseDetailTagName.setTextColor(getResources().getColor(R.color.cc_content_program_tag_text_default_color));
        }

        // 相关推荐--标签
        if (getResources().getString(R.string.cc_content_tab_recommend).equals(itemVo.getTagName())) {
            ContentBIUtil.biReportProgramRecommendShow(mContext, "" + itemVo.getVideoId(), ContentBIUtil.getLiveStatusDesc(itemVo.getLiveStatus()),
                    itemVo.getTagName(), "", ProgramRecommendSourceType.Companion.getDataSource(0));
        }
    }

    /**
     * Holds only the tag label view, looked up once when the holder is created.
     */
    public class ContentTagViewHolder extends RecyclerView.ViewHolder {
        TextView courseDetailTagName;

        public ContentTagViewHolder(View itemView) {
            super(itemView);
            courseDetailTagName = (TextView) itemView.findViewById(R.id.content_tag_name);
        }
    }
}
