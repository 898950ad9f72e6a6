/*
 * Lets the user search followers by keyword, tick results to invite to a group, and hand the
 * combined selection back to the caller. The caller's extras seed the shown list, the group and
 * user ids, and the already-selected list. A search key on the keyboard runs loadFirstPageData,
 * and pulling from the list end runs loadNextPageData. Each page is converted and passed through
 * setFansStatus, which marks group members as disabled and pre-ticks users already in
 * mUpdatedSelectFansList. Item clicks toggle selection, checked against the group size limit, and
 * flip the button between cancel and ok. save returns mUpdatedSelectFansList as result code 2,
 * reports the invite when the button reads ok, and finishes.
 */
package com.quavivik.ralnotor.personal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.cctalk.PullToRefreshBase;
import com.handmark.pulltorefresh.cctalk.PullToRefreshListView;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.person.object.SearchFansItemVo;
import com.quavivik.ralnotor.business.person.object.SearchFansVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.personal.FocusFansUserInfoVo;
import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.personal.ui.adapter.SelectFansAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 添加成员，通过搜索列表(按键搜索或者搜索框开始输入时，进入本activity)
 */
public class SearchFansActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, TextWatcher {

    private static final String TAG = SearchFansActivity.class.getSimpleName();

    /**
     * Page size sent with every search request, for both the first page and later pages.
     */
    private static final int PAGE_SIZE = 20;
    // data source
    private List<FocusFansUserInfoVo> mDataList = new ArrayList<>();
    // result
    private List<FocusFansUserInfoVo> mUpdatedSelectFansList = new ArrayList<>();
    /**
     * Ids of results that were already selected when the current search's pages loaded; cleared on
     * each new search and refilled by setFansStatus.
     */
    private List<Integer> mCurrentSearchInitSelectedFansIdList = new ArrayList<>();
    /**
     * Results selected within the current search: the pre-selected ones from setFansStatus plus
     * those toggled on by clicks; compared against the id list above to choose the button text.
     */
    private List<FocusFansUserInfoVo> mCurrentSearchSelectedFansList = new ArrayList<>();
    // params
    private int mUserId;
    private long mGroupId;
    /**
     * Last page loaded successfully: 0 before a search succeeds, 1 after the first page, and one
     * more after each later page, so a failed page leaves it unchanged and a retry asks for the
     * same page.
     */
    private int currentPage; //获取下一页内容时，标记是第几页
    /**
     * Total reported by the server minus the rows held; for a total of 45 it is 25 after the first
     * 20 rows, 5 after the second page, and 0 after the third.
     */
    private int mRemainCount; //还可以获取的粉丝数

    //bi
    private String biReportTag;
    /**
     * Comma-joined keywords of the searches in which the selection changed, reported as the
     * keyword when the user confirms.
     */
    private StringBuffer biReportMergedSearchKey = new StringBuffer("");

    // ui
    private PullToRefreshListView mListView;
    private View mEmptyView, mFooterView;//empty- 接口返回数据为空或者加载数据网络异常时显示，footer- 加载更多时异常显示
    private TextView mSearchEditText, mCancelDoneBtn, mEmptyErrorText, mRetryBtnForWholePage;
    private View mFooterLoadingView, mFooterRetryView;//pullToRefreshListView单的footer页
    private SelectFansAdapter mAdapter;
    private ImageView mCoverLayerView, mTextClear; //背景灰色遮罩， EditText的清除按钮
    private View mLoadingView;

