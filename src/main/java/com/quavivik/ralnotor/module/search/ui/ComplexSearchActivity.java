/*
 * Runs a search screen that combines a keyword box, a search history list stored on the device and
 * a WebView that shows the results. Each edit updates mFilter through afterTextChanged, which
 * filters the full history in mListTemp into mList, the list the adapter shows, and offers a group
 * shortcut for numeric input. A search builds a query URL from the configured base URL, the
 * encoded keyword and an entry type, loads it in the WebView after login cookies were synced, and
 * saves the keyword to history. Clicks on results come back from page script through callBack and
 * open courses, live rooms, user pages or groups, some only after a server permission check.
 */
package com.quavivik.ralnotor.module.search.ui;

import android.app.Dialog;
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
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseWebActivity;
import com.quavivik.ralnotor.activity.LiveRoomActivity;
import com.quavivik.ralnotor.activity.RoomDetailActivity;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.listener.OnScriptCallbackListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.group.ui.GroupCardActivity;
import com.quavivik.ralnotor.module.person.homepage.HomepageUtils;
import com.quavivik.ralnotor.module.search.adapter.HistoryAdapter;
import com.quavivik.ralnotor.module.tgroup.util.GroupOpenUtil;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.PinYin4JUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.SearchHistoryVo;
import com.quavivik.ralnotor.widget.ScriptInterfaceAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toast.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CCTalk综合搜索页面
 */
public class ComplexSearchActivity extends BaseWebActivity implements OnScriptCallbackListener, View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener, View.OnTouchListener {
    private static final String TAG = ComplexSearchActivity.class.getSimpleName();
    /**
     * Backing list handed to HistoryAdapter, so it is only changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<SearchHistoryVo> mList = new ArrayList<SearchHistoryVo>();
    /**
     * Full history as last read from the database; matchingFilter and the empty-text branch of
     * afterTextChanged copy from it into mList.
     */
    private List<SearchHistoryVo> mListTemp = new ArrayList<SearchHistoryVo>();
    private ListView mListView;
    private HistoryAdapter mAdapter;
    private LinearLayout mLlHistory;
    private EditText mEditText;
    private TextView mTextSearch, mTextClear;
    private ImageView mImageBack;
    private String originalUrl;
    private LinearLayout mLlPrompt;
    private TextView mTextPrompt4Group;
    /**
     * Current text of the search box, kept in step by afterTextChanged; it is null until then when
     * the intent has no "filter" extra.
     */
    private String mFilter;
    private String mLinkUrl;
    /**
     * History type values saved with each entry and switched on in searchForClick; room ids are
     * saved with the literal type 2 instead.
     */
    private static final int COMPLEX_COURSE = 0;//综合里的课程
    private static final int COMPLEX_USER = 1;//综合里的用户
    private static final String SPACE = " ";
    private Dialog mDialog = null;
    private boolean mSearchFromFriend = false;// 是否是好友搜索的跳转
    private static final String SEARCH = "search";
    private static final String EQUAL = "=";
    private static final String SEPARATOR = "&";
    private static final String ENTRY_TYPE = "entrytype";//标明进入搜索的页面

    /**
     * Used both as the isNumber flag of history entries and as the entrytype value appended to the
     * search URL.
     */
    private static final int NON_NUMBER = 0;
    private static final int NUMBER = 1;

