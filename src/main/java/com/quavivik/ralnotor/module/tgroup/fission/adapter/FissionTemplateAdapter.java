/*
 * Shows FissionTemplateVo thumbnails numbered from 1 and tracks one selected index, which decides
 * which row shows the selected icon and background. setTemplateList replaces the whole list, while
 * setSelectedPosition rebinds only the rows that lost and gained the selection.
 */
package com.quavivik.ralnotor.module.tgroup.fission.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.model.business.FissionTemplateVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 拼团模板选择列表适配器
 */
public class FissionTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FissionTemplateVo> templateList;
    /**
     * -1 means nothing is selected, so no row matches it in onBindViewHolder.
     */
    private int mSelectedPosition = -1;

    private DisplayImageOptions mImageOptions =
            HJImageLoader.getInstance_v1().getDisplayImageOptions(R.drawable.fission_template_default_image);

    /**
     * The selected index is kept across list replacement; getTemplate checks bounds before
     * returning a selected item.
     */
    public void setTemplateList(List<FissionTemplateVo> templateList) {
        this.templateList = templateList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fission_choose_style, parent, false);
        return new TemplateItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TemplateItemHolder) {
            TemplateItemHolder itemHolder = (TemplateItemHolder) holder;
            itemHolder.reset();
            final FissionTemplateVo vo = templateList.get(position);
            HJImageLoader.getInstance_v1().displayImage(vo.getIconImgUrl(), itemHolder.mStyleThumbnail,
                    mImageOptions);
            itemHolder.mIconSelected.setVisibility(mSelectedPosition == position ? View.VISIBLE : View.GONE);
            itemHolder.templateItemView.setBackgroundResource(mSelectedPosition == position ? R.drawable.fission_template_bg_selected : R.drawable.fission_template_bg_unselected);
            // Shows the 1-based index rather than a name, so position 0 shows "1".
            itemHolder.templateName.setText(String.valueOf(position + 1));
        }

    }


    private static class TemplateItemHolder extends RecyclerView.ViewHolder {
        ImageView mStyleThumbnail;
        View mIconSelected;

        // 显示模板序号
        TextView templateName;
        View templateItemView;

        public TemplateItemHolder(View itemView) {
            super(itemView);
            templateItemView = itemView.findViewById(R.id.templateItemView);
            mStyleThumbnail = itemView.findViewById(R.id.thumbnail);
            mIconSelected = itemView.findViewById(R.id.icon_selected);

            templateName = itemView.findViewById(R.id.templateName);
        }

        void reset() {
            mIconSelected.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the adapter can be attached before any
        // data arrives.
        return templateList == null ? 0 : templateList.size();
    }

    /**
     * The true payload has no effect here because the payload form of onBindViewHolder is not
     * overridden, so both rows get a full rebind. Choosing the current row again rebinds it twice.
     */
    public void setSelectedPosition(int position) {
        int previousPosition = mSelectedPosition;
        mSelectedPosition = position;
        notifyItemChanged(previousPosition, true);
        notifyItemChanged(mSelectedPosition, true);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Returns null for any out-of-range index, including -1, so callers can pass
     * getSelectedPosition() straight in and test the result for null.
     */
    public FissionTemplateVo getTemplate(int position) {
        if (position >= 0 && position < getItemCount()) {
            return templateList.get(position);
        }
        return null;
    }
}
