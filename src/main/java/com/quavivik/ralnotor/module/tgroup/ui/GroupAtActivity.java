/*
 * Lists the members of one group so the user can pick one to mention, and hands the pick back to
 * the caller as result extras. onCreate reads the group id, builds the views, subscribes to group
 * notifications and loads the member list through the proxy layer. The full list is kept in
 * memberIndexList, while showMemberIndexList holds the rows actually displayed, which are either
 * that full list or search results. Avatars are fetched for rows as they come into view and are
 * cached in avatarMap by user id. Groups of at most 2000 members get letter sections and a side
 * index; larger groups get a plain list with a footer.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupUserKickObservable;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupMemberIndexVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.widget.SideBar;
import com.quavivik.ralnotor.widget.SuspensionDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Also observes the group kick observable through update, and is the click listener for every
 * title and search control.
 */
public class GroupAtActivity extends BaseActivity implements View.OnClickListener, Observer {
    private RelativeLayout titleBar;
    private ImageView backImageView;
    private EditText searchEditText;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SuspensionDecoration decoration;
    private GroupAtAdapter groupAtAdapter;

    private TextView searchCancelView;
    private ImageView searchDeleteView;

    private TextView letterTextView;
    private SideBar sideBar;

    private TextView searchEmptyTextView;

    private View loadingView;

    private View searchEmptyView;
    private View normalTitleView;
    private View searchTitleView;
    private View searchCoverView;
    private View searchEnterView;
    private View searchEditTextView;
    /**
     * These two fade animations are created once and reused each time the search cover is shown or
     * dismissed.
     */
    private AlphaAnimation alphaVisibleAnimation = new AlphaAnimation(0, 1);
    private AlphaAnimation alphaDismissAnimation = new AlphaAnimation(1, 0);

    private static final String TAG = GroupAtActivity.class.getSimpleName();

    private int groupId;
    /**
     * Cache from user id to avatar URL, filled by every avatar response; rows whose id is already
     * cached get the URL set directly instead of being requested again. The same map is handed to
     * the member search call.
     */
    private Map<Integer, String> avatarMap = new ConcurrentHashMap<>();

    /**
     * Backing list for the adapter and the section decoration. It is cleared and refilled in
     * place, never replaced, so both of them keep reading the same instance.
     */
    private List<GroupMemberIndexVo> showMemberIndexList = new ArrayList<GroupMemberIndexVo>();
    /**
     * Full member list from the last successful load; the list is restored from it when search is
     * cancelled.
     */
    private List<GroupMemberIndexVo> memberIndexList = new ArrayList<GroupMemberIndexVo>();
    private List<String> memberLetterList = new ArrayList<String>();

    private boolean isSearchMode = false;
    /**
     * Starts true and stays true when the group info cannot be fetched; set to false only for
     * groups of more than 2000 members.
     */
    private boolean needShowSection = true;

    private boolean isLoading = false;

    private static final int SMALL_USER_HEAD = 96;
    /**
     * Number of rows past the start position requested in one avatar batch, so a batch covers up
     * to 21 rows.
     */
    private static final int MIN_HEAD_COUNT = 20;
    private static final int ANIMATION_DURATION_TIME = 100;

