/*
 * Shows a group space's topics and assignments as a list backed by mItems, and handles what a user
 * can do with each row. Item positions come from view tags and index into mItems. Row clicks open
 * a link or a detail page. The "more" menu builds its actions from the viewer's group identity and
 * authorship, then runs share, report, edit, pin, remove or delete through routers and network
 * calls. Successful deletes either edit mItems in place or are broadcast through
 * GroupZoneUINotify, depending on the subclass's getInstanceType. Sharing is a fixed chain:
 * requestPromoteInfo, then requestPrepareShare, then showSharePop, which share the promoteInfo
 * field.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.api.promote.PromoteApi;
import com.quavivik.ralnotor.api.promote.model.PromoteContentType;
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo;
import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo;
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineType;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentBackResult;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputData;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputServerExtendData;
import com.quavivik.ralnotor.bridge.service.group.group.CCGroupBoardService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.ReportApi;
import com.quavivik.ralnotor.comment.remote.model.BooleanResult;
import com.quavivik.ralnotor.comment.ui.widget.ReportModuleView;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.base.AbsRecyclerViewFragment;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.ZoneTopicAdapter;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.ArticleApi;
import com.quavivik.ralnotor.group.space.remote.AssignmentApi;
import com.quavivik.ralnotor.group.space.remote.model.ArticleEditResult;
import com.quavivik.ralnotor.group.space.remote.model.ZoneTopicResult;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleEditVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneTopicItemVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneTopicVO;
import com.quavivik.ralnotor.group.space.ui.homework.HomeWorkPostViewModel;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.model.BooleanResponseData;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.InterceptSwipeRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Subclasses supply getInstanceType. A value of 1 makes deletes update this list directly and maps
 * every pin request to one board type; a value of 2 also broadcasts refreshes after the editor
 * returns and always opens the assignment detail page.
 */
public abstract class BaseZoneFragment extends AbsRecyclerViewFragment<ZoneTopicItemVO> implements ZoneTopicAdapter.OnRecyclerClickListener {

    private static final String TAG = "BaseZoneFragment";
    /**
     * Created lazily on the first report and then reused; its listener is replaced on each
     * showReport call so it captures the current position.
     */
    private ReportModuleView mReport;
    /**
     * Holds the single-button notice shown after a successful report; an earlier one is dismissed
     * before a new one is created.
     */
    private Dialog mReportDialog;
    /**
     * Holds the remove/delete confirmation dialog; both buttons set it back to null, so a non-null
     * value means a confirmation may still be on screen.
     */
    private Dialog mDialog;
    /**
     * Backing list returned by getItems; positions read from row view tags index into it, and
     * updateByDelete/updateByChange mutate it in place before notifying the adapter.
     */
    protected List<ZoneTopicItemVO> mItems = new ArrayList<>();
    /**
     * Selects the delete branch in showDialog's positive handler; the remove option also compares
     * item types against this value to decide whether to show extra tip content.
     */
    private final static int TYPE_DELETE = 2;
    /**
     * Group id used for list requests, the more menu's permission checks, BI reports and the
     * assignment editor.
     */
    protected long mBusinessId;
    protected InterceptSwipeRefreshLayout refreshLayout;
    /**
     * Page size sent with every listArticle request.
     */
    protected int mLimit = 10;
    protected int mSort = 1;
    /**
     * Selects the remove branch in showDialog's positive handler, as opposed to TYPE_DELETE.
     */
    private static final int TYPE_REMOVE = 1;
    private static final int TYPE_TOP = 1;
    private static final int TYPE_CANCEL_TOP = 2;
    /**
     * Built on first use in postUndoAssignment and then reused.
     */
    private AssignmentApi assignmentApi;
    /**
     * Group id, as a string, passed to the view model when checking whether a poster's profile may
     * be opened; it must be set through setCurrentGroupId before head clicks are handled.
     */
    private String currentGroupId;
    /**
     * Created in onCreate; its getUserLinkResult LiveData delivers the answer to each onHeadClick
     * request.
     */
    private HomeWorkPostViewModel mHomeWorkPostViewModel;

    public void setCurrentGroupId(String mCurrentGroupId) {
        this.currentGroupId = mCurrentGroupId;
    }

