package com.quavivik.ralnotor.widget.expandablerecyclerview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegate;
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegatesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseExpandableRecyclerViewAdapterTest {

    static class Group implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<String> {
        final List<String> children;

        Group(String... children) {
            this.children = Arrays.asList(children);
        }

        @Override
        public int getChildCount() {
            return children.size();
        }

        @Override
        public String getChildAt(int childIndex) {
            return children.get(childIndex);
        }

        @Override
        public boolean isExpandable() {
            return !children.isEmpty();
        }
    }

    static class GroupHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {
        GroupHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {
        }
    }

    /** a delegate per kind of group: with or without children */
    static class KindDelegate extends AdapterDelegate<Group> {
        final boolean withChildren;

        KindDelegate(boolean withChildren) {
            this.withChildren = withChildren;
        }

        @Override
        protected boolean isForViewType(Group item, int position) {
            return item.isExpandable() == withChildren;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new GroupHolder(new TextView(parent.getContext()));
        }

        @Override
        protected void onBindViewHolder(Group item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
            ((TextView) holder.itemView).setText(withChildren ? "group" : "empty group");
        }
    }

    static class Adapter extends BaseExpandableRecyclerViewAdapter<Group, String, GroupHolder, RecyclerView.ViewHolder> {
        final List<Group> groups = Arrays.asList(new Group("a", "b"), new Group(), new Group("c"));
        final AdapterDelegatesManager<Group> delegates = new AdapterDelegatesManager<Group>()
                .addDelegate(new KindDelegate(true)).addDelegate(new KindDelegate(false));

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public Group getGroupItem(int groupIndex) {
            return groups.get(groupIndex);
        }

        @Override
        protected int getGroupType(Group group, int groupIndex) {
            return delegates.getItemViewType(group, groupIndex);
        }

        @Override
        public GroupHolder onCreateGroupViewHolder(ViewGroup parent, int groupType) {
            return (GroupHolder) delegates.onCreateViewHolder(parent, groupType);
        }

        @Override
        public void onBindGroupViewHolder(GroupHolder holder, Group group, boolean isExpand, int groupIndex) {
            delegates.onBindViewHolder(group, groupIndex, holder);
        }

        @Override
        public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int childType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindChildViewHolder(RecyclerView.ViewHolder holder, Group group, String child) {
            ((TextView) holder.itemView).setText(child);
        }
    }

    private static String textAt(Adapter adapter, ViewGroup parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView).getText().toString();
    }

    @Test
    public void aTappedGroupOpensToItsChildrenAndEachGroupKindGoesToItsDelegate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        Adapter adapter = new Adapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(BaseExpandableRecyclerViewAdapter.TYPE_GROUP | 1, adapter.getItemViewType(1));
        assertEquals("empty group", textAt(adapter, parent, 1));

        RecyclerView.ViewHolder first = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        first.itemView.performClick();
        assertEquals(5, adapter.getItemCount());
        assertEquals(134217728, adapter.getItemViewType(2));
        assertArrayEquals(new int[]{0, 1}, adapter.translateToDoubleIndex(2));
        assertEquals("b", textAt(adapter, parent, 2));
        assertArrayEquals(new int[]{2, -1}, adapter.translateToDoubleIndex(4));

        assertFalse(adapter.expandGroup(adapter.groups.get(1)));
        first.itemView.performClick();
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void aHeaderRowComesBeforeTheGroupsFromItsProvider() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        Adapter adapter = new Adapter();
        final TextView header = new TextView(activity);
        adapter.setHeaderViewProvider(new ViewProvider() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                return new RecyclerView.ViewHolder(header) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {
                ((TextView) holder.itemView).setText("header");
            }
        }, true);
        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseExpandableRecyclerViewAdapter.TYPE_HEADER, adapter.getItemViewType(0));
        assertEquals("header", textAt(adapter, parent, 0));
        assertArrayEquals(new int[]{0, -1}, adapter.translateToDoubleIndex(1));
        assertEquals("empty group", textAt(adapter, parent, 2));

        adapter.setHeaderViewProvider(null, true);
        assertEquals(3, adapter.getItemCount());
    }
}
