/*
 * Sets up an MVP screen in a fixed order: it inflates the layout id from initContentView, calls
 * initView, builds the presenter with createPresenter, then asks the presenter to loadData 100 ms
 * later through the handler; onDestroy passes on to the presenter.
 */
package com.quavivik.hsbase.mvp

import android.app.Activity
import android.os.Bundle
import com.badoo.mobile.util.WeakHandler
import com.quavivik.hsbase.activity.HSBaseActivity

abstract class BaseMVPActivity<P: ILifecyclePresenter> : HSBaseActivity(), IMVPView<P> {

    override val presenter: P
        get() = _presenter

    protected lateinit var _presenter: P

    protected abstract fun initContentView(): Int

    protected abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(initContentView())
        initView()
        // Assigned only here, after initView, so initView must not read presenter or the lateinit
        // field throws.
        _presenter = createPresenter() as P
        postDelayed(100) { _presenter.loadData() }
    }

    override fun onDestroy() {
        super.onDestroy()
        _presenter.onDestroy()
    }

    override fun getActivity(): Activity  = this

    override fun close() {
        finish()
    }

    // ----------------------------------------------------

    protected val _handler = WeakHandler()

    protected fun post(action: () -> Unit) = _handler.post { action() }

    protected fun postDelayed(delayMillis: Long, action: () -> Unit) = _handler.postDelayed({ action() }, delayMillis)
}