    /**
     * Connects the asynchronous head-click flow. onHeadClick asks the view model, and the observer
     * registered here acts on the pair it publishes. It also registers mRefreshObserver for zone
     * notifications; onDestroy removes that registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the observer
        // below follows the fragment's lifecycle.
        mHomeWorkPostViewModel = ViewModelProviders.of(this).get(HomeWorkPostViewModel.class);
        mHomeWorkPostViewModel.getUserLinkResult().observe(this, new Observer<Pair<Boolean, Integer>>() {
            @Override
            public void onChanged(Pair<Boolean, Integer> booleanSchoolIdPair) {
                //空间内发帖头像点击 to ...
                LogUtils.d("当前是否可跳转：" + booleanSchoolIdPair.toString());
                // When the pair's first value is true, the homepage of the id in its second value
                // is opened, but only if a personal router service is registered; when it is
                // false, a denial toast is shown instead.
                if (booleanSchoolIdPair.getFirst()) {
                    CCPersonalRouter ccPersonalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
                    if (ccPersonalRouter != null) {
                        ccPersonalRouter.gotoHomepage(getActivity(), booleanSchoolIdPair.getSecond(), 13);
                    }
                } else {
                    ToastUtils.showShortToast(BaseZoneFragment.this.getApplicationContext(), R.string.cc_group_space_goto_personal_denied);
                }
            }
        });

        // mRefreshObserver is a field initializer, so it is already set when this runs. The
        // matching unregister in onDestroy stops the notifier from calling into a destroyed
        // fragment.
        GroupZoneUINotify.getInstance().registerAssignmentHandleSuccessNotify(mRefreshObserver);
    }

    /**
     * Reacts to zone notifications posted elsewhere. makeType 1000 reloads the whole list.
     * makeType 1001 with an ArticleEditResult patches a single row in place with the edited title
     * and summary, without reloading.
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mRefreshObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO object) {
            if (object != null) {
                if (object.getMakeType() == 1000) {
                    refreshData();
                } else if (object.getMakeType() == 1001 && object.getObject() != null && object.getObject() instanceof ArticleEditResult) {
                    ArticleEditVO data = ((ArticleEditResult) object.getObject()).getData();
                    updateByChange(data.getId(), data.getTitle(), data.getSimpleContent());
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupZoneUINotify.getInstance().unregisterAssignmentHandleSuccessNotify(mRefreshObserver);
    }

    /**
     * A pull gesture reloads through refreshData, the same path used by makeType 1000 and by a
     * successful editor result; refreshLayout must already be assigned when this runs.
     */
    @Override
    protected void initializePullToRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    protected List<ZoneTopicItemVO> getItems() {
        return mItems;
    }

    @Override
    protected void onRefreshDisable() {
        // The spinner is stopped before the layout is disabled, so a refresh in progress does not
        // leave it animating while pulls are blocked.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
    }

    @Override
    protected void onRefreshEnable() {
        // The spinner is stopped before pulls are enabled again.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
    }

    @Override
    protected void setRefreshEnable(boolean enable){
        // Changes only whether pulls are accepted and leaves any running spinner as it is.
        refreshLayout.setEnabled(enable);
    }

    /**
     * The row view's tag must hold its Integer position. Item types 2, 3 and 4 open their URL
     * through the scheme handler, falling back to the in-app browser when processLink returns
     * false; every other type opens the post detail page by id. A BI event is logged afterwards,
     * but only when both the item and the router exist.
     */
    @Override
    public void onItemClick(View itemView) {
        int position = (int) itemView.getTag();
        ZoneTopicItemVO zoneTopicItemVO = mItems.get(position);
        if (zoneTopicItemVO == null) {
            LogUtils.d(TAG, "zoneTopicItemVO is null");
            return;
        }
        CCGroupZoneRouter zoneRouterImpl = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        if (zoneRouterImpl == null) {
            LogUtils.d(TAG, "zoneRouterImpl is null");
            return;
        }
        // Set before either navigation path, so whichever screen opens sees "space" as the
        // submission source.
        zoneRouterImpl.setSubmitAssignmentSource("space");
        switch (zoneTopicItemVO.getType()) {
            case 2:
            case 3:
            case 4:
                if (!CCSchemeSDK.getInstance().processLink(requireActivity(), zoneTopicItemVO.getUrl(), true, false)) {
                    CCBrowserSDK.getInstance().startWebActivity(requireActivity(), "", zoneTopicItemVO.getUrl());
                }
                break;
            default:
                zoneRouterImpl.gotoPostDetailActivity(getActivity(), String.valueOf(zoneTopicItemVO.getId()));
                break;
        }


        // The page field is "sticky_threads" for pinned items and "group_zone" otherwise;
        // serial_no is the row's list position.
        BIReportHammer.create().buildEvent(getActivity(), "group_zone_threadlists")
                .addExtData("groupid",mBusinessId)
                .addExtData("threadid",zoneTopicItemVO.getId())
                .addExtData("serial_no",position)
                .addExtData("page",zoneTopicItemVO.isInBoard() ? "sticky_threads":"group_zone")
                .commit();
    }

    @Override
    public void onMoreClick(View itemView) {
        // Reads the row position from the tag, like onItemClick, and opens the action menu for
        // that row in the current group.
        int position = (int) itemView.getTag();
        showMoreDialog(position, mBusinessId);
    }

    /**
     * The outcome arrives later through the LiveData observed in onCreate, not as a return value.
     */
    @Override
    public void onHeadClick(View itemView) {
        int position;
        //空间头像点击跳转
        if (itemView instanceof ImageView) {
            position = (int) itemView.getTag(R.id.cc_group_space_zone_head_image_tag);
        } else {
            position = (int) itemView.getTag();
        }
        ZoneTopicItemVO topicVO = mItems.get(position);
        long createdUserId = topicVO.getCreatedUserId();
        LogUtils.d("作业、帖子列表 隐私区域点击 " + createdUserId);
        mHomeWorkPostViewModel.isLinkToUserInfo(currentGroupId, createdUserId, 1);
    }