    /**
     * Trimmed search text captured when the first page is requested; later pages reuse it, so
     * editing the box does not affect paging until the next search.
     */
    private String mSearchKeyWord;//搜索关键字，拼装的bi数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_personal_activity_search_fans);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing the text keeps focus in the box and brings the cover back over the results.
        if (id == R.id.input_clear_text) {
            mSearchEditText.setText("");
            mSearchEditText.requestFocus();
            mCoverLayerView.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_cancel_done) {
            // The button saves whether it reads cancel or ok; the text only decides whether the
            // confirm event is reported.
            save();
        } else if (id == R.id.retry_btn) {
            // The whole-page retry restarts the search from page 1 with the current box text.
            loadFirstPageData();
        } else if (id == R.id.list_item_retry_btn) {
            //在搜索列表中加载下一页失败时，显示重试按钮。点击重试按钮，重新请求该页内容
            loadNextPageData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d(TAG, "onItemClick");
        // Tag 1 marks the end-of-list row appended once no results remain; clicking it changes
        // nothing.
        FocusFansUserInfoVo vo = (FocusFansUserInfoVo) parent.getItemAtPosition(position);
        // list footer
        if (vo.getTag() == 1) {
            return;
        }
        // A selection change is applied to both the overall result list and the current search's
        // list so the returned data and the button state stay consistent.
        if (vo.getFansType() == FocusFansUserInfoVo.FansType.Select) {
            mUpdatedSelectFansList.remove(vo);
            mCurrentSearchSelectedFansList.remove(vo);
            vo.setFansType(FocusFansUserInfoVo.FansType.UnSelect);
        } else if (vo.getFansType() == FocusFansUserInfoVo.FansType.UnSelect) {
            //如果超出群成员上限，toast提示，不执行剩下操作
            if (checkGroupMemberOverLimit(mUpdatedSelectFansList.size())) {
                ToastUtils.makeText(this, getString(R.string.cc_personal_group_member_over_limit), Toast.LENGTH_SHORT).show();
                return;
            }
            vo.setFansType(FocusFansUserInfoVo.FansType.Select);
            mUpdatedSelectFansList.add(vo);
            mCurrentSearchSelectedFansList.add(vo);
        } else {
            // Any other type, such as Disable given to existing group members, is left as is and
            // the list is not redrawn.
            return;
        }

        mAdapter.notifyDataSetChanged();

        //状态变更，done按钮显示; 回退不保存，显示cancel
        //状态没有变更，仍然显示cancel
        if (isFansSelectedStatusChanged(mCurrentSearchInitSelectedFansIdList, mCurrentSearchSelectedFansList)) {
            // For example, with ids [5, 7] selected at load, unticking 7 shows ok, and ticking 7
            // again restores cancel because the sets match again.
            mCancelDoneBtn.setText(getString(R.string.cc_pubres_action_ok));
            //点击done键时,拼装bi中的ext_data.keyword：collectkeyword，searchkeyword
            if (TextUtils.isEmpty(biReportMergedSearchKey.toString())) {
                // The keyword is added only if not already present; the check is a substring
                // match, so a keyword contained in an earlier one, such as "an" after "dan", is
                // not added again.
                biReportMergedSearchKey.append(mSearchKeyWord);
            } else if (!biReportMergedSearchKey.toString().contains(mSearchKeyWord)) {
                biReportMergedSearchKey.append(",").append(mSearchKeyWord);
            }
        } else {
            mCancelDoneBtn.setText(getString(R.string.cc_pubres_action_cancel));
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        /**
         * 上拉加载按照上次请求成功的页数+1进行，直接交给loadNextPageData
         */
        LogUtils.d(TAG, "onRefresh");
        // A pull from the end always loads the page after currentPage.
        loadNextPageData();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //编辑框开始编辑,加暗层遮罩
        mCoverLayerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon is shown only while the box holds text.
        if (!TextUtils.isEmpty(s.toString())) {
            mTextClear.setVisibility(View.VISIBLE);
        } else {
            mTextClear.setVisibility(View.GONE);
        }
    }

    /***
     * 初始化UI控件及其状态
     */
    private void initView() {
        // Only pulling from the end is enabled, and scrolling is blocked while a page is loading,
        // so paging happens one request at a time from the bottom.
        mListView = ((PullToRefreshListView) findViewById(R.id.search_fans_list));
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(false);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // init footerView
        mFooterView = getLayoutInflater().inflate(R.layout.cc_personal_item_focus_fans_error_retry, null);
        TextView retryBtn = ((TextView) mFooterView.findViewById(R.id.list_item_retry_btn));
        retryBtn.setOnClickListener(this);
        mFooterLoadingView = mFooterView.findViewById(R.id.item_loading_progressbar);
        mFooterRetryView = mFooterView.findViewById(R.id.item_retry_view);
        // The footer is added as non-selectable; its loading and retry views are toggled by
        // loadNextPageData.
        mListView.getRefreshableView().addFooterView(mFooterView, null, false);
        //edittext
        mTextClear = (ImageView) findViewById(R.id.input_clear_text);
        mTextClear.setOnClickListener(this);
        mCancelDoneBtn = (TextView) findViewById(R.id.btn_cancel_done);
        mCancelDoneBtn.setOnClickListener(this);
        //loading
        mLoadingView = findViewById(R.id.search_fans_loading);
        // cover layer
        mCoverLayerView = (ImageView) findViewById(R.id.cover_view);
        mCoverLayerView.setVisibility(View.VISIBLE);
        //屏蔽背景灰色遮罩点击事件
        mCoverLayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps taps on the dimmed cover from reaching the list
                // underneath while the user types.
                return true;
            }
        });

        mSearchEditText = (EditText) findViewById(R.id.search_fans_edit);
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 处理search事件
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search hides the keyboard, resets the button to cancel, and clears the
                    // per-search lists before loading, since setFansStatus refills them from the
                    // new results.
                    hideSoftInput(mSearchEditText.getWindowToken());
                    //每次搜索时按钮先恢复为cancel
                    mCancelDoneBtn.setText(getString(R.string.cc_pubres_action_cancel));
                    //每次search前，清空数据
                    mCurrentSearchInitSelectedFansIdList.clear();
                    mCurrentSearchSelectedFansList.clear();
                    mCoverLayerView.setVisibility(View.GONE);
                    mListView.requestFocus();
                    loadFirstPageData();
                    //bi 上报
                    BIReportHammer.create()
                            .buildEvent(SearchFansActivity.this, "ralnotor_group_invite_search")
                            .addExtData("inviteid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                            .addExtData("keyword", mSearchKeyWord)
                            .addExtData("groupid", String.valueOf(mGroupId))
                            .addExtData("source", "android")
                            .addExtData("tag", biReportTag)
                            .commit();
                }
                // Returning false lets the default editor-action handling still run after the
                // search.
                return false;
            }
        });
        //EditText焦点变化事件监听器, 编辑框获得焦点时显示遮罩
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCoverLayerView.setVisibility(View.VISIBLE);
                }
            }
        });

        //键盘弹框
        mSearchEditText.requestFocus();

        //empty page view， first page retry
        mEmptyView = findViewById(R.id.empty_error_page);
        mEmptyErrorText = (TextView) findViewById(R.id.empty_error_text);
        mRetryBtnForWholePage = (TextView) findViewById(R.id.retry_btn);
        mRetryBtnForWholePage.setOnClickListener(this);
    }

    /***
     * Activity间传值
     */
    private void initData() {
        // Without extras the ids stay 0, no tag is set and both lists stay empty; a missing list
        // extra keeps the empty list instead of null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUserId = extras.getInt("userID");
            mGroupId = extras.getLong("groupId");
            biReportTag = extras.getString("bireport_tag");
            List<FocusFansUserInfoVo> initFansList = ((List<FocusFansUserInfoVo>) extras.getSerializable("init_data"));
            if (null != initFansList) {
                mDataList = initFansList;
            }
            List<FocusFansUserInfoVo> selectedFans = (List<FocusFansUserInfoVo>) extras.getSerializable("selected_fans_list");
            if (selectedFans != null) {
                mUpdatedSelectFansList = selectedFans;
            }
        }
        // The adapter is built only after the extras may have replaced mDataList, so it is given
        // the list the load callbacks later clear and fill.
        mAdapter = new SelectFansAdapter(this, mDataList, mGroupId);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 保存选中的成员，返回提交创建页面或者聊天设置页面
     */
    private void save() {
        Intent intentFinal = new Intent();
        Bundle bundle = new Bundle();
        // 赋值
        bundle.putSerializable("selected_fans_list", (Serializable) mUpdatedSelectFansList);
        intentFinal.putExtras(bundle);
        // The selection is returned under the same key it was received with, together with result
        // code 2.
        setResult(2, intentFinal);
        hideSoftInput(mSearchEditText.getWindowToken());
        //bi 上报
        if (mCancelDoneBtn.getText().toString().equals(getString(R.string.cc_pubres_action_ok))) {
            // For a selection with ids 3, 8 and 12 the reported invitee string is "3,8,12".
            String beInvitedIds = buildInvitedIdListString(mUpdatedSelectFansList);
            BIReportHammer.create().buildEvent(this, "ralnotor_group_invite_search_ok")
                    .addExtData("inviteid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                    .addExtData("beinvitedid", beInvitedIds)
                    .addExtData("keyword", biReportMergedSearchKey.toString())
                    .addExtData("groupid", String.valueOf(mGroupId))
                    .addExtData("source", "android")
                    .addExtData("tag", biReportTag)
                    .commit();
        }
        finish();
    }

    private void loadFirstPageData() {
        // Without a network only a toast is shown; the page, list state and cover are left
        // unchanged.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.makeText(this, getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        mCoverLayerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        // currentPage is reset before the request and set to 1 only once the first page succeeds.
        currentPage = 0;
        ProxyCallBack<SearchFansVo> publicClassCallBack = new ProxyCallBack<SearchFansVo>() {
            @Override
            public void onSuccess(SearchFansVo retData) {
                mListView.onRefreshComplete();
                mLoadingView.setVisibility(View.GONE);
                // A missing response or a total of zero shows the empty page without its retry
                // button.
                if (retData == null || retData.getTotalCount() <= 0) {
                    mListView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRetryBtnForWholePage.setVisibility(View.GONE);
                    mEmptyErrorText.setText(getString(R.string.cc_personal_search_result_empty));
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mDataList.clear();
                    List<FocusFansUserInfoVo> temp =  convertSearchItemList(retData.getUserInfoList());
                    // The old results are dropped and replaced with page 1, marked against the
                    // current selection.
                    currentPage = 1;
                    setFansStatus(temp);
                    mDataList.addAll(temp);
                    // For a total of 20 and 20 rows received the remainder is 0, so the end marker
                    // is added and pulling is disabled.
                    mRemainCount = retData.getTotalCount() - mDataList.size();
                    if (mRemainCount <= 0) {
                        // The end marker is a blank row with tag 1; onItemClick skips it when
                        // clicked.
                        FocusFansUserInfoVo lastData = new FocusFansUserInfoVo();
                        lastData.setTag(1);
                        mDataList.add(lastData);
                        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        //还有剩余数据，恢复为上拉加载下一页
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Integer success, String message) {
                // A failed first page hides the list and shows the error page with its retry
                // button.
                mListView.onRefreshComplete();
                mListView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyErrorText.setText(getString(R.string.cc_personal_fans_list_error_text));
                mRetryBtnForWholePage.setVisibility(View.VISIBLE);
                hideSoftInput(mSearchEditText.getWindowToken());
            }
        };
        // Surrounding spaces are trimmed before the keyword is sent and stored.
        mSearchKeyWord = mSearchEditText.getText().toString().trim();
        ProxyFactory.getInstance().getPersonProxy().searchFans(mUserId, mSearchKeyWord, mGroupId, 1, PAGE_SIZE, ThreadTransformUtils.CurrentThread2MainThread(publicClassCallBack));

    }

    /***
     * 搜索出来的下一页分页数据
     */
    private void loadNextPageData() {
        LogUtils.d(TAG, "loadNextPageData: current page" + currentPage);
        // The method returns early only when no rows remain and a refresh is already running; in
        // every other case it shows the footer spinner and sends the request.
        if (mRemainCount <= 0) {
            if (mListView.isRefreshing()) {
                return;
            }
        }
        mFooterLoadingView.setVisibility(View.VISIBLE);
        mFooterRetryView.setVisibility(View.GONE);
        ProxyCallBack<SearchFansVo> callBack = new ProxyCallBack<SearchFansVo>() {
            @Override
            public void onSuccess(SearchFansVo retData) {
                mListView.onRefreshComplete();
                mFooterLoadingView.setVisibility(View.GONE);
                if (retData != null) {
                    // The page counter advances on any non-null response, before the rows are
                    // checked.
                    currentPage ++;
                    List<FocusFansUserInfoVo> temp =convertSearchItemList(retData.getUserInfoList());
                    setFansStatus(temp);
                    if (null != temp) {
                        mDataList.addAll(temp);
                    }
                    // The remainder is recomputed from the server total on every page, so an end
                    // marker is added as soon as the rows held reach that total.
                    mRemainCount = retData.getTotalCount() - mDataList.size();
                    if (mRemainCount <= 0) {
                        FocusFansUserInfoVo lastData = new FocusFansUserInfoVo();
                        lastData.setTag(1);
                        mDataList.add(lastData);
                        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Integer success, String message) {
                mListView.onRefreshComplete();
                mFooterLoadingView.setVisibility(View.GONE);
                // A failed page keeps the rows already shown and swaps the footer spinner for its
                // retry button, which calls this method again for the same page.
                mFooterRetryView.setVisibility(View.VISIBLE);
            }
        };
        // The next page number is currentPage + 1, requested with the keyword stored by the first
        // page.
        ProxyFactory.getInstance().getPersonProxy().searchFans(mUserId, mSearchKeyWord, mGroupId, currentPage + 1, PAGE_SIZE, ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    /**
     *
     * @param list 关注于粉丝的交集bean
     * @return 转换成相同功能的bean
     */
    private List<FocusFansUserInfoVo> convertSearchItemList(List<SearchFansItemVo> list) {
        // An empty or missing page converts to null, which setFansStatus and the next-page
        // callback treat as no rows.
        if (list == null || list.size() == 0) {
            return null;
        }
        List<FocusFansUserInfoVo> searchFansItemVoList = new ArrayList<>();
        for (SearchFansItemVo temp : list) {
            FocusFansUserInfoVo vo = new FocusFansUserInfoVo();
            vo.setUserId(temp.getUserId());
            vo.setAvatar(temp.getAvatar());
            vo.setNickName(temp.getNickName());
            vo.setUserName(temp.getUserName());
            // Only these five fields are carried over; the group-member flag decides in
            // setFansStatus whether the row can be selected.
            vo.setGroupMember(temp.isGroupMember());
            searchFansItemVoList.add(vo);
        }
        return  searchFansItemVoList;
    }

    /***
     *设置粉丝在群里的状态:不可选，或者可选，且已经选中/没选中
     *
     * @param fansList 初始加载的粉丝
     */
    private void setFansStatus(List<FocusFansUserInfoVo> fansList) {
        if (null == fansList) {
            return;
        }
        int size = fansList.size();
        for (int i = 0; i < size; i++) {
            FocusFansUserInfoVo vo = fansList.get(i);
            // A non-member is matched to the current selection by user id, since the converted
            // object is new and never the same instance as the stored one.
            if (!vo.isGroupMember()) { //不在群, 可选
                for (FocusFansUserInfoVo selected : mUpdatedSelectFansList) {
                    if (vo.getUserId() == selected.getUserId()) {
                        vo.setFansType(FocusFansUserInfoVo.FansType.Select);
                        mCurrentSearchInitSelectedFansIdList.add(vo.getUserId());
                        mCurrentSearchSelectedFansList.add(vo);
                        break;
                    }
                }
            } else {
                // Existing group members are marked Disable, which onItemClick ignores.
                vo.setFansType(FocusFansUserInfoVo.FansType.Disable);
            }
        }
    }

    /***
     * 当前此次搜索过程中，选中的用户信息是否跟搜索开始前选中的有不同
     * 有不同，完成变ok
     * 没不同，仍为cancel
     * @return 是否有不同
     */
    private boolean isFansSelectedStatusChanged(List<Integer> initSelectFansId, List<FocusFansUserInfoVo> currentSelected) {
        if (initSelectFansId == null || currentSelected == null) {
            return false;
        }
        // Sizes that differ mean a change; equal sizes mean a change only if a current id is
        // absent from the initial ids, e.g. [5, 7] against [7, 9] is changed because 9 is new.
        if (initSelectFansId.size() == currentSelected.size()) {
            for (FocusFansUserInfoVo fans : currentSelected) {
                if (!initSelectFansId.contains(fans.getUserId())) {//有新加入的粉丝
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /***
     * 邀请的人数是否达到群成员上限
     */
    private boolean checkGroupMemberOverLimit(int selectCount) {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        if (groupVo == null) {
            return false;
        }
        // For a group of 48 members with a limit of 50, a click is refused once 2 users are
        // already selected, since 48 + 2 >= 50; without group data the limit is not enforced.
        return groupVo.getMemberCount() + selectCount >= groupVo.getUserLimit();
    }

    /***
     * 隐藏软键盘
     *
     * @param token
     */
    private void hideSoftInput(IBinder token) {
        // With no window token the keyboard is left as is.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /***
     * 获得当前状态下被邀请人，并拼装成逗号分割的字符串
     *
     * @param currentSelected 当前选中的粉丝
     * @return 逗号分割的用户id
     */
    private String buildInvitedIdListString(List<FocusFansUserInfoVo> currentSelected) {
        StringBuffer beInvitedIds = new StringBuffer("");
        if (currentSelected == null || currentSelected.size() == 0) {
            return beInvitedIds.toString();
        }
        // The first id is written without a separator and each later id is preceded by a comma, so
        // [3, 8] gives "3,8" and an empty list gives "".
        beInvitedIds.append(currentSelected.get(0).getUserId());
        for (int i = 1; i < currentSelected.size(); i++) {
            beInvitedIds.append(",");
            beInvitedIds.append(currentSelected.get(i).getUserId());
        }
        return  beInvitedIds.toString();
    }

}
