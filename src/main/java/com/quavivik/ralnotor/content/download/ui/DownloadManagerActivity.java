/*
 * Shows the download manager screen: a title bar with a back button and an edit/cancel toggle, the
 * tabbed download fragment, and a bottom bar showing storage usage. The starting tab travels from
 * the intent extra set by start into the fragment's arguments. Edit mode is held in isEditStatus
 * here and pushed to the fragment on each toggle or cancelEdit. The fragment reports tab counts
 * and completions back through updateTabName and updateSpace. From onCreate to onDestroy the
 * activity also observes an available-space observable and refreshes the storage bar on the UI
 * thread when it fires.
 */
package com.quavivik.ralnotor.content.download.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.OCSPlayerPauseSettingVo;
import com.quavivik.ralnotor.common.model.SDInfo;
import com.quavivik.ralnotor.common.utils.FileSizeFormatUtils;
import com.quavivik.ralnotor.content.download.migrate.OCSDownloadDataComplementHelper;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.uitls.DownloadUtils;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 下载管理页面
 */
public class DownloadManagerActivity extends BaseActivity implements
        View.OnClickListener, Observer {
    /**
     * Key shared by the activity's intent extra and the fragment's argument bundle for the tab
     * index to open.
     */
    public static final String KEY_ASSIGN_TAB = "key_tab";
    TextView mTitleTxt; // 标题
    private TextView mTopRightTextView; // 操作按钮“编辑”或“取消”
    ProgressBar mDownloadSpace; // 空间进度
    TextView mDownloadSpaceSize; // 空间大小

    private DownloadContentFragment mDownloadContentFragment = null;

    /**
     * Tracks the toggle label: true while the top-right text reads cancel, false while it reads
     * edit.
     */
    private boolean isEditStatus = false;
    private int mAssignTab = 0; // 显示指定的tab

    /**
     * start activity
     *
     * @param mContext 上下文
     * @param assignTab 指定tab
     */
    public static void start(Context mContext, int assignTab) {
        Intent mIntent = new Intent(mContext, DownloadManagerActivity.class);
        mIntent.putExtra(KEY_ASSIGN_TAB, assignTab);
        mContext.startActivity(mIntent);
        // The slide-in animation applies only when the caller is an Activity; other contexts just
        // start the screen.
        if (mContext instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) mContext);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_content_common_content);
        mAssignTab = getIntent().getIntExtra(KEY_ASSIGN_TAB, 0);
        init();
        // If stored download data has not yet been complemented, a separate screen for that step
        // is started on top of this one.
        if (!OCSDownloadDataComplementHelper.INSTANCE.isDownloadDataComplement(DownloadManagerActivity.this)) {
            DownloadDataComplementActivity.Companion.start(DownloadManagerActivity.this);
        }
        // Sends a pause-setting change carrying true to listeners of player pause settings.
        ProxyFactory.getInstance().getUINotifyProxy().notifyOCSPlayerPauseSettingChange(new OCSPlayerPauseSettingVo(true));
        // Paired with deleteObserver in onDestroy so the observable stops calling this screen once
        // it is destroyed.
        ProxyFactory.getInstance().getUINotifyProxy().getPhoneAvaiableSizeChangeObservable().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        ProxyFactory.getInstance().getUINotifyProxy().getPhoneAvaiableSizeChangeObservable().deleteObserver(this);
    }

    private void init() {
        // 标题栏
        ImageButton leftBtn = findViewById(R.id.back);
        if (leftBtn != null) {
            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    // 返回时动画
                    AnimUtils.finishActivityFromRightAnim(DownloadManagerActivity.this);
                }
            });
        }
        mTitleTxt = findViewById(R.id.title);
        mTitleTxt.setText(R.string.cc_content_title_my_download);

        // The toggle label is inflated into the title bar's right container, but the click
        // listener is set on the container, which is why onClick checks R.id.right.
        mTopRightTextView = (TextView) LayoutInflater.from(DownloadManagerActivity.this).inflate(R.layout.cc_content_download_top_right, null);
        LinearLayout topRight = findViewById(R.id.right);
        topRight.addView(mTopRightTextView);
        topRight.setOnClickListener(this);
        mTopRightTextView.setText(R.string.cc_content_download_topright_edit);
        isEditStatus = false;

        // 切换ViewPage
        mDownloadContentFragment = new DownloadContentFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ASSIGN_TAB, mAssignTab);
        mDownloadContentFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Arguments are set before the commit so the fragment can read the tab in onCreateView;
        // commitAllowingStateLoss lets the commit proceed even after state has been saved.
        ft.replace(R.id.content, mDownloadContentFragment).commitAllowingStateLoss();

        // 空间
        LinearLayout view = findViewById(R.id.bottom);
        View bottomView = LayoutInflater.from(DownloadManagerActivity.this).inflate(
                R.layout.cc_content_download_bottom, null);
        view.addView(bottomView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mDownloadSpace = bottomView
                .findViewById(R.id.download_space);
        mDownloadSpaceSize = bottomView
                .findViewById(R.id.download_spacesize);
        // 更新空间
        updateSpace();
    }

    @Override
    protected String getPath() {
        return "https://www.app.example/fake_url/jump_from_app?source=2.5.2";
    }

    @Override
    public void onClick(View v) {
        // Each click flips isEditStatus, swaps the label between edit and cancel, and passes the
        // new flag to the fragment.
        if (v.getId() == R.id.right) {
            if (isEditStatus) {
                isEditStatus = false;
                mTopRightTextView.setText(R.string.cc_content_download_topright_edit);
                mDownloadContentFragment.setEditStatus(isEditStatus);
            } else {
                isEditStatus = true;
                mTopRightTextView.setText(R.string.cc_content_download_topright_cannel);
                mDownloadContentFragment.setEditStatus(isEditStatus);
            }
        }
    }

    /**
     * Forwards a tab count to the fragment, where index 0 is the completed tab and 1 the
     * in-progress tab.
     */
    public void updateTabName(int index, int itemCount) {
        mDownloadContentFragment.updateTabName(index, itemCount);
    }

    public void updateSpaceView() {
        // 用户自主下载路径
        SDInfo sdInfo = DownloadUtils.getUserDownLoadSDInfo(this, CCAccountSDK.getInstance().getUserId());
        // Free and total sizes come from the user's download storage location and share one unit,
        // which cancels out in the percentage.
        long sdFreeSize = sdInfo.getFreeSize();
        long sdTotalSize = sdInfo.getTotalSize();
        // A total of zero would divide by zero, so the bar is shown full instead.
        if (sdTotalSize == 0) {
            mDownloadSpace.setProgress(100);
        } else {
            // Used percentage, computed in long arithmetic before the cast: free 16 and total 64
            // give (64 - 16) * 100 / 64 = 75.
            mDownloadSpace.setProgress((int) ((sdTotalSize - sdFreeSize) * 100 / sdTotalSize));
        }
        mDownloadSpace.setMax(100);

        // The label shows free size, then total size, each formatted by FileSizeFormatUtils.
        mDownloadSpaceSize.setText(getResources().getString(R.string.cc_content_download_manage_space_format, FileSizeFormatUtils.newFormatFileSize(sdFreeSize), FileSizeFormatUtils.newFormatFileSize(sdTotalSize)));
    }

    /**
     * Called by the fragment when a download completes and by the space observer; it only redraws
     * the storage bar.
     */
    public void updateSpace() {
        updateSpaceView();
    }

    /**
     * 取消编辑状态。
     */
    public void cancelEdit() {
        // Leaves edit mode without a click, resetting the flag, the label and the fragment
        // together so the three stay consistent.
        isEditStatus = false;
        mTopRightTextView.setText(R.string.cc_content_download_topright_edit);
        mDownloadContentFragment.setEditStatus(isEditStatus);
    }

    @Override
    public void update(final Observable observable, Object arg) {
        // Notices are ignored once the screen is finishing.
        if (isFinishing()) {
            return;
        }
        // Notices may arrive off the main thread, so the view work is posted to the UI thread; the
        // observable's type is checked inside the posted task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (observable instanceof CommonChangeObservable) {
                    CommonChangeObservable o = (CommonChangeObservable) observable;
                    // 14: 手机可用空间变化
                    if (o.getType() == 14) {
                        //刷新总空间和可用空间
                        updateSpace();
                    }
                }
            }
        });
    }
}
