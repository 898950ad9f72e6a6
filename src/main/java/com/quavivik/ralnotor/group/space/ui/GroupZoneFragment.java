/*
 * Shows a group zone as a pull-to-refresh, sortable list of topics, with a title count and a post
 * button whose visibility and click behaviour depend on the current user's identity, mute state
 * and powers in the group. The group id is read from the host activity's intent in onCreate, and
 * every request and listener registration uses it. onRequest sends timestamp 0 to update(), which
 * zips the first-page list request with a count request; any other timestamp goes to listArticle.
 * Listeners are registered while the view is built and removed in onDestroyView, and their
 * callbacks feed back into refreshData, updateByChange, updateByDelete, updateZoneView and the
 * board flags of items in mItems.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.router.constant.CCCommentRouterConstants;
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardChangeAction;
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardChangeResult;
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardContent;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.groupmute.GroupMutesCenter;
import com.quavivik.ralnotor.business.tgroup.board.BoardChangeNotifyCenter;
import com.quavivik.ralnotor.business.tgroup.live.manager.MuteCountDownManager;
import com.quavivik.ralnotor.business.tgroup.live.timer.CountDownTimer;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMuteNtfVo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.SortPopWindowAdapter;
import com.quavivik.ralnotor.group.space.adapter.ZoneTopicAdapter;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.ArticleApi;
import com.quavivik.ralnotor.group.space.remote.AssignmentApi;
import com.quavivik.ralnotor.group.space.remote.model.TopicCountResult;
import com.quavivik.ralnotor.group.space.remote.model.ZoneTopicResult;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentCountVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.TopicCountVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneTopicItemVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneTopicVO;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.group.space.view.PopWindowSortItem;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.InterceptSwipeRefreshLayout;
import com.quavivik.ralnotor.widget.JoinGroupDialog;
import com.quavivik.ralnotor.widget.LoadingStatusLayout;
import com.quavivik.ralnotor.widget.popwindow.ListPopWindow;
import com.quavivik.ralnotor.widget.popwindow.OnPopWindowItemClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.Observer;

public class GroupZoneFragment extends BaseZoneFragment implements View.OnClickListener, Observer {
    
    private static final String PAGE = "Gzone";
    
    protected ZoneTopicAdapter mAdapter;
    
    protected TextView mTitleTextView;
    
    protected TextView mSortTextView;
    
    private ImageView mPostImage;
    
    private static final int REPLY = 0;
    
    private static final int POST = 1;
    
    private AssignmentApi mAssignmentApi;

    private JoinGroupDialog mJoinGroupDialog;
    
    /**
     * Any non-null refresh notification reloads the whole list through refreshData, whatever the
     * notification carries.
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mTopicRefreshObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        
        @Override
        public void onNotify(ZoneNotifyVO data) {
            if (data != null) {
                refreshData();
            }
        }
    };
    
    /**
     * Edits whose content is null or empty are dropped, so updateByChange only ever receives a
     * non-empty body along with the topic id and title.
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mTopicEditObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        
        @Override
        public void onNotify(ZoneNotifyVO data) {
            if (data != null && !TextUtils.isEmpty(data.getContent())) {
                updateByChange(data.getTopicId(), data.getTitle(),
                        data.getContent());
            }
        }
    };

    
    /**
     * Removes the topic with the notified id by passing it to updateByDelete; a null notification
     * is ignored.
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mTopicDeleteObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        
        @Override
        public void onNotify(ZoneNotifyVO data) {
            if (data != null) {
                updateByDelete(data.getTopicId());
            }
        }
    };
    
    /**
     * Registered for mBusinessId only. The post button is recomputed only when the muted or
     * unmuted user is the signed-in account; mute changes for other members leave the view
     * untouched.
     */
    private NotifyCallBack<TGroupMuteNtfVo> mNotifyCallBack = new NotifyCallBack<TGroupMuteNtfVo>() {
        @Override
        public void onNotify(TGroupMuteNtfVo tGroupMuteNtfVo) {
            if (tGroupMuteNtfVo != null) {
                if (tGroupMuteNtfVo.getUserId() == CCAccountSDK.getInstance().getUserId()) {
                    updateZoneView(mBusinessId);
                }
            }
        }
    };

    /**
     * Reads the group id from the host activity's intent, with -1 when the extra is absent. This
     * has to run before registerListeners and the first request, since both use mBusinessId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("CC_LEAK", hashCode() + " is onCreate...");
        mBusinessId = getActivity().getIntent().getLongExtra(
                "extra_subject_id", -1L);
    }

    /**
     * Unregistering here matches the registration done in initializeView, so observers are tied to
     * the life of the view rather than of the fragment instance.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("CC_LEAK", hashCode() + " is onDestroyView...");
        unregisterListeners();
    }

    @Override
    public void onDestroy() {
        LogUtils.d("CC_LEAK", hashCode() + " is onDestroy...");
        super.onDestroy();
    }

    /**
     * The fragment adds itself as a java.util.Observer to both the power observable and the board
     * change center, so both sources arrive in update(Observable, Object) and are told apart there
     * with instanceof checks.
     */
    private void registerListeners() {
        LogUtils.d("CC_LEAK", hashCode() + "registerListeners ...");
        GroupMutesCenter.getInstance().registerTGroupAddOrDelMuteNotifyCallBack(mBusinessId, mNotifyCallBack);
        GroupZoneUINotify.getInstance().registerTopicRefreshNotify(
                mTopicRefreshObserver);
        GroupZoneUINotify.getInstance().registerTopicEditNotify(
                mTopicEditObserver);
        GroupZoneUINotify.getInstance().registerTopicDeleteNotify(
                mTopicDeleteObserver);
        ProxyFactory.getInstance()
                .getUINotifyProxyForTGroup()
                .getPowerObservable().addObserver(this);
        BoardChangeNotifyCenter.INSTANCE.addObserver(this);
    }
    
    /**
     * Each call removes the same field instances that registerListeners added; those fields are
     * assigned once per fragment instance, so the pairs match.
     */
    private void unregisterListeners() {
        LogUtils.d("CC_LEAK", hashCode() + "unregisterListeners ...");
        GroupMutesCenter.getInstance().unregisterTGroupAddOrDelMuteNotifyCallBack(mNotifyCallBack);
        GroupZoneUINotify.getInstance().unregisterTopicRefreshNotify(
                mTopicRefreshObserver);
        GroupZoneUINotify.getInstance().unregisterTopicEditNotify(
                mTopicEditObserver);
        GroupZoneUINotify.getInstance().unregisterTopicDeleteNotify(
                mTopicDeleteObserver);
        ProxyFactory.getInstance()
                .getUINotifyProxyForTGroup()
                .getPowerObservable().deleteObserver(this);
        BoardChangeNotifyCenter.INSTANCE.deleteObserver(this);
        
    }

    // 1: 文章, 2: 作业
    @Override
    protected int getInstanceType() {
        // This value picks the count API in articleCountObservable, the power code checked in
        // postClick and whether the post button can be hidden; with 1, each type-2 branch is
        // skipped.
        return 1;
    }
    
    /**
     * Identity comes from getUserIdentity, where 1 to 4 are managers, 5 is a visitor and 255 means
     * no self info. With getInstanceType returning 1, all three branches end with the button
     * visible; only a type of 2 in the final branch hides it.
     */
    public void updateZoneView(long businessId) {
        int identity = getUserIdentity(businessId);
        if (isManager(identity)) {
            // 管理员都允许发帖
            mPostImage.setVisibility(View.VISIBLE);
        
        } else if (CCAccountSDK.getInstance().isRegisterUser() && !isVisitor(identity)
            && GroupStatusManager.getInstance().isMuteMyself(mBusinessId)) {
            // 被禁言的成员仍显示+号按钮，点击时提示禁言
            mPostImage.setVisibility(View.VISIBLE);
        } else {
            // 作业页面隐藏+号按钮
            mPostImage.setVisibility(getInstanceType() == 2 ? View.GONE : View.VISIBLE);        }
    }
    
    /**
     * Turns on the refresh spinner before reloading, so the user sees the same feedback as a
     * manual pull.
     */
    public void slideTop() {
        refreshLayout.setRefreshing(true);
        refreshData();
    }
    
    @Override
    protected int getLayoutResourceId() {
        return R.layout.cc_group_space_fragment_common_zone;
    }
    
    /**
     * The adapter wraps the shared mItems list, so changes made to mItems elsewhere in this class
     * are what it displays. mAdapter is kept so that the sort popup can pass the new sort order to
     * it.
     */
    @Override
    protected RecyclerView.Adapter getAdapter() {
        mAdapter = new ZoneTopicAdapter(getActivity(), mItems);
        mAdapter.setOnRecyclerClickListener(this);
        return mAdapter;
    }
    
    /**
     * Binds the views and click targets. The title starts with count 0, which shows the plain
     * title. The sort label shows the reply wording when mSort is 2 and the post wording for any
     * other value. Listeners are registered last, after mPostImage exists, because power and mute
     * notifications call updateZoneView, which writes to it.
     */
    @Override
    protected void initializeView() {
        refreshLayout = (InterceptSwipeRefreshLayout) mRootView.findViewById(R.id.zone_layout_swipe_refresh);
        mLoadingStatusLayout = (LoadingStatusLayout) mRootView.findViewById(R.id.zone_status_view_layout);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.zone_recycler_view);
        mRootView.findViewById(R.id.image_back).setOnClickListener(this);
        mPostImage = (ImageView) mRootView.findViewById(R.id.actionbar_add);
        mPostImage.setOnClickListener(this);
        mTitleTextView = (TextView) mRootView.findViewById(R.id.actionbar_title);
        updateTitleCount(0);
        mSortTextView = (TextView) mRootView.findViewById(R.id.zone_sort_text_description);
        mSortTextView.setOnClickListener(this);
        mSortTextView.setText(mSort == 2 ? getString(R.string.cc_group_space_zone_sort_description_reply)
                : getString(R.string.cc_group_space_zone_sort_description_post));
        int red = getResources().getColor(R.color.cc_richtext_business_base_app_color);
        refreshLayout.setColorSchemeColors(red, red);
        registerListeners();
    }
    
    @Override
    protected void initializePullToRefresh() {
        // Adds nothing to the superclass setup.
        super.initializePullToRefresh();
    }
    
    @Override
    protected void initializePrivate() {
        // Sets the post button visibility once on first display; later changes come from the power
        // and mute callbacks.
        updateZoneView(mBusinessId);
    }
    
    /**
     * Timestamp 0 means the first page and goes through update(), which also refreshes the title
     * count. Any other value loads a later page with listArticle alone and leaves the title as it
     * is.
     */
    @Override
    protected void onRequest(long timestamp) {
        if (timestamp == 0) {
            update();
        } else {
            listArticle(timestamp, getInstanceType());
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionbar_add) {
            postClick(mBusinessId);
        } else if (v.getId() == R.id.zone_sort_text_description) {
            // Maps the current sort to the popup's selected item: 2 marks the reply item, and
            // every other value, including an unset one, marks the post item.
            showSortPopWindow(v, mSort != 2 ? 1 : 2);
        } else if (v.getId() == R.id.image_back) {
            getActivity().finish();
        }
    }
    
    /**
     * Converts the group's open type into the business info type passed to the create-topic
     * screen: 0 gives public, 1 gives private and 2 gives charge. A missing group or any other
     * open type keeps the public default; for example, openType 7 returns the public type.
     */
    private int getStatus(long businessId) {
        GroupVo groupVo = ProxyFactory.getInstance()
                .getTGroupProviderProxy().providerGroupVo(businessId);
        int status = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_PUBLIC();
        if (groupVo != null) {
            switch (groupVo.getOpenType()) {
                case 0:
                    status = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_PUBLIC();
                    break;
                case 1:
                    status = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_PRIVATE();
                    break;
                case 2:
                    status = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_CHARGE();
                    break;
            }
        }
        return status;
    }
    
    /**
     * Checks run in a fixed order. Guests are sent to login, visitors get a join dialog, muted
     * members get a toast, and everyone else passes power checks before the create flow opens.
     * Reordering these checks would, for example, let a muted member reach the create screen.
     */
    private void postClick(long businessId) {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
            return;
        }
        
        // The dialog needs the group's name, price and join rules, so nothing happens when no
        // GroupVo is available for this id.
        if (isVisitor(getUserIdentity(businessId))) {
            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(businessId);
            if (groupVo == null) {
                return;
            }
            String name;
            if (!TextUtils.isEmpty(groupVo.getGroupName())) {
                name = groupVo.getGroupName();
            } else {
                name = "";
            }
            
            String price;
            if (!TextUtils.isEmpty(String.valueOf(groupVo.getPrice()))) {
                price = String.valueOf(groupVo.getPrice());
            } else {
                price = "";
            }
            
            // 按加群验证方式决定对话框按钮状态
            int btnState = -1; 
            if (groupVo.isFull()) {
                btnState = 2000;
            } else if (groupVo.getVerifyType() == 0) {
                btnState = 2002;
            } else if (groupVo.getVerifyType() == 1) {
                btnState = 2001;
            } else if (groupVo.getVerifyType() == 2) {
                btnState = 2005;
            } else if (groupVo.getVerifyType() == 3) {
                btnState = 2003;
            }
            // The charge type is 3001 only when isCharge() returns exactly 1, and 3000 for any
            // other value.
            int chargeType = groupVo.isCharge() == 1 ? 3001
                    : 3000;
            JoinGroupDialog.Builder builder = new JoinGroupDialog.Builder();
            // The dialog takes the group id as an int, and the join listener later receives it
            // back as an int.
            builder.setContext(getActivity()).setGroupPrice(price)
                    .setGroupName(name).setGroupId((int) groupVo.getGroupId())
                    .setGroupChargeType(chargeType)
                    .setBtnText(btnState)
                    .setBusinessType(1000)
                    .setBtnClickLister(mJoinGroupLister);
            mJoinGroupDialog = builder.build();
            mJoinGroupDialog.show();
        } else {
            // This is the same muted-member condition that updateZoneView uses to keep the button
            // visible, so muted members can press it and see this toast.
            if (CCAccountSDK.getInstance().isRegisterUser() && !isVisitor(getUserIdentity(businessId))
                && GroupStatusManager.getInstance().isMuteMyself(mBusinessId)) {
                // Without a countdown for this group, a generic muted message is shown instead of
                // a remaining time.
                CountDownTimer timer = MuteCountDownManager.getInstance().
                        getCountDownTimer(businessId);
                if (timer == null) {
                    ToastUtils.showShortToast(getApplicationContext(), R.string.cc_group_space_zone_post_muted);
                    return;
                }
                
                // The pair holds the remaining hours and minutes. For example, (2, 0) uses the
                // hours-only text with "2", (0, 15) the minutes-only text with "15", and (1, 30)
                // the combined text. With (0, 0), no branch matches and the empty text is what
                // gets shown.
                Pair<Integer, Integer> durPair = timer.getFormatUtilFinishTime();
                int hour = durPair.first;
                int min = durPair.second;
                String text = "";
                if (hour > 0 && min == 0) {
                    text = getString(R.string.cc_group_space_zone_post_muted_hours, String.valueOf(hour));
                } else if (min > 0 && hour == 0) {
                    text = getString(R.string.cc_group_space_zone_post_muted_min, String.valueOf(min));
                } else if (hour > 0 && min > 0) {
                    text = getString(R.string.cc_group_space_zone_post_muted_hours_min, String.valueOf(hour), String.valueOf(min));
                }
                ToastUtils.showShortToast(getApplicationContext(), text);
            } else {
                // Power code 118 gates posting of type 2 and 114 gates type 1; a missing power
                // stops here with a toast before any screen opens.
                if (getInstanceType() == 2
                    && !GroupServiceImpl.INSTANCE.hasPower(businessId, 118)) {
                    
                    ToastUtils.makeText(getActivity(), getActivity().getString(R.string.cc_group_space_not_support_assignment),Toast.LENGTH_SHORT).show();
                    return;
                }
                
                if (getInstanceType() == 1
                    && !GroupServiceImpl.INSTANCE.hasPower(businessId, 114)) {
                    
                    ToastUtils.makeText(getActivity(), getActivity().getString(R.string.cc_group_space_not_support_article),Toast.LENGTH_SHORT).show();
                    return;
                }
                
                // Non-managers posting articles go straight to the create-topic screen and report
                // the add event here. Managers, and type 2 in any case, go through the process
                // methods below, which report the event themselves.
                if (getInstanceType() == 1 && !isMySelfManager(businessId)) {
                    BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoCreateTopic(this, getActivity(), businessId, "1", getStatus(businessId));
                    BIReportHammer.create().buildEvent(getActivity(), "group_zone_add")
                            .addExtData("groupid", businessId)
                            .addExtData("action", "thread")
                            .addExtData("page", "groupzone")
                            .commit();
                } else {
                    if (getInstanceType() == 2) {
                        processAssignmentClick(mBusinessId);
                    } else {
                        processTopicClick(mBusinessId);
                    }
                    
                }
            }
        }
    }
    
    /**
     * Opens the create-topic screen with the status from getStatus when power 114 is held, and
     * shows a toast otherwise. The add event with action "thread" is reported in both cases.
     */
    private void processTopicClick(long groupId) {
        if (GroupServiceImpl.INSTANCE.hasPower(groupId, 114)) {
            BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class)
                    .gotoCreateTopic(this, getActivity(), groupId, "1", getStatus(groupId));
        } else {
            ToastUtils.makeText(getActivity(), getActivity().getString(R.string.cc_group_space_not_support_article),Toast.LENGTH_SHORT).show();
        }
        BIReportHammer.create().buildEvent(getActivity(), "group_zone_add")
                .addExtData("groupid", groupId)
                .addExtData("action", "thread")
                .addExtData("page", "groupzone")
                .commit();
    }
    
    /**
     * The power check uses mBusinessId while navigation uses groupId; postClick passes
     * mBusinessId, so both refer to the same group. The "assignment" add event is reported whether
     * or not the screen opens.
     */
    private void processAssignmentClick(long groupId) {
        if (GroupServiceImpl.INSTANCE.hasPower(mBusinessId, 118)) {
            CCGroupZoneRouter router = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
            router.setCreateAssignmentSource("space");
            router.gotoAssignmentCreateActivity(getActivity(), groupId);
        } else {
            ToastUtils.makeText(getActivity(), getActivity().getString(R.string.cc_group_space_not_support_assignment),Toast.LENGTH_SHORT).show();
        }

        BIReportHammer.create().buildEvent(getActivity(), "group_zone_add")
                .addExtData("groupid", groupId)
                .addExtData("action", "assignment")
                .addExtData("page", "groupzone")
                .commit();
    }
    
    /**
     * Returns 255 when there is no self info or no user in it. 255 is neither a manager nor a
     * visitor value, so such a user takes the last branch in updateZoneView and the member path in
     * postClick.
     */
    private int getUserIdentity(long groupId) {
        int identity = 255;
        GroupSelfInfo selfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(groupId);
        UserInfo userInfo = selfInfo != null ? selfInfo.getUser() : null;
        if (userInfo != null) {
            identity = (int) userInfo.getIdentity();
        }
        return identity;
    }
    
    /**
     * zip pairs the single emission of each source, so the result arrives only after both the list
     * and the count have answered. Both sources turn failures into result objects instead of
     * errors, so one failed request does not drop the other's value.
     */
    private void update() {
        RXExtensionsKt.bind(Observable
                .zip(listArticleObservable(), articleCountObservable(), 
                new BiFunction<ZoneTopicResult, TopicCountResult, ZoneTopicResult>() {

                    @Override
                    public ZoneTopicResult apply(ZoneTopicResult listResult,
                            TopicCountResult countResult) throws Exception {
                        // A failed list skips the count update and passes the error code on to the
                        // subscriber.
                        if (listResult.getCode() != 0) {
                            return listResult;
                        }

                        // The combiner runs before observeOn, on whichever thread delivered the
                        // later of the two results. A count without data gives 0, so the title
                        // falls back to its plain form; with data, its business id also becomes
                        // the current group id.
                        long count = 0;
                        TopicCountVO countVO = countResult.getData();
                        if (countVO == null) {
                            count = 0;
                        } else {
                            count = countVO.getArticleCount();
                            setCurrentGroupId(String.valueOf(countVO.getBusinessId()));
                        }

                        updateTitleCount(count);
                        return listResult;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ZoneTopicResult>() {

                    @Override
                    public void accept(ZoneTopicResult result) throws Exception {
                        // A nonzero code is reported through onFailure with the server's code and
                        // message. A successful response without data is reported as code 10000,
                        // and only a response with data reaches onSuccess with its items,
                        // next-page flag and timeline.
                        if (result.getCode() != 0) {
                            onFailure(0, result.getCode(), result.getMessage());
                        } else {
                            ZoneTopicVO zoneTopicVO = result.getData();
                            if (zoneTopicVO == null) {
                                onFailure(0, 10000,
                                        "server data error");
                                return;
                            }

                            onSuccess(zoneTopicVO.getItems(),
                                    zoneTopicVO.isNextPage(),
                                    zoneTopicVO.getTimeline());

                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }), getActivity());
    }
    
    /**
     * Emits exactly one TopicCountResult and then completes, on success or failure, which zip in
     * update() depends on. Type 1 uses ArticleApi; any other type uses AssignmentApi.
     */
    private Observable<TopicCountResult> articleCountObservable() {
        return Observable.create(new ObservableOnSubscribe<TopicCountResult>() {
            @Override
            public void subscribe(final ObservableEmitter<TopicCountResult> e)
                    throws Exception {
                if (getInstanceType() == 1) {
                    ArticleApi.articleCount("1", mBusinessId, getInstanceType(),
                            new RemoteServiceCallback<TopicCountResult>() {
                                @Override
                                public void onRemoteServiceSuccess(TopicCountResult t) {
                                    e.onNext(t);
                                    e.onComplete();
                                }

                                @Override
                                public boolean onRemoteServiceFailure(int resultCode,
                                        String resultMsg) {
                                    TopicCountResult result = new TopicCountResult();
                                    result.setCode(resultCode);
                                    result.setMessage(resultMsg);
                                    e.onNext(result);
                                    e.onComplete();

                                    // Returns true exactly when the fragment is not currently
                                    // visible to the user; what the caller does with that value is
                                    // decided by RemoteServiceCallback.
                                    return !getUserVisibleHint();
                                }
                            });
                } else {
                    // The AssignmentApi service is created on first use from the "rating_base_url"
                    // config value and then reused on later refreshes.
                    if (mAssignmentApi == null) {
                        mAssignmentApi = CCRetrofit
                                .createService(
                                        AssignmentApi.class,
                                        AppConfigContext
                                                .getInstance()
                                                .getConfigValue(
                                                        "rating_base_url"));
                    }
                    RXExtensionsKt.bind(TransformsExtKt.transform(mAssignmentApi.getAssignmentTotalCount(1, mBusinessId)).subscribe(new Consumer<AssignmentCountVO>() {

                                @Override
                                public void accept(AssignmentCountVO countVO)
                                        throws Exception {
                                    // The assignment count is copied into a TopicCountVO, with the
                                    // task count as the article count, so the zip combiner handles
                                    // both types the same way.
                                    TopicCountResult result = new TopicCountResult();
                                    result.setCode(0);

                                    TopicCountVO data = new TopicCountVO();
                                    data.setArticleCount(countVO.getTaskCount());
                                    data.setBusinessType(countVO
                                            .getBusinessType());
                                    data.setBusinessId(countVO.getBusinessId());
                                    result.setData(data);

                                    e.onNext(result);
                                    e.onComplete();
                                }
                            }, new RemoteConsumer() {

                                // The failure is turned into a result carrying the error code and
                                // message, so the zipped stream still receives its one value.
                                @Override
                                public void onFail(int errorCode, String message) {
                                    TopicCountResult result = new TopicCountResult();
                                    result.setCode(errorCode);
                                    result.setMessage(message);

                                    e.onNext(result);
                                    e.onComplete();
                                }
                            }), getActivity());
                }
            }
        });
    }
    
    /**
     * Always requests the first page, with cursor 0 and the current mLimit and mSort, which is why
     * update() is used only for timestamp 0. Success and failure each emit one result and
     * complete.
     */
    private Observable<ZoneTopicResult> listArticleObservable() {
        return Observable.create(new ObservableOnSubscribe<ZoneTopicResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ZoneTopicResult> e) throws Exception {
                ArticleApi.listArticle("1", mBusinessId, true, mLimit, mSort,
                        getInstanceType(), 0, new RemoteServiceCallback<ZoneTopicResult>() {
                    @Override
                    public void onRemoteServiceSuccess(ZoneTopicResult t) {
                        e.onNext(t);
                        e.onComplete();
                    }
                    
                    @Override
                    public boolean onRemoteServiceFailure(int resultCode, String resultMsg) {
                        ZoneTopicResult result = new ZoneTopicResult();
                        result.setCode(resultCode);
                        result.setMessage(resultMsg);
                        e.onNext(result);
                        e.onComplete();
                        
                        // Returns the same visibility-based value as the count request's failure
                        // handler.
                        return !getUserVisibleHint();
                    }
                });
            }
        });
        
    }
    
    /**
     * Handles the codes that postClick chose from the verify type. 2001 opens the confirm page,
     * 2002 sends a join request in the current user's name, and 2003 opens the group material
     * page; 2000, 2005 and -1 do nothing here.
     */
    private JoinGroupDialog.JoinGroupClickListener mJoinGroupLister = new JoinGroupDialog.JoinGroupClickListener() {

        @Override
        public void onJoinClick(int btnCode, int groupId) {
            if (btnCode == 2001) {
                CCLiveRouter service = BridgeServiceManager.getInstance().getService(
                        CCLiveRouter.class);
                if (service != null) {
                    service.gotoConfirmActivity(getActivity(), groupId);
                }
            } else if (btnCode == 2002) {
                String userName = CCAccountDataManager.getInstance() .getUserName();
                // The callback is wrapped so that its results are delivered on the main thread,
                // where the failure toast is shown.
                ProxyFactory.getInstance()
                        .getTGroupProxy()
                        .requestGroupJoin(groupId,
                                userName,
                                ThreadTransformUtils.CurrentThread2MainThread(callBack));
            } else if (btnCode == 2003) {
                CCGroupRouter service = BridgeServiceManager.getInstance().getService(
                        CCGroupRouter.class);
                if (service != null) {
                    service.gotoGroupMaterialWebActivity(getActivity(), groupId);
                }

            }
        }

        @Override
        public void onGroupNameClick(int groupId, String groupExtroInfo) {
            // A group id of zero or below does not open the prepare page.
            if (groupId > 0) {
                CCLiveRouter service = BridgeServiceManager.getInstance().getService(
                        CCLiveRouter.class);
                if (service != null) {
                    service.gotoGroupOpenPrepareActivity(getActivity(), groupId);
                }
            }
        }
    };

    /**
     * A successful join shows nothing; a failure shows the returned message as a long toast.
     */
    final ProxyCallBack<String> callBack = new ProxyCallBack<String>() {

        @Override
        public void onSuccess(String data) {
        }

        @Override
        public void onFailure(Integer errorCode, String msg) {
            ToastUtils.makeText(getApplicationContext(),
                    msg,
                    Toast.LENGTH_LONG).show();
        }
    };
    
    /**
     * Called from the power observable and the board change center. It returns early when the
     * activity is gone or finishing, and otherwise posts its work to the UI thread because it
     * touches views and mItems.
     */
    @Override
    public void update(java.util.Observable o, final Object arg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A power change can allow or forbid posting, so the post button is recomputed.
                if (o instanceof GroupPowerObservable) {
                    updateZoneView(mBusinessId);
                }

                if (o instanceof CommonChangeObservable) {
                    // Only type 6 changes that carry a BoardChangeResult are handled here; every
                    // other change from this observable is ignored.
                    if (((CommonChangeObservable) o).getType() == 6
                            && arg != null && (arg instanceof BoardChangeResult)) {
                        boolean isChange = false;
                        BoardChangeResult boardChangeResult = (BoardChangeResult) arg;

                        if (boardChangeResult.getBoardChangeAction() == BoardChangeAction.ADD) {
                            BoardContent addBoardContent = boardChangeResult.
                                    getAddBoardContent();
                            BoardContent replaceBoardContent = boardChangeResult.getReplaceBoardContent();
                            // Board additions for other groups are ignored, since mItems holds
                            // only this group's topics.
                            if (addBoardContent.getGroupId() != mBusinessId) {
                                return;
                            }

                            // An item matches when its converted type equals the content type and
                            // its id, as a string, equals the content id; for example, item id 42
                            // matches content id "42". The added content is set in the board, and
                            // the content it replaced, if any, is taken out.
                            for (ZoneTopicItemVO contentVO : mItems) {
                                int type = convertTopType(contentVO.getType());
                                if (addBoardContent.getContentType() == type &&
                                        TextUtils.equals(String.valueOf(contentVO.getId()), addBoardContent.getContentId())) {
                                    contentVO.setInBoard(true);
                                    isChange = true;
                                }
                                if (replaceBoardContent != null && replaceBoardContent.getContentType() == type &&
                                        TextUtils.equals(String.valueOf(contentVO.getId()), replaceBoardContent.getContentId())) {
                                    contentVO.setInBoard(false);
                                    isChange = true;
                                }
                            }
                        } else if (boardChangeResult.getBoardChangeAction() == BoardChangeAction.REMOVE) {
                            // For removals, the content being removed is read from
                            // getAddBoardContent, and matching items are taken out of the board.
                            BoardContent addBoardContent = boardChangeResult.getAddBoardContent();
                            for (ZoneTopicItemVO contentVO : mItems) {
                                int type = convertTopType(contentVO.getType());
                                if (addBoardContent.getContentType() == type &&
                                        TextUtils.equals(String.valueOf(contentVO.getId()), addBoardContent.getContentId())) {
                                    contentVO.setInBoard(false);
                                    isChange = true;
                                }
                            }
                        }
                        // The list is redrawn only when at least one item's board flag actually
                        // changed. The list shows mAdapter through the load-more wrapper, which
                        // is the one to notify.
                        if (isChange) {
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * A count above 0 shows the titled count formatted by Utils.getConvertedNumber; 0 or a
     * negative count shows the plain title.
     */
    protected void updateTitleCount(long count) {
        if (count > 0) {
            mTitleTextView.setText(getString(R.string.cc_group_space_zone_title_count,
                    Utils.getConvertedNumber(getApplicationContext(), count)));
        } else {
            mTitleTextView.setText(getString(R.string.cc_group_space_zone_title));
        }
    }
    
    /**
     * selectIndex 2 checks the reply item and 1 checks the post item. The popup is centred
     * horizontally, with its top set 20dp below the anchor's top on screen.
     */
    private void showSortPopWindow(View anchor, int selectIndex) {
        ListPopWindow.ItemConfiguration configuration = new ListPopWindow.ItemConfiguration();
        configuration.setLayoutResId(R.layout.cc_group_space_zone_pop_item);
        configuration.setSelectedColorIdResTd(R.color.cc_richtext_business_base_app_color);
        configuration.setTextColorResId(R.color.cc_richtext_business_base_text_color_two);
        configuration.setUpDrawableIdResId(R.drawable.cc_group_space_list_item_selector_pop_first);
        configuration.setDownDrawableIdResId(R.drawable.cc_group_space_list_item_selector_pop_last);
        
        configuration.setItemClickListener(new OnPopWindowItemClickListener() {
            @Override
            public void onPopWindowItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Position 0 is the reply item and sets mSort to 2, and position 1 is the post
                // item and sets mSort to 1. Any other position keeps the current sort, but the
                // list still reloads.
                if (position == 0) {
                    mSort = 2;
                } else if (position == 1) {
                    mSort = 1;
                }
                
                // The label, the adapter's sort order and the list reload are all updated from the
                // new mSort; the report event records "by_add_time" for 1 and "by_reply_time" for
                // 2.
                mSortTextView.setText(mSort == 2 ? getString(R.string.cc_group_space_zone_sort_description_reply)
                        : getString(R.string.cc_group_space_zone_sort_description_post));
                mAdapter.setmSortBy(mSort);
                refreshLayout.setRefreshing(true);
                refreshData();
                BIReportHammer.create().buildEvent(getActivity(), "group_zone_order_switch")
                        .addExtData("groupid", mBusinessId)
                        .addExtData("action", (mSort == 1 ? "by_add_time" : "by_reply_time"))
                        .commit();
            }
        });
        
        ListPopWindow.Builder builder = new ListPopWindow.Builder(getActivity());
        builder.popWindowAdapter(
                new SortPopWindowAdapter(R.id.zone_sort_text,
                        R.id.zone_sort_text_index, R.id.zone_sort_pop_line))
                .appendListItem(
                        new PopWindowSortItem(getResources().getString(
                                R.string.cc_group_space_zone_sort_description_reply),
                                selectIndex == 2))
                .appendListItem(
                        new PopWindowSortItem(getResources().getString(
                                R.string.cc_group_space_zone_sort_description_post),
                                selectIndex == 1))
                .animationStyleResId(android.R.style.Animation_Dialog)
                .backgroundResId(R.drawable.cc_group_space_xml_pop_bg)
                .windowWidth(97).itemConfiguration(configuration);
        ListPopWindow popWindow = builder.build();

        int[] position = new int[2];
        anchor.getLocationOnScreen(position);
        
        popWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, position[1] + DensityUtil.dip2px(getActivity(), 20));
    }
    
    @Override
    protected String getPath() {
        return "https://www.zone.example/fake_url/jump_from_app?source=4.4.2";
    }
    
    protected boolean isManager(int identity) {
        // Identities 1, 2, 3 and 4 count as managers; every other value, including the 255
        // default, does not.
        if (identity == 2 
            || identity == 1
            || identity == 3
            || identity == 4 ) {
            return true;
        }
        
        return false;
    }
    
    private boolean isVisitor(int identity) {
        // Only identity 5 is treated as a visitor, and visitors are offered the join dialog in
        // postClick.
        return identity == 5;
    }
    
}
