/*
 * Runs the same MVP setup for a fragment once its view exists: onViewCreated calls initView,
 * builds the presenter with createPresenter, then asks the presenter to loadData 100 ms later
 * through the handler; onDestroy passes on to the presenter.
 */
package com.quavivik.hsbase.mvp

import android.os.Bundle
import android.view.View
import com.badoo.mobile.util.WeakHandler
import com.quavivik.hsbase.fragment.HSBaseFragment

abstract class BaseMVPFragment<P: ILifecyclePresenter> : HSBaseFragment(), IMVPView<P> {

    protected lateinit var _presenter: P

    protected abstract fun initView()

    override val presenter: P
        get() = _presenter

    // ----------------------------------------------------

    protected val _handler = WeakHandler()

    protected fun post(action: () -> Unit) = _handler.post { action() }

    protected fun postDelayed(delayMillis: Long, action: () -> Unit) = _handler.postDelayed({ action() }, delayMillis)

    // ----------------------------------------------------

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Set only here, so presenter and onDestroy rely on onViewCreated having run, and
        // initView, which runs first, must not read it.
        _presenter = createPresenter() as P
        postDelayed(100) { _presenter.loadData() }
    }

    override fun onLoadData() {
        // ignore
    }

    override fun onDestroy() {
        super.onDestroy()
        _presenter.onDestroy()
    }
}
