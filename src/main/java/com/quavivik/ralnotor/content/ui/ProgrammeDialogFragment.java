/*
 * Shows a programme (a series of content units) in a dialog: a header with cover, name, counts and
 * a subscribe button, above an expandable list of units and their content items. onCreate resolves
 * the series id from the arguments. onCreateView then either renders a passed item or fetches one
 * through programmeCallback; non-public programmes first query the subscribe status before
 * renderProgramme decides whether to show content. renderProgramme loads the unit structure and
 * builds the adapter. Expanding groups and idle scrolling then request missing item details into
 * contentItemMap and unitNameMap, which the adapter reads back through the ContentDataProvider
 * methods. Subscribe and unsubscribe update the held item locally and broadcast the change.
 */
package com.quavivik.ralnotor.content.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.LoginFlow;
import com.quavivik.ralnotor.business.content.vo.ContentListItemVo;
import com.quavivik.ralnotor.business.content.vo.ContentListStrutsVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeSubscribeNtfVo;
import com.quavivik.ralnotor.business.content.vo.QueryContentUnitListDataVo;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.widget.ContentExceptionView;
import com.quavivik.ralnotor.model.content.ContentUnitListVo;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import common.AccountManager;
import common.ServiceLocator;
import common.ProgramNavigator;
import common.GroupNavigator;
import common.GroupDetailNavigator;
import common.ServiceFactory;
import common.ResultCallback;
import common.RouteBuilder;
import common.CallbackWrapper;
import common.Logger;
import common.ContentExpandableAdapter;
import common.ErrorMessages;
import common.ToastHelper;
import common.ImageLoaderHelper;
import common.CountFormatter;

/**
 * 系列课弹出框
 */