    // ItemClickListener
    public interface OnItemClickListener {
        /**
         * Receives an index into showMemberIndexList, not an adapter position; the adapter stores
         * that index in the row's tag.
         */
        public void onItemClick(int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData sets groupId, which registerListener and loadData need, and
        // updateSectionMode needs the views that initViews creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_group_at);
        initData();
        initViews();
        registerListener();
        updateSectionMode();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both notification channels so the group service no longer holds this
        // activity after it is gone.
        unregisterListener();
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // The observable may notify from any thread, so the check and finish are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (observable instanceof GroupUserKickObservable) {
                    // The payload is a Long group id, compared against the int groupId after
                    // unboxing; only a kick from this group closes the screen.
                    Long groupId_back = (Long) data;
                    LogUtils.d(TAG, "接受GroupUserKickObservable通知,是否是当前群:" + (groupId == groupId_back));

                    if (groupId == groupId_back) {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first hides the loading view, then leaves search mode, and only after both checks
        // falls through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLoading) {
                showOrHideLoadingDialog(false);
                return true;
            }

            if (isSearchMode) {
                searchMode(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backImageView) {
            finish();
        } else if (id == R.id.rl_search) {
            searchMode(true);
        } else if (id == R.id.search_edit) {
            searchMode(true);
        } else if (id == R.id.iv_group_member_search_delete) {
            // Clearing the field keeps search mode and the current rows; only the text is reset.
            searchEditText.setText("");
        } else if (id == R.id.tv_group_member_cancel) {
            searchMode(false);
        } else if (id == R.id.coverView) {
            searchMode(false);
        }
    }

    private void initViews() {
        initTitleView();
        initRecyclerView();
        initSideBar();
        initOtherView();
    }

    private void initTitleView() {
        titleBar = (RelativeLayout) findViewById(R.id.titleBar);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Both title layouts are inflated with no parent, and only one at a time is attached to
        // titleBar. searchMode swaps them.
        normalTitleView = inflater.inflate(R.layout.live_activity_group_at_title, null);
        backImageView = (ImageView) normalTitleView.findViewById(R.id.backImageView);
        backImageView.setOnClickListener(this);

        searchTitleView = inflater.inflate(R.layout.live_frag_group_at_header, null);
        searchEditText = (EditText) searchTitleView.findViewById(R.id.group_member_search_edit);
        searchCancelView = (TextView) searchTitleView.findViewById(R.id.tv_group_member_cancel);
        searchDeleteView = (ImageView) searchTitleView.findViewById(R.id.iv_group_member_search_delete);
        // The cover, search entry and edit field come from the activity layout, while the search
        // controls come from the inflated search title.
        searchCoverView = findViewById(R.id.coverView);
        searchEnterView = findViewById(R.id.rl_search);
        searchEditTextView = findViewById(R.id.search_edit);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key; event is
                // null for pure IME actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A blank or whitespace-only query shows a toast and consumes the action
                    // without searching.
                    if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        ToastUtils.makeText(GroupAtActivity.this,
                                GroupAtActivity.this.getString(R.string.live_input_key_words),
                                Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    searchGroupMember(searchEditText.getText().toString().trim());
                    // After submitting, the cover fades out so the results are visible, and the
                    // keyboard is closed.
                    setCoverLayout(false);
                    hideSoftInput();
                    return true;
                }
                return false;
            }
        });
        searchCancelView.setOnClickListener(this);
        searchDeleteView.setOnClickListener(this);
        searchCoverView.setOnClickListener(this);
        searchEnterView.setOnClickListener(this);
        searchEditTextView.setOnClickListener(this);

