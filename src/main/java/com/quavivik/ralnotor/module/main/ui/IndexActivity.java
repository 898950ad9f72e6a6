package com.quavivik.ralnotor.module.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.search.CCSearchService;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.search.observer.CancelSearchObservable;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.listener.OnSearchListener;
import com.quavivik.ralnotor.model.business.UserDotStatusVo;
import com.quavivik.ralnotor.model.search.HotWordData;
import com.quavivik.ralnotor.module.addressbook.ui.AddressBookFragment;
import com.quavivik.ralnotor.module.discover.ui.NativeDiscoverFragment;
import com.quavivik.ralnotor.module.main.listener.OnTeacherGuideListener;
import com.quavivik.ralnotor.module.main.ui.weidget.CustomTabHost;
import com.quavivik.ralnotor.module.main.ui.weidget.CustomTabVo;
import com.quavivik.ralnotor.module.main.utils.MainSpHelper;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.scheme.SchemeConfig;
import com.quavivik.ralnotor.search.CCSearchStatusManager;
import com.quavivik.ralnotor.search.SearchRequestIdVo;
import com.quavivik.ralnotor.search.config.SearchConfigManager;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.square.ui.DynamicFragment;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.utils.BIParameterConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import kotlin.Unit;

/**
 * 主页: the main screen, its pages behind the bottom tabs (CustomTabHost, with the publish button
 * in the space after the second tab). It is started by ActivityRouter.goIndexActivity with the
 * index of the tab to select, a bundle of extras and a scheme uri, which it hands to CCSchemeSDK.
 */
public class IndexActivity extends BaseActivity implements OnTeacherGuideListener, OnSearchListener, Observer {

    private static final String TAG = "IndexActivity";

    /** Set by ActivityRouter.goIndexActivity: the tab to select; absent keeps the tab shown. */
    public static final String EXTRA_SELECT_INDEX = "extra_select_index";
    /** Set by ActivityRouter.goIndexActivity: true closes a search that is open. */
    public static final String EXTRA_CANCEL_SEARCH = "extra_cancel_search";

    private static final String TAG_SEARCH = "search";
    private static final String STATE_CURRENT_TAB = "state_current_tab";

    /**
     * The bottom tabs in the order of RalnoTorRouterChannel (TAB_INDEX_RALNOTOR, _DISCOVER,
     * _ADDRESSBOOK, _ME) and of their BI events. The indices that the routes send map onto them as
     * RalnoTorRouterImpl.gotoBackHome maps the channels (2, 1, 6, 3); 0 (the first start,
     * tab_schedule) opens the first tab. The pages are made by class name, so a tab whose page is
     * not in the build yet stays empty.
     */
    private static final Tab[] TABS = {
            new Tab("ralnotor", R.string.index_tab_ralnotor, R.id.index_tab_ralnotor,
                    "com.quavivik.ralnotor.module.square.NativeSquareFragment",
                    BIParameterConst.EVENT_CLICK_BTMMENU_TAB_RALNOTOR, 2, 0),
            new Tab("discover", R.string.index_tab_discover, R.id.index_tab_discover,
                    "com.quavivik.ralnotor.module.discover.ui.NativeDiscoverFragment",
                    BIParameterConst.EVENT_CLICK_BTNMENU_TAB_DISCOVER, 1),
            new Tab("addressbook", R.string.index_tab_addressbook, R.id.index_tab_addressbook,
                    "com.quavivik.ralnotor.module.addressbook.ui.AddressBookFragment",
                    BIParameterConst.EVENT_CLICK_BTMMENU_TAB_CONTACT, 6),
            new Tab("me", R.string.index_tab_me, R.id.index_tab_me,
                    "com.quavivik.ralnotor.module.person.ui.MineFragment",
                    BIParameterConst.EVENT_CLICK_BTMMENU_TAB_ME, 3),
    };
    private static final int TAB_ME = 3;

    private CustomTabHost mTabHost;
    private final List<CustomTabVo> mTabVos = new ArrayList<>();
    private int mCurrentTab = -1;

    private View mSearchContainer;
    private String mSearchKey;
    private EditText mSearchEdit;
    private boolean mSearchInit;
    private boolean mTextWatcherEnabled = true;

