/*
 * Shows a kick-off notice built from a KickOffWithReasonVo passed in the start intent. start puts
 * the reason into an extra, and onCreate reads it back and fills in the code, detail and title.
 * Only the agree button closes the screen, because back is swallowed and outside touches are
 * ignored.
 */
package com.quavivik.ralnotor.module.account

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import com.quavivik.ralnotor.R

class KickoffWithReasonActivity : Activity() {
    companion object {
        private const val REASON_VO = "KICKOFF_REASON"

        fun start(context: Context?, reasonVo: KickOffWithReasonVo) {
            if (context == null) {
                return
            }
            val intent = Intent(context, KickoffWithReasonActivity::class.java)
            // An Application context has no task, so calling startActivity from it without
            // NEW_TASK throws.
            if (context is Application){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(REASON_VO, reasonVo)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_kickoff_with_reason)
        this.setFinishOnTouchOutside(false)
        // The safe cast yields null for a missing or different extra, which leaves the texts
        // empty.
        val vo = intent?.getSerializableExtra(REASON_VO) as? KickOffWithReasonVo
        findViewById<TextView>(R.id.kickoff_dialog_error_code).text = vo?.errCode ?: ""
        findViewById<TextView>(R.id.kickoff_dialog_detail).text = vo?.content ?: ""
        findViewById<TextView>(R.id.kickoff_dialog_title).run {
            // A null title falls back to the system tip string.
            text = vo?.title ?: getString(R.string.system_tip)
        }

        findViewById<TextView>(R.id.kickoff_dialog_agree).setOnClickListener {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
