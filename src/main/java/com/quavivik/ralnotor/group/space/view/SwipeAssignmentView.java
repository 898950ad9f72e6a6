/*
 * A list row view for one assignment task. It inflates its own layout, and setData then fills the
 * title, an optional related-program line, the creation time and the submit count, and decides
 * whether the bottom divider shows. Three clickable parts (commit, options and the content area)
 * each carry a Pair of parentPosition and position as their view tag. They route clicks through
 * fixed inner listeners to one OnSwipeClickListener. Those inner listeners read the listener field
 * at click time, so setOnSwipeClickListener may be called before or after setData, and clicks made
 * while no listener is set are dropped.
 */
package com.quavivik.ralnotor.group.space.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.remote.model.vo.StuGroupAssignmentItemVO;
import com.quavivik.ralnotor.group.space.utils.Utils;

public class SwipeAssignmentView extends LinearLayout
{
    /**
     * Each callback receives the clicked child view, whose tag holds the Pair<Integer, Integer> of
     * parentPosition and position set by setData, so the receiver can tell which task was hit.
     */
    public interface OnSwipeClickListener
    {
        void onCommitClick(View v);

        void onOptClick(View v);

        void onContentClick(View v);
    }

    private TextView textTitle;

    private TextView textRelated;

    private LinearLayout llRelatedContainer;

    private LinearLayout llTaskContainer;

    private TextView textTime;

    private TextView textCommitCount;

    private TextView textReadyCommit;

    private TextView textOpt;

    private View viewLine;

    /**
     * Read on every click and may be null; the inner listeners check it before forwarding.
     */
    private OnSwipeClickListener listener;

    public SwipeAssignmentView(Context context)
    {
        super(context);
        // Both constructors build the children here, because every later method dereferences the
        // fields assigned in initView.
        initView(context);
    }

    public SwipeAssignmentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        // Passing this as root attaches the inflated layout directly under this LinearLayout, so
        // the findViewById calls below search those children.
        LayoutInflater.from(context).inflate(R.layout.cc_group_space_assignment_item_content_assignment, this);
        llTaskContainer = (LinearLayout) findViewById(R.id.ll_assignment_content_task);
        textTitle = (TextView) findViewById(R.id.text_assignment_title);
        llRelatedContainer = (LinearLayout) findViewById(R.id.ll_assignment_related_program_container);
        textRelated = (TextView) findViewById(R.id.text_assignment_related_program);
        textTime = (TextView) findViewById(R.id.text_assignment_time);
        textCommitCount = (TextView) findViewById(R.id.text_assignment_committed_count);
        textReadyCommit = (TextView) findViewById(R.id.text_assignment_ready_commit);
        textOpt = (TextView) findViewById(R.id.text_assignment_opt);
        viewLine = findViewById(R.id.view_swipe_line);
        // The divider starts hidden until setData decides from the row's position.
        viewLine.setVisibility(GONE);
    }

    public void setData(StuGroupAssignmentItemVO.TaskListBean task, int parentPosition, int position, int size)
    {
        textTitle.setText(task.getTaskTitle());
        // The related line shows only when source info exists and its video name is non-empty; the
        // else branch resets the container to hidden, so an earlier bind cannot leave it showing.
        if (task.getSourceInfo() != null && !TextUtils.isEmpty(task.getSourceInfo().getVideoName()))
        {
            llRelatedContainer.setVisibility(VISIBLE);
            textRelated.setText(getContext().getResources()
                    .getString(R.string.cc_group_space_relate_program_format, task.getSourceInfo().getVideoName()));
        }
        else
        {
            llRelatedContainer.setVisibility(GONE);
        }
        // The last row hides its divider: with size 3, positions 0 and 1 show the line and
        // position 2 does not.
        if (position == size - 1)
        {
            viewLine.setVisibility(GONE);
        }
        else
        {
            viewLine.setVisibility(VISIBLE);
        }

        textTime.setText(Utils.getConvertedDate(task.getCreatedTime()));
        // Counts below 1 hide the label, so a task with 0 submissions shows nothing, while a count
        // of 5 is shown through the format string.
        if (task.getFinishCount() < 1)
        {
            textCommitCount.setVisibility(GONE);
        }
        else
        {
            textCommitCount.setVisibility(VISIBLE);
            textCommitCount.setText(getContext().getResources()
                    .getString(R.string.cc_group_space_assignment_submit_count_format,
                            Utils.getConvertedNumber(getContext(), task.getFinishCount())));
        }

        // A new Pair is tagged on every bind, so each clickable view's tag always matches the
        // latest positions passed in.
        textReadyCommit.setTag(new Pair<Integer, Integer>(parentPosition, position));
        textReadyCommit.setOnClickListener(onCommitClickListener);
        textOpt.setTag(new Pair<Integer, Integer>(parentPosition, position));
        textOpt.setOnClickListener(onOptClickListener);
        llTaskContainer.setTag(new Pair<Integer, Integer>(parentPosition, position));
        llTaskContainer.setOnClickListener(onContentClickListener);
    }

    /**
     * This and the two listeners below forward to the same-named callback, and only when a
     * listener is set.
     */
    private OnClickListener onCommitClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (SwipeAssignmentView.this.listener != null)
            {
                listener.onCommitClick(v);
            }
        }
    };

    private OnClickListener onOptClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (SwipeAssignmentView.this.listener != null)
            {
                listener.onOptClick(v);
            }
        }
    };

    private OnClickListener onContentClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (SwipeAssignmentView.this.listener != null)
            {
                listener.onContentClick(v);
            }
        }
    };

    public void setOnSwipeClickListener(OnSwipeClickListener listener)
    {
        this.listener = listener;
    }
}