        // The normal title is attached first, matching the starting state where isSearchMode is
        // false.
        titleBar.addView(normalTitleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        groupAtAdapter = new GroupAtAdapter(this);
        recyclerView.setAdapter(groupAtAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Avatars are requested only when scrolling stops, so a fling does not trigger a
                // request for every passing row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Both positions are -1 when no row is laid out, so nothing is requested for
                    // an empty list.
                    if (firstVisiblePosition > -1 && lastVisiblePosition > -1) {
                        requestUserHeadList(firstVisiblePosition, lastVisiblePosition);
                    }
                }
            }
        });

        decoration = new SuspensionDecoration(this);
        decoration.setTitleTextColor(getResources().getColor(R.color.cc_black_color7));
        decoration.setTitleBgColor(getResources().getColor(R.color.cc_black_color9));
        // Section header height of 26dp, converted to pixels for the current screen density.
        decoration.setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26,
                getResources().getDisplayMetrics()));

        decoration.setAdapter(new SuspensionDecoration.OnDataAdapter() {
            @Override
            public boolean isValidData() {
                // Returns true exactly when there are no rows to show.
                return showMemberIndexList == null || showMemberIndexList.isEmpty();
            }

            @Override
            public String getSuspensionTag(int position) {
                // Returns null for any position outside the list instead of throwing; for example,
                // with 5 rows, position 5 gives null.
                return position >= 0 && position <= getCount() - 1 ? showMemberIndexList.get(position).getIndexTag() : null;
            }

            @Override
            public int getCount() {
                return showMemberIndexList.size();
            }

            @Override
            public boolean isShowSuspension(int position) {
                // Every row is allowed a floating section header; the decoration decides where the
                // tag changes.
                return true;
            }
        });

        View view = LayoutInflater.from(this).inflate(R.layout.live_layout_group_at_footer, recyclerView, false);
        // The footer view is set once here, but it only appears when setShowFooter(true) is
        // applied by updateSectionMode.
        groupAtAdapter.setFooterView(view);
        groupAtAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is the list index stored in the row tag, so it indexes the displayed
                // list directly, whether that list holds search results or all members.
                GroupMemberIndexVo groupMemberIndexVo = showMemberIndexList.get(position);
                // The analytics event depends on whether the pick came from search results or from
                // the full list.
                if (isSearchMode) {
                    biGroupAtSearch(groupId, groupMemberIndexVo.getUserId());
                } else {
                    biGroupAtMember(groupId, groupMemberIndexVo.getUserId());
                }
                Intent intent = new Intent();
                intent.putExtra("at_user_id", groupMemberIndexVo.getUserId());
                intent.putExtra("at_user_name", groupMemberIndexVo.getAcc());
                intent.putExtra("at_nick_name", groupMemberIndexVo.getNick());
                intent.putExtra("at_gnick_name", groupMemberIndexVo.getGnick());
                // The caller reads the chosen member's id, account, nickname and group nickname
                // from these extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initSideBar() {
        letterTextView = (TextView) findViewById(R.id.letterTextView);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        // Hidden until updateSectionMode decides sections apply and gives the side bar its
        // letters.
        sideBar.setVisibility(View.GONE);
        sideBar.setOnSideBarListener(new SideBar.OnSideBarListener() {
            @Override
            public void onLetterChanged(String letter) {
                letterTextView.setVisibility(View.VISIBLE);
                letterTextView.setText(letter.toUpperCase());
                // The letter is passed as the side bar reports it; only the floating label is
                // upper-cased.
                int position = getStartPositionByLetter(letter);
                // Scrolls so the first row of that letter sits at the top, then fetches avatars
                // for that row and the next 20.
                layoutManager.scrollToPositionWithOffset(position, 0);
                requestUserHeadList(position, position + MIN_HEAD_COUNT);
            }

            @Override
            public void onLetterHide() {
                letterTextView.setVisibility(View.GONE);
            }
        });
    }

    private void initOtherView() {
        searchEmptyView = findViewById(R.id.searchEmptyView);
        searchEmptyTextView = (TextView) findViewById(R.id.searchEmptyTextView);
        loadingView = findViewById(R.id.loadingView);
    }

    private void updateSectionMode() {
        // Removing first keeps the decoration from being added twice when this runs again, which
        // happens after loading and on every search mode change.
        recyclerView.removeItemDecoration(decoration);

        // Sections need all of these: not searching, a group of at most 2000 members, and a
        // non-empty letter list.
        boolean showSection = !isSearchMode && needShowSection && memberLetterList != null && memberLetterList.size() != 0;

        if (showSection) {
            sideBar.setLetterList(memberLetterList);
            sideBar.setVisibility(View.VISIBLE);
            recyclerView.addItemDecoration(decoration);
            // The side bar takes over scroll navigation, so the scroll bar is turned off while it
            // is shown.
            recyclerView.setVerticalScrollBarEnabled(false);
        } else {
            recyclerView.setVerticalScrollBarEnabled(true);
            sideBar.setVisibility(View.GONE);
        }

        groupAtAdapter.setSection(showSection);
        // The footer appears only in the full list of a large group, meaning not in search mode
        // and with sections disabled.
        if (isSearchMode) {
            groupAtAdapter.setShowFooter(false);
        } else if (needShowSection) {
            groupAtAdapter.setShowFooter(false);
        } else {
            groupAtAdapter.setShowFooter(true);
        }
    }

    private void initData() {
        // The caller must pass the group id as an int extra under this key.
        groupId = getIntent().getExtras().getInt("extra_group_id");
        showMemberIndexList.clear();
    }

    private int getStartPositionByLetter(String letter) {

        if (showMemberIndexList == null || showMemberIndexList.isEmpty()) {
            return -1;
        }

        if (TextUtils.isEmpty(letter)) {
            return -1;
        }

        // Returns the first row whose index tag starts with the letter (case-sensitive). For tags
        // A, A, B and letter B the result is 2; with no match, an empty list or an empty letter,
        // it returns -1.
        for (int i = 0; i < showMemberIndexList.size(); i++) {
            GroupMemberIndexVo groupMember = showMemberIndexList.get(i);
            boolean isStart = groupMember.getIndexTag().startsWith(letter);
            if (isStart)
                return i;
        }

        return -1;
    }

    private void loadData() {
        // Runs on the main thread through the wrapper below. It stores both halves of the result,
        // refreshes section mode so the side bar gets the letters, and then shows the full list. A
        // null result or a failure leaves the list empty.
        final ProxyCallBack<Pair<List<String>, List<GroupMemberIndexVo>>> atMemberCallback = new ProxyCallBack<Pair<List<String>, List<GroupMemberIndexVo>>>() {
            @Override
            public void onSuccess(Pair<List<String>, List<GroupMemberIndexVo>> data) {
                if (data != null) {
                    memberLetterList = data.first;
                    memberIndexList = data.second;
                    updateSectionMode();
                    updateSourceData(memberIndexList);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
            }
        };
        // Synchronous lookup of cached group info. When it misses, the info is fetched
        // asynchronously before the member list is requested.
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);


        if (groupVo == null) {
            ProxyCallBack<GroupVo> groupVoListCallback = new ProxyCallBack<GroupVo>() {

                @Override
                public void onSuccess(GroupVo data) {
                    if (data != null) {
                        // The section decision needs the member count: 2000 members still get
                        // sections, while 2001 get a plain list.
                        needShowSection = data.getMemberCount() <= 2000;
                    }

                    ProxyFactory.getInstance().getTGroupProxy().requestAtMemberList(groupId, needShowSection, ThreadTransformUtils.<Pair<List<String>, List<GroupMemberIndexVo>>>CurrentThread2MainThread(atMemberCallback));
                }

                @Override
                public void onFailure(Integer errorCode, String errorMessage) {

                    // If the group info cannot be fetched, the member list is still requested,
                    // with the default of sections enabled.
                    ProxyFactory.getInstance().getTGroupProxy().requestAtMemberList(groupId, needShowSection, ThreadTransformUtils.<Pair<List<String>, List<GroupMemberIndexVo>>>CurrentThread2MainThread(atMemberCallback));

                }
            };

            ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId, ThreadTransformUtils.<GroupVo>CurrentThread2MainThread(groupVoListCallback));
        } else {
            needShowSection = groupVo.getMemberCount() <= 2000;
            ProxyFactory.getInstance().getTGroupProxy().requestAtMemberList(groupId, needShowSection, ThreadTransformUtils.<Pair<List<String>, List<GroupMemberIndexVo>>>CurrentThread2MainThread(atMemberCallback));
        }
    }

    private void searchGroupMember(final String text) {
        // An empty or null result shows the empty view with the query and keeps the current rows.
        // A failure changes nothing.
        ProxyCallBack<List<GroupMemberIndexVo>> searchGroupMemberCallback = new ProxyCallBack<List<GroupMemberIndexVo>>() {
            @Override
            public void onSuccess(List<GroupMemberIndexVo> data) {

                if (data == null || data.size() == 0) {
                    showSearchEmptyView(text);
                } else {
                    hideSearchEmptyView();
                    updateSourceData(data);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {

            }
        };

        // The avatar cache is passed along with the query, and the result is delivered on the main
        // thread.
        ProxyFactory.getInstance().getTGroupProxy().searchGroupMember(groupId,
                text, avatarMap, ThreadTransformUtils.<List<GroupMemberIndexVo>>CurrentThread2MainThread(searchGroupMemberCallback));
    }

    private void searchMode(boolean model) {
        isSearchMode = model;
        // Runs before the title swap, so sections and the side bar are already off as search mode
        // starts, and back on as it ends.
        updateSectionMode();
        if (model) {
            titleBar.removeAllViews();
            titleBar.addView(searchTitleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            showOrHideSearchView(false);
            setCoverLayout(true);
            // Each time search is entered, it starts with an empty query and the keyboard focused
            // on the field.
            searchEditText.setText("");
            showSoftInput(searchEditText);
        } else {
            titleBar.removeAllViews();
            titleBar.addView(normalTitleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            showOrHideSearchView(true);
            setCoverLayout(false);
            hideSoftInput();
            // Leaving search also puts the full member list back and hides any empty-result
            // message.
            cancelSearch();
        }
    }

    private void cancelSearch() {
        showOrHideLoadingDialog(false);
        hideSearchEmptyView();
        updateSourceData(memberIndexList);
    }

    private void updateSourceData(List<GroupMemberIndexVo> datas) {
        // The rows are copied into the shared backing list, so the row objects are the same ones
        // held in memberIndexList or the search result. Avatars set on them persist after a switch
        // between views.
        showMemberIndexList.clear();
        if (datas != null) {
            showMemberIndexList.addAll(datas);
        }
        layoutManager.scrollToPositionWithOffset(0, 0);
        groupAtAdapter.notifyDataSetChanged();

        if (datas != null) {
            // Requests avatars from row 0 up to the smaller of 20 and the last index. With 5 rows
            // the range is 0 to 4, and with 50 rows it is 0 to 20. With 0 rows the end is -1, so
            // nothing is requested.
            requestUserHeadList(0, MIN_HEAD_COUNT >= (datas.size() - 1) ? (datas.size() - 1) : MIN_HEAD_COUNT);
        }
    }

    private void showOrHideSearchView(boolean isshow) {
        if (isshow) {
            searchEnterView.setVisibility(View.VISIBLE);
        } else {
            searchEnterView.setVisibility(View.GONE);
        }
    }

    private void showSearchEmptyView(String key) {
        showOrHideLoadingDialog(false);
        searchEmptyView.setVisibility(View.VISIBLE);
        // The query is shown in the empty view so the user sees which search found nothing.
        searchEmptyTextView.setText(key);
    }

    private void hideSearchEmptyView() {
        searchEmptyView.setVisibility(View.GONE);
        searchEmptyTextView.setText("");
    }

    public void showOrHideLoadingDialog(boolean is) {
        if (is) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void setCoverLayout(boolean isEntry) {
        if (isEntry) {
            searchCoverView.setVisibility(View.VISIBLE);
            // Fades the cover in over 100ms. It is made visible before the animation starts so the
            // fade is seen.
            alphaVisibleAnimation.setDuration(ANIMATION_DURATION_TIME);
            searchCoverView.startAnimation(alphaVisibleAnimation);
        } else {
            alphaDismissAnimation.setDuration(ANIMATION_DURATION_TIME);
            // An alpha animation only changes how the cover is drawn, so the listener hides the
            // view when the fade ends. Otherwise the invisible cover would remain and keep
            // catching clicks.
            alphaDismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    searchCoverView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            searchCoverView.startAnimation(alphaDismissAnimation);
        }
    }

    private void requestUserHeadList(int firstVisiblePosition, int lastVisiblePosition) {
        // Only rows without a cached avatar are requested; rows that are already cached get their
        // URL set during this step.
        final List<GroupMemberIndexVo> groupMemberIndexVoList = buildRequestHeadList(firstVisiblePosition, lastVisiblePosition);
        if (groupMemberIndexVoList == null || groupMemberIndexVoList.size() == 0) {
            return;
        }

        List<Integer> userIds = buildRequestUserIdList(groupMemberIndexVoList);
        ProxyCallBack<List<UserHeadInfoVo>> proxyCallBack = new ProxyCallBack<List<UserHeadInfoVo>>() {
            @Override
            public void onSuccess(List<UserHeadInfoVo> headInfoVo) {
                if (headInfoVo != null && headInfoVo.size() != 0) {
                    for (UserHeadInfoVo userHead : headInfoVo) {
                        avatarMap.put(userHead.getUserId(), userHead.getAvatarUrl());
                        for (GroupMemberIndexVo groupMemberIndexVo : groupMemberIndexVoList) {
                            if (userHead.getUserId() == groupMemberIndexVo.getUserId()) {
                                groupMemberIndexVo.setUserAvatar(userHead.getAvatarUrl());
                                break;
                            }
                        }
                    }
                    groupAtAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
            }
        };
        // Asks for avatars at size 96 for exactly the ids collected above, in row order.
        ProxyFactory.getInstance().getPersonProxy().getUserHead(userIds, SMALL_USER_HEAD, proxyCallBack);
    }

    private List<GroupMemberIndexVo> buildRequestHeadList(int firstVisiblePosition, int lastVisiblePosition) {
        if (showMemberIndexList == null) {
            return null;
        }
        List<GroupMemberIndexVo> groupMemberIndexVoList = new ArrayList<GroupMemberIndexVo>();
        // The end is clamped to the last index. With 10 rows, a request for 3 to 23 covers 3 to 9.
        int lastIndex = showMemberIndexList.size() - 1;
        if (lastVisiblePosition >= lastIndex) {
            lastVisiblePosition = lastIndex;
        }
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            GroupMemberIndexVo loadGroupMemberIndex = showMemberIndexList.get(i);
            String avatarUrl = avatarMap.get(loadGroupMemberIndex.getUserId());
            if (!TextUtils.isEmpty(avatarUrl)) {
                loadGroupMemberIndex.setUserAvatar(avatarUrl);
            } else {
                groupMemberIndexVoList.add(loadGroupMemberIndex);
            }
        }
        return groupMemberIndexVoList;
    }

    private List<Integer> buildRequestUserIdList(List<GroupMemberIndexVo> list) {
        List<Integer> userIds = new ArrayList<Integer>();
        // Keeps the order of the given rows, one id per row, with duplicates kept.
        for (GroupMemberIndexVo loadGroupMemberIndex : list) {
            userIds.add(loadGroupMemberIndex.getUserId());
        }
        return userIds;
    }

    private boolean showSoftInput(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }
        // Focus is requested first because the keyboard is shown for a focused view. The return
        // value reports whether the keyboard was shown, or false if the input service is
        // unavailable.
        et.requestFocus();
        return imm.showSoftInput(et, 0);
    }

    private void hideSoftInput() {
        // Uses the window token of whatever view has focus. Nothing is done when no view has
        // focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void registerListener() {
        // Two channels are used: the shared kick observable, which every listener receives and
        // which update filters by group, and a per-group at-notify callback keyed by groupId.
        // unregisterListener removes both.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserKickObservable().addObserver(this);

        ProxyFactory.getInstance().getUINotifyProxy().registerGroupAtNotifyCallBack(groupId, new NotifyCallBack<GroupNotifyInfo>() {

            @Override
            public void onNotify(GroupNotifyInfo groupNotifyInfo) {
                LogUtils.d(TAG, "GroupChatNotifyCallBack notify type:" + groupNotifyInfo.getNotifyType());

                // The screen closes when the group is closed or finished.
                if (groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Close
                        || groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Finish) {
                    finish();
                } else if (groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.OpenTypeChanged) {
                    // The group is looked up by the id in the notification, while the user's own
                    // info is read for this screen's groupId.
                    GroupVo group = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupNotifyInfo.getGroupId());

                    GroupSelfInfo selfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo((long) groupId);
                    UserInfo userInfo = selfInfo == null ? null : selfInfo.getUser();
                    // Leave when the group became private and the user is only a guest
                    if (group != null && group.getOpenType() == 1 && userInfo != null
                            && (userInfo.getIdentity() == 5
                            || userInfo.getIdentity() == 6)) {
                        finish();
                    }
                }
            }
        });
    }

    private void unregisterListener() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserKickObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterGroupAtNotifyCallBack(groupId);
    }

    private void biGroupAtMember(int groupId, int userId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Both events carry the group and picked user ids under the same keys and differ only in
        // the event name.
        hashMap.put("groupid", groupId);
        hashMap.put("userid", userId);
        BIReportUtils.onEvent(this, "group_@one_start", hashMap);
    }

    private void biGroupAtSearch(int groupId, int userId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("groupid", groupId);
        hashMap.put("userid", userId);
        BIReportUtils.onEvent(this, "group_@one_search", hashMap);
    }

    /**
     * Maps adapter positions onto showMemberIndexList with an optional header at position 0 and an
     * optional footer at the end. Each one counts only when its view is set and its show flag is
     * on.
     */
    class GroupAtAdapter extends RecyclerView.Adapter<ViewHolder> {
        private Context context;
        private LayoutInflater inflater;

        private boolean isSection = false;
        private boolean isShowHeader = false;
        private boolean isShowFooter = false;

        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_FOOTER = 2;

        private View headerView;
        private View footerView;

        private OnItemClickListener itemClickListener;

        public GroupAtAdapter(Context context) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        private void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setSection(boolean isSection) {
            this.isSection = isSection;
        }

        public void setHeaderView(View headerView) {
            this.headerView = headerView;
            notifyItemInserted(0);
        }

        public void setFooterView(View footerView) {
            this.footerView = footerView;
            // Notifies an insertion at the last adapter position, which is where the footer goes
            // when it is shown.
            notifyItemInserted(getItemCount() - 1);
        }

        public void setShowHeader(boolean isShowHeader) {
            this.isShowHeader = isShowHeader;
        }

        public void setShowFooter(boolean isShowFooter) {
            this.isShowFooter = isShowFooter;
        }

        @Override
        public int getItemViewType(int position) {
            // With neither extra view set, every position is a member row.
            if (headerView == null && footerView == null) {
                return TYPE_NORMAL;
            }

            if (position == 0 && headerView != null && isShowHeader) {
                return TYPE_HEADER;
            }

            // The footer is matched at the last position only while it is shown. When hidden, the
            // last position is an ordinary member row.
            if (position == getItemCount() - 1 && footerView != null && isShowFooter) {
                return TYPE_FOOTER;
            }

            return TYPE_NORMAL;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (headerView != null && isShowHeader && viewType == TYPE_HEADER) {
                // Header and footer holders wrap the single stored view and skip the member view
                // lookups.
                return new ViewHolder(headerView, false);
            }

            if (footerView != null && isShowFooter && viewType == TYPE_FOOTER) {
                return new ViewHolder(footerView, false);
            }

            View itemView = inflater.inflate(R.layout.live_list_item_group_at, viewGroup, false);
            return new ViewHolder(itemView, true);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            if (getItemViewType(position) == TYPE_NORMAL) {
                // Each shown extra view takes one position. The header count is subtracted to get
                // the list index; with a header shown, adapter position 1 is list row 0.
                int headerHeight = (headerView != null && isShowHeader) ? 1 : 0;
                int footerHeight = (footerView != null && isShowFooter) ? 1 : 0;
                position = position - headerHeight;
                GroupMemberIndexVo groupMember = showMemberIndexList.get(position);
                GroupMemberIndexVo nextGroupMember = null;
                // The bound is the last list index, so the last member has no next row.
                if (position < getItemCount() - 1 - headerHeight - footerHeight) {
                    nextGroupMember = showMemberIndexList.get(position + 1);
                }
                // The list index is stored on the row, and the click listener reads it back when
                // the row is tapped.
                viewHolder.itemView.setTag(position);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick((int) view.getTag());
                        }
                    }
                });

                viewHolder.tvName.setText(groupMember.getShowName());

                // Identity codes choose the badge resource: 2 owner, 1 manager, 4 temp manager, 5
                // or 6 guest. Any other code hides the badge.
                if (groupMember.getIdentify() == 2) {
                    viewHolder.ivMemberType.setVisibility(View.VISIBLE);
                    viewHolder.ivMemberType.setImageResource(R.drawable.cc_core_member_type_owner);
                } else if (groupMember.getIdentify() == 1) {
                    viewHolder.ivMemberType.setVisibility(View.VISIBLE);
                    viewHolder.ivMemberType.setImageResource(R.drawable.cc_core_member_type_manager);
                } else if (groupMember.getIdentify() == 4) {
                    viewHolder.ivMemberType.setVisibility(View.VISIBLE);
                    viewHolder.ivMemberType.setImageResource(R.drawable.cc_core_member_type_temp_manager);
                } else if (groupMember.getIdentify() == 5
                        || groupMember.getIdentify() == 6) {
                    viewHolder.ivMemberType.setVisibility(View.VISIBLE);
                    viewHolder.ivMemberType.setImageResource(R.drawable.cc_core_member_type_guest);
                } else {
                    viewHolder.ivMemberType.setVisibility(View.GONE);
                }

                // Rows without an avatar URL show the default icon. Rows are reused, so the image
                // must be reset here instead of left from an earlier row.
                if (!TextUtils.isEmpty(groupMember.getUserAvatar())) {
                    CCImageViewDisplayExtKt.displayAvatarImage(viewHolder.ivHeadIcon, groupMember.getUserAvatar());
                } else {
                    viewHolder.ivHeadIcon.setImageResource(R.drawable.cc_core_avatar_default_icon);
                }

                if (isSection) {
                    // In section mode the divider shows only when the next row has the same tag,
                    // ignoring case, so the last row of a letter group has no line before the next
                    // header.
                    if (nextGroupMember != null && nextGroupMember.getIndexTag().equalsIgnoreCase(groupMember.getIndexTag())) {
                        viewHolder.line.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.line.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.line.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            int headerHeight = (headerView != null && isShowHeader) ? 1 : 0;
            int footerHeight = (footerView != null && isShowFooter) ? 1 : 0;
            // List size plus one for each shown extra view. For example, 30 members with the
            // footer shown give 31.
            return showMemberIndexList.size() + headerHeight + footerHeight;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView ivHeadIcon;
        public TextView tvName;
        public View line;
        public ImageView ivMemberType;

        /**
         * When findViewById is false the member fields stay null, so only normal rows may be bound
         * through them.
         */
        public ViewHolder(View view, boolean findViewById) {
            super(view);
            itemView = view;
            if (findViewById) {
                ivHeadIcon = (ImageView) view.findViewById(R.id.iv_icon_head);
                tvName = (TextView) view.findViewById(R.id.tv_member_name);
                line = view.findViewById(R.id.view_frag_address_child_line);
                ivMemberType = (ImageView) view.findViewById(R.id.iv_member_type);
            }
        }
    }
}
