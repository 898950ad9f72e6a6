/*
 * Drives an expandable content list for a group. Each top-level item is handled by one of twelve
 * delegates registered with an AdapterDelegatesManager, which gives its view type, creates its
 * holder and binds it. Each child row instead uses a fixed program layout and is bound from a
 * SeriesVideoItemVo plus the current group id. Six delegates are also kept in fields so listeners
 * set on this adapter can be forwarded to them. Until setGroupId is called, children are bound
 * with group id 0.
 */
package com.quavivik.ralnotor.group.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.delegate.GroupContentItemCountSortDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.GroupContentItemCourseEmptyDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.GroupContentItemCourseErrorDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.GroupContentItemCourseLoadingDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.GroupContentItemLoadMoreDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.GroupContentItemProgramDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.GroupContentItemSeriesDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.GroupContentItemSeriesHolderDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.GroupContentItemSeriesHorizontalDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.GroupContentItemSeriesStatusDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.GroupContentItemUnitNormalDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.GroupContentItemUnitOtherDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseViewHolder;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentCourseErrorListener;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentCourseLoadMoreErrorListener;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentCourseSeriesErrorListener;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentHorizontalSeriesListener;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentSortClickListener;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentUnitNameListener;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemUnitNormalVo;
import com.quavivik.ralnotor.group.ui.content.widget.GroupContentProgramView;
import com.quavivik.ralnotor.model.content.ContentUnitListVo;
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegatesManager;
import com.quavivik.ralnotor.widget.expandablerecyclerview.BaseExpandableRecyclerViewAdapter;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.LogUtils;

import java.util.List;

/*
课程内容列表
 */
