/*
 * Binds a list of student assignment objects to RecyclerView rows, where each object's own type
 * field picks the row: 20 gives an end footer, 30 gives a look-back "more" row, and anything else
 * gives an assignment card. getItemViewType reads that type, onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. The card's text, visibility and buttons depend on
 * the object and on the mType and mCurStatus values set from outside. Clicks go through shared
 * listener fields that forward to one OnRecyclerClickListener. Card views carry their adapter
 * position as a tag, so the receiver can look the object up in the same list.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.remote.model.vo.StuAssignmentItemVO;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

/**
 * 作业的Adapter
 */
public class StuAllAssignmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference as passed in. Footer rows are ordinary entries in this list, so adding or
     * removing them happens here, and the adapter must then be notified as usual for RecyclerView.
     */
    private List<StuAssignmentItemVO> mList;

    /**
     * Row view types. END and MORE are public and double as the values of
     * StuAssignmentItemVO.getType() that mark footer rows; every other type value becomes CONTENT.
     */
    private static final int CONTENT = 0;
    public static final int END = 20;
    public static final int MORE = 30;

    /**
     * Null until setOnRecyclerClickListener is called; every click handler checks it first, so
     * taps before then do nothing.
     */
    private OnRecyclerClickListener mListener = null;

    /**
     * Filter status used for the header text: 0 all, 1 waiting for submission, 2 submitted, 3
     * commented; any other value is shown the same way as 0.
     */
    private int mCurStatus = 0;
    /**
     * Mode flag read in two places: 0 hides the "from group" line on each card, and 1 hides the
     * description and filter areas of the header row. Defaults to 1.
     */
    private int mType = 1;

    public StuAllAssignmentAdapter(Context context, List<StuAssignmentItemVO> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Only stores the value. Rows already bound keep their old header text until the RecyclerView
     * rebinds them, for example after a notify call.
     */
    public void setCurStatus(int curStatus) {
        mCurStatus = curStatus;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Chooses the layout from the value returned by getItemViewType; any value other than END or
     * MORE, including CONTENT, falls through to the assignment card.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == END) {
            return new EndViewHolder(inflater.inflate(R.layout.cc_group_space_assignment_item_end, parent, false));
        } else if (viewType == MORE) {
            return new MoreViewHolder(inflater.inflate(R.layout.cc_group_space_assignment_item_more, parent, false));
        } else {
            return new ItemViewHolder(inflater.inflate(R.layout.cc_group_space_assignment_item_content_assignment, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatches on the holder's class rather than on the view type. End rows need no data, so
        // nothing is bound for them; the more row gets only its click handler and no position tag.
        RecyclerView.ViewHolder holder = viewHolder;
        if (holder instanceof TopViewHolder) {
            bindTopData((TopViewHolder) holder, i);
        } else if (holder instanceof MoreViewHolder) {
            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            moreViewHolder.llContainer.setOnClickListener(onMoreClickListener);
        } else if (holder instanceof ItemViewHolder) {
            bindItemData((ItemViewHolder) holder, i);
        }
    }

    /**
     * Fills a header row from the item at position i. With mType 1 the description and filter
     * areas are hidden and no item is read; otherwise the group name and one or two counts are
     * shown according to mCurStatus. For example, with mCurStatus 2 the single visible count view
     * shows the submitted count, while textCompletely and the divider are hidden.
     */
    private void bindTopData(TopViewHolder viewHolder, int i) {
        if (mType == 1) {
            viewHolder.rlDescContainer.setVisibility(View.GONE);
            viewHolder.rlFilterContainer.setVisibility(View.GONE);
        } else {
            viewHolder.rlDescContainer.setVisibility(View.VISIBLE);
            viewHolder.rlFilterContainer.setVisibility(View.VISIBLE);
            // Reads the header's data from the list entry at the header's own position.
            StuAssignmentItemVO vo = mList.get(i);
            viewHolder.textDesc.setText(vo.getGroupName());
            if (mCurStatus == 0) {
                viewHolder.textCompletely.setVisibility(View.VISIBLE);
                viewHolder.viewLine.setVisibility(View.VISIBLE);
                viewHolder.textUnCommitted.setText(mContext.getResources()
                    .getString(R.string.cc_group_space_assignment_wait_submit_count, vo.getWaitingCount()));
                viewHolder.textCompletely.setText(mContext.getResources()
                    .getString(R.string.cc_group_space_assignment_status_committed_count, vo.getCompletelyCount()));
            } else if (mCurStatus == 1) {
                viewHolder.textCompletely.setVisibility(View.GONE);
                viewHolder.viewLine.setVisibility(View.GONE);
                viewHolder.textUnCommitted.setText(mContext.getResources()
                    .getString(R.string.cc_group_space_assignment_wait_submit_count, vo.getWaitingCount()));
            } else if (mCurStatus == 2) {
                viewHolder.textCompletely.setVisibility(View.GONE);
                viewHolder.viewLine.setVisibility(View.GONE);
                viewHolder.textUnCommitted.setText(mContext.getResources()
                    .getString(R.string.cc_group_space_assignment_status_committed_count, vo.getCompletelyCount()));
            } else if (mCurStatus == 3) {
                viewHolder.textCompletely.setVisibility(View.GONE);
                viewHolder.viewLine.setVisibility(View.GONE);
                viewHolder.textUnCommitted.setText(mContext.getResources()
                    .getString(R.string.cc_group_space_assignment_status_commented_count, vo.getCommentCount()));
            } else {
                viewHolder.textCompletely.setVisibility(View.VISIBLE);
                viewHolder.viewLine.setVisibility(View.VISIBLE);
                viewHolder.textUnCommitted.setText(mContext.getResources()
                    .getString(R.string.cc_group_space_assignment_wait_submit_count, vo.getWaitingCount()));
                viewHolder.textCompletely.setText(mContext.getResources()
                    .getString(R.string.cc_group_space_assignment_status_committed_count, vo.getCompletelyCount()));
            }
        }

        // Runs whatever mType is, so the filter label and its click handler are refreshed even
        // while the filter container is hidden.
        if (mCurStatus == 0) {
            viewHolder.textFilter.setText(mContext.getResources().getString(R.string.cc_group_space_assignment_status_all));
        } else if (mCurStatus == 1) {
            viewHolder.textFilter.setText(mContext.getResources().getString(R.string.cc_group_space_assignment_status_uncommitted));
        } else if (mCurStatus == 2) {
            viewHolder.textFilter.setText(mContext.getResources().getString(R.string.cc_group_space_assignment_status_committed));
        } else if (mCurStatus == 3) {
            viewHolder.textFilter.setText(mContext.getResources().getString(R.string.cc_group_space_assignment_status_commented));
        } else {
            viewHolder.textFilter.setText(mContext.getResources().getString(R.string.cc_group_space_assignment_status_all));
        }
        viewHolder.textFilter.setOnClickListener(onFilterClickListener);
    }

    /**
     * Fills one assignment card. Each visibility is set in both branches because holders are
     * reused and would otherwise keep the state of the row they showed last.
     */
    private void bindItemData(ItemViewHolder viewHolder, int i) {
        StuAssignmentItemVO vo = mList.get(i);
        viewHolder.textTitle.setText(vo.getTaskTitle());
        // The related-program line needs both source info and a non-empty video name; if either is
        // missing, the line is hidden.
        if (vo.getSourceInfo() != null && !TextUtils.isEmpty(vo.getSourceInfo().getVideoName())) {
            viewHolder.llRelatedContainer.setVisibility(View.VISIBLE);
            viewHolder.textRelated.setText(
                mContext.getResources().getString(R.string.cc_group_space_relate_program_format, vo.getSourceInfo().getVideoName()));
        } else {
            viewHolder.llRelatedContainer.setVisibility(View.GONE);
        }

        // Hidden when mType is 0, when there is no business info, or when its group name is null
        // or empty; otherwise shown with the group name.
        if (mType == 0 || vo.getBusinessInfo() == null || TextUtils.isEmpty(vo.getBusinessInfo().getGroupName())) {
            viewHolder.llFromContainer.setVisibility(View.GONE);
        } else {
            viewHolder.llFromContainer.setVisibility(View.VISIBLE);
            viewHolder.textFrom.setText(
                mContext.getResources().getString(R.string.cc_group_space_from_group_format, vo.getBusinessInfo().getGroupName()));
        }

        // A finishCommentId of 0 means nothing was submitted: the card shows the submit action,
        // the side option reads "ignore" and swiping is allowed. Any other value shows a label
        // chosen by evaluateStatus (0 is submitted, anything else is commented), turns the option
        // into "delete" and locks the swipe menu.
        if (vo.getFinishCommentId() == 0) {
            viewHolder.llReadyCommitContainer.setVisibility(View.VISIBLE);
            viewHolder.textCommitted.setVisibility(View.GONE);
            viewHolder.textOpt.setText(mContext.getResources().getString(R.string.cc_group_space_ignore));
            viewHolder.textOpt.setTextColor(mContext.getResources().getColor(R.color.cc_richtext_business_base_text_color_two));
            viewHolder.swipeMenuLayout.setSwipeEnable(true);
        } else {
            viewHolder.llReadyCommitContainer.setVisibility(View.GONE);
            viewHolder.textCommitted.setVisibility(View.VISIBLE);
            if (vo.getEvaluateStatus() == 0) {
                viewHolder.textCommitted.setText(mContext.getResources().getString(R.string.cc_group_space_assignment_status_committed));
            } else {
                viewHolder.textCommitted.setText(mContext.getResources().getString(R.string.cc_group_space_assignment_status_commented));
            }
            viewHolder.textOpt.setText(mContext.getResources().getString(R.string.cc_group_space_delete));
            viewHolder.textOpt.setTextColor(mContext.getResources().getColor(R.color.cc_richtext_business_base_text_delete));
            viewHolder.swipeMenuLayout.setSwipeEnable(false);
        }

        // Converts the creation time out of the server time zone, then formats it relative to the
        // current time corrected by the stored server offset.
        viewHolder.textTime.setText(DateTimeUtils.dateFormatV6(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(),
            DateTimeUtils.convertServerTimeZoneToOtherLongTime(vo.getCreatedTime())));

        // A submission count of zero or below hides the label. For 1 and up, the number goes
        // through Utils.getConvertedNumber before it is put into the format string.
        if (vo.getFinishCount() < 1) {
            viewHolder.textCommitCount.setVisibility(View.GONE);
        } else {
            viewHolder.textCommitCount.setVisibility(View.VISIBLE);
            viewHolder.textCommitCount.setText(mContext.getResources()
                .getString(R.string.cc_group_space_assignment_submit_count_format, Utils.getConvertedNumber(mContext, vo.getFinishCount())));
        }

        // Each clickable view carries the adapter position as an Integer tag, so the listener must
        // call getTag to know which item was tapped. The tag is rewritten on every bind because
        // holders are reused.
        viewHolder.textReadyCommit.setTag(i);
        viewHolder.textReadyCommit.setOnClickListener(onCommitClickListener);

        viewHolder.textOpt.setTag(i);
        viewHolder.textOpt.setOnClickListener(onOptClickListener);

        viewHolder.llTaskContainer.setTag(i);
        viewHolder.llTaskContainer.setOnClickListener(onContentClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType and the bind methods, which read the
        // list without a null check, are not reached.
        return null != mList ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the data, not from the position, so a footer can sit at any
        // index where the caller puts a marker item.
        StuAssignmentItemVO vo = mList.get(position);
        if (vo.getType() == END) {
            return END;
        } else if (vo.getType() == MORE) {
            return MORE;
        } else {
            return CONTENT;
        }
    }

    public void setOnRecyclerClickListener(OnRecyclerClickListener listener) {
        mListener = listener;
    }

    /**
     * Footer row with no bound views.
     */
    private class EndViewHolder extends RecyclerView.ViewHolder {

        EndViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Look-back row; only its container is clickable, and it carries no position tag.
     */
    private class MoreViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContainer;

        MoreViewHolder(View itemView) {
            super(itemView);
            llContainer = itemView.findViewById(R.id.ll_assignment_look_back_container);
        }
    }

    /**
     * Header holder with description, counts and filter label, all filled by bindTopData.
     */
    private class TopViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlDescContainer;
        TextView textDesc;
        RelativeLayout rlFilterContainer;
        TextView textUnCommitted;
        View viewLine;
        TextView textCompletely;
        TextView textFilter;

        TopViewHolder(View itemView) {
            super(itemView);
            rlDescContainer = itemView.findViewById(R.id.rl_assignment_desc_container);
            textDesc = itemView.findViewById(R.id.text_assignment_desc);
            rlFilterContainer = itemView.findViewById(R.id.rl_assignment_filter_container);
            textUnCommitted = itemView.findViewById(R.id.text_assignment_wait_commit);
            viewLine = itemView.findViewById(R.id.view_assignment_line);
            textCompletely = itemView.findViewById(R.id.text_assignment_completely);
            textFilter = itemView.findViewById(R.id.text_assignment_filter);
        }
    }

    /**
     * Assignment card wrapped in a SwipeMenuLayout; bindItemData switches the swipe on or off per
     * item.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llTaskContainer;
        TextView textTitle;
        LinearLayout llRelatedContainer;
        TextView textRelated;
        LinearLayout llFromContainer;
        TextView textFrom;
        TextView textTime;
        TextView textCommitted;
        LinearLayout llReadyCommitContainer;
        TextView textCommitCount;
        TextView textReadyCommit;
        TextView textOpt;
        SwipeMenuLayout swipeMenuLayout;

        ItemViewHolder(View itemView) {
            super(itemView);
            llTaskContainer = itemView.findViewById(R.id.ll_assignment_content_task);
            textTitle = itemView.findViewById(R.id.text_assignment_title);
            llRelatedContainer = itemView.findViewById(R.id.ll_assignment_related_program_container);
            textRelated = itemView.findViewById(R.id.text_assignment_related_program);
            llFromContainer = itemView.findViewById(R.id.ll_assignment_from_container);
            textFrom = itemView.findViewById(R.id.text_assignment_from);
            textTime = itemView.findViewById(R.id.text_assignment_time);
            textCommitted = itemView.findViewById(R.id.text_assignment_committed);
            llReadyCommitContainer = itemView.findViewById(R.id.ll_assignment_ready_commit_container);
            textCommitCount = itemView.findViewById(R.id.text_assignment_committed_count);
            textReadyCommit = itemView.findViewById(R.id.text_assignment_ready_commit);
            textOpt = itemView.findViewById(R.id.text_assignment_opt);
            swipeMenuLayout = itemView.findViewById(R.id.swipe_layout);
        }
    }

    /**
     * Receives each click together with the tapped view. For commit, option and content clicks the
     * view's tag holds the item position; more and filter clicks carry no tag.
     */
    public interface OnRecyclerClickListener {
        void onCommitClick(View v);

        void onOptClick(View v);

        void onContentClick(View v);

        void onMoreClick(View v);

        void onFilterClick(View v);
    }

    ///////////////////// 事件部分 ////////////////////////////

    private View.OnClickListener onFilterClickListener = new View.OnClickListener() {
        // Shared handler instances, one per action and reused by all rows; each forwards the view
        // only when mListener is set.
        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.onFilterClick(v);
            }
        }
    };

    private View.OnClickListener onCommitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.onCommitClick(v);
            }
        }
    };

    private View.OnClickListener onOptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.onOptClick(v);
            }
        }
    };

    private View.OnClickListener onContentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.onContentClick(v);
            }
        }
    };

    private View.OnClickListener onMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.onMoreClick(v);
            }
        }
    };
}