    private MainGuideView mGuideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        mSearchContainer = findViewById(R.id.index_search_container);
        mTabHost = findViewById(R.id.index_tab_host);

        int tab = savedInstanceState != null && savedInstanceState.containsKey(STATE_CURRENT_TAB)
                ? savedInstanceState.getInt(STATE_CURRENT_TAB)
                : tabOfIndex(getIntent().getIntExtra(EXTRA_SELECT_INDEX, 0));
        if (tab < 0) {
            tab = 0;
        }
        for (int i = 0; i < TABS.length; i++) {
            CustomTabVo vo = new CustomTabVo();
            vo.setMTabPosition(tabHostPosition(i));
            vo.setMTabName(getString(TABS[i].name));
            vo.setMTabTag(TABS[i].tag);
            vo.setMIndicatorResId(TABS[i].id);
            vo.setMSelected(i == tab);
            mTabVos.add(vo);
        }
        mTabHost.addCustomTabs(mTabVos);
        mTabHost.setMOnTabChangedCallback((tabPosition, tabTag) -> {
            int clicked = tabOfTag(tabTag);
            if (clicked >= 0 && clicked != mCurrentTab) {
                BIReportHammer.create().buildEvent(this, TABS[clicked].biEvent).commit();
                showTab(clicked);
            }
            return Unit.INSTANCE;
        });
        showTab(tab);
        changeShowForMeTabDot();

