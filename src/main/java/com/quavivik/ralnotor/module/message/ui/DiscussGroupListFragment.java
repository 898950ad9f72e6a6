/*
 * Shows the user's groups in a list with an empty-state view. Groups come from the group proxy,
 * are converted into GroupDiscussBasicVO rows tagged with the Group domain, and replace the
 * contents of the list the adapter reads. The list reloads when the view is created, on resume,
 * when the fragment becomes visible or unhidden, and when the refresh notification reports true.
 * Tapping a group row opens that group's prepare screen through the CCLiveRouter service.
 */
package com.quavivik.ralnotor.module.message.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.model.business.GroupDiscussBasicVO;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.module.message.adapter.GroupDiscussListAdapter;
import com.quavivik.ralnotor.uikit.AbstractFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscussGroupListFragment extends AbstractFragment implements
        AdapterView.OnItemClickListener {

    private View rootView = null;
    private ListView mLvGroupDiscuss;
    private GroupDiscussListAdapter mAdapter;
    /**
     * Shared with the adapter; loadData clears and refills this same object, so assigning a new
     * list here would leave the adapter showing stale data.
     */
    private List<GroupDiscussBasicVO> mGroupDiscussBasicVOList = new ArrayList<GroupDiscussBasicVO>();
    private TextView emptyDataTextView;
    private View emptyDataView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across view recreation. When it is reused, it must leave its old parent
        // first, because a view can have only one parent.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.frag_group_discuss, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Runs on every onCreateView, binding a new adapter to the same backing list even when
        // rootView is reused.
        initView();

        // Registered here and removed in onDestroyView, so refresh notifications arrive only while
        // the view exists.
        registerListener();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated and onResume both call loadData, so a freshly created view loads twice.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter is null until the view has been built, so visibility changes before that
        // trigger no load.
        if (isVisibleToUser && mAdapter != null) {
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterListener();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Repeated taps within the fast-click window are ignored.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        GroupDiscussBasicVO groupDiscussBasicVO = (GroupDiscussBasicVO) parent
                .getAdapter().getItem(position);
        Intent intent = new Intent();
        intent.putExtra("extra_subject_id", groupDiscussBasicVO.getGroupDiscussId());
        // Only Group rows navigate; rows of any other domain do nothing on tap.
        if (groupDiscussBasicVO.getSubjectDomian() == MessageVo.DOMAIN.Group.getValue()) {// 群
            goToGroupChat(groupDiscussBasicVO.getGroupDiscussId(), groupDiscussBasicVO.getGroupDiscussName());
        }

    }

    private void initView() {
        mLvGroupDiscuss = (ListView) rootView.findViewById(R.id.lv_discuss_group);
        mLvGroupDiscuss.setOnItemClickListener(this);
        mAdapter = new GroupDiscussListAdapter(getActivity(), mGroupDiscussBasicVOList);
        mLvGroupDiscuss.setAdapter(mAdapter);

        emptyDataView = rootView.findViewById(R.id.emptyDataView);
        emptyDataTextView = (TextView) emptyDataView.findViewById(R.id.emptyDataTextView);
        emptyDataTextView.setText(R.string.empty_group_list_text);
        //listview 显示空view
        mLvGroupDiscuss.setEmptyView(emptyDataView);
    }


    private void loadData() {
        // The whole list is replaced each time; a null or empty result empties it, and the empty
        // view then shows.
        List<GroupVo> groupList = ProxyFactory.getInstance().getGroupProxy().listGroup();
        mGroupDiscussBasicVOList.clear();
        mGroupDiscussBasicVOList.addAll(convertGroupVO(groupList));
        mAdapter.notifyDataSetChanged();
    }

    private List<GroupDiscussBasicVO> convertGroupVO(List<GroupVo> groupList) {
        List<GroupDiscussBasicVO> groupDiscussList = new ArrayList<GroupDiscussBasicVO>();
        // Null or empty input gives an empty list rather than null.
        if (groupList == null || groupList.size() == 0) {
            return groupDiscussList;
        }
        for (int i = 0, size = groupList.size(); i < size; i++) {
            GroupDiscussBasicVO vo = new GroupDiscussBasicVO();
            GroupVo group = groupList.get(i);
            vo.setGroupDiscussId(group.getGroupId());
            vo.setGroupDiscussName(group.getGroupName());
            vo.setGroupDiscussCreateTime(group.getCreateTime());
            // Every row is tagged with the Group domain, which is what lets onItemClick open it.
            vo.setSubjectDomian(MessageVo.DOMAIN.Group.getValue());
            vo.setGroupType(group.getGroupType());
            vo.setGroupAvatarUrl(group.getGroupAvatar());
            vo.setCharge(group.isCharge());
            groupDiscussList.add(vo);
        }
        return groupDiscussList;
    }

    private void goToGroupChat(long suberctId, String groupName) {
        CCLiveRouter ccLiveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        // If no router service is registered, the tap does nothing.
        if (null != ccLiveRouter) {
            ccLiveRouter.gotoGroupOpenPrepareActivity(getActivity(), suberctId);
        }
    }

    private void registerListener() {
        ProxyFactory.getInstance().getUINotifyProxy().registerGroupDiscussListRefreshNotifyCallBack(new NotifyCallBack<Boolean>() {
            @Override
            public void onNotify(Boolean Value) {
                // isAdded stops a reload after the fragment is detached, and only a true value
                // triggers one.
                if (isAdded()) {
                    if (Value) {
                        loadData();
                    }
                }
            }
        });
    }


    private void unregisterListener() {
        ProxyFactory.getInstance().getUINotifyProxy().unregisterGroupDiscussListRefreshNotifyCallBack();
    }

}
