/*
 * Lists a user's replies, each row showing cleaned reply text, a brief media layout, a localized
 * source label and the converted creation time. Structured content is parsed once per item and
 * cached on it. Three shared click listeners forward row, delete and source taps to an optional
 * OnRecyclerClickListener, which can recover the row from the position stored in each clicked
 * view's tag.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.comment.remote.model.vo.ReplyListItemVO;
import com.quavivik.ralnotor.comment.ui.widget.BriefDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.BriefImageDisplayLayout;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.group.space.view.ZoneStrategy;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;

import java.util.List;

public class ReplyTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<ReplyListItemVO> mList;
    private OnRecyclerClickListener mListener = null;
    private BriefImageDisplayLayout.OnLoadImageTextListener mOnLoadImageTextListener;
    private ZoneStrategy mStrategy;

    public ReplyTopicAdapter(Context mContext,List<ReplyListItemVO> list){
        this.mContext = mContext;
        this.mList = list;
        mOnLoadImageTextListener = new TopicBriefDisplayListenerImpl();
        mStrategy = new ZoneStrategy(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.cc_group_space_reply_item_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReplyListItemVO item = mList.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        bindItemViewData(itemHolder,item);

        // The position is stored as an Integer tag on each clickable view because the three
        // listeners are shared by all rows and only receive the clicked view.
        itemHolder.container.setTag(position);
        itemHolder.container.setOnClickListener(onItemClickListener);

        itemHolder.textDelete.setTag(position);
        itemHolder.textDelete.setOnClickListener(onDeleteClickListener);

        itemHolder.textTopic.setTag(position);
        itemHolder.textTopic.setOnClickListener(onSourceClickListener);
    }

    private void bindItemViewData(ItemViewHolder holder , ReplyListItemVO item){
        // Parses the simple content into a BriefVO on first bind and caches it on the item; a
        // parse failure caches an empty BriefVO so getBriefTopicVO is non-null below.
        if(item.getBriefTopicVO() == null){
            BriefVO briefVO = JSONUtils.fromJsonString(item.getSimpleContent(), BriefVO.class);
            if(briefVO == null){
                briefVO = new BriefVO();
            }
            item.setBriefTopicVO(briefVO);
        }

        // Type 1 replies build their text from the brief, passing resource strings that stand in
        // for pictures and audio; other types show the simple content as is.
        String content;
        // reply type 1: reply to a topic, content comes from the structured brief
        if(item.getReplyType() == 1){
            content = item.getBriefTopicVO().displayContent(mContext.getString(R.string.cc_group_space_pic_replace),
                    mContext.getString(R.string.cc_group_space_audio_replace));
        }else{
            content = item.getSimpleContent();
        }
        if(TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim().replaceAll("\\u200B",""))){
            holder.textDescription.setVisibility(View.GONE);
        }else{
            holder.textDescription.setVisibility(View.VISIBLE);
            holder.textDescription.setText(content);
        }

        // The chosen resource is a format string that takes the reply's source name as its
        // argument.
        holder.textTopic.setText(mContext.getString(getSourceFromId(item),item.getFromSource()));
        holder.briefDisplayLayout.setData(item.getBriefTopicVO() , mStrategy, mOnLoadImageTextListener);
        holder.textTime.setText(Utils.getConvertedDate(item.getCreatedTime()));
    }

    /**
     * Reply type 2 always maps to the comment label, even on an assignment thread; otherwise
     * thread type 2 gives the assignment label and anything else the topic label.
     */
    private int getSourceFromId(ReplyListItemVO item){

        if(item.getReplyType() == 2){
            return R.string.cc_group_space_reply_from_comment;
        }

        if(item.getThreadType() == 2){
            return R.string.cc_group_space_reply_from_assignment;
        }
        return R.string.cc_group_space_reply_from_topic;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(mList != null){
            return mList.size();
        }
        return 0;
    }

    public void setOnRecyclerClickListener(OnRecyclerClickListener l){
        mListener = l;
    }

    /**
     * Each callback gets the clicked view, whose tag holds the row's adapter position as an
     * Integer.
     */
    public interface OnRecyclerClickListener{
        void onItemClick(View view);
        void onDeleteClick(View view);
        void onSourceClick(View view);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        LinearLayout container;
        TextView textDescription;
        BriefDisplayLayout briefDisplayLayout;
        TextView textTopic;
        TextView textTime;
        TextView textDelete;
        ItemViewHolder(View inflate) {
            super(inflate);
            container = inflate.findViewById(R.id.reply_item_container);
            textDescription = inflate.findViewById(R.id.zone_common_content_text_description);
            briefDisplayLayout = inflate.findViewById(R.id.brief_layout);
            textTopic = inflate.findViewById(R.id.reply_item_text_topic);
            textTime = inflate.findViewById(R.id.reply_item_text_time);
            textDelete = inflate.findViewById(R.id.reply_item_text_delete);
        }
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mListener != null){
                mListener.onItemClick(v);
            }
        }
    };

    private View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mListener != null){
                mListener.onDeleteClick(v);
            }
        }
    };

    private View.OnClickListener onSourceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mListener != null){
                mListener.onSourceClick(v);
            }
        }
    };

}
