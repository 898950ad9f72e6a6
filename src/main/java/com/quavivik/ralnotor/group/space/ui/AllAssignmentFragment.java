/*
 * Shows one group's assignments for a student as a paged list, with a header that shows status
 * counts and a status filter. onRequest fetches each page from AssignmentApi using the group id, a
 * page size of 20, the current filter status and a timeline cursor, then passes the result to the
 * base class's onSuccess or onFailure. The group id, list type and three counters come from the
 * activity intent in onCreate. The counters change when a comment-add notification arrives or a
 * row is ignored or deleted, and refreshHeaderFilter then redraws the header. The observer
 * registered in onCreate must be unregistered in onDestroy, which this class does.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.StuAllAssignmentAdapter;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.AssignmentApi;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentActionResultVo;
import com.quavivik.ralnotor.group.space.remote.model.vo.StuAssignmentItemVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseItems;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.widget.BottomItemDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllAssignmentFragment extends AbsAssignmentFragment<StuAssignmentItemVO> implements StuAllAssignmentAdapter.OnRecyclerClickListener{

    private final static String TAG = "AllAssignmentFragment";

    /**
     * Page size sent as the limit argument of every list request.
     */
    private final static int LIMIT = 20;

    private long mGroupId;

    /**
     * Filter status sent with each list request: 0 all, 1 uncommitted, 2 committed, 3 commented,
     * as set by showFilterDialog; refreshHeaderFilter treats any other value like 0.
     */
    private int mCurStatus = 0;

    /**
     * This one list is handed to the adapter in getAdapter and returned by getItems, so the base
     * class, the footer logic and localDelete all change the same rows the adapter draws.
     */
    private List<StuAssignmentItemVO> mItems = new ArrayList<>();

    /**
     * Built once per fragment instance, using the base URL from the config key rating_base_url and
     * the shared token interceptor.
     */
    private AssignmentApi mAssignmentApi = CCRetrofit.createService(AssignmentApi.class, AppConfigContext.getInstance().getConfigValue("rating_base_url"), RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

    private int mType;

    private TextView mTextDesc;
    private TextView mTextFilter;
    private TextView mTextUnCommitted;
    private TextView mTextCompletely;
    private View mViewLine;
    private RelativeLayout mRlDescContainer;
    private RelativeLayout mRlFilterContainer;

    /**
     * Header counters, seeded from intent extras and kept at zero or above by every decrement in
     * this class.
     */
    private int mCommittedCount;
    private int mUncommittedCount;
    private int mCommentCount;

    private String mGroupName;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // Missing extras fall back to group id 0, type 1 and zero counts.
        mGroupId = getActivity().getIntent().getLongExtra("extra_assignment_business_id", 0);
        mType = getActivity().getIntent().getIntExtra("extra_assignment_type", 1);
        mGroupName = getActivity().getIntent().getStringExtra("extra_assignment_business_name");
        mCommittedCount = getActivity().getIntent().getIntExtra("extra_assignment_business_committed_count", 0);
        mUncommittedCount = getActivity().getIntent().getIntExtra("extra_assignment_business_uncommitted_count", 0);
        mCommentCount = getActivity().getIntent().getIntExtra("extra_assignment_business_comment_count", 0);

        // Paired with the unregister in onDestroy so the publisher does not keep calling this
        // fragment after it is gone.
        GroupZoneUINotify.getInstance().registerCommentAddNotify(mRefreshObserver);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.cc_group_space_fragment_all_stu_assignment;
    }

    @Override
    protected void initializePrivate() {
        mRlDescContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_assignment_desc_container);
        mTextDesc = (TextView) mRootView.findViewById(R.id.text_assignment_desc);

        mRlFilterContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_assignment_filter_container);
        mTextUnCommitted = (TextView) mRootView.findViewById(R.id.text_assignment_wait_commit);
        mViewLine = mRootView.findViewById(R.id.view_assignment_line);
        mTextCompletely = (TextView) mRootView.findViewById(R.id.text_assignment_completely);

        mTextFilter = (TextView) mRootView.findViewById(R.id.text_assignment_filter);
        mTextFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        // Type 1 hides both header rows. Any other type shows the filter row with both counters,
        // while the description row stays hidden in both branches.
        if (mType == 1) {
            mRlDescContainer.setVisibility(View.GONE);
            mRlFilterContainer.setVisibility(View.GONE);
        } else {
            mRlDescContainer.setVisibility(View.GONE);
            mRlFilterContainer.setVisibility(View.VISIBLE);

            setFilterViewVisible(View.VISIBLE);
            mTextUnCommitted.setText(getStringFromId(R.string.cc_group_space_assignment_wait_submit_count, mUncommittedCount));
            mTextCompletely.setText(getStringFromId(R.string.cc_group_space_assignment_status_committed_count, mCommittedCount));
        }
    }

    /**
     * Reacts only to notifications whose make type is 2 and whose group id matches this list. It
     * moves one item from uncommitted to committed and clamps uncommitted at zero, so counts of 0
     * committed and 0 uncommitted become 1 and 0, not 1 and -1. It then redraws the header for the
     * current filter and reloads the list from the first page.
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mRefreshObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO obj) {
            if (obj != null) {
                if (obj.getMakeType() == 2) {
                    if (mGroupId == obj.getGroupId()) {
                        mCommittedCount ++;
                        mUncommittedCount --;

                        if (mUncommittedCount <= 0) {
                            mUncommittedCount = 0;
                        }

                        refreshHeaderFilter(mCurStatus);

                        refreshData();
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        GroupZoneUINotify.getInstance().unregisterCommentAddNotify(mRefreshObserver);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // A new adapter is built on each call, but it always wraps the shared mItems list and
        // receives row clicks through this fragment.
        StuAllAssignmentAdapter adapter = new StuAllAssignmentAdapter(getActivity(), mItems);
        adapter.setOnRecyclerClickListener(this);
        adapter.setType(mType);
        return adapter;
    }

    @Override
    protected List<StuAssignmentItemVO> getItems() {
        return mItems;
    }

    @Override
    protected void onRequest(final long timeline) {
        // The timeline argument is the paging cursor. On success the page items, the next-page
        // flag and the server's new timeline go to onSuccess. On failure the same timeline goes
        // back to onFailure. Neither runs once the activity is finishing, so late responses do not
        // touch the views.
        Disposable disposable = TransformsExtKt.transform(mAssignmentApi.getStuAssignmentList(1, mGroupId, LIMIT, mCurStatus, timeline)).subscribe(new Consumer<BaseItems<StuAssignmentItemVO>>() {
            @Override
            public void accept(BaseItems<StuAssignmentItemVO> items) throws Exception {
                if (!isActivityFinished()) {
                    onSuccess(items.getItems(), items.getNextPage(), items.getTimeline());
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int code, String msg) {
                if (!isActivityFinished()) {
                    onFailure(timeline);
                }
            }
        });
        RXExtensionsKt.bind(disposable, getActivity());
    }

    /**
     * Appends one footer row after the base class refreshes the data; the return value tells it
     * whether a row was added. Type 0 always gets a type-30 row. Other types get a type-20 row
     * unless the base class's mOneScreen is set, in which case nothing is added and false is
     * returned.
     */
    @Override
    protected boolean onFooterAddedAfterDataSetChanged() {
        if (mType == 0) {
            StuAssignmentItemVO itemVO = new StuAssignmentItemVO();
            itemVO.setType(30);
            mItems.add(itemVO);

            return true;
        } else {
            if (mOneScreen) {
                return false;
            }

            StuAssignmentItemVO itemVO = new StuAssignmentItemVO();
            itemVO.setType(20);
            mItems.add(itemVO);

            return true;
        }
    }

    @Override
    public void onFilterClick(View view) {
        showFilterDialog();
    }

    /**
     * The row's URL goes to the scheme handler first; only when processLink returns false does it
     * open in a web activity with an empty title. Rows with no URL do nothing.
     */
    @Override
    public void onCommitClick(View view) {
        int position = getPosition(view);
        if (position >= 0 && position < mItems.size()) {
            StuAssignmentItemVO itemVO = mItems.get(position);
            if (!isActivityFinished() && !TextUtils.isEmpty(itemVO.getUrl())) {
                if (!CCSchemeSDK.getInstance().processLink(requireActivity(), itemVO.getUrl(), true, false)) {
                    CCBrowserSDK.getInstance().startWebActivity(requireActivity(), "", itemVO.getUrl());
                }
            }
        } else {
            LogUtils.d(TAG, "position error: " + position);
        }
    }

    @Override
    public void onOptClick(View view) {
        int position = getPosition(view);
        if (position >= 0 && position < mItems.size()) {
            StuAssignmentItemVO itemVO = mItems.get(position);
            // Rows with a finish comment id of 0 are ignored on the server at once, with no
            // prompt; other rows first show a delete confirmation dialog.
            if (itemVO.getFinishCommentId() == 0) {
                ignoreAssignment(itemVO.getTaskId());
            } else {
                showDialog(getStringFromId(R.string.cc_group_space_delete_prepare),
                        getStringFromId(R.string.cc_group_space_delete), itemVO.getTaskId());
            }
        } else {
            LogUtils.d(TAG, "position error: " + position);
        }
    }

    /**
     * Behaves exactly like onCommitClick: same position check, same scheme-then-browser handling
     * of the row's URL.
     */
    @Override
    public void onContentClick(View view) {
        int position = getPosition(view);
        if (position >= 0 && position < mItems.size()) {
            StuAssignmentItemVO itemVO = mItems.get(position);
            if (!isActivityFinished() && !TextUtils.isEmpty(itemVO.getUrl())) {
                if (!CCSchemeSDK.getInstance().processLink(requireActivity(), itemVO.getUrl(), true, false)) {
                    CCBrowserSDK.getInstance().startWebActivity(requireActivity(), "", itemVO.getUrl());
                }
            }
        } else {
            LogUtils.d(TAG, "position error: " + position);
        }
    }

    @Override
    public void onMoreClick(View view) {
        // Resolves the group-zone router through the bridge service manager and opens the
        // assignment screen for this group.
        CCGroupZoneRouter groupZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        groupZoneRouter.gotoAssignmentActivity(getActivity(), mGroupId);
    }

    /**
     * The adapter stores the row position as an Integer tag. A missing tag fails on unboxing and a
     * tag of another type fails on the cast; both are caught and give -1, which callers reject and
     * log as a position error.
     */
    private int getPosition(View view) {
        int position = -1;
        try {
            position = (Integer)view.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    private Dialog mDialog;

    private void showDialog(String title, String message, long assignmentId) {

        // Closes a confirmation that is still showing before opening a new one, so at most one is
        // open.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

        mDialog = DialogUtils.showCommonAlertDialog(getActivity(), title, message, getStringFromId(R.string.cc_group_space_cancel),
                new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        // Without a network connection only a toast is shown and no delete request
                        // is sent.
                        if (!DeviceUtils.isNetwork(getApplicationContext())) {
                            ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.logic_network_error), Toast.LENGTH_LONG).show();
                        } else {
                            // 删除操作
                            deleteAssignment(assignmentId);
                        }
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                });
    }

    /**
     * Sends an empty body. A result marked as success removes the row locally, an unsuccessful
     * result shows the ignore-error text, and a transport failure shows the server's message; all
     * are skipped once the activity is finishing.
     */
    private void ignoreAssignment(final long taskId) {
        Disposable disposable = TransformsExtKt.transform(mAssignmentApi.ignoreStuAssignment(1, taskId, new HashMap<>())).subscribe(new Consumer<AssignmentActionResultVo>() {
            @Override
            public void accept(AssignmentActionResultVo assignmentActionResultVO) throws Exception {
                if (!isActivityFinished()) {
                    if (assignmentActionResultVO.isSuccess()) {
                        localDelete(taskId);
                    } else {
                        ToastUtils.showShortToast(getActivity(), getStringFromId(R.string.cc_group_space_assignment_ignore_error));
                    }
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int code, String msg) {
                if (!isActivityFinished()) {
                    ToastUtils.showShortToast(getActivity(), msg);
                }
            }
        });
        RXExtensionsKt.bind(disposable, getActivity());
    }

    /**
     * Same flow as ignoreAssignment, but it calls the delete endpoint and uses the delete-error
     * text.
     */
    private void deleteAssignment(final long taskId) {
        Disposable disposable = TransformsExtKt.transform(mAssignmentApi.deleteStuAssignment(1, taskId, new HashMap<>())).subscribe(new Consumer<AssignmentActionResultVo>() {
            @Override
            public void accept(AssignmentActionResultVo assignmentActionResultVO) throws Exception {
                if (!isActivityFinished()) {
                    if (assignmentActionResultVO.isSuccess()) {
                        localDelete(taskId);
                    } else {
                        ToastUtils.showShortToast(getActivity(), getStringFromId(R.string.cc_group_space_assignment_delete_error));
                    }
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int code, String msg) {
                if (!isActivityFinished()) {
                    ToastUtils.showShortToast(getActivity(), msg);
                }
            }
        });
        RXExtensionsKt.bind(disposable, getActivity());
    }

    /**
     * Rebinding every row from the removed position to the end refreshes the position tags that
     * getPosition reads. For example, removing index 2 from 6 rows leaves 5, so rows 2 to 4 are
     * rebound with a range count of 3.
     */
    private void refreshDeleteItem(int position) {
        mItems.remove(position);

        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(position, mItems.size() - position);
    }

    /**
     * Removes the first row whose task id matches, then stops; the break also keeps the loop from
     * using the size captured before the removal. If that row is the only one, or one of two where
     * index 1 is a footer row of type 30 or 20, the empty view is shown and the whole list, footer
     * included, is cleared. Otherwise only that row is removed.
     */
    private void localDelete(long id) {
        int count = mItems.size();

        // 单个数据集合直接全量刷新
        for (int i = 0; i < count; i++) {
            StuAssignmentItemVO vo = mItems.get(i);
            if (vo.getTaskId() == id) {
                if (count == 1
                        || (count == 2
                        && (mItems.get(1).getType() == 30
                        || mItems.get(1).getType() == 20))
                        ) {
                    showEmpty();

                    mItems.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    refreshDeleteItem(i);
                }


                // Only type 0 adjusts counters. An unsubmitted row lowers uncommitted; a submitted
                // row lowers committed when its evaluate status is 0 and commented otherwise. Each
                // counter stops at zero.
                if (mType == 0) {
                    if (vo.getFinishCommentId() == 0) {// 未提交
                        mUncommittedCount = mUncommittedCount == 0 ? 0 : mUncommittedCount - 1;
                    } else {
                        // 判断是否有点评
                        if (vo.getEvaluateStatus() == 0) {
                            mCommittedCount = mCommittedCount == 0 ? 0 : mCommittedCount - 1;
                        } else {
                            mCommentCount = mCommentCount == 0 ? 0 : mCommentCount - 1;
                        }
                    }

                    refreshHeaderFilter(mCurStatus);
                }

                break;
            }
        }
    }

    /**
     * Returns an empty string once the activity is finishing, so callbacks that arrive late do not
     * read resources through it.
     */
    private String getStringFromId(int id) {
        if (isActivityFinished()) {
            return "";
        }

        return getActivity().getResources().getString(id);
    }

    /**
     * Same guard as above, but formats the string with one integer argument.
     */
    private String getStringFromId(int id, int value) {
        if (isActivityFinished()) {
            return "";
        }

        return getActivity().getResources().getString(id, value);
    }

    /**
     * The committed label and its divider are always shown or hidden together.
     */
    private void setFilterViewVisible(int visibility) {
        mTextCompletely.setVisibility(visibility);
        mViewLine.setVisibility(visibility);
    }

    /**
     * Only type 0 updates the counter labels. Status 0 or an unknown status shows both the
     * uncommitted and committed counts. Statuses 1, 2 and 3 hide the second label and reuse the
     * first for the single matching count: uncommitted, committed or commented. The filter button
     * text is updated for every type, and unknown statuses show the all label.
     */
    private void refreshHeaderFilter(int filterStatus) {
        if (mType == 0) {
            if (filterStatus == 0) {
                setFilterViewVisible(View.VISIBLE);

                mTextUnCommitted.setText(getStringFromId(R.string.cc_group_space_assignment_wait_submit_count, mUncommittedCount));
                mTextCompletely.setText(getStringFromId(R.string.cc_group_space_assignment_status_committed_count, mCommittedCount));
            } else if (filterStatus == 1) {
                setFilterViewVisible(View.GONE);

                mTextUnCommitted.setText(getStringFromId(R.string.cc_group_space_assignment_wait_submit_count, mUncommittedCount));
            } else if (filterStatus == 2) {
                setFilterViewVisible(View.GONE);

                mTextUnCommitted.setText(getStringFromId(R.string.cc_group_space_assignment_status_committed_count, mCommittedCount));
            } else if (filterStatus == 3) {
                setFilterViewVisible(View.GONE);

                mTextUnCommitted.setText(getStringFromId(R.string.cc_group_space_assignment_status_commented_count, mCommentCount));
            } else {
                setFilterViewVisible(View.VISIBLE);

                mTextUnCommitted.setText(getStringFromId(R.string.cc_group_space_assignment_wait_submit_count, mUncommittedCount));
                mTextCompletely.setText(getStringFromId(R.string.cc_group_space_assignment_status_committed_count, mCommittedCount));
            }
        }

        if (filterStatus == 0) {
            mTextFilter.setText(getStringFromId(R.string.cc_group_space_assignment_status_all));
        } else if (filterStatus == 1) {
            mTextFilter.setText(getStringFromId(R.string.cc_group_space_assignment_status_uncommitted));
        } else if (filterStatus == 2) {
            mTextFilter.setText(getStringFromId(R.string.cc_group_space_assignment_status_committed));
        } else if (filterStatus == 3) {
            mTextFilter.setText(getStringFromId(R.string.cc_group_space_assignment_status_commented));
        } else {
            mTextFilter.setText(getStringFromId(R.string.cc_group_space_assignment_status_all));
        }
    }

    /**
     * The chosen row is matched against the label strings, not by index. Cancel, the fifth entry,
     * matches none of them, so mCurStatus stays the same, but the header is still redrawn and the
     * list reloaded.
     */
    protected void showFilterDialog() {
        final List<String> items = new ArrayList<>();

        final String all = getStringFromId(R.string.cc_group_space_assignment_status_all);
        final String uncommitted = getStringFromId(R.string.cc_group_space_assignment_status_uncommitted);
        final String committed = getStringFromId(R.string.cc_group_space_assignment_status_committed);
        final String commented = getStringFromId(R.string.cc_group_space_assignment_status_commented);

        items.add(all);
        items.add(uncommitted);
        items.add(committed);
        items.add(commented);
        items.add(getString(R.string.cc_group_space_cancel));

        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        // A separator of height 8 in the dialog's divider color splits the choices from Cancel.
        BottomItemDialog mItemDialog = builder.setContext(getActivity())
                .setItems(items.toArray(new String[items.size()]))
                .setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String str = items.get(position);
                        if (str.equals(all)) {
                            mCurStatus = 0;
                        } else if (str.equals(uncommitted)) {
                            mCurStatus = 1;
                        } else if (str.equals(committed)) {
                            mCurStatus = 2;
                        } else if (str.equals(commented)) {
                            mCurStatus = 3;
                        }

                        refreshHeaderFilter(mCurStatus);
                        refreshData();
                    }
                }).build();

        mItemDialog.show();
    }

    @Override
    protected String getPath() {
        return "https://www.learning.example/fake_url/jump_from_app?source=2.13.2";
    }
}