        ProxyFactory.getInstance().getUINotifyProxy().getCancelSearchObservableInstance().addObserver(this);
        // A recreated activity has handled its uri already.
        if (savedInstanceState == null) {
            handleSchemeUri(getIntent());
        }
    }

    /**
     * The Square and Me pages pad their tops below the status bar themselves, and the Discover
     * page (also the Square's third page) takes the window's padding off when it is made; showTab
     * gives the window the bar's room for the Discover and Contacts tabs, which leave it to it.
     */
    @Override
    protected boolean isConfigPadding() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The pages read the extras (is_dsp ...) from getIntent().
        setIntent(intent);
        if (intent.getBooleanExtra(EXTRA_CANCEL_SEARCH, false) && mSearchInit) {
            endPageSearch();
        }
        if (intent.hasExtra(EXTRA_SELECT_INDEX)) {
            selectTab(tabOfIndex(intent.getIntExtra(EXTRA_SELECT_INDEX, 0)));
        }
        handleSchemeUri(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeShowForMeTabDot();
    }

    @Override
    protected void onDestroy() {
        ProxyFactory.getInstance().getUINotifyProxy().getCancelSearchObservableInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_TAB, mCurrentTab);
    }

    /**
     * A scheme uri is handled by the module that registers its path; a link of another host goes
     * through the scheme converter or the browser. is_start_app false (LoadingActivity started
     * from outside) tells the handlers that the app was not running.
     */
    private void handleSchemeUri(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        boolean hasStartedApp = intent.getBooleanExtra(SchemeConfig.HAS_STARTED_APP, true);
        LogUtils.d(TAG, "handleSchemeUri uri = " + uri + ", hasStartedApp = " + hasStartedApp);
        CCSchemeSDK.getInstance().processLink(this, uri.toString(), hasStartedApp);
    }

    /** The tab that answers to a selected index of the routes, or -1. */
    static int tabOfIndex(int selectedIndex) {
        for (int i = 0; i < TABS.length; i++) {
            for (int index : TABS[i].indices) {
                if (index == selectedIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static int tabOfTag(String tag) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].tag.equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    /** CustomTabHost counts its children, and the space after the second tab is one. */
    private static int tabHostPosition(int tab) {
        return tab < 2 ? tab : tab + 1;
    }

    private void selectTab(int tab) {
        if (tab < 0 || tab == mCurrentTab) {
            return;
        }
        // Shown first, so the tab host's callback sees no change and reports no click.
        showTab(tab);
        if (mTabHost.getCurrentTab() != tabHostPosition(tab)) {
            mTabHost.setCurrentTab(tabHostPosition(tab));
        }
    }

    /** Shows the page of a tab (made on first use) and hides the others. */
    private void showTab(int tab) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment page = fragmentManager.findFragmentByTag(TABS[i].tag);
            if (page != null && i != tab) {
                transaction.hide(page);
            }
        }
        Fragment page = fragmentManager.findFragmentByTag(TABS[tab].tag);
        if (page != null) {
            transaction.show(page);
        } else {
            try {
                page = fragmentManager.getFragmentFactory().instantiate(getClassLoader(), TABS[tab].page);
                transaction.add(R.id.index_content, page, TABS[tab].tag);
            } catch (Fragment.InstantiationException e) {
                LogUtils.w(TAG, "tab " + TABS[tab].tag + " has no page: " + e.getMessage());
            }
        }
        transaction.commitAllowingStateLoss();
        mCurrentTab = tab;
        // Once the page's view is made (a new Discover page takes the window's padding off then).
        mTabHost.post(() -> StatusBarUtils.setWindowsPadding(this, tab == 1 || tab == 2));
    }

    /**
     * The Me tab shows a dot while an item of the Me page does: new fans, unread downloads,
     * updates of subscribed courses, new assignments (registered users) or the schedule's dot.
     */
    public void changeShowForMeTabDot() {
        long userId = CCAccountSDK.getInstance().getUserId();
        UserDotStatusVo scheduleDot = LogicStatusManager.getInstance().getUserDotStatusVo();
        boolean show = SPDefaultContext.getInstance().hasNewFans(userId)
                || MainSpHelper.INSTANCE.getMyDownloadRedDot(this, userId)
                || SPDefaultContext.getInstance().hasMySubscribeUpdate(userId)
                || (CCAccountSDK.getInstance().isRegisterUser()
                        && PreferenceHelper.instance(this).getBoolean(String.valueOf(userId), "key_assignment_myself_task_hot", false))
                || (scheduleDot != null && scheduleDot.isShowDot());
        CustomTabVo me = mTabVos.get(TAB_ME);
        if (me.getMUnreadMsgReddot() != show) {
            me.setMUnreadMsgReddot(show);
            mTabHost.updateTabByTag(me, me.getMTabTag());
        }
    }

    /** MeFragment's name for changeShowForMeTabDot. */
    public void refreshMeTabRedDot() {
        changeShowForMeTabDot();
    }

    /**
     * The Me page asks for the guide once per user (the "teacher_guide" flag, set here when the
     * guide is closed). showActivity is the Me page's own: it shows the teacher activity there.
     */
    @Override
    public void onShowTeacherGuideView(boolean showView, boolean showActivity) {
        LogUtils.d(TAG, "onShowTeacherGuideView showView = " + showView + ", showActivity = " + showActivity);
        if (!showView || mGuideView != null) {
            return;
        }
        final String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        mGuideView = new MainGuideView(this);
        mGuideView.setFinishListener(() -> {
            ((ViewGroup) mGuideView.getParent()).removeView(mGuideView);
            mGuideView = null;
            PreferenceHelper.instance(this).putBoolean(userId, "teacher_guide", true);
        });
        ((ViewGroup) findViewById(android.R.id.content)).addView(mGuideView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A page's search field: the search page of CCSearchService opens over the tabs in the search
     * container, the field's text and search key go to it. from is the page's search source.
     */
    @Override
    public void onSearchInit(EditText etSearch, int from, HotWordData data) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_SEARCH);
        if (fragment == null) {
            CCSearchService service = BridgeServiceManager.getInstance().getService(CCSearchService.class);
            if (service == null) {
                return;
            }
            mSearchKey = service.initSearch(SearchConfigManager.getInstance().getUserVersion(this) == 2);
            fragment = service.getFragment(mSearchKey);
            service.setFrom(mSearchKey, from);
            service.setSearchListener(mSearchKey, new SearchFieldListener(etSearch));
            Bundle bundle = new Bundle();
            bundle.putInt("from", from);
            bundle.putSerializable("hot_word", data);
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().add(R.id.index_search_container, fragment, TAG_SEARCH).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        if (etSearch != null && etSearch != mSearchEdit) {
            mSearchEdit = etSearch;
            etSearch.addTextChangedListener(mTextWatcher);
            etSearch.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    CCSearchService service = BridgeServiceManager.getInstance().getService(CCSearchService.class);
                    if (service != null) {
                        service.filterInvitationCodeAndComplexSearch(mSearchKey);
                    }
                }
                return true;
            });
        }
        mSearchInit = true;
    }

    @Override
    public void onSearchStart(int from) {
        if (mSearchInit) {
            mSearchContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchEnd(int from) {
        mSearchInit = false;
        mSearchContainer.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SEARCH);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        CCSearchService service = BridgeServiceManager.getInstance().getService(CCSearchService.class);
        if (service != null) {
            service.setSearchListener(mSearchKey, null);
        }
    }

    @Override
    public void onCancelSearch() {
    }

    /** The search page's cancel ends the current tab page's search, which closes it here too. */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof CancelSearchObservable) {
            runOnUiThread(() -> {
                if (mSearchInit) {
                    endPageSearch();
                }
            });
        }
    }

    /**
     * As AddressBookActivity answers the cancel: the current tab page ends its search (title back,
     * search bar hidden, text cleared) and tells onSearchEnd; a page without a search closes it here.
     */
    private void endPageSearch() {
        Fragment page = getSupportFragmentManager().findFragmentByTag(TABS[mCurrentTab].tag);
        if (page instanceof AddressBookFragment) {
            ((AddressBookFragment) page).searchEnd();
        } else if (page instanceof NativeDiscoverFragment) {
            ((NativeDiscoverFragment) page).searchEnd();
        } else if (page instanceof DynamicFragment) {
            ((DynamicFragment) page).onSearchEnd();
        } else {
            onSearchEnd(mCurrentTab);
        }
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Off while the search page writes the field.
            if (!mTextWatcherEnabled) {
                return;
            }
            if (!TextUtils.isEmpty(s)) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SEARCH);
                if (fragment != null && !fragment.isVisible()) {
                    getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
                }
                SearchRequestIdVo requestIdVo = CCSearchStatusManager.getInstance().getSearchRequestIdVo();
                if (requestIdVo != null) {
                    requestIdVo.setSearchKey(s.toString());
                    CCSearchStatusManager.getInstance().setSearchRequestIdVo(requestIdVo);
                }
            } else {
                CCSearchStatusManager.getInstance().setSearchRequestIdVo(null);
            }
            CCSearchService service = BridgeServiceManager.getInstance().getService(CCSearchService.class);
            if (service != null) {
                service.afterTextChanged(mSearchKey, s);
            }
        }
    };

    /** What the search page does to the page's search field. */
    private class SearchFieldListener implements com.quavivik.ralnotor.bridge.listener.search.OnSearchListener {
        private final EditText edit;

        SearchFieldListener(EditText edit) {
            this.edit = edit;
        }

        private InputMethodManager inputMethodManager() {
            return (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        }

        @Override
        public void showSoftInput() {
            if (edit != null) {
                inputMethodManager().showSoftInput(edit, 0);
            }
        }

        @Override
        public void setEditTextHint(String hint) {
            if (edit != null) {
                edit.setHint(hint);
            }
        }

        @Override
        public void hideSoftInput() {
            if (edit != null && edit.getWindowToken() != null) {
                inputMethodManager().hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        @Override
        public String getEditContent() {
            return edit == null ? null : edit.getText().toString();
        }

        @Override
        public void clearFocus() {
            if (edit != null) {
                edit.clearFocus();
            }
        }

        @Override
        public void requestFocus() {
            if (edit != null) {
                edit.requestFocus();
            }
        }

        @Override
        public void setEditText(String text) {
            if (edit != null) {
                mTextWatcherEnabled = false;
                edit.setText(text);
                edit.clearFocus();
                mTextWatcherEnabled = true;
            }
        }
    }

    /** One bottom tab: its tag, title, view id, page class, BI event and the indices it answers to. */
    private static final class Tab {
        final String tag;
        final int name;
        final int id;
        final String page;
        final String biEvent;
        final int[] indices;

        Tab(String tag, int name, int id, String page, String biEvent, int... indices) {
            this.tag = tag;
            this.name = name;
            this.id = id;
            this.page = page;
            this.biEvent = biEvent;
            this.indices = indices;
        }
    }
}
