/*
 * Shows the signed-in user's contacts as groups in a pull-to-refresh expandable list with a pinned
 * group header, and switches that list into an in-place search mode. Contacts are fetched on a
 * worker thread through the cache proxy, and the result is handed back on the main thread into
 * mList, the list the adapter reads. Head images are requested for the visible contacts when
 * scrolling stops, and for up to 20 children of a clicked group. searchStart either switches to
 * search mode at once or scrolls to the top first and lets onScroll finish the switch; searchEnd
 * undoes it. Account changes re-run the registered/anonymous check, and the host activity must
 * implement OnSearchListener.
 */
package com.quavivik.ralnotor.module.addressbook.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.cctalk.PullToRefreshBase;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.addressbook.listener.OnRefreshUIListener;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.listener.OnSearchListener;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.module.addressbook.adapter.AddressBookExpandableAdapter;
import com.quavivik.ralnotor.search.CCSearchStatusManager;
import com.quavivik.ralnotor.search.SearchRequestIdVo;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.PullToRefreshPinnedHeaderExpandableListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderExpandableListView;

/**
 * 通讯录fragment.
 *
 */

public class AddressBookFragment extends AbstractFragment implements
        PinnedHeaderExpandableListView.OnHeaderUpdateListener,
        ExpandableListView.OnGroupClickListener,
        PullToRefreshBase.OnRefreshListener2<PinnedHeaderExpandableListView>,
        ExpandableListView.OnChildClickListener, OnRefreshUIListener, View.OnClickListener {
    private final static String TAG = AddressBookFragment.class.getSimpleName();

    /**
     * HeaderView
     */
    private View mHeaderView;
    /**
     * Header and footer are inflated with no parent in onCreateView before initView runs, because
     * initView looks up the search widgets inside mHeaderView and adds both views to the list.
     */
    private View mFooterView;

    /**
     * Key under which biForSearchCancel puts the current search request id, when there is one.
     */
    private static final String KEY_SREQUESTID = "SrequestId";

    /**
     * Built over the same mList instance, so contact updates must change mList in place (clear and
     * addAll) for the adapter to see them.
     */
    private AddressBookExpandableAdapter mAdapter;
    /**
     * 获取头像默认数量.
     */
    private static final int DEFAULT_REQUEST_USER_HEAD_LIST_COUNT = 20;
    /**
     * Cleared when the user is not registered, and replaced only by a non-empty contact result.
     */
    private List<ContactVo> mList = new ArrayList<>();
    private PullToRefreshPinnedHeaderExpandableListView mListView;
    /**
     * Created once and reused, so repeated initHeaderFragment calls put the same child fragment
     * into the header slot.
     */
    private AddressBookHeaderFragment mFragment;
    // 搜索框
    private EditText mEditText;
    /**
     * 搜索开始
     */
    private boolean mSearchStart = false;
    /**
     * 是否需要显示搜索条
     */
    private boolean mNeedShowSearchContainer = false;
    /**
     * Source passed to searchStart, kept so the deferred path in onScroll can hand the same value
     * to onSearchInit.
     */
    private int mFrom;
    // 内容Container
    private LinearLayout mAddressContainer;
    // 标题
    private RelativeLayout mLinearLayoutTitle;
    // 搜索内容
    private LinearLayout mLinearLayoutSearch;
    // 清除搜索内容按钮
    private TextView mTextClear;
    // 匿名提示
    private LinearLayout mLinearLayout;

    private ImageView mIvBack;
    private static final int ANIMATOR_DURATION = 200;
    private static final int ANIMATOR_DELAY_20 = 20;

    /**
     * With duration and delay both 0, the fade-in and fade-out animators in initLayoutTransition
     * finish at once, while sibling moves use the 200 ms duration.
     */
    private static final int ANIMATOR_DELAY_0 = 0;
    private static final int ANIMATOR_DURATION_0 = ANIMATOR_DELAY_0;
    /**
     * Header search row, visible only while search mode is on; initView forces its height to 50
     * dp.
     */
    private RelativeLayout mRlSearch;
    private TextView mTvSearch;

    /**
     * Set in onAttach and used by every search step and by the fade-out listener, so those paths
     * need the fragment to be attached first.
     */
    private OnSearchListener mSearchListener = null;

    /**
     * Listeners registered here are unregistered in onDestroyView, so each created view holds
     * exactly one registration.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View groupFragment = inflater.inflate(R.layout.frag_address_book_pager, container, false);
        mHeaderView = inflater.inflate(R.layout.frag_floor_header, null);
        mFooterView = inflater.inflate(R.layout.frag_address_footer, null);
        initView(groupFragment);
        ProxyFactory.getInstance().getUINotifyProxy().registerRefreshUIListener(this);
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);
        return groupFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ProxyFactory.getInstance().getUINotifyProxy().unregisterRefreshUIListener();
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);
    }

    /**
     * Fails fast with IllegalStateException when the host activity does not implement
     * OnSearchListener, so mSearchListener is never null once attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnSearchListener) {
            mSearchListener = (OnSearchListener) activity;
        } else {
            throw new IllegalStateException("Activity must implement interface of OnSearchListener!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化FragemtHeader
     */
    private void initHeaderFragment() {
        if (mFragment == null) {
            mFragment = new AddressBookHeaderFragment();
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, at the cost of it not being restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.ll_floor_header_ad, mFragment).commitAllowingStateLoss();
    }

    /**
     * Order matters here: mLinearLayout and mAdapter must be assigned before refreshUIByUserType,
     * and mAddressContainer before initLayoutTransition, since both methods use those fields.
     */
    private void initView(View view) {
        // 搜索动作
        View searchView = view.findViewById(R.id.search);
        searchView.setOnClickListener(this);
        // 匿名登录
        TextView tvLogin = (TextView) view.findViewById(R.id.btn_anonymity_login);
        tvLogin.setOnClickListener(this);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_anonymity_container);

        mRlSearch = (RelativeLayout) mHeaderView.findViewById(R.id.rl_search);
        mRlSearch.getLayoutParams().height = DensityUtil.dip2px(getActivity(), 50);
        mRlSearch.setVisibility(View.GONE);
        mRlSearch.setOnClickListener(this);
        mTvSearch = (TextView) mHeaderView.findViewById(R.id.search_edit);
        mTvSearch.setOnClickListener(this);

        mListView = (PullToRefreshPinnedHeaderExpandableListView) view.findViewById(R.id.expandablelistview_frag_address_book);
        // A null indicator hides the default group arrow; the group rows and the pinned header
        // show their own arrow image instead.
        mListView.getRefreshableView().setGroupIndicator(null);
        // mHeaderView comes before the first group in the list's flat positions, which is why the
        // search code treats position 1 as the first row after it.
        mListView.getRefreshableView().addHeaderView(mHeaderView);
        // 添加底部View
        mListView.getRefreshableView().addFooterView(mFooterView);
        initHeaderFragment();
        mAdapter = new AddressBookExpandableAdapter(SystemContext.getInstance().getContext(), mList);
        mListView.getRefreshableView().setAdapter(mAdapter);
        mListView.getRefreshableView().setOnHeaderUpdateListener(this);
        mListView.getRefreshableView().setOnGroupClickListener(this);
        mListView.getRefreshableView().setOnChildClickListener(this);
        mListView.setOnRefreshListener(this);
        // PULL_FROM_START means only onPullDownToRefresh is triggered, and refreshing can go on
        // while the user scrolls.
        mListView.setScrollingWhileRefreshingEnabled(true);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 获取contianer
        mAddressContainer = (LinearLayout) view.findViewById(R.id.address_container);
        // 默认顶部标题
        mLinearLayoutTitle = (RelativeLayout) view.findViewById(R.id.title);
        // 默认顶部搜索内容
        mLinearLayoutSearch = (LinearLayout) mHeaderView.findViewById(R.id.local_search_header_ll);
        // The search bar in the header stays hidden until searchStart or the deferred onScroll
        // path shows it.
        mLinearLayoutSearch.setVisibility(View.GONE);
        // 搜索框
        mEditText = (EditText) mHeaderView.findViewById(R.id.local_search_edit);
        // 清除搜索框
        mTextClear = (TextView) mHeaderView.findViewById(R.id.local_search_clear_text);
        // 取消搜索框
        TextView mTextCancel = (TextView) mHeaderView.findViewById(R.id.local_search_cancel_text);
        mTextClear.setOnClickListener(this);
        // 取消搜索
        mTextCancel.setOnClickListener(this);
        // 屏蔽search local_search_header_ll的点击事件
        mLinearLayoutSearch.setOnClickListener(this);

        // Must run after mAddressContainer is found, because the transition is attached to that
        // container.
        initLayoutTransition();

        refreshUIByUserType();
        // 头像获取滚动事件
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // When scrolling settles, the visible flat range is turned into contact rows and their
            // head images are requested; a range holding only group rows sends nothing.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    int firstVisibleItem = mListView.getRefreshableView().getFirstVisiblePosition();
                    int lastVisibleItem = mListView.getRefreshableView().getLastVisiblePosition();
                    List<BuddyVo> list = buildRequestUserHeadInfo(firstVisibleItem, lastVisibleItem);
                    if (list != null && list.size() != 0) {
                        getBuddyHeadList(list);
                    }
                }
            }

            // Second half of a deferred searchStart. For example, if the list was at position 5,
            // searchStart later selects position 1 and sets mNeedShowSearchContainer, and when
            // onScroll reports firstVisibleItem 1 the same steps as the immediate branch run here.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 1 && mSearchStart && mNeedShowSearchContainer) {
                    // The flag is cleared first so later onScroll calls at position 1 do not run
                    // onSearchInit again.
                    mNeedShowSearchContainer = false;
                    mListView.getRefreshableView().setEnabledScroll(false);
                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    mSearchListener.onSearchInit(mEditText, mFrom, null);
                    mLinearLayoutTitle.setVisibility(View.GONE);
                    mLinearLayoutSearch.setVisibility(View.VISIBLE);
                    mRlSearch.setVisibility(View.VISIBLE);
                    mEditText.requestFocus();
                    showSoftInput();
                }
            }
        });

        // 自适应高度
        ViewGroup.LayoutParams lp = mListView.getLayoutParams();
        // The list height is set to the window height minus dip2px(50), which matches the 50 dp
        // given to the search row.
        lp.height = DensityUtil.getWindowHeight(getActivity()) - DensityUtil.dip2px(getActivity(), 50);
        mListView.setLayoutParams(lp);


        // Only afterTextChanged does anything: it shows the clear button while the box has text
        // and hides it when empty.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    mTextClear.setVisibility(View.VISIBLE);
                } else {
                    mTextClear.setVisibility(View.GONE);
                }
            }
        });
        // The back image finishes the host activity.
        mIvBack = (ImageView) view.findViewById(R.id.image_back);
        mIvBack.setOnClickListener(this);
    }

    /**
     * 初始化LayoutTransition
     */
    private void initLayoutTransition() {
        // The fade-out animator's end is what starts the search: when a child of mAddressContainer
        // disappears, its listener calls onSearchStart.
        LayoutTransition layoutTransition = new LayoutTransition();

        mAddressContainer.setLayoutTransition(layoutTransition);

        // 新增view时的淡入动画
        ObjectAnimator changeIn = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        changeIn.setDuration(ANIMATOR_DURATION_0);
        changeIn.setStartDelay(ANIMATOR_DELAY_0);
        changeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });

        // 删除view时的淡出动画,结束后开始搜索
        ObjectAnimator changeOut = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f);
        changeOut.setDuration(ANIMATOR_DURATION_0);
        changeOut.setStartDelay(ANIMATOR_DELAY_0);
        changeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires after the disappearing animation ends, so the search type 6 reaches the
                // activity only once the view has gone.
                mSearchListener.onSearchStart(6);// 6,搜索类型：6：为通讯录页
            }
        });

        // 为"当view在Container中真正被删除之后"设置动画
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, changeOut);
        // 为“当Container中新增了view之后”的动画的动画。
        layoutTransition.setAnimator(LayoutTransition.APPEARING, changeIn);
        // 为"一个元素的位置由于受另一个控件将从Container中删除而要发生改变"设置动画效果
        layoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, ANIMATOR_DURATION);
        // Siblings shifting because a child is leaving move over 200 ms after a 20 ms delay.
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, ANIMATOR_DELAY_20);

        // 为"一个元素的位置由于受另一个控件即将出现在Container中而要发生改变"设置动画效果
        layoutTransition.setDuration(LayoutTransition.CHANGE_APPEARING, ANIMATOR_DURATION);
        // Siblings shifting for an appearing child move over 200 ms with no delay.
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_APPEARING, ANIMATOR_DELAY_0);

    }

    /**
     * 根据ListView可见Item获取对应的请求参数.
     *
     * @param firstVisiblePosition
     * @param lastVisiblePosition
     * @return List<BuddyVo>
     */
    private List<BuddyVo> buildRequestUserHeadInfo(int firstVisiblePosition, int lastVisiblePosition) {
        // Walks the inclusive flat range and keeps only child rows. For example, positions 0..6
        // with the header at 0, a group at 1 and contacts at 2..6 give five BuddyVos. The header,
        // footer and group rows do not have the child type and are skipped.
        List<BuddyVo> requestUserList = new ArrayList<>();
        for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
            long pos = mListView.getRefreshableView().getExpandableListPosition(position);
            int itemType = ExpandableListView.getPackedPositionType(pos);
            if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) { // 获取Type
                int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                int childPosition = ExpandableListView.getPackedPositionChild(pos);
                // Assumes the adapter's children are BuddyVo objects; any other type would throw
                // ClassCastException here.
                BuddyVo buddyVo = (BuddyVo) mAdapter.getChild(groupPosition, childPosition);
                requestUserList.add(buddyVo);
            } else {
                continue;
            }
        }
        return requestUserList;
    }

    /**
     * Registered at the lowest priority; each account change re-runs the registered/anonymous
     * check.
     */
    private OnAccountChangedListener accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {

        @Override
        public void onAccountChanged() {
            refreshUIByUserType();
        }

    };

    /**
     * 根据当前用户类型,刷新UI
     */
    private void refreshUIByUserType() {
        // Registered users get a fresh load with type 0 and the anonymous prompt hidden. Anyone
        // else gets an empty list, the prompt, and any active search ended.
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            getContactInfo(0);
            mLinearLayout.setVisibility(View.GONE);
        } else {
            mList.clear();
            // The null check covers a call that comes before initView has built the adapter.
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
            mLinearLayout.setVisibility(View.VISIBLE);
            if (mSearchStart) {
                searchEnd();
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        hideSoftInput(mEditText.getWindowToken());
    }

    private void hideSoftInput(IBinder windowToken) {
        // A null token, as when the edit box is not attached to a window, leaves the keyboard
        // alone.
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示软件盘
     */
    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    /**
     * 开始搜索动作逻辑
     */
    public void searchStart(int from) {
        // mSearchStart and mFrom are set first, because both the immediate branch and the deferred
        // onScroll path read them.
        mSearchStart = true;
        mFrom = from;
        // At the top, the header is already on screen, so search mode is switched on right away
        // with scrolling and pulling disabled.
        if (mListView.getRefreshableView().getFirstVisiblePosition() == 0) {
            //设置停留在初始位置
            mListView.getRefreshableView().smoothScrollToPosition(0);
            mListView.getRefreshableView().setEnabledScroll(false);
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            mSearchListener.onSearchInit(mEditText, from, null);
            mLinearLayoutTitle.setVisibility(View.GONE);
            mLinearLayoutSearch.setVisibility(View.VISIBLE);
            mRlSearch.setVisibility(View.VISIBLE);
            mEditText.requestFocus();
            showSoftInput();
        } else {
            // Otherwise, 100 ms later focus is cleared, any fling is stopped, the flag is set and
            // position 1 is selected; onScroll completes the switch when that position arrives.
            mListView.getRefreshableView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEditText.clearFocus();
                    stopScroll(mListView.getRefreshableView());
                    mNeedShowSearchContainer = true;//滑动到可视区
                    mListView.getRefreshableView().setSelection(1);
                }
            }, 100);
        }
    }

    /**
     * Reads AbsListView's declared field mFlingRunnable from obj and invokes its endFling method
     * to halt a running fling. If the lookup or call throws, the exception is caught and nothing
     * happens.
     */
    public void stopScroll(Object obj) {
        try {
            Field f = AbsListView.class.getDeclaredField("mFlingRunnable");
            f.setAccessible(true);
            Method m = f.getType().getDeclaredMethod("endFling");
            m.setAccessible(true);
            m.invoke(f.get(obj));
        } catch (Exception e) {
        }
    }

    /**
     * 搜索结束
     */
    public void searchEnd() {
        // Reverses searchStart and reports onSearchEnd(6). Clearing the text also makes the
        // TextWatcher hide the clear button.
        mSearchStart = false;
        mSearchListener.onSearchEnd(6);
        mListView.getRefreshableView().setEnabledScroll(true);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mEditText.setText("");
        mEditText.clearFocus();
        hideSoftInput(mEditText.getWindowToken());
        mLinearLayoutTitle.setVisibility(View.VISIBLE);
        mLinearLayoutSearch.setVisibility(View.GONE);
        mRlSearch.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // The header row and the search view share one path: registered users enter search,
            // and anonymous users are sent to log in.
            case R.id.rl_search:
            case R.id.search:
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    searchStart(6);
                } else {
                    foregroundLogin();
                }
                break;
            case R.id.btn_anonymity_login:
                foregroundLogin();
                break;
            // Clears the query but keeps search mode, with focus and the keyboard back on the box.
            case R.id.local_search_clear_text:
                mEditText.setText("");
                mEditText.requestFocus();
                showSoftInput();
                break;
            case R.id.local_search_cancel_text:
                // Reported before searchEnd because the report reads the box's text, which
                // searchEnd then clears; the stored request id is reset last.
                biForSearchCancel();
                searchEnd();
                CCSearchStatusManager.getInstance().setSearchRequestIdVo(null);
                break;
            case R.id.image_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh group row 40 dp high; its arrow, name and counts are filled in later by
     * updatePinnedHeader.
     */
    @Override
    public View getPinnedHeader() {
        View view = LayoutInflater.from(SystemContext.getInstance().getContext()).inflate(R.layout.list_item_frag_address_book_group, null);
        view.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                android.widget.AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(SystemContext.getInstance().getContext(), 40f)));
        return view;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Only positions 0..size-1 are used, e.g. 0..2 with three groups; any other value leaves
        // the header as it was.
        if (firstVisibleGroupPos >= 0 && firstVisibleGroupPos <= mList.size() - 1) {
            ContactVo contactVo = (ContactVo) mAdapter.getGroup(firstVisibleGroupPos);
            ImageView imageView = (ImageView) headerView.findViewById(R.id.image_frag_address_groop);
            if (contactVo.isExpanded()) {
                imageView.setImageResource(R.drawable.course_arrow_down);
            } else {
                imageView.setImageResource(R.drawable.arrow_right);
            }
            TextView nameView = (TextView) headerView.findViewById(R.id.text_frag_address_groop_name);
            nameView.setText(contactVo.getGroupName());
            TextView numberView = (TextView) headerView.findViewById(R.id.text_frag_address_groop_number);
            // Shows the group's online count and its total count through a format string resource.
            numberView.setText(getApplicationContext().getString(R.string.address_book_online_num,
                    contactVo.getOnLineNumber(), contactVo.getGroupNumber()));
        }
    }

    /**
     * Requests head images for the first min(children, 20) contacts, e.g. 20 of 35 or all 7 of 7,
     * and none for an empty group. Returning false lets the list expand or collapse the group as
     * usual.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        List<BuddyVo> list = new ArrayList<>();
        int count = mAdapter.getChildrenCount(groupPosition) < DEFAULT_REQUEST_USER_HEAD_LIST_COUNT ? mAdapter.getChildrenCount(groupPosition) : DEFAULT_REQUEST_USER_HEAD_LIST_COUNT;
        for (int i = 0; i < count; i++) {
            list.add((BuddyVo) mAdapter.getChild(groupPosition, i));
        }
        if (list.size() == 0) {
            return false;
        }
        getBuddyHeadList(list);

        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
        // A pull always uses refresh type 0, the getContactList path.
        getContactInfo(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {

    }

    /**
     * 获取联系人列表.
     */
    private void getContactInfo(final int refreshType) {
        // Type 0 calls getContactList and any other value calls getContactListFromCache; the call
        // runs on the executor, and the callback is wrapped so its UI work runs on the main
        // thread. Both success and failure end the refresh indicator.
        final ProxyCallBack<List<ContactVo>> callBack = new ProxyCallBack<List<ContactVo>>() {
            @Override
            public void onSuccess(List<ContactVo> result) {
                mListView.onRefreshComplete();
                refreshContact(result);
            }

            @Override
            public void onFailure(Integer code, String msg) {
              mListView.onRefreshComplete();
            }
        };
        HJExecutorManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                if (refreshType == 0) {
                    ProxyFactory.getInstance().getCacheProxy().getContactList(ThreadTransformUtils.<List<ContactVo>>CurrentThread2MainThread(callBack));
                } else {
                    ProxyFactory.getInstance().getCacheProxy().getContactListFromCache(ThreadTransformUtils.<List<ContactVo>>CurrentThread2MainThread(callBack));
                }
            }
        });
    }

    private void refreshContact(List<ContactVo> contactVos) {
        // A null or empty result keeps the current contacts on screen; otherwise mList is replaced
        // in place. If mAdapter is null, a new one is built over mList before it is notified.
        if (contactVos != null && contactVos.size() > 0) {
            mList.clear();
            mList.addAll(contactVos);
            if (null == mAdapter) {
                mAdapter = new AddressBookExpandableAdapter(SystemContext.getInstance().getContext(), mList);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the notifier's refresh type straight through, so 0 refetches via getContactList and
     * other values read from the cache.
     */
    @Override
    public void onRefresh(int refreshNetWorkType) {
        LogUtils.d(TAG, "onRefresh UI......");
        getContactInfo(refreshNetWorkType);
    }

    /**
     * Returns null for a null or empty input, otherwise the buddy ids in the same order as the
     * given rows.
     */
    private List<Integer> buildBuddyIdList(List<BuddyVo> buddyVos) {
        if (buddyVos == null || buddyVos.size() == 0) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < buddyVos.size(); i++) {
            list.add(buddyVos.get(i).getBuddyId());
        }
        return list;
    }

    /**
     * Requests small head info for the given ids; a non-empty reply only redraws the list through
     * the adapter, and a failure does nothing.
     */
    private void getBuddyHeadList(List<BuddyVo> buddyList) {
        if (buddyList == null || buddyList.size() == 0) {
            return;
        }
        List<Integer> list = buildBuddyIdList(buddyList);

        ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfoList(list,
                new ProxyCallBack<List<UserHeadInfoVo>>() {
                    @Override
                    public void onSuccess(List<UserHeadInfoVo> info) {
                        if (info != null && info.size() != 0) {
                            // 通知页面刷新
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {

                    }
                });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The contact comes from mList by group and child index, and the chat opens only if a
        // CCLiveRouter service is registered. Returning true marks the click as handled.
        BuddyVo buddyVo = mList.get(groupPosition).getList().get(childPosition);
        CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (liveRouter != null) {
            liveRouter.gotoUserChatActivity(
                getActivity(),
                buddyVo.getSubjectId(),
                MessageVo.DOMAIN.User.getValue(),
                MessageVo.CATEGORY.Chat.getValue()
            );
        }
        return true;
    }

    private void sendBIClickAddBuddy() {
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "click_contact_tab_find_friends", null);
    }

    private void biForSearchCancel() {
        // The cancel event carries the page, user id, typed keyword and fixed level, action and
        // source values, plus the search request id when one is stored.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("position", "contact");
        map.put("userid", CCAccountSDK.getInstance().getUserId());
        map.put("keyword", mEditText.getText().toString());
        map.put("level", "1");
        map.put("action", "cancel");
        map.put("source", "android");
        SearchRequestIdVo requestIdVo = CCSearchStatusManager.getInstance().getSearchRequestIdVo();
        if (requestIdVo != null) {
            map.put(KEY_SREQUESTID, requestIdVo.getSearchRequestId());
        }

        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "searchbarcancel_click", map);
    }

    /**
     * @description cctalkplus+查找好友点击
     */
    private void biReportPlusFindFriend() {

        // Sends the find-friends event with no extra parameters.
        BIReportUtils.onEvent(getActivity(), "click_ralnotor_plus_find_friends", null);
    }

    /**
     * @description cctalkplus+通讯录的新建群点击
     */
    private void biReportPlusCreateGroup() {

        // Sends the new-group event with no extra parameters.
        BIReportUtils.onEvent(getActivity(), "contact_plus_click_new_group", null);
    }

    /**
     * Starts the account SDK's login flow from the host activity.
     */
    private void foregroundLogin() {
        CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
    }

}
