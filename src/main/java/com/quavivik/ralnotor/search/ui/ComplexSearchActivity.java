/*
 * Runs the combined search screen: it reads the keyword, type, source and parent page from the
 * intent, and stores the source in the shared CCSearchStatusManager. A keyword can be submitted
 * from the intent, the keyboard action or a hot word, and each path goes through gotoSearching.
 * That method first tries the invitation-code rule; otherwise it builds the results URL and loads
 * a web fragment on the first search. Later searches push the keyword to the loaded page as a JS
 * event instead of reloading it. Cancel goes through a shared observable back into update(), and
 * the bi* methods send BI reports at fixed points.
 */
package com.quavivik.ralnotor.search.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.browser.view.X5HJWebViewFragment;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.search.CCSearchStatusManager;
import com.quavivik.ralnotor.search.R;
import com.quavivik.ralnotor.search.constant.Constants;
import com.quavivik.ralnotor.search.report.BIParameterConst;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * One instance handles clicks, text changes, hot-word picks and cancel notifications itself;
 * onClick dispatches on the view id.
 */
public class ComplexSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
        View.OnTouchListener, HotWordFragment.OnClickHotWordListener, Observer {
    private static final String TAG = "ComplexSearchActivity";

    /**
     * Type extra values that pick the hint; any non-empty type, including other values, is still
     * added as a path segment of the results URL.
     */
    private static final String TYPE_USER = "user";
    private static final String TYPE_GROUP = "group";
    private static final String TYPE_PROGRAM = "content";

    /**
     * Pieces for constructUrl; PATH_SEARCH has no leading slash, so the configured base URL is
     * joined as-is and needs its own trailing separator.
     */
    private static final String PATH_SEARCH = "m/search";
    private static final String QUESTION = "?";
    private static final String SEPARATOR = "&";
    private static final String EQUAL = "=";
    private static final String DIVIDE = "/";


    /**
     * Set by constructUrl and possibly rewritten by the host delegate; it is read only when the
     * web fragment is first created.
     */
    private String mLinkUrl;
    private String originalUrl;
    // 类型 user group program
    private String mType;
    /**
     * Current keyword, kept equal to the edit box by afterTextChanged. A missing "filter" extra
     * makes it null before any typing, so reads guard it with TextUtils.isEmpty.
     */
    private String mFilter = "";
    // 搜索来源
    private int mFrom = Constants.FROM_DISCOVERY;
    /**
     * Parent page code: 1 or 6 shows the back button, and 6 also turns cancel reports into level
     * "2".
     */
    private int mParent = 0;

    private EditText mEditText;
    private TextView mTextCancel;
    private TextView mTextClear;
    private TextView mTextPrompt4Group;

    private LinearLayout mLlPrompt;
    private ImageView mImageBack;
    /**
     * Null until the first network search; once set, later searches update this page through a JS
     * event instead of creating a new fragment.
     */
    private X5HJWebViewFragment mJSWebViewFragment;

    private HotWordFragment mHotWordFragment;
    private RelativeLayout mRlHotWord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cc_search_activity_complex_search);
        initViewAndData();
        // Registers for cancel notifications, paired with deleteObserver in onDestroy.
        ProxyFactory.getInstance().
                getUINotifyProxy().getCancelSearchObservableInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal, the shared observable would keep this destroyed activity and could
        // still call back() on it.
        ProxyFactory.getInstance().
                getUINotifyProxy().getCancelSearchObservableInstance().deleteObserver(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the web fragment, so pages it opened get their results;
        // before the first search there is no fragment and nothing is forwarded.
        if (mJSWebViewFragment != null) {
            mJSWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initViewAndData() {
        mEditText = (EditText) findViewById(R.id.complex_search_edit);
        mTextCancel = (TextView) findViewById(R.id.complex_search_cancel_text);
        mTextClear = (TextView) findViewById(R.id.complex_search_clear_text);
        mImageBack = (ImageView) findViewById(R.id.image_back_complex_search);
        mLlPrompt = (LinearLayout) findViewById(R.id.search_history_prompt);
        mRlHotWord = (RelativeLayout) findViewById(R.id.rl_hot_word);
        mTextPrompt4Group = (TextView) findViewById(R.id.go_group_prompt_text);

        // Base for every results URL, read once per screen.
        originalUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6");

        Intent intent = getIntent();
        mFilter = intent.getStringExtra("filter");
        mType = intent.getStringExtra("type");
        mFrom = intent.getIntExtra("from", Constants.FROM_DISCOVERY);
        mParent = intent.getIntExtra("parent", 0);

        // Stores the source in the singleton, where the router's type-based entry reads it as its
        // default.
        CCSearchStatusManager.getInstance().setSearchFrom(mFrom);

        if(mFrom == Constants.FROM_DISCOVERY){
            // Hot words appear only for the discovery source; commitAllowingStateLoss avoids the
            // exception that commit throws once the state has been saved.
            mHotWordFragment = new HotWordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", mFrom);
            mHotWordFragment.setArguments(bundle);
            mHotWordFragment.setOnClickHotWordListener(this);
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.rl_hot_word, mHotWordFragment).commitAllowingStateLoss();
        }else {
            mRlHotWord.setVisibility(View.GONE);
        }

        //添加入口（来源3、5）且未指定类型时显示添加提示，其他显示对应类型的提示
        if (mFrom == Constants.FROM_RALNOTOR_ADD || mFrom == Constants.FROM_CONTACT_ADD) {
            // Add entries without a type get the add-specific hint; with a type, they use the same
            // type-based hint as every other source.
            if (TextUtils.isEmpty(mType)) {
                mEditText.setHint(getString(R.string.cc_search_complex_search_edit_hint_for_add));
            } else {
                mEditText.setHint(getHint());
            }
        } else {
            mEditText.setHint(getHint());
        }

        //父页面为1或6时显示返回按钮，否则隐藏返回按钮
        if (mParent == 1 || mParent == 6) {
            mImageBack.setVisibility(View.VISIBLE);
        } else {
            mImageBack.setVisibility(View.GONE);
            //搜索栏点击采集
            biForCollectEntry();
        }

        //传入关键字时直接搜索，否则唤起键盘
        if (!TextUtils.isEmpty(mFilter)) {
            // setText fires afterTextChanged, which sets mFilter again and shows the clear button;
            // the cursor is then put at the end.
            mEditText.setText(mFilter);
            mEditText.setSelection(mFilter.length());
            mTextClear.setVisibility(View.VISIBLE);
            // An opening keyword searches at once, but this path sends no search-enter report.
            gotoSearching();
        } else {
            mEditText.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        mTextCancel.setOnClickListener(this);
        mTextClear.setOnClickListener(this);
        mImageBack.setOnClickListener(this);
        mTextPrompt4Group.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        mEditText.setOnTouchListener(this);

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or the Enter key, and ignores key-up events. For
                // example, pressing Enter sends a down event and then an up event, and only the
                // down event searches, so one press gives one search.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    gotoSearching();
                    if (!TextUtils.isEmpty(mFilter)) {
                        biForSearch();
                    }
                }
                // Returns true for every action, so the editor's default handling never runs for
                // any IME action.
                return true;
            }
        });
    }

    private String getHint() {
        String mHint;
        // Equality is checked on the constants, so a null type falls through to the generic hint.
        if (TYPE_USER.equals(mType)) {
            mHint = getString(R.string.cc_search_complex_search_edit_hint_for_user);
        } else if (TYPE_GROUP.equals(mType)) {
            mHint = getString(R.string.cc_search_edit_hint_for_group);
        } else if (TYPE_PROGRAM.equals(mType)) {
            mHint = getString(R.string.cc_search_edit_hint_for_program);
        } else {
            mHint = getString(R.string.cc_search_complex_search_edit_hint);
        }
        return mHint;
    }

    /**
     * Builds the results URL from the trimmed keyword. For example, source 2 with type "user" and
     * filter " abc " gives <base>m/search/user?keyword=abc&position=RalnoTor. Sources without a
     * getSearchFrom mapping, such as 1, give "position=" with an empty value.
     */
    private void constructUrl() {
        String type = getSearchFrom();
        // Only discovery and the two add entries add a "type" query parameter: find for discovery,
        // contact for the adds. For example, discovery with no type and keyword "abc" gives
        // <base>m/search?keyword=abc&type=find&position=find.
        if (mFrom == Constants.FROM_RALNOTOR_ADD || mFrom == Constants.FROM_CONTACT_ADD || mFrom == Constants.FROM_DISCOVERY) {
            String typeParameter;
            if (mFrom == Constants.FROM_DISCOVERY) {
                typeParameter = BIParameterConst.VALUE_SEARCH_FIND;
            } else {
                typeParameter = BIParameterConst.VALUE_SEARCH_CONTACT;
            }
            // With no type, the path stays m/search with no extra segment.
            if (TextUtils.isEmpty(mType)) {
                mLinkUrl = new StringBuilder(originalUrl).append(PATH_SEARCH)
                        .append(QUESTION).append("keyword").append(EQUAL)
                        .append(Uri.encode(mFilter.trim())).append(SEPARATOR)
                        .append("type").append(EQUAL).append(typeParameter)
                        .append(SEPARATOR)
                        .append("position").append(EQUAL).append(type)
                        .toString();
            } else {
                mLinkUrl = new StringBuilder(originalUrl).append(PATH_SEARCH).append(DIVIDE)
                        .append(mType).append(QUESTION).append("keyword")
                        .append(EQUAL).append(Uri.encode(mFilter.trim())).append(SEPARATOR)
                        .append("type").append(EQUAL).append(typeParameter)
                        .append(SEPARATOR)
                        .append("position").append(EQUAL).append(type)
                        .toString();
            }
        } else {

            if (TextUtils.isEmpty(mType)) {
                mLinkUrl = new StringBuilder(originalUrl).append(PATH_SEARCH)
                        .append(QUESTION).append("keyword").append(EQUAL)
                        .append(Uri.encode(mFilter.trim())).append(SEPARATOR)
                        .append("position").append(EQUAL).append(type)
                        .toString();
            } else {
                mLinkUrl = new StringBuilder(originalUrl).append(PATH_SEARCH).append(DIVIDE)
                        .append(mType).append(QUESTION).append("keyword")
                        .append(EQUAL).append(Uri.encode(mFilter.trim())).append(SEPARATOR)
                        .append("position").append(EQUAL).append(type)
                        .toString();
            }
        }
    }


    /***
     * 收起输入法
     * @param view 软键盘绑定的view
     */
    private void hideSoftInput(IBinder view) {
        // A view that is not attached has a null window token, and then nothing is hidden.
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(view, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /***
     * 弹出输入法
     */
    private void showSoftInput() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                showSoftInput(mEditText, 0);
    }

    private void back() {
        // The keyboard is hidden while the window token is still valid, before finish.
        hideSoftInput(mEditText.getWindowToken());
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.image_back_complex_search) {
            back();

        } else if (id == R.id.complex_search_cancel_text) {
            //点击取消监听
            ProxyFactory.getInstance().
                    getUINotifyProxy().getCancelSearchObservableInstance().notifyObservers();
            // Cancel notifies the shared cancel observable. This activity is registered on it, so
            // a delivered notification reaches update() and closes the screen through back(); the
            // cancel report is sent afterwards.
            biForCancel();

        } else if (id == R.id.go_group_prompt_text) {
            hideSoftInput(mEditText.getWindowToken());
            // Offline, only an error toast appears and no group check is made.
            if (!DeviceUtils.isNetwork(this)) {
                ToastUtils.makeText(this, getString(R.string.cc_search_load_net_error)
                        , Toast.LENGTH_SHORT).show();
            } else {
                checkGroupAuthority(mFilter);
            }
            // The prompt report is sent whether the check ran, failed or was skipped.
            sendBIReportOfPrompt(BIParameterConst.EVENT_CLICK_SEARCHNUMBER_ENTERGROUP);

        } else if (id == R.id.complex_search_clear_text) {
            // setText("") fires afterTextChanged, which empties mFilter and hides the clear
            // button.
            mEditText.requestFocus();
            showSoftInput();
            mEditText.setText("");
            mFilter = "";

        }
    }

    private void gotoSearching() {
        // A keyword of only spaces, such as "   ", fails the trimmed check and shows the toast
        // instead of searching.
        if (!TextUtils.isEmpty(mFilter) && !TextUtils.isEmpty(mFilter.trim())) {
            //先检查邀请码，校验规则
            String code = ProxyFactory.getInstance()
                    .getGroupInvitationCodeProxy()
                    .getInvitationCodeByRule(mFilter);
            // A keyword that matches the invitation-code rule is only sent for code verification,
            // tagged "search2"; hot words stay visible and no search or report runs here.
            if (!TextUtils.isEmpty(code)) {
                //校验code是否可用
                ProxyFactory.getInstance().getGroupInvitationCodeProxy()
                        .getInvitationCodeInfo(code, "search2");
            } else {
                //不是邀请码，走网络搜索
                mRlHotWord.setVisibility(View.GONE);
                // Only the non-code path hides the hot words, searches and sends the click report.
                executeSearchTask();
                biForSearchClick();
            }
        } else {
            ToastUtils.makeText(this, this.getString(R.string.cc_search_please_input_keyword),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first call creates the web fragment from the built URL; each later call sends the
     * keyword to the already loaded page.
     */
    private void executeSearchTask() {
        // 收起键盘
        hideSoftInput(mEditText.getWindowToken());

        constructUrl();

        if (mJSWebViewFragment == null) {
            // A null or empty result from the host delegate keeps the URL from constructUrl.
            if (CCBrowserSDK.getInstance().getOnReplaceHostDelegate() != null) {
                final String url = CCBrowserSDK.getInstance().getOnReplaceHostDelegate().onReplaceHost(mLinkUrl);
                if (!TextUtils.isEmpty(url)) {
                    mLinkUrl = url;
                }
            }
            mJSWebViewFragment = X5HJWebViewFragment.newInstance(mLinkUrl, new CoreWebBrowserJSEvent());
            getSupportFragmentManager().beginTransaction().replace(R.id.web_browser_fragment,
                    mJSWebViewFragment).commitAllowingStateLoss();
        } else {
            // 页面已加载时，调用js通知h5，更新搜索结果
            if (mJSWebViewFragment.webView() != null) {
                String data;
                // The JS payload uses the untrimmed keyword, unlike the URL. For example, " abc "
                // is sent as " abc " here but as keyword=abc in the URL. Only the add entries add
                // type=contact.
                if (mFrom == Constants.FROM_RALNOTOR_ADD || mFrom == Constants.FROM_CONTACT_ADD) {
                    data = JSONUtil.getInstance().addExtraData("keyword", mFilter)
                            .addExtraData(BIParameterConst.KEY_TYPE, BIParameterConst.VALUE_SEARCH_CONTACT)
                            .build();
                } else {
                    data = JSONUtil.getInstance().addExtraData("keyword", mFilter).build();
                }
                // If the fragment exists but has no web view yet, nothing is sent for this
                // keyword.
                JSEvent.callJSFireEvent(mJSWebViewFragment.webView(),
                        "search_startSearch", data);
            }
        }
    }

    /**
     * Does nothing beyond hiding the keyboard when no live router service is bound.
     */
    private void goToGroup(long groupId) {
        // 收起键盘
        hideSoftInput(mEditText.getWindowToken());
        final CCLiveRouter liveRouterService = BridgeServiceManager.getInstance().
                getService(CCLiveRouter.class);
        if (liveRouterService != null) {
            liveRouterService.gotoGroupOpenPrepareActivity(this, groupId);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, including programmatic setText calls, so mFilter always follows
        // the box.
        mFilter = s.toString();
        if (!TextUtils.isEmpty(mFilter)) {
            mTextClear.setVisibility(View.VISIBLE);
        } else {
            //输入框没有内容的时候移除清除按钮
            mTextClear.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch to the edit box's default handling.
        return false;
    }

    /**
     * Only keywords that parse as an int are checked. For example, "12345" is checked as 12345,
     * while "12a", " 123" (Integer.valueOf does not trim), a null keyword or "3000000000" (too
     * large for an int) throw NumberFormatException and show the not-exist toast.
     */
    private void checkGroupAuthority(String str) {
        final int id;
        try {
            id = Integer.valueOf(str);
        } catch (NumberFormatException e) {
            ToastUtils.makeText(ComplexSearchActivity.this,
                    getString(R.string.cc_search_group_not_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        ProxyCallBack<Integer> proxyCallBack = new ProxyCallBack<Integer>() {
            @Override
            public void onFailure(Integer state, String reason) {
                // Three failure states get their own toast; any other state gets a generic one.
                if (state == -20001) {
                    ToastUtils.makeText(ComplexSearchActivity.this,
                            getString(R.string.logic_network_error)
                            , Toast.LENGTH_SHORT).show();
                } else if (state == -200) {
                    ToastUtils.makeText(ComplexSearchActivity.this,
                            getString(R.string.cc_search_error_try_later)
                            , Toast.LENGTH_SHORT).show();
                } else if (state == -10002) {
                    ToastUtils.makeText(ComplexSearchActivity.this,
                            getString(R.string.cc_search_action_fail_tip)
                            , Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(ComplexSearchActivity.this,
                            getString(R.string.cc_search_scheme_error_right_testing)
                            , Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Integer info) {
                // On success, 2 shows the not-exist toast, 18 opens the group material web page
                // through the group router (skipped if that router is not bound), and any other
                // value goes to goToGroup.
                if (info == 2) {
                    ToastUtils.makeText(ComplexSearchActivity.this,
                            getString(R.string.cc_search_group_not_exist), Toast.LENGTH_SHORT)
                            .show();
                } else if (info == 18) {
                    final CCGroupRouter ccGroupRouter = BridgeServiceManager.getInstance()
                            .getService(CCGroupRouter.class);
                    if (ccGroupRouter != null) {
                        ccGroupRouter.gotoGroupMaterialWebActivity(ComplexSearchActivity.this, Long.valueOf(id));
                    }
                } else {
                    goToGroup(Long.valueOf(id));
                }
            }
        };
        ProxyFactory.getInstance().getTGroupProxy().requestCheckOpenGroup(id,
                ThreadTransformUtils.CurrentThread2MainThread(proxyCallBack));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void sendBIReportOfPrompt(String event) {
        // The number is the raw keyword, which may be null or non-numeric.
        HashMap<String, Object> value = new HashMap();
        value.put(BIParameterConst.KEY_NUMBER, mFilter);
        value.put("UI", BIParameterConst.KEY_UI_DISCOVER_VALUE);
        BIReportUtils.onEvent(this, event, value);
    }

    @Override
    public void onClickHotWord(int pos, String text) {
        // setText already updates mFilter through afterTextChanged; this path sends no
        // search-enter report.
        mEditText.setText(text);
        mFilter = text;
        gotoSearching();
    }

    @Override
    public void update(Observable o, Object arg) {
        this.back();
    }

    private String getSearchFrom() {
        // Sources outside the five listed get "", which then shows up as an empty position in both
        // the URL and the reports.
        String from = "";
        if (mFrom == Constants.FROM_RALNOTOR) {
            from = BIParameterConst.VALUE_SEARCH_MAIN;

        } else if (mFrom == Constants.FROM_CONTACT) {
            from = BIParameterConst.VALUE_SEARCH_CONTACT;

        } else if (mFrom == Constants.FROM_DISCOVERY) {
            from = BIParameterConst.VALUE_SEARCH_FIND;

        } else if (mFrom == Constants.FROM_RALNOTOR_ADD) {
            from = BIParameterConst.VALUE_SEARCH_ADD_CC;

        } else if (mFrom == Constants.FROM_CONTACT_ADD) {
            from = BIParameterConst.VALUE_SEARCH_ADD_CONTACT;

        }
        return from;
    }

    /**
     * 搜索栏点击采集
     */
    private void biForCollectEntry() {
        // Sent at creation only when the back button is hidden, that is, when the parent code is
        // neither 1 nor 6.
        HashMap<String, Object> value = new HashMap();
        value.put("position", getSearchFrom());
        value.put("userid", CCAccountSDK.getInstance().getUserId());
        value.put("type", BIParameterConst.VALUE_SEARCH_ONLINE);
        value.put("source", "android");
        BIReportUtils.onEvent(this, BIParameterConst.EVENT_SEARCH_BAR_CLICK, value);
    }

    private void biForSearch() {
        HashMap<String, Object> value = new HashMap();
        value.put("userid", CCAccountSDK.getInstance().getUserId());
        // The null keyword becomes "" so the map never holds null for it.
        value.put("keyword", TextUtils.isEmpty(mFilter)
                ? "" : mFilter);
        value.put("position", getSearchFrom());
        value.put("type", BIParameterConst.VALUE_SEARCH_NET);
        value.put("source", "android");
        BIReportUtils.onEvent(this, BIParameterConst.EVENT_SEARCH_BUTTON_ENTER, value);

    }

    private void biForCancel() {
        // Level "2" marks a screen opened with parent code 6, as the router's type-based entry
        // does; all other parents give "1".
        String level = BIParameterConst.VALUE_SEARCH_ONE;
        if (mParent == 6) {
            level = BIParameterConst.VALUE_SEARCH_TWO;

        }
        HashMap<String, Object> value = new HashMap<>();
        value.put("position", getSearchFrom());
        value.put("userid", CCAccountSDK.getInstance().getUserId());
        value.put("keyword", TextUtils.isEmpty(mFilter)
                ? "" : mFilter);
        value.put(BIParameterConst.KEY_SEARCH_LEVEL, level);
        value.put("action", BIParameterConst.VALUE_SEARCH_CANCEL);
        value.put("source", "android");
        BIReportUtils.onEvent(this, BIParameterConst.EVENT_SEARCH_BAR_CANCEL_CLICK, value);
    }

    /**
     * 点击搜索
     */
    private void biForSearchClick() {
        // The invitation code is always reported as failure, because this runs only after the
        // keyword failed the invitation-code rule.
        BIReportHammer.create().buildEvent(this, BIParameterConst.EVENT_SEARCH_CLICK)
                .addExtData(BIParameterConst.KEY_SEARCHCONTENT,
                        TextUtils.isEmpty(mFilter) ? "" : mFilter)
                .addExtData(BIParameterConst.KEY_INVITATIONCODE,
                        BIParameterConst.VALUE_INVITE_CODE_FAILURE)
                .commit();

    }
}
