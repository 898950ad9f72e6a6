/*
 * Lets a user search their fans by keyword and pick which ones to invite to a group, then hands
 * the full selection back to the caller. Setup starts from a selection and a member-id list passed
 * in the launching intent. Search results come from the person proxy one page at a time, and each
 * row is marked selected, disabled (already a group member) or left unselected by checking it
 * against those lists. Each tap updates both the overall selection and a per-search copy.
 * Comparing that copy with the ids selected when the results loaded switches the top button
 * between cancel and ok. Pressing the button returns the selection and, when it reads ok, sends an
 * analytics event with the merged keywords; every search action sends an event as well.
 */
package com.quavivik.ralnotor.module.person.ui;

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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.person.object.FocusFansUserInfoVo;
import com.quavivik.ralnotor.module.person.object.SearchFansItemVo;
import com.quavivik.ralnotor.module.person.object.SearchFansVo;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.vo.GroupVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toast.ToastHelper;

/**
 * 搜索粉丝
 */
public class SearchFansActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, TextWatcher {
    private static final String TAG = SearchFansActivity.class.getSimpleName();

    /**
     * Page size sent with every search request; paging ends based on the server's total count, not
     * on a short page.
     */
    private static final int PAGE_SIZE = 50;

    public static final String EXTRA_USER_ID = "user_id";

    public static final String EXTRA_INIT_DATA = "init_data";

    /**
     * The same key reads the initial selection from the intent and carries the result back in
     * save().
     */
    public static final String EXTRA_SELECTOR_LIST = "selected_fans_list";

    /**
     * Fans whose ids appear in this list are shown as Disable and cannot be toggled.
     */
    public static final String EXTRA_MEMBER_LIST = "member_id_list";

    public static final String EXTRA_GROUP_ID = "groupId";

    public static final String EXTRA_BIREPORT_TAG = "bireport_tag";

    private View mEmptyView;

    private View mLoadingView;

    private TextView mEmptyErrorText;

    private TextView mRetryBtnForWholePage;

    private PullToRefreshListView mListView;

    /**
     * Full-screen overlay that swallows touches while the query is being edited; only a search
     * hides it.
     */
    private ImageView mCoverLayerView;

    private View mFooterView;

    private View mFooterLoadingView;

    private View mFooterRetryView;

    private SelectFansAdapter mAdapter;

    /**
     * Backs the adapter. It is replaced by the intent's list before any search, cleared on each
     * first page, and may end with a tag-1 sentinel row.
     */
    private List<FocusFansUserInfoVo> mDataList = new ArrayList<FocusFansUserInfoVo>();

    private ImageView mTextClear;

    private TextView mCancelDoneBtn;

    /**
     * Server total minus rows held; zero or less means every result is already loaded.
     */
    private int mRemainCount;

    private int mUserId;

    private long mGroupId;

    private List<Integer> mMemberIdList = new ArrayList<Integer>(); 

    /**
     * The whole selection across all searches in this screen; save() returns exactly this list.
     */
    private List<FocusFansUserInfoVo> mUpdatedSelectFansList = new ArrayList<FocusFansUserInfoVo>();

    /**
     * Number of pages loaded for the current keyword; the next request asks for currentPage + 1.
     */
    private int currentPage;

    private String biReportTag;
    private TextView mSearchEditText;

    /**
     * Trimmed query captured when page 1 is requested; later pages reuse it even if the text box
     * has changed since.
     */
    private String mSearchKeyWord;

    /**
     * Ids that were already selected when the current search's rows were loaded; this is the
     * baseline for deciding whether this search changed anything.
     */
    private List<Integer> mCurrentSearchInitSelectedFansIdList = new ArrayList<Integer>();

    private List<FocusFansUserInfoVo> mCurrentSearchSelectedFansList = new ArrayList<FocusFansUserInfoVo>();

