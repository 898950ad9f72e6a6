package com.quavivik.ralnotor.core.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * A page with nothing on it, in the given orientation, that closes at once: opened over a paused
 * player whose window has just dropped its secure flag, so that the player's page is drawn again
 * (and the recent apps' picture of it is taken) without the flag.
 */
class EmptyActivity : Activity() {

    companion object {
        private const val KEY_ORIENTATION = "orientation"

        fun startActivity(context: Context, orientation: Int) {
            val intent = Intent(context, EmptyActivity::class.java)
            intent.putExtra(KEY_ORIENTATION, orientation)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = intent.getIntExtra(KEY_ORIENTATION, requestedOrientation)
        finish()
    }
}
