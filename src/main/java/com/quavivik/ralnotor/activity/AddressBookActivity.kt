/*
 * Hosts an address book screen and, on request, a search fragment supplied by the bridged
 * CCSearchService, which is shown in a separate container above it. onSearchInit creates or
 * re-shows that fragment. It also gives the service a listener that controls the EditText and soft
 * keyboard, and attaches a watcher and editor-action handler that forward typing and submissions
 * to the service under mSearchKey. onSearchStart shows the container only after onSearchInit has
 * set isInit, while onSearchEnd hides it, removes the fragment and detaches the listener. A
 * cancel-search observable is registered in onCreate and removed in onDestroy, and it ends the
 * address book fragment's search.
 */
package com.quavivik.ralnotor.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.search.CCSearchService
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.search.observer.CancelSearchObservable
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.listener.OnSearchListener
import com.quavivik.ralnotor.model.search.HotWordData
import com.quavivik.ralnotor.module.addressbook.ui.AddressBookFragment
import com.quavivik.ralnotor.search.CCSearchStatusManager
import com.quavivik.ralnotor.search.config.SearchConfigManager
import java.util.Observable
import java.util.Observer

class AddressBookActivity : BaseActivity(), OnSearchListener, View.OnTouchListener, Observer {

    private val TAG_SEARCH = "search"
    private lateinit var mSearchContainer: RelativeLayout
    private var mSearchFragment: Fragment? = null
    private lateinit var fragmentManager: FragmentManager
    /**
     * -1 means the version has not been read yet. It is fetched once, on the first onSearchInit,
     * and then kept. A value of 2 makes initSearch receive true.
     */
    private var mUseSearchVersion: Int = -1
    private var isInit: Boolean = false
    /**
     * Key returned by initSearch that identifies the current search session, passed to every
     * service call. It stays null until onSearchInit creates a fragment while the service is
     * available.
     */
    private var mSearchKey: String? = null