public class ProgrammeDialogFragment extends DialogFragment implements View.OnClickListener, ExpandableListView.OnGroupExpandListener, ContentExpandableAdapter
        .ContentDataProvider, ExpandableListView.OnChildClickListener {
    /**
     * 系列课视频每次渲染最大数量
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Argument key for a whole serialized programme item, written by newInstance. onCreate checks
     * this key first, and when an item is present the series id is taken from it.
     */
    private static final String ARG_PROGRAMME_ITEM = "programme_item";

    /**
     * Argument key for a bare programme id, written by newInstanceByProgrammeId. It is read only
     * when nothing was stored under the item key, and then the header is fetched from the network
     * in onCreateView.
     */
    private static final String ARG_PROGRAMME_ID = "programme_ID";

    private final String TAG = "ProgrammeDialogFragment";

    private View rootView;

    private View placeHolderView;

    private View programmeInfoView;

    private ImageView coverView;

    private TextView programmeNameView;

    private TextView contentCountView;

    private TextView subscribeCountView;

    private TextView subscribeButton;

    private ContentExceptionView exceptionView;

    private ExpandableListView contentListView;

    private ContentExpandableAdapter contentAdapter;

    private DisplayImageOptions coverOptions;

    private View closeView;

    /**
     * Current programme item. It is null until it arrives from the arguments or from
     * programmeCallback, and subscribe and unsubscribe change it in place so the header counts
     * stay in step with it.
     */
    private ProgrammeItem2Vo programmeItem;

    /**
     * Series id used by every reload (retry and the resume refresh). It is fixed in onCreate and
     * not updated when a fetched item arrives.
     */
    private long programmeId;

    /**
     * Cache of fetched content details keyed by video id. Only contentUnitCallback fills it; the
     * adapter reads it through getContentItem, and onGroupExpand and collectVisibleContent use it
     * to skip ids already present. reset does not clear it, so details survive a reload.
     */
    private HashMap<Long, ContentListItemVo> contentItemMap = new HashMap<>();

    /**
     * Maps a unit id to a unit name, taken from the first fetched item of each unit; getUnitName
     * serves it to the adapter.
     */
    private HashMap<Integer, String> unitNameMap = new HashMap<>();

    /**
     * Units of the loaded structure. loadContentUnits appends to it, reset clears it, and it is
     * handed to each new adapter.
     */
    private List<ContentUnitListVo> unitList = new ArrayList<>();

    /**
     * Holds either the programme's own public flag or, for non-public programmes, the boolean
     * returned by the subscribe-status query. renderProgramme, updateSubscribeButton and
     * handleSubscribeClick all treat true as unrestricted access.
     */
    private boolean isPublic = false;

    /**
     * 挂起的刷新操作：点击收费系列课的订阅按钮跳转后，返回时需要刷新页面
     */
    private boolean pendingRefresh = false;

    /**
     * Compared with the error code in programmeCallback; a match shows exception status 7 instead
     * of the generic status 5.
     */
    private final int ERROR_NOT_FOUND = -40402;

    /**
     * 根据 programmeItem 显示系列课弹出框
     *
     * @param item 要展示的系列课
     * @return ProgrammeDialogFragment
     */
    public static ProgrammeDialogFragment newInstance(ProgrammeItem2Vo item) {
        // The item travels in the arguments bundle rather than a field, so it is still available
        // in onCreate if the fragment is recreated.
        ProgrammeDialogFragment fragment = new ProgrammeDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PROGRAMME_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 根据系列课 ID 显示系列课弹出框
     * 内部可自动获取系列课信息
     *
     * @param programmeId 系列课 ID
     * @return ProgrammeDialogFragment
     */
    public static ProgrammeDialogFragment newInstanceByProgrammeId(long programmeId) {
        ProgrammeDialogFragment fragment = new ProgrammeDialogFragment();
        Bundle args = new Bundle();
        // The long is autoboxed to a Long and stored as a Serializable; onCreate reads it back
        // with getLong, which accepts that boxed value.
        args.putSerializable(ARG_PROGRAMME_ID, programmeId);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Plain delegation; the dialog's content comes entirely from onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化系列课信息
        Bundle bundle = getArguments();
        // The item key takes precedence. If neither key is present, getLong returns its default of
        // 0 and that becomes the id that gets queried.
        programmeItem = (ProgrammeItem2Vo) bundle.getSerializable(ARG_PROGRAMME_ITEM);
        if (programmeItem != null) {
            programmeId = programmeItem.getSeriesId();
        } else {
            programmeId = bundle.getLong(ARG_PROGRAMME_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cc_content_dialog_programme, container, false);
        // Views must be bound before either branch runs, because showProgramme can call
        // renderProgramme straight away and both paths write into these views.
        bindViews(rootView);
        if (programmeItem != null) {
            showProgramme(programmeItem);
        } else {
            // 当前环境不存在系列课信息：从网络获取系列课信息
            loadProgramme(programmeId);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_subscribe) {
            handleSubscribeClick();
        } else if (id == R.id.close) {
            // 关闭弹出框
            dismiss();
        } else if (id == R.id.programme_info_part) {
            // 跳转到系列课
            if (getActivity() != null && programmeItem != null) {
                // Reached only once a programme item exists. The dialog is dismissed after this
                // branch even when no ProgramNavigator service is registered.
                trackGoToMenu();
                ProgramNavigator programNavigator = ServiceLocator.getInstance().getService(ProgramNavigator.class);
                if (programNavigator != null) {
                    programNavigator.openProgramme(getActivity(), programmeItem.getSeriesId());
                }
                dismiss();
            }
        }

    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // 系列课单元内若有未获取内容数据，则重新请求内容数据
        List<Long> requestIds = new ArrayList<>();
        // Only the first PAGE_SIZE children of the expanded unit are checked: with 35 children,
        // positions 0 to 19 are examined; with 7 children, all 7 are.
        int visibleItemCount = PAGE_SIZE;
        if (contentAdapter.getChildrenCount(groupPosition) < PAGE_SIZE) {
            visibleItemCount = contentAdapter.getChildrenCount(groupPosition);
        }
        for (int j = 0; j < visibleItemCount; j++) {
            long contentId = (long) contentAdapter.getChild(groupPosition, j);
            // Ids already in the cache are skipped, so a fully cached unit sends no request.
            if (!contentItemMap.containsKey(contentId)) {
                requestIds.add(contentId);
            }
        }
        if (requestIds.size() > 0) {
            // Missing ids are wrapped in one request entry tagged with this group's id cast to
            // int, the same per-unit shape that collectVisibleContent builds.
            List<ContentUnitListVo> unitItems = new ArrayList<>();
            ContentUnitListVo unitListVo = new ContentUnitListVo();
            unitListVo.setUnitId((int) contentAdapter.getGroupId(groupPosition));
            unitListVo.setContentIdList(requestIds);
            unitItems.add(unitListVo);
            loadContentItems(unitItems);
        }
    }

    @Override
    public String getUnitName(int unitId) {
        // Returns null until some content item of that unit has been fetched by
        // contentUnitCallback.
        return unitNameMap.get(unitId);
    }

    @Override
    public ContentListItemVo getContentItem(long id) {
        return contentItemMap.get(id);
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1,
                                long l) {
        // 已删除的内容不可打开
        ContentListItemVo item = contentItemMap.get(l);
        // The child id supplied by the list is looked up in the cache. A click on an uncached or
        // deleted item opens nothing, and the click is consumed either way because true is always
        // returned.
        if (item != null && !item.isDeleted()) {
            // 打开内容阅读器
            ProgramNavigator programNavigator = ServiceLocator.getInstance().getService(ProgramNavigator.class);
            if (programNavigator != null) {
                programNavigator.openContent(getActivity(), String.valueOf(item.getVideoId()));
            }
            dismiss();
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Set only after a charged programme sent the user to the group page. The flag is cleared
        // before reloading so that one return triggers exactly one refresh.
        if (pendingRefresh) {
            pendingRefresh = false;
            reset();
            loadProgramme(programmeId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change to landscape closes the dialog; other orientation changes leave it open.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dismiss();
        }
    }

    private void bindViews(View rootView) {
        // 系列课加载中占位
        placeHolderView = rootView.findViewById(R.id.place_holder);
        // 系列课信息
        programmeInfoView = rootView.findViewById(R.id.programme_info_part);
        coverView = (ImageView) rootView.findViewById(R.id.programme_cover);
        programmeNameView = (TextView) rootView.findViewById(R.id.programme_name);
        contentCountView = (TextView) rootView.findViewById(R.id.content_count);
        subscribeCountView = (TextView) rootView.findViewById(R.id.subscribe_count);
        subscribeButton = (TextView) rootView.findViewById(R.id.btn_subscribe);
        // Subscribe button, info part and cover all route to onClick, which dispatches on the view
        // id.
        subscribeButton.setOnClickListener(this);
        programmeInfoView.setOnClickListener(this);
        coverView.setOnClickListener(this);
        // 系列课单元列表
        exceptionView = (ContentExceptionView) rootView.findViewById(R.id.exception_view);
        // Retry runs the same reset-then-load sequence as the pending refresh in onResume. The
        // menu action opens the group detail for the current item's group id.
        exceptionView.setOnClickActionListener(new ContentExceptionView.ExceptionActionListener() {
            @Override
            public void onRetry() {
                reset();
                loadProgramme(programmeId);
            }

            @Override
            public void onOpenMenu() {
                GroupDetailNavigator groupDetailNavigator = ServiceLocator.getInstance().getService
                        (GroupDetailNavigator.class);
                if (groupDetailNavigator != null) {
                    groupDetailNavigator.openGroupDetail(getActivity(), programmeItem.getGroupId(), "");
                }
            }
        });
        contentListView = (ExpandableListView) rootView.findViewById(R.id.content_list);
        // 滚动监听，确定可视的所有课程视频是否都有数据信息
        contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Missing details are fetched only when scrolling settles, not on every scroll
                // frame. A window where the last visible position does not exceed the first
                // requests nothing.
                if (scrollState == SCROLL_STATE_IDLE) {
                    int firstVisiblePosition = contentListView.getFirstVisiblePosition();
                    int lastVisiblePosition = contentListView.getLastVisiblePosition();
                    if (lastVisiblePosition > firstVisiblePosition) {
                        List<ContentUnitListVo> requestUnitList =
                                collectVisibleContent(firstVisiblePosition, lastVisiblePosition);
                        if (requestUnitList.size() > 0) {
                            loadContentItems(requestUnitList);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        contentListView.setOnChildClickListener(this);
        contentListView.setOnGroupExpandListener(this);
        contentListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes the click, so tapping a group whose id is 0 neither
                // expands nor collapses it; other groups keep the default toggle.
                return l == 0; // groupId 为 0 的分组禁止伸缩，其他不受限
            }
        });
        // The list stays hidden until a structure load succeeds in loadContentUnits.
        contentListView.setVisibility(View.GONE);

        // 头图显示默认图片
        coverOptions = ImageLoaderHelper.getInstance().buildDisplayOptions(R.drawable.cc_content_bg_grey_rectangle);

        // 关闭操作
        closeView = rootView.findViewById(R.id.close);
        closeView.setOnClickListener(this);

        // 系列课加载中占位
        placeHolderView.setVisibility(View.VISIBLE);
        // Starts in the loading layout: placeholder shown, header hidden, exceptionView visible on
        // status 3. reset returns the views to this same state.
        programmeInfoView.setVisibility(View.GONE);
        // 显示加载中
        exceptionView.setStatus(3);
        exceptionView.setVisibility(View.VISIBLE);

    }

    private void reset() {
        // Clears the header texts and the unit list but keeps contentItemMap and unitNameMap, so
        // details fetched before are reused after the reload.
        coverView.setImageResource(R.drawable.cc_content_bg_grey_rectangle);
        programmeNameView.setText("");
        contentCountView.setText("");
        subscribeCountView.setText("");
        unitList.clear();
        contentListView.deferNotifyDataSetChanged();
        contentListView.setVisibility(View.GONE);
        // 系列课加载中占位
        placeHolderView.setVisibility(View.VISIBLE);
        programmeInfoView.setVisibility(View.GONE);
        // 显示加载中
        exceptionView.setStatus(3);
        exceptionView.setVisibility(View.VISIBLE);
    }

    private void loadProgramme(long id) {
        // The result arrives in programmeCallback, which stores the item and continues with
        // showProgramme.
        ServiceFactory.getInstance().getContentService().queryProgramme(getSessionId(), id,
                CallbackWrapper.wrap(programmeCallback));
    }

    /**
     * 展示系列课。需根据系列课配置信息，决策是否显示系列课信息
     *
     * @param programmeItem 系列课
     */
    private void showProgramme(ProgrammeItem2Vo programmeItem) {
        if (programmeItem != null) {
            // Public programmes render at once. Others wait for the subscribe-status callback,
            // whose result decides whether renderProgramme shows content or status 0.
            if (programmeItem.isPublic()) {
                // 公开课直接渲染
                isPublic = true;
                renderProgramme(programmeItem);
            } else {
                // 非公开课请求订阅状态，根据载入结果决策是否显示
                loadSubscribeStatus(programmeItem.getGroupId());
                isPublic = false;
            }
        } else {
            // A null item, for example a fetch that succeeded with no data, shows status 7.
            exceptionView.setVisibility(View.VISIBLE);
            exceptionView.setStatus(7);
        }
    }

    /**
     * 渲染系列课
     *
     * @param programmeItem 系列课
     */
    private void renderProgramme(ProgrammeItem2Vo programmeItem) {

        // Callbacks can arrive after the fragment is detached; with no activity, there is no
        // context for the strings and image loading below, so nothing is drawn.
        if (getActivity() == null) {
            return;
        }

        if (programmeItem != null) {
            // Content is withheld only when all three are false: unrestricted access, charged, and
            // subscribed. Example: a free non-public programme whose status query returned false
            // shows status 0, while the same programme marked charged still renders, with a pay
            // button.
            if (!isPublic && !programmeItem.isCharge() && !programmeItem.isHasSubscribe
                    ()) {
                contentListView.setVisibility(View.GONE);
                exceptionView.setVisibility(View.VISIBLE);
                exceptionView.setStatus(0);
            } else {
                ImageLoaderHelper.getInstance().displayImage(programmeItem.getCoverUrl(), coverView, coverOptions);
                programmeNameView.setText(programmeItem.getSeriesName());
                String formattedCount = CountFormatter.format(getActivity(), programmeItem.getVideoCount());
                contentCountView.setText(getActivity().getString(R.string.cc_content_programme_content_count_format, formattedCount));
                updateSubscribeCount(programmeItem.getSubscribeCount());
                updateSubscribeButton(programmeItem.isHasSubscribe(), programmeItem.isCharge());
                placeHolderView.setVisibility(View.GONE);
                programmeInfoView.setVisibility(View.VISIBLE);
                // The structure is requested with 1 as the page size, so the adapter built in
                // loadContentUnits receives false as its third argument.
                loadContentUnits(programmeItem.getSeriesId(), 1);
            }
        }
    }

    /**
     * 获取系列课订阅状态
     */
    private void loadSubscribeStatus(int roomID) {
        ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
                // 取订阅状态错误
                try {
                    // Exceptions thrown while updating the view are caught and printed, so neither
                    // callback path throws out to the service layer.
                    exceptionView.setStatus(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                // 取订阅状态成功，根据结果显示系列课内容
                try {
                    // Stores the status result in isPublic before rendering, so renderProgramme
                    // and updateSubscribeButton both see it.
                    isPublic = result;
                    renderProgramme(programmeItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Queries by group id, passing the session token from getSessionId and the current user's
        // id.
        ServiceFactory.getInstance().getGroupService().querySubscribeStatus(getSessionId(), roomID,
                AccountManager.getInstance().getUserInfo().getUserId(), CallbackWrapper
                .wrap(callback));
    }

    /**
     * 获取系列课单元内容
     *
     * @param seriesId 系列课 ID
     * @param pageSize 页大小
     */
    private void loadContentUnits(long seriesId, int pageSize) {
        // 系列课内容加载中
        exceptionView.setStatus(3);

        // exceptionView is reset to status 3 before the request and stays visible until onSuccess
        // hides it.
        ServiceFactory.getInstance().getContentService().queryContentStructure(getSessionId(), seriesId, pageSize, CallbackWrapper
                .wrap(new ResultCallback<ContentListStrutsVo>() {
                    /**
                     * 错误回调
                     *
                     * @param errorCode    错误代码
                     * @param errorMessage 错误信息
                     */
                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        contentListView.setVisibility(View.GONE);
                        exceptionView.setVisibility(View.VISIBLE);
                        // Two specific error codes map to statuses 7 and 8, and every other code
                        // shows status 5. The list is hidden in all three cases.
                        if (errorCode == -3150025) {
                            exceptionView.setStatus(7);
                        } else if (errorCode == -3150033) {
                            exceptionView.setStatus(8);
                        } else {
                            exceptionView.setStatus(5);
                        }
                    }

                    @Override
                    public void onSuccess(ContentListStrutsVo result) {
                        if (getActivity() == null) {
                            return;
                        }
                        // A null result, a null unit list or an empty one are all treated as an
                        // empty programme and show status 6.
                        if (result == null
                                || result.getUnitList() == null || result
                                .getUnitList().size() <= 0) {
                            // 该系列课下没有内容
                            contentListView.setVisibility(View.GONE);
                            exceptionView.setVisibility(View.VISIBLE);
                            exceptionView.setStatus(6);
                            return;
                        }
                        // Appends rather than replaces; the reload paths in this class (retry and
                        // the resume refresh) call reset first, which empties unitList.
                        unitList.addAll(result.getUnitList());
                        // A new adapter is built on every successful load. pageSize != 1 evaluates
                        // to false for the only caller, which passes 1.
                        contentAdapter = new ContentExpandableAdapter(getActivity(),
                                unitList,
                                pageSize != 1, true, result.isRichStyle
                                ());
                        contentAdapter.setDataProvider(ProgrammeDialogFragment.this);
                        // Charge mode follows the held item and is false when no item is set.
                        contentAdapter.setChargeMode(programmeItem != null && programmeItem.isCharge());
                        contentListView.setAdapter(contentAdapter);
                        // 展开所有系列课单元
                        int len = result.getUnitList().size();
                        // Each expandGroup call fires onGroupExpand for that group, which triggers
                        // the first fetch of details for the first PAGE_SIZE items of every unit.
                        for (int i = 0; i < len; i++) {
                            contentListView.expandGroup(i);
                        }

                        contentListView.setVisibility(View.VISIBLE);
                        exceptionView.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * 处理系列课的订阅及取消订阅事件
     */
    private void handleSubscribeClick() {

        // Logged-out users are sent to login and nothing else happens; the click has to be
        // repeated afterwards.
        if (!AccountManager.getInstance().isLogin(1)) {
            // 未登录，需要登录
            AccountManager.getInstance().login(LoginFlow.FOREGROUND);
            return;
        }

        // Order matters: an existing subscription always leads to the unsubscribe confirmation,
        // even for charged programmes. Only unsubscribed, charged programmes without unrestricted
        // access go to the group page.
        if (programmeItem.isHasSubscribe()) {
            // 弹框等待用户确认取消订阅
            showUnsubscribeDialog();
        } else if (!isPublic && programmeItem.isCharge()) {
            // 收费课跳转至群组页，返回后刷新页面
            GroupNavigator groupNavigator = ServiceLocator
                    .getInstance()
                    .getService(GroupNavigator.class);
            if (groupNavigator != null) {
                groupNavigator.openGroup(getActivity(), programmeItem.getGroupId());
            }
            // Read by onResume so that the programme is reloaded when the user comes back from the
            // group page.
            pendingRefresh = true;
        } else {
            // 直接订阅
            subscribe();
        }
    }

    /**
     * 取消订阅确认弹框
     */
    private void showUnsubscribeDialog() {
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(getActivity())
                .setTitle(getString(R.string
                        .cc_content_programme_unsubscribe_confirm_title))
                .setItems(getResources()
                        .getStringArray(R.array.cc_content_programme_subscribe_confirm
                        ))
                .setLineHeight(5)
                .setOnItemClickListener(new BottomItemDialog
                        .OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Only the first entry of the confirmation list unsubscribes; choosing any
                        // other entry does nothing here.
                        if (position == 0) {
                            unsubscribe();
                        }
                    }
                });
        builder.build().show();
    }

    /**
     * 订阅
     */
    private void subscribe() {
        if (programmeItem == null) {
            return;
        }
        // 埋点
        trackSubscribeClick(true);

        // The button stays disabled until a callback arrives, which blocks duplicate subscribe
        // requests.
        subscribeButton.setEnabled(false);
        ResultCallback<Boolean> resultCallback = new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // 请求成功，更新界面数据
                subscribeButton.setEnabled(true);
                if (result) {
                    // 成功
                    programmeItem.setHasSubscribe(true);
                    // The count is updated locally instead of being refetched: 41 subscribers
                    // become 42. The new state is then broadcast through the notifier with the
                    // series id.
                    int subscribeCount = programmeItem.getSubscribeCount() + 1;
                    programmeItem.setSubscribeCount(subscribeCount);
                    updateSubscribeCount(subscribeCount);
                    if (getActivity() != null) {
                        updateSubscribeButton(true, programmeItem.isCharge());
                        ToastHelper.show(getActivity(), getString(R.string
                                .cc_content_programme_subscribe_success));
                    }
                    ProgrammeSubscribeNtfVo notificationVo = new
                            ProgrammeSubscribeNtfVo();
                    notificationVo.setProgrammeId(programmeItem.getSeriesId());
                    notificationVo.setSubscribe(true);
                    ServiceFactory.getInstance().getNotifier().notifySubscribeChanged(notificationVo);
                } else if (getActivity() != null) {
                    // 返回 false，按照网络错误处理
                    ToastHelper.show(getActivity(), getString(R.string.cc_pubres_network_retry_tip));
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
                if (getActivity() == null) {
                    return;
                }
                subscribeButton.setEnabled(true);
                // Shows the message ErrorMessages maps for this code, falling back to the generic
                // retry tip when it has none.
                String msg = ErrorMessages.getMessage(getActivity(), errorCode);
                if (msg != null) {
                    ToastHelper.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    ToastHelper.makeText(getActivity(), getString(R.string
                            .cc_pubres_network_retry_tip), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        };
        ServiceFactory.getInstance().getContentService().subscribeProgramme(getSessionId(), programmeItem.getSeriesId(),
                CallbackWrapper.wrap(resultCallback));
    }

    /**
     * 取消订阅
     */
    private void unsubscribe() {
        if (programmeItem == null) {
            return;
        }
        // 埋点
        trackSubscribeClick(false);
        subscribeButton.setEnabled(false);
        ResultCallback<Boolean> resultCallback = new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // 请求成功，更新界面数据
                subscribeButton.setEnabled(true);
                if (result) {
                    // 成功
                    programmeItem.setHasSubscribe(false);
                    // Mirrors subscribe: 1 becomes 0, which updateSubscribeCount renders as the
                    // no-subscribers text.
                    int subscribeCount = programmeItem.getSubscribeCount() - 1;
                    programmeItem.setSubscribeCount(subscribeCount);
                    updateSubscribeCount(subscribeCount);
                    if (getActivity() != null) {
                        updateSubscribeButton(false, programmeItem.isCharge());
                    }
                    ProgrammeSubscribeNtfVo notificationVo = new
                            ProgrammeSubscribeNtfVo();
                    notificationVo.setProgrammeId(programmeItem.getSeriesId());
                    notificationVo.setSubscribe(false);
                    ServiceFactory.getInstance().getNotifier().notifySubscribeChanged(notificationVo);
                } else if (getActivity() != null) {
                    // 返回 false，按照网络错误处理
                    ToastHelper.show(getActivity(), getString(R.string.cc_pubres_network_retry_tip));
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
                // Unlike subscribe, every failure here shows the generic retry tip, and the button
                // is re-enabled before the detachment check.
                subscribeButton.setEnabled(true);
                if (getActivity() == null) {
                    return;
                }
                ToastHelper.show(getActivity(), getString(R.string.cc_pubres_network_retry_tip));
            }
        };
        ServiceFactory.getInstance().getContentService().unsubscribeProgramme(getSessionId(), programmeItem.getSeriesId(),
                CallbackWrapper.wrap(resultCallback));
    }


    private void loadContentItems(List<ContentUnitListVo> unitList) {
        // A null or empty list sends nothing. Results for every caller land in the shared
        // contentUnitCallback.
        if (unitList != null && unitList.size() > 0) {
            Logger.d(TAG, "getContentItemVoList start....");
            // Requires programmeItem to be set, since its series id is sent along with the
            // request.
            ServiceFactory.getInstance().getContentService().queryContentList(getSessionId(), unitList, 1, programmeItem
                    .getSeriesId(), CallbackWrapper.wrap(contentUnitCallback));
        }
    }

    /**
     * 更新订阅人数
     *
     * @param count 订阅人数
     */
    private void updateSubscribeCount(int count) {
        if (getActivity() == null) {
            return;
        }
        // Zero or negative counts show the dedicated no-subscribers string instead of a number.
        if (count > 0) {
            String formattedCount = CountFormatter.format(getActivity(), count);
            subscribeCountView.setText(getActivity().getString(R.string
                    .cc_content_programme_subscribe_count_format, formattedCount));
        } else {
            subscribeCountView.setText(getActivity().getString(R.string.cc_content_programme_subscribe_count_none));
        }
    }

    private void updateSubscribeButton(boolean hasSubscribe,
                                       boolean isCharge) {
        // 按钮文案
        String buttonText = null;
        // Three states: subscribed; unsubscribed and charged without unrestricted access, which
        // gets the pay text; and every other case, which gets the plain subscribe text.
        if (!hasSubscribe) {
            if (!isPublic && isCharge) {
                buttonText = getString(R.string.cc_content_programme_subscribe_pay);
            } else {
                buttonText = getString(R.string.cc_content_programme_subscribe);
            }
            subscribeButton.setBackgroundResource(R.drawable.cc_core_btn_reserve_content_selecter);
        } else {
            buttonText = getString(R.string.cc_content_programme_subscribed);
            subscribeButton.setBackgroundResource(R.drawable.cc_core_btn_un_reserve_content_selecter);
        }
        subscribeButton.setText(buttonText);
        // 按钮加号
        Drawable drawable = getResources().getDrawable(R.drawable.cc_content_follow_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The plus icon appears only in the plain subscribe state. For example, hasSubscribe
        // false, isPublic false and isCharge true gives the pay text with no icon.
        subscribeButton.setCompoundDrawables(hasSubscribe || (!isPublic && isCharge) ?
                null : drawable, null, null, null);
    }

    /**
     * 收集可视内容项目的 ID，判断是否拉取内容数据
     */
    private List<ContentUnitListVo> collectVisibleContent(int firstPosition, int lastPosition) {
        List<ContentUnitListVo> requestUnitList = new ArrayList<>();
        HashMap<Integer, List<Long>> requestUnitMap = new HashMap<>();

        // 扩大可视范围
        int start = firstPosition - 10;
        int end = lastPosition + 10;
        if (start < 0) {
            start = 0;
        }
        for (int i = start; i <= end; i++) {
            long packedPosition = contentListView.getExpandableListPosition(i);
            // 该 position 为子项（即视频项）
            if (ExpandableListView.getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                // 收集未获得内容数据的视频
                long contentId = (long) contentAdapter.getChild(groupPosition, childPosition);
                int unitId = (int) contentAdapter.getGroupId(groupPosition);
                // Uncached ids are grouped by unit id, so the request carries one entry per unit.
                if (!contentItemMap.containsKey(contentId)) {
                    List<Long> contentIds = requestUnitMap.get(unitId);
                    if (contentIds != null) {
                        contentIds.add(contentId);
                    } else {
                        contentIds = new ArrayList<>();
                        contentIds.add(contentId);
                        requestUnitMap.put(unitId, contentIds);
                    }
                }
            }
        }
        // 构造请求对象
        Iterator<Integer> iterator = requestUnitMap.keySet().iterator();
        // Units with collected ids each become one request entry. HashMap iteration fixes no
        // order, so entries come out in arbitrary unit order.
        while (iterator.hasNext()) {
            int unitId = iterator.next();
            List<Long> contentIds = requestUnitMap.get(unitId);
            if (contentIds != null && contentIds.size() > 0) {
                ContentUnitListVo unitItem = new ContentUnitListVo();
                unitItem.setUnitId(unitId);
                unitItem.setContentIdList(contentIds);
                requestUnitList.add(unitItem);
            }
        }
        return requestUnitList;
    }

    private String getSessionId() {
        // Uses the access token when logged in, and an empty string otherwise.
        return AccountManager.getInstance().isLogin(1) ? AccountManager.getInstance
                ().getUserInfo().getAccessToken() : "";
    }

    private void trackSubscribeClick(boolean subscribe) {
        if (programmeItem == null || getActivity() == null) {
            return;
        }
        // The status is "public", "pay", or empty for programmes that are neither.
        String status = "";
        if (programmeItem.isPublic()) {
            status = "public";
        } else if (programmeItem.isCharge()) {
            status = "pay";
        }
        RouteBuilder.getInstance().event(getActivity(), "menu_sub_click")
                .put("userid", AccountManager.getInstance().getCurrentUserId())
                .put("menuid", String.valueOf(programmeItem.getSeriesId()))
                .put("type", subscribe ? "subscribe" : "unsub")
                .put("status", status)
                .put("module", "menupage")
                .post();
    }

    private void trackGoToMenu() {
        if (programmeItem == null || getActivity() == null) {
            return;
        }
        RouteBuilder.getInstance().event(getActivity(), "menu_popup_go2menu")
                .put("userid", AccountManager.getInstance().getCurrentUserId())
                .put("menuid", String.valueOf(programmeItem.getSeriesId()))
                .put("source", "android")
                .post();
    }

    /**
     * Shared by every loadProgramme call. On success it replaces the held item, which later
     * subscribe actions change in place.
     */
    private ResultCallback<ProgrammeItem2Vo> programmeCallback = new ResultCallback<ProgrammeItem2Vo>() {

        @Override
        public void onSuccess(ProgrammeItem2Vo programmeItem2Vo) {
            onProgrammeLoaded(programmeItem2Vo);
        }

        public void onProgrammeLoaded(ProgrammeItem2Vo programmeItem) {
            if (getActivity() == null) {
                return;
            }
            // The outer field is assigned explicitly because the parameter shadows it.
            ProgrammeDialogFragment.this.programmeItem = programmeItem;
            showProgramme(programmeItem);
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage) {
            if (errorCode == ERROR_NOT_FOUND) {
                exceptionView.setStatus(7);
            } else {
                exceptionView.setStatus(5);
            }
        }
    };

    /**
     * Shared by all loadContentItems requests. Failures are only logged, so those items stay
     * uncached and are requested again on the next group expand or idle scroll.
     */
    ResultCallback<QueryContentUnitListDataVo> contentUnitCallback = new ResultCallback<QueryContentUnitListDataVo>() {
        @Override
        public void onFailure(Integer errorCode, String errorMessage) {
            Logger.d(TAG, "getContentItemVoList fail result : " + errorCode + "; resultMsg:" + errorMessage);
        }

        @Override
        public void onSuccess(QueryContentUnitListDataVo result) {
            Logger.d(TAG, "getContentItemVoList onSuccess....");
            if (result != null && result.getContentList() != null) {
                List<ContentListItemVo> itemList = result.getContentList();
                Logger.d(TAG, "getContentItemVoList size: " + itemList.size());
                for (ContentListItemVo item : itemList) {
                    contentItemMap.put(item.getVideoId(), item);
                    // Only the first name seen for each unit is kept; later items cannot change
                    // it.
                    if (!unitNameMap.containsKey(item.getUnitId())) {
                        unitNameMap.put(item.getUnitId(), item.getUnitName());
                    }
                }
                // 重新展开第一个单元以刷新列表
                contentListView.collapseGroup(0);
                contentListView.expandGroup(0);
            }
        }
    };
}
