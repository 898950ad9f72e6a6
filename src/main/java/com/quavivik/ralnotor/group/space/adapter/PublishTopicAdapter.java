/*
 * Lists TopicListItemVO topics, one content row per item, each showing a title, a description, a
 * brief image or audio preview, the creation time and view, reply and like counts.
 * onBindViewHolder hands the data to bindItemViewData, then tags the row container with its
 * position and routes clicks through one shared listener to the OnRecyclerClickListener, which
 * gets only the clicked view. On first bind each item's brief content is parsed from its
 * simple-content JSON and stored back on the item, so later binds reuse it. The badge span for
 * assignment topics and the ZoneStrategy are built once in the constructor and shared by every
 * row.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.comment.ui.widget.BriefDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.BriefImageDisplayLayout;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.remote.model.vo.StatisticsVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.TopicListItemVO;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.group.space.view.ZoneStrategy;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.span.CenterAlignImageSpan;

import java.util.List;

public class PublishTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held as given and may be null, in which case getItemCount reports 0.
     */
    private List<TopicListItemVO> mList;
    private BriefImageDisplayLayout.OnLoadImageTextListener mOnLoadImageTextListener;
    private ZoneStrategy mStrategy;
    /**
     * Built once by getImageSpan and placed at the start of every assignment-topic title.
     */
    private SpannableString mImageSpan;
    private OnRecyclerClickListener mListener = null;

    public interface OnRecyclerClickListener {
        void onItemClick(View clickView);
    }

    public PublishTopicAdapter(Context context, List<TopicListItemVO> list) {
        super();
        mContext = context;
        mList = list;
        mOnLoadImageTextListener = new TopicBriefDisplayListenerImpl();
        mStrategy = new ZoneStrategy(mContext);
        // getImageSpan reads mContext, so it has to run after mContext is assigned.
        mImageSpan = getImageSpan();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.cc_group_space_publish_item_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicListItemVO item = mList.get(position);
        ItemViewHolder vh = (ItemViewHolder) holder;

        bindItemViewData(vh, item);

        vh.container.setTag(position);
        vh.container.setOnClickListener(onItemClickListener);
    }

    private void bindItemViewData(ItemViewHolder vh, TopicListItemVO item) {
        // Parsing is lazy and the result is cached on the item. When the JSON yields null, an
        // empty BriefVO is stored instead, so later binds skip parsing and displayContent always
        // has an object.
        if (item.getBriefTopicVO() == null) {
            BriefVO briefTopicVO = JSONUtils.fromJsonString(item.getSimpleContent(), BriefVO.class);
            if (briefTopicVO == null) {
                briefTopicVO = new BriefVO();
            }
            item.setBriefTopicVO(briefTopicVO);
        }
        //标题
        // type 2 is an assignment topic
        if (item.getType() == 2) {
            // Assignment topics show the badge span followed by the title through a format string,
            // and they show it even when the title is empty.
            vh.textTitle.setVisibility(View.VISIBLE);
            vh.textTitle.setText(mImageSpan);
            vh.textTitle.append(mContext.getString(R.string.cc_group_space_zone_span, item.getTitle()));
        } else if (!TextUtils.isEmpty(item.getTitle())) {
            vh.textTitle.setVisibility(View.VISIBLE);
            vh.textTitle.setText(item.getTitle());
        } else {
            vh.textTitle.setVisibility(View.GONE);
        }

        //描述
        String description = item.getBriefTopicVO().displayContent(mContext.getString(R.string.cc_group_space_pic_replace),
                mContext.getString(R.string.cc_group_space_audio_replace));
        // An empty description hides its view for the same reason.
        if (!TextUtils.isEmpty(description)) {
            vh.textDescription.setVisibility(View.VISIBLE);
            vh.textDescription.setText(description);
        } else {
            vh.textDescription.setVisibility(View.GONE);
        }

        //图片或音频
        vh.briefDisplayLayout.setData(item.getBriefTopicVO(), mStrategy, mOnLoadImageTextListener);

        //统计
        vh.textTime.setVisibility(View.VISIBLE);
        // Visibility and text are set on every bind, which keeps recycled rows current.
        vh.textTime.setText(Utils.getConvertedDate(item.getCreatedTime()));

        StatisticsVO stats = item.getStatistics();
        // Without statistics all three counters are hidden.
        if (stats == null) {
            vh.textReply.setVisibility(View.GONE);
            vh.textLike.setVisibility(View.GONE);
            vh.textView.setVisibility(View.GONE);
        } else {
            // A zero count hides its view. A nonzero count is passed through
            // Utils.getConvertedNumber before formatting.
            if (stats.getViewCount() == 0) {
                vh.textView.setVisibility(View.GONE);
            } else {
                vh.textView.setVisibility(View.VISIBLE);
                vh.textView.setText(mContext.getString(R.string.cc_group_space_zone_common_view, Utils.getConvertedNumber(mContext, stats.getViewCount())));
            }

            if (stats.getCommentCount() == 0) {
                vh.textReply.setVisibility(View.GONE);
            } else {
                vh.textReply.setVisibility(View.VISIBLE);
                // Assignment topics label the comment count with the join string instead of the
                // reply string.
                int resource = item.getType() == 2 ? R.string.cc_group_space_zone_common_temp_join : R.string.cc_group_space_zone_common_reply;
                vh.textReply.setText(mContext.getString(resource, Utils.getConvertedNumber(mContext, stats.getCommentCount())));
            }
            // Assignment topics never show likes, whatever their like count.
            if (item.getType() == 2 || stats.getLikeCount() == 0) {
                vh.textLike.setVisibility(View.GONE);
            } else {
                vh.textLike.setVisibility(View.VISIBLE);
                vh.textLike.setText(mContext.getString(R.string.cc_group_space_zone_common_like, Utils.getConvertedNumber(mContext, stats.getLikeCount())));
            }
        }
    }

    private SpannableString getImageSpan() {
        // 图片宽度
        int imageWidth = DensityUtil.dip2px(mContext, 31.0F);
        // 图片高度
        int imageHeight = DensityUtil.dip2px(mContext, 18.0F);
        // The single character is covered by the image span from index 0 to 1, so the badge
        // replaces it in the text.
        SpannableString spannableString = new SpannableString(".");
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.cc_group_space_topic_assignment);
        // The bounds fix the badge at 31 by 18 dp converted to pixels, and the span draws the
        // drawable at that size.
        drawable.setBounds(0, 0, imageWidth, imageHeight);
        CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList != null ? mList.size() : 0;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView textTitle;
        TextView textDescription;
        BriefDisplayLayout briefDisplayLayout;
        TextView textTime;
        TextView textView;
        TextView textReply;
        TextView textLike;

        ItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.publish_item_container);
            textTitle = itemView.findViewById(R.id.zone_common_content_text_title);
            textDescription = itemView.findViewById(R.id.zone_common_content_text_description);
            briefDisplayLayout = itemView.findViewById(R.id.brief_layout);
            textTime = itemView.findViewById(R.id.zone_common_text_time);
            textView = itemView.findViewById(R.id.zone_common_text_view);
            textReply = itemView.findViewById(R.id.zone_common_text_reply);
            textLike = itemView.findViewById(R.id.zone_common_text_like);
        }
    }

    /**
     * Shared by all rows. The clicked view is the container, whose tag holds the row position.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View clickView) {
            if (mListener != null) {
                mListener.onItemClick(clickView);
            }
        }
    };

    public void setOnRecyclerClickListener(OnRecyclerClickListener listener) {
        this.mListener = listener;
    }
}
