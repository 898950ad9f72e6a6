/*
 * Backs an expandable list of catalogue groups and their child items, each row with a check icon
 * for choosing what to download. All check state lives in the DownloadCatalogueVo list passed in;
 * clicks mutate it and then redraw with notifyDataSetChanged. Names come from
 * OnRequestDataListener, and a null name shows a placeholder instead.
 * OnItemSelectedInterceptListener can veto a selection and also marks children as downloaded for
 * display, while OnItemSelectedListener hears each accepted group or child toggle.
 * setProgramSeriesDownload changes how group headers are labelled and shown.
 */
package com.quavivik.ralnotor.content.download.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.content.download.object.DownloadCatalogueChildVo;
import com.quavivik.ralnotor.content.download.object.DownloadCatalogueVo;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadCatalogueAdapter extends BaseExpandableListAdapter {
    private static final String TAG = DownloadCatalogueAdapter.class.getSimpleName();
    /**
     * Owned by the caller and mutated in place on clicks; the adapter keeps the reference rather
     * than a copy.
     */
    private List<DownloadCatalogueVo> mDownloadCatalogueVoList;

    private OnItemSelectedListener mOnItemSelectedListener;
    private OnItemSelectedInterceptListener mOnItemSelectedInterceptListener;
    private OnRequestDataListener mOnRequestDataListener;

    /**
     * Read at bind time; switches group labels, the indicator and how a group with id 0 is drawn.
     */
    private boolean mIsProgramSeriesDownload;

    public DownloadCatalogueAdapter(List<DownloadCatalogueVo> mDownloadCatalogueVoList, OnRequestDataListener listener, OnItemSelectedListener selectedListener) {
        this.mDownloadCatalogueVoList = mDownloadCatalogueVoList;
        this.mOnRequestDataListener = listener;
        this.mOnItemSelectedListener = selectedListener;
    }

    @Override
    public int getGroupCount() {
        return mDownloadCatalogueVoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mDownloadCatalogueVoList.get(groupPosition).getCatalogueChildList().size();
    }

    /**
     * Views read their items straight from mDownloadCatalogueVoList by position, not through
     * getGroup or getChild.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mDownloadCatalogueVoList.get(groupPosition).getCatalogueGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        DownloadCatalogueChildVo childVo = mDownloadCatalogueVoList.get(groupPosition).getCatalogueChildList().get(childPosition);
        return childVo.getChildId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        final CatalogueGroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cc_content_expandlist_item_group, parent, false);
            holder = new CatalogueGroupViewHolder();

            holder.mCheckIcon = (ImageView) convertView.findViewById(R.id.select_icon);
            holder.mCatalogueGroupName = (TextView) convertView.findViewById(R.id.catalogue_group_name);
            holder.mIndicator = convertView.findViewById(R.id.catalogue_group_indicator);
            holder.mPlaceHolder = convertView.findViewById(R.id.place_holder);
            convertView.setTag(holder);
        } else {
            holder = (CatalogueGroupViewHolder) convertView.getTag();
        }

        final DownloadCatalogueVo downloadCatalogueVo = mDownloadCatalogueVoList.get(groupPosition);
        // A group with id 0 gets no check icon. In series mode, past the first position, it
        // becomes a plain header labelled with the other-unit string. Otherwise the row is hidden
        // and shrunk to a height of 1.
        if (downloadCatalogueVo.getCatalogueGroupId() == 0) {
            if (mIsProgramSeriesDownload && groupPosition > 0) {
                convertView.setVisibility(View.VISIBLE);
                convertView.getLayoutParams().height = DensityUtil.dip2px(parent.getContext(), 37);
                holder.mCheckIcon.setVisibility(View.INVISIBLE);
                holder.mIndicator.setVisibility(View.GONE);
                holder.mCatalogueGroupName.setText(parent.getContext().getResources().getString(R.string.cc_content_cache_other_unit));
                holder.mPlaceHolder.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.GONE);
                convertView.getLayoutParams().height = 1;
            }

            // A recycled row may still carry a listener from a real group, so it is cleared here.
            holder.mCheckIcon.setOnClickListener(null);
            holder.mCatalogueGroupName.setOnClickListener(null);

        } else {
            convertView.setVisibility(View.VISIBLE);
            convertView.getLayoutParams().height = DensityUtil.dip2px(parent.getContext(), 37);
            holder.mCheckIcon.setVisibility(View.VISIBLE);

            // The icon stays disabled unless the name lookup below succeeds and not all children
            // are downloaded.
            holder.mCheckIcon.setEnabled(false);
            // A null name means the group's name isn't available yet, so the placeholder replaces
            // the label and check state.
            if (mOnRequestDataListener != null && mOnRequestDataListener.getCatalogueGroupName(downloadCatalogueVo.getCatalogueGroupId()) != null) {
                holder.mCheckIcon.setSelected(downloadCatalogueVo.isChildAllChecked());
                holder.mCheckIcon.setEnabled(!downloadCatalogueVo.isChildAllDownloaded());
                holder.mIndicator.setSelected(isExpanded);

                String catalogueName = mOnRequestDataListener.getCatalogueGroupName(downloadCatalogueVo.getCatalogueGroupId());
                if (!mIsProgramSeriesDownload) {
                    // Outside series mode the label gets a 1-based index: for groupPosition 2, the
                    // format receives 3 and the name.
                    catalogueName = parent.getContext().getString(R.string.cc_content_cache_catalogue_group_name_format, groupPosition + 1, catalogueName);
                }
                holder.mCatalogueGroupName.setText(catalogueName);
                holder.mPlaceHolder.setVisibility(View.GONE);
                holder.mIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.mPlaceHolder.setVisibility(View.VISIBLE);
                holder.mIndicator.setVisibility(View.INVISIBLE);
            }

            // Clicking the icon or the name toggles every child not in download, starting from the
            // inverse of the group's all-checked flag.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = !downloadCatalogueVo.isChildAllChecked();
                    List<DownloadCatalogueChildVo> childList = downloadCatalogueVo.getCatalogueChildList();
                    List<Long> idList = new ArrayList<>();

                    boolean isUpdateGroup = true;
                    for (DownloadCatalogueChildVo childVo: childList) {
                        if (!childVo.isInDownload()) {
                            // 不处于下载或下载完成的item才需改变选择状态
                            if (mOnItemSelectedInterceptListener == null || !mOnItemSelectedInterceptListener.onChildSelectedIntercept(isUpdateGroup, true, childVo.getChildId())) {
                                childVo.setChecked(isChecked);
                                idList.add(childVo.getChildId());
                            } else {
                                isUpdateGroup = false;
                                continue;
                            }
                        }
                    }

                    // For example, with three children, one in download and one intercepted, only
                    // one flips, and the group flag and icon stay as they were.
                    if (isUpdateGroup) {
                        downloadCatalogueVo.setChildAllChecked(isChecked);
                        holder.mCheckIcon.setSelected(isChecked);
                    }
                    // Redraws every row so the children show their new check state.
                    DownloadCatalogueAdapter.this.notifyDataSetChanged();

                    // The listener hears only the ids that actually changed, and nothing when none
                    // did.
                    if (mOnItemSelectedListener != null && idList.size() > 0) {
                        mOnItemSelectedListener.onGroupSelected(groupPosition, idList, isChecked);
                    }
                }
            } ;

            holder.mCheckIcon.setOnClickListener(onClickListener);
            holder.mCatalogueGroupName.setOnClickListener(onClickListener);

            // This overrides the indicator visibility set above, including INVISIBLE in the
            // placeholder branch: gone in series mode, visible otherwise.
            holder.mIndicator.setVisibility(mIsProgramSeriesDownload ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        final CatalogueChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cc_content_expandlist_item_cache_lesson, parent, false);
            holder = new CatalogueChildViewHolder();

            holder.mCheckIcon = (ImageView) convertView.findViewById(R.id.select_icon);
            holder.mCatalogueChildName = (TextView) convertView.findViewById(R.id.child_name);
            holder.mPlaceHolder = convertView.findViewById(R.id.place_holder);
            holder.mViewHolder = convertView.findViewById(R.id.view_holder);
            holder.mTopPlaceHolder = convertView.findViewById(R.id.top_place_holder);
            holder.mBottomPlaceHolder = convertView.findViewById(R.id.bottom_place_holder);

            convertView.setTag(holder);
        } else {
            holder = (CatalogueChildViewHolder) convertView.getTag();
        }

        final DownloadCatalogueChildVo catalogueChildVo = mDownloadCatalogueVoList.get(groupPosition).getCatalogueChildList().get(childPosition);
        // Rows start disabled and are enabled only once the child name is known and the child is
        // not in download.
        convertView.setEnabled(false);
        if (mOnRequestDataListener != null && mOnRequestDataListener.getCatalogueChildName(catalogueChildVo.getChildId()) != null) {
            holder.mPlaceHolder.setVisibility(View.GONE);
            // The top and bottom spacers appear only on the first and last child of a group.
            holder.mBottomPlaceHolder.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
            holder.mTopPlaceHolder.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);

            holder.mCheckIcon.setSelected(catalogueChildVo.isChecked());
            holder.mCheckIcon.setEnabled(!catalogueChildVo.isInDownload());

            boolean isDownload = false;
            // A child looks downloaded if the intercept listener vetoes it with both flags false
            // or if it is already in download.
            if (mOnItemSelectedInterceptListener != null) {
                isDownload = mOnItemSelectedInterceptListener.onChildSelectedIntercept(false, false, catalogueChildVo.getChildId());
                isDownload = isDownload || catalogueChildVo.isInDownload();
            } else {
                isDownload = catalogueChildVo.isInDownload();
            }
            holder.mCatalogueChildName.setSelected(isDownload);

            String childName = mOnRequestDataListener.getCatalogueChildName(catalogueChildVo.getChildId());
            // The label uses the child's own index, not childPosition, together with its name.
            holder.mCatalogueChildName.setText(parent.getContext().getString(R.string.cc_content_cache_catalogue_child_name_format, catalogueChildVo.getChildIndex(), childName));

            // A first group with id 0 always has its header hidden, so its children drop
            // mViewHolder as well.
            boolean isHide = groupPosition == 0 && mDownloadCatalogueVoList.get(groupPosition).getCatalogueGroupId() == 0;
            holder.mViewHolder.setVisibility(isHide ? View.GONE : View.VISIBLE);
            convertView.setEnabled(!catalogueChildVo.isInDownload());
        } else {
            holder.mPlaceHolder.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, replacing the one the recycled row carried.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = !catalogueChildVo.isChecked();
                // A veto returns before any state changes, leaving the child and its icon as they
                // were.
                if (mOnItemSelectedInterceptListener != null && mOnItemSelectedInterceptListener.onChildSelectedIntercept(true, false, catalogueChildVo.getChildId())) {
                    LogUtils.e(TAG, "Intercepted. child is not download data !!! ");
                    return;
                }

                catalogueChildVo.setChecked(isChecked);
                holder.mCheckIcon.setSelected(isChecked);

                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onChildSelected(groupPosition, childPosition, catalogueChildVo.getChildId(), isChecked);
                }

                // 取消选中时清除分组全选状态，选中时仅对有效分组重新计算全选状态
                if (!isChecked) {
                    mDownloadCatalogueVoList.get(groupPosition).setChildAllChecked(false);
                    DownloadCatalogueAdapter.this.notifyDataSetChanged();
                } else {
                    // Groups with id 0 or below skip both the recount and the redraw; only the
                    // icon set above shows the change.
                    if (mDownloadCatalogueVoList.get(groupPosition).getCatalogueGroupId() <= 0) {
                        return;
                    }

                    // The group counts as all-checked when each child is checked or already in
                    // download: checked, in download and unchecked gives false.
                    boolean isAllChecked = true;
                    for (DownloadCatalogueChildVo catalogueChildVo: mDownloadCatalogueVoList.get(groupPosition).getCatalogueChildList()) {
                        if (!catalogueChildVo.isChecked() && !catalogueChildVo.isInDownload()) {
                            isAllChecked = false;
                            break;
                        }
                    }
                    mDownloadCatalogueVoList.get(groupPosition).setChildAllChecked(isAllChecked);
                    DownloadCatalogueAdapter.this.notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    /**
     * Returning false turns off the list's own child selection, so toggling goes only through the
     * row listener set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    public void setProgramSeriesDownload(boolean inProgramSeriesDownload) {
        this.mIsProgramSeriesDownload = inProgramSeriesDownload;
    }


    public void setOnItemSelectedInterceptListener(OnItemSelectedInterceptListener mOnItemSelectedInterceptListener) {
        this.mOnItemSelectedInterceptListener = mOnItemSelectedInterceptListener;
    }


    public interface OnItemSelectedListener {
        void onGroupSelected(int groupPosition, List<Long> idList, boolean isSelected);
        void onChildSelected(int groupPosition, int childPosition, long childId, boolean isSelected);
    }


    /**
     * Returns true to veto. It is called with (true, false) on a child click, with the running
     * flag and true on a group click, and with (false, false) while drawing a child to pick its
     * downloaded look.
     */
    public interface OnItemSelectedInterceptListener {
        boolean onChildSelectedIntercept(boolean isChild, boolean isGroupSelectedEvent, long id);
    }


    /**
     * Either method may return null, which the adapter treats as not loaded and answers with a
     * placeholder.
     */
    public interface OnRequestDataListener {
        String getCatalogueGroupName(int catalogueGroupId);
        String getCatalogueChildName(long childId);
    }


    /**
     * Stored in the row's tag so recycled rows reuse these views without calling findViewById
     * again.
     */
    private static class CatalogueGroupViewHolder {
        ImageView mCheckIcon;
        TextView mCatalogueGroupName;
        View mIndicator;
        View mPlaceHolder;
    }


    private static class CatalogueChildViewHolder {
        ImageView mCheckIcon;
        TextView mCatalogueChildName;
        View mPlaceHolder;
        View mViewHolder;
        View mBottomPlaceHolder;
        View mTopPlaceHolder;
    }
}
