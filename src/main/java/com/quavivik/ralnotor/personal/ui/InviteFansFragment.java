/*
 * Shows one group's candidate fans as a paged list, lets the user tick fans who are not yet
 * members, and sends the ticked ids as a single invite request. getFansList fetches a page using
 * the lastTimeline cursor. Its success path marks each incoming fan with setFansStatus,
 * refreshListView appends the fans to mList, and noDataRefresh sets the empty view, search bar and
 * pull mode. mList backs the main adapter and mSelectFansList backs the horizontal head strip;
 * each fan's FansType is kept in step with mSelectFansList by onItemClick, the head-strip click
 * and refreshSelectedFansList. Pulling at the bottom loads the next page while remainCount is
 * positive.
 */
package com.quavivik.ralnotor.personal.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.cctalk.PullToRefreshBase;
import com.handmark.pulltorefresh.cctalk.PullToRefreshListView;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.personal.FocusFansUserInfoVo;
import com.quavivik.ralnotor.model.personal.FocusFansVo;
import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.personal.ui.adapter.SelectFansAdapter;
import com.quavivik.ralnotor.personal.ui.adapter.SelectFansHeadAdapter;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 邀请粉丝进群
 * */
public class InviteFansFragment extends AbstractFragment
        implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>,
        View.OnClickListener
{

    private static final String TAG = InviteFansFragment.class.getSimpleName();

    private PullToRefreshListView mListView;

    private SelectFansAdapter mAdapter;

    private View mEmptyView;

    private Button mButtonRefresh;

    private TextView mText;
    private ImageView mImage;
    /**
     * Number of fans requested per page.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Every loaded fan in load order, possibly ending with a placeholder row whose tag is 1; the
     * same list instance is handed to SelectFansAdapter and to the search page.
     */
    private List<FocusFansUserInfoVo> mList = new ArrayList<>();
    /**
     * Remaining count from the latest response; a positive value allows another page, and anything
     * below 1 disables pulling.
     */
    private int remainCount;
    /**
     * Paging cursor sent with each request: "0" asks for the first page, and each response
     * replaces it with its own value.
     */
    private String lastTimeline = "0";
    private long mGroupId;
    private int mUserID;
    private String entrance;
    private View rootView;
    private View mSearchBar;
    private HorizontalListView mLvMemberHeadIcon;
    private SelectFansHeadAdapter mSelectFansHeadAdapter;
    private Button mBtnAddMember;
    /**
     * Fans currently ticked, in the order they were ticked; shared with the head-strip adapter and
     * turned into the invite id list.
     */
    private List<FocusFansUserInfoVo> mSelectFansList = new ArrayList<>();
    /**
     * Generated once in onActivityCreated and attached both to the invite report and to the search
     * page arguments, so that events from one session carry the same value.
     */
    private String biReportTag;
    private View mLoadingView;
    private ImageView mIvLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // The root view is kept across view re-creation. A view cannot be added under a second
            // parent, so on reuse it is first detached from its old parent.
            rootView = inflater.inflate(R.layout.cc_personal_fragment_invite_fans, container,
                    false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are optional; without them mGroupId stays 0 and entrance stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGroupId = bundle.getLong("extra_group_id", 0);
            entrance = bundle.getString("entrance");
        }
        this.mUserID = CCAccountSDK.getInstance().getUserId();
        // Views must be bound before getFansList, because its callbacks and noDataRefresh use them
        // directly.
        initView(rootView);
        biReportTag = getRandomNumber();
        getFansList();
    }

    private void initView(View rootView) {
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        mEmptyView = rootView.findViewById(R.id.no_data_view);
        mText = (TextView) rootView.findViewById(R.id.text_description);
        mImage = (ImageView) rootView.findViewById(R.id.iv_no_data);
        mButtonRefresh = (Button) rootView.findViewById(R.id.btn_refresh);
        mButtonRefresh.setOnClickListener(this);
        //设置item点击监听
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(true);
        // Starts in load-more mode; noDataRefresh switches this to DISABLED once no pages remain
        // or the list is empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The adapter keeps a reference to mList, so addAll followed by notifyDataSetChanged is
        // enough to show a new page.
        mAdapter = new SelectFansAdapter(getActivity(), mList, mGroupId);
        mListView.setAdapter(mAdapter);

        mSearchBar = rootView.findViewById(R.id.rl_search);
        mSearchBar.setOnClickListener(this);
        mLvMemberHeadIcon = (HorizontalListView)rootView.findViewById(R.id.lv_head);
        mSelectFansHeadAdapter = new SelectFansHeadAdapter(mSelectFansList);
        mLvMemberHeadIcon.setAdapter(mSelectFansHeadAdapter);
        mLvMemberHeadIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping a head icon drops that fan from the selection and clears the Select mark
                // on the matching row; rows are matched by userId rather than by object identity.
                FocusFansUserInfoVo deletedSelectedItem = mSelectFansList.get(position);
                if (deletedSelectedItem == null) return;
                mSelectFansList.remove(position);
                notifySelectHead();
                for (FocusFansUserInfoVo item : mList) {
                    if (item.getUserId() == deletedSelectedItem.getUserId()) {
                        item.setFansType(FocusFansUserInfoVo.FansType.UnSelect);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mBtnAddMember = (Button)rootView.findViewById(R.id.btn_add_member);
        mBtnAddMember.setOnClickListener(this);

        mLoadingView = rootView.findViewById(R.id.group_loading_view);
        mIvLoading = (ImageView) mLoadingView.findViewById(R.id.iv_loading);
        // Returning true makes the loading overlay consume every touch, so rows underneath cannot
        // be tapped while a page loads.
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Appends one response page and updates the cursor. When nothing remains and the list is not
     * empty, it adds a placeholder row with tag 1, which onItemClick ignores: 30 fans with
     * remainCount 0 give 31 rows. A null response also ends in noDataRefresh(true), so it shows
     * the no-result state rather than the network error.
     */
    private void refreshListView(FocusFansVo vo) {
        if (vo != null && vo.getData() != null) {
            remainCount = vo.getData().getRemainCount();
            lastTimeline = vo.getData().getLastTimeline();
            List<FocusFansUserInfoVo> dataList = vo.getData().getUserInfoList();
            if (dataList != null) {
                mList.addAll(dataList);
            }
            if (mList.size() > 0 && remainCount < 1) {
                FocusFansUserInfoVo item = new FocusFansUserInfoVo();
                item.setTag(1);
                mList.add(item);
            }
            mAdapter.notifyDataSetChanged();
            noDataRefresh(true);
        } else {
            noDataRefresh(true);
        }
    }

    /**
     * haveData false is the offline path and shows the network-error image with a retry button;
     * true shows the no-result text with the button hidden. It returns early when the fragment is
     * not added, because getString needs an attached fragment.
     */
    private void noDataRefresh(boolean haveData) {
        if (!isAdded()) {
            return;
        }
        if (remainCount < 1 || mList.size() < 1) {
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        if (mList.size() < 1) {
            mEmptyView.setVisibility(View.VISIBLE);
            if (haveData) {
                mButtonRefresh.setVisibility(View.GONE);
                mText.setText(getString(R.string.cc_personal_fans_no_result));
                mImage.setImageResource(R.drawable.cc_pubres_vacant_10);
            } else {
                mText.setText(getString(R.string.cc_pubres_net_error));
                mButtonRefresh.setVisibility(View.VISIBLE);
                mImage.setImageResource(R.drawable.cc_pubres_vacant_04);
            }
            mSearchBar.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            // The invite button is made visible here once there is data, and this method never
            // hides it again.
            mBtnAddMember.setVisibility(View.VISIBLE);
            mSearchBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call sends the current lastTimeline, so repeated calls append successive pages. When
     * offline, no request is sent and stopRefresh reports the error.
     */
    private void getFansList() {
        if (DeviceUtils.isNetwork(getActivity())) {
            startLoadingAnim(true);
            ProxyCallBack callback = new ProxyCallBack<FocusFansVo>() {

                @Override
                public void onSuccess(FocusFansVo result) {
                    mListView.onRefreshComplete();
                    // Statuses are set on the incoming objects before they are appended and drawn,
                    // so rows never show an unmarked state.
                    setFansStatus(result);
                    refreshListView(result);
                    startLoadingAnim(false);
                }

                @Override
                public void onFailure(Integer errCode, String message) {
                    mListView.onRefreshComplete();
                    noDataRefresh(true);
                    startLoadingAnim(false);
                }
            };
            // The callback is switched onto the main thread because every branch of it touches
            // views.
            ProxyFactory.getInstance().getPersonProxy().getFansListWithGroupStatus("", mGroupId, mUserID, lastTimeline, PAGE_SIZE, ThreadTransformUtils.CurrentThread2MainThread(callback));
        } else {
            stopRefresh();
        }
    }

    /**
     * Does nothing unless the loading image's drawable is an AnimationDrawable; in that case the
     * overlay's visibility is left unchanged as well.
     */
    private void startLoadingAnim(boolean isStart) {
        if (mIvLoading.getDrawable() != null && mIvLoading.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = (AnimationDrawable) mIvLoading.getDrawable();
            if (isStart) {
                mLoadingView.setVisibility(View.VISIBLE);
                frameAnimation.start();
            } else {
                mLoadingView.setVisibility(View.GONE);
                frameAnimation.stop();
            }
        }
    }

    /**
     * 设置不同状态
     */
    private void setFansStatus(FocusFansVo vo) {
        // For each fan in the response, group members become Disable, and non-members whose userId
        // matches a ticked fan become Select. Other fans keep the type they arrived with. A null
        // or empty page is ignored.
        if (vo == null || vo.getData() == null || vo.getData().getUserInfoList() == null ||
                vo.getData().getUserInfoList().size() == 0) {
            return;
        }
        int size = vo.getData().getUserInfoList().size();
        for (int i = 0; i < size; i ++) {
            FocusFansUserInfoVo user = vo.getData().getUserInfoList().get(i);
            if (!user.isGroupMember()) {
                for (FocusFansUserInfoVo item : mSelectFansList) {
                    if (user.getUserId() == item.getUserId()) {
                        user.setFansType(FocusFansUserInfoVo.FansType.Select);
                        break;
                    }
                }
            } else {
                user.setFansType(FocusFansUserInfoVo.FansType.Disable);
            }
        }
    }

    /**
     * Runs 200 ms later on the looper of the calling thread, which is the main thread for every
     * caller here. It ends the pull indicator and shows the offline state, and shows the toast
     * only when the fragment is still added.
     */
    private void stopRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
                noDataRefresh(false);
                if (!isAdded()) return;
                ToastUtils.makeText(getActivity(), getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            }
        }, 200);
    }

    /**
     * Resets paging so the next fetch starts from the first page. mList is not cleared here; this
     * runs only from the retry button, which noDataRefresh shows only when mList is empty.
     */
    private void initCondition() {
        lastTimeline = "0";
        remainCount = 0;
    }

    /**
     * True when current members plus addedNums reach the limit. With 98 members and a limit of
     * 100: one already ticked gives 99 < 100, so a second tick is allowed; two ticked gives 100 >=
     * 100, so a third is refused. Missing group info means no limit is applied.
     */
    private boolean checkGroupMemberOverLimit(int addedNums) {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        if (groupVo == null) {
            return false;
        }
        return groupVo.getMemberCount() + addedNums >= groupVo.getUserLimit();
    }

    /**
     * With zero ticked fans the button shows the plain done label and is disabled, so an empty
     * invite cannot be sent from it.
     */
    private void notifySelectHead() {
        int count = mSelectFansList.size();
        mSelectFansHeadAdapter.notifyDataSetChanged();
        if (count > 0) {
            mBtnAddMember.setText(String.format(getResources().getString(R.string.cc_personal_select_member_done), String.valueOf(count)));
            mBtnAddMember.setEnabled(true);
        } else {
            mBtnAddMember.setText(getResources().getString(R.string.cc_pubres_action_done));
            mBtnAddMember.setEnabled(false);
        }
    }

    /**
     * Replaces the whole selection with the given list; a null list is ignored. Every row marked
     * Select is first cleared, then each row whose userId appears in the new list is marked
     * Select.
     */
    public void refreshSelectedFansList(List<FocusFansUserInfoVo> selectedFansList) {
        LogUtils.d(TAG, "refreshSelectedFansList");
        if (selectedFansList == null) return;
        mSelectFansList.clear();
        mSelectFansList.addAll(selectedFansList);
        notifySelectHead();
        for (FocusFansUserInfoVo item:mList) {
            if (item.getFansType() == FocusFansUserInfoVo.FansType.Select) {
                item.setFansType(FocusFansUserInfoVo.FansType.UnSelect);
            }
            for (FocusFansUserInfoVo selectfans:selectedFansList) {
                if (item.getUserId() == selectfans.getUserId()) {
                    item.setFansType(FocusFansUserInfoVo.FansType.Select);
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list view, so any header rows it adds are already accounted
        // for in the position.
        FocusFansUserInfoVo item = (FocusFansUserInfoVo) parent.getItemAtPosition(position);
        // A nonzero tag marks the placeholder row appended by refreshListView.
        if (item.getTag() != 0) {
            return;
        }

        // The limit is checked only when adding; the count passed in is the number ticked before
        // this tap.
        if ((item.getFansType() == FocusFansUserInfoVo.FansType.UnSelect) && checkGroupMemberOverLimit(mSelectFansList.size())) {
            ToastUtils.makeText(getActivity(), getString(R.string.cc_personal_group_member_over_limit), Toast.LENGTH_SHORT).show();
            return;
        }

        if (item.getFansType() == FocusFansUserInfoVo.FansType.Select) {
            // Removes this exact object from the selection, then clears its mark.
            mSelectFansList.remove(item);
            item.setFansType(FocusFansUserInfoVo.FansType.UnSelect);
        } else if (item.getFansType() == FocusFansUserInfoVo.FansType.UnSelect) {
            mSelectFansList.add(item);
            item.setFansType(FocusFansUserInfoVo.FansType.Select);
        } else {
            // Disable rows (existing members) ignore taps and leave the selection unchanged.
            return;
        }
        notifySelectHead();
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Reports the invite event first, then sends the request. On success the hosting activity is
     * closed; on failure the error is handed to ErrorCodeUtil. Both callbacks check isAdded,
     * because the fragment may be detached before the reply arrives.
     */
    private void inviteFansIntoGroup() {
        if (!DeviceUtils.isNetwork(getActivity())) {
            ToastUtils.makeText(getActivity(), getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
        } else {
            List<Integer> userIds = buildFansIdList(mSelectFansList);
            int inviteid = CCAccountSDK.getInstance().getUserId();
            // Ids are joined in selection order, so ids 101 and 205 become "101,205".
            String beinvitedid = TextUtils.join(",", userIds);
            String groupId = String.valueOf(mGroupId);
            BIReportHammer.create().buildEvent(getActivity(), "ralnotor_group_invite_search_finish").addExtData("inviteid", String.valueOf(inviteid)).addExtData("beinvitedid", beinvitedid).addExtData("groupid", groupId).addExtData("entrance", entrance).addExtData("source", "android").addExtData("tag", biReportTag).commit();
            // The group id is narrowed from long to int for this call.
            ProxyFactory.getInstance().getTGroupProxy().inviteUserJoinGroup((int) mGroupId, userIds, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    if (isAdded()) {
                        ToastUtils.makeText(getActivity(), getResources().getString(R.string.cc_personal_invite_fans_into_group_success), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                }

                @Override
                public void onFailure(Integer errCode, String message) {
                    if (isAdded()) {
                        ErrorCodeUtil.handleErrorCode(getActivity(), errCode, message);
                    }
                }
            }));
        }
    }

    /**
     * Maps each fan to its userId, keeping the list order; an empty input gives an empty list.
     */
    private List<Integer> buildFansIdList(List<FocusFansUserInfoVo> fansInfoVoList) {
        List<Integer> result = new ArrayList<>();
        int size = fansInfoVoList.size();
        if (size == 0) {
            return result;
        }
        for (int i = 0; i < size; i ++) {
            result.add(fansInfoVoList.get(i).getUserId());
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_refresh) {
            initCondition();
            getFansList();
        } else if (id == R.id.btn_add_member) {
            inviteFansIntoGroup();
        } else if (id == R.id.rl_search) {
            searchFans();
        }
    }

    /**
     * Called when the user pulls at the bottom: fetches the next page while some remain. Otherwise
     * it ends the pull indicator after 200 ms and shows a no-more-results toast if the fragment is
     * still added.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (remainCount > 0) {
            getFansList();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    mListView.onRefreshComplete();

                    if (!isAdded()) return;
                    ToastUtils.makeText(getActivity(), getActivity().getString(R.string.cc_personal_no_more_result), Toast.LENGTH_SHORT).show();
                }
            }, 200);
        }
    }

    /**
     * Concatenates the user id, the current millis and a number from 0 to 999 drawn from a Random
     * seeded with those same millis. For example, user 42, time 123456 and draw 7 give
     * "421234567". No separators are inserted between the parts.
     */
    private String getRandomNumber() {
        Long currentTime = System.currentTimeMillis();
        Random random = new Random(currentTime);
        return String.valueOf(CCAccountSDK.getInstance().getUserId()) + currentTime + random.nextInt(1000);
    }

    /**
     * The search page opens only when the network check passes; otherwise a long toast is shown.
     */
    private void searchFans() {
        if (!DeviceUtils.isNetwork(getContext())) {
            ToastUtils.makeText(getContext(), getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_LONG).show();
        } else {
            goToSearchFansPage();
        }
    }

    /**
     * Passes both lists in the Bundle by casting them to Serializable; the casts succeed because
     * both fields are ArrayLists. The search activity is started with request code 1, and nothing
     * happens if the activity or the router is missing.
     */
    private void goToSearchFansPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("userID", mUserID);
        bundle.putLong("groupId", mGroupId);
        bundle.putString("bireport_tag", biReportTag);
        bundle.putSerializable("init_data", (Serializable) mList);
        bundle.putSerializable("selected_fans_list", (Serializable) mSelectFansList);
        CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        if (getActivity() != null && router != null)
            router.gotoSearchFansActivityForResult(getActivity(), bundle, 1);
    }
}
