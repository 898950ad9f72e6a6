/*
 * Hosts the followed-users list fragment together with a search panel supplied by the bridge
 * search service. onCreate places a MyFocusFragment, built from the intent extras, in fl_content.
 * When that fragment calls searchInit with its edit box, the activity opens or reuses a session
 * under mSearchKey and attaches the service's fragment, hidden, in search_container. It then wires
 * the text watcher and the editor action to that key. startSearch shows the container only after
 * searchInit has run. cancelSearch removes the fragment, detaches the listener, ends the session
 * and clears the key, and onDestroy passes whatever key is current to endSearch.
 */
package com.quavivik.ralnotor.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.listener.search.OnSearchListener;
import com.quavivik.ralnotor.bridge.service.search.CCSearchService;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.personal.R;

public class MyFocusActivity extends BaseActivity implements MyFocusFragment.SearchListener , View.OnTouchListener {

    private RelativeLayout mSearchContainer;
    /**
     * Tag under which the search fragment is added, so a later searchInit can look it up in the
     * fragment manager.
     */
    private static String TAG_SEARCH = "search";
    /**
     * Search type given to the service for each new session opened in searchInit.
     */
    private static final int SEARCH_TYPE_FOCUS = 2;
    private Fragment mSearchFragment;
    private FragmentManager fragmentManager;
    private MyFocusFragment mFragment;
    /**
     * Key of the open search session; null before the first searchInit and after cancelSearch,
     * which makes searchInit open a new session.
     */
    private String mSearchKey;
    /**
     * True from the end of searchInit until cancelSearch; it gates startSearch and lets the back
     * key end the search instead of closing the activity.
     */
    private boolean isInit = false;
    /**
     * Cleared while the service's setEditText writes text, so afterTextChanged neither toggles the
     * panel nor forwards that text back to the service.
     */
    private boolean isTextWatcherEnabled = true;

