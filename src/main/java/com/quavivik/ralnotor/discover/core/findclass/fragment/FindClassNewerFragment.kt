/*
 * Shows a full-screen dialog with a transparent background and one of two guide images, chosen by
 * window width. Tapping either image dismisses it. onCreateView drops the title bar before
 * inflating the layout, onViewCreated picks the image and records through FindClassSpHelper that
 * the guide was shown, and onStart stretches the window once the dialog exists. newInstance stores
 * a position under KEY_TOP_POSITION in the arguments.
 */
package com.quavivik.ralnotor.discover.core.findclass.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.quavivik.ralnotor.common.tablet.LargeWindowUtils
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.findclass.util.FindClassSpHelper

class FindClassNewerFragment : DialogFragment() {

    private lateinit var mFindClassNewer: ImageView
    private lateinit var mFindClassNewerLong: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature has to be requested before the dialog gets its content, so this runs
        // ahead of inflation. The dialog is null when the fragment is not shown as a dialog, and
        // then the step is skipped.
        dialog?.let {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(
            R.layout.discover_fragment_find_class_newer,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mFindClassNewer = view.findViewById(R.id.find_class_newer)
        mFindClassNewerLong = view.findViewById(R.id.find_class_newer_long)

        setImageForScreenWidth()

        mFindClassNewer.setOnClickListener {
            // Allowing state loss lets a tap that arrives after state was saved still close the
            // dialog instead of throwing.
            this@FindClassNewerFragment.dismissAllowingStateLoss()
        }

        mFindClassNewerLong.setOnClickListener {
            this@FindClassNewerFragment.dismissAllowingStateLoss()
        }

        // The shown flag is written as soon as the view is built, not on dismiss, so it is set
        // even if the user never taps an image.
        FindClassSpHelper.setFindClassNewer(requireContext(), true)
    }

    override fun onStart() {
        super.onStart()

        // This runs after super.onStart, when the dialog and its window exist. Match-parent sizing
        // plus a transparent background leaves only the inflated layout visible across the whole
        // screen.
        dialog?.let {
            val window = it.window
            if (window != null) {
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    /**
     * Only the compact breakpoint gets the regular image, and every other breakpoint gets the long
     * one. Exactly one of the two images is visible at a time.
     */
    private fun setImageForScreenWidth() {
        val realSize = LargeWindowUtils.getWindowRealSize(requireContext())
        val type = WindowBreakPointType.getWindowBreakPointType(realSize.screenWidthDp)

        if (type == WindowBreakPointType.WINDOW_COMPACT) {
            mFindClassNewer.visibility = View.VISIBLE
            mFindClassNewerLong.visibility = View.GONE
        } else {
            mFindClassNewer.visibility = View.GONE
            mFindClassNewerLong.visibility = View.VISIBLE
        }
    }

    companion object {

        const val KEY_TOP_POSITION = "key_top_position"

        /**
         * The result is typed as a plain Fragment, so callers must cast it to use it as a
         * DialogFragment.
         */
        fun newInstance(position: Int): Fragment {
            val fr = FindClassNewerFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_TOP_POSITION, position)
            fr.arguments = bundle
            return fr
        }
    }
}
