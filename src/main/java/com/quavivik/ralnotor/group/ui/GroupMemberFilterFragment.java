/*
 * Shows a two-entry filter list (all, member) and reports which entry the user taps. The hosting
 * activity must implement OnRefreshGroupMemberListener, which onAttach enforces, and receives the
 * tapped position through refreshGroupMemberData. currentIndex keeps the selection across view
 * recreation and can be set from outside before or after the view exists.
 */
package com.quavivik.ralnotor.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.adapter.GroupMemberFilterAdapter;
import com.quavivik.ralnotor.uikit.AbstractFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberFilterFragment extends AbstractFragment {

    private View rootView;
    private ListView mLvMemberFilter;
    private GroupMemberFilterAdapter memberFilterAdapter;
    private OnRefreshGroupMemberListener listener;
    /**
     * Selected position, 0 for all and 1 for member given the order in initView; it lives on the
     * fragment, so it outlasts its views.
     */
    private int currentIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused across view recreations. It is first detached from its old
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cc_group_frag_member_filter, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every onCreateView, so the adapter is rebuilt and highlights the stored index.
        initView(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here means listener is never null by the time an item is clicked.
        if (activity instanceof  OnRefreshGroupMemberListener){
            listener = (OnRefreshGroupMemberListener) activity;
        }else{
            throw new IllegalStateException("Fragment所在的Activity必须实现OnRefreshGroupMemberListener接口");
        }
    }

    private void initView(View rootView) {
        mLvMemberFilter = (ListView)rootView.findViewById(R.id.lv_list_group);
        // The position reported to the listener is the index in this list, so the add order fixes
        // what 0 and 1 mean.
        List<String> groupMemberList = new ArrayList<String>();
        groupMemberList.add(getString(R.string.cc_group_member_filter_all));
        groupMemberList.add(getString(R.string.cc_group_member_filter_member));
        memberFilterAdapter = new GroupMemberFilterAdapter(getActivity(), groupMemberList);
        memberFilterAdapter.setCurrGroupIndex(currentIndex);
        mLvMemberFilter.setAdapter(memberFilterAdapter);
        mLvMemberFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentIndex = position;
                memberFilterAdapter.setCurrGroupIndex(position);
                memberFilterAdapter.notifyDataSetChanged();
                // The listener is called after the highlight is updated, with the raw list
                // position.
                listener.refreshGroupMemberData(position);
            }
        });
    }

    public void setCurrentIndex(int index){
        currentIndex = index;
        // Before onCreateView the adapter is null, so only the index is stored and initView
        // applies it later.
        if (memberFilterAdapter != null) {
            memberFilterAdapter.setCurrGroupIndex(index);
            memberFilterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     */
    public interface OnRefreshGroupMemberListener{
        void refreshGroupMemberData(int index);
    }
}