public class GroupContentAdapter
        extends
        BaseExpandableRecyclerViewAdapter<GroupContentGroupBaseVo, SeriesVideoItemVo, GroupContentBaseViewHolder, GroupContentAdapter.GroupContentViewHolder> {
    /**
     * Held by reference, not copied, so the group count and binds read the caller's current list
     * contents.
     */
    private List<GroupContentGroupBaseVo> mData;  //列表数据
    private long mGroupId; //圈子id
    /**
     * Handles type lookup, holder creation and binding for every group row; child rows bypass it.
     */
    private AdapterDelegatesManager<GroupContentGroupBaseVo> adapterDelegatesManager;

    /**
     * These six are kept as fields so the listener setters below can reach them. The other six
     * delegates are created inline and cannot receive listeners through this adapter.
     */
    private GroupContentItemCountSortDelegate mCountSortDelegate;
    private GroupContentItemCourseErrorDelegate mCourseErrorDelegate;
    private GroupContentItemUnitNormalDelegate mUnitNormalDelegate;
    private GroupContentItemSeriesHorizontalDelegate mSeriesHorizontalDelegate;
    private GroupContentItemLoadMoreDelegate mLoadMoreDelegate;
    private GroupContentItemSeriesStatusDelegate mSeriesStatusDelegate;


    /**
     * The context is passed only to the delegates. The delegate set is fixed here, since nothing
     * else in the class adds any.
     */
    public GroupContentAdapter(Context context, List<GroupContentGroupBaseVo> list) {
        this.mData = list;

        adapterDelegatesManager = new AdapterDelegatesManager<>();
        mCountSortDelegate = new GroupContentItemCountSortDelegate(context);
        mCourseErrorDelegate = new GroupContentItemCourseErrorDelegate(context);
        mUnitNormalDelegate = new GroupContentItemUnitNormalDelegate(context);
        mSeriesHorizontalDelegate = new GroupContentItemSeriesHorizontalDelegate(context);
        mLoadMoreDelegate = new GroupContentItemLoadMoreDelegate(context);
        mSeriesStatusDelegate = new GroupContentItemSeriesStatusDelegate(context);
        adapterDelegatesManager.addDelegate(mCountSortDelegate); //总数量 排序
        adapterDelegatesManager.addDelegate(mCourseErrorDelegate); //加载数据失败
        adapterDelegatesManager.addDelegate(mUnitNormalDelegate); //课程节点
        adapterDelegatesManager.addDelegate(mSeriesHorizontalDelegate); //系列课 横向列表
        adapterDelegatesManager.addDelegate(mLoadMoreDelegate); //加载更多
        adapterDelegatesManager.addDelegate(mSeriesStatusDelegate); //系列课 状态
        adapterDelegatesManager.addDelegate(new GroupContentItemUnitOtherDelegate(context)); //其他节点
        adapterDelegatesManager.addDelegate(new GroupContentItemProgramDelegate(context)); //节目
        adapterDelegatesManager.addDelegate(new GroupContentItemSeriesDelegate(context)); //系列课
        adapterDelegatesManager.addDelegate(new GroupContentItemCourseEmptyDelegate(context)); //课程为空
        adapterDelegatesManager.addDelegate(new GroupContentItemCourseLoadingDelegate(context)); //课程加载中
        adapterDelegatesManager.addDelegate(new GroupContentItemSeriesHolderDelegate(context));

    }


    @Override
    public int getGroupCount() {
        // Zero groups whenever ArrayUtils.isEmpty reports the list empty, so nothing is fetched
        // from it.
        return !ArrayUtils.isEmpty(mData) ? mData.size() : 0;
    }

    @Override
    public GroupContentGroupBaseVo getGroupItem(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    protected int getGroupType(GroupContentGroupBaseVo groupBaseVo, int position) {
        // The type comes from the same manager that later creates the holder, so
        // onCreateGroupViewHolder always gets a type that manager issued.
        return adapterDelegatesManager.getItemViewType(groupBaseVo, position);
    }

    @Override
    public GroupContentBaseViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int viewType) {
        // The cast requires every registered delegate to create a GroupContentBaseViewHolder; one
        // returning any other holder would throw ClassCastException here.
        return (GroupContentBaseViewHolder) adapterDelegatesManager.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindGroupViewHolder(GroupContentBaseViewHolder holder, GroupContentGroupBaseVo groupBaseVo,
            boolean isExpand, int position) {
        // Unit-normal items get the current expand state written into the model before delegation,
        // so their delegate can draw the expanded or collapsed look from the item alone.
        if (groupBaseVo instanceof GroupContentItemUnitNormalVo) {
            ((GroupContentItemUnitNormalVo) groupBaseVo).setExpandable(isExpand);
        }
        // The manager picks the delegate for this item again, then binds it into the holder that
        // delegate created.
        adapterDelegatesManager.onBindViewHolder(groupBaseVo, position, holder);
    }

    @Override
    public GroupContentViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        // Every child uses the same program layout whatever its viewType, so children never reach
        // the delegate manager.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cc_group_item_content_program, viewGroup, false);
        GroupContentViewHolder holder = new GroupContentViewHolder(view);

        return holder;
    }

    @Override
    public void onBindChildViewHolder(GroupContentViewHolder holder, GroupContentGroupBaseVo groupBaseVo,
            SeriesVideoItemVo childItem) {
        LogUtils.d("GroupContentAdapter", "onBindChildViewHolder --> ");
        // The group id is pushed on every bind, so a later setGroupId reaches child rows as they
        // are rebound; before any call it is 0.
        holder.mProgramView.setGroupId(mGroupId);
        holder.mProgramView.updateProgramData(childItem);
    }

    /**
     * Caches the program view found in the child layout, one per inflated child row.
     */
    class GroupContentViewHolder extends RecyclerView.ViewHolder {
        private GroupContentProgramView mProgramView;

        GroupContentViewHolder(View itemView) {
            super(itemView);
            mProgramView = (GroupContentProgramView) itemView.findViewById(R.id.cc_group_content_program_item);
        }
    }

    /**
     * Only affects child rows bound after this call; rows already on screen keep the old id until
     * they rebind.
     */
    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }


    private OnProgramLoadListener onProgramLoadListener;

    public void setOnProgramLoadListener(OnProgramLoadListener onProgramLoadListener) {
        this.onProgramLoadListener = onProgramLoadListener;
    }

    public interface OnProgramLoadListener {
        void onGroupCourseLoadListener(List<ContentUnitListVo> groupItemList);
    }

    /**
     * The null checks pass for any constructed adapter because the constructor assigns each
     * delegate field. Each setter hands its listener to exactly one delegate.
     */
    public void setSortClickListener(GroupContentSortClickListener listener) {
        if (null != mCountSortDelegate) {
            mCountSortDelegate.setSortClickListener(listener);
        }
    }

    public void setErrorListener(GroupContentCourseErrorListener listener) {
        if (null != mCourseErrorDelegate) {
            mCourseErrorDelegate.setErrorListener(listener);
        }
    }

    public void setUnitNameListener(GroupContentUnitNameListener listener) {
        if (null != mUnitNormalDelegate) {
            mUnitNormalDelegate.setUnitNameListener(listener);
        }
    }

    /**
     * The horizontal series delegate takes two separate listeners: this click listener and the one
     * set by setGroupContentSeriesHorizontalListener below.
     */
    public void setHorizontalSeriesClickListener(GroupContentHorizontalSeriesListener listener) {
        if (null != mSeriesHorizontalDelegate) {
            mSeriesHorizontalDelegate.setHorizontalSeriesClickListener(listener);
        }
    }

    public void setLoadMoreErrorListener(GroupContentCourseLoadMoreErrorListener listener) {
        if (null != mLoadMoreDelegate) {
            mLoadMoreDelegate.setLoadMoreErrorListener(listener);
        }
    }

    public void setSeriesErrorListener(GroupContentCourseSeriesErrorListener listener) {
        if (null != mSeriesStatusDelegate) {
            mSeriesStatusDelegate.setSeriesErrorListener(listener);
        }
    }


    /**
     * 系列课 横向滑动列表
     */
    public void setGroupContentSeriesHorizontalListener(GroupContentItemSeriesHorizontalDelegate.GroupContentSeriesHorizontalListener listener) {
        // Same delegate as setHorizontalSeriesClickListener, given a second listener type declared
        // inside the delegate itself.
        if (null != mSeriesHorizontalDelegate) {
            mSeriesHorizontalDelegate.setGroupContentSeriesHorizontalListener(listener);
        }
    }


    /**
     * Calls the delegate straight away with no null check; the field is always assigned in the
     * constructor. The caller invokes this when the list's horizontal series content should be let
     * go.
     */
    public void releaseHorizontalSeries(){
        mSeriesHorizontalDelegate.releaseAdapter();
    }

}
