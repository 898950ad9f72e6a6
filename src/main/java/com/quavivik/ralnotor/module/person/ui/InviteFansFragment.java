/*
 * Lets the user pick fans to invite into a group, keeping people who are already members from
 * being picked. When the activity is created it reads the group id and entrance, then fetches the
 * group's user list and stores the ids of identities 0 to 4 in mMemberIDList. Only after that
 * request finishes, whether it succeeds or fails, does it load the fans page by page using a
 * timeline cursor. Each row's FansType (Select, UnSelect, Disable) must stay in step with
 * mSelectFansList, which also feeds the head strip. The invite button sends the chosen ids
 * together with a BI event, and search passes the current state to another screen.
 */
package com.quavivik.ralnotor.module.person.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.person.object.FocusFansUserInfoVo;
import com.quavivik.ralnotor.module.person.object.FocusFansVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.widget.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import toast.ToastHelper;

/**
 * <p>
 * 这里是邀请粉丝进群组
 * -----------------------------------------
 * 依赖的tgroup 的消息 requestGroupUserList 根据ID 获取成员列表
 * <p>
 * inviteUserJoinGroup  批量邀请成员入tgroup
 */
public class InviteFansFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

    private PullToRefreshListView mListView;
    private LinearLayout mEmptyView;
    private TextView mText;
    private ImageView mImage;
    private Button mButtonRefresh;
    private SelectFansAdapter mAdapter;
    /**
     * Fans loaded so far. Once no pages remain, it can also end with an empty row whose tag is 1.
     */
    private List<FocusFansUserInfoVo> mList = new ArrayList<FocusFansUserInfoVo>();
    private View rootView;
    /**
     * Number of fans the server reports as still unloaded. Loading more by pulling up, and the
     * list mode, both depend on it.
     */
    private int remainCount;
    /**
     * Paging cursor sent to getFansList. "0" asks for the first page, and each reply replaces it.
     */
    private String lastTimeline = "0";
    private static final int PAGE_SIZE = 50;
    private static final String TAG = InviteFansFragment.class.getSimpleName();
    private long mGroupId;
    private View mSearchBar;
    // select head
    private Button mBtnAddMember;
    private HorizontalListView mLvMemberHeadIcon;

    /**
     * User ids of existing group members. Fans with these ids are marked Disable and cannot be
     * selected.
     */
    private ArrayList<Integer> mMemberIDList = new ArrayList<>();
    private SelectFansHeadAdapter mSelectFansHeadAdapter;

    /**
     * Current selection, shared by reference with the head adapter, so it must be changed in
     * place.
     */
    private List<FocusFansUserInfoVo> mSelectFansList = new ArrayList<>();
    private int mUserID;
    private String entrance;
    /**
     * Created once in onActivityCreated and reused by the invite event and the search page, so
     * both report the same tag.
     */
    private String biReportTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A reused rootView may still sit in its previous parent. It is detached first because a
        // view can have only one parent, and re-adding it otherwise throws.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_invite_fans, container, false);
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

        // Without arguments, mGroupId stays 0 and entrance stays null.
        Bundle args = getArguments();
        if (args != null) {
            mGroupId = args.getLong("extra_group_id", 0);
            entrance = args.getString("entrance");
        }

        // The logged-in user. The list shows this user's fans.
        mUserID = SystemContext.getInstance().getUserVo().getUserId();

        this.initView(rootView);

        biReportTag = getRandomNumber();
        // Members are loaded before fans so that setFansStatus already knows which fans to
        // disable.
        requestGroupMemberList();
    }

    private void initView(View v) {
        mListView = (PullToRefreshListView) v.findViewById(R.id.list);
        mEmptyView = (LinearLayout) v.findViewById(R.id.rl_no_result);
        mText = (TextView) v.findViewById(R.id.text_description);
        mImage = (ImageView) v.findViewById(R.id.empty_cat);
        mButtonRefresh = (Button) v.findViewById(R.id.btn_refresh);
        mButtonRefresh.setOnClickListener(this);

        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(true);
        // Pulling up at the bottom loads the next page. noDataRefresh switches the list to
        // DISABLED once nothing remains.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mAdapter = new SelectFansAdapter(SystemContext.getInstance().getContext(),
                mList);
        mListView.setAdapter(mAdapter);

        // search bar
        mSearchBar = v.findViewById(R.id.rl_search);
        mSearchBar.setOnClickListener(this);

        // add member bar
        mLvMemberHeadIcon = (HorizontalListView) v.findViewById(R.id.lv_head);
        mSelectFansHeadAdapter = new SelectFansHeadAdapter(SystemContext.getInstance().getContext(),
                mSelectFansList);
        mLvMemberHeadIcon.setAdapter(mSelectFansHeadAdapter);

        mLvMemberHeadIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Removes the tapped head by position, then finds the same user id in mList and
                // resets that row to UnSelect so the list and the head strip agree.
                FocusFansUserInfoVo temp = mSelectFansList.get(position);
                if (null == temp) {
                    return;
                }
                mSelectFansList.remove(position);
                notifySelectHead();

                for (FocusFansUserInfoVo item : mList) {
                    if (item.getUserId() == temp.getUserId()) {
                        item.setFansType(FocusFansUserInfoVo.FansType.UnSelect);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mBtnAddMember = (Button) v.findViewById(R.id.btn_add_member);
        mBtnAddMember.setOnClickListener(this);
    }

    private void refreshListView(FocusFansVo value) {

        // A missing response counts as "no result". If nothing is loaded yet, the empty view shows
        // the no-fans text without a retry button.
        if (value == null || value.getData() == null) {
            noDataRefresh(true);
            return;
        }

        // The cursor is updated before the new rows are added, so the next getFansList call
        // continues after this page.
        this.remainCount = value.getData().getRemainCount();
        this.lastTimeline = value.getData().getLastTimeline();

        final List<FocusFansUserInfoVo> datas = value.getData()
                .getUserInfoList();
        mList.addAll(datas);

        // On the last page, an empty entry with tag 1 is added to the end. onItemClick ignores any
        // row whose tag is not 0.
        if (mList.size() > 0 && remainCount < 1) {
            FocusFansUserInfoVo vo = new FocusFansUserInfoVo();
            vo.setTag(1);
            this.mList.add(vo);
        }

        mAdapter.notifyDataSetChanged();
        noDataRefresh(true);
    }

    /**
     * 请求群成员信息
     */
    private void requestGroupMemberList() {

        if (!DeviceUtils.isNetwork(getCurrentContext())) {
            stopRefresh();
            return;
        }

        // Fans are fetched after either outcome. A failed member lookup only means that no rows
        // get disabled.
        ProxyFactory.getInstance().getTGroupProxy().requestGroupUserList((int) mGroupId, 0,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<List<TGroupUserListItemVo>>() {
                    @Override
                    public void onSuccess(List<TGroupUserListItemVo> tGroupUserListItemVos) {
                        if (tGroupUserListItemVos != null && tGroupUserListItemVos.size() > 0) {
                            for (TGroupUserListItemVo item : tGroupUserListItemVos) {
                                if (checkIsGroupMember(item.getIdentity())) {
                                    mMemberIDList.add(item.getUserId());
                                }
                            }
                        }
                        getFansList();
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        getFansList();
                    }
                })
        );
    }

    /**
     * 检查是否为群成员（身份 0 到 4 算作群成员）
     *
     * @param identity 身份
     */
    private boolean checkIsGroupMember(int identity) {
        // Identities 0 through 4 count as membership. Users with any other identity stay
        // selectable.
        return (identity == 2 || identity == 1 || identity == 4 || identity == 3 || identity == 0);
    }

    /**
     * Turns paging off when nothing remains or nothing is loaded. For an empty list, isNoResult
     * true shows the no-fans text with the retry button hidden, and false shows the check-network
     * text with the retry button visible. A list that is not empty leaves the empty view's text
     * unchanged.
     */
    private void noDataRefresh(boolean isNoResult) {
        if (remainCount < 1 || mList.size() < 1) {
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        if (mList.size() < 1) {
            if (isNoResult) {
                mButtonRefresh.setVisibility(View.GONE);
                mText.setText(SystemContext.getInstance().getContext()
                        .getString(R.string.fans_no_result));
            } else {
                mText.setText(SystemContext.getInstance().getContext()
                        .getString(R.string.check_before_refresh));
                mButtonRefresh.setVisibility(View.VISIBLE);
            }
            mImage.setImageResource(R.drawable.cat_no_data);
        }
    }

    /**
     * 拉取粉丝数据
     */
    private void getFansList() {
        // Without a network, stopRefresh ends the spinner and shows the error, and no request is
        // sent.
        if (!DeviceUtils.isNetwork(getCurrentContext())) {
            stopRefresh();
            return;
        }

        ProxyCallBack<FocusFansVo> callBack = new ProxyCallBack<FocusFansVo>() {

            @Override
            public void onSuccess(FocusFansVo focusFansVo) {
                mListView.onRefreshComplete();

                // Statuses are set on the new page before refreshListView appends it, so the rows
                // arrive already marked.
                setFansStatus(mMemberIDList, focusFansVo);

                refreshListView(focusFansVo);
            }

            @Override
            public void onFailure(Integer i, String s) {
                mListView.onRefreshComplete();
                noDataRefresh(false);
            }
        };

        // Asks for PAGE_SIZE (50) fans of mUserID, starting at lastTimeline.
        ProxyFactory.getInstance().getPersonProxy().getFansList("", mUserID, lastTimeline, PAGE_SIZE, ThreadTransformUtils.<FocusFansVo>CurrentThread2MainThread(callBack));
    }

    /**
     * 设置 粉丝的状态
     */
    private void setFansStatus(List<Integer> temp, FocusFansVo focusFansVo) {
        // An empty or missing page leaves everything unchanged. refreshListView then handles the
        // null case.
        if (focusFansVo == null || focusFansVo.getData() == null || focusFansVo.getData().getUserInfoList() == null || focusFansVo.getData().getUserInfoList().size() == 0) {
            return;
        }
        int len = focusFansVo.getData().getUserInfoList().size();
        for (int i = 0; i < len; i++) {
            FocusFansUserInfoVo st = focusFansVo.getData().getUserInfoList().get(i);

            // For example, with members [7], a page holding users 7 and 9, and 9 already selected:
            // 7 becomes Disable and 9 becomes Select. Any other user keeps the type it arrived
            // with.
            if (!temp.contains(st.getUserId())) {
                for (FocusFansUserInfoVo some : mSelectFansList) {
                    if (st.getUserId() == some.getUserId()) {
                        st.setFansType(FocusFansUserInfoVo.FansType.Select);
                        break;
                    }
                }
            } else {
                st.setFansType(FocusFansUserInfoVo.FansType.Disable);
            }
        }
    }

    private void stopRefresh() {
        // Posts to the current thread's looper and runs after 200 ms. It ends the refresh, shows
        // the retry state if the list is empty, and shows a network-error toast.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
                noDataRefresh(false);
                ToastHelper.makeText(getCurrentContext(), SystemContext.getInstance().getContext()
                        .getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
            }
        }, 200);
    }

    /**
     * Goes back to the first page. mList is not cleared, but the retry button that calls this only
     * shows while mList is empty.
     */
    private void initCondition() {
        this.lastTimeline = "0";
        this.remainCount = 0;
    }

    /**
     * 检查加入后群成员数是否达到上限
     */
    private boolean checkGroupMemberOverLimit(int myInsertFlag) {
        // Returns true when current members plus the pending count reach the limit. With 48
        // members, a limit of 50 and 2 selected, 48+2 >= 50, so a third pick is refused. If no
        // GroupVo is available, the method returns false and no limit applies.
        GroupVo mGroupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);

        if (mGroupVo == null) {
            return false;
        }

        if (mGroupVo.getMemberCount() + myInsertFlag >= mGroupVo.getUserLimit()) {
            return true;
        }

        return false;
    }

    /**
     * 刷新数据
     */
    private void notifySelectHead() {
        // The button shows the selection count and is disabled when nothing is selected, so the
        // button cannot send an empty invite.
        int mInsertFlag = mSelectFansList.size();
        mSelectFansHeadAdapter.notifyDataSetChanged();

        if (mInsertFlag > 0) {
            mBtnAddMember.setText(String.format(getResources().getString(
                    R.string.select_member_done), String.valueOf(mInsertFlag)));
            mBtnAddMember.setEnabled(true);
        } else {
            mBtnAddMember.setText(getResources()
                    .getString(R.string.done));
            mBtnAddMember.setEnabled(false);
        }
    }

    /**
     * Replaces the selection with the given list. Every Select row is reset to UnSelect, and then
     * each row whose user id is in the new list becomes Select. A null argument changes nothing.
     */
    public void refreshSelectedFansList(List<FocusFansUserInfoVo> selectedFansList) {

        LogUtils.d(TAG, "refreshSelectedFansList");

        if (selectedFansList != null) {

            mSelectFansList.clear();
            mSelectFansList.addAll(selectedFansList);

            notifySelectHead();

            for (FocusFansUserInfoVo item : mList) {

                if (item.getFansType() == FocusFansUserInfoVo.FansType.Select) {
                    item.setFansType(FocusFansUserInfoVo.FansType.UnSelect);
                }

                for (FocusFansUserInfoVo some : selectedFansList) {
                    if (item.getUserId() == some.getUserId()) {
                        item.setFansType(FocusFansUserInfoVo.FansType.Select);
                        break;
                    }
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The limit is checked only when adding, and it uses the selection size before the new
        // pick. Disable rows fall into the final else and are left as they are.
        final FocusFansUserInfoVo temp = (FocusFansUserInfoVo) parent.getItemAtPosition(position);

        if (temp.getTag() != 0) {
            return;
        }

        // 检查群组人数
        if (temp.getFansType() == FocusFansUserInfoVo.FansType.UnSelect
                && checkGroupMemberOverLimit(mSelectFansList.size())) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(),
                    SystemContext.getInstance().getContext()
                            .getString(R.string.group_member_over_limit),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (temp.getFansType() == FocusFansUserInfoVo.FansType.Select) {
            mSelectFansList.remove(temp);
            temp.setFansType(FocusFansUserInfoVo.FansType.UnSelect);
        } else if (temp.getFansType() == FocusFansUserInfoVo.FansType.UnSelect) {
            mSelectFansList.add(temp);
            temp.setFansType(FocusFansUserInfoVo.FansType.Select);
        } else {
            return;
        }

        notifySelectHead();
        mAdapter.notifyDataSetChanged();
    }

    private void inviteFansIntoGroup() {
        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // Ids are taken in selection order. The BI event is sent before the request, so it is
        // reported whatever the outcome; for example, ids [3, 8] are joined as "3,8".
        List<Integer> tempList = buildFansIdList(mSelectFansList);

        sendBIInviteFans(SystemContext.getInstance().getUserVo().getUserId(), TextUtils.join(",", tempList), mGroupId, entrance);

        ProxyFactory.getInstance().getTGroupProxy().inviteUserJoinGroup((int) mGroupId, tempList,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // The callback can arrive after the fragment is detached, when
                        // getActivity() would be null, so nothing is done then. On success the
                        // host activity is closed.
                        if (isAdded()) {
                            ToastHelper.makeText(getActivity(),
                                    getResources().getString(R.string.invite_fans_into_group_success),
                                    Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        if (isAdded()) {
                            ErrorCodeUtil.handleErrorCode(getActivity(), integer, s);
                        }
                    }
                }));
    }

    private List<Integer> buildFansIdList(List<FocusFansUserInfoVo> mSelectFansList) {
        List<Integer> userIdList = new ArrayList<>();
        int count = mSelectFansList.size();

        if (count == 0) {
            return userIdList;
        }

        for (int i = 0; i < count; i++) {
            userIdList.add(mSelectFansList.get(i).getUserId());
        }

        return userIdList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_member:
                inviteFansIntoGroup();
                break;

            case R.id.rl_search:
                searchFans();
                break;

            case R.id.btn_refresh:
                initCondition();
                // The member list is fetched again only if it is empty (never loaded, or the group
                // returned no members). Otherwise the ids already held are reused.
                if (mMemberIDList.size() == 0) {
                    requestGroupMemberList();
                } else {
                    getFansList();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        // A page is requested only while remainCount is above 0. Otherwise the spinner is stopped
        // after 200 ms and a no-more-results toast is shown.
        if (remainCount > 0) {
            getFansList();
        } else {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                    ToastHelper.makeText(getCurrentContext(), SystemContext
                            .getInstance().getContext()
                            .getString(R.string.no_more_result), Toast.LENGTH_SHORT).show();
                }
            }, 200);
        }
    }

    /**
     * bi上报
     */
    private void sendBIInviteFans(int inviterID, String beInvitedIDs, long groupID, String entrance) {
        // Event fields: inviter id, comma-joined invitee ids, group id, entrance (may be null),
        // platform, and the tag shared with the search page.
        HashMap<String, Object> map = new HashMap<>();
        map.put("inviteid", inviterID);
        map.put("beinvitedid", beInvitedIDs);
        map.put("groupid", groupID);
        map.put("entrance", entrance);
        map.put("source", "android");
        map.put("tag", biReportTag);
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "ralnotor_group_invite_search_finish", map);
    }

    /**
     * 生成BI tag
     */
    private String getRandomNumber() {
        // Joins the current user id, the time in milliseconds and a random number from 0 to 999
        // into one string. For example, user 12, time 1000 and draw 5 give "1210005". The random
        // generator is seeded with that same time.
        Long time = System.currentTimeMillis();
        Random random = new Random(time);
        return SystemContext.getInstance().getCurrentUserId() + time + random.nextInt(1000);
    }

    private void searchFans() {
        if (!DeviceUtils.isNetwork(getContext())) {
            ToastHelper.makeText(getContext(), getString(R.string.load_net_error), Toast.LENGTH_LONG).show();
            return;
        }

        // The search page needs the member ids to disable existing members. If none are held, they
        // are fetched first, and the page still opens if that fetch fails.
        if (mMemberIDList.size() == 0) {
            ProxyFactory.getInstance().getTGroupProxy().requestGroupUserList((int) mGroupId, 0,
                    ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<List<TGroupUserListItemVo>>() {
                        @Override
                        public void onSuccess(List<TGroupUserListItemVo> tGroupUserListItemVos) {
                            if (tGroupUserListItemVos != null && tGroupUserListItemVos.size() > 0) {
                                for (TGroupUserListItemVo item : tGroupUserListItemVos) {
                                    if (checkIsGroupMember(item.getIdentity())) {
                                        mMemberIDList.add(item.getUserId());
                                    }
                                }
                            }
                            goToSearchFansPage();
                        }

                        @Override
                        public void onFailure(Integer integer, String s) {
                            goToSearchFansPage();
                        }
                    })
            );
        } else {
            goToSearchFansPage();
        }
    }

    /**
     * 跳到搜索页面
     */
    private void goToSearchFansPage() {
        // Checked because an asynchronous callback may arrive after the fragment has been
        // detached.
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(getContext(), SearchFansActivity.class);

            Bundle data = new Bundle();
            // 当前登录用户的user id
            data.putInt("user_id", mUserID);

            data.putLong("groupId", mGroupId);

            // BI report
            data.putString("bireport_tag", biReportTag);

            // 群成员ID列表
            data.putIntegerArrayList("member_id_list", mMemberIDList);

            // 原始粉丝列表 首页
            data.putSerializable("init_data", (Serializable) mList);

            // 选中的粉丝列表
            data.putSerializable("selected_fans_list", (Serializable) mSelectFansList);

            intent.putExtras(data);

            // Started from the host activity with request code 1, so the result goes to the
            // activity's onActivityResult, not to this fragment's.
            getActivity().startActivityForResult(intent, 1);
        }
    }
}