    /**
     * Comma-joined keywords of the searches whose selection was changed, recorded for the done
     * event.
     */
    private StringBuffer biReportMergedSearchKey = new StringBuffer("");

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_fans);

        // initView must run first because initData sets the adapter on the list view it finds.
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.input_clear_text:
                // Clearing the query shows the overlay again, so the old results stay blocked
                // until a new search is run.
                mSearchEditText.setText("");
                mSearchEditText.requestFocus();
                mCoverLayerView.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_cancel_done:
                save();
                break;
            case R.id.retry_btn:
                loadFirstPageData();
                break;
            case R.id.list_item_retry_btn:
                // The footer retry asks for the same next page again, since a failed load leaves
                // currentPage unchanged.
                loadNextPageData();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d(TAG, "onItemClick");
        FocusFansUserInfoVo infoVo = (FocusFansUserInfoVo) parent.getItemAtPosition(position);
        // Tag 1 marks the end-of-results row appended when nothing remains to load; tapping it
        // does nothing.
        if (infoVo.getTag() == 1) {
            return;
        }

        if (infoVo.getFansType() == FocusFansUserInfoVo.FansType.Select) {
            // Deselecting removes the row from both the overall and the per-search selection;
            // List.remove matches by equals.
            mUpdatedSelectFansList.remove(infoVo);
            mCurrentSearchSelectedFansList.remove(infoVo);
            infoVo.setFansType(FocusFansUserInfoVo.FansType.UnSelect);
        } else if (infoVo.getFansType() == FocusFansUserInfoVo.FansType.UnSelect) {
            // The count is checked before the new fan is added. Example: 18 members, limit 20, 2
            // already selected gives 2 + 18 >= 20, so a third pick is refused.
            if(checkGroupMemberOverLimit(mUpdatedSelectFansList.size())){
                // 判断当前选择的粉丝再加当前群当人员数量是否超过设置的群人数上限
                String noticeMsg = SystemContext.getInstance().getContext().getString(
                        R.string.group_member_over_limit);
                ToastHelper
                        .makeText(SystemContext.getInstance().getContext(), noticeMsg, Toast.LENGTH_SHORT)
                        .show();
                return; 
            }
            infoVo.setFansType(FocusFansUserInfoVo.FansType.Select);
            mUpdatedSelectFansList.add(infoVo);
            mCurrentSearchSelectedFansList.add(infoVo);
        } else {
            // Disable rows (existing members) fall here and change nothing.
            return;
        }
        mAdapter.notifyDataSetChanged();
        // A difference from the loaded state turns the button into ok and records the keyword. The
        // contains test is a substring check, so a keyword found inside an already recorded one is
        // not appended again.
        if (isFansSelectedStatusChanged(mCurrentSearchInitSelectedFansIdList, mCurrentSearchSelectedFansList)) {
            mCancelDoneBtn.setText(getString(R.string.ok));
            if (TextUtils.isEmpty(biReportMergedSearchKey.toString())) {
                biReportMergedSearchKey.append(mSearchKeyWord);
            } else {
                if (!biReportMergedSearchKey.toString().contains(mSearchKeyWord)) {
                    biReportMergedSearchKey.append(",").append(mSearchKeyWord);
                }
            }
        } else {
            mCancelDoneBtn.setText(getString(R.string.cancel));
        }
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        LogUtils.d(TAG, "onRefresh");
        // Pulling from the list end loads the next page.
        loadNextPageData();
    }




    @Override
    public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
        // Any edit to the query brings the overlay back before the text changes.
        mCoverLayerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // The clear icon shows only while the query is non-empty.
        if(!TextUtils.isEmpty(s.toString())){
            mTextClear.setVisibility(View.VISIBLE);
        }else{
            mTextClear.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.search_fans_list);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(false);
        // Pulling from the end means "load more"; first-page callbacks later switch this to
        // DISABLED once everything is loaded.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mFooterView = getLayoutInflater().inflate(R.layout.item_focus_fans_error_retry, null);

        TextView retryBtn = (TextView) mFooterView.findViewById(R.id.list_item_retry_btn);
        retryBtn.setOnClickListener(this);

        mFooterLoadingView = mFooterView.findViewById(R.id.item_loading_progressbar);
        mFooterRetryView = mFooterView.findViewById(R.id.item_retry_view);
        
        // The footer holds the loading and retry views for next pages. Passing false makes it
        // unselectable, so it never reaches onItemClick.
        mListView.getRefreshableView().addFooterView(mFooterView, null, false);

        mTextClear = (ImageView) findViewById(R.id.input_clear_text);
        mTextClear.setOnClickListener(this);

        mCancelDoneBtn = (TextView) findViewById(R.id.btn_cancel_done);
        mCancelDoneBtn.setOnClickListener(this);

        mLoadingView = findViewById(R.id.search_fans_loading);
        
        mCoverLayerView = (ImageView) findViewById(R.id.cover_view);
        mCoverLayerView.setVisibility(View.VISIBLE);
        // 遮罩层拦截所有触摸事件
        mCoverLayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so nothing under the overlay reacts.
                return true;
            }
        });

        mSearchEditText =(EditText) findViewById(R.id.search_fans_edit);
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search resets the per-search tracking before loading so that setFansStatus
                // fills it with this search's rows only. It also resets the button to cancel,
                // lifts the overlay, then loads page 1 and reports the search. Returning false
                // leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput(mSearchEditText.getWindowToken());
                    mCancelDoneBtn.setText(getString(R.string.cancel));
                    mCurrentSearchInitSelectedFansIdList.clear();
                    mCurrentSearchSelectedFansList.clear();
                    mCoverLayerView.setVisibility(View.GONE);
                    mListView.requestFocus();
                    loadFirstPageData();
                    sendBIInviteFansSearchAction();
                    return false;
                }
                return false;
            }
        });
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only focus gain shows the overlay; losing focus leaves it as it is.
                if (b) {
                    mCoverLayerView.setVisibility(View.VISIBLE);
                }
            }
        });

        mSearchEditText.requestFocus();
        mEmptyView = findViewById(R.id.empty_error_page);
        mEmptyErrorText = (TextView) findViewById(R.id.empty_error_text);
        mRetryBtnForWholePage = (TextView) findViewById(R.id.retry_btn);
        mRetryBtnForWholePage.setOnClickListener(this);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            mUserId = extras.getInt(EXTRA_USER_ID);
            mGroupId = extras.getLong(EXTRA_GROUP_ID);
            // The intent's member list replaces the empty default and is what setFansStatus checks
            // for Disable rows.
            mMemberIdList = extras.getIntegerArrayList(EXTRA_MEMBER_LIST);
            biReportTag = extras.getString(EXTRA_BIREPORT_TAG);
            Serializable serializable = extras.getSerializable(EXTRA_INIT_DATA);
            if (null != serializable) {
                mDataList = (List<FocusFansUserInfoVo>) serializable;
            }
            Serializable selectorList = extras.getSerializable(EXTRA_SELECTOR_LIST);
            if (null != selectorList) {
                mUpdatedSelectFansList = (List<FocusFansUserInfoVo>) selectorList;
            }
        }
        // The adapter shares the mDataList reference, so later clear/addAll calls followed by
        // notifyDataSetChanged refresh the rows.
        mAdapter = new SelectFansAdapter(SystemContext.getInstance().getContext(), mDataList);
        mListView.setAdapter(mAdapter);
    }

    private void save() {
        Intent data = new Intent();
        Bundle mBundle = new Bundle();
        // The whole selection is returned with result code 2 whether the button reads ok or
        // cancel.
        mBundle.putSerializable(EXTRA_SELECTOR_LIST, (Serializable) mUpdatedSelectFansList);
        data.putExtras(mBundle);
        setResult(2, data);
        hideSoftInput(mSearchEditText.getWindowToken());
        // The done event is sent only when the button reads ok, meaning the last toggle left the
        // current search's selection different from its loaded state.
        if (mCancelDoneBtn.getText().toString().equals(getString(R.string.ok))) {
            String beInvitedIds = buildInvitedIdListString(mUpdatedSelectFansList);
            sendBIInviteFansSearchDoneAction(biReportMergedSearchKey.toString(), beInvitedIds);
        }
        finish();
    }

    private void loadFirstPageData() {
        // When offline, a toast is shown and nothing else changes: the overlay, the list and the
        // keyword keep their previous state.
        if (!DeviceUtils.isNetwork(SearchFansActivity.this)) {
            ToastHelper.makeText(
                    SearchFansActivity.this,
                    SystemContext.getInstance().getContext().getString(R.string.load_net_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        mCoverLayerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        // Page count resets for the new keyword; a success sets it to 1.
        currentPage = 0;

        ProxyCallBack<SearchFansVo> callBack = new ProxyCallBack<SearchFansVo>() {
            @Override
            public void onSuccess(final SearchFansVo result) {
                mListView.onRefreshComplete();
                mLoadingView.setVisibility(View.GONE);
                // A total of zero or a null result shows the empty page without a retry button,
                // because nothing failed.
                if (result != null && result.getTotalCount() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    mDataList.clear();
                    List<FocusFansUserInfoVo> focusFansList = convertSearchItemList(result.getUserInfoList());
                    currentPage = 1;
                    setFansStatus(focusFansList);
                    mDataList.addAll(focusFansList);
                    // Example: a total of 120 with 50 rows loaded leaves 70, so pull stays
                    // enabled. A total of 30 with 30 rows gives 0, so the sentinel row is added
                    // and pulling is turned off.
                    mRemainCount = result.getTotalCount() - mDataList.size();
                    if (mRemainCount <= 0) {
                        FocusFansUserInfoVo infoVo = new FocusFansUserInfoVo();
                        infoVo.setTag(1);
                        mDataList.add(infoVo);
                        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mListView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRetryBtnForWholePage.setVisibility(View.GONE);
                    mEmptyErrorText.setText(getString(R.string.search_result_empty));
                }
            }

            @Override
            public void onFailure(final Integer errorCode, final String msg) {
                mListView.onRefreshComplete();
                mListView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);

                mEmptyErrorText.setText(getString(R.string.fans_list_error_text));
                mRetryBtnForWholePage.setVisibility(View.VISIBLE);
                hideSoftInput(mSearchEditText.getWindowToken());
            }
        };
        // The keyword is captured here, and page 1 is requested explicitly; loadNextPageData
        // reuses this keyword.
        mSearchKeyWord = mSearchEditText.getText().toString().trim();
        ProxyFactory.getInstance().getPersonProxy()
                .searchFans(mUserId, mSearchKeyWord, 1, PAGE_SIZE,
                        ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    private void loadNextPageData() {
        LogUtils.d(TAG, "loadNextPageData: current page" + currentPage);
        // Returns early only when nothing remains and a refresh is already in progress; otherwise
        // a request is sent.
        if (mRemainCount <= 0 && mListView.isRefreshing()) {
            return;
        }

        mFooterLoadingView.setVisibility(View.VISIBLE);
        mFooterRetryView.setVisibility(View.GONE);
        ProxyCallBack<SearchFansVo> callBack = new ProxyCallBack<SearchFansVo>() {
            @Override
            public void onSuccess(final SearchFansVo result) {
                mListView.onRefreshComplete();

                mFooterLoadingView.setVisibility(View.GONE);
                if (result != null) {

                    // The page counter moves on for any non-null result, even an empty one.
                    currentPage++;

                    List<FocusFansUserInfoVo> focusFansList = convertSearchItemList(result.getUserInfoList());
                    // Rows are marked against the selection before they join mDataList, so they
                    // appear in the correct state on their first draw.
                    setFansStatus(focusFansList);

                    if (null != focusFansList) {
                        mDataList.addAll(focusFansList);
                    }

                    // Example: a total of 120 with 100 rows after page 2 leaves 20. Page 3 brings
                    // 20 more, which gives 0, so the sentinel is appended and pulling stops.
                    mRemainCount = result.getTotalCount() - mDataList.size();
                    if (mRemainCount <= 0) {
                        FocusFansUserInfoVo infoVo = new FocusFansUserInfoVo();
                        infoVo.setTag(1);
                        mDataList.add(infoVo);
                        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(final Integer errorCode, final String msg) {
                // Failure keeps the loaded rows and swaps the footer spinner for its retry view.
                mListView.onRefreshComplete();

                mFooterLoadingView.setVisibility(View.GONE);
                mFooterRetryView.setVisibility(View.VISIBLE);
            }
        };
        ProxyFactory.getInstance().getPersonProxy().searchFans(mUserId, mSearchKeyWord, currentPage + 1, PAGE_SIZE,
                ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    private List<FocusFansUserInfoVo> convertSearchItemList(List<SearchFansItemVo> searchFansList) {
        // Null or an empty list becomes null, which the callers check for before use.
        if (searchFansList == null || searchFansList.size() == 0) {
            return null;
        }

        List<FocusFansUserInfoVo> focusFansList = new ArrayList<FocusFansUserInfoVo>();

        for (SearchFansItemVo searchFansItemVo : searchFansList) {
            // Only id, avatar, nickname and username are copied; selection state is set afterwards
            // by setFansStatus.
            FocusFansUserInfoVo focusFansUserInfoVo = new FocusFansUserInfoVo();
            focusFansUserInfoVo.setUserId(searchFansItemVo.getUserId());
            focusFansUserInfoVo.setAvatar(searchFansItemVo.getAvatar());
            focusFansUserInfoVo.setNickName(searchFansItemVo.getNickName());
            focusFansUserInfoVo.setUserName(searchFansItemVo.getUserName());
            focusFansList.add(focusFansUserInfoVo);
        }
        return focusFansList;
    }

    /**
     * Search rows are new objects, so selection is matched by user id against
     * mUpdatedSelectFansList. Matches are marked Select and recorded in both per-search lists as
     * this search's baseline. Group members become Disable, and all other rows are left as they
     * are.
     */
    private void setFansStatus(final List<FocusFansUserInfoVo> list) {
        if (list == null) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            FocusFansUserInfoVo userInfoVo = list.get(i);
            if (!mMemberIdList.contains(userInfoVo.getUserId())) {
                for (FocusFansUserInfoVo selectedFans : mUpdatedSelectFansList) {
                    if (userInfoVo.getUserId() == selectedFans.getUserId()) {
                        userInfoVo.setFansType(FocusFansUserInfoVo.FansType.Select);
                        mCurrentSearchInitSelectedFansIdList.add(userInfoVo.getUserId());
                        mCurrentSearchSelectedFansList.add(userInfoVo);
                        // Stops at the first selected fan with the same id, so each row is
                        // recorded at most once per load.
                        break;
                    }
                }
            } else {
                userInfoVo.setFansType(FocusFansUserInfoVo.FansType.Disable);
            }
        }
    }

    //当前搜索结果选择的粉丝与搜索结果加载时一开始选择的粉丝是否有不同
    private boolean isFansSelectedStatusChanged(List<Integer> initSelectedFansIdList, List<FocusFansUserInfoVo> currentUpdatedSelectedFansList){
        // If either list is null, nothing is treated as changed.
        if( null != initSelectedFansIdList && null != currentUpdatedSelectedFansList ){
          // A size difference alone means a change. Equal sizes fall through to an id-by-id check:
          // for example, a baseline of [5,7] against a current [5,9] finds 9 missing and returns
          // true.
          if( initSelectedFansIdList.size() != currentUpdatedSelectedFansList.size() ){
            return true;
          }
          for( FocusFansUserInfoVo currFans : currentUpdatedSelectedFansList ){
              if( !initSelectedFansIdList.contains(currFans.getUserId()) ){
               return true;
              }
          }
        }else {
           return false;
       }
      return false;
    }


    /**
     * 当前选择人数+当前群成员人数是否超过了群人数上限
    */
    private boolean checkGroupMemberOverLimit(int currSelectMemberCount){
        // If the group cannot be found, the limit is not enforced.
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        if( null == groupVo ) return false;
        // Reaching the limit exactly already counts as over, because the tap being checked would
        // add one more fan.
        return (currSelectMemberCount+groupVo.getMemberCount()) >= groupVo.getUserLimit();
    }

    private void hideSoftInput(IBinder token) {
        // A view with no window token has nothing to hide, so the call is skipped.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Joins user ids with commas, for example ids 3, 8 and 11 become "3,8,11". A null or empty
     * list gives "".
     */
    private String buildInvitedIdListString(List<FocusFansUserInfoVo> selectedFansList){
        StringBuffer stringBuffer = new StringBuffer("");
        if( null ==selectedFansList || selectedFansList.size()==0 ) return stringBuffer.toString();
        stringBuffer.append(selectedFansList.get(0).getUserId());
        for(int i=1;i<selectedFansList.size();i++){
            stringBuffer.append(",").append(selectedFansList.get(i).getUserId());
        }
        return stringBuffer.toString();
    }


    /**
     * Sent once for each search-key press. It carries the current user, mSearchKeyWord, the group
     * id, the platform and the tag passed in the intent.
     */
    private void sendBIInviteFansSearchAction(){

        HashMap<String,Object> obj = new HashMap<String, Object>();
        obj.put("inviteid", SystemContext.getInstance().getCurrentUserId());
        obj.put("keyword", mSearchKeyWord);
        obj.put("groupid", mGroupId);
        obj.put("source", "android");
        obj.put("tag", biReportTag);
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "ralnotor_group_invite_search",obj);
    }

    /**
     * Sent from save() only. It carries the comma-joined invited ids and the merged keywords of
     * the searches that changed the selection.
     */
    private void sendBIInviteFansSearchDoneAction(String keyWords, String beInvitedIds){

        HashMap<String,Object> obj = new HashMap<String, Object>();
        obj.put("inviteid", SystemContext.getInstance().getCurrentUserId());
        obj.put("beinvitedid", beInvitedIds);
        obj.put("keyword", keyWords);
        obj.put("groupid", mGroupId);
        obj.put("source", "android");
        obj.put("tag",  biReportTag);
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "ralnotor_group_invite_search_ok", obj);
    }
}
