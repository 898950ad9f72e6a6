/*
 * Shows the signed-in student's assignments, grouped by business, in a paged list and handles taps
 * on each row. The base class drives paging through onRequest, which loads one page by timeline
 * and passes the result to onSuccess or onFailure, and it shares mItems with the adapter. Group
 * rows carry an Integer position tag, and task rows carry a Pair of group index and task index,
 * which getPosition and getTaskId decode. Ignoring a task first calls the server and then edits
 * mItems in place, so the list changes without a reload. A registered notify observer triggers a
 * full refresh.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.StuGroupAssignmentAdapter;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.AssignmentApi;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentActionResultVo;
import com.quavivik.ralnotor.group.space.remote.model.vo.StuGroupAssignmentItemVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseItems;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe 我的作业
 */
public class MyAssignmentFragment extends AbsAssignmentFragment<StuGroupAssignmentItemVO>
        implements StuGroupAssignmentAdapter.OnRecyclerClickListener {

    private static final String TAG = "MyAssignmentFragment";
    /**
     * Page size sent with every list request.
     */
    private static final int LIMIT = 20;
    /**
     * Backing list shared with the adapter and the base class; index 0 holds the header item once
     * it has been added.
     */
    private List<StuGroupAssignmentItemVO> mItems = new ArrayList<>();
    private AssignmentApi mAssignmentApi;
    /**
     * Refreshes only for notifications whose make type is 2; null and other types are dropped.
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mRefreshObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            if (zoneNotifyVO != null && zoneNotifyVO.getMakeType() == 2) {
                refreshData();
            }
        }
    };

    public MyAssignmentFragment(){
        // The service is built once per instance, using the configured base URL and the shared
        // token interceptor, so every request made here is authenticated the same way.
        mAssignmentApi = CCRetrofit.createService(AssignmentApi.class,
                AppConfigContext.getInstance().getConfigValue("rating_base_url"), RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the observer does not outlive the fragment.
        GroupZoneUINotify.getInstance().registerCommentAddNotify(mRefreshObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupZoneUINotify.getInstance().unregisterCommentAddNotify(mRefreshObserver);
    }

    @Override
    protected String getPath() {
        return "https://www.ralnotor.com/fake_url/jump_from_app?source=2.8.2";
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter holds the same mItems reference, so in-place edits only need a notify call.
        StuGroupAssignmentAdapter adapter = new StuGroupAssignmentAdapter(getActivity(), mItems);
        adapter.setOnRecyclerClickListener(this);
        return adapter;
    }

    @Override
    protected List<StuGroupAssignmentItemVO> getItems() {
        return mItems;
    }

    @Override
    protected void onRequest(final long timeline) {
        // Always asks for page 1 with LIMIT items and uses the timeline as the paging cursor. Both
        // callbacks return early once the activity is finished, so no UI work runs on a closing
        // screen. A failure hands the same timeline back to onFailure.
        RXExtensionsKt.bind(TransformsExtKt.transform(mAssignmentApi.getStuGroupAssignmentList(
                1, LIMIT, timeline)).subscribe(new Consumer<BaseItems<StuGroupAssignmentItemVO>>() {
            @Override
            public void accept(BaseItems<StuGroupAssignmentItemVO> stuGroupAssignmentItemVOBaseItems) throws Exception {
                if (!isActivityFinished()) {
                    onSuccess(stuGroupAssignmentItemVOBaseItems.getItems(), stuGroupAssignmentItemVOBaseItems.getNextPage(),
                            stuGroupAssignmentItemVOBaseItems.getTimeline());
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int code, String message) {
                if (!isActivityFinished()) {
                    MyAssignmentFragment.this.onFailure(timeline);
                }
            }
        }), getActivity());
    }

    @Override
    protected void onHeaderAddedBeforeDataSetChanged() {
        // An empty item is put at index 0 before the base class notifies the adapter, so the
        // header takes the first slot and each group moves up one index.
        StuGroupAssignmentItemVO headerItem = new StuGroupAssignmentItemVO();
        mItems.add(0, headerItem);
    }

    @Override
    public void onAvatarClick(View view) {
    }

    @Override
    public void onGroupClick(View view) {
        goGroupAllAssignment(view);
    }

    @Override
    public void onAllAssignmentClick(View view) {
        Intent intent = new Intent(getActivity(), AllAssignmentActivity.class);
        // Type 1 opens the list for all groups without any business extras, unlike type 0 in
        // goGroupAllAssignment.
        intent.putExtra("extra_assignment_type", 1);
        getActivity().startActivity(intent);
        AnimUtils.startActivityFromRightAnim(getActivity());
    }

    @Override
    public void onCommitClick(View view) {
        goAssignmentDetail(view);
    }

    @Override
    public void onOptClick(View view) {
        // Checks the network before any lookup so the user gets a toast instead of a silent failed
        // request.
        if (!DeviceUtils.isNetwork(getApplicationContext())) {
            CharSequence toast = getApplicationContext().getString(R.string.logic_network_error);
            ToastUtils.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
            return;
        }

        final long taskId = getTaskId(view);
        // A result of 0 means the tag was missing or out of range, and nothing is sent.
        if (taskId > 0) {
            Pair tag = (Pair) view.getTag();
            // The Pair's first element indexes mItems, so the header slot counts. It picks the
            // group whose business id the ignore call needs.
            final long businessId = mItems.get((int) tag.first).getBusinessId();
            ignoreAssignment(businessId, taskId);
        }
    }

    @Override
    public void onContentClick(View view) {
        goAssignmentDetail(view);
    }

    @Override
    public void onMoreClick(View view) {
        goGroupAllAssignment(view);
    }

    /**
     * Returns 0 unless the Pair tag is valid. The group index must be within mItems, the task
     * index must be 0 or 1, and it must also be below the group's task count. For example, tag (3,
     * 1) with five items but a group holding one task fails the task-count check, logs, and
     * returns 0.
     */
    private long getTaskId(View view) {
        long taskId = 0;

        Pair tag = null;
        try {
            tag = (Pair) view.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tag != null && (int) tag.first >= 0 && (int) tag.first < mItems.size()
                && (int) tag.second >= 0 && (int) tag.second <= 1) {
            List<StuGroupAssignmentItemVO.TaskListBean> listBeans = mItems.get((int) tag.first).getTaskList();
            if (listBeans != null && listBeans.size() >= 1) {
                if ((int) tag.second >= listBeans.size()) {
                    LogUtils.d(TAG, "childPosition error: " + tag.second);
                    return taskId;
                }

                if (listBeans.get((int) tag.second) != null) {
                    taskId = listBeans.get((int) tag.second).getTaskId();
                }
            } else {
                LogUtils.d(TAG, "listBeans == null or listBeans.size() < 1");
            }
        } else if (tag == null) {
            LogUtils.d(TAG, "tag == null");
        } else {
            LogUtils.d(TAG, "position error: " + tag.first + "; childPosition error: " + tag.second);
        }

        return taskId;
    }

    private void goAssignmentDetail(View view) {
        long taskId = getTaskId(view);
        if (taskId > 0) {
            CCGroupZoneRouter router = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
            router.setSubmitAssignmentSource("my_assignment");
            router.gotoAssignmentPostDetailActivity(getActivity(), String.valueOf(taskId));
        }
    }

    private void goGroupAllAssignment(View view) {
        int position = getPosition(view);
        if (position >= 0 && position < mItems.size()) {
            StuGroupAssignmentItemVO item = mItems.get(position);
            Intent intent = new Intent(getActivity(), AllAssignmentActivity.class);
            intent.putExtra("extra_assignment_type", 0);
            intent.putExtra("extra_assignment_business_id", item.getBusinessId());
            intent.putExtra("extra_assignment_business_name", item.getBusinessInfo() == null
                    ? ""
                    : item.getBusinessInfo().getGroupName());
            intent.putExtra("extra_assignment_business_committed_count", item.getFinishCount());
            intent.putExtra("extra_assignment_business_uncommitted_count", item.getUnfinishCount());
            intent.putExtra("extra_assignment_business_comment_count", item.getEvaluateCount());
            getActivity().startActivity(intent);
            AnimUtils.startActivityFromRightAnim(getActivity());
        } else {
            LogUtils.d(TAG, "position error: " + position);
        }
    }

    /**
     * Group-level views are tagged with a plain Integer; any other tag makes the cast throw, and
     * -1 is returned.
     */
    private int getPosition(View view) {
        int position = -1;

        try {
            position = (int) view.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return position;
    }

    private void ignoreAssignment(final long businessId, final long taskId) {
        // Sends the ignore request with an empty body map. Only a successful result changes the
        // local list; a non-success result shows a fixed error toast, and a transport failure
        // shows the server message.
        RXExtensionsKt.bind(TransformsExtKt.transform(mAssignmentApi.ignoreStuAssignment(1, taskId, new HashMap<>()))
                .subscribe(new Consumer<AssignmentActionResultVo>() {
            @Override
            public void accept(AssignmentActionResultVo result) throws Exception {
                if (!isActivityFinished()) {
                    if (result.isSuccess()) {
                        localIgnore(businessId, taskId);
                    } else {
                        ToastUtils.showShortToast(getActivity(), getActivity().getResources()
                                .getString(R.string.cc_group_space_assignment_ignore_error));
                    }
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int code, String message) {
                if (!isActivityFinished()) {
                    ToastUtils.showShortToast(getActivity(), message);
                }
            }
        }), getActivity());
    }

    /**
     * Scans every group with the matching business id, removes the first task whose id equals
     * taskId, lowers the unfinished count by one, and redraws only that row. It stops entirely at
     * the first matching group whose task list is null.
     */
    private void localIgnore(final long businessId, final long taskId) {
        int size = mItems.size();
        int position;
        int childSize;
        StuGroupAssignmentItemVO groupItemVO;
        for (position = 0; position < size; position++) {
            groupItemVO = mItems.get(position);
            if (groupItemVO.getBusinessId() == businessId) {
                List<StuGroupAssignmentItemVO.TaskListBean> taskLists = groupItemVO.getTaskList();
                if (taskLists == null) {
                    return;
                }

                childSize = taskLists.size();
                for (int i = 0; i < childSize; i++) {
                    StuGroupAssignmentItemVO.TaskListBean taskListBean = taskLists.get(i);
                    if (taskListBean.getTaskId() == taskId) {
                        // The break right after the removal keeps the loop from reading past the
                        // end of the shrunken list.
                        taskLists.remove(i);
                        groupItemVO.setUnfinishCount(groupItemVO.getUnfinishCount() - 1);
                        mAdapter.notifyItemChanged(position);
                        break;
                    }
                }
            }
        }

    }

}
