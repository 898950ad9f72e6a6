/*
 * Shows program cards in a RecyclerView, and a null entry in the list becomes a "more" row instead
 * of a card. Each card shows a status icon and a reservation button chosen from the item's live
 * status, plus a cover image whose query string is replaced by a crop suffix sized to the screen
 * width. One OnClickListener, the adapter itself, serves every row: each clickable view carries
 * its item as a tag, and the view id decides which ProgramReviewListener method runs. A payload
 * bind refreshes only the reservation button, and destroy drops both the listener and the list.
 */
package com.quavivik.ralnotor.module.tgroup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.business.content.vo.GroupProgramListItemVo;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ProgramReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public interface ProgramReviewListener {
        void gotoProgramActivity(GroupProgramListItemVo item);

        void modifyProgramItemReserveStatus(GroupProgramListItemVo reserveBtn,
                                            boolean isReserved);

        void queryProgramList();
    }

    /**
     * Corner radius, passed along with the placeholder into the display options built once in the
     * constructor.
     */
    private static final int ROUND_CORNER = 8;// 圆角
    private List<GroupProgramListItemVo> programListVo;
    private LayoutInflater mInflater;
    private DisplayImageOptions imageLoadOptions = null;
    private ProgramReviewListener programReviewListener;

    /**
     * Chosen once in the constructor from the window width and only compared during binding, so a
     * later width change is not picked up.
     */
    private String mIconSizeTag;

    /**
     * These query suffixes are appended after the cover URL's own query string is stripped. They
     * request an auto-oriented image scaled and centre-cropped to a 640x360 or 480x270 JPEG.
     */
    private static final String WIDTH_650_SUFFIX = "?imageMogr2/auto-orient/thumbnail/!640x360r/gravity/Center/crop/640x360/format/jpg";
    private static final String WIDTH_500_SUFFIX = "?imageMogr2/auto-orient/thumbnail/!480x270r/gravity/Center/crop/480x270/format/jpg";

    public ProgramReviewAdapter(Context context,
                                List<GroupProgramListItemVo> list, ProgramReviewListener listener) {
        programListVo = list;
        programReviewListener = listener;
        mInflater = LayoutInflater.from(context);

        imageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithCorner(
                R.drawable.live_program_placeholder_bigger, ROUND_CORNER);

        // Example: a window width of 1080 gets the 640x360 suffix, and a width of 720 gets the
        // 480x270 suffix.
        if (DensityUtil.getWindowWidth(context) >= 1080) {
            mIconSizeTag = "w650";
        } else {
            mIconSizeTag = "w500";
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the "more" row (type 1); any non-null item is a card (type 0).
        GroupProgramListItemVo itemVo = programListVo.get(position);
        if (itemVo == null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View v = mInflater.inflate(R.layout.live_item_program_review,
                    parent, false);
            viewHolder = new ContentViewHolder(v);
        } else if (viewType == 1) {
            View v = mInflater.inflate(R.layout.live_item_program_more,
                    parent, false);
            viewHolder = new ContentMoreViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise the first payload must be the
        // GroupProgramListItemVo itself, as passed to notifyItemChanged(position, item), and any
        // other type fails the cast. Only the reservation button is refreshed, so the cover is not
        // reloaded.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // 点击后重新设置预约
            if (holder instanceof ContentViewHolder) {
                final ContentViewHolder mHeadView = (ContentViewHolder) holder;
                GroupProgramListItemVo itemVo = (GroupProgramListItemVo) payloads.get(0);
                if (itemVo != null) {
                    setReverseView(itemVo, mHeadView);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // For the "more" row, itemVo is null and is stored as the tag unchanged.
        final GroupProgramListItemVo itemVo = programListVo.get(position);
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder mHeadView = (ContentViewHolder) holder;
            // Live status 0 shows the reservation icon and button. Status 11 shows the history
            // icon, which is hidden when contentType is 2. Any other status hides both. Each
            // branch sets the views it shows because holders are recycled.
            if (itemVo.getLiveStatus() == 0) {
                mHeadView.ivContentType.setVisibility(View.VISIBLE);
                mHeadView.ivContentType
                        .setBackgroundResource(R.drawable.live_icon_playlist_reservation);

                mHeadView.forecastView.setVisibility(View.VISIBLE);
                setReverseView(itemVo, mHeadView);

            } else if (itemVo.getLiveStatus() == 11) {
                mHeadView.forecastView.setVisibility(View.GONE);
                mHeadView.ivContentType
                        .setBackgroundResource(R.drawable.live_icon_playlist_history);
                mHeadView.ivContentType
                        .setVisibility(itemVo.getContentType() == 2 ? View.GONE : View.VISIBLE);
            } else {
                mHeadView.ivContentType.setVisibility(View.GONE);
                mHeadView.forecastView.setVisibility(View.GONE);
            }

            // The tag carries the item, so onClick can find it without a position.
            mHeadView.forecastView.setOnClickListener(this);
            mHeadView.forecastView.setTag(itemVo);

            mHeadView.ivContentBg.setOnClickListener(this);
            mHeadView.ivContentBg.setTag(itemVo);

            if (mIconSizeTag.equals("w650")) {
                HJImageLoader.getInstance_v1().displayImage(
                        convertUrl(itemVo.getCoverUrl()) + WIDTH_650_SUFFIX,
                        mHeadView.ivContentBg,
                        imageLoadOptions);
            } else {
                HJImageLoader.getInstance_v1().displayImage(
                        convertUrl(itemVo.getCoverUrl()) + WIDTH_500_SUFFIX,
                        mHeadView.ivContentBg,
                        imageLoadOptions);
            }
        } else if (holder instanceof ContentMoreViewHolder) {
            ContentMoreViewHolder mMoreView = (ContentMoreViewHolder) holder;
            mMoreView.viewParent.setOnClickListener(this);
            mMoreView.viewParent.setTag(itemVo);
        }
    }

    private String convertUrl(String url) {
        // Drops everything from the first '?' onward so that the size suffix becomes the only
        // query string. Example: "x/cover.jpg?v=2" becomes "x/cover.jpg". Null or empty input is
        // returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            String[] strArr = url.split("\\?");
            if (strArr.length > 0) {
                return strArr[0];
            }
        }
        return url;
    }

    private void setReverseView(GroupProgramListItemVo itemVo, ContentViewHolder holder) {
        // Reserved items hide the icon and show the ordered text; other items show the icon at
        // 0.95 alpha with the order prompt.
        if (itemVo.isReserve()) {
            holder.ivForcastView.setVisibility(View.GONE);
            holder.tvForcastView.setText(R.string.live_content_ordered);
        } else {
            holder.ivForcastView.setVisibility(View.VISIBLE);
            holder.tvForcastView.setText(R.string.live_content_btn_order);
            holder.ivForcastView.setAlpha(0.95f);
        }
    }

    @Override
    public int getItemCount() {
        // The list is null after destroy, so the count drops to 0.
        if (programListVo == null) {
            return 0;
        }
        return programListVo.size();
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivContentType;// 回看，直播，回放标识图片
        public ImageView ivContentBg;// 分享列表中的图片

        public View forecastView;// 点击预约按钮的节点
        public ImageView ivForcastView;// 预约时的图标
        public TextView tvForcastView;// 预约时的文本内容

        public ContentViewHolder(View parent) {
            super(parent);
            ivContentBg = (ImageView) parent.findViewById(R.id.iv_content_bg);
            ivContentType = (ImageView) parent.findViewById(R.id.iv_content_type);

            forecastView = parent.findViewById(R.id.forecastView);
            ivForcastView = (ImageView) parent.findViewById(R.id.forecastImageView);
            tvForcastView = (TextView) parent.findViewById(R.id.forecastTextView);
        }
    }

    static class ContentMoreViewHolder extends RecyclerView.ViewHolder {
        public View viewParent;

        public ContentMoreViewHolder(View parent) {
            super(parent);
            viewParent = parent.findViewById(R.id.ll_read_more);
        }
    }

    @Override
    public void onClick(View v) {
        // The item comes from the tag set during binding. It is null for the "more" row, which
        // only triggers queryProgramList.
        GroupProgramListItemVo vo = (GroupProgramListItemVo) v.getTag();
        int viewId = v.getId();

        if (viewId == R.id.iv_content_bg) {
            if (programReviewListener != null) {
                programReviewListener.gotoProgramActivity(vo);
            }
        } else if (viewId == R.id.forecastView) {
            if (programReviewListener != null) {
                // Passes the item's current reservation state, not the new one.
                programReviewListener.modifyProgramItemReserveStatus(vo, vo.isReserve());
            }
        } else if (viewId == R.id.ll_read_more) {
            if (programReviewListener != null) {
                programReviewListener.queryProgramList();
            }
        }

    }

    /**
     * After this call, clicks are ignored and getItemCount returns 0.
     */
    public void destroy() {
        programReviewListener = null;
        programListVo = null;
    }

}
