/*
 * Lets the user pick contacts to invite into an existing group conversation. The fragment
 * arguments give the subject domain, subject ID, add type and an optional string of current member
 * IDs. onActivityCreated wires the views, then loads the current members (from that string or from
 * the group proxy) and the cached contact groups, and marks contacts already in the group as
 * Disable. Tapping a contact toggles it between UnSelect and Select, which keeps
 * mSelectBuddyVOList, the head strip and the add button in step; the button then sends the invite.
 * Search text is filtered on a background HandlerThread over mCacheContactList, and a second
 * handler swaps the result into the displayed list.
 */
package com.quavivik.ralnotor.module.message.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.module.message.adapter.AddMemberExpandableAdapter;
import com.quavivik.ralnotor.module.message.adapter.SelectMemberHeadAdapter;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderExpandableListView;

/**
 * Acts as its own listener for child clicks, group clicks, view clicks, search-box text changes
 * and pinned header updates, so all these callbacks share the list fields declared below.
 */
public class AddMemberFragment extends AbstractFragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener,
        View.OnClickListener, TextWatcher, PinnedHeaderExpandableListView.OnHeaderUpdateListener
{
    /**
     * Kept across onCreateView calls so the same inflated layout and its state are reused when the
     * view is recreated.
     */
    private View rootView = null;

    /**
     * Bundle key under which the filtered contact groups travel from the search thread to the UI
     * handler.
     */
    private final static String CONTACT_DATA = "contact_data";
    /**
     * Only messages with this what value are forwarded or applied by the two search handlers.
     */
    private final static int NOTIFY_MESSAGE_WHAT = 1;
    /**
     * Caps how many children of a clicked group get an avatar request; see onGroupClick.
     */
    private static final int DEFAULT_REQUEST_USER_HEAD_LIST_COUNT = 20;

    /**
     * Groups currently shown. The expandable adapter is built on this exact list object, so it is
     * only cleared and refilled in place, never reassigned.
     */
    private List<ContactVo> mContactVoList = new ArrayList<ContactVo>();
    /**
     * Full unfiltered contact groups. Search always filters from here, and buildSearchBuddyResult
     * restores the display from it.
     */
    private List<ContactVo> mCacheContactList = new ArrayList<ContactVo>();
    /**
     * Buddies the user has ticked. The head strip adapter shares this list, and addMember sends
     * its IDs to the server.
     */
    private List<BuddyVo> mSelectBuddyVOList = new ArrayList<BuddyVo>();
    /**
     * Buddies found to be in the group already, filled by setBuddyStatus.
     */
    private List<BuddyVo> mAddedBuddyVOList = new ArrayList<BuddyVo>();
    /**
     * User IDs of current group members, taken from the argument string or from the server member
     * list; any contact whose ID appears here becomes Disable.
     */
    private List<Integer> mMemberIDList = new ArrayList<Integer>();
    private PinnedHeaderExpandableListView mLvAddMember = null;
    private HorizontalListView mLvMemberHeadIcon = null;
    private AddMemberExpandableAdapter mAddMemberExpandableAdapter = null;
    private SelectMemberHeadAdapter mSelectMemberHeadAdapter = null;
    private Button mBtnAddMember = null;
    private EditText mEtSearchContent = null;
    private boolean mSearchMode = false;
    private HandlerThread mHandlerThread = new HandlerThread("BuddySearch");
    private BuddySearchChildHandler mBuddySearchHandler = null;
    private BuddySearchHandler mHandler = new BuddySearchHandler();
    private View mHeaderView = null;
    private View mRlParent = null;
    /**
     * Used as a raw layout-params margin, so the value is in pixels, not dip.
     */
    private static final int SearchMoveLeftMargin = 30;
    private RelativeLayout mRlSearchContainer = null;
    /**
     * Tracks which layout the search box has, so moveSearchAnimation only rewrites the layout
     * params when the state actually changes.
     */
    private boolean mSearchMoved = false;
    private String mMemberID = null;
    /**
     * Read from the arguments; the add button only sends an invite when this is -1.
     */
    private int mAddType = 0;
    private Dialog mLoadingDialog = null;
    private int mMsgSubjectDomain; //消息主题域
    private long mSubjectId; //主题ID

    /**
     * 介入Activity的生命周期
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 初始化控件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused rootView is detached from its old container
        // before it is returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_add_member, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;

    }

    /**
     * 绑定数据
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView must run before loadData because the load callbacks notify the adapter that
        // initView creates.
        super.onActivityCreated(savedInstanceState);
        // 初始化
        initView();
        // 读取数据
        loadData();
        // The search thread is started once, and only when no handler exists yet. searchBuddy
        // posts to mBuddySearchHandler, so typing relies on this having run.
        if (mBuddySearchHandler == null) {
            mHandlerThread.start();
            mBuddySearchHandler = new BuddySearchChildHandler(mHandlerThread.getLooper());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Tapping the search bar moves the box and opens the keyboard, tapping the root layout
        // moves it back, and the add button only invites when mAddType is -1.
        switch (v.getId()) {
            case R.id.ll_search:
                mEtSearchContent.requestFocus();
                moveSearchAnimation(true);
                showSoftInput();
                break;
            case R.id.rl_add_member:
                moveSearchAnimation(false);
                break;
            case R.id.btn_add_member:
                if (mAddType == -1) {
                    addMember();
                }
                break;

            default:
                break;
        }
    }

    /**
     * With true, drops CENTER_IN_PARENT and pins the box to the left, vertically centred, with
     * SearchMoveLeftMargin; with false, removes those two rules and centres it again. addRule with
     * 0 clears a rule.
     */
    private void moveSearchAnimation(boolean isShow) {

        if (isShow) {
            if (!mSearchMoved) {
                mSearchMoved = true;

                mEtSearchContent.requestFocus();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEtSearchContent.getLayoutParams();
                params.leftMargin = SearchMoveLeftMargin;
                params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mEtSearchContent.setLayoutParams(params);
            }
        } else {
            if (mSearchMoved) {
                mSearchMoved = false;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEtSearchContent.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mEtSearchContent.setLayoutParams(params);
            }
        }

    }

    /**
     * Asks the input method to show the keyboard for the search box, using the hosting activity's
     * input method service.
     */
    private void showSoftInput() {
        InputMethodManager inputMehtodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMehtodManager.showSoftInput(mEtSearchContent, 0);
    }

    /**
     * The window token is null while the search box is not attached to a window, and in that case
     * there is nothing to hide.
     */
    public void hiddenSoftInput() {
        IBinder windowToken = mEtSearchContent.getWindowToken();
        if (windowToken != null) {
            InputMethodManager inputMehtodManager = (InputMethodManager) SystemContext.getInstance().getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMehtodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 添加群聊成员
     */
    private void addMember() {
        // Stops with a toast when the device reports no network, so no invite request is started
        // offline.
        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
            ToastUtils.makeText(SystemContext.getInstance().getContext(),
                    getString(com.quavivik.ralnotor.R.string.load_net_error), 0)
                    .show();
            return;
        }

        // 群聊
        if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            // Only group subjects send an invite; the selected buddies are turned into their buddy
            // IDs and sent with the subject ID as the group ID.
            List<Integer> bodyList = buildBuddyIdList(mSelectBuddyVOList);
            // The callback is wrapped so it runs on the main thread, which the toast and the
            // finish call need.
            ProxyFactory.getInstance().getTGroupProxy()
                    .inviteUserJoinGroup((int) mSubjectId, bodyList, ThreadTransformUtils.CurrentThread2MainThread(
                            new ProxyCallBack<Integer>()
                            {
                                @Override
                                public void onSuccess(Integer data) {
                                    // The fragment may have been detached by the time the reply
                                    // arrives, so getActivity is checked before any UI work.
                                    if (getActivity() != null) {
                                        ToastUtils.makeText(getActivity(), getResources().getString(R.string.invite_user_success),
                                                0).show();
                                        // 添加成功，返回到聊天界面
                                        getActivity().finish();
                                    }
                                }

                                @Override
                                public void onFailure(Integer errorCode, String msg) {
                                    if (getActivity() != null) {
                                        ErrorCodeUtil.handleErrorCode(getActivity(), errorCode, msg);
                                    }
                                }

                            }));
        }
    }

    /**
     * Maps buddies to their buddy IDs in list order; an empty input gives an empty, non-null list.
     */
    private List<Integer> buildBuddyIdList(List<BuddyVo> selBuddyVoList) {
        List<Integer> list = new ArrayList<>();
        int count = selBuddyVoList.size();
        if (count == 0) {
            return list;
        }

        for (int i = 0; i < count; i++) {
            list.add(selBuddyVoList.get(i).getBuddyId());
        }
        return list;
    }

    /**
     * Looks up the views, adds the search bar as a list header, reads the fragment arguments,
     * builds both adapters on the shared lists and registers the listeners.
     */
    private void initView() {
        mRlParent = rootView.findViewById(com.quavivik.ralnotor.R.id.rl_add_member);
        mRlParent.setOnClickListener(this);

        mLvAddMember = (PinnedHeaderExpandableListView) rootView.findViewById(R.id.lv_member_list);
        mLvMemberHeadIcon = (HorizontalListView) rootView.findViewById(R.id.lv_head);

        mBtnAddMember = (Button) rootView.findViewById(R.id.btn_add_member);
        mBtnAddMember.setOnClickListener(this);

        // Setting a null indicator hides the built-in group arrow.
        mLvAddMember.setGroupIndicator(null);

        // 此处相当于设置一段指定好的layout(头部)
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.include_add_member_search_bar, mLvAddMember, false);
        // The search bar is added as a list header, so flat list position 0 is this header and not
        // a contact row.
        mLvAddMember.addHeaderView(mHeaderView);
        mEtSearchContent = (EditText) mHeaderView.findViewById(R.id.search_edit);
        mEtSearchContent.addTextChangedListener(this);
        // Touching the box moves it left; returning false lets the EditText still handle the touch
        // and take focus and the cursor.
        mEtSearchContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                moveSearchAnimation(true);
                return false;
            }

        });

        mRlSearchContainer = (RelativeLayout) mHeaderView.findViewById(R.id.ll_search);
        mRlSearchContainer.setOnClickListener(this);
        Bundle mBundle = getArguments();
        // The member ID string must be parsed here, before the adapter is built and loadData runs,
        // because loadData and setBuddyStatus read mMemberIDList.
        mMsgSubjectDomain = mBundle.getInt("extra_subject_domain");
        mSubjectId = mBundle.getLong("extra_subject_id");
        mAddType = mBundle.getInt("extra_add_member");
        mMemberID = mBundle.getString("extra_discuss_member_id_list");
        buildDiscussMemberID(mMemberID);
        mAddMemberExpandableAdapter = new AddMemberExpandableAdapter(SystemContext.getInstance()
                .getContext(), mContactVoList);
        mLvAddMember.setAdapter(mAddMemberExpandableAdapter);

        mSelectMemberHeadAdapter = new SelectMemberHeadAdapter(SystemContext.getInstance()
                .getContext(), mSelectBuddyVOList);
        mLvMemberHeadIcon.setAdapter(mSelectMemberHeadAdapter);

        mLvAddMember.setOnChildClickListener(this);
        mLvAddMember.setOnGroupClickListener(this);
        mLvAddMember.setOnHeaderUpdateListener(this);

        mLvAddMember.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // Avatars are requested only once scrolling settles, for the rows then on screen,
                // which avoids requests for every row passed while scrolling.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int start = mLvAddMember.getFirstVisiblePosition();
                    int end = mLvAddMember.getLastVisiblePosition();

                    List<BuddyVo> buddyVoList = buildRequestUserHeadInfo(start, end);
                    if (buddyVoList != null && buddyVoList.size() != 0) {
                        getBuddyHeadList(buddyVoList);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

    }

    /**
     * Turns the flat positions start to end, inclusive, into packed group and child positions and
     * keeps only child rows. Header and group rows have another packed type and are skipped. For
     * example, flat rows 0 to 5 with the search header at 0, group 0 at 1 and its children at 2 to
     * 5 give four buddies.
     */
    private List<BuddyVo> buildRequestUserHeadInfo(int start, int end) {
        List<BuddyVo> selBuddyVoList = new ArrayList<BuddyVo>();
        for (int i = start; i <= end; i++) {
            long pos = mLvAddMember.getExpandableListPosition(i);
            int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
            int position = ExpandableListView.getPackedPositionType(pos);
            if (position == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                int childPosition = ExpandableListView.getPackedPositionChild(pos);
                BuddyVo childVo = mAddMemberExpandableAdapter.getChild(groupPosition,
                        childPosition);
                selBuddyVoList.add(childVo);
            }
        }
        return selBuddyVoList;
    }

    /**
     * 绑定数据
     */
    private void loadData() {
        // 只显示联系人或者当前群组成员
        if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            if (!TextUtils.isEmpty(mMemberID)) {
                // 从已有群组增加群成员
                loadContactInfoAndConvert2PinyinTask();
            } else {
                requestGroupMemberList();
            }
        }
    }

    /**
     * Creates the dialog once and reuses it; if it is already showing it is dismissed and shown
     * again.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.showLoadingDialog(getActivity(), SystemContext.getInstance()
                    .getContext()
                    .getString(R.string.group_search_loading),
                    true);
        }

        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog.show();

    }

    /**
     * Relies on showLoadingDialog having run first, because mLoadingDialog stays null until then.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Asks for the group's user list and keeps the user IDs whose identity passes
     * checkIsGroupMember. Success and failure both go on to load contacts; on failure no extra
     * members are recorded.
     */
    private void requestGroupMemberList() {
        showLoadingDialog();
        ProxyFactory.getInstance().getTGroupProxy()
                .requestGroupUserList((int) mSubjectId, 0, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<List<TGroupUserListItemVo>>()
                {
                    @Override
                    public void onSuccess(List<TGroupUserListItemVo> data) {
                        if (data != null && data.size() > 0) {
                            // 保存群组成员
                            for (TGroupUserListItemVo itemVo : data) {
                                if (checkIsGroupMember(itemVo.getIdentity())) {
                                    mMemberIDList.add(itemVo.getUserId());
                                }
                            }
                        }
                        hideLoadingDialog();
                        // 获取联系人列表
                        loadContactInfoAndConvert2PinyinTask();
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg) {
                        hideLoadingDialog();
                        loadContactInfoAndConvert2PinyinTask();
                    }
                }));
    }

    /**
     * 添加群聊界面获取联系人
     */
    private void loadContactInfoAndConvert2PinyinTask() {
        getContactInfo();
        loadBuddyConvert2PinyinTask();
    }

    /**
     * Reads the member IDs from the argument string. When it contains the ideographic comma, the
     * last character is dropped as a trailing separator and the rest is split: "12、34、" becomes
     * "12、34", giving 12 and 34. Without the separator the whole string is one ID. A segment that
     * is not a number throws NumberFormatException.
     */
    private void buildDiscussMemberID(String discussMemberID) {
        if (TextUtils.isEmpty(discussMemberID)) {
            return;
        }

        if (discussMemberID.contains("\u3001")) {
            discussMemberID = discussMemberID.substring(0, discussMemberID.length() - 1);
            String[] ids = discussMemberID.split("\u3001");
            int count = ids.length;
            for (int i = 0; i < count; i++) {
                mMemberIDList.add(Integer.valueOf(ids[i]));
            }
        } else {
            mMemberIDList.add(Integer.valueOf(discussMemberID));
        }
    }

    /**
     * 判断群组成员是否已经存在
     */
    private void setBuddyStatus(List<Integer> memberList, List<ContactVo> contacts) {
        BuddyVo bvo = null;
        int countGroup = contacts.size();//联系人分组数量
        for (int i = 0; i < countGroup; i++) {
            List<BuddyVo> childList = contacts.get(i).getList();
            int count = childList.size();
            for (int j = 0; j < count; j++) {
                bvo = childList.get(j);
                if (memberList.contains(bvo.getBuddyId())) // 联系人是否已经在群组中
                {
                    bvo.setBuddyType(BuddyVo.BuddyType.Disable);
                    //选择已在群组中的好友 到adapter中使用
                    mAddedBuddyVOList.add(bvo);
                }
            }
        }
    }

    /**
     * 群组内新增群成员界面获取联系人
     */
    private void getContactInfo() {
        // The display and cache lists get the same ContactVo objects, so later changes to a
        // buddy's type show up through both lists.
        ProxyFactory.getInstance().getCacheProxy().getContactList(new ProxyCallBack<List<ContactVo>>()
        {
            @Override
            public void onSuccess(List<ContactVo> data) {
                mContactVoList.clear();
                mContactVoList.addAll(data);
                mCacheContactList.addAll(data);
                setBuddyStatus(mMemberIDList, mContactVoList);
                mAddMemberExpandableAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Integer errorCode, String msg) {
                if (getActivity() != null) {
                    ErrorCodeUtil.handleErrorCode(getActivity(), errorCode, msg);
                }
            }
        });
    }

    /**
     * 获取联系人头像
     */
    private void getBuddyHeadList(final List<BuddyVo> bodyList) {
        // Requests small avatar info for the given buddies and copies each returned avatar URL
        // onto the buddy with the same ID; an empty reply or a failure leaves the rows unchanged.
        if (bodyList == null || bodyList.size() == 0) {
            return;
        }

        List<Integer> buddyList = buildBuddyIdList(bodyList);
        ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfoList(buddyList,
                new ProxyCallBack<List<UserHeadInfoVo>>()
                {
                    @Override
                    public void onSuccess(List<UserHeadInfoVo> userHeadInfoVos) {
                        if (userHeadInfoVos != null && userHeadInfoVos.size() != 0) {

                            // Matches replies to buddies by a nested scan, so cost grows with
                            // replies times buddies. A buddy with no matching reply keeps its old
                            // avatar.
                            for (UserHeadInfoVo userHeadInfoVo : userHeadInfoVos) {
                                for (BuddyVo bodyVO : bodyList) {
                                    if (userHeadInfoVo.getUserId() == bodyVO.getBuddyId()) {
                                        bodyVO.setAvatar(userHeadInfoVo.getAvatarUrl());
                                    }
                                }
                            }
                            mAddMemberExpandableAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg) {
                    }
                });
    }

    /**
     * Resets the type of every buddy held in the cache list to UnSelect, Disable ones included, so
     * the Select and Disable marks set here do not stay on those objects. It then stops the search
     * thread.
     */
    @Override
    public void onDestroy() {
        //设置选择状态为未选择
        int size = mCacheContactList.size();
        for (int i = 0; i < size; i++) {
            List<BuddyVo> buddyList = mCacheContactList.get(i).getList();
            int listCount = buddyList.size();
            for (int j = 0; j < listCount; j++) {
                BuddyVo buddy = buddyList.get(j);
                buddy.setBuddyType(BuddyVo.BuddyType.UnSelect);
            }
        }

        mHandlerThread.quit();
        super.onDestroy();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Indexes the displayed list, which the adapter shares, so the positions from the list
        // view match it both during and after a search.
        BuddyVo buddyVO = mContactVoList.get(groupPosition).getList().get(childPosition);
        // The limit check applies only when a buddy is about to be selected; deselecting is always
        // allowed. Returning true consumes the click, so nothing changes.
        if (buddyVO.getBuddyType() == BuddyVo.BuddyType.UnSelect && mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            if (checkGroupMemberOverLimit(mSelectBuddyVOList.size())) {
                ToastUtils.makeText(SystemContext.getInstance().getContext(),
                        SystemContext.getInstance().getContext().getString(R.string.group_member_over_limit),
                        0).show();
                return true;
            }
        }
        // Select becomes UnSelect and is removed from the selection, UnSelect becomes Select and
        // is added, and any other type, such as Disable, returns without change.
        if (buddyVO.getBuddyType() == BuddyVo.BuddyType.Select) {
            mSelectBuddyVOList.remove(buddyVO);
            buddyVO.setBuddyType(BuddyVo.BuddyType.UnSelect);
        } else if (buddyVO.getBuddyType() == BuddyVo.BuddyType.UnSelect) {
            mSelectBuddyVOList.add(buddyVO);
            buddyVO.setBuddyType(BuddyVo.BuddyType.Select);
        } else {
            return false;
        }
        // After a pick during a search, the full list is restored and the box is cleared. The
        // empty text then reaches afterTextChanged, which leaves mSearchMode false.
        if (mSearchMode) {
            mSearchMode = false;
            buildSearchBuddyResult();
            mEtSearchContent.setText("");
        }
        // 选择头像
        notifySelectHead();
        mAddMemberExpandableAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Collects up to DEFAULT_REQUEST_USER_HEAD_LIST_COUNT children of the clicked group for
        // one avatar request. A group of 7 requests 7, and a group of 35 requests the first 20.
        moveSearchAnimation(false);

        List<BuddyVo> buddyVoList = new ArrayList<BuddyVo>();
        int count = mAddMemberExpandableAdapter.getChildrenCount(groupPosition);
        if (count < DEFAULT_REQUEST_USER_HEAD_LIST_COUNT) {
            count = mAddMemberExpandableAdapter.getChildrenCount(groupPosition);
        } else {
            count = DEFAULT_REQUEST_USER_HEAD_LIST_COUNT;
        }
        for (int i = 0; i < count; i++) {
            buddyVoList.add(mAddMemberExpandableAdapter.getChild(groupPosition, i));
        }
        if (buddyVoList.size() == 0) {
            return false;
        }
        getBuddyHeadList(buddyVoList);
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }

    /**
     * Counts the selected buddies against the group's current members: with 48 members and a limit
     * of 50, a third pick is refused when 2 are already selected (48 + 2 >= 50), so at most 2 can
     * be added. With no cached GroupVo the limit is not enforced.
     */
    private boolean checkGroupMemberOverLimit(int count) {
        GroupVo groupVO = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        if (groupVO == null) {
            return false;
        }
        return (groupVO.getMemberCount() + count) >= groupVO.getUserLimit() ? true : false;
    }

    /**
     * The button shows the selected count and is enabled only while at least one buddy is
     * selected; with none it shows the starting text and is disabled.
     */
    private void notifySelectHead() {
        int nSize = mSelectBuddyVOList.size();
        mSelectMemberHeadAdapter.notifyDataSetChanged();
        if (nSize > 0) {
            mBtnAddMember.setText(getResources().getString(R.string.select_member, nSize + ""));
            mBtnAddMember.setEnabled(true);
        } else {
            mBtnAddMember.setText(getResources().getString(R.string.select_begain));
            mBtnAddMember.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // mSearchMode turns on for any non-empty text but is never turned off here; only
        // onChildClick clears it.
        String searchContent = s.toString();
        if (searchContent.length() > 0) {
            mSearchMode = true;
        }
        // The key is trimmed and lowercased, so it matches the lowercased pinyin strings.
        searchBuddy(searchContent.trim().toLowerCase());

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    /**
     * Drops any pending filter run or forwarding message, so after fast typing only the newest
     * key's result reaches the list.
     */
    private void searchBuddy(final String key) {
        mBuddySearchHandler.removeCallbacksAndMessages(null);
        mBuddySearchHandler.post(new Runnable()
        {
            @Override
            public void run() {
                // Builds a new ContactVo for every cached group, copying its header fields, even
                // when no buddy matches. The buddy objects themselves are shared, not copied, so
                // the type changes below also apply to the cache.
                ArrayList<ContactVo> searchedContactList = new ArrayList<ContactVo>();
                int size = mCacheContactList.size();
                for (int i = 0; i < size; i++) {
                    ContactVo srcContact = mCacheContactList.get(i);
                    ContactVo dstContact = new ContactVo();
                    dstContact.setGroupId(srcContact.getGroupId());
                    dstContact.setGroupName(srcContact.getGroupName());
                    dstContact.setGroupType(srcContact.getGroupType());
                    dstContact.setIsExpanded(srcContact.isExpanded());
                    List<BuddyVo> srcBuddyList = srcContact.getList();
                    List<BuddyVo> dstBuddyList = new ArrayList<BuddyVo>();

                    int count = srcBuddyList.size();
                    for (int j = 0; j < count; j++) {
                        BuddyVo buddy = srcBuddyList.get(j);
                        String nickName = buddy.getNickName();
                        String remark = buddy.getRemark();
                        String userName = buddy.getUserName();
                        String buddyId = String.valueOf(buddy.getBuddyId());
                        //已在群组中的成员置为不可选
                        if (mMemberIDList.contains(buddy.getBuddyId())) // 联系人是否已经在群组中
                        {
                            buddy.setBuddyType(BuddyVo.BuddyType.Disable);
                        }

                        // 输入的是汉字
                        if (PinYin4JUtils.checkIsHanzi(key)) {
                            if ((!TextUtils.isEmpty(nickName) && nickName.contains(key))
                                    || (!TextUtils.isEmpty(remark) && remark.contains(key))
                                    || (buddyId.contains(key))) {
                                dstBuddyList.add(buddy);
                            }
                        } else {
                            // 输入的是拼音
                            if (!TextUtils.isEmpty(nickName) && TextUtils.isEmpty(buddy.getNickNamePinyin())) {
                                buddy.setNickNamePinyin(PinYin4JUtils.getPinYin(nickName).toLowerCase() + ","
                                        + PinYin4JUtils.getPinYinHeadChar(nickName).toLowerCase());
                            }
                            if (!TextUtils.isEmpty(remark) && TextUtils.isEmpty(buddy.getRemarkPinyin())) {
                                buddy.setRemarkPinyin(PinYin4JUtils.getPinYin(remark).toLowerCase() + ","
                                        + PinYin4JUtils.getPinYinHeadChar(remark).toLowerCase());
                            }
                            if (!TextUtils.isEmpty(userName) && TextUtils.isEmpty(buddy.getUserNamePinyin())) {
                                buddy.setUserNamePinyin(PinYin4JUtils.getPinYin(userName).toLowerCase() + ","
                                        + PinYin4JUtils.getPinYinHeadChar(userName).toLowerCase());
                            }
                            // The remark pinyin is checked first, then the nickname, then the user
                            // name; else-if ensures a buddy is added at most once.
                            if (!TextUtils.isEmpty(buddy.getRemarkPinyin()) && buddy.getRemarkPinyin().contains(key)) {
                                dstBuddyList.add(buddy);
                            } else if (!TextUtils.isEmpty(buddy.getNickNamePinyin())
                                    && buddy.getNickNamePinyin().contains(key)) {
                                dstBuddyList.add(buddy);
                            } else if (!TextUtils.isEmpty(buddy.getUserNamePinyin())
                                    && buddy.getUserNamePinyin().contains(key)) {
                                dstBuddyList.add(buddy);
                            }
                        }
                    }
                    // The group count shows the number of matches, which the pinned header then
                    // displays.
                    dstContact.setGroupNumber(dstBuddyList.size());
                    dstContact.setList(dstBuddyList);
                    searchedContactList.add(dstContact);
                }

                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(CONTACT_DATA, searchedContactList);
                msg.setData(bundle);
                msg.what = NOTIFY_MESSAGE_WHAT;
                // The result is sent to this same search-thread handler, which forwards it to the
                // UI handler.
                mBuddySearchHandler.sendMessage(msg);
            }
        });

    }

    private void buildSearchBuddyResult() {
        mContactVoList.clear();
        mContactVoList.addAll(mCacheContactList);
    }

    /**
     * Runs on the search thread's looper. It repackages the filter result into a new Message and
     * passes it to mHandler.
     */
    private class BuddySearchChildHandler extends Handler {
        public BuddySearchChildHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == NOTIFY_MESSAGE_WHAT) {
                Message outMsg = Message.obtain();
                outMsg.setData(msg.getData());
                outMsg.what = msg.what;
                mHandler.sendMessage(outMsg);
            }
        }
    }

    /**
     * Created without a looper, so it handles messages on the looper of the thread that constructs
     * the fragment. It replaces the displayed groups with the filtered ones.
     */
    private class BuddySearchHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == NOTIFY_MESSAGE_WHAT) {
                // set data
                Bundle bundle = msg.getData();
                ArrayList<ContactVo> searchedContactList = bundle.getParcelableArrayList(CONTACT_DATA);
                mContactVoList.clear();
                mContactVoList.addAll(searchedContactList);
                int size = mContactVoList.size();
                // Each group with at least one match is expanded so the matches are visible; empty
                // groups keep their current state.
                for (int i = 0; i < size; i++) {
                    if (mContactVoList.get(i).getList().size() > 0) {
                        mLvAddMember.expandGroup(i);
                    }
                }
                mAddMemberExpandableAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Returns null once the activity is finishing; otherwise it inflates a group row of 40 dip
     * height for the list to pin.
     */
    @Override
    public View getPinnedHeader() {
        // header
        if (isActivityFinished()) {
            return null;
        }
        View headerView = LayoutInflater.from(SystemContext.getInstance().getContext()).inflate(
                R.layout.list_item_add_member_group, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(SystemContext.getInstance().getContext(), 40)));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        if (headerView == null) {
            return;
        }
        // Ignores positions outside the displayed list, such as a negative value when no group row
        // is visible.
        if (firstVisibleGroupPos < 0 || firstVisibleGroupPos > mContactVoList.size() - 1) {
            return;
        }
        ContactVo firstVisibleGroup = (ContactVo) mAddMemberExpandableAdapter
                .getGroup(firstVisibleGroupPos);
        ImageView lIndicator = (ImageView) headerView.findViewById(R.id.iv_arrow);
        // The arrow reflects the ContactVo's own expanded flag, and the count is the group number
        // stored on it.
        if (firstVisibleGroup.isExpanded()) {
            lIndicator.setImageResource(R.drawable.course_arrow_down);
        } else {
            lIndicator.setImageResource(R.drawable.arrow_right);
        }
        TextView ltv = ((TextView) headerView.findViewById(R.id.tv_group));
        ltv.setText(firstVisibleGroup.getGroupName());
        TextView tv = ((TextView) headerView.findViewById(R.id.tv_group_member_num));
        tv.setText(String.valueOf(firstVisibleGroup.getGroupNumber()));
    }

    /**
     * buddy列表转换拼音
     */
    private void loadBuddyConvert2PinyinTask() {
        // Fills in missing pinyin strings for all cached buddies on a pooled thread ahead of any
        // search, so searchBuddy finds them already computed. Names are lowercased before
        // conversion here.
        HJExecutorManager.getInstance().execute(new Runnable()
        {

            @Override
            public void run() {

                int size = mCacheContactList.size();
                for (int i = 0; i < size; i++) {
                    ContactVo srcContact = mCacheContactList.get(i);
                    int count = srcContact.getList().size();
                    for (int j = 0; j < count; j++) {
                        BuddyVo buddy = srcContact.getList().get(j);
                        if (TextUtils.isEmpty(buddy.getNickNamePinyin()) && !TextUtils.isEmpty(buddy.getNickName())) {
                            buddy.setNickNamePinyin(PinYin4JUtils.getPinYin(buddy.getNickName().toLowerCase()) + ","
                                    + PinYin4JUtils.getPinYinHeadChar(buddy.getNickName().toLowerCase()));
                        }
                        if (TextUtils.isEmpty(buddy.getRemarkPinyin()) && !TextUtils.isEmpty(buddy.getRemark())) {
                            buddy.setRemarkPinyin(PinYin4JUtils.getPinYin(buddy.getRemark().toLowerCase()) + ","
                                    + PinYin4JUtils.getPinYinHeadChar(buddy.getRemark().toLowerCase()));
                        }
                        if (TextUtils.isEmpty(buddy.getUserNamePinyin()) && !TextUtils.isEmpty(buddy.getUserName())) {
                            buddy.setUserNamePinyin(PinYin4JUtils.getPinYin(buddy.getUserName().toLowerCase()) + ","
                                    + PinYin4JUtils.getPinYinHeadChar(buddy.getUserName().toLowerCase()));
                        }
                    }
                }
            }
        });
    }

    /**
     * 判断下是否为群成员
     */
    public boolean checkIsGroupMember(int identity) {
        // Identities 0 to 4 count as members, and any other value does not; requestGroupMemberList
        // uses this to choose which user IDs to record.
        switch (identity) {
            case 2:
            case 1:
            case 4:
            case 3:
            case 0:
                return true;
            default:
                break;
        }
        return false;
    }
}
