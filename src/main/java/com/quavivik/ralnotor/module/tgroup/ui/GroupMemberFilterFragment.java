/*
 * Shows a two-row filter list (all members or only group members) and reports the tapped row to
 * the host activity. onAttach requires the activity to implement OnRefreshGroupMemberListener, and
 * each onCreateView reuses one cached root view and rebuilds the adapter with the remembered
 * selection. currentIndex is shared by taps, setCurrentIndex and view rebuilding, so the
 * highlighted row survives the view being recreated.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.module.course.listener.CourseCategoryPopupOnSelectListener;
import com.quavivik.ralnotor.module.tgroup.adapter.GroupMemberFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberFilterFragment extends Fragment {


    private View rootView;             //缓存fragment view
    private ListView mLvMemberFilter;
    /**
     * Selected row index, 0 by default; it is a field rather than view state so initView can
     * restore it after the view is rebuilt.
     */
    private int currentIndex;

    private GroupMemberFilterAdapter memberFilterAdapter;
    // 扩展 2 点击某一条 要通知 相应的activity;
    private OnRefreshGroupMemberListener listener;

    private CourseCategoryPopupOnSelectListener popupOnSelectListener;

    private static GroupMemberFilterFragment instance = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.groupmember_filter_layout,
                    container, false);
        } else {
            // A reused view may still belong to the previous container, and Android refuses to add
            // a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

        }
        initView(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach time so the item click handler can call listener without a null
        // check.
        if (! (activity instanceof OnRefreshGroupMemberListener)) {
            throw new IllegalStateException("Fragment所在的Activity必须实现OnRefreshGroupMemberListener接口");
        }
        listener = (OnRefreshGroupMemberListener) activity;

    }

    /**
     * 数据的初始化
     *
     * @param view
     */
    private void initView(View view) {
        mLvMemberFilter = (ListView) view.findViewById(R.id.lv_list_group);

        // Row order defines the positions reported to the listener: 0 is all members, 1 is only
        // group members.
        List<String> listFilter = new ArrayList<String>();
        listFilter.add(SystemContext.getInstance().getContext().getString(R.string.all_member));
        listFilter.add(SystemContext.getInstance().getContext().getString(R.string.only_group_member));
        memberFilterAdapter = new GroupMemberFilterAdapter(SystemContext.getInstance().getContext(), listFilter);
        // Runs on every onCreateView, so the new adapter starts with whatever index was last
        // tapped or set.
        memberFilterAdapter.setCurrGroupIndex(currentIndex);
        mLvMemberFilter.setAdapter(memberFilterAdapter);
        mLvMemberFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentIndex = position;
                memberFilterAdapter.setCurrGroupIndex(position);
                memberFilterAdapter.notifyDataSetChanged();
                // The activity receives the raw position, e.g. tapping the second row sends 1.
                listener.refreshGroupMemberData(position);
            }
        });
    }

    /**
     * Can be called before the view exists; the index is then only stored and applied when
     * initView builds the adapter.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        if (memberFilterAdapter != null) {
            memberFilterAdapter.setCurrGroupIndex(currentIndex);
            memberFilterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback the host activity must implement; selectType is the tapped row position.
     */
    public interface OnRefreshGroupMemberListener {
        void refreshGroupMemberData(int selectType);
    }

}
