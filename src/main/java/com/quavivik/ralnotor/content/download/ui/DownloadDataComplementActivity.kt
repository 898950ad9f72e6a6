/*
 * Shows a full-screen page while downloaded data is being complemented. It starts the complement
 * job only if the job has neither finished nor is running, plays a loading animation, and waits on
 * an observable for the outcome. A notification closes the page when the job is done, or else
 * shows a fail view whose action restarts the job. The observer is added in onCreate and removed
 * in onDestroy, and start and onBackAction pair a bottom slide-in with a slide-out.
 */
package com.quavivik.ralnotor.content.download.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.content.download.migrate.OCSDownloadDataComplementHelper
import com.quavivik.ralnotor.content.ocsdownload.R
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.widget.CustomTipView
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.framework.app.RunTimeManager
import com.kotlinthree.andex.component.findView
import java.util.Observable
import java.util.Observer

class DownloadDataComplementActivity : BaseActivity(), Observer {


    private lateinit var back: ImageButton
    private lateinit var mLoadingLayout:View
    private lateinit var mFailLayout:CustomTipView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_content_activity_data_complement)
        // The observer is added before the job is started below, and it is removed again in
        // onDestroy.
        ProxyFactory.getInstance().getUINotifyProxy().getOCSDownloadDataComplementObservable().addObserver(this)

        back = findView(R.id.back)
        back.setOnClickListener {
            onBackAction()
        }

        mLoadingLayout= findView(R.id.loading_view)
        val loadingBar = findView<ImageView>(R.id.loading_bar)
        val drawable = loadingBar.drawable
        // Only an AnimationDrawable is started; any other drawable stays static.
        if(drawable is AnimationDrawable){
            drawable.start()
        }
        mFailLayout=findView(R.id.fail_view)
        mFailLayout.setOnActionListener {
            // Retry restarts the job with the application context and returns the page to the
            // loading view.
            OCSDownloadDataComplementHelper.downloadDataComplement(RunTimeManager.instance().applicationContext)
            updatePageStatus(true)
        }
        // The job starts only when it has neither completed nor is already running, so reopening
        // the page during a run does not launch it again.
        if(!OCSDownloadDataComplementHelper.isDownloadDataComplement(this) && !OCSDownloadDataComplementHelper.isInDataComplement()) {
            OCSDownloadDataComplementHelper.downloadDataComplement(RunTimeManager.instance().applicationContext)
        }
        updatePageStatus(true)
    }

    /**
     * Exactly one of the two views is visible: true shows loading, false shows the fail view.
     */
    private fun updatePageStatus(isLoading:Boolean){
        if(isLoading){
            mFailLayout.visibility=View.GONE
            mLoadingLayout.visibility=View.VISIBLE
        }else{
            mLoadingLayout.visibility=View.GONE
            mFailLayout.visibility=View.VISIBLE
        }
    }


    /**
     * Notifications may arrive off the UI thread, so view changes are posted through
     * runOnUiThread. Only a CommonChangeObservable with type 12 is acted on.
     */
    override fun update(o: Observable?, arg: Any?) {
        if(isFinishing){
            return
        }
        runOnUiThread{
            if(o!=null && o is CommonChangeObservable && o.type==12){
                // The completion flag decides the outcome: if it is set the page closes, otherwise
                // the fail view replaces the loader.
                if(OCSDownloadDataComplementHelper.isDownloadDataComplement(this)){
                    onBackAction()
                }else{
                    updatePageStatus(false)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ProxyFactory.getInstance().getUINotifyProxy().getOCSDownloadDataComplementObservable().deleteObserver(this)
    }



    /**
     * The back key is handled on ACTION_DOWN and sent to onBackAction so the exit animation plays.
     * Other keys fall through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                onBackAction()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * 返回按钮
     */
    private fun onBackAction() {
        finish()
        AnimUtils.finishActivityToBottomAnim(this)
    }

    companion object {
        /**
         * The slide-up animation is applied only when the context is an Activity.
         */
        fun start(context: Context) {
            val intent = Intent(context, DownloadDataComplementActivity::class.java)
            context.startActivity(intent)
            if (context is Activity) AnimUtils.startActivityFromBottomAnim(context)
        }
    }

}
