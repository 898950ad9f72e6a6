/*
 * Declares a single callback that lets a host set a trial-lesson icon from trial and check-in
 * flags.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.widget.ImageView

interface OnTrialLessonCheckInInterface {

    /**
     * 更新试听课相关icon
     */
    fun updateTrialLessonIconView(ivIcon: ImageView?, isTrialLesson: Boolean, isCheckIn: Boolean)
}
