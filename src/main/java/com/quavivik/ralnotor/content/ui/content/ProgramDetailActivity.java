/*
 * Hosts ProgramDetailFragment for a content id taken from the intent, inside a transparent,
 * full-width, bottom-aligned window that closes when touched outside. ProgramViewModel's
 * page-state LiveData switches the progress bar and tip views, and its close LiveData finishes the
 * activity. The activity also finishes when the group answer-card observable notifies it. The
 * fragment reloads when the user changes or the refresh view is tapped. Observers and listeners
 * added in onCreate are removed in onDestroy.
 */
package com.quavivik.ralnotor.content.ui.content;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnUserChangedListener;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.observer.GroupAnswerCardOpenObservable;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.content.viewmodel.ProgramPageData;
import com.quavivik.ralnotor.content.ui.content.viewmodel.ProgramPageState;
import com.quavivik.ralnotor.content.ui.content.viewmodel.ProgramViewModel;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.LogUtils;

import java.util.Observable;
import java.util.Observer;

public class ProgramDetailActivity extends BaseActivity implements Observer, View.OnClickListener {
    private String mContentId;
    private ProgramDetailFragment mContentDetailFragment;
    private ProgressBar mProgressBar;
    private View mTipView;
    private View mErrorPage;
    private View mEmptyPage;
    private ProgramViewModel mViewModel;

    /**
     * The listener uses the lowest priority and posts to the UI thread, since the notification may
     * arrive on another thread; the fragment is reset and reloaded for the same content id.
     */
    private OnUserChangedListener userChangedListener = new OnUserChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onUserChanged() {
            super.onUserChanged();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mContentDetailFragment != null) {
                        mContentDetailFragment.resetView();
                        mContentDetailFragment.initData(getContentId(), 0, false, -1);
                    }

                }
            });
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_content_activity_program_detail);
        setFinishOnTouchOutside(true);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own content is drawn
        // over the activity below.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window height is the larger of the extra and 394dp: a missing extra (-1) gives
        // 394dp, and an extra of 2000px on a device where 394dp is about 1182px gives 2000px.
        int height = getIntent() != null ? getIntent().getIntExtra("content_height", -1) : -1;
        lp.height = Math.max(height, DisplayUtils.dp2px(394));
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                .getGroupAnswerCardOpenObservable().addObserver(this);

        CCAccountNotifyManager.getInstance().registerUserChangedListener(userChangedListener);
        // If the extra is missing, mContentId is null, and getContentId then falls back to 0.
        mContentId = getIntent() != null ? getIntent().getStringExtra("content_id") : "";
        initView();
        mViewModel = ViewModelProviders.of(this).get(ProgramViewModel.class);
        // SUCCESS maps to state 2, LOADING to 1 and any other state to -1; null data leaves the
        // views unchanged.
        mViewModel.getPageStateObserver().observe(this, new androidx.lifecycle.Observer<ProgramPageData>() {
            @Override
            public void onChanged(ProgramPageData programPageData) {
                if (programPageData != null) {
                    if (programPageData.getPageState() == ProgramPageState.STATUS_SUCCESS) {
                        updateViewByPageState(2);
                    } else if (programPageData.getPageState() == ProgramPageState.STATUS_LOADING) {
                        updateViewByPageState(1);
                    } else {
                        updateViewByPageState(-1);
                    }
                }

            }
        });

        // Any emitted value, true or false, closes the activity.
        mViewModel.getCloseObserver().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProxyFactory.getInstance().getUINotifyProxy().notifyProgramDetailResumeNotifyCallBack();

    }

    private void initView() {
        mTipView = findViewById(R.id.tip_view);
        mProgressBar = (ProgressBar) findViewById(R.id.program_detail_progress);
        mErrorPage = findViewById(R.id.program_detail_error_page);
        mEmptyPage = findViewById(R.id.program_detail_empty_page);
        findViewById(R.id.refresh).setOnClickListener(this);
        // Adding with commitAllowingStateLoss avoids an exception if the state has already been
        // saved when the transaction is committed.
        mContentDetailFragment = ProgramDetailFragment.Companion.newInstance(getContentId(), 0, true, false, -1);
        getSupportFragmentManager().beginTransaction().add(R.id.live_program_container,
                mContentDetailFragment).commitAllowingStateLoss();
    }

    /**
     * The empty and error pages are hidden in every branch; success hides everything, loading
     * shows only the progress bar, and any other state shows only the tip view.
     */
    private void updateViewByPageState(int state) {
        if (state == 2) {
            mProgressBar.setVisibility(View.GONE);
            mEmptyPage.setVisibility(View.GONE);
            mErrorPage.setVisibility(View.GONE);
            mTipView.setVisibility(View.GONE);
        } else if (state == 1) {
            mTipView.setVisibility(View.GONE);
            mEmptyPage.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mErrorPage.setVisibility(View.GONE);
        } else {
            mTipView.setVisibility(View.VISIBLE);
            mEmptyPage.setVisibility(View.GONE);
            mErrorPage.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void update(final Observable o, Object arg) {
        // The Observable may notify from a background thread, so finishing is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (o instanceof GroupAnswerCardOpenObservable) {
                    ProgramDetailActivity.this.finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through finish() so the overridden exit animation
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ProgramDetailActivity.this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Because this override is used by back, the close LiveData and the answer-card
        // notification, each of these closes with the slide-to-bottom animation.
        AnimUtils.finishActivityToBottomAnim(this);
    }

    @Override
    protected boolean isConfigTransparencyBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removal pairs with the addObserver in onCreate; without it the observable would
        // keep a reference to the destroyed activity.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                .getGroupAnswerCardOpenObservable().deleteObserver(this);

        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(userChangedListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refresh) {
            if (mContentDetailFragment != null) {
                mContentDetailFragment.resetView();
                mContentDetailFragment.initData(getContentId(), 0, false, -1);
            }
        }
    }

    /**
     * A null or non-numeric id such as "abc" is logged and yields 0 instead of throwing.
     */
    private long getContentId() {
        try {
            return Long.parseLong(mContentId);
        } catch (NumberFormatException e) {
            LogUtils.e("ProgramDetailActivity", "getContentId error :: " + e.getMessage());
        }
        return 0L;
    }
}
