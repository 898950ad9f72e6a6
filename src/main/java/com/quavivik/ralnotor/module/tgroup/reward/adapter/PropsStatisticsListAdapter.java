/*
 * Lists totals per prop, one row for each entry of the given list in its order, showing the prop's
 * logo and its count. The count is first passed through NumberUtils.processCountNumber and then
 * placed into the live_props_count_format string. Logos load through the shared image loader with
 * a small placeholder image.
 */
package com.quavivik.ralnotor.module.tgroup.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.business.tgroup.reward.object.PropsStatisticsVo;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.live.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PropsStatisticsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;

    private List<PropsStatisticsVo> mPropsStatisticsVoList;

    /**
     * Built once with the mini placeholder and reused for every row.
     */
    private DisplayImageOptions mImageOptions;

    public PropsStatisticsListAdapter(Context context,List<PropsStatisticsVo> PropsStatisticsList){
        mContext = context;
        mPropsStatisticsVoList = PropsStatisticsList;
        mImageOptions = HJImageLoader.getInstance_v1().getDisplayImageOptions(R.drawable.live_icon_props_placeholder_mini);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so the view type is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_props_statistics_list,null);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NormalViewHolder){
            // The position is used directly as the list index, since there is no header row.
            PropsStatisticsVo propsStatisticsVo = mPropsStatisticsVoList.get(position);

            String allCountStr = mContext.getString(R.string.live_props_count_format,
                    NumberUtils.processCountNumber(mContext, propsStatisticsVo.getPropCnt()));

            NormalViewHolder normalViewHolder = (NormalViewHolder)holder;
            normalViewHolder.mPropsCount.setText(allCountStr);
            HJImageLoader.getInstance_v1().displayImage(propsStatisticsVo.getPropLogo(),normalViewHolder.mPropsIcon,mImageOptions);

        }
    }

    @Override
    public int getItemCount() {
        // Uses the same list object given to the constructor, so an empty list shows no rows.
        return mPropsStatisticsVoList.size();
    }

    private static class NormalViewHolder extends RecyclerView.ViewHolder{

        ImageView mPropsIcon;
        TextView mPropsCount;

        public NormalViewHolder(View itemView) {
            super(itemView);
            mPropsIcon = (ImageView) itemView.findViewById(R.id.props_icon);
            mPropsCount = (TextView) itemView.findViewById(R.id.props_count);
        }
    }
}
