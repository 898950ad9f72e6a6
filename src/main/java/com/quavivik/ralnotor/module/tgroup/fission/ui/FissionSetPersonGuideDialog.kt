package com.quavivik.ralnotor.module.tgroup.fission.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.quavivik.ralnotor.R

/**
 * Desc 裂变老师名片示例: shows how a filled person card looks; the close button dismisses it.
 */
class FissionSetPersonGuideDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_fission_set_person_guide, container, false)
        view.findViewById<View>(R.id.fission_person_guide_close).setOnClickListener { dismissAllowingStateLoss() }
        return view
    }
}
