/*
 * Shows a paged list of groups fetched with GroupApi.selfDraftGroupList. Tapping one opens
 * assignment creation for that group and closes this screen. onResume starts a NORMAL request from
 * offset 0, swipe-to-refresh starts a REFRESH request from 0, and reaching the end of the list
 * appends the next page with LOAD_MORE. All three go through requestGroupList, which wraps the
 * call in showLodingStatus and hideLodingStatus keyed by the same RequestStatus. An empty result
 * or a failed first load hides the list and shows the tip view, whose button opens group creation
 * or retries. A zone notification for a handled assignment also closes the screen.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.router.constant.CCCommentRouterConstants;
import com.quavivik.ralnotor.comment.R;
import com.quavivik.ralnotor.comment.remote.GroupApi;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.model.GroupListResult;
import com.quavivik.ralnotor.comment.remote.model.vo.GroupVO;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.widget.CustomTipView;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.RecycleDivider;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;
import com.quavivik.ralnotor.widget.recyclerview.listener.OnLoadMoreListener;

import java.util.List;

public class GroupSelectActivity extends BaseActivity implements View.OnClickListener,
        CustomTipView.OnTipViewActionListener, SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener, AdapterView.OnItemClickListener {
    private TextView ivBack;
    private LoadMoreRecyclerView mRecyclerView;
    private Adapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private View mGlobalLoading;
    private CustomTipView mCustomTipView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Divider gap in dp, converted to pixels in initRecyclerView.
     */
    private final int DIVIDER_HEIGHT = 10;

    /**
     * Page size sent to the server, and also the item count at which bindView starts showing the
     * load-more footer.
     */
    private final int LIMIT = 20;
    /**
     * Offset of the next page. After each non-empty success it is set to the number of loaded
     * items, so two pages of 20 give 40. onResume, onRefresh and the network retry reset it to 0.
     */
    private int mStart = 0;
    /**
     * Null until the first successful load. LOAD_MORE results are appended to it, and NORMAL and
     * REFRESH results replace it.
     */
    private List<GroupVO> mData;

    private ImageView mLoadMoreLoadingView;
    private ImageView mLoadMoreNoMoreView;
    private View mLoadMoreRetryView;

    private AnimationDrawable mLoadMoreLoadingAnim;

    private LinearLayout mLoadMoreView;

    /**
     * The bottom slide-in animation is applied only when the caller is an Activity, because a
     * plain Context has no transition to override.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GroupSelectActivity.class);
        context.startActivity(intent);

        if (context instanceof Activity) {
            AnimUtils.startActivityFromBottomAnim((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_comment_group_select);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // initView must run first, since setOnListener and initRecyclerView use the views it looks
        // up.
        initView();
        setOnListener();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads the first page, replacing whatever was shown before.
        mStart = 0;
        requestGroupList(RequestStatus.NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer added in setOnListener so the publisher stops calling into a
        // destroyed activity.
        GroupZoneUINotify.getInstance().unregisterAssignmentHandleSuccessNotify(mAssignmentAddObserver);
    }

    private void initView() {
        ivBack = (TextView) findViewById(R.id.left_back);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerview);
        mGlobalLoading = findViewById(R.id.global_loading);
        mCustomTipView = (CustomTipView) findViewById(R.id.fail_tip);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        int color = getResources().getColor(R.color.cc_richtext_business_base_app_color);
        // The same colour is passed twice, so the refresh spinner shows a single colour.
        mSwipeRefreshLayout.setColorSchemeColors(color, color);
    }


    private void setOnListener() {
        ivBack.setOnClickListener(this);
        mCustomTipView.setOnActionListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

        GroupZoneUINotify.getInstance().registerAssignmentHandleSuccessNotify(mAssignmentAddObserver);
    }

    /**
     * The status chooses which loading indicator appears and is cleared, and whether the result
     * replaces or extends mData. The request always uses the current mStart, so callers set it
     * beforehand.
     */
    private void requestGroupList(final RequestStatus requestStatus) {
        showLodingStatus(requestStatus);
        GroupApi.selfDraftGroupList(LIMIT, mStart, new RemoteServiceCallback<GroupListResult>() {
            @Override
            public void onRemoteServiceSuccess(GroupListResult result) {
                // A response that arrives after the activity starts finishing is dropped, and no
                // views are touched.
                if (isFinishing()) {
                    return;
                }
                hideLodingStatus(requestStatus);
                if (requestStatus == RequestStatus.LOAD_MORE) {
                    mData.addAll(result.getData().getItems());
                } else {
                    mData = result.getData().getItems();
                }

                // The check runs on the merged list. Only an empty first or refreshed page shows
                // CONTENT_EMPTY, because an empty LOAD_MORE page leaves earlier items in place.
                if (ListUtils.isEmpty(mData)) {
                    setErrorStatus(ErrorStatus.CONTENT_EMPTY);
                } else {
                    mStart = mData.size();
                    // The server's next-page flag decides whether the list keeps offering more
                    // pages.
                    mRecyclerView.setHasMore(result.getData().isNextPage());
                    loadRecyclerView();
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String errorMessage) {
                if (isFinishing()) {
                    return true;
                }
                hideLodingStatus(requestStatus);
                if (requestStatus == RequestStatus.LOAD_MORE) {
                    // hideLodingStatus has just cleared the loading flag, and this sets it again
                    // while the footer switches to its retry button. onClick then re-requests the
                    // same page at the unchanged mStart.
                    mRecyclerView.setLoading(true);
                    setFooterStatus(LoadStatus.RETRY);
                } else {
                    setErrorStatus(ErrorStatus.NET_WORK_ERROR);
                }
                return true;
            }
        });
    }

    /**
     * Builds the divider, header, footer and adapter but does not attach the adapter.
     * loadRecyclerView attaches it on the first non-empty result.
     */
    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        Drawable dividerDrawable = new ColorDrawable(getResources().getColor(R.color.transparent));
        RecycleDivider divider = new RecycleDivider(dividerDrawable, LinearLayoutManager.VERTICAL, false);
        divider.setHeight(DensityUtil.dip2px(this, DIVIDER_HEIGHT));
        View headView = LayoutInflater.from(this).inflate(R.layout.cc_comment_group_select_head_view, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadMoreView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.cc_core_footer_load_more, null);
        mLoadMoreLoadingView = (ImageView) mLoadMoreView.findViewById(R.id.loading_bar);
        mLoadMoreNoMoreView = (ImageView) mLoadMoreView.findViewById(R.id.no_more);
        mLoadMoreRetryView = mLoadMoreView.findViewById(R.id.retry);
        // setFooterStatus starts and stops this animation, so the footer's loading_bar drawable
        // must be an AnimationDrawable.
        mLoadMoreLoadingAnim = (AnimationDrawable) mLoadMoreLoadingView.getDrawable();
        // Footer retry clicks go to onClick under R.id.retry.
        mLoadMoreRetryView.setOnClickListener(this);
        mLoadMoreView.setLayoutParams(layoutParams);
        mAdapter = new Adapter(mData);
        mAdapter.setHeaderView(headView);
        mAdapter.setFooterView(mLoadMoreView);
        mAdapter.setOnRecyclerClickListener(this);
        mRecyclerView.getRecyclerView().addItemDecoration(divider);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

    }

    /**
     * setErrorStatus hides the swipe layout, so it is made visible again before any data is shown.
     * The adapter is attached on first use, and later calls only notify it.
     */
    private void loadRecyclerView() {
        if (mSwipeRefreshLayout.getVisibility() != View.VISIBLE) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        mAdapter.setDataList(mData);
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Back goes through finishActivity so the exit uses the slide-down animation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left_back) {
            finishActivity();
        } else if (view.getId() == R.id.retry) {
            // Retry is ignored while a pull-to-refresh is running, so the two requests cannot
            // interleave their updates to mData.
            if (!mSwipeRefreshLayout.isRefreshing()) {
                requestGroupList(RequestStatus.LOAD_MORE);
            }
        }
    }

    @Override
    public void onActionButtonClicked() {
        // The tag written by setErrorStatus tells which tip is showing: an empty list leads to
        // group creation, and a network error reloads the first page.
        ErrorStatus status = (ErrorStatus) mCustomTipView.getTag();
        switch (status) {
            case CONTENT_EMPTY:
                gotoCateGroup();
                break;
            case NET_WORK_ERROR:
                mCustomTipView.setVisibility(View.GONE);
                // The retry uses NORMAL, so the full-screen loading view appears instead of the
                // footer spinner.
                mStart = 0;
                requestGroupList(RequestStatus.NORMAL);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        mStart = 0;
        requestGroupList(RequestStatus.REFRESH);
    }

    @Override
    public void onLoadMore() {
        requestGroupList(RequestStatus.LOAD_MORE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CCGroupZoneRouter router = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        // The position comes from Adapter.bindView, which uses it as an index into this same list,
        // so it is checked against mData before use.
        if (router != null && position >= 0 && position < mData.size()) {
            router.gotoAssignmentCreateActivity(this, mData.get(position).getGroupId(),
                    getStatus(mData.get(position).getOpenType(), mData.get(position).getIsCharge()));
            // This plain finish skips the slide-down exit animation that finishActivity adds.
            finish();
        }
    }

    /**
     * The charge flag takes priority over the open type. For example, isCharge 1 with type 1 gives
     * the charge type. With isCharge 0, type 0 gives public, type 1 gives private, and any other
     * type falls back to public.
     */
    private int getStatus(int type, int isCharge) {
        int statusType = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_PUBLIC();
        if (isCharge == 1) {
            statusType = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_CHARGE();
            return statusType;
        }

        switch (type) {
            case 0:
                statusType = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_PUBLIC();
                break;
            case 1:
                statusType = CCCommentRouterConstants.Companion.getBUSINESS_INFO_TYPE_GROUP_PRIVATE();
                break;
            default:
                break;
        }
        return statusType;
    }

    /**
     * Only one view type is used for data rows. The header and footer are handed to the base class
     * through setHeaderView and setFooterView.
     */
    private class Adapter extends HFRecyclerViewAdapter<GroupVO> {
        private AdapterView.OnItemClickListener mOnRecyclerClickListener;
        private final int PLACEHOLDER_HEAD_RESOURCE = R.drawable.cc_core_group_message_list;

        private final int VIEW_TYPE_NORMAL = 0;

        public Adapter(List<GroupVO> dataList) {
            super(dataList);
        }

        /**
         * Only swaps the reference and does not notify. loadRecyclerView attaches the adapter or
         * calls notifyDataSetChanged after this.
         */
        public void setDataList(List<GroupVO> dataList) {
            mDataList = dataList;
        }

        @Override
        public int getViewType(int position) {
            return VIEW_TYPE_NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case VIEW_TYPE_NORMAL:
                    View item = inflater.inflate(R.layout.cc_comment_group_select_item, parent, false);
                    viewHolder = new ViewHolder(item);
                    break;
                default:
                    break;
            }
            return viewHolder;
        }

        @Override
        public void bindView(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ViewHolder) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                // The click listener is replaced on every bind so it reports the position of the
                // row currently held by this view.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnRecyclerClickListener != null) {
                            mOnRecyclerClickListener.onItemClick(null, v, position, -1);
                        }
                    }
                });
                // Clears values left over from the item this recycled view showed before.
                viewHolder.reset();
                GroupVO item = mDataList.get(position);
                int groupIcon = 0;
                // Uses the same priority as getStatus: the charge icon wins over the private icon.
                // A public group gets 0, which hides the icon.
                if (item.getIsCharge() == 1) {
                    groupIcon = R.drawable.cc_pic_charge;
                } else if (item.getOpenType() == 1) {
                    groupIcon = R.drawable.cc_comment_editor_private_icon;
                }
                viewHolder.groupIcon.setVisibility(groupIcon > 0 ? View.VISIBLE : View.GONE);
                viewHolder.groupIcon.setImageResource(groupIcon);
                viewHolder.groupName.setText(item.getGroupName());
                viewHolder.groupId.setText(getString(R.string.cc_comment_group_select_group_id_text, item.getGroupId()));
                CCImageViewDisplayExtKt.displayAvatarImage(viewHolder.groupAvatar, item.getAvatar());
            }

            // The footer is hidden while the adapter holds fewer than LIMIT items, so a short
            // single page shows no load-more footer.
            getFooterView().setVisibility(getItemCount() >= LIMIT ? View.VISIBLE : View.GONE);
        }

        public void setOnRecyclerClickListener(AdapterView.OnItemClickListener listener) {
            mOnRecyclerClickListener = listener;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView groupIcon;
            private ImageView groupAvatar;
            private TextView groupName;
            private TextView groupId;

            public ViewHolder(View itemView) {
                super(itemView);
                initView();
            }

            private void initView() {
                groupIcon = (ImageView) itemView.findViewById(R.id.group_icon);
                groupAvatar = (ImageView) itemView.findViewById(R.id.group_avatar);
                groupName = (TextView) itemView.findViewById(R.id.group_name);
                groupId = (TextView) itemView.findViewById(R.id.group_id);

            }

            /**
             * Returns all four views to a blank state before bindView fills them.
             */
            public void reset() {
                groupIcon.setVisibility(View.GONE);
                groupAvatar.setImageDrawable(null);
                groupName.setText("");
                groupId.setText("");
            }
        }
    }

    /**
     * LOAD_MORE disables pull-to-refresh so a refresh cannot start while a page is loading.
     * REFRESH only sets the list's loading flag, because the swipe layout already shows its own
     * spinner.
     */
    private void showLodingStatus(RequestStatus status) {
        switch (status) {
            case NORMAL:
                mGlobalLoading.setVisibility(View.VISIBLE);
                break;
            case LOAD_MORE:
                mSwipeRefreshLayout.setEnabled(false);
                mRecyclerView.setLoading(true);
                setFooterStatus(LoadStatus.LOADING);
                break;
            case REFRESH:
                mRecyclerView.setLoading(true);
                break;
            default:
                break;
        }
    }

    /**
     * NORMAL and LOAD_MORE both leave the footer in its no-more state. REFRESH stops the swipe
     * spinner and leaves the footer as it was.
     */
    private void hideLodingStatus(RequestStatus status) {
        switch (status) {
            case NORMAL:
                mGlobalLoading.setVisibility(View.GONE);
                setFooterStatus(LoadStatus.NO_MORE);
                break;
            case LOAD_MORE:
                mSwipeRefreshLayout.setEnabled(true);
                mRecyclerView.setLoading(false);
                setFooterStatus(LoadStatus.NO_MORE);
                break;
            case REFRESH:
                mRecyclerView.setLoading(false);
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            default:
                break;
        }

    }

    /**
     * Hides the list, shows the tip view with this status's image, text and button, and stores the
     * status as the tip's tag for onActionButtonClicked.
     */
    private void setErrorStatus(ErrorStatus status) {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mCustomTipView.setVisibility(View.VISIBLE);
        int image = -1;
        String tips = "";
        String btnText = "";
        ErrorStatus tag = null;

        switch (status) {
            case CONTENT_EMPTY:
                image = R.drawable.cc_pubres_vacant_05;
                tips = getResources().getString(R.string.cc_comment_group_select_content_empty_text);
                btnText = getResources().getString(R.string.cc_comment_group_select_content_empty_btn_text);
                tag = ErrorStatus.CONTENT_EMPTY;
                break;
            case NET_WORK_ERROR:
                image = R.drawable.cc_pubres_vacant_04;
                tips = getResources().getString(R.string.cc_comment_toast_network_error_tip);
                btnText = getResources().getString(R.string.cc_pubres_failed_refresh);
                tag = ErrorStatus.NET_WORK_ERROR;
                break;
            default:
                break;

        }

        mCustomTipView.setTipImageResource(image);
        mCustomTipView.setTipText(tips);
        mCustomTipView.setTipActionText(btnText);
        mCustomTipView.setTag(tag);
    }

    private void setFooterStatus(LoadStatus status) {
        // The footer views are created in initRecyclerView, so calls made before then do nothing.
        // Each status shows exactly one of the three footer views.
        if (mLoadMoreLoadingView != null && mLoadMoreLoadingAnim != null &&
                mLoadMoreNoMoreView != null && mLoadMoreRetryView != null) {
            if (status == LoadStatus.LOADING) {
                mLoadMoreLoadingView.setVisibility(View.VISIBLE);
                mLoadMoreLoadingAnim.start();
                mLoadMoreNoMoreView.setVisibility(View.GONE);
                mLoadMoreRetryView.setVisibility(View.GONE);
            } else if (status == LoadStatus.RETRY) {
                mLoadMoreLoadingView.setVisibility(View.GONE);
                mLoadMoreLoadingAnim.stop();
                mLoadMoreNoMoreView.setVisibility(View.GONE);
                mLoadMoreRetryView.setVisibility(View.VISIBLE);
            } else if (status == LoadStatus.NO_MORE) {
                mLoadMoreLoadingView.setVisibility(View.GONE);
                mLoadMoreLoadingAnim.stop();
                mLoadMoreNoMoreView.setVisibility(View.VISIBLE);
                mLoadMoreRetryView.setVisibility(View.GONE);
            }
        }
    }

    private enum RequestStatus {
        NORMAL,
        LOAD_MORE,
        REFRESH
    }

    private enum ErrorStatus {
        NET_WORK_ERROR,
        CONTENT_EMPTY
    }

    private enum LoadStatus {
        NO_MORE, RETRY, LOADING
    }

    /**
     * The exit animation slides down to match the slide-up entry used by start.
     */
    private void finishActivity() {
        finish();
        overridePendingTransition(R.anim.cc_comment_anim_intent_nothing,
                R.anim.cc_comment_anim_intent_out_to_bottom);
    }


    /**
     * Registered users are sent to group creation if the router service is available. Anyone else
     * is sent to the login screen first.
     */
    private void gotoCateGroup() {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
            if (router != null) {
                router.gotoCreateGroup(this, false);
            }
        } else {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
        }
    }

    /**
     * Any non-null notification closes the screen with the slide-down exit.
     */
    private ConcurrentPublisher.Observer<ZoneNotifyVO> mAssignmentAddObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO zoneNotifyVO) {
            if (zoneNotifyVO != null) {
                finishActivity();
            }
        }
    };
}