    /**
     * Handles only a RESULT_OK result carrying the rich-text editor's request code. It reloads the
     * list and reads the editor's unique id and result. If the cached editor output holds server
     * data, it opens the new item's detail page, then clears that cache entry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_REQUEST_CODE()) {
            // The reload comes first, so the list is refreshed even when the early return below
            // skips the rest.
            refreshData();

            //富文本返回1
            String uniqueId = data.getStringExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA_UNIQUE_ID());
            RichTextEditorIntentBackResult result = (RichTextEditorIntentBackResult) data.getSerializableExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA());
            if(result == null){
                return;
            }
            // Type 2 instances also broadcast a type 7 refresh so other listeners reload.
            if(getInstanceType() == 2){
                ZoneNotifyVO refreshVO = new ZoneNotifyVO();
                refreshVO.setType(7);
                GroupZoneUINotify.getInstance().notifyTopicRefresh(refreshVO);
            }

            RichTextOutputData outputData = RichTextEditorMemory.Companion.getEditorOutputData(uniqueId);
            if(outputData != null && outputData.getExtendData() != null && (outputData.getExtendData() instanceof RichTextOutputServerExtendData)){
                CCGroupZoneRouter zoneRouterImpl = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
                if (zoneRouterImpl != null) {
                    zoneRouterImpl.setSubmitAssignmentSource("space");
                    // component2 is the editor category. Type 2 instances, or a CREATE_ASSIGNMENT
                    // result, open the assignment detail page; CREATE_TOPIC opens the post detail
                    // page; any other category opens nothing.
                    if(getInstanceType() == 2 || result.component2() == RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_ASSIGNMENT){
                        zoneRouterImpl.gotoAssignmentPostDetailActivity(getActivity(), String.valueOf(((RichTextOutputServerExtendData)outputData.getExtendData()).getServerResultId()));
                    }else if(result.component2() == RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_TOPIC){
                        zoneRouterImpl.gotoPostDetailActivity(getActivity(), String.valueOf(((RichTextOutputServerExtendData)outputData.getExtendData()).getServerResultId()));
                    }
                }
            }

            RichTextEditorMemory.Companion.cleanEditorCachesBy(uniqueId);

        }
    }

    /**
     * Shared success path for deleteArticle, removeArticle and postUndoAssignment. A type 1
     * instance edits its own list; any other type publishes a type 2 delete notice with the topic
     * id and leaves its own list unchanged.
     */
    protected void processDeleteSuccess(long topicId) {
        if (getInstanceType() == 1) {
            updateByDelete(topicId);
        } else {
            ZoneNotifyVO vo = new ZoneNotifyVO();
            vo.setTopicId(topicId);
            vo.setType(2);
            GroupZoneUINotify.getInstance().notifyTopicDelete(vo);
        }
    }

    /**
     * Removes the row for topicId, and does nothing when that id is not in the list. When it is
     * the only row, the timeline is reset to 0 and the base class gets an empty result with no
     * next page. Otherwise the topic count kept on row 0 drops by one before the row is removed.
     */
    protected void updateByDelete(long topicId) {
        int position = getTargetPosition(topicId);
        if (position < 0 || position >= mItems.size()) {
            return;
        }

        if (mItems.size() == 1) {
            setCurTimeline(0);
            onSuccess(null, false, 0L);
            return;
        }

        mItems.get(0).setTopicCount(mItems.get(0).getTopicCount() - 1);
        notifyItemChanged(0);

        mItems.remove(position);
        notifyItemRemoved(position);
        // Rows below the removed one shift up by one and are rebound. Example: with 5 rows,
        // deleting position 2 leaves size 4, so rows 2 and 3 are rebound.
        notifyItemRangeChanged(position, mItems.size() - position);
    }

    /**
     * Patches one row after an edit, and ignores ids not in the list.
     */
    protected void updateByChange(long topicId, String title, String content) {
        int position = getTargetPosition(topicId);
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        // Clearing the brief VO makes the row show the new title and simple content; it also means
        // showReport sends no message and deleteAudioPlayer finds no audio for this item
        // afterwards.
        mItems.get(position).setBriefTopicVO(null);
        mItems.get(position).setTitle(title);
        mItems.get(position).setSimpleContent(content);
        notifyItemChanged(position);
    }

