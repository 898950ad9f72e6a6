package com.quavivik.ralnotor.evaluate.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.quavivik.hsrating.page.RatingPageFragment

/**
 * The ratings of one class (its business id and type) on a page of their own: the rating page of
 * hsrating, where the user may rate the class too.
 */
class RatingWrapperActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (savedInstanceState == null) {
            val classId = intent.getStringExtra(EXTRA_CLASS_ID) ?: ""
            val type = intent.getIntExtra(EXTRA_TYPE, 0)
            supportFragmentManager.beginTransaction()
                    .add(container.id, RatingPageFragment.newInstance(type, -1L, classId, true, 0))
                    .commit()
        }
    }

    companion object {
        private const val EXTRA_CLASS_ID = "classId"
        private const val EXTRA_TYPE = "type"

        fun start(context: Context, classId: String, type: Int) {
            val intent = Intent(context, RatingWrapperActivity::class.java)
            intent.putExtra(EXTRA_CLASS_ID, classId)
            intent.putExtra(EXTRA_TYPE, type)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
