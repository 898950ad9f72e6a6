package com.quavivik.ralnotor.weike;

import android.os.Bundle;

import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.course.common.remote.api.CourseApi;
import com.quavivik.ralnotor.http.CCRetrofit;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base activity for weike screens, giving subclasses a container for Rx subscriptions and a
 * token-intercepting CourseApi client.
 */
public class WeikeBaseActivity extends BaseActivity {
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    protected CourseApi mCourseApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mCourseApi stays null until this runs, so subclasses must not use it before
        // super.onCreate.
        mCourseApi = CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class);
    }

    @Override
    protected void onDestroy() {
        // clear disposes every added subscription before the base teardown while leaving the
        // container usable.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