    /**
     * Linear scan that returns the index of the first non-null item with a matching id, or -1 when
     * there is none; with duplicate ids only the first is found.
     */
    private int getTargetPosition(long topicId) {
        int position = -1;
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            ZoneTopicItemVO vo = mItems.get(i);
            if (vo != null && vo.getId() == topicId) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Reads the viewer's identity in the group from the group service. It returns 0xFF when there
     * is no self info or user, a value that matches none of the identities isMySelfManager
     * accepts.
     */
    private int getUserIdentify(long groupId) {
        int identity = 0xFF;
        GroupSelfInfo self = GroupServiceImpl.INSTANCE.getGroupSelfInfo(groupId);
        UserInfo user = self != null ? self.getUser() : null;
        if (user != null) {
            // The long identity is narrowed to int before being compared.
            identity = (int) user.getIdentity();
        }
        return identity;
    }

    protected boolean isMySelfManager(long groupId){
        // Defaults to also accepting identity 4.
        return isMySelfManager(groupId, true);
    }

    /**
     * Identities 1 and 2 always qualify, and identity 4 only when checkSuper is true. Example:
     * identity 4 passes the one-argument overload but fails with checkSuper false, so
     * showMoreDialog gives such a viewer share, report and remove, but no pin option.
     */
    protected boolean isMySelfManager(long groupId, boolean checkSuper) {
        boolean result = false;
        int identity = getUserIdentify(groupId);
        result = identity == 2 || identity == 1;
        if (checkSuper) {
            result = result || identity == 4;
        }
        return result;
    }

    /**
     * Builds the action labels from the viewer's role and the item's type, shows them in a bottom
     * dialog, and on click matches the chosen label's text to an action. Type 3 items never offer
     * edit or report, only type 1 items offer remove, and "cancel" is always last.
     */
    protected void showMoreDialog(final int source, final long businessId) {
        if (null == mItems.get(source)) {
            LogUtils.e(TAG, "mItems.get(source) == null");
            return;
        }
        final List<String> items = new ArrayList<String>();
        final String report = getString(R.string.cc_group_space_report);
        final String share = getString(R.string.cc_group_space_share);
        final String remove = getString(R.string.cc_group_space_remove);
        final String top = getString(R.string.cc_group_space_top);
        final String cancelTop = getString(R.string.cc_group_space_cancel_top);
        // Type 1 items show a delete label; all other types show a cancel-publish label, and both
        // go through the same delete branch below.
        final String delete = getString(mItems.get(source).getType() == 1 ? R.string.cc_group_space_delete : R.string.cc_group_space_cancel_publish);
        final String editor = getString(R.string.cc_group_space_edit);
        int currentUserID = CCAccountSDK.getInstance().getUserId();

        // A manager (identities 1, 2 or 4) who also wrote the item. Example: an identity 2
        // viewer's own unpinned type 1 post yields top, share, edit, delete, remove, cancel.
        if (isMySelfManager(businessId) && currentUserID == mItems.get(source).getCreatedUserId()) {// 如果是管理发的帖子
            // Only identities 1 and 2 get pin or unpin, and which one depends on whether the item
            // is already on the board.
            if (isMySelfManager(businessId,false)) {
                items.add(mItems.get(source).isInBoard() ? cancelTop : top);
            }
            items.add(share);
            if (mItems.get(source).getType() != 3) {
                items.add(editor);
            }
            items.add(delete);
            if (mItems.get(source).getType() == 1) {//帖子 要有 移出小组
                items.add(remove);
            }
        } else if (isMySelfManager(businessId)) {
            if (isMySelfManager(businessId,false)) {
                items.add(mItems.get(source).isInBoard() ? cancelTop : top);
            }
            items.add(share);
            if (mItems.get(source).getType() != 3) {
                items.add(report);// 可举报
            }
            if (mItems.get(source).getType() == 1) {//帖子 要有 移出小组
                items.add(remove);
            }
        } else if (currentUserID == mItems.get(source).getCreatedUserId()) {//可删除
            items.add(share);
            if (mItems.get(source).getType() != 3) {
                items.add(editor);
            }
            items.add(delete);

            if (mItems.get(source).getType() == 1) {//帖子 要有 移出小组
                items.add(remove);
            }
        } else {
            items.add(share);
            if (mItems.get(source).getType() != 3) {
                items.add(report);
            }
        }
        // This label matches none of the click branches, so choosing it triggers no action.
        items.add(getString(R.string.cc_group_space_cancel));
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(getActivity())
                .setItems(items.toArray(new String[items.size()]))
                .setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int current) {
                        // The clicked index maps back into the same items list built above, so
                        // actions are told apart by their label text.
                        String str = items.get(current);
                        if (str.equals(report)) {
                            showReport(source, businessId);
                        } else if (str.equals(share)) {
                            getShareContent(source);
                        } else if (str.equals(remove)) {
                            String msg = getString(R.string.cc_group_space_topic_remove_title);
                            String positive = getString(R.string.cc_group_space_remove);
                            String content = getString(R.string.cc_group_space_assignment_sub_remove_tips);
                            // Extra tip content is shown only for type 2 items; other types get an
                            // empty content string.
                            showDialog(msg, null, positive, TYPE_REMOVE, source, businessId, mItems.get(source).getType() != TYPE_DELETE ? "" : content);
                        } else if (str.equals(top)) {
                            topArticle(source, businessId);
                        } else if (str.equals(cancelTop)) {
                            cancelTopArticle(source, businessId);
                        } else if (str.equals(delete)) {
                            // Type 1 items are confirmed before deletion; other types go straight
                            // to postUndoAssignment with no confirmation.
                            if (mItems.get(source).getType() == 1) {
                                String msg = getString(R.string.cc_group_space_topic_delete_title);
                                String positive = getString(R.string.cc_group_space_delete);
                                showDialog(msg, null, positive, TYPE_DELETE, source, businessId, "");
                            } else {
                                postUndoAssignment(source, businessId);
                            }
                        } else if (str.equals(editor)) {
                            // edit
                            gotoEditArticle(source);
                        }
                    }
                });
        builder.build().show();
    }

    /**
     * Type 1 opens the topic editor directly; type 2 first shows a confirmation dialog and opens
     * the assignment editor only on the positive button; other types do nothing. This fragment is
     * handed to the router in both cases.
     */
    private void gotoEditArticle(int position) {
        ZoneTopicItemVO item = mItems.get(position);
        if (item == null) {
            return;
        }
        CCGroupZoneRouter ccGroupZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        if (ccGroupZoneRouter == null) {
            return;
        }
        if (item.getType() == 1) {
            ccGroupZoneRouter.gotoEditTopic(getActivity(), item.getId(), "1", this);
        } else if (item.getType() == 2) {
            new CCAlertDialog.Builder()
                .setTitle(getString(R.string.cc_group_space_edit_assignment))
                .setMessage(getString(R.string.cc_group_space_edit_assignment_dialog_msg))
                .setSureText(getString(R.string.cc_comment_sure_text))
                .setCancelText(getString(R.string.cc_group_space_cancel_publish_alter_cancel))
                .setDialogListener(new CCAlertDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        // The host may have finished while the dialog was open, so the editor is
                        // launched only if the activity is still alive.
                        if(!isActivityFinished() && getActivity() != null) {
                            dialog.dismiss();
                            ccGroupZoneRouter.gotoEditAssignment(getActivity(), item.getId(), "1", BaseZoneFragment.this, mBusinessId,0);
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                }).create(getActivity()).show();
        }
    }

    /**
     * Unregistered users get the login prompt instead of the report popup.
     */
    private void showReport(final int position, final long businessId) {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
            return;
        }
        if (mReport == null) {
            mReport = new ReportModuleView(getActivity());
        }
        mReport.setOnReportListener(new ReportModuleView.OnReportListener() {

            @Override
            public void onReport(int reason) {
                // The list can change while the popup is open, so the stored position is checked
                // again when a reason is picked.
                if (position < 0 || position >= mItems.size()) {
                    LogUtils.d(TAG, "position error...");
                    return;
                }
                ZoneTopicItemVO vo = mItems.get(position);
                // the brief content is cleared after an edit
                String message = vo.getBriefTopicVO() != null ? vo.getBriefTopicVO().getText() : null;
                // Example: a 1500-character brief is cut to 1000 characters, and an untitled item
                // then takes the first 64 of those as its title; a 40-character brief is used
                // whole for both.
                if(!TextUtils.isEmpty(message) && message.length() > 1000){
                    message = message.substring(0,1000);
                }
                long topicId = vo.getId();
                int reportUserID = vo.getCreatedUserId();
                int assignmentType = 0;
                String title = vo.getTitle();
                if(TextUtils.isEmpty(title)){
                    title = !TextUtils.isEmpty(message) && message.length() > 64 ? message.substring(0,64) : message;
                }
                // Reports are sent with type 1, an empty reason string and assignment id 0; the
                // chosen reason goes in as the report type.
                report(message, 1, businessId, topicId, "", assignmentType, reason, reportUserID,title);
            }
        });
        mReport.showReportPopWindow();
    }

    /**
     * Confirmation for remove or delete; any confirmation already showing is dismissed first. A
     * null or empty cancel label falls back to the default cancel string.
     */
    private void showDialog(String msg, String cancelStr, String positiveStr, final int type, final int position, final long businessId, String content) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

        if (TextUtils.isEmpty(cancelStr)) {
            cancelStr = getString(R.string.cc_group_space_cancel);
        }

        mDialog = new CCAlertDialog.Builder()
                .setCancelText(cancelStr)
                .setSureText(positiveStr).setSureTextColor(R.color.cc_richtext_business_base_app_color)
                .setDialogListener(new CCAlertDialog.OnDialogListener() {

                    @Override
                    public void onPositive(DialogInterface dialog) {
                        if (type == TYPE_REMOVE) {
                            removeArticle(position, businessId);
                        } else if (type == TYPE_DELETE) {
                            // Types 2 and 3 are withdrawn through the assignment API, while other
                            // types use the article delete call.
                            if (mItems.get(position).getType() == 2 || mItems.get(position).getType() == 3) {
                                postUndoAssignment(position, businessId);
                            } else {
                                deleteArticle(position);
                            }
                        }
                        dialog.dismiss();
                        mDialog = null;
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                        mDialog = null;
                    }

                }).setMessage(msg)
                .setContent(content)
                .create(getActivity());
        mDialog.show();
    }

    /**
     * Single-button notice used after a successful report; both callbacks are empty.
     */
    private void showDialog(String message) {
        if (mReportDialog != null && mReportDialog.isShowing()) {
            mReportDialog.dismiss();
            mReportDialog = null;
        }

        mReportDialog = DialogUtils.showCommonSingleDialog(getActivity(),
                message, getString(R.string.common_known),
                new CommonDialogCallback() {

                    @Override
                    public void doPositiveAction() {
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                });
    }

    /**
     * Set by requestPromoteInfo and read by showSharePop. It is cleared at the start of every
     * share, so an earlier item's promotion data cannot carry over to a later share.
     */
    private PromoteInfoVo promoteInfo;

    /**
     * Builds the share model from the server's share info and shows the share popup. The simple
     * content is parsed as JSON into a BriefVO, and an empty one is used when parsing yields null.
     * Promotion settings come from promoteInfo.
     */
    private void showSharePop(PromoteShareInfoVo response, int articleType, long articleId) {
        CCShareModel shareModel = new CCShareModel();
        BriefVO briefVO = JSONUtils.fromJsonString(response.getSimpleContent(), BriefVO.class);
        if (briefVO == null) {
            briefVO = new BriefVO();
        }
        String shareText = "";
        // With paper-work data, thread types 2 and 3 use one question-count text and type 4
        // another; other thread types get an empty text. Without that data the brief's text is
        // used.
        if (null != response.getExtend() && null != response.getExtend().getPaperWorkExtend()) {
            if (3 == response.getThreadType() || 2 == response.getThreadType()) {
                shareText = getResources().getString(R.string.cc_group_space_test_paper_share_text, String.valueOf(response.getExtend().getPaperWorkExtend().getQuestionNum()));
            } else if (4 == response.getThreadType()) {
                shareText = getResources().getString(R.string.cc_group_space_test_cc_paper_question_num, String.valueOf(response.getExtend().getPaperWorkExtend().getQuestionNum()));
            }
        } else {
            shareText = briefVO.getText();
        }

        int type;
        // Content types 1, 2 and 3 map to share types 105, 106 and 107; anything else becomes -1.
        if (1 == response.getType()) {
            type = 105;
        } else if (2 == response.getType()) {
            type = 106;
        } else if (3 == response.getType()) {
            type = 107;
        } else {
            type = -1;
        }
        shareModel.shareTitle = response.getTitle();
        shareModel.description = shareText;
        // The first image in the brief is used when there is one, and the server's default picture
        // otherwise.
        shareModel.imageUrl = briefVO.getImages().size() > 0 ? briefVO.getImages().get(0).getSrc() : response.getDefaultPic();
        shareModel.type = type;
        shareModel.link = response.getShareUrl();
        shareModel.ralnotorLink = response.getRalnotorShareUrl();
        shareModel.promotePosterUrl = response.getPromotePosterUrl();
        shareModel.distributionType = promoteInfo != null ? promoteInfo.getDistributionType() : 0;
        shareModel.contentId = String.valueOf(articleId);

        // Extra text is the title and link joined by a single space.
        String extra = shareModel.shareTitle + " " + shareModel.link;
        SharePopWindow.Builder builder = new SharePopWindow.Builder();
        SharePopWindow mPop = builder.setActivity(this.getActivity())
            .setShareTitle(getString(articleType == 1 ? R.string.cc_group_space_share_article : R.string.cc_group_space_share_article_assignment))
            .setShareModel(shareModel)
            .setExtra(extra)
            .setPromoteEnabled(promoteInfo != null && promoteInfo.hasPromotePower())
            .setPromoteReward(promoteInfo != null ? String.valueOf(promoteInfo.getPromoteEarnPrice()) : "")
            .build();
        mPop.create();
        mPop.show();
    }

    /**
     * Built when the fragment is constructed, with the token interceptor, and used for both share
     * requests.
     */
    private PromoteApi promoteApi = CCRetrofit.createServiceWithTokenInterceptor(PromoteApi.class);

    /**
     * First step of sharing. Whether the promotion lookup succeeds or fails, it continues to
     * requestPrepareShare, so a failed lookup only turns promotion off and does not stop the
     * share. The subscription is bound to the activity.
     */
    protected void requestPromoteInfo(ZoneTopicItemVO vo) {
        // Type 1 maps to TOPIC; every other item type is treated as ASSIGNMENT.
        int dType = vo.getType() == 1 ? PromoteContentType.TOPIC.getValue() : PromoteContentType.ASSIGNMENT.getValue();
        promoteInfo = null;
        RXExtensionsKt.bind(promoteApi.getUserPromotePower("1", dType, vo.getId())
            .compose(RxJavaHelper.HJ_MAIN())
            .subscribe(new Consumer<BaseResponseSingleData<PromoteInfoVo>>() {
                @Override
                public void accept(BaseResponseSingleData<PromoteInfoVo> response) throws Exception {
                    if (isActivityFinished()) {
                        return;
                    }
                    // Promotion data is kept only when the user has promote power; otherwise
                    // promoteInfo stays null from the reset above.
                    if(response.getData() != null && response.getData().hasPromotePower()){
                        promoteInfo = response.getData();
                    }
                    requestPrepareShare(vo);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (isActivityFinished()) {
                        return;
                    }
                    requestPrepareShare(vo);
                }
            }), getActivity());
    }

    /**
     * Second step of sharing. It fetches share info for the item; a null payload or an error shows
     * the share-failure toast, and otherwise the popup is shown.
     */
    protected void requestPrepareShare(ZoneTopicItemVO vo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentType", vo.getType() == 1 ? PromoteContentType.TOPIC.getValue() : PromoteContentType.ASSIGNMENT.getValue());
        params.put("contentId", vo.getId());
        RXExtensionsKt.bind(promoteApi.getPromoteShareInfo("1", params)
            .compose(RxJavaHelper.HJ_MAIN())
            .subscribe(new Consumer<BaseResponseSingleData<PromoteShareInfoVo>>() {
                @Override
                public void accept(BaseResponseSingleData<PromoteShareInfoVo> response) throws Exception {
                    if (isActivityFinished()) {
                        return;
                    }
                    PromoteShareInfoVo data= response.getData();
                    if (data != null) {
                        showSharePop(data, vo.getType(),vo.getId());
                    } else {
                        ToastUtils.makeText(getApplicationContext(), getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (isActivityFinished()) {
                        return;
                    }
                    ToastUtils.makeText(getApplicationContext(), getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                }
            }), getActivity());
    }

    /**
     * Entry point of the share menu option, guarded against a null item.
     */
    private void getShareContent(final int position) {
        ZoneTopicItemVO vo = mItems.get(position);
        if (vo == null) {
            return;
        }

        requestPromoteInfo(vo);
    }

    /**
     * Sends the report. Success with a positive result shows the single-button notice, any other
     * success payload shows a failure toast, and error code -3230016 shows the repeat-report
     * message instead of the generic failure. All feedback is skipped once the activity is
     * finishing.
     */
    private void report(String message, int type, long businessId, long topicId, String reason,
                        long assignmentId, int reportType, int reportUserID, String title) {
        ReportApi.report(message, type, businessId, topicId, reason, assignmentId, reportType,reportUserID,title,
                new RemoteServiceCallback<BooleanResult>() {

                    @Override
                    public void onRemoteServiceSuccess(BooleanResult data) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (data.getData() != null && data.getData().isSuccess()) {
                                showDialog(getActivity().getString(R.string.cc_core_accuse_submit_success));
                            } else {
                                ToastUtils.makeText(getActivity(), getActivity().getString(R.string.cc_core_accuse_fail), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public boolean onRemoteServiceFailure(int errorCode, String cause) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ToastUtils.makeText(getActivity(),
                                    errorCode == -3230016 ? getActivity().getString(R.string.cc_group_space_report_repeat) : getActivity().getString(R.string.cc_core_accuse_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                });
    }

    /**
     * timeLine is the paging cursor. A successful payload passes its items, next-page flag and
     * server timeline to the base onSuccess; a missing payload becomes onFailure with code 10000
     * and the same cursor. Both mSort and the sort argument are sent.
     */
    protected void listArticle(final long timeLine, int sort) {
        ArticleApi.listArticle("1", mBusinessId,true, mLimit, mSort, sort, timeLine,
                new RemoteServiceCallback<ZoneTopicResult>() {

                    @Override
                    public void onRemoteServiceSuccess(ZoneTopicResult data) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ZoneTopicVO zoneTopicVO = data.getData();
                            if (zoneTopicVO != null) {
                                BaseZoneFragment.this.onSuccess(zoneTopicVO.getItems(), zoneTopicVO.isNextPage(), zoneTopicVO.getTimeline());
                            } else {
                                BaseZoneFragment.this.onFailure(timeLine, 10000, "server data error");
                            }
                        }
                    }

                    @Override
                    public boolean onRemoteServiceFailure(int errorCode, String cause) {
                        BaseZoneFragment.this.onFailure(timeLine, errorCode, cause);
                        return false;
                    }

                });
    }

    /**
     * Audio is released before the request is sent, so playback stops even if the server rejects
     * the delete. Only a successful result reaches processDeleteSuccess.
     */
    private void deleteArticle(final int position) {
        ZoneTopicItemVO vo = mItems.get(position);
        if (vo == null) {
            return;
        }
        final long topicId = vo.getId();

        deleteAudioPlayer(vo);

        ArticleApi.deleteArticle("1", topicId,
                new RemoteServiceCallback<BooleanResult>() {

                    @Override
                    public void onRemoteServiceSuccess(BooleanResult data) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (data.getData() != null && data.getData().isSuccess()) {
                                processDeleteSuccess(topicId);
                            } else {
                                LogUtils.d(TAG, "getData == null or isSuccess == false");
                            }
                        }
                    }

                    @Override
                    public boolean onRemoteServiceFailure(int errorCode, String cause) {
                        return false;
                    }
                });
    }

    /**
     * Same flow as deleteArticle, but the request also carries the group id, taking the item out
     * of that group.
     */
    private void removeArticle(final int position, final long businessId) {
        ZoneTopicItemVO vo = mItems.get(position);
        if (vo == null) {
            return;
        }

        deleteAudioPlayer(vo);

        final long topicId = vo.getId();
        ArticleApi.removeArticle("1", businessId, topicId,
                new RemoteServiceCallback<BooleanResult>() {

                    @Override
                    public void onRemoteServiceSuccess(BooleanResult data) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (data.getData() != null && data.getData().isSuccess()) {
                                processDeleteSuccess(topicId);
                            } else {
                                LogUtils.d(TAG, "getData == null or isSuccess == false");
                            }

                        }
                    }

                    @Override
                    public boolean onRemoteServiceFailure(int errorCode, String cause) {
                        return false;
                    }
                });
    }

    /**
     * Withdraws an assignment through AssignmentApi, which is built on first use against the
     * "rating_base_url" config value with the token interceptor. The request sends an empty
     * parameter map. Success goes to processDeleteSuccess, and errors are passed to
     * RemoteCommonConsumer.
     */
    protected void postUndoAssignment(final int position, final long businessId) {

        ZoneTopicItemVO vo = mItems.get(position);
        if (vo == null) {
            return;
        }

        deleteAudioPlayer(vo);

        final long topicId = vo.getId();
        if (assignmentApi == null) {
            assignmentApi = CCRetrofit.createService(AssignmentApi.class, AppConfigContext.getInstance().getConfigValue("rating_base_url"),
                    RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
        }

        HashMap<String, Object> mapParams = new HashMap<>();
        RXExtensionsKt.bind(TransformsExtKt.transform(assignmentApi.postUndoAssignment(1, topicId, mapParams))
            .subscribe(new Consumer<BooleanResponseData>() {
                @Override
                public void accept(BooleanResponseData booleanResponseData) throws Exception {
                    if (!isActivityFinished()) {
                        boolean success = booleanResponseData.isSuccess();
                        if (success) {
                            processDeleteSuccess(topicId);
                        } else {
                            LogUtils.d(TAG, "getData == null or isSuccess == false");
                        }
                    }
                }
            }, new RemoteCommonConsumer(getApplicationContext(), "cc_group_space_web") {
                @Override
                public boolean onFail(int i, String s) {
                    return false;
                }
            }), getActivity());
    }

    /**
     * Releases the player for the first audio in the item's brief only. Any exception is caught
     * and printed, so a failure here never stops the delete or remove that follows.
     */
    private void deleteAudioPlayer(ZoneTopicItemVO vo) {
        try {
            if (vo != null && vo.getBriefTopicVO() != null && vo.getBriefTopicVO().getAudios().size() != 0) {
                AudioEngineManager.INSTANCE.deleteAudioPlayer(getActivity(), vo.getBriefTopicVO().getAudios().get(0).getSrc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pins the item through the board service. On success it marks the item as on the board and
     * redraws every row; that flag also decides whether the menu offers top or cancel-top.
     */
    private void topArticle(int position, long groupId) {
        final ZoneTopicItemVO item = mItems.get(position);
        if (item == null) {
            return;
        }
        CCGroupBoardService groupBoardService = BridgeServiceManager.getInstance().getService(CCGroupBoardService.class);
        groupBoardService.addToBoardList(getActivity(), convertTopType(item.getType()), groupId, String.valueOf(item.getId()), item.getTitle(), new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                if (aBoolean) {
                    item.setInBoard(true);
                    notifyDataSetChanged();
                }
                return null;
            }
        });
    }

    /**
     * The mirror of topArticle: on success it clears the item's board flag and redraws every row.
     */
    private void cancelTopArticle(int position, long groupId) {
        final ZoneTopicItemVO item = mItems.get(position);
        if (item == null) {
            return;
        }
        CCGroupBoardService groupBoardService = BridgeServiceManager.getInstance().getService(CCGroupBoardService.class);
        groupBoardService.deleteBoard(getActivity(), convertTopType(item.getType()), groupId, String.valueOf(item.getId()), item.getTitle(), new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                if (aBoolean) {
                    item.setInBoard(false);
                    notifyDataSetChanged();
                }
                return null;
            }
        });
    }

    /**
     * 将业务定义的的type转成置顶使用的type
     * @param type 业务定义的type
     */
    public int convertTopType(int type){
        // Type 1 instances map every item type to 3. Otherwise item type 3 becomes 6, type 4
        // becomes 7, and all other types, including 1 and 2, become 4.
        if(getInstanceType() == 1){
            return 3;
        }else if(type == 3){
            return 6;
        }else if(type == 4){
            return 7;
        }

        return 4;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment stops being visible, an active player engine is released; in any other
        // engine state, recording is stopped instead.
        if (!isVisibleToUser && getActivity() != null) {
            if (AudioEngineManager.INSTANCE.getCurrentAudioEngineType() == AudioEngineType.PLAYER) {
                AudioEngineManager.INSTANCE.releaseAudioEngine(getActivity(), "foreground setUserVisibleHint: " + BaseZoneFragment.this);
            } else {
                AudioEngineManager.INSTANCE.stopAudioRecord(getActivity(), "foreground setUserVisibleHint: " + BaseZoneFragment.this);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The audio engine is released only when this activity is no longer the app's top
        // activity; while it is still on top, the engine is kept.
        if (!Foreground.get(getActivity()).isAppTopActivity(getActivity().getClass().getName())) {
            AudioEngineManager.INSTANCE.releaseAudioEngine(getActivity(), "onStop" + BaseZoneFragment.this);
        }
    }

    /**
     * 获取子类的状态
     */
    protected abstract int getInstanceType();

}
