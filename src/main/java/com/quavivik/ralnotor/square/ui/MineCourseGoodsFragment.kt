/*
 * Lists the user's courses. It uses GoodsFragment with its own empty-state text and loads each
 * page through requestUserCourse, sending the user id as a string.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import com.quavivik.ralnotor.square.R

/**
 * Description  我的课程
 */
class MineCourseGoodsFragment : GoodsFragment() {

    override fun getEmptyTextStr(): String {
        return resources.getString(R.string.ralnotor_app_my_course_empty)
    }

    override fun getData(pageIndex: Int) {
        viewModel?.run {
            // The page index and user id go straight to the view model; a null viewModel skips the
            // request.
            requestUserCourse(pageIndex, mUserId.toString())
        }
    }

    companion object {
        fun newInstance(userId: Long): MineCourseGoodsFragment {
            return MineCourseGoodsFragment().apply {
                arguments = Bundle().apply {
                    putLong(
                            "extra_user_id", userId
                    )
                }
            }
        }
    }
}
