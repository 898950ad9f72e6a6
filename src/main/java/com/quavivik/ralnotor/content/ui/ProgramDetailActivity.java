/*
 * Shows one program's details in a full-width window anchored to the bottom of the screen, which
 * closes when touched outside. On creation it reads the content id from the intent, sets up the
 * status views, adds a ContentControlFragment and then requests the content info. A successful
 * result fills programInfo, groupInfo and the first programme item and pushes them into the
 * fragment, while showState switches between the loading, empty, error and content views. It also
 * observes the shared page observable so that a PageCloseObservable notification finishes it, and
 * it removes itself from that observable in onDestroy.
 */
package com.quavivik.ralnotor.content.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.object.ContentInfo;
import com.quavivik.ralnotor.core.base.BaseActivity;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;

import java.util.Observable;
import java.util.Observer;

import common.ActivityHelper;
import common.CollectionUtils;
import common.ContentInfoRequest;
import common.NonNullParam;
import common.PageCloseObservable;
import common.ResultConsumer;
import common.ServiceFactory;

public class ProgramDetailActivity extends BaseActivity
        implements Observer, View.OnClickListener {
    /**
     * Values passed to showState; any value other than the first three falls through to its final
     * else, so STATE_ERROR is handled there.
     */
    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    /**
     * Read from the "content_id" intent extra, or empty when there is no intent, and sent
     * unchanged to the content request.
     */
    private String contentId;
    private GroupBaseInfo groupInfo;

    private ProgramInfoVo programInfo;
    /**
     * First item of the content's belonging programme list; left at its previous value when that
     * list is null or empty.
     */
    private ProgrammeItem2Vo programmeItem;
    private ContentInfo contentInfo;
    private ContentControlFragment contentControlFragment;

    private View tipView;
    private ProgressBar progressBar;
    private View errorPage;
    private View emptyPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_content_activity_program_detail);
        setFinishOnTouchOutside(true);
        // transparent, full-width window anchored to the bottom of the screen
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        // Registered before loading so a page-close notification can finish this screen at any
        // point; onDestroy removes the observer.
        ServiceFactory.getInstance().getObservableCenter().getPageObservable().addObserver(this);

        contentId = getIntent() != null ? getIntent().getStringExtra("content_id") : "";
        initViews();
        // Must follow initViews, because loadProgram calls showState at once, and showState uses
        // the view fields.
        loadProgram();
    }

    public void loadProgram() {
        showState(STATE_LOADING);
        // The user id is sent only for login type 1; any other login type requests with an empty
        // user id.
        String userId = getAccount().getLoginType() == 1 ? getAccount().getUserId() : "";
        new ContentInfoRequest().getContentInfo(userId, contentId).subscribe(new ResultConsumer() {
            @Override
            public void accept(@NonNullParam Object obj) throws Exception {
                final ContentInfo contentInfo = (ContentInfo) obj;
                // A null result is treated as empty, not as an error; only the failure consumer
                // shows the error state.
                if (contentInfo != null) {
                    ProgramDetailActivity.this.contentInfo = contentInfo;
                    ProgramDetailActivity.this.programInfo = contentInfo.getProgramInfoVo();
                    ProgramDetailActivity.this.groupInfo = contentInfo.getGroupBaseInfo();
                    if (contentInfo.getBelongProgrammeListDataVo() != null
                            && !CollectionUtils.isEmpty(contentInfo.getBelongProgrammeListDataVo().getItems())) {
                        // Only the first item is kept; a later load whose list is empty leaves the
                        // previous programmeItem in place.
                        ProgramDetailActivity.this.programmeItem = contentInfo.getBelongProgrammeListDataVo().getItems().get(0);
                    }
                    updateContent();
                } else {
                    showState(STATE_EMPTY);
                }
            }
        }, new ResultConsumer() {
            @Override
            public void accept(@NonNullParam Object obj) throws Exception {
                showState(STATE_ERROR);
            }
        });
    }

    private void initViews() {
        tipView = findViewById(R.id.tip_view);
        progressBar = findViewById(R.id.program_detail_progress);
        errorPage = findViewById(R.id.program_detail_error_page);
        emptyPage = findViewById(R.id.program_detail_empty_page);
        findViewById(R.id.refresh).setOnClickListener(this);

        // The contentInfo field has not been loaded yet at this point, so the fragment gets loaded
        // data only later, through updateData in updateContent.
        contentControlFragment = ContentControlFragment.newInstance(contentInfo, true, false);
        contentControlFragment.setControlListener(new ContentControlFragment.ControlListener() {
            @Override
            public void onCloseRequested() {
                finish();
            }
        });
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of the transaction possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.live_program_container, contentControlFragment).commitAllowingStateLoss();
    }

    private void updateContent() {
        if (programInfo == null) {
            showState(STATE_EMPTY);
            return;
        } else if (contentControlFragment != null && contentControlFragment.isAdded()) {
            showState(STATE_CONTENT);
            contentControlFragment.updateData(programInfo, groupInfo, programmeItem);
            getSupportFragmentManager().beginTransaction().show(contentControlFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Each branch sets all four views, so what is visible depends only on the last call; tipView
     * is hidden only in the content state.
     */
    private void showState(int state) {
        if (state == STATE_CONTENT) {
            progressBar.setVisibility(View.GONE);
            emptyPage.setVisibility(View.GONE);
            errorPage.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
        } else if (state == STATE_LOADING) {
            tipView.setVisibility(View.VISIBLE);
            emptyPage.setVisibility(View.GONE);
            errorPage.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (state == STATE_EMPTY) {
            tipView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            errorPage.setVisibility(View.GONE);
            emptyPage.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            emptyPage.setVisibility(View.GONE);
            errorPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void update(final Observable observable, final Object o) {
        // notifyObservers calls back on the notifying thread, so finish is posted to the UI
        // thread; notifications from other observable types are ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (observable instanceof PageCloseObservable) {
                    finish();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the overridden finish, with its ActivityHelper call, runs
        // instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish for each close path that goes through finish: back key, fragment
        // close request and page-close notification.
        ActivityHelper.onActivityFinish(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceFactory.getInstance().getObservableCenter().getPageObservable().deleteObserver(this);
    }

    @Override
    public void onClick(View view) {
        // Retry reruns the whole load, which first switches back to the loading state.
        if (view.getId() == R.id.refresh) {
            loadProgram();
        }
    }
}
