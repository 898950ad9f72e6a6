/*
 * Hosts a DSPSDK TemplateView inside a Tangram cell and loads it by the cell's bannerId and
 * likeTagIds params. postBindView starts a load only when those params change or the last load did
 * not succeed. The TemplateView reports back through onSuccess or onFail, which record the
 * outcome, show or hide the two dividers on the main thread, and refresh the enclosing
 * RecyclerView. loadDspSuccess and mUpdateLayoutByLoadFail are shared between the bind path and
 * those callbacks, so the rebind that follows a failure skips reloading once.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.dsp.DSPLog
import com.quavivik.dsp.DSPSDK
import com.quavivik.dsp.templates.TemplateView
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class DSPView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle, TemplateView.OnLoadListener {

    private lateinit var mTemplateView: TemplateView
    private var mDspId: String? = null
    private lateinit var mDividerTopView: View
    private lateinit var mDividerBottomView: View
    //DSP内容加载成功
    private var loadDspSuccess = false
    //出现加载失败，需要更新列表
    var mUpdateLayoutByLoadFail = false
    var mLikeTagIds = ""

    init {
        View.inflate(context, R.layout.discover_item_dspview, this)
        mTemplateView = findViewById(R.id.templateView)
        mDividerTopView = findViewById(R.id.divider_top)
        mDividerBottomView = findViewById(R.id.divider_bottom)

        // The dividers start hidden and become visible only after a successful load.
        showOrHiderDivider(false)
        // Clicks are forwarded to IDiscoverOpenService when it is registered; with no service, the
        // ?. call makes the click do nothing.
        mTemplateView.setOnDSPClickListener { position, clickUrl ->
            DSPLog.i("position:$position,clickUrl:$clickUrl")
            ServiceManagerImpl.getService(IDiscoverOpenService::class.java)?.gotoWebLinkOrScheme(context, clickUrl)
        }

    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun postBindView(cell: BaseCell<*>?) {
        val bannerId = cell?.optStringParam("bannerId")
        val likeTagIds = cell?.optStringParam("likeTagIds") ?: ""
        // Example: after bannerId "a" with tags "1" loaded successfully, binding the same pair
        // does nothing. A change to tags "1,2", a different bannerId, or a prior failure each
        // re-enter this branch. A null cell gives bannerId null and tags "".
        if (bannerId != mDspId || !loadDspSuccess || !TextUtils.equals(
                mLikeTagIds,
                likeTagIds
            )
        ) {
            Log.d("DSPView", "likeTagIds: $likeTagIds")
            //dsp内容和之前的一样并且成功了，不再加载
            mDspId = bannerId
            mLikeTagIds = likeTagIds
            DSPSDK.setLabel(bannerId, likeTagIds)
            // Passes this view, which implements TemplateView.OnLoadListener, so onSuccess and
            // onFail below receive the outcome.
            mTemplateView.setDspId(mDspId, this)
            //加载不成功，而且已经更新了一遍列表的，不再更新列表
            if (mUpdateLayoutByLoadFail && !loadDspSuccess) {
                mUpdateLayoutByLoadFail = false
                return
            }
            // Reached when the params change, and also on a failed-state bind once the flag set by
            // onFail has already been consumed.
            mTemplateView.reloadData()        }
    }
    override fun onSuccess() {
        Log.d("DSPView", "mTemplateView load onSuccess")
        loadDspSuccess = true
        // Clearing the failure flag lets a later failure again skip exactly one reload.
        mUpdateLayoutByLoadFail = false
        // The callbacks may arrive off the main thread; safeUI moves the view changes onto it.
        safeUI {
            showOrHiderDivider(true)

            // Only a direct RecyclerView parent is refreshed; under any other parent, the list is
            // left as it is.
            val recyclerView = this.parent
            if (recyclerView is RecyclerView) {
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onFail() {
        Log.d("DSPView", "mTemplateView load onFail")
        loadDspSuccess = false
        // The next postBindView reads this flag, clears it and returns without calling reloadData.
        mUpdateLayoutByLoadFail = true
        safeUI {
            showOrHiderDivider(false)
            val recyclerView = this.parent
            if (recyclerView is RecyclerView) {
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun showOrHiderDivider(isShow: Boolean) {
        if (isShow) {
            mDividerTopView.visibility = View.VISIBLE
            mDividerBottomView.visibility = View.VISIBLE
        } else {
            mDividerTopView.visibility = View.GONE
            mDividerBottomView.visibility = View.GONE
        }
    }

    private fun safeUI(action: () -> Unit) {
        // Off the main thread, the action is posted to a new main-looper Handler and runs later;
        // on the main thread, it runs at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper())?.post { action() }
        } else {
            action()
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }

}
