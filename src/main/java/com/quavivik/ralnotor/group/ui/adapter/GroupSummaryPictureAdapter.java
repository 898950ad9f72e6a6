/*
 * Shows a list of summary pictures, each with a progress spinner that stays visible while its
 * image loads. Binding picks a thumbnail URL unless the image is very wide, hands the URL to
 * displayNormalImage with a common placeholder, and lets either completion callback hide the
 * spinner.
 */
package com.quavivik.ralnotor.group.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.core.uitls.ImageSizeUtils;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class GroupSummaryPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list; a null list counts as empty in getItemCount.
     */
    private List<BriefImageItemVO> imageList = null;

    private LayoutInflater mInflater;

    public GroupSummaryPictureAdapter(Context context, List<BriefImageItemVO> images) {
        this.mInflater = LayoutInflater.from(context);
        this.imageList = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.cc_group_item_group_summary_picutre, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BriefImageItemVO imageItemVO = imageList.get(position);
        ViewHolder thisHolder = (ViewHolder) holder;
        final ProgressBar progressBar = thisHolder.progressBar;

        // A null entry leaves the recycled holder as it was.
        if (imageItemVO != null) {

            // Shown on every bind, because a recycled holder may have hidden it after an earlier
            // load.
            progressBar.setVisibility(View.VISIBLE);
            String url = ImageSizeUtils.getSmallImageUrl(imageItemVO.getSrc(), false);
            //判断图片的宽高比
            int widthHeightRatio = 4; //宽高比上限，超过时不使用缩略图
            // Images wider than four times their height use the original source. Width 2000 with
            // height 400 gives 2000 > 1600, so src is used; width 1200 at that height keeps the
            // small URL.
            if (imageItemVO.getWidth() > imageItemVO.getHeight() * widthHeightRatio) {
                //使用原图片
                url = imageItemVO.getSrc();
            }

            // Both callbacks hide the spinner, so it disappears however the load ends; the same
            // common placeholder is passed for both placeholder arguments.
            CCImageViewDisplayExtKt.displayNormalImage(thisHolder.ivPicture, url,
                    RequestOptionsConfig.Companion.getRes_Placeholder_Common(),
                    RequestOptionsConfig.Companion.getRes_Placeholder_Common(),
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            progressBar.setVisibility(View.GONE);
                            // Returning null satisfies the Kotlin Unit return type when
                            // implemented from Java.
                            return null;
                        }
                    },
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            progressBar.setVisibility(View.GONE);
                            return null;
                        }
                    }
            );


        }
    }

    @Override
    public int getItemCount() {
        return imageList == null ? 0 : imageList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPicture;
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPicture = (ImageView) itemView.findViewById(R.id.iv_summary_picture);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
        }
    }
}
