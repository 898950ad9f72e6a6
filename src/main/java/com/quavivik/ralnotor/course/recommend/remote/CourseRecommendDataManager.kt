/*
 * Fetches recommended course content for a position and passes a ready-built CourseRecommendView
 * to the caller through the listener, with the subscription bound to the given activity.
 */
package com.quavivik.ralnotor.course.recommend.remote

import android.app.Activity

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.course.recommend.ui.CourseRecommendView
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.transform

class CourseRecommendDataManager {

    interface OnCourseRecommendDataListener {
        fun onView(view: CourseRecommendView)
        fun onError()
    }

    private val mCourseRecommendApi: CourseRecommendApi =
        CCRetrofit.createServiceWithTokenInterceptor(CourseRecommendApi::class.java)

    fun requestRecommendView(
        activity: Activity?,
        position: Int,
        onCourseRecommendDataListener: OnCourseRecommendDataListener
    ) {
        // With a null activity no request is made and the listener is never called.
        activity?.run {
            mCourseRecommendApi.queryRecommendList(position)
                .transform()
                .subscribe(
                    {
                        val contentList = it?.contentList
                        val size = contentList?.size ?: 0
                        // A null or empty list (size 0) calls neither onView nor onError, so the
                        // caller gets no callback.
                        if (size > 0) {
                            // Inside run, this is the activity, used to build the view.
                            val view = CourseRecommendView(this)
                            view.setData(it?.contentList!!)
                            onCourseRecommendDataListener.onView(view)
                        }
                    },
                    {
                        onCourseRecommendDataListener.onError()
                    },
                ).bind(activity)
        }
    }
}
