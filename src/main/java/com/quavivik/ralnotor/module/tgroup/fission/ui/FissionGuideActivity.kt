/*
 * Shows a guide screen. onCreate inflates the layout, then initView binds the views, fills four
 * text views from HTML string resources and routes clicks on the back, start and protocol views to
 * this activity. Tapping start stores a boolean preference flag, opens the lesson choose screen
 * through ActivityRouter and closes the guide. initView has to run after setContentView, because
 * findViewById only finds views once the layout is set.
 */
package com.quavivik.ralnotor.module.tgroup.fission.ui

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.activity.UserProtocolActivity
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.module.ActivityRouter
import com.quavivik.common.preference.PreferenceHelper

/**
 * Desc 裂变引导
 */
class FissionGuideActivity : BaseActivity(), View.OnClickListener {

    /**
     * All lateinit fields are assigned in initView, so reading one before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var startFissionTextView: TextView
    private lateinit var startFissionProtocolTextView: TextView
    private lateinit var fissionGenerateDesc1TextView: TextView
    private lateinit var fissionGenerateDesc2TextView: TextView
    private lateinit var fissionGenerateStep1TextView: TextView
    private lateinit var fissionGenerateStep2TextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fission_guide)
        initView()
    }

    /**
     * A null view gives a null id and matches no branch, as does any other id, so such clicks do
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_back -> finish()
            R.id.startFission -> {
                // The flag is written before navigating, so it is already stored when the lesson
                // choose screen starts.
                PreferenceHelper.instance(this).putBoolean("fission_guide", true)
                ActivityRouter.goFissionLessonChooseActivity(this)
                // Finishing after the new activity starts removes the guide from the back stack,
                // so pressing back from the next screen skips it.
                finish()
            }
            R.id.startFissionProtocol -> startActivity(Intent(this, UserProtocolActivity::class.java))
        }
    }

    private fun initView() {
        backImageView = findViewById(R.id.image_back)
        titleTextView = findViewById(R.id.actionbar_title)
        fissionGenerateDesc1TextView = findViewById(R.id.fissionGenerateDesc1)
        fissionGenerateDesc2TextView = findViewById(R.id.fissionGenerateDesc2)
        fissionGenerateStep1TextView = findViewById(R.id.fissionGenerateStep1)
        fissionGenerateStep2TextView = findViewById(R.id.fissionGenerateStep2)
        startFissionTextView = findViewById(R.id.startFission)
        startFissionProtocolTextView = findViewById(R.id.startFissionProtocol)

        // The strings hold HTML markup, and converting them to styled text makes the tags render
        // as formatting rather than show up literally.
        fissionGenerateDesc1TextView.text = Html.fromHtml(getString(R.string.fission_generate_desc1))
        fissionGenerateDesc2TextView.text = Html.fromHtml(getString(R.string.fission_generate_desc2))
        fissionGenerateStep1TextView.text = Html.fromHtml(getString(R.string.fission_generate_step_1))
        fissionGenerateStep2TextView.text = Html.fromHtml(getString(R.string.fission_generate_step_2))
        // The back image is made visible here so the back tap handled in onClick can be reached.
        backImageView.visibility = View.VISIBLE
        backImageView.setOnClickListener(this)
        titleTextView.text = getString(R.string.fission_generate_desc_title)
        startFissionTextView.setOnClickListener(this)
        startFissionProtocolTextView.setOnClickListener(this)
    }

}
