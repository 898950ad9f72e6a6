/*
 * Lists example courses in a header/footer-capable RecyclerView adapter, showing each course's
 * name, recommendation text and cover image. Every item uses one view type and the same item
 * layout. A bind first resets the holder, then fills its views and sets a click handler that
 * reports the item's position to an optional listener, which can be set at any time.
 */
package com.quavivik.ralnotor.weike.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.course.common.remote.model.vo.ExampleVo;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class WeikeExampleAdapter extends HFRecyclerViewAdapter<ExampleVo> {

    private DisplayImageOptions mImageOptions = null;
    private OnRecyclerClickListener mListener = null;

    public WeikeExampleAdapter(List<ExampleVo> data) {
        super(data);
        // Built once per adapter and reused for every cover load; the square default holder
        // drawable serves as the placeholder while an image loads.
        mImageOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithCorner(R.drawable.cc_core_default_holder_square);
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_weike_item_example, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, final int position) {
        ExampleVo exampleVo = mDataList.get(position);
        ViewHolder vHolder = (ViewHolder) holder;
        // Restores the placeholder and clears the text before new data is set, so a recycled row
        // never shows the previous course.
        vHolder.reset();
        vHolder.mWeikeExampleName.setText(exampleVo.getCourseName());
        vHolder.mWeikeExampleRecommend.setText(exampleVo.getRecommendText());
        HJImageLoader.getInstance_v1().displayImage(exampleVo.getCoverUrl(), vHolder.mWeikeExampleImage, mImageOptions);
        // The listener is read when the click happens, not at bind time, so a listener set later
        // still receives clicks; the position passed on is the one captured at the last bind.
        vHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getViewType(int position) {
        // A single view type, so every row uses the same holder and layout.
        return 0;
    }

    public void setOnRecyclerClickListener(OnRecyclerClickListener listener) {
        mListener = listener;
    }

    class ViewHolder extends BaseViewHolder {
        TextView mWeikeExampleName;
        TextView mWeikeExampleRecommend;
        ImageView mWeikeExampleImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mWeikeExampleName = itemView.findViewById(R.id.cc_weike_example_name);
            mWeikeExampleRecommend = itemView.findViewById(R.id.cc_weike_example_recommend);
            mWeikeExampleImage = itemView.findViewById(R.id.cc_weike_example_image);
        }

        @Override
        public void reset() {
            mWeikeExampleName.setText("");
            mWeikeExampleRecommend.setText("");
            // The same drawable as the loader placeholder, so reset and loading look the same.
            mWeikeExampleImage.setImageResource(R.drawable.cc_core_default_holder_square);
        }
    }

    public interface OnRecyclerClickListener {
        void onItemClick(int position);
    }
}