    private int mUserID;
    /**
     * Stays 1 when the intent has no "index" extra; it is only forwarded to the fragment's
     * arguments.
     */
    private int mIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_personal_activity_focus);
        initView();
        initData();
    }

    private void initView() {
        mSearchContainer = (RelativeLayout) findViewById(R.id.search_container);
        // Touches on the search container go to onTouch, which hides the keyboard through the list
        // fragment and consumes the event.
        mSearchContainer.setOnTouchListener(this);
        fragmentManager = getSupportFragmentManager();
    }

    private void initData() {
        Intent intent = getIntent();
        int total = 0;
        if (intent != null) {
            // Missing extras fall back to index 1, userID 0 and total 0; with a null intent all
            // three keep these defaults and are still put into the bundle.
            mIndex = intent.getIntExtra("index", 1);
            mUserID = intent.getIntExtra("userID", 0);
            total = intent.getIntExtra("total", 0);
        }
        mFragment = new MyFocusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", mIndex);
        bundle.putInt("userID", mUserID);
        bundle.putInt("total", total);
        mFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the commit go ahead even after the state has been saved, at
        // the cost of the transaction not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a search is set up, back asks the list fragment to end the search and returns true
        // to consume the key; once cancelSearch clears isInit, back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && isInit) {
            //如果正在搜索，则终止搜索
            mFragment.searchEnd();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        CCSearchService searchService = BridgeServiceManager.getInstance().getService(CCSearchService.class);
        if (searchService != null) {
            searchService.endSearch(mSearchKey);
        }
        super.onDestroy();
    }

    @Override
    public void searchInit(final EditText editText) {
        // A fragment already registered under TAG_SEARCH is reused while its session is open. A new
        // search session, key and listener are created when none is found or no session is open.
        mSearchFragment = fragmentManager.findFragmentByTag(TAG_SEARCH);
        //首次搜索
        if (mSearchFragment == null || mSearchKey == null) {
            CCSearchService searchService = BridgeServiceManager.getInstance().getService(CCSearchService.class);
            if (searchService != null) {
                mSearchKey = searchService.initSearch(false);
                mSearchFragment = searchService.getFragment(mSearchKey);
                searchService.setFrom(mSearchKey, 7);
                // The listener lets the service drive the edit box: hide or show the keyboard, set
                // the hint or text, read the content and move focus, each doing nothing when
                // editText is null.
                searchService.setSearchListener(mSearchKey, new OnSearchListener() {

                    @Override
                    public void hideSoftInput() {

                        // A view that is not attached to a window has no token, and hiding the
                        // keyboard is skipped in that case.
                        if (editText != null && editText.getWindowToken() != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }

                    @Override
                    public void showSoftInput() {
                        if (editText != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.showSoftInput(editText, 0);
                            }
                        }
                    }

                    @Override
                    public void setEditTextHint(String text) {
                        if (editText != null) {
                            editText.setHint(text);
                        }
                    }

                    @Override
                    public String getEditContent() {
                        if (editText != null) {
                            return editText.getText().toString();
                        }
                        // A null edit box is reported to the service as null content, not as an
                        // empty string.
                        return null;
                    }

                    @Override
                    public void clearFocus() {
                        if (editText != null) {
                            editText.clearFocus();
                        }
                    }

                    @Override
                    public void requestFocus() {
                        if (editText != null) {
                            editText.requestFocus();
                        }
                    }

                    @Override
                    public void setEditText(String text) {
                        if (editText != null) {
                            // The flag is cleared before setText and set again after it, because
                            // setText fires afterTextChanged synchronously.
                            isTextWatcherEnabled = false;
                            editText.setText(text);
                            editText.clearFocus();
                            isTextWatcherEnabled = true;
                        }
                    }
                });
                searchService.setSearchType(mSearchKey, SEARCH_TYPE_FOCUS);
            }
        }
        // Replacing under TAG_SEARCH and then hiding leaves the search fragment attached but
        // invisible until the watcher sees non-empty text.
        fragmentManager.beginTransaction().replace(R.id.search_container, mSearchFragment, TAG_SEARCH).commitAllowingStateLoss();
        fragmentManager.beginTransaction().hide(mSearchFragment).commitAllowingStateLoss();

        // Removing before adding keeps a single watcher registered when searchInit runs again on
        // the same edit box; otherwise every change would be forwarded twice.
        editText.removeTextChangedListener(mTextWatcher);
        editText.addTextChangedListener(mTextWatcher);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 编辑框搜索按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    CCSearchService searchService = BridgeServiceManager.getInstance().getService(CCSearchService.class);
                    if (searchService != null) {
                        searchService.filterInvitationCodeAndComplexSearch(mSearchKey);
                    }
                }
                // Returning true for every action consumes even non-search editor actions, so the
                // keyboard does not handle them itself.
                return true;
            }
        });
        isInit = true;

    }

    /**
     * Shows the search fragment when the text becomes non-empty and hides it when emptied, then
     * forwards every change to the service under the current key; it is only attached in
     * searchInit, after mSearchFragment is set.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!isTextWatcherEnabled) {
                return;
            }
            if (!TextUtils.isEmpty(editable.toString())) {
                if (!mSearchFragment.isVisible()) {
                    fragmentManager.beginTransaction().show(mSearchFragment).commitAllowingStateLoss();
                }
            } else {
                if (mSearchFragment.isVisible()) {
                    fragmentManager.beginTransaction().hide(mSearchFragment).commitAllowingStateLoss();
                }
            }
            CCSearchService searchService = BridgeServiceManager.getInstance().getService(CCSearchService.class);
            if (searchService != null) {
                searchService.afterTextChanged(mSearchKey, editable);
            }
        }
    };

    @Override
    public void startSearch() {
        // Before searchInit or after cancelSearch this does nothing, so the container never
        // appears without a search fragment behind it.
        if (isInit) {
            mSearchContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void cancelSearch() {
        isInit = false;
        mSearchContainer.setVisibility(View.GONE);
        if (mSearchFragment != null) {
            //清空搜索状态
            fragmentManager.beginTransaction().remove(mSearchFragment).commitAllowingStateLoss();
        }
        CCSearchService searchService = BridgeServiceManager.getInstance().getService(CCSearchService.class);
        if (searchService != null) {
            // The listener is detached before the session ends so the service no longer reaches
            // into the old edit box.
            searchService.setSearchListener(mSearchKey, null);
            searchService.endSearch(mSearchKey);
        }
        // With the key cleared, the next searchInit opens a new session even if a fragment still
        // carries TAG_SEARCH.
        mSearchKey = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mFragment != null) {
                mFragment.hideSoftInput();
            }
        }
        // Returns true for every action, so all touches on the container are consumed and do not
        // reach views beneath it.
        return true;
    }

}
