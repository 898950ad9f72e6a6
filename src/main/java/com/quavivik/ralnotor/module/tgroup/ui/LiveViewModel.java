/*
 * Pairs a LiveModel it creates itself with the LiveBinding passed in by the caller, and keeps both
 * for its own lifetime.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.content.Intent;
import android.graphics.Rect;

public class LiveViewModel {

    private LiveModel mModel;

    private LiveBinding mBinding;

    // 小窗口展示的rect
    private Rect floatRect;


    public LiveViewModel(LiveBinding mBinding) {
        mModel = new LiveModel();
        this.mBinding = mBinding;
    }

    public void initData(Intent intent) {

    }


}
