/*
 * Hosts a search screen that pairs a text box with a suggestion fragment from the search bridge
 * service and an X5 web view that shows results. Typing flows through afterTextChanged, which
 * mirrors the box into mFilter, keeps the shared search request id in CCSearchStatusManager
 * current and passes the text to the suggestion fragment. Submitting goes through gotoSearching,
 * which first asks the server whether the keyword maps to a direct in-app jump and otherwise falls
 * back to gotoNormalSearch and executeSearchTask. That last step either creates the web fragment
 * from a built URL or tells its loaded page to search through a JS event. Cancel and retry arrive
 * from app-wide observables that the activity joins in onCreate and leaves in onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.fragment.X5JSWebViewFragment;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.listener.search.OnSearchListener;
import com.quavivik.ralnotor.bridge.service.search.CCSearchService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.browser.CCX5WebBrowserLifeCycleCallback;
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.search.observer.CancelSearchObservable;
import com.quavivik.ralnotor.business.search.observer.SearchRetryObservable;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.model.business.SearchHistoryVo;
import com.quavivik.ralnotor.model.search.HotWordData;
import com.quavivik.ralnotor.model.search.HotWordInfo;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.search.CCSearchStatusManager;
import com.quavivik.ralnotor.search.R;
import com.quavivik.ralnotor.search.SearchRequestIdVo;
import com.quavivik.ralnotor.search.constant.Constants;
import com.quavivik.ralnotor.search.remote.SearchApi;
import com.quavivik.ralnotor.search.util.CharacterUtil;
import com.quavivik.ralnotor.search.util.CommonUtil;
import com.quavivik.ralnotor.search.vo.SearchRecommendVO;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class WebSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener, Observer {
    private static final String TAG = "WebSearchActivity";

    /**
     * Tag under which the suggestion fragment is added, so initFragment can find and reuse it
     * after the activity is recreated.
     */
    private static String TAG_SEARCH = "search";

    private static final String SEPARATOR = "&";
    private static final String EQUAL = "=";
    private static final String PATH_SEARCH = "m/search";
    private static final String QUESTION = "?";
    /**
     * Cursor cap used when an incoming filter is long: a filter of 150 characters puts the
     * selection at index 99 instead of at its end.
     */
    private static final int MAX_LENGTH = 100;
    private static final String KEY_SEARCH_KEY = "search_key";

    private EditText mEditText;
    private TextView mTextCancel;
    private TextView mTextClear;
    private ImageView mImageBack;

    private RelativeLayout mSearchContainer;
    private Fragment mSearchFragment;
    private FragmentManager fragmentManager;

    /**
     * Current keyword; afterTextChanged keeps it equal to the box text, and several methods set it
     * before calling setText so that the watcher's equality check skips the update.
     */
    private String mFilter = "";
    private String mLinkUrl;
    private HotWordData mHotWordData;
    private int mFrom = Constants.FROM_DISCOVERY;
    /**
     * Fallback keyword when the box is empty: the hot word data's default keyword, or else the
     * first entry of its hot word list.
     */
    private HotWordInfo mFirstHotWord;

    //控制TextChaned事件，防止多次回调
    private boolean isTextWatcherEnabled = true;
    private String originalUrl;

    private X5JSWebViewFragment mJSWebViewFragment;
    /**
     * Retrofit service built with the token interceptor; used only for the direct-jump scene
     * lookup in gotoSearching.
     */
    private SearchApi mSearchApi = CCRetrofit.createServiceWithTokenInterceptor(SearchApi.class);
    /**
     * Holds the scene-lookup subscriptions so onDestroy can clear them and stop their callbacks
     * from reaching a finished activity.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Session key returned by the search service; it is passed with every service call and saved
     * in the instance state so a recreated activity keeps talking to the same session.
     */
    private String mSearchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into mEditText and
        // mTextClear; initFragment runs last, since it reads mFrom, mHotWordData and mFilter as
        // set by initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_search_activity_web_search);
        if (savedInstanceState != null) {
            mSearchKey = savedInstanceState.getString(KEY_SEARCH_KEY);
        }
        initView();
        initData(getIntent());
        initFragment();

        ProxyFactory.getInstance().getUINotifyProxy().getCancelSearchObservableInstance().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getSearchRetryObservable().addObserver(this);

        // Marks the current search as finished, so afterTextChanged may drop an old request id on
        // the user's first edit.
        CCSearchStatusManager.getInstance().setCurrentSearchFinish(true);
        LogicStatusManager.getInstance().setWebSearchOpened(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving both observables matters because they are reached through a singleton proxy and
        // would otherwise keep this activity referenced and keep calling update on it.
        LogicStatusManager.getInstance().setWebSearchOpened(false);
        ProxyFactory.getInstance().getUINotifyProxy().getCancelSearchObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getSearchRetryObservable().deleteObserver(this);
        mEditText.removeTextChangedListener(this);

        // Clearing disposes any pending scene lookup, so neither gotoNormalSearch nor processLink
        // runs once the activity is destroyed.
        mCompositeDisposable.clear();

        onSearchListener = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_SEARCH_KEY, mSearchKey);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "onNewIntent");

    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.complex_search_edit);
        mTextCancel = (TextView) findViewById(R.id.complex_search_cancel_text);
        mTextClear = (TextView) findViewById(R.id.complex_search_clear_text);
        mImageBack = (ImageView) findViewById(R.id.image_back_complex_search);
        mSearchContainer = findViewById(R.id.search_container);

        mTextCancel.setOnClickListener(this);
        mTextClear.setOnClickListener(this);
        mImageBack.setOnClickListener(this);
        mEditText.addTextChangedListener(this);

        // Gaining focus reopens the suggestions for the current text and reports the activation;
        // losing focus gives setRequestId a chance to issue a new request id if the keyword
        // changed.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSearchContainer(mEditText.getText());

                    BIReportHammer hammer = BIReportHammer.create()
                            .buildEvent(WebSearchActivity.this, "search_active")
                            .addExtData("from", getSearchFrom());

                    SearchRequestIdVo searchRequestIdVo = CCSearchStatusManager.getInstance().getSearchRequestIdVo();
                    if (searchRequestIdVo != null) {
                        hammer.addExtData("SrequestId", searchRequestIdVo.getSearchRequestId());
                    }
                    hammer.commit();

                } else {
                    setRequestId(mEditText.getText().toString());
                }
            }
        });

        //搜索点击事件和回车事件
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or an Enter key, but only the key-down half: a
                // hardware Enter sends down and up events, and filtering on ACTION_DOWN yields one
                // search per press. It returns true in every case, so the editor action is always
                // consumed.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {

                    gotoSearching();

                    CCSearchStatusManager.getInstance().setCurrentSearchFinish(true);
                }

                return true;
            }
        });
    }

    private void initData(Intent intent) {
        originalUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6");

        if (intent != null) {
            // If the intent has no "filter" extra this becomes null; TextUtils.isEmpty below
            // treats null the same as empty.
            mFilter = intent.getStringExtra("filter");
            mFrom = intent.getIntExtra("from", Constants.FROM_DISCOVERY);
            mHotWordData = (HotWordData) intent.getSerializableExtra("hot_word");
        }

        if (mHotWordData != null) {
            mFirstHotWord = mHotWordData.getDefaultKeyword();
            if (mFirstHotWord == null) {
                if (mHotWordData.getHotWords() != null && mHotWordData.getHotWords().size() > 0) {
                    mFirstHotWord = mHotWordData.getHotWords().get(0);
                }
            }
        }

        CCSearchStatusManager.getInstance().setSearchFrom(mFrom);

        if (!TextUtils.isEmpty(mFilter)) {
            // mFilter already holds this text, so the afterTextChanged triggered here returns
            // early at its equality check and the suggestion container is not shown before the
            // search starts.
            mEditText.setText(mFilter);
            if (mFilter.length() >= MAX_LENGTH) {
                mEditText.setSelection(MAX_LENGTH - 1);
            } else {
                mEditText.setSelection(mFilter.length());
            }
            mTextClear.setVisibility(View.VISIBLE);
            gotoSearching();
        } else {
            // With no incoming keyword, the box takes focus and the keyboard is asked to show, so
            // the user can type at once.
            mEditText.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        // A fragment found by tag means the activity was recreated, and mSearchKey was restored in
        // onCreate. Otherwise a new search session is started and its fragment receives the
        // origin, hot words and initial text as arguments.
        mSearchFragment = fragmentManager.findFragmentByTag(TAG_SEARCH);
        if (mSearchFragment == null) {
            CCSearchService service = BridgeServiceManager.getInstance().getService(CCSearchService.class);
            if (service != null) {
                mSearchKey = service.initSearch(true);
                mSearchFragment = service.getFragment(mSearchKey);
                service.setFrom(mSearchKey, mFrom);

                Bundle bundle = new Bundle();
                bundle.putInt("from", mFrom);
                bundle.putSerializable("hot_word", mHotWordData);
                bundle.putString("search_content", mFilter);
                mSearchFragment.setArguments(bundle);
            }
        }
        // The fragment is placed and then hidden in two separate transactions, so it exists from
        // the start but stays invisible until showSearchContainer shows it.
        fragmentManager.beginTransaction()
                .replace(R.id.search_container, mSearchFragment, TAG_SEARCH).commitAllowingStateLoss();
        fragmentManager.beginTransaction().hide(mSearchFragment).commitAllowingStateLoss();
    }

    private void constructUrl() {
        String from = getSearchFrom();
        // The path is appended straight onto the configured base, so the base must already end
        // where "m/search" can follow. For mFilter " cat " and origin FROM_DISCOVERY the result is
        // base + "m/search?keyword=cat&version=2&position=find"; Uri.encode turns "a b" into
        // "a%20b".
        StringBuilder builder = new StringBuilder(originalUrl);

        mLinkUrl = builder.append(PATH_SEARCH).append(QUESTION)
                .append("keyword").append(EQUAL).append(Uri.encode(mFilter.trim())).append(SEPARATOR)
                .append("version").append(EQUAL).append(2).append(SEPARATOR)
                .append("position").append(EQUAL).append(from).toString();
    }

    private void hideSoftInput(IBinder token) {
        // A null token means the box is not attached to a window, and the call is skipped.
        if (null != token) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    private void back() {
        // Ends the search session in the service before finishing, then hides the keyboard and
        // plays the exit-to-right animation.
        CCSearchService service = BridgeServiceManager.getInstance().getService(CCSearchService.class);
        if (service != null) {
            service.endSearch(mSearchKey);
        }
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
            // Notifies everyone registered on the app-wide cancel observable, reports the cancel
            // with the current keyword and request id, then drops the request id.
            ProxyFactory.getInstance().getUINotifyProxy().getCancelSearchObservableInstance().notifyObservers();
            biForCancel();

            CCSearchStatusManager.getInstance().setSearchRequestIdVo(null);
        } else if (id == R.id.complex_search_clear_text) {
            mEditText.requestFocus();
            showSoftInput();
            //通过改变editText重新触发搜索联想.
            mEditText.setText("");
            mFilter = "";
            showSearchContainer(mEditText.getText());
            CCSearchStatusManager.getInstance().setSearchRequestIdVo(null);
        }
    }

    /**
     * 由后台判断是否需要直接跳到App内部页面，否则走普通搜索。
     * 输入为空时使用第一个热词。
     */
    private void gotoSearching() {
        // Resolves the keyword to submit: the typed filter, or else the first hot word. With
        // neither, it shows a toast and does no search.
        String tmpFilter;
        if (TextUtils.isEmpty(mFilter)) {
            if (mFirstHotWord == null) {
                ToastUtils.makeText(this, getString(R.string.cc_search_please_input_keyword), Toast.LENGTH_SHORT).show();
                return;
            }
            tmpFilter = mFirstHotWord.getHotWord();
        } else {
            tmpFilter = mFilter;
        }

        String finalTmpFilter = tmpFilter;
        // The scene lookup times out after 2 seconds. A timeout, an error, a null response or a
        // response without a direct jump all fall through to gotoNormalSearch, so a slow server
        // only delays the normal search.
        mCompositeDisposable.add(TransformsExtKt.transform(mSearchApi.getSearchScene(tmpFilter).timeout(2, TimeUnit.SECONDS))
                .subscribe(new Consumer<SearchRecommendVO>() {
                    @Override
                    public void accept(SearchRecommendVO searchRecommendVO) throws Exception {
                        if(searchRecommendVO != null && searchRecommendVO.isDirectJump()) {
                            //直接跳转，清空唯一id
                            CCSearchStatusManager.getInstance().setSearchRequestIdVo(null);
                            CCSchemeSDK.getInstance().processLink(WebSearchActivity.this, searchRecommendVO.getJumpUrl(), true, false);
                            if (searchRecommendVO.needBiReport() && searchRecommendVO.getThemeId() != null) {
                                biForSearchScene(searchRecommendVO.getThemeId(), finalTmpFilter);
                            }
                            insertSearchHistory(finalTmpFilter);
                        } else {
                            //其他异常情况降级走普通通用逻辑
                            gotoNormalSearch();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        gotoNormalSearch();
                    }
                }));
    }

    private void gotoNormalSearch() {
        // With the box empty, setText fires afterTextChanged, which sets mFilter to the hot word;
        // the invitation code check and the history insert below then use that hot word.
        if (TextUtils.isEmpty(mFilter) && mFirstHotWord != null) {
            mEditText.setText(mFirstHotWord.getHotWord());
        }
        // If the keyword matches the group invitation code rule, the code is looked up instead of
        // searching; history and the search-button report happen in both cases.
        String invitationCode = ProxyFactory.getInstance().getGroupInvitationCodeProxy().getInvitationCodeByRule(mFilter);
        if (!TextUtils.isEmpty(invitationCode)) {
            // 口令接口调用
            ProxyFactory.getInstance().getGroupInvitationCodeProxy().getInvitationCodeInfo(invitationCode, "search2");
        } else {
            executeSearchTask();
        }

        insertSearchHistory(mFilter);
        biForSearchInputSearchBtn();
    }

    private void executeSearchTask() {
        // Re-reads the box so the search uses exactly what is shown, including text set from a hot
        // word.
        mFilter = mEditText.getText().toString();
        if (!isValidFilter(mFilter)) {
            return;
        }

        // Hides the keyboard and suggestions and drops focus before showing results; the focus
        // change also runs setRequestId through the focus listener.
        hideSoftInput(mEditText.getWindowToken());
        hideSearchContainer();
        mEditText.clearFocus();

        constructUrl();

        // The first search creates the web fragment with the full URL, after any host rewrite by
        // the delegate. Later searches keep the loaded page and send it the keyword through the
        // "search_startSearch" JS event, so the host rewrite and constructUrl's URL only matter
        // the first time. If the fragment exists but has no web view yet, nothing is sent.
        if (null == mJSWebViewFragment) {
            if (CCBrowserSDK.getInstance().getOnReplaceHostDelegate() != null) {
                String url = CCBrowserSDK.getInstance().getOnReplaceHostDelegate().onReplaceHost(mLinkUrl);
                if (!TextUtils.isEmpty(url)) {
                    mLinkUrl = url;
                }
            }
            X5WebBrowserOptions option = CCBrowserHammer.getInstance().getWebBrowserOptionsBuilder(this)
                    .setIsShareDefaultMenu(false)
                    .setIsShowActionBar(true)
                    .setIsShowLoadingProgressBar(true)
                    .setActionBarOptions(CCBrowserHammer.getInstance().getActionBarOptions(this))
                    .setResponseShareCallback(CCBrowserSDK.getInstance().getDefaultShareCallback())
                    .setWebBrowserLifeCycleCallback(new CCX5WebBrowserLifeCycleCallback(null))
                    .setWebViewCallback(webViewCallback)
                    .build();

            mJSWebViewFragment = X5JSWebViewFragment.newInstanse(mLinkUrl, new CoreWebBrowserJSEvent(), option);
            getSupportFragmentManager().beginTransaction().replace(R.id.web_browser_fragment, mJSWebViewFragment).commitAllowingStateLoss();

        } else if (null != mJSWebViewFragment.webView()) {

            String finishMsg;
            // 3: add_cc, 5: add_contact
            if (mFrom == Constants.FROM_RALNOTOR_ADD || mFrom == Constants.FROM_CONTACT_ADD) {
                // Searches opened from the two "add" origins tag the message with type "contact";
                // all other origins send only the keyword.
                finishMsg = JSONUtil.getInstance().addExtraData("keyword", mFilter).addExtraData("type", "contact").build();

            } else {
                finishMsg = JSONUtil.getInstance().addExtraData("keyword", mFilter).build();
            }
            JSEvent.callJSFireEvent(mJSWebViewFragment.webView(), "search_startSearch", finishMsg);
        }
    }

    private void setWebSearchRequestId(SearchRequestIdVo searchRequestIdVo) {
        // Sends a new request id to the results page only once the page exists; before the first
        // search there is no page to tell.
        if (mJSWebViewFragment != null && mJSWebViewFragment.webView() != null && searchRequestIdVo != null) {
            String msg = JSONUtil.getInstance().addExtraData("SrequestId", searchRequestIdVo.getSearchRequestId()).build();
            JSEvent.callJSFireEvent(mJSWebViewFragment.webView(), "set_search_SrequestId", msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Notifies the cancel observers as well, and returns true so the framework's default
            // back handling does not also run.
            ProxyFactory.getInstance().getUINotifyProxy().getCancelSearchObservableInstance().notifyObservers();
            back();
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mJSWebViewFragment != null) {
            // Forwards results so the web fragment can handle activities it started.
            mJSWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Off only while onSearchListener.setEditText writes text for the search module, so that
        // text causes no suggestion refresh and no request id change.
        if (!isTextWatcherEnabled) {
            return;
        }

        // Returns when the text equals mFilter, which happens whenever code sets mFilter before
        // calling setText (initData, update) and when an empty box is cleared again.
        if (s.toString().equals(mFilter)) {
            return;
        }

        mFilter = s.toString();
        if (!TextUtils.isEmpty(mFilter)) {
            mTextClear.setVisibility(View.VISIBLE);
            // Example: an id exists for "cat" and the last search is finished; typing "cats" marks
            // the search unfinished and drops the id, and later edits see no id and leave it
            // alone. If the search is not finished, or the text still matches, the id is kept and
            // its key updated to the new text.
            SearchRequestIdVo searchRequestIdVo = CCSearchStatusManager.getInstance().getSearchRequestIdVo();
            if (searchRequestIdVo != null) {
                if (!searchRequestIdVo.getSearchKey().equals(mFilter) && CCSearchStatusManager.getInstance().isCurrentSearchFinish()) {
                    CCSearchStatusManager.getInstance().setCurrentSearchFinish(false);
                    CCSearchStatusManager.getInstance().setSearchRequestIdVo(null);
                } else {
                    searchRequestIdVo.setSearchKey(mFilter);
                    CCSearchStatusManager.getInstance().setSearchRequestIdVo(searchRequestIdVo);
                }
            }
        } else {
            mTextClear.setVisibility(View.GONE);
            // An empty box hides the clear button and always drops the request id.
            CCSearchStatusManager.getInstance().setSearchRequestIdVo(null);
        }

        // Runs for every accepted change, empty text included, so the suggestion fragment follows
        // the box.
        showSearchContainer(s);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * 单个字符为数字、字母、符号或标点时不搜索
     * @param filter 搜索关键字
     * @return true查询 false不查询
     */
    private boolean isValidFilter(String filter) {
        // Rejects null or empty input. A single character that CharacterUtil classes as a digit or
        // letter, a symbol or punctuation is rejected with a toast, for example "a". Any input of
        // two or more characters passes.
        if (TextUtils.isEmpty(filter)) {
            return false;
        }

        if (filter.length() == 1) {
            char searchChar = filter.charAt(0);
            if (CharacterUtil.isNumberLetter(filter) || CharacterUtil.isSymbol(searchChar) || CharacterUtil.isPunctuation(searchChar)) {
                ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.cc_input_more_search), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Re-reads the keyword, origin and hot words from the given intent and, as in onCreate, starts
     * a search if the intent carries a filter.
     */
    public void refresh(Intent intent) {
        initData(intent);
    }

    private void insertSearchHistory(final String filter) {
        // Invalid keywords are not saved. A valid one is stored with its pinyin on a background
        // executor, as an insert or an update of the existing entry, so the UI thread does no
        // database work.
        if (!isValidFilter(filter)) {
            return;
        }

        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SearchHistoryVo vo = new SearchHistoryVo();
                vo.setContent(filter);
                vo.setPinyin(PinYin4JUtils.getPinYin(filter));
                DaoFactoryUtils.getSearchHistoryDao().insertOrUpdateSearchHistory(vo);
            }
        });
    }

    private void showSearchContainer(Editable editable) {
        mSearchContainer.setVisibility(View.VISIBLE);
        // The listener is registered again on each call before the text is forwarded, so the
        // service always calls back into this activity for this session.
        CCSearchService service = BridgeServiceManager.getInstance().getService(CCSearchService.class);
        if (service != null) {
            service.setSearchListener(mSearchKey, onSearchListener);
            service.afterTextChanged(mSearchKey, editable);
        }

        // Shows the fragment only when it is not already visible, which avoids a redundant
        // transaction on every keystroke.
        if (mSearchFragment != null && !mSearchFragment.isVisible()) {
            fragmentManager.beginTransaction().show(mSearchFragment).commitAllowingStateLoss();
        }
    }

    private void hideSearchContainer() {
        mSearchContainer.setVisibility(View.GONE);
    }

    //监听取消搜索和重试搜索
    @Override
    public void update(Observable o, Object arg) {
        // A cancel from any source closes the screen. A retry with a String puts that keyword in
        // the box on the UI thread; mFilter is set first, so afterTextChanged returns early, and
        // the request id is then renewed for the new keyword.
        if (o instanceof CancelSearchObservable) {
            back();
        } else if (o instanceof SearchRetryObservable) {
            if (arg instanceof String) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFilter = (String) arg;
                        mEditText.setText(mFilter);
                        setRequestId(mEditText.getText().toString());

                    }
                });
            }
        }
    }

    private void setRequestId(String searchKey) {
        // Only acts when an id already exists and the key is non-empty and differs from the stored
        // one; it then issues a fresh id for the new keyword and pushes it to the results page. An
        // unchanged keyword keeps its id.
        SearchRequestIdVo searchRequestIdVo = CCSearchStatusManager.getInstance().getSearchRequestIdVo();
        if (searchRequestIdVo != null && !TextUtils.isEmpty(searchKey)) {
            if (!searchRequestIdVo.getSearchKey().equals(searchKey)) {
                String requestId = CommonUtil.generateSRequestId();
                searchRequestIdVo.setSearchRequestId(requestId);
                searchRequestIdVo.setSearchKey(searchKey);
                CCSearchStatusManager.getInstance().setSearchRequestIdVo(searchRequestIdVo);
                setWebSearchRequestId(searchRequestIdVo);
            }
        }
    }

    private String getSearchFrom() {
        // Maps the origin constant to its report label, for example FROM_DISCOVERY to "find"; an
        // origin not listed gives the empty string.
        String from = "";
        if (mFrom == Constants.FROM_RALNOTOR) {
            from = "RalnoTor";
        } else if (mFrom == Constants.FROM_CONTACT) {
            from = "contact";
        } else if (mFrom == Constants.FROM_DISCOVERY) {
            from = "find";
        } else if (mFrom == Constants.FROM_RALNOTOR_ADD) {
            from = "add_cc";
        } else if (mFrom == Constants.FROM_CONTACT_ADD) {
            from = "add_contact";
        } else if (mFrom == Constants.FROM_FANS) {
            from = "fans";
        }

        return from;
    }

    private String getSRequestId() {
        // Lazily creates an id bound to the current keyword when none exists, so every report
        // carries one; an existing id is returned as it is.
        SearchRequestIdVo searchRequestIdVo = CCSearchStatusManager.getInstance().getSearchRequestIdVo();
        if (searchRequestIdVo == null) {
            String requestId = CommonUtil.generateSRequestId();
            searchRequestIdVo = new SearchRequestIdVo();
            searchRequestIdVo.setSearchKey(mFilter);
            searchRequestIdVo.setSearchRequestId(requestId);
            CCSearchStatusManager.getInstance().setSearchRequestIdVo(searchRequestIdVo);
        }
        return searchRequestIdVo.getSearchRequestId();
    }

    /**
     * 取消搜索
     */
    private void biForCancel() {
        // The status tells whether the cancel happened on a results page or on a page without
        // results, as tracked by CCSearchStatusManager.
        String status = CCSearchStatusManager.getInstance().isHasSearchResult() ? "resultpage" : "noresultpage";
        BIReportHammer.create().buildEvent(this, "search_cancel")
                .addExtData("from", getSearchFrom())
                .addExtData("keyword", mFilter)
                .addExtData("SrequestId", getSRequestId())
                .addExtData("status", status)
                .commit();
    }

    /**
     * 点击搜索按钮搜索
     */
    private void biForSearchInputSearchBtn() {
        String status = CCSearchStatusManager.getInstance().isHasSearchResult() ? "resultpage" : "noresultpage";
        BIReportHammer.create().buildEvent(this, "search_input_searchbtn")

                .addExtData("keyword", mFilter)
                .addExtData("status", status)
                .addExtData("from", getSearchFrom())
                .addExtData("SrequestId", getSRequestId())
                .commit();
    }

    /**
     * 搜索直接跳转时上报
     */
    private void biForSearchScene(int themeId, String filter) {
        BIReportHammer.create().buildEvent(this, "Search_Banner_Skip")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("connetid", themeId)
                .addExtData("keyword", filter)
                .commit();
    }

    /**
     * Callbacks through which the search module drives the search box; each is guarded against a
     * null mEditText, and getEditContent returns null in that case.
     */
    private OnSearchListener onSearchListener = new OnSearchListener() {
        @Override
        public void hideSoftInput() {
            if (mEditText != null) {
                WebSearchActivity.this.hideSoftInput(mEditText.getWindowToken());
            }
        }

        @Override
        public void showSoftInput() {
            WebSearchActivity.this.showSoftInput();
        }

        @Override
        public void setEditTextHint(String hint) {
            if (mEditText != null) {
                mEditText.setHint(hint);
            }
        }

        @Override
        public String getEditContent() {
            if (mEditText != null) {
                return mEditText.getText().toString();
            }
            return null;
        }

        @Override
        public void clearFocus() {
            if (mEditText != null) {
                mEditText.clearFocus();
            }
        }

        @Override
        public void requestFocus() {
            if (mEditText != null) {
                mEditText.requestFocus();
            }
        }

        @Override
        public void setEditText(String text) {
           if (mEditText != null) {
               // The watcher is switched off around setText so text written by the search module
               // is not treated as typing; clearFocus also runs the focus listener's request id
               // check.
               isTextWatcherEnabled = false;
               mEditText.setText(text);
               mEditText.clearFocus();
               isTextWatcherEnabled = true;
           }
        }
    };

    /**
     * Static, so it holds no reference to the activity. It applies the same host rewrite as the
     * first load to each navigation, then lets the scheme SDK decide whether to handle the link
     * and so override the web view's own loading.
     */
    private static class CustomWebViewCallback implements X5HJWebBrowserSDK.WebViewCallback {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String overrideUrl) {
            String url = overrideUrl;
            if (CCBrowserSDK.getInstance().getOnReplaceHostDelegate() != null) {
                String newUrl = CCBrowserSDK.getInstance().getOnReplaceHostDelegate().onReplaceHost(overrideUrl);
                if (!TextUtils.isEmpty(newUrl)) {
                    url = newUrl;
                }
            }
            return CCSchemeSDK.getInstance().processLink(webView.getContext(), url, false, false);
        }
    }

    /**
     * Field initializers run at construction, before any method, so this callback is set by the
     * time executeSearchTask builds the browser options.
     */
    private final CustomWebViewCallback webViewCallback = new CustomWebViewCallback();
}
