/*
 * Calls onLoadData 100 ms after the fragment becomes visible to the user. It covers two paths: the
 * visibility hint turning true after the fragment is resumed, and the view being created while the
 * hint is already true.
 */
package com.quavivik.framework.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment
{
    private final static long DELAY_LOADDATA = 100;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * onLoadData runs on that thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check skips hints that arrive before resume; that case is covered when
        // onViewCreated runs.
        if (isVisibleToUser && isResumed())
        {
            mHandler.postDelayed(new Runnable()
            {
                public void run()
                {
                    onLoadData();
                }
            }, DELAY_LOADDATA);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint())
        {
            mHandler.postDelayed(new Runnable()
            {
                public void run()
                {
                    onLoadData();
                }
            }, DELAY_LOADDATA);
        }
    }

    protected abstract void onLoadData();
}
