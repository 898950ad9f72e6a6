package com.quavivik.ralnotor.widget.expandablerecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * A list of groups that open to show their children. Each group is one row; an expanded group is
 * followed by a row per child. A row's view type is {@link #TYPE_GROUP} or {@link #TYPE_CHILD}
 * with the subclass's group or child type in the low bits. A tap on a group opens or closes it
 * (the listener may take the tap first), a tap on a child goes to the listener. A header row
 * ({@link #setHeaderViewProvider}) comes before the groups.
 */
public abstract class BaseExpandableRecyclerViewAdapter<G extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<C>, C,
        GVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_GROUP = 1 << 28;
    public static final int TYPE_CHILD = 1 << 27;
    public static final int TYPE_HEADER = 1 << 26;
    private static final int TYPE_MASK = TYPE_GROUP | TYPE_CHILD;

    /** The data of a group: its children and whether it opens. */
    public interface BaseGroupBean<C> {
        int getChildCount();

        C getChildAt(int childIndex);

        boolean isExpandable();
    }

    /** A group's view holder, told when its group opens or closes. */
    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {

        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }

    public interface ExpandableRecyclerViewOnClickListener<G, C> {
        /** true when the long click is handled */
        boolean onGroupLongClicked(G group);

        /** true keeps the group as it is (the tap is handled here) */
        boolean onInterceptGroupExpandEvent(G group, boolean isExpand);

        void onGroupClicked(G group);

        void onChildClicked(G group, C child);

        void onGroupExpandChanged(G group, boolean isExpand, int position);
    }

    private final Set<G> expandedGroups = new HashSet<>();
    private ExpandableRecyclerViewOnClickListener<G, C> listener;
    private ViewProvider headerViewProvider;

    public abstract int getGroupCount();

    public abstract G getGroupItem(int groupIndex);

    protected int getGroupType(G group, int groupIndex) {
        return 0;
    }

    protected int getChildType(G group, C child, int groupIndex, int childIndex) {
        return 0;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int groupType);

    public abstract void onBindGroupViewHolder(GVH holder, G group, boolean isExpand, int groupIndex);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int childType);

    public abstract void onBindChildViewHolder(CVH holder, G group, C child);

    public void setListener(ExpandableRecyclerViewOnClickListener<G, C> listener) {
        this.listener = listener;
    }

    /** The row before the groups (none with null); notifyChanged shows the change at once. */
    public void setHeaderViewProvider(ViewProvider provider, boolean notifyChanged) {
        headerViewProvider = provider;
        if (notifyChanged) {
            notifyDataSetChanged();
        }
    }

    private int headerCount() {
        return headerViewProvider == null ? 0 : 1;
    }

    public boolean isGroupExpanding(G group) {
        return expandedGroups.contains(group);
    }

    public boolean expandGroup(G group) {
        if (group == null || !group.isExpandable() || !expandedGroups.add(group)) {
            return false;
        }
        notifyDataSetChanged();
        return true;
    }

    public boolean foldGroup(G group) {
        if (!expandedGroups.remove(group)) {
            return false;
        }
        notifyDataSetChanged();
        return true;
    }

    private int rowsOf(G group) {
        return 1 + (group != null && expandedGroups.contains(group) ? group.getChildCount() : 0);
    }

    /** The row at a flat position as {group index, child index}; the child index is -1 for the group's own row. */
    public int[] translateToDoubleIndex(int flatPosition) {
        int position = flatPosition - headerCount();
        for (int i = 0; i < getGroupCount(); i++) {
            int rows = rowsOf(getGroupItem(i));
            if (position < rows) {
                return new int[]{i, position - 1};
            }
            position -= rows;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        int count = headerCount();
        for (int i = 0; i < getGroupCount(); i++) {
            count += rowsOf(getGroupItem(i));
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        int[] index = translateToDoubleIndex(position);
        G group = getGroupItem(index[0]);
        if (index[1] < 0) {
            return TYPE_GROUP | getGroupType(group, index[0]);
        }
        return TYPE_CHILD | getChildType(group, group.getChildAt(index[1]), index[0], index[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER && headerViewProvider != null) {
            return headerViewProvider.onCreateViewHolder(parent);
        }
        if ((viewType & TYPE_MASK) == TYPE_GROUP) {
            return onCreateGroupViewHolder(parent, viewType & ~TYPE_MASK);
        }
        return onCreateChildViewHolder(parent, viewType & ~TYPE_MASK);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position < headerCount()) {
            headerViewProvider.onBindViewHolder(holder);
            return;
        }
        int[] index = translateToDoubleIndex(position);
        final int groupIndex = index[0];
        final G group = getGroupItem(groupIndex);
        if (index[1] < 0) {
            final GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, group, isGroupExpanding(group), groupIndex);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupClicked(group);
                    }
                    boolean expanding = isGroupExpanding(group);
                    int row = holder.getAbsoluteAdapterPosition();
                    if (!group.isExpandable() || (listener != null && listener.onInterceptGroupExpandEvent(group, expanding))) {
                        return;
                    }
                    if (expanding) {
                        foldGroup(group);
                    } else {
                        expandGroup(group);
                    }
                    groupHolder.onExpandStatusChanged(BaseExpandableRecyclerViewAdapter.this, !expanding);
                    if (listener != null) {
                        listener.onGroupExpandChanged(group, !expanding, row);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return listener != null && listener.onGroupLongClicked(group);
                }
            });
        } else {
            final C child = group.getChildAt(index[1]);
            onBindChildViewHolder((CVH) holder, group, child);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChildClicked(group, child);
                    }
                }
            });
        }
    }
}