    @Override
    public boolean isSlide() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViewAndData must run before initListView and loadWebViewData, because it sets
        // mListView, mFilter, originalUrl and the views those two read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complex_search);
        initCordovaView();
        initViewAndData();
        initListView();
        loadWebViewData();
    }

    private void initListView() {
        // mListTemp can be replaced here, unlike mList, because the adapter is built on mList
        // only.
        mListTemp = ProxyFactory.getInstance().getSearchHistoryProxy().querySearchHistory();
        mList.clear();
        mList.addAll(mListTemp);
        mAdapter = new HistoryAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set on every resume; interfaceAPI itself is assigned in initViewAndData
        // during onCreate.
        interfaceAPI.setOnScriptCallbackListener(this);

    }

    private void initViewAndData() {
        mEditText = (EditText) findViewById(R.id.complex_search_edit);
        mTextSearch = (TextView) findViewById(R.id.complex_search_text);
        mTextClear = (TextView) findViewById(R.id.complex_search_cancel_text);
        mImageBack = (ImageView) findViewById(R.id.image_back_complex_search);
        mLlHistory = (LinearLayout) findViewById(R.id.search_history_ll);
        mLlPrompt = (LinearLayout) findViewById(R.id.search_history_prompt);
        mTextPrompt4Group = (TextView) findViewById(R.id.go_group_prompt_text);
        mListView = (ListView) findViewById(R.id.search_listView);

        mFilter = getIntent().getStringExtra("filter");
        mSearchFromFriend = getIntent().getExtras().getBoolean(
                "extra_from_friend");
        // With a prefilled filter the text is set before addTextChangedListener is added below, so
        // afterTextChanged does not run here while mAdapter is still null; the prompt row
        // therefore stays hidden for a prefilled value.
        if (TextUtils.isEmpty(mFilter)) {
            mEditText.requestFocus();
        } else {
            mEditText.setText(mFilter);
            mEditText.setSelection(mFilter.length());
            mTextClear.setVisibility(View.VISIBLE);
        }

        mTextSearch.setOnClickListener(this);
        mTextClear.setOnClickListener(this);
        mImageBack.setOnClickListener(this);
        mTextPrompt4Group.setOnClickListener(this);
        mEditText.addTextChangedListener(this);

        //将接口对象注册到Cordova的组件中
        interfaceAPI = ScriptInterfaceAPI.getInstance();
        // Page script reaches interfaceAPI under the name "mobile", and its calls come back to
        // this activity through callBack.
        webView.addJavascriptInterface(interfaceAPI, "mobile");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //开启支持后退键(防止滑动返回关闭页面)
        webView.setSupportBack(true);
        // Returning false leaves the touch to the WebView, so scrolling and taps on results still
        // work; the touch only closes the keyboard on the way.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput(mEditText.getWindowToken());
                return false;
            }
        });
        originalUrl = SystemContext.getInstance().getComplexSearchUrl();

        mEditText.setOnTouchListener(this);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Only ACTION_DOWN of the Enter key counts, so one key press starts one search
                // instead of two; returning false lets the default editor handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    gotoSearching();
                }
                return false;
            }
        });
    }

    /**
     * Needs a non-null mFilter, which callers check first. For base URL U and filter " a b " the
     * result is "U&search=a+b&entrytype=0", or entrytype=1 when opened from the friend search.
     */
    private void constructUrl() {
        if (mSearchFromFriend) {
            mLinkUrl = new StringBuilder(originalUrl).append(SEPARATOR).append(SEARCH).append(EQUAL)
                    .append(encodeKeyword(mFilter.trim())).append(SEPARATOR).append(ENTRY_TYPE).append(EQUAL).append(NUMBER).toString();
        } else {
            mLinkUrl = new StringBuilder(originalUrl).append(SEPARATOR).append(SEARCH).append(EQUAL)
                    .append(encodeKeyword(mFilter.trim())).append(SEPARATOR).append(ENTRY_TYPE).append(EQUAL).append(NON_NUMBER).toString();
        }
    }

    /**
     * 对搜索关键字做URL编码,避免特殊字符破坏查询参数
     */
    private static String encodeKeyword(String keyword) {
        try {
            // Spaces become "+" and characters such as & or = are percent-encoded, so the keyword
            // stays one query value; if UTF-8 were unavailable the raw text would be used.
            return URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return keyword;
        }
    }

    /**
     * 加载h5的web页面数据
     */
    private void loadWebViewData() {
        // Cookies are synced before any page load, so the first search already carries the login
        // token; a prefilled non-blank filter is searched at once and saved to history.
        setWebViewData();
        if (!TextUtils.isEmpty(mFilter) && !TextUtils.isEmpty(mFilter.trim())) {
            mLlHistory.setVisibility(View.GONE);
            insertSearchKeyToDB(mFilter, COMPLEX_COURSE);
            executeSearchTask();
        }
    }

    /**
     * 初始化h5的web页面,同步用户的cookie
     */
    private void setWebViewData() {
        webView.clearHistory();
        webView.clearFormData();
        int userId = 0;
        String token = "";
        // Without a login, userId stays 0 and token stays empty, which leads to the branch that
        // removes all cookies.
        if (isLoginUser()) {
            userId = getUserVO().getUserId();
            token = getUserVO().getAccessToken();
        }
        // Each cookie has the form "access_token=T;domain=...;path=/", where T is the user's
        // access token.
        String hj_token = String
                .format("access_token=%s;domain=.learnsite.example;path=/", token);
        String ct_token = String
                .format("access_token=%s;domain=.talksite.example;path=/", token);
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        if (userId == 0) {// 匿名用户cookie为空
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } else {// 登录用户cookie不为空，则同步到WebView里面去
            cookieManager.setAcceptCookie(true);
            String CTTokenAddr = SystemContext.getInstance().getCTTokenAddr();
            // The same token is set on two separate cookie addresses from SystemContext, each
            // under its own domain.
            cookieManager.setCookie(SystemContext.getInstance().getHJTokenAddr(), hj_token);
            cookieManager.setCookie(CTTokenAddr, ct_token);
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    protected void executeShouldOverrideUrlLoading(WebView webView, String url) {
    }

    private void hideSoftInput(IBinder token) {
        // Does nothing when the view has no window token.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEditText, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_complex_search:
                hideSoftInput(mEditText.getWindowToken());
                this.finish();
                AnimUtils.finishActivityFromRightAnim(ComplexSearchActivity.this);
                break;
            case R.id.complex_search_cancel_text:
                // The history is reloaded into mListTemp before the text is cleared, because
                // setText("") runs afterTextChanged, which copies mListTemp into mList; the
                // reverse order would show stale history.
                mLlHistory.setVisibility(View.VISIBLE);
                queryDataFromDB();
                showSoftInput();
                mEditText.setText("");
                mFilter = "";
                break;
            case R.id.complex_search_text:
                gotoSearching();
                break;
            case R.id.go_group_prompt_text:

                hideSoftInput(mEditText.getWindowToken());
                // The keyword is saved and the report sent even when there is no network and the
                // group check is skipped.
                if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
                    ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.load_net_error), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    checkGroupAuthority(mFilter);
                }
                insertSearchKeyToDB(mFilter, COMPLEX_COURSE);
                sendBIReportofPrompt("click_searchnumber_entergroup");
                break;
        }
    }

    private void gotoSearching() {
        // A filter of only spaces counts as empty, so "   " shows the input prompt instead of
        // searching.
        if (TextUtils.isEmpty(mFilter)|| TextUtils.isEmpty(mFilter.trim())) {
            ToastHelper.makeText(this, getString(R.string.please_input_keyword), Toast.LENGTH_SHORT).show();
        } else {
            mLlHistory.setVisibility(View.GONE);
            insertSearchKeyToDB(mFilter, COMPLEX_COURSE);
            executeSearchTask();
        }
    }
    
    private void queryDataFromDB() {
        mListTemp.clear();
        mListTemp.addAll(ProxyFactory.getInstance().getSearchHistoryProxy().querySearchHistory());
    }

    /**
     * Numeric content keeps itself as its match text and gets the given type; other content gets
     * its pinyin, a space and the original text, so a later substring match can hit either form.
     * No type is set in that branch, so the entry keeps whatever SearchHistoryVo holds by default.
     */
    private void insertSearchKeyToDB(String content, int type) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SearchHistoryVo vo = new SearchHistoryVo();
        vo.setContent(content);
        if (Utils.isNumeric(content)) {
            vo.setIsNumber(NUMBER);
            vo.setPinyin(content);
            vo.setType(type);
        } else {
            vo.setIsNumber(NON_NUMBER);
            StringBuffer buffer = new StringBuffer(PinYin4JUtils.getPinYin(content));
            vo.setPinyin(buffer.append(SPACE).append(content).toString());
        }
        ProxyFactory.getInstance().getSearchHistoryProxy().insertSearchHistory(vo);
    }

    private void executeSearchTask() {
        // The keyboard is closed first so it does not cover the results; constructUrl reads
        // mFilter, so mFilter must be set before this call.
        hideSoftInput(mEditText.getWindowToken());
        constructUrl();
        // The URL just built is loaded, and any earlier load error is reset.
        webView.loadUrl(mLinkUrl);
        isLoadingError = false;
    }

    @Override
    public void callBack(String methodName, String args) {
        // Other method names are ignored. A missing "type" reads as 0, which matches no branch in
        // processClickSearchResult.
        if (methodName.equalsIgnoreCase("handleSearchResult")) {
            //此条回调用于搜索结果的点击事件
            final int type = JSONUtils.getInt(args, "type", 0);
            final String result = JSONUtils.getString(args, "result", "");
            final String data = JSONUtils.getString(args, "data", "");
            // The work is posted to the UI thread, because processClickSearchResult starts
            // activities and shows toasts.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    processClickSearchResult(type, result, data);
                }
            });
        }
    }

    /**
     * 处理搜索结果的点击事件
     */
    private void processClickSearchResult(int type, String data, String groupJson) {
        // The caller passes the script's "result" value as data and its "data" value as groupJson.
        // Types 3 and 4 both open a user page; any type outside 1 to 5 is ignored.
        if (type == 1) {
            gotoCourseDetail(data);
        } else if (type == 2) {
            gotoLiveRoom(data);
        } else if (type == 3) {
            gotoUserDetail(data);
        } else if (type == 4) {
            gotoUserDetail(data);
        } else if (type == 5) {
            checkGroupAuthority(data, groupJson);
        }
    }

    /**
     * 跳转课程详情页
     *
     * @param linkUrl
     */
    private void gotoCourseDetail(String linkUrl) {
        // An empty link shows the missing-parameter toast instead of opening the detail page.
        if (!TextUtils.isEmpty(linkUrl)) {
            Intent intent = new Intent();
            intent.setClass(this, RoomDetailActivity.class);
            intent.putExtra("link_url", linkUrl);
            startActivity(intent);
            AnimUtils.startActivityFromRightAnim(ComplexSearchActivity.this);
        } else {
            ToastHelper.makeText(this, getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转直播室
     *
     * @param roomId
     */
    private void gotoLiveRoom(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            checkRoomAuthority(roomId);
        } else {
            ToastHelper.makeText(this, getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转用户主页
     *
     * @param data
     */
    private void gotoUserDetail(String data) {
        if (!TextUtils.isEmpty(data)) {
            int id = 0;
            try {
                // A value that is not an integer leaves id at 0, and that 0 is still passed to the
                // home page call.
                id = Integer.valueOf(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (DeviceUtils.isNetwork(this)) {
                HomepageUtils.startUserHomePage(this, id, 9);
            } else {
                ToastHelper.makeText(this, getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastHelper.makeText(this, getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
        }
    }

    private void checkGroupAuthority(String data, String groupJson) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // Both branches open the group by the id in data; Long.valueOf throws
        // NumberFormatException if data is not a whole number.
        if (!TextUtils.isEmpty(groupJson)) {
            int studyHallType = JSONUtils.getInt(groupJson, "StudyHallType", 32);// 自习室类型
            boolean isMemberOf = JSONUtils.getBoolean(groupJson, "IsMemberOf", false);// 是否加入小组
            int memberCount = JSONUtils.getInt(groupJson, "MemberCount", 0);// 成员数
            String groupName = JSONUtils.getString(groupJson, "GroupName", "");

            goToGroup(Long.valueOf(data));
        } else {
            goToGroup(Long.valueOf(data));
        }
    }

    /**
     * 收起键盘并打开小组
     * @param groupId
     */
    private void goToGroup(long groupId) {
        // Closes the keyboard before leaving so it does not stay open over the group screen.
        hideSoftInput(mEditText.getWindowToken());
        GroupOpenUtil.openGroup(this, groupId, null);
    }

    /**
     * 跳转小组名片页
     *
     * @param subjectId
     */
    private void gotoGroupDetail(String subjectId) {
        if (!TextUtils.isEmpty(subjectId)) {
            int id = 0;
            try {
                // A non-integer id stays 0 and is widened to long for the extra.
                id = Integer.valueOf(subjectId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            intent.setClass(this, GroupCardActivity.class);
            intent.putExtra("extra_for_what", 2);
            intent.putExtra("extra_subject_id", (long) id);
            startActivity(intent);
            AnimUtils.startActivityFromRightAnim(ComplexSearchActivity.this);
        } else {
            ToastHelper.makeText(this, getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, including setText from code, passes through here, which keeps mFilter in
        // step with the box.
        mFilter = s.toString();
        if (!TextUtils.isEmpty(mFilter)) {// 输入框里输入的信息不为空时
            //处理小组入口
            if (!mSearchFromFriend && Utils.isNumeric(mFilter)) {
                mLlPrompt.setVisibility(View.VISIBLE);
                mTextPrompt4Group.setText(getString(R.string.search_go_group_prompt, mFilter));
            } else {
                mLlPrompt.setVisibility(View.GONE);
                mTextPrompt4Group.setText("");
            }
            mTextClear.setVisibility(View.VISIBLE);
            // 搜索匹配到的内容
            matchingFilter();
        } else {// 输入框里输入的信息为空时
            // Clearing the text shows the full stored history again and hides the prompt and clear
            // button.
            mList.clear();
            mList.addAll(mListTemp);
            mAdapter.notifyDataSetChanged();

            mLlPrompt.setVisibility(View.GONE);// 复位为不可见
            mTextPrompt4Group.setText("");
            mTextClear.setVisibility(View.GONE);
        }
    }

    /**
     * 做筛选匹配函数
     */
    private void matchingFilter() {
        List<SearchHistoryVo> matchList = new ArrayList<SearchHistoryVo>();
        for (SearchHistoryVo vo : mListTemp) {
            String pinyin = vo.getPinyin();
            // The input is trimmed and lowercased before the substring test, so " 12 " matches an
            // entry whose match text is "123"; entries with no match text are skipped.
            if (!TextUtils.isEmpty(mFilter.trim()) && pinyin != null && pinyin.contains(mFilter.toLowerCase().trim())) {
                matchList.add(vo);
            }
        }
        // The matches are copied into mList in place so the adapter sees the change.
        mList.clear();
        mList.addAll(matchList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 小组的权限验证
     *
     * @param id
     */
    private void checkGroupAuthority(final String id) {
        // The id must parse as an int even though groups are opened by long, so "3000000000" fails
        // here and shows the not-exist toast.
        int globalId;
        try {
            globalId = Integer.valueOf(id);
        } catch (NumberFormatException e) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.group_not_exist), Toast.LENGTH_SHORT).show();
            return;
        }

        ProxyCallBack callback = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                // Response 2 means not found; the other codes open a page, and only the plain
                // group branch saves the id to history, as type 1.
                if (response == 2) {
                    ToastHelper.makeText(SystemContext.getInstance().getContext(),
                            getString(R.string.group_not_exist), Toast.LENGTH_SHORT).show();
                } else if (response == 18) {//小组资料
                    ActivityRouter.goToGroupMaterialWebActivity(ComplexSearchActivity.this, Long.valueOf(id));
                } else {
                    goToGroup(Long.valueOf(id));
                    insertSearchKeyToDB(id, COMPLEX_USER);
                }
            }

            @Override
            public void onFailure(Integer code, String error) {
                ToastHelper.makeText(SystemContext.getInstance().getContext(),
                        getString(R.string.scheme_error_right_testing), Toast.LENGTH_SHORT).show();
            }
        };
        ProxyFactory.getInstance().getTGroupProxy().requestCheckOpenGroup(globalId, ThreadTransformUtils
                .CurrentThread2MainThread(callback));
    }

    /**
     * 直播室的权限验证
     *
     * @param roomId
     */
    public void checkRoomAuthority(final String roomId) {
        // 登录与匿名
        String uid = SystemContext.getInstance().getUserType() == 1 ? SystemContext.getInstance().getLoginId()
                : String.valueOf(SystemContext.getInstance().getAnonymousID());
        ProxyFactory.getInstance().getRoomProxy().checkRoomAuthority("", roomId, uid,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int msgCode = jsonObject.getInt("code");
                    // Code 0 carries the room data; code 1 means no right; any other code shows
                    // the class-not-exist toast. A missing field raises JSONException, which is
                    // only printed, so the user sees nothing.
                    if (0 == msgCode) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String startTime = dataObj.getString("StartTime");
                        // This roomId shadows the parameter, so the history entry below uses the
                        // id returned by the server.
                        int roomId = dataObj.getInt("RoomID");
                        String roomName = dataObj.getString("RoomName");
                        String eventName = dataObj.getString("EventName");
                        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
                            ToastHelper.makeText(SystemContext.getInstance().getContext(),
                                    getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
                        } else {
                            // On mobile data the user is asked to confirm first; on Wi-Fi the room
                            // opens straight away.
                            if (!DeviceUtils.isWIFINet(SystemContext.getInstance().getContext())) {
                                showNotWIFIAlertDialog(roomName, roomId, eventName, startTime);
                            } else {
                                enterRoom(roomName, roomId, eventName, startTime);
                            }
                        }
                        // The room id is saved as history type 2 even when the network check above
                        // failed.
                        insertSearchKeyToDB(String.valueOf(roomId), 2);
                    } else if (1 == msgCode) {
                        ToastHelper.makeText(SystemContext.getInstance().getContext(),
                                getString(R.string.user_no_right), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastHelper.makeText(SystemContext.getInstance().getContext(),
                                getString(R.string.class_not_exist), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Integer code, String error) {
                ToastHelper.makeText(SystemContext.getInstance().getContext(),
                        getString(R.string.scheme_error_right_testing), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * 进入直播室页面
     *
     * @param roomName
     * @param roomId
     * @param eventName
     * @param startTime
     */
    private void enterRoom(String roomName, int roomId, String eventName, String startTime) {
        Intent intent = new Intent();
        intent.setClass(this, LiveRoomActivity.class);
        RoomVO roomVo = new RoomVO();
        roomVo.setRoomID(roomId);
        roomVo.setRoomName(roomName);
        roomVo.setEventName(eventName);
        roomVo.setEventStartTime(startTime);
        // RoomVO must be Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("room_vo", roomVo);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(ComplexSearchActivity.this);
    }

    private void dismissCommonDialog() {
        // Only a dialog that is still showing is dismissed and forgotten; otherwise mDialog keeps
        // its old reference until it is replaced.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 进入直播室非WIFI时Dialog的显示
     *
     * @param roomName
     * @param roomId
     * @param eventName
     * @param startTime
     */
    private void showNotWIFIAlertDialog(final String roomName, final int roomId, final String eventName, final String startTime) {
        // Any earlier dialog is closed first, so mDialog tracks one dialog at a time.
        dismissCommonDialog();
        mDialog = DialogUtils.showCommonAlertDialog(this, getString(R.string.not_wifi), getString(R.string.not_wifi_go_on), getString(R.string.dialog_btn_cancel),
                new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        // Confirming opens the room; cancelling only closes the dialog.
                        enterRoom(roomName, roomId, eventName, startTime);
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                });
    }

    /**
     * 搜索历史列表点击后跳转
     *
     * @param vo 搜索历史vo
     */
    private void searchForClick(SearchHistoryVo vo) {
        // Type 2 entries are not saved again here, because checkRoomAuthority saves the room id
        // itself when the server returns code 0.
        switch (vo.getType()) {
            case COMPLEX_COURSE:
                // 输入框添加该字符,重新搜索结果
                ProxyFactory.getInstance().getSearchHistoryProxy().insertSearchHistory(vo);
                mLlHistory.setVisibility(View.GONE);
                // mFilter is set before setText, and setText then runs afterTextChanged, which
                // refilters the list and updates the prompt before the search loads.
                mFilter = vo.getContent();
                mEditText.setText(mFilter);
                executeSearchTask();
                break;
            case COMPLEX_USER:
                // 打开对应的小组
                ProxyFactory.getInstance().getSearchHistoryProxy().insertSearchHistory(vo);
                // Long.valueOf throws if a type 1 entry holds text that is not a whole number.
                goToGroup(Long.valueOf(vo.getContent()));
                break;
            case 2:
                checkRoomAuthority(vo.getContent());// 验证直播室权限
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes mList, the list the adapter shows, so it points at the filtered entry
        // the user tapped.
        searchForClick(mList.get(position));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each touch on the box shows the history and reloads it; with empty text mList is left as
        // it is, and returning false keeps the normal cursor and focus handling.
        mLlHistory.setVisibility(View.VISIBLE);
        queryDataFromDB();
        if (!TextUtils.isEmpty(mFilter) && !TextUtils.isEmpty(mFilter.trim())) {
            matchingFilter();
        }
        return false;
    }

    private void sendBIReportofPrompt(String event) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The report carries the typed number and a fixed "discover" UI label.
        map.put("number", mFilter);
        map.put("UI", "discover");
        BIReportUtils.onEvent(ComplexSearchActivity.this, event, map);
    }
}
