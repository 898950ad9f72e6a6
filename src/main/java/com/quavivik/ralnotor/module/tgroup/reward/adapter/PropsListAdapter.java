/*
 * Fills a list of gift props in which position 0 is a flower widget and every later position is
 * one prop from the given list. The orientation flag passed to the constructor picks the layouts
 * and decides whether each item takes a fifth of the screen width or a fifth of its height.
 * Binding the flower row stores its view, and unregister, setOnAddGroupListener and getFlowerView
 * act on that stored view, so they have an effect only after the row has been bound.
 */
package com.quavivik.ralnotor.module.tgroup.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.business.tgroup.reward.object.PropsVo;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.ui.widget.FlowerView2;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PropsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private Context mContext;

    private List<PropsVo> mPropsVoList;

    private boolean isPortrait = true;
    /**
     * Taken from the flower row that was bound last; it stays null until that row is first bound.
     */
    private FlowerView2 mFlowerView;
    /**
     * Kept so that a listener set before the flower row is bound is still applied when the row
     * binds.
     */
    private OnAddGroupListener onAddGroupListener;
    private int mGroupId;

    private final int VIEW_TYPE_FLOWER = 0;
    private final int VIEW_TYPE_NORMAL = 1;

    DisplayImageOptions mDisplayImageOptions;

    private int itemWidth;
    private int itemHeight;

    public PropsListAdapter(Context context, List<PropsVo> propsVoList, int gid, boolean b)
    {
        mContext = context;
        mPropsVoList = propsVoList;
        isPortrait = b;
        mGroupId = gid;
        mDisplayImageOptions = HJImageLoader.getInstance_v1()
                .getDisplayImageOptions(R.drawable.live_icon_props_placeholder);
        // In portrait, the screen width minus 12dp is split five ways with integer division; if
        // 12dp is 36px on a 1080px-wide screen, each item is 1044/5 = 208px wide. Only the size
        // for the chosen orientation is computed, and the other one stays 0.
        if(b){
            int wid = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(context,12);
            itemWidth = wid/5;
        }else{
            int hei =  context.getResources().getDisplayMetrics().heightPixels - DensityUtil.dip2px(context,12);
            itemHeight = hei/5;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_FLOWER)
        {
            if (isPortrait)
            {
                // The view is inflated without a parent, so its size is set here: a fixed width
                // with full height in portrait, or full width with a fixed height otherwise.
                view = layoutInflater.inflate(R.layout.live_props_item_flower_vertical, null);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
            } else {
                view = layoutInflater.inflate(R.layout.live_props_item_flower_horizontal, null);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                view.setLayoutParams(params);
            }

            holder = new FlowerViewHolder(view);
        } else if (viewType == VIEW_TYPE_NORMAL)
        {
            if(isPortrait){
                view = layoutInflater.inflate(R.layout.live_props_item_vertical,null);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
            }else{
                view = layoutInflater.inflate(R.layout.live_props_item_horizontal, null);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                view.setLayoutParams(params);
            }
            holder = new NormalPropsViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof FlowerViewHolder)
        {
            FlowerViewHolder flowerViewHolder = (FlowerViewHolder) holder;
            // The holder's flower view becomes the adapter's flower view, and its presenter is
            // registered and asked for the current flower count each time this row is bound.
            mFlowerView = flowerViewHolder.mFlowerView;
            mFlowerView.getFlowerPresenter().register();
            mFlowerView.getFlowerPresenter().requestFlowerCount();
            mFlowerView.setOnAddGroupListener(onAddGroupListener);
        }else if (holder instanceof NormalPropsViewHolder){
            // The index is shifted by one for the flower row: with three props there are four
            // items, and position 2 binds mPropsVoList.get(1).
            PropsVo propsVo = mPropsVoList.get(position-1);
            NormalPropsViewHolder normalPropsViewHolder = (NormalPropsViewHolder) holder;
            normalPropsViewHolder.reset();
            normalPropsViewHolder.mPropsPrice.setText(formatPrice(String.valueOf(propsVo.getPrice())));
            HJImageLoader.getInstance_v1().displayImage(propsVo.getImg(),normalPropsViewHolder.mPropsImg,mDisplayImageOptions);
        }

    }

    @Override
    public int getItemCount()
    {
        // One extra item for the flower row, so an empty prop list still gives one item.
        return mPropsVoList.size() + 1;
    }

    private class FlowerViewHolder extends RecyclerView.ViewHolder
    {
        FrameLayout mFlowerContainer;
        FlowerView2 mFlowerView;

        public FlowerViewHolder(View itemView)
        {
            super(itemView);
            mFlowerContainer = (FrameLayout) itemView.findViewById(R.id.flower_part);
            // Each flower holder creates its own flower view for the group id and places it inside
            // the layout's flower_part frame.
            mFlowerView = new FlowerView2(mContext,mGroupId);
            mFlowerContainer.addView(mFlowerView);
        }

        public void reset(){

        }
    }

    private static class NormalPropsViewHolder extends RecyclerView.ViewHolder
    {

        ImageView mPropsImg;
        TextView mPropsPrice;

        public NormalPropsViewHolder(View itemView)
        {
            super(itemView);
            mPropsImg = (ImageView) itemView.findViewById(R.id.props_img);
            mPropsPrice = (TextView) itemView.findViewById(R.id.props_price);
        }

        public void reset(){

        }
    }

    /**
     * Removes the text .0, so 12.0 becomes 12; a string without .0 is returned unchanged.
     */
    private String formatPrice(String priceStr){
        if(priceStr.contains(".0")){
            priceStr = priceStr.replace(".0","");
        }
        return priceStr;
    }

    /**
     * Unregisters only the presenter of the flower view bound last, and does nothing if that row
     * was never bound.
     */
    public void unregister(){
        if(mFlowerView != null) {
            mFlowerView.getFlowerPresenter().unregister();
        }
    }

    /**
     * Stores the listener for later binds and also passes it straight to the flower view if one is
     * already bound.
     */
    public void setOnAddGroupListener(OnAddGroupListener listener){
        onAddGroupListener = listener;
        if(mFlowerView != null) {
            mFlowerView.setOnAddGroupListener(listener);
        }
    }

    public FlowerView2 getFlowerView(){
        return mFlowerView;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return VIEW_TYPE_FLOWER;
        }else{
            return VIEW_TYPE_NORMAL;
        }
    }
}
