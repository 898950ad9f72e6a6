/*
 * Shows a card for the last study record and reports taps to two optional callbacks. Construction
 * inflates the layout into this view and caches the cover and title views. updateView hides the
 * card for a null record; otherwise it shows the card with the record's title and a rounded cover
 * image.
 */
package com.quavivik.ralnotor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.model.business.StudyRecordVo

/**
 * <p>
 * Description: 学习记录
 */
class StudyRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    lateinit var coverImageView: ImageView
    lateinit var titleTextView: TextView

    /**
     * Both callbacks start out null, so taps made before assignment do nothing. A tap on the close
     * button is handled by that button's own listener, so it reaches only clickCloseCallback and
     * not clickViewCallback.
     */
    var clickCloseCallback: ((view: View) -> Unit)? = null
    var clickViewCallback: ((view: View) -> Unit)? = null


    init {
        // Passing this as the root attaches the inflated views to this layout, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_study_record, this)
        coverImageView = findViewById(R.id.cover_image)
        titleTextView = findViewById(R.id.last_study_record)


        val closeTip = findViewById<View>(R.id.btn_close_tip)
        closeTip.setOnClickListener {
            clickCloseCallback?.invoke(it)
        }

        setOnClickListener {
            clickViewCallback?.invoke(it)
        }
    }

    fun updateView(studyRecordVo: StudyRecordVo?) {
        if (studyRecordVo == null) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
            titleTextView.text = studyRecordVo.contentName
            // LEFT is passed as the corner type for the rounded cover, so the rounding follows
            // that setting rather than all four corners.
            coverImageView.displayRoundImage(studyRecordVo.coverUrl, RequestOptionsConfig.CCCornerType.LEFT)
        }
    }
}
