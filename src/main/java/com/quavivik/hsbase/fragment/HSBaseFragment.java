/*
 * Reports each resume and pause of the fragment to StatisticsManager under the runtime subclass
 * name, and calls onUserVisible 100 ms after the fragment becomes visible to the user. Visibility
 * is caught at two points: a visibility hint that turns true while the fragment is resumed, and
 * view creation while the hint is already true.
 */
package com.quavivik.hsbase.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import common.Logger2;
import common.StatisticsManager;

public abstract class HSBaseFragment extends Fragment {

    //延迟100毫秒在执行
    private static final long DELAY_MS = 100;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * posted onUserVisible calls run there.
     */
    private Handler handler = new Handler();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives while the fragment is not resumed posts nothing here.
        if (isVisibleToUser && isResumed()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUserVisible();
                }
            }, DELAY_MS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reportResume();
    }

    /**
     * Protected so subclasses can change or suppress the report; getClass() gives the concrete
     * subclass, so each page is reported under its own class name.
     */
    protected void reportResume() {
        StatisticsManager.getInstance().onPageResume(getActivity(), getClass().getName());
        Logger2.log("onResumeBI");
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPause();
    }

    protected void reportPause() {
        StatisticsManager.getInstance().onPagePause(getActivity(), getClass().getName());
        Logger2.log("onPauseBI");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a fragment whose hint was already true before its view existed, which is the
        // default for a fragment whose hint is never changed.
        if (getUserVisibleHint()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUserVisible();
                }
            }, DELAY_MS);
        }
    }


    /**
     * 页面可见回调
     */
    public void onUserVisible() {

    }
}
