/*
 * Logs that it started and finishes itself inside onCreate, so launching it shows no screen and
 * returns to the previous one.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import android.util.Log
import com.quavivik.ralnotor.uikit.AbstractActivity

class MediaSelectorActivity : AbstractActivity() {

    companion object {
        private const val TAG = "MediaSelectorActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate: MediaSelectorActivity 已启动")

        finish()
    }
}