    /**
     * Cleared while setEditText writes text programmatically, so afterTextChanged does not echo
     * that text back to the service.
     */
    var isTextWatcherEnabled: Boolean = true

    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        // Non-empty text re-shows a hidden search fragment and stores the text in the shared
        // request object. Empty text discards that object. The service is notified in both cases.
        override fun afterTextChanged(s: Editable) {
            if (!isTextWatcherEnabled) return

            val isEmpty = TextUtils.isEmpty(s.toString())
            if (!isEmpty) {
                val fragment = fragmentManager.findFragmentByTag(TAG_SEARCH)
                if (fragment != null && !fragment.isVisible) {
                    //显示搜索界面
                    fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
                }
                // Only updates an existing request object and never creates one, so after text is
                // cleared, typing changes nothing here until something else sets it again.
                val searchRequestIdVo = CCSearchStatusManager.getInstance().searchRequestIdVo
                if (searchRequestIdVo != null) {
                    searchRequestIdVo.searchKey = s.toString()
                    CCSearchStatusManager.getInstance().searchRequestIdVo = searchRequestIdVo
                }
            } else {
                CCSearchStatusManager.getInstance().searchRequestIdVo = null
            }
            val service = BridgeServiceManager.getInstance().getService(CCSearchService::class.java)
            service?.afterTextChanged(mSearchKey, s)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_adressbook)
        initView()
        registerObserver()
    }

    private fun initView() {
        mSearchContainer = findViewById(R.id.search_container)
        mSearchContainer.setOnTouchListener(this)
        fragmentManager = supportFragmentManager

        // The field is declared further down. It is assigned here before registerObserver runs, so
        // update can already reach it.
        mAddressBookFragment = AddressBookFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fr_content, mAddressBookFragment!!).commitAllowingStateLoss()
    }

    private fun registerObserver() {
        ProxyFactory.getInstance().uiNotifyProxy.cancelSearchObservableInstance.addObserver(this)
    }

    private fun unRegisterObserver() {
        ProxyFactory.getInstance().uiNotifyProxy.cancelSearchObservableInstance.deleteObserver(this)
    }

    /**
     * ACTION_DOWN hides the keyboard. Returning true for every event consumes all touches on the
     * search container, so none reach the views beneath it.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            mAddressBookFragment?.hideSoftInput()
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterObserver()
    }

    private var mAddressBookFragment: AddressBookFragment? = null

    override fun onSearchInit(edit: EditText?, index: Int, hotWordData: HotWordData?) {
        mSearchFragment = fragmentManager.findFragmentByTag(TAG_SEARCH)
        var fragment: Fragment? = null
        fragment = fragmentManager.findFragmentByTag(TAG_SEARCH)
        if (mUseSearchVersion == -1) {
            mUseSearchVersion = SearchConfigManager.getInstance().getUserVersion(this)
        }
        // A fragment is only created when none is tagged. Otherwise the existing one is shown, and
        // in that branch the lookup is known to be non-null.
        if (fragment == null) {
            val service = BridgeServiceManager.getInstance().getService(CCSearchService::class.java)
            if (service != null) {
                mSearchKey = service.initSearch(mUseSearchVersion == 2)
                fragment = service.getFragment(mSearchKey)
                service.setFrom(mSearchKey, 4)
                service.setSearchListener(mSearchKey, object : com.quavivik.ralnotor.bridge.listener.search.OnSearchListener {
                    override fun showSoftInput() {
                        if (edit != null) {
                            (applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(edit, 0)
                        }
                    }

                    override fun setEditTextHint(hint: String?) {
                        edit?.hint = hint
                    }

                    override fun hideSoftInput() {
                        if (edit?.windowToken != null) {
                            (applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(edit.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                        }
                    }

                    override fun getEditContent(): String? {
                        return edit?.text.toString()
                    }

                    override fun clearFocus() {
                        edit?.clearFocus()
                    }

                    override fun requestFocus() {
                        edit?.requestFocus()
                    }

                    override fun setEditText(txt: String?) {
                        // The watcher is switched off around setText so the service's own text
                        // change is not reported back as user input.
                        isTextWatcherEnabled = false
                        edit?.setText(txt)
                        edit?.clearFocus()
                        isTextWatcherEnabled = true
                    }
                })

                // These arguments carry the same from value given to setFrom, plus the hot word
                // data. They are set before the add transaction below.
                val bundle = Bundle()
                bundle.putInt("from", 4)
                bundle.putSerializable("hot_word", hotWordData)
                fragment?.arguments = bundle
            }
            // If the service is unavailable, nothing is added, but isInit is still set at the end.
            if (fragment != null) {
                fragmentManager.beginTransaction().add(R.id.search_container, fragment, TAG_SEARCH).commitAllowingStateLoss()
            }
        } else {
            fragmentManager.beginTransaction().show(fragment!!).commitAllowingStateLoss()
        }
        mSearchFragment = fragment
        if (edit != null) {
            // Removing before adding keeps one watcher on the EditText when onSearchInit runs more
            // than once.
            edit.removeTextChangedListener(mTextWatcher)
            edit.addTextChangedListener(mTextWatcher)
        }
        if (edit != null) {
            // The lambda returns true for every action, so all editor actions are consumed. Only
            // IME search or an Enter key event triggers the service search.
            edit.setOnEditorActionListener { _, actionId, event ->
                if(actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)){
                    val service = BridgeServiceManager.getInstance().getService(CCSearchService::class.java)
                    if (service != null) {
                        service.filterInvitationCodeAndComplexSearch(mSearchKey)
                    }
                }
                true
            }
        }
        // Gates onSearchStart, which shows the container only after this setup.
        isInit = true
    }

    /**
     * Exposes the same watcher instance so callers can add or remove it consistently.
     */
    fun getMTextWatcher() = mTextWatcher

    override fun onSearchStart(index: Int) {
        if (isInit) {
            mSearchContainer.visibility = View.VISIBLE
        }
    }

    override fun onCancelSearch() {

    }

    /**
     * java.util.Observable notifies on the caller's thread, so the fragment call is moved to the
     * UI thread.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (o is CancelSearchObservable) {
            runOnUiThread {
                mAddressBookFragment?.searchEnd()
            }
        }
    }

    /**
     * Removing the fragment means the next onSearchInit finds no tagged fragment and starts a new
     * session through initSearch. Setting the listener to null drops the callbacks that hold the
     * EditText.
     */
    override fun onSearchEnd(index: Int) {
        isInit = false
        mSearchContainer.visibility = View.GONE
        if (mSearchFragment != null) {
            fragmentManager.beginTransaction().remove(mSearchFragment!!).commitAllowingStateLoss()
        }
        val service = BridgeServiceManager.getInstance().getService(CCSearchService::class.java)
        service?.setSearchListener(mSearchKey, null)
    }
}
