/*
 * Shows the list of users the current account follows and lets the user unfollow them. The list is
 * loaded on a background scheduler, sorted newest follow first, and shown through FocusAdapter
 * with a search header and a "no more" footer. Avatars are fetched only for the visible rows, each
 * time scrolling settles and after each load. Ids already requested are remembered so that each
 * one is asked for once per load. The host activity must implement SearchListener, and tapping the
 * search bar hands control to it. The list reloads whenever the follow-change observable notifies
 * this fragment.
 */
package com.quavivik.ralnotor.personal.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowChangeObservable;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.core.widget.InterceptTouchListView;
import com.quavivik.ralnotor.model.business.FollowUserInfo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.personal.ui.adapter.FocusAdapter;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MyFocusFragment extends AbstractFragment implements Observer, View.OnClickListener {
    /**
     * Length in ms of the CHANGE_APPEARING and CHANGE_DISAPPEARING transitions on mContainer. The
     * *_0 values make the plain appear and disappear fades effectively instant.
     */
    private static final int ANIMATOR_DURATION = 200;
    private static final int ANIMATOR_DELAY_0 = 0;
    private static final int ANIMATOR_DELAY_40 = 40;
    private static final int ANIMATOR_DURATION_0 = 0;
    /**
     * Used only by showOrHideFooterView as a threshold. A list with fewer than 20 entries hides
     * the footer, and one with 20 or more shows it.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 每次刷新头像
     */
    private static final int USER_HEAD_LIST = 20;
    /**
     * 视图变量
     */
    private View rootView = null;
    /**
     * Holds the LayoutTransition built in initLayoutTransition. The disappear end callback of that
     * transition is what starts the search hand-off.
     */
    private RelativeLayout mContainer;
    private RelativeLayout mLinearLayoutTitle;
    private TextView mTextTitle;
    private TextView mSubTextView;
    /**
     * Its scrolling is switched off by searchStart and back on by searchEnd through
     * setEnabledScroll.
     */
    private InterceptTouchListView mListView;
    private LinearLayout mLinearLayoutSearch;
    private EditText mEditText;
    /*分割线View*/
    private View mShadowView;
    private View mLoadingView;
    private ImageView mIvLoading;
    private View mEmptyView;
    private TextView mTextClear;

    private View mHeaderView;
    private View mFooterView;

    /**
     * Tapping this header area or mTvSearch enters search mode through onClick.
     */
    private View mSearchView;
    private TextView mTvSearch;

    /**
     * 搜索页面动作监听
     */
    private SearchListener mActionListener;
    /**
     * adapter
     */
    private FocusAdapter mAdapter;
    /**
     * 数据变量
     */
    private List<FollowUserInfo> mList = new CopyOnWriteArrayList<>();
    /**
     * Ids whose avatars have already been requested since the last load. Guarded by lock, and
     * cleared on every successful non-empty load so that freshly loaded entries get their avatars
     * again.
     */
    private List<Integer> mCacheUserAvatarList = new ArrayList<>();
    /**
     * mIsStarted is set by searchStart and consumed once by the disappear animation callback. This
     * makes startSearch fire only once per search start.
     */
    private boolean mIsStarted = false;
    /**
     * Checked by the delayed focus runnable. If searchEnd ran within the 100 ms delay, the
     * keyboard is not opened.
     */
    private boolean mIsEnded = true;
    private int mIndex = 1;
    /**
     * Count passed in the arguments. It fills the subtitle until a non-empty load replaces it with
     * the real list size.
     */
    private int total;
    private int mUserID;

    /**
     * Serialises access to mCacheUserAvatarList and the in-place avatar writes made in
     * requestUserHeadListFromHttp.
     */
    private Lock lock = new ReentrantLock();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view re-creation. Header and footer are inflated only
        // together with it, so the list gets the same header and footer instances.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cc_personal_fragment_focus, container, false);
            mHeaderView = inflater.inflate(R.layout.cc_personal_fragment_search_header, null);
            mFooterView = inflater.inflate(R.layout.cc_personal_item_focus_fans_no_more, null);
        } else {
            // A reused root may still hang on its old parent, and a view can have only one parent.
            // It is detached here before it is returned to be attached again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Arguments are read on every call. When there is no bundle, the previous field values or
        // defaults stay in place.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserID = bundle.getInt("userID", 0);
            mIndex = bundle.getInt("index", 1);
            total = bundle.getInt("total", 0);
        }

        // initView runs even for a reused root, so listeners and the adapter are set again. Only
        // adding the header and footer is guarded.
        initView(rootView);
        setFocusTitle(total);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts before the observer is registered. A follow change that happens in
        // between is not delivered to this fragment.
        initData();
        registerListener();
    }

    private void registerListener() {
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowChangeObserver().addObserver(this);
    }

    private void unregisterListener() {
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowChangeObserver().deleteObserver(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The search hand-off depends on the activity callbacks, so any host that does not
        // implement SearchListener fails at attach time.
        if (activity instanceof SearchListener) {
            mActionListener = (SearchListener) activity;
        } else {
            throw new IllegalStateException("Fragment所在的Activity必须实现SearchListener接口");
        }
    }

    private void initView(View rootView) {
        mTextTitle = (TextView) rootView.findViewById(R.id.actionbar_title);
        mSubTextView = (TextView) rootView.findViewById(R.id.actionbar_subtitle);
        rootView.findViewById(R.id.image_back).setOnClickListener(this);

        mListView = (InterceptTouchListView) rootView.findViewById(R.id.rv_focus);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With a reused root the list already has its header. This check keeps the header and
        // footer from being added twice.
        if (mListView.getHeaderViewsCount() == 0) {
            mListView.addHeaderView(mHeaderView);
            mListView.addFooterView(mFooterView);
        }

        mShadowView = rootView.findViewById(R.id.shadowView);
        mContainer = (RelativeLayout) rootView.findViewById(R.id.container);
        mLinearLayoutTitle = (RelativeLayout) rootView.findViewById(R.id.header_view);
        mLinearLayoutSearch = (LinearLayout) mHeaderView.findViewById(R.id.local_search_header_ll);
        mSearchView = mHeaderView.findViewById(R.id.rl_search);
        mSearchView.setOnClickListener(this);
        mSearchView.setVisibility(View.VISIBLE);
        /*searchView*/
        mEditText = (EditText) mHeaderView.findViewById(R.id.local_search_edit);
        mEditText.setHint(getString(R.string.cc_personal_search_focus));
        mTextClear = (TextView) mHeaderView.findViewById(R.id.local_search_clear_text);
        // The clear button tracks the text: it is visible for any non-empty text and gone when the
        // text is empty.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    mTextClear.setVisibility(View.VISIBLE);
                } else {
                    mTextClear.setVisibility(View.GONE);
                }
            }
        });
        mTvSearch = (TextView) mHeaderView.findViewById(R.id.search_edit);
        mTvSearch.setHint(getString(R.string.cc_personal_search_focus));
        mTvSearch.setOnClickListener(this);
        TextView mTextCancel = (TextView) mHeaderView.findViewById(R.id.local_search_cancel_text);
        mTextClear.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);

        mAdapter = new FocusAdapter(getContext(), mList);
        /********************listView 滑动加载**********************/
        mListView.setAdapter(mAdapter);
        // PauseOnScrollListener pauses image loading while the list is scrolled or flung (the two
        // true flags) and forwards every event to the inner listener.
        mListView.setOnScrollListener(new PauseOnScrollListener(HJImageLoader.getInstance_v2(), true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Positions count the header row as position 0 and are passed on unchanged as
                // mList indices. For example, first 0 and last 8 become mList.subList(0, 8), which
                // is the first eight entries.
                int start = mListView.getFirstVisiblePosition();
                if (start != AbsListView.INVALID_POSITION) {
                    int end = mListView.getLastVisiblePosition();
                    if (end != AbsListView.INVALID_POSITION) {
                        requestUserHeadInfo(start, end);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
                //分割线处理
                if (mShadowView != null) {
                    // The divider under the header shows only once the header row has scrolled out
                    // of first place.
                    if (firstVisiableItem == 0) {
                        mShadowView.setVisibility(View.GONE);
                    } else {
                        mShadowView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }));

        initLayoutTransition();

        mAdapter.setOnActionListener(new FocusAdapter.OnFocusListener() {
            @Override
            public void gotoPersonCard(FollowUserInfo info) {
                if (info != null) {
                    CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
                    if (router != null) {
                        // Opens the user's homepage through the router service and passes 10 as
                        // given. If the router service is absent, nothing happens.
                        router.gotoHomepage(getActivity(), info.getUserId(), 10);
                    }
                }
            }

            @Override
            public void focusStatusChange(final FollowUserInfo info) {
                if (info != null) {
                    // A tap on the follow button does not unfollow directly. It goes through the
                    // confirmation dialog first.
                    showUnfollowConfirmDialog(info.getUserId());
                }
            }
        });

        //加载动画
        mLoadingView = rootView.findViewById(R.id.group_loading_view);
        // Returning true consumes every touch, so the list under the visible loading overlay
        // cannot be tapped.
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mIvLoading = (ImageView) mLoadingView.findViewById(R.id.iv_loading);

        mEmptyView = rootView.findViewById(R.id.rl_no_result);
    }

    private void startLoadingAnim(boolean start) {
        // The method does nothing at all, including changing the overlay's visibility, unless the
        // image's drawable is an AnimationDrawable.
        if (mIvLoading.getDrawable() != null && mIvLoading.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
            if (start) {
                mLoadingView.setVisibility(View.VISIBLE);
                animationDrawable.start();
            } else {
                mLoadingView.setVisibility(View.GONE);
                animationDrawable.stop();
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        hideSoftInput(mEditText.getWindowToken());
    }

    private void hideSoftInput(IBinder token) {
        // A null token means the edit text is not attached to a window. In that case, or when the
        // activity is finishing, the call is skipped.
        if (token != null && !isActivityFinished()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void showSoftInput() {
        // Returns without opening the keyboard when the activity is finishing, since getActivity
        // is used right after.
        if(isActivityFinished()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, 0);
        }
    }


    /**
     * mIsStarted and mIsEnded are always set as opposite values by these two methods. Only the
     * animation callback clears mIsStarted on its own.
     */
    private void setSearchStartFlag() {
        mIsStarted = true;
        mIsEnded = false;
    }

    private void setSearchEndFlag() {
        mIsStarted = false;
        mIsEnded = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is removed in onDestroy rather than onDestroyView. It therefore stays
        // registered while the view is torn down and rebuilt with the reused root.
        unregisterListener();
    }

    private void showUnfollowConfirmDialog(final int userId) {
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        // The dialog items come from a string array. Only index 0 counts as a confirmation, and
        // any other index dismisses it without action.
        builder.setContext(getContext())
                .setTitle(getString(R.string.cc_personal_card_unfollow_tip))
                .setItems(getResources().getStringArray(R.array.cc_personal_card_unfollow_confirm))
                .setLineHeight(5).setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 0) {
                    unfollow(userId);
                    biReportFollow(userId, false);
                }
            }
        });
        builder.build().show();
    }

    private void unfollow(int userId) {
        // Only registered users send an access token. Everyone else sends an empty string.
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }
        ProxyFactory.getInstance().getPersonProxy()
                .requestUnFollow(token, userId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        if (isActivityFinished()) {
                            return;
                        }
                        // A negative result is treated as a failure, while zero or above shows
                        // nothing.
                        if (result < 0) {
                            ToastUtils.makeText(getApplicationContext(), getString(R.string.cc_personal_card_unfollow_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message) {
                        if (isActivityFinished()) {
                            return;
                        }
                        ToastUtils.makeText(getApplicationContext(), getString(R.string.cc_personal_card_unfollow_fail), Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * 更新list状态
     *
     * @param userID
     */
    private void updateBtnFollowState(int userID) {
        // The method removes the first entry whose id matches, by object, and then sets the empty
        // view by the new size. On an already empty list it returns before touching the empty view
        // or the footer.
        synchronized (mList) {
            int size = mList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    FollowUserInfo inf = mList.get(i);
                    if (inf != null) {
                        if (userID == inf.getUserId()) {
                            mList.remove(inf);
                            break;
                        }
                    }
                }
                if (mList.size() < 1) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            } else {
                return;
            }
        }
        showOrHideFooterView(mList.size());
    }

    /**
     * 创建关注用户用户id列表
     *
     * @param start 列表开始位置
     * @param end   列表结束位置
     * @return 关注用户用户信息列表
     */
    private List<FollowUserInfo> buildFocusUserInfo(int start, int end) {
        // Only the end is clamped to the list size, because subList's end is exclusive. For
        // example, with 5 entries, start 0 and end 8 gives [0, 5). The result is a new list
        // holding the same entry objects.
        int toIndex = end;
        if (mList.size() < toIndex) { // 结束位置大于列表长度
            toIndex = mList.size();
        }
        List<FollowUserInfo> subList = new ArrayList<>();
        subList.addAll(mList.subList(start, toIndex));
        return subList;
    }


    private void requestUserHeadInfo(int start, int end) {
        List<FollowUserInfo> followUserInfoListList = buildFocusUserInfo(start, end);
        // If there are no visible entries, no request is made.
        if (followUserInfoListList == null || followUserInfoListList.size() == 0) { // 列表为空
            return;
        }
        requestUserHeadListFromHttp(followUserInfoListList, new ProxyCallBack<List<FollowUserInfo>>() {
            @Override
            public void onSuccess(List<FollowUserInfo> followUserInfoList) {
                // Avatars were written into entry objects that mList shares, so a redraw is enough
                // to show them. The redraw is skipped once the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Integer code, String message) {
            }
        });
    }

    private void initData() {
        getFocusList();
    }

    private void getFocusList() {
        startLoadingAnim(true);
        // The follow list is read and sorted on the executor scheduler. The result is handled on
        // the main thread.
        Observable.create(new ObservableOnSubscribe<List<FollowUserInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FollowUserInfo>> emitter) throws Exception {
                List<FollowUserInfo> followUserList = ProxyFactory.getInstance().getBuddyProxy().getFollowUserList();
                sortFollowList(followUserList);
                emitter.onNext(followUserList);
            }
        }).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FollowUserInfo>>() {
                    @Override
                    public void accept(List<FollowUserInfo> followUserList) throws Exception {
                        if (!isAdded()) {
                            return;
                        }
                        startLoadingAnim(false);
                        // An empty or null result clears the rows and shows the empty view. The
                        // subtitle keeps its previous count.
                        if (followUserList == null || followUserList.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            showOrHideFooterView(0);
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (mActionListener != null) {
                                setFocusTitle(followUserList.size());
                            }
                            mEmptyView.setVisibility(View.GONE);
                            showOrHideFooterView(followUserList.size());
                            mList.clear();
                            mList.addAll(followUserList);
                            // Reloaded entries are new objects without avatars, so the set of
                            // requested ids is reset to let them be fetched again.
                            mCacheUserAvatarList.clear();
                            mAdapter.notifyDataSetChanged();
                            // The visible range falls back to 0..20 while the list has no layout
                            // yet. For example, a last position of -1 gives end 20, so the first
                            // 20 entries get their avatars requested.
                            int start = 0;
                            int firstVisibleIndex = mListView.getFirstVisiblePosition();
                            if(firstVisibleIndex != AbsListView.INVALID_POSITION) {
                                start = firstVisibleIndex;
                            }
                            int end = 20;
                            int lastVisibleIndex = mListView.getLastVisiblePosition();
                            if(lastVisibleIndex > 1) {
                                end = lastVisibleIndex;
                            }
                            requestUserHeadInfo(start, end);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (!isAdded()) {
                            return;
                        }
                        startLoadingAnim(false);
                        // A load error leaves the current rows in place, hides the loading
                        // overlay and shows the empty view.
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void showOrHideFooterView(int size) {
        // For example, 19 entries hide the footer and 20 show it.
        if (size < PAGE_SIZE) {
            mFooterView.setVisibility(View.GONE);
        } else {
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    private void sortFollowList(List<FollowUserInfo> followUserList) {
        if (followUserList == null || followUserList.size() == 0) {
            return;
        }
        // The list is sorted in place in descending follow time, so the most recent follow comes
        // first.
        Collections.sort(followUserList, new Comparator<FollowUserInfo>() {
            @Override
            public int compare(FollowUserInfo lhs, FollowUserInfo rhs) {
                return (int) (rhs.getFollowTime() - lhs.getFollowTime());
            }
        });
    }

    /**
     * The method returns the ids in the batch that have not yet been requested, and marks them as
     * requested in the same step. Overlapping or repeated ranges therefore ask for each id only
     * once per load.
     */
    private List<Integer> buildUserIdList(List<FollowUserInfo> followUserInfoList) {
        try {
            lock.lock();

            List<Integer> userIdList = new ArrayList<>();
            if (followUserInfoList != null && followUserInfoList.size() != 0) {
                for (int i = 0; i < followUserInfoList.size(); i++) {
                    FollowUserInfo userInfo = followUserInfoList.get(i);
                    if (userInfo != null) {
                        // Because each id is added to the cache as soon as it is seen, a duplicate
                        // later in the same batch is skipped too.
                        if (!mCacheUserAvatarList.contains(userInfo.getUserId())) {// 如果已从服务器获取直接忽略
                            userIdList.add(userInfo.getUserId());
                            mCacheUserAvatarList.add(userInfo.getUserId());
                        }
                    }
                }
            }
            return userIdList;
        } finally {
            lock.unlock();
        }

    }

    /**
     * 获取用户头像
     *
     * @param followUserInfoList 关注用户基本信息
     * @param callBack           回调
     */
    private void requestUserHeadListFromHttp(final List<FollowUserInfo> followUserInfoList,
                                             final ProxyCallBack<List<FollowUserInfo>> callBack) {
        // The subscribe body runs on the main thread, and the head proxy's callback feeds the
        // emitter. Every path ends in exactly one call to callBack.onSuccess.
        Observable.create(new ObservableOnSubscribe<List<FollowUserInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FollowUserInfo>> emitter) throws Exception {
                List<Integer> userIdList = buildUserIdList(followUserInfoList);
                // 如果用户列表为空， 直接返回
                if (userIdList == null || userIdList.size() == 0) {
                    emitter.onNext(followUserInfoList);
                    return;
                }
                // 获取用户头像信息列表
                ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfoList(userIdList,
                        new ProxyCallBack<List<UserHeadInfoVo>>() {

                            @Override
                            public void onSuccess(List<UserHeadInfoVo> t) {
                                // 更新数据
                                if (t == null || t.size() == 0) {
                                    // This path calls callBack directly instead of going through
                                    // the emitter, so the consumer below does not run a second
                                    // time.
                                    if (callBack != null) {
                                        callBack.onSuccess(followUserInfoList);
                                    }
                                    return;
                                }
                                try {
                                    lock.lock();
                                    // For each entry, the first head info with the same id sets
                                    // its avatar. The entries are the same objects held by mList,
                                    // so the adapter sees the change without any copy.
                                    for (FollowUserInfo followUserInfo : followUserInfoList) {
                                        for (UserHeadInfoVo userHeadInfoVo : t) {
                                            if (followUserInfo != null
                                                    && userHeadInfoVo.getUserId() == followUserInfo.getUserId()) {
                                                followUserInfo.setUserAvatar(userHeadInfoVo.getAvatarUrl());
                                                break;
                                            }
                                        }
                                    }
                                    emitter.onNext(followUserInfoList);
                                } finally {
                                    lock.unlock();
                                }
                            }

                            @Override
                            public void onFailure(Integer errorID, String errorMsg) {
                                // On failure the list is emitted unchanged so the caller still
                                // redraws. The ids stay in the cache and are not retried until the
                                // next load.
                                emitter.onNext(followUserInfoList);
                            }
                        });
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FollowUserInfo>>() {
                    @Override
                    public void accept(List<FollowUserInfo> followUserInfoList) throws Exception {
                        if(callBack != null) {
                            callBack.onSuccess(followUserInfoList);
                        }
                    }
                }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are reported to the caller as success with the unchanged list, so the
                // caller only ever sees onSuccess.
                if (!isAdded()) {
                    return;
                }
                if(callBack != null) {
                    callBack.onSuccess(followUserInfoList);
                }
            }
        });
    }

    private void biReportFollow(long userId, boolean isFollow) {
        // Sends one analytics event for a follow or unfollow. The dialog path always passes
        // isFollow false, which sends "unfollow".
        BIReportHammer.create().buildEvent(getContext(), "ralnotor_user_profile_follow_action")
                .addExtData("userid", String.valueOf(userId))
                .addExtData("followerid", Integer.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("action", isFollow ? "live_follow" : "unfollow")
                .addExtData("type", "card")
                .addExtData("source", "android")
                .commit();
    }

    private void initLayoutTransition() {
        // The transition animates the children of mContainer. Appear and disappear use zero-length
        // alpha fades, while layout changes around them take 200 ms.
        LayoutTransition transition = new LayoutTransition();
        mContainer.setLayoutTransition(transition);

        ObjectAnimator appearing = ObjectAnimator.ofFloat(null, "alpha", 0.0f, 1.0f);
        appearing.setDuration(ANIMATOR_DURATION_0);
        appearing.setStartDelay(0);
        appearing.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        ObjectAnimator disppearing = ObjectAnimator.ofFloat(null, "alpha", 1.0f, 0.0f);
        disppearing.setDuration(ANIMATOR_DURATION_0);
        disppearing.setStartDelay(0);
        disppearing.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback fires after any child of mContainer disappears. Checking and
                // clearing mIsStarted limits the hand-off to the first such event after
                // searchStart.
                if (mIsStarted) {
                    mIsStarted = false;
                    // 点击搜索后切换搜索布局动画执行完毕
                    if (mActionListener != null) {
                        mActionListener.startSearch();
                    }
                    // Focus and the keyboard wait 100 ms after the layout change, and are skipped
                    // if the search was already ended.
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsEnded) {
                                return;
                            }
                            mEditText.requestFocus();
                            showSoftInput();
                        }
                    }, 100);
                }
            }
        });

        transition.setAnimator(LayoutTransition.DISAPPEARING, disppearing);
        transition.setAnimator(LayoutTransition.APPEARING, appearing);

        transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, ANIMATOR_DURATION);
        // Changes caused by a disappearing child start 40 ms late, while those caused by an
        // appearing child start at once.
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, ANIMATOR_DELAY_40);

        transition.setDuration(LayoutTransition.CHANGE_APPEARING, ANIMATOR_DURATION);
        transition.setStartDelay(LayoutTransition.CHANGE_APPEARING, ANIMATOR_DELAY_0);
    }

    /**
     * The method scrolls to the top so the search header is visible, then locks scrolling. It lets
     * the activity prepare the edit text and swaps the title bar for the search bar.
     */
    public void searchStart() {
        setSearchStartFlag();
        mListView.smoothScrollToPosition(0);
        mListView.setEnabledScroll(false);
        if (mActionListener != null) {
            mActionListener.searchInit(mEditText);
        }
        mLinearLayoutTitle.setVisibility(View.GONE);
        mLinearLayoutSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the text also hides the clear button through the text watcher. The keyboard is
     * hidden before the bars are swapped back.
     */
    public void searchEnd() {
        setSearchEndFlag();
        if (mActionListener != null) {
            mActionListener.cancelSearch();
        }
        mListView.setEnabledScroll(true);
        mEditText.clearFocus();
        mEditText.setText("");
        hideSoftInput(mEditText.getWindowToken());
        mLinearLayoutSearch.setVisibility(View.GONE);
        mLinearLayoutTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 我关注列表页面的搜索相关的监听,点击搜索,边框的出现等动作由父类主导
     */
    public interface SearchListener {
        /**
         * 开始搜索后，初始化
         *
         * @param editText
         */
        void searchInit(EditText editText);

        /**
         * 开始搜索时候的操作
         */
        void startSearch();

        /**
         * 退出搜索时候的操作
         */
        void cancelSearch();
    }

    @Override
    public void update(final java.util.Observable observable, Object data) {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (observable instanceof UserFollowChangeObservable) {
                    getFocusList();
                }
            }
        });
    }

    private void setFocusTitle(int total) {
        // The count goes through NumberUtils for display and is inserted into the subtitle format
        // string.
        String totalString = NumberUtils.processCountNumber(getContext(), total);
        mTextTitle.setText(getString(R.string.cc_personal_title_focus));
        mSubTextView.setText(getString(R.string.cc_personal_title_focus_count, totalString));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The search text view and the surrounding header area both enter search mode.
        if (id == R.id.search_edit || id == R.id.rl_search) {
            searchStart();
        } else if (id == R.id.local_search_cancel_text) {
            searchEnd();
        } else if (id == R.id.image_back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.local_search_clear_text) {
            // The clear button keeps focus and the keyboard open, then empties the text. The text
            // watcher then hides the clear button.
            mEditText.requestFocus();
            showSoftInput();
            mEditText.setText("");
        }
    }

    @Override
    protected String getPath() {
        // Returns a fixed string for AbstractFragment's getPath hook.
        return "https://www.app.example/fake_url/jump_from_app?source=2.4.2";
    }
}
