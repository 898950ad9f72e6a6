/*
 * Hosts a web page fragment on one pager page, building it only once the page is visible and
 * removing it in destroyWeb. setUserVisibleHint posts loadWeb when the page is already resumed,
 * and onViewCreated posts it when the page is already visible; both use mHandler with a 100 ms
 * delay. Hiding the page or destroying the view clears any pending posts. loadWeb gets a web
 * fragment from the discover open service, adds it to R.id.fragment_web and, for a
 * DiscoverWebViewFragment, connects its errors and retries to the status layout.
 */
package com.quavivik.ralnotor.discover.core.trend.fragment

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.fragment.BaseFragment
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.widget.LoadingStatusLayout

class WebContainerFragment : BaseFragment() {

    private var url: String = ""
    /**
     * 用于标记viewpager中的第几页
     */
    var position: Int = 0

    private var mLoadingStatusLayout: LoadingStatusLayout? = null
    /**
     * Created with no looper argument, so it posts to the thread that constructs the fragment.
     */
    private val mHandler = Handler()
    /**
     * Set to true by loadWeb and back to false by destroyWeb; it records whether a web page has
     * been requested since the last removal.
     */
    var webAvailable = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.discover_fragemnt_web, container, false)
        mLoadingStatusLayout = v.findViewById(R.id.loading_status_layout)
        return v
    }

    private var isVisibleToUser = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give an empty URL and position 0.
        url = arguments?.getString("ex_web_url") ?: ""
        position = arguments?.getInt("ex_web_position") ?: 0
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            if (isResumed) {
                // Posted only when already resumed; when the hint is set before the view exists,
                // onViewCreated posts the load instead.
                mHandler.postDelayed({ loadWeb() }, 100L)
            }
        } else {
            // A null token clears every pending loadWeb, so a page that is swiped past within 100
            // ms never builds its web view.
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    override fun onDestroyView() {
        // Pending loads are cleared before super so that no loadWeb runs once the view is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (userVisibleHint) {
            mHandler.postDelayed({ loadWeb() }, 100L)
        }
    }

    private fun loadWeb() {
        Log.d("WebContainerFragment", "loadWeb: $url p: $position")
        mLoadingStatusLayout?.showContent()
        webAvailable = true
        // Looking up the container first means a repeated loadWeb only shows the existing fragment
        // instead of adding a second one.
        val currentFragment = childFragmentManager.findFragmentById(R.id.fragment_web)
        if (currentFragment == null) {
            //动态添加fragment
            ServiceManagerImpl.getService(IDiscoverOpenService::class.java)?.let { service ->
                service.buildWebFragment(requireActivity(), url)?.let { fragment ->
                    childFragmentManager.beginTransaction().add(R.id.fragment_web, fragment).commitAllowingStateLoss()
                    // Only a DiscoverWebViewFragment gets the error and retry wiring. If the
                    // service or its fragment is null, nothing is added, but content is still
                    // shown and webAvailable is still true.
                    if (fragment is DiscoverWebViewFragment) {
                        fragment.mOnReceivedCallback = object : DiscoverWebViewFragment.OnReceivedCallback {
                            override fun onReceivedError() {
                                mLoadingStatusLayout?.showError()
                            }
                        }
                        // Retry reloads the existing web view in place rather than building a new
                        // fragment.
                        mLoadingStatusLayout?.setOnRetryListener {
                            // 此时需要重新加载
                            fragment.webView().reload()
                        }
                    }
                }
            }
        } else {
            //显示已经添加的webview
            childFragmentManager.beginTransaction().show(currentFragment).commitAllowingStateLoss()
        }
    }

    /**
     * Removes the child web fragment if one exists; the next loadWeb then finds the container
     * empty and builds a new fragment. commitAllowingStateLoss lets the removal run even after
     * state has been saved, as can happen when called from onDestroy.
     */
    fun destroyWeb(byContainerOnDestroy: Boolean = false) {
        webAvailable = false
        val fragment = childFragmentManager.findFragmentById(R.id.fragment_web)
        Log.d("WebContainerFragment", "destroyWeb: $url p: $position byContainerOnDestroy: $byContainerOnDestroy webFragment: $fragment")
        fragment?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            System.gc()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and marks the call as coming from the container's own
        // destruction in the log.
        destroyWeb(byContainerOnDestroy = true)
    }

    override fun getPath(): String {
        return "https://www.portal.example/fake_url/jump_from_app?source=1.3.2"
    }

    fun refresh(bundle: Bundle) {}
    fun refreshLikeTagList(bundle: Bundle) {}
    fun scrollToTop() {}

    companion object {
        /**
         * Uses pager position 0.
         */
        fun newInstance(url: String): WebContainerFragment {
            return newInstance(url, 0)
        }

        fun newInstance(url: String, p: Int): WebContainerFragment {
            Log.d("WebContainerFragment", "newInstance: $url  p: $p")
            val fragment = WebContainerFragment()
            val args = Bundle();
            args.putString("ex_web_url", url)
            args.putInt("ex_web_position", p)
            fragment.arguments = args
            return fragment
        }
    }
}
