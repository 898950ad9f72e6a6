/*
 * Filter header for an assignment list that shows submitted and reviewed counts beside a status
 * filter and a sort control. Counts are formatted through NumberUtils into string resources, a
 * small circle stays visible only while at least one count is shown, and taps on the filter or
 * sort text are routed by view id to an AssignmentFilterLister.
 */
package com.quavivik.ralnotor.group.space.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.group.space.R;

@Deprecated
public class AssignmentFilterView extends RelativeLayout implements View.OnClickListener {
    /**
     * 已完成
     */
    private TextView mTvCommitCount;
    /**
     * 分割线
     */
    private View mTvCommitDivider;
    /**
     * 已批阅
     */
    private TextView mTvEvaluateCount;
    /**
     * 当前筛选状态
     */
    private TextView mTvStatusFilter;
    /**
     * 当前排序方式
     */
    private TextView mTvSort;

    /**
     * Receives sort and filter taps; while null, those taps do nothing.
     */
    private AssignmentFilterLister mAssignmentFilterLister;

    /**
     * 圆点
     */
    private View mCircle;

    /**
     * 上下文
     */
    private Context mContent;

    /**
     * Every constructor inflates the layout and binds the children through initView.
     */
    public AssignmentFilterView(Context context) {
        super(context);
        initView(context);
    }

    public AssignmentFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AssignmentFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContent = context;
        LayoutInflater.from(context).inflate(R.layout.cc_group_space_assignment_filter_view, this);
        mTvCommitCount = (TextView) findViewById(R.id.tv_commit_count);
        mTvCommitDivider = findViewById(R.id.tv_commit_divider);
        mTvEvaluateCount = (TextView) findViewById(R.id.tv_evaluate_count);
        mTvStatusFilter = (TextView) findViewById(R.id.tv_status_filter);
        mTvSort = (TextView) findViewById(R.id.tv_sort);
        mCircle = findViewById(R.id.circle);

        // Only sort and filter become clickable; the count views get no listener.
        setOnLister();
    }

    private void setOnLister() {
        mTvSort.setOnClickListener(this);
        mTvStatusFilter.setOnClickListener(this);
    }


    public void setTvCommitCountIsVisible(boolean isVisible) {
        mTvCommitCount.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The divider follows the commit count, showing and hiding with it, while the evaluate
        // count keeps its own state.
        mTvCommitDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The circle is recomputed from both counts after each change and is GONE only when both
        // are GONE; hiding commit while evaluate shows keeps it visible.
        mCircle.setVisibility(mTvCommitCount.getVisibility() == View.GONE && mTvEvaluateCount.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
    }

    public void setTvEvaluateCountIsVisible(boolean isVisible) {
        mTvEvaluateCount.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mCircle.setVisibility(mTvCommitCount.getVisibility() == View.GONE && mTvEvaluateCount.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
    }


    public void setTvCommitCount(long tvCommitCount) {
        // The count is formatted by NumberUtils.processCountNumber and then placed into the format
        // string resource; unlike Utils, nothing here catches a failure.
        mTvCommitCount.setText(mContent.getResources().getString(R.string.cc_group_space_complete_assignment_commit_format_text, NumberUtils.processCountNumber(mContent, tvCommitCount)));
    }

    public void setTvEvaluateCount(long tvEvaluateCount, boolean isEvalute) {
        // isEvalute picks between two format strings for the same formatted count.
        mTvEvaluateCount.setText(mContent.getResources().getString(isEvalute ? R.string.cc_group_space_complete_assignment_evaluate_format_text : R.string.cc_group_space_complete_assignment_evaluate_no_format_text, NumberUtils.processCountNumber(mContent, tvEvaluateCount)));
    }

    public void setTvStatusFilter(String tvStatusFilter) {
        mTvStatusFilter.setText(tvStatusFilter);

    }

    public void setTvSort(String tvSort) {
        mTvSort.setText(tvSort);
    }

    public void setOnAssignmentFilterLister(AssignmentFilterLister assignmentFilterLister) {
        mAssignmentFilterLister = assignmentFilterLister;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so ids other than the sort and filter ones are ignored.
        int id = v.getId();
        if (id == R.id.tv_sort) {
            if (null != mAssignmentFilterLister) {
                mAssignmentFilterLister.sortClick();
            }
        } else if (id == R.id.tv_status_filter) {
            if (null != mAssignmentFilterLister) {
                mAssignmentFilterLister.filterClick();
            }
        }
    }

    /**
     * Callback for the two clickable controls; neither method receives the view or any arguments.
     */
    public interface AssignmentFilterLister {
        public void sortClick();

        public void filterClick();
    }
}
