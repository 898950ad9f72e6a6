/*
 * Shows one group file's details and lets the user download or open it. Metadata and a download
 * path come from the group-file API, and any existing task for that path is looked up in
 * DownloadTaskManager. mGroupFileItemVo holds the shared state: network results, download
 * callbacks and account changes all write into it, and setDownloadStatus then redraws the screen
 * from it. onCreate binds the views, then initData fills the state and starts the requests, and
 * only then are the listeners registered, so they never see a null item. A download tap passes a
 * membership check, network, login and permission checks, and a large-file prompt on mobile data
 * before DownloadTaskManager.add is called; progress returns through downloadObserver, matched by
 * a URL that carries the user id.
 */
package com.quavivik.ralnotor.groupfile.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.FileTypeParse;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.network.NetworkStatus;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.account.notify.OnNetworkStatusChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.addressbook.observer.CloseActivityObservable;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.PermissionCallback;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.activity.FileViewActivity;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.core.uitls.OpenFileUtil;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.download.AbsDownloadTaskManager;
import com.quavivik.ralnotor.download.DownloadTaskManager;
import com.quavivik.ralnotor.download.observable.DownloadObserver;
import com.quavivik.ralnotor.download.vo.DownloadVo;
import com.quavivik.ralnotor.groupfile.R;
import com.quavivik.ralnotor.groupfile.remote.GroupFileApi;
import com.quavivik.ralnotor.groupfile.remote.model.vo.GroupFileInfoVo;
import com.quavivik.ralnotor.groupfile.remote.model.vo.GroupFileItemVO;
import com.quavivik.ralnotor.groupfile.remote.model.vo.GroupFilePathVo;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultFilter;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.JoinGroupDialog;
import com.quavivik.common.util.NetworkUtils;
import com.tencent.smtt.sdk.TbsReaderView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Observer;

/**
 * 群文件下载 文件信息页面
 */
public class GroupFileDownloadActivity extends BaseActivity implements View.OnClickListener, Observer {

    private static final String TAG = GroupFileDownloadActivity.class.getName();
    /**
     * Key for a serialized GroupFileItemVO. initData reads it first, and when it is present the
     * separate id, name, size and user extras below are read but never applied.
     */
    public static final String EXTRA_FILE_INFO = "extra_file_info";
    /**
     * Keys written by the two start overloads. When they are used, initData builds a fresh
     * GroupFileItemVO from them instead of reading EXTRA_FILE_INFO.
     */
    private static final String EXTRA_GROUP_ID = "extra_group_id";
    private static final String EXTRA_FILE_ID = "extra_file_id";
    private static final String EXTRA_USER_NAME = "extra_user_name";
    private static final String EXTRA_FILE_NAME = "extra_file_name";
    private static final String EXTRA_FILE_SIZE = "extra_file_size";
    /**
     * Retrofit service created with the token interceptor. getFileInfo and getGroupFilePath both
     * issue their requests through it.
     */
    private GroupFileApi mGroupFileApi = CCRetrofit.createServiceWithTokenInterceptor(GroupFileApi.class);

    /**
     * View references bound once in initView. setDownloadStatus and the two request error handlers
     * switch their visibility to show exactly one of the download, empty or failure layouts.
     */
    private View mDownloadFileSizeView;
    private View mContentLoadingView;
    private ImageView mContentLoadingIv;
    private Button mBtnDownload;
    private View mDownloadStatusView;
    private ProgressBar mProgress;
    private ImageView mIvFileType;
    private TextView mTvFileName;

    private View mDownloadParent;
    private View mEmptyView;
    private View mConnectFailView;
    private TextView mFailMessageView;

    private TextView mTvFileDetail;
    private TextView mTvFileOtherHint;
    private ImageView mIvCancel;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvDownloadStatus;

    /**
     * Display name exactly as supplied. It stays separate because the file name on
     * mGroupFileItemVo gets a timestamp suffix from generateFileName; the title, the name label
     * and the viewers all use this value.
     */
    private String mFileName;

    /**
     * Held only so onDestroy can dismiss the large-file confirmation dialog if it is still
     * showing.
     */
    private CCAlertDialog mCommonDialog;

    /**
     * The single mutable model for the screen. It is never null after initData, and the listeners
     * registered in onCreate dereference it without checking.
     */
    private GroupFileItemVO mGroupFileItemVo;

    /**
     * True when the item arrived as a serialized extra. handleDownloadInfo then skips getFileInfo
     * and asks only for the download path.
     */
    private boolean mIsFromGroupFileList;
    /**
     * Cached membership. It is seeded from the local proxy in initData and set to true by
     * checkIsGroupMember or a successful freeJoinGroup; when it is true, handleDownload skips the
     * remote check.
     */
    private boolean mIsGroupMember;

    /**
     * Starts the screen with enough data to render a name, size and uploader before the network
     * answers; getFileInfo still runs afterwards and overwrites these values. The slide-in
     * animation is applied only when the caller is an Activity.
     */
    public static void start(Context context, int fileId, String fileName, long fileSize, long groupId, String userName){
        Intent intent = new Intent();
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_FILE_ID, fileId);
        intent.putExtra(EXTRA_USER_NAME, userName);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_FILE_SIZE, fileSize);
        intent.setClass(context, GroupFileDownloadActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity)context);
        }
    }

    /**
     * Minimal entry point with only ids. The name, size and uploader stay empty until getFileInfo
     * returns, so the first render shows blanks.
     */
    public static void start(Context context, int fileId, long groupId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_FILE_ID, fileId);
        intent.setClass(context, GroupFileDownloadActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity)context);
        }
    }

    /**
     * Re-enables the two controls that download() and the cancel click disable, so the user can
     * act again after a status callback.
     */
    private void resetDownloadAndCancelStatus(){
        mIvCancel.setEnabled(true);
        mBtnDownload.setEnabled(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes to mTvTitle and the hint
        // view. registerObserver runs last, so the listeners only fire once mGroupFileItemVo
        // exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_file_activity_group_file_download);
        initView();
        initData();
        registerObserver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration is symmetric with registerObserver. The download manager, the account
        // notifier and the close observable are shared singletons that would otherwise keep
        // calling into a destroyed activity.
        unregisterObserver();
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
        }
    }

    /**
     * Subscribes to four sources: per-file download progress and status, account switches, network
     * loss, and a broadcast that closes the activity through update().
     */
    private void registerObserver(){
        DownloadTaskManager.getInstance().registerDownloadObserver(downloadObserver);
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);
        CCAccountNotifyManager.getInstance().registerNetworkStatusChangedListener(networkStatusChangedListener);
        ProxyFactory.getInstance().getUINotifyProxy().getCloseActivityObservableInstance().addObserver(this);
    }

    private void unregisterObserver() {
        DownloadTaskManager.getInstance().unregisterDownloadObserver(downloadObserver);
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);
        CCAccountNotifyManager.getInstance().unregisterNetworkStatusChangedListener(networkStatusChangedListener);
        ProxyFactory.getInstance().getUINotifyProxy().getCloseActivityObservableInstance().deleteObserver(this);
    }

    /**
     * The file path carries the user id through createTag, so a login, logout or account switch
     * must rewrite it before the download record can be looked up again.
     */
    private OnAccountChangedListener accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onAccountChanged() {
            //判断跟用户id相关的内容是否要重新加载，比如FilePath里带了用户id，需要在这里更新。
            replaceFilePathUserId();
            // If no path has been resolved yet, metadata and path are fetched again. Otherwise
            // only the local download record is re-queried, with the auto-download flag off so an
            // account change never starts a download.
            if (TextUtils.isEmpty(mGroupFileItemVo.getFilePath())) {
                setDownloadStatus(mGroupFileItemVo);
                getFileInfo(mGroupFileItemVo.getGroupId(), mGroupFileItemVo.getId());
            } else {
                handleDownloadStatus(mGroupFileItemVo, false);
            }

        }
    };

    private OnNetworkStatusChangedListener networkStatusChangedListener = new OnNetworkStatusChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onNetworkStatusChanged(Context context, NetworkStatus networkStatus) {
            // Only a drop to no network triggers a redraw; other network changes are ignored here.
            if (NetworkStatus.none.equals(networkStatus)) {
                setDownloadStatus(mGroupFileItemVo);
            }
        }
    };

    private DownloadObserver downloadObserver = new DownloadObserver(){
        @Override
        public void onDownloadProgress(DownloadVo downloadVo){
            // Callbacks arrive for every download in the manager, so only those whose URL equals
            // the tagged file path, including the userId query, belong to this screen.
            if(downloadVo.getUrl().equals(mGroupFileItemVo.getFilePath())) {

                // The incoming record replaces the held one, so setDownloadStatus reads its
                // current progress and finished size.
                mGroupFileItemVo.setDownloadVo(downloadVo);
                setDownloadStatus(mGroupFileItemVo);
            }
        }

        @Override
        public void onUpdateDownloadStatus(DownloadVo downloadVo){
            if(downloadVo.getUrl().equals(mGroupFileItemVo.getFilePath())) {

                // Status codes handled here: 1, 5 and 6 each have their own handling, and 2, 4 and
                // 8 only re-enable and redraw. Any other code falls to default and is ignored;
                // progress changes arrive through onDownloadProgress instead.
                switch (downloadVo.getStatus()){
                    case 1:
                        LogUtils.d(TAG, "connecting:%s", downloadVo.getName());
                        // On 1 the record is not copied into mGroupFileItemVo, so the redraw uses
                        // whatever record it already holds.
                        resetDownloadAndCancelStatus();
                        setDownloadStatus(mGroupFileItemVo);
                        break;
                    case 5:
                        LogUtils.d(TAG, "downloadFail:%s", downloadVo.getName());
                        // The failure toast tells a missing connection apart from a network error
                        // while connected, checked at the moment the failure arrives.
                        if (!NetworkUtils.isNetWorkAvailable(GroupFileDownloadActivity.this)) {
                            ToastUtils.showLongToast(GroupFileDownloadActivity.this, getString(R.string.cc_group_file_download_no_network));
                        } else {
                            ToastUtils.showLongToast(GroupFileDownloadActivity.this, getString(R.string.cc_group_file_download_net_error));
                        }
                        resetDownloadAndCancelStatus();
                        mGroupFileItemVo.setDownloadVo(downloadVo);
                        setDownloadStatus(mGroupFileItemVo);
                        break;
                    case 6:
                        // 下载完成的文档可直接预览
                        if (FileTypeParse.isFileTypeDocument(mGroupFileItemVo.getFileName()) && TbsReaderView.isSupportExt(getApplicationContext(), FileTypeParse.getFileType(mFileName))) {
                            FileViewActivity.start(GroupFileDownloadActivity.this, downloadVo.getFilePath(), mFileName);
                            finish();
                        }
                        // fall through
                    case 2:
                    case 4:
                    case 8:
                        // Shared by 2, 4, 8 and the non-preview path of 6: both controls are
                        // re-enabled and the screen is redrawn from the held record.
                        resetDownloadAndCancelStatus();
                        setDownloadStatus(mGroupFileItemVo);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void initView(){
        mIvBack = findViewById(R.id.group_file_image_back);
        mTvTitle = findViewById(R.id.tv_title);
        // Centers the title between the back button area and the right edge. For example, on a
        // 1080px screen where 50dp is 150px, containWidth is 930, the title width is 697 and the
        // left margin is 116 + 150 = 266, which leaves about 117px on the right.
        int containWidth = ScreenUtils.getScreenSize(this).x - ScreenUtils.dp2px(this, 50);
        mTvTitle.setWidth(containWidth * 3 / 4);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvTitle.getLayoutParams();
        lp.leftMargin = containWidth / 8 + ScreenUtils.dp2px(this, 50);
        mTvTitle.setLayoutParams(lp);
        mIvFileType = findViewById(R.id.iv_file_type);
        mTvFileName = findViewById(R.id.tv_file_name);
        mTvFileDetail = findViewById(R.id.tv_file_detail);
        mTvFileOtherHint = findViewById(R.id.tv_file_other_hint);
        mDownloadStatusView = findViewById(R.id.download_status_view);
        mProgress = findViewById(R.id.download_progress);
        mIvCancel = findViewById(R.id.iv_cancel_download);
        mIvCancel.setOnClickListener(this);
        mTvDownloadStatus = findViewById(R.id.tv_download_progress_status);
        // Back closes with the matching slide-out animation, the reverse of the one start()
        // applies.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtils.finishActivityFromRightAnim(GroupFileDownloadActivity.this);
            }
        });
        mBtnDownload = findViewById(R.id.btn_download);
        mBtnDownload.setOnClickListener(this);
        mDownloadFileSizeView = findViewById(R.id.file_size_view);
        mContentLoadingView = findViewById(R.id.content_loading_view);
        mContentLoadingIv = findViewById(R.id.content_loading_iv);
        mDownloadParent = findViewById(R.id.download_file_parent);
        mEmptyView = findViewById(R.id.download_empty_view);
        mConnectFailView = findViewById(R.id.download_connect_fail_view);
        mFailMessageView = findViewById(R.id.download_error_text);
    }

    private JoinGroupDialog.JoinGroupClickListener mJoinGroupLister= new JoinGroupDialog.JoinGroupClickListener() {
        @Override
        public void onJoinClick(int clickType, int groupId) {
            // Each button type built in showJoinGroupDialog is handled here: 2001 opens the apply
            // screen, 2002 joins directly, and 2003 opens the paid-join page. Types 2000 and 2005
            // fall through with no action.
            if (clickType == 2001) {
                applyJoinGroup(groupId);
            } else if (clickType == 2002) {
                freeJoinGroup(groupId);
            } else if (clickType == 2003) {
                payJoinGroup(groupId);
            }
        }

        @Override
        public void onGroupNameClick(int groupId, String groupName) {
            // Non-positive ids are ignored, so a dialog built without a valid group never
            // navigates.
            if (groupId <= 0) {
                return;
            }
            gotoGroupInfo(groupId, groupName);
        }
    };

    /**
     * Returns null when the suffix is not recognised (type -1). setDownloadStatus then leaves the
     * current icon in place rather than clearing it.
     */
    private Drawable getFileTypeDrawable(String fileName){
        int type = FileTypeParse.getFileTypeBySuffix(fileName);
        Drawable bitmap = null;
        if (type != -1) {
            bitmap = FileTypeParse.getDrawableByFileTypeIndex(this, type);
            return bitmap;
        }
        return bitmap;
    }

    private void initData(){
        // A null result means the activity was opened through one of the start overloads rather
        // than with a serialized item.
        this.mGroupFileItemVo = (GroupFileItemVO) getIntent().getSerializableExtra(EXTRA_FILE_INFO);
        long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0);
        int fileId = getIntent().getIntExtra(EXTRA_FILE_ID, 0);
        String userName = getIntent().getStringExtra(EXTRA_USER_NAME);
        long fileSize = getIntent().getLongExtra(EXTRA_FILE_SIZE, 0);
        String fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
        if (this.mGroupFileItemVo == null) {
            this.mGroupFileItemVo = new GroupFileItemVO();
            // The long group id from the extras is narrowed to int, matching the int groupId that
            // GroupFileItemVO and the join methods work with.
            mGroupFileItemVo.setGroupId((int)groupId);
            mGroupFileItemVo.setId(fileId);
            mGroupFileItemVo.setUserName(userName);
            mGroupFileItemVo.setFileSize(fileSize);
            mFileName = fileName;
            // The display name is kept raw in mFileName, while the item gets the timestamped name
            // that becomes the DownloadVo name through setGroupFilePath.
            mGroupFileItemVo.setFileName(generateFileName(fileName));
            mIsFromGroupFileList = false;
        } else {
            mFileName = mGroupFileItemVo.getFileName();
            mGroupFileItemVo.setFileName(generateFileName(mGroupFileItemVo.getFileName()));
            mIsFromGroupFileList = true;
        }
        mTvTitle.setText(mFileName);
        // The extra hint is shown only for files that FileTypeParse does not classify as
        // documents.
        if (FileTypeParse.isFileTypeDocument(mGroupFileItemVo.getFileName())) {
            mTvFileOtherHint.setVisibility(View.GONE);
        } else {
            mTvFileOtherHint.setVisibility(View.VISIBLE);
        }
        // Local membership check without a network call. A false here is checked again remotely in
        // handleDownload before any download is refused.
        mIsGroupMember = checkUserInGroup(mGroupFileItemVo.getGroupId());
        handleDownloadInfo(mGroupFileItemVo);

        // Returning true consumes every touch on the loading overlay, so the controls underneath
        // cannot be tapped while a request is running.
        mContentLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Inserts the current server-adjusted time before the last dot. With T as that time,
     * "report.pdf" becomes "report_T.pdf", "a.b.c" becomes "a.b_T.c" and ".cfg" becomes "_T.cfg".
     * Names without a dot, empty names and null are returned unchanged.
     */
    private String generateFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        if (fileName.contains(".")) {
            int dotIndex = fileName.lastIndexOf(".");
            String suffix = fileName.substring(dotIndex);
            fileName = fileName.substring(0, dotIndex) + "_" + SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() + suffix;
        }
        return fileName;
    }

    private void handleDownloadInfo(GroupFileItemVO fileItem) {
        if (fileItem == null) {
            return;
        }
        // Both branches draw the cached data first so the screen is not blank during the request.
        // An item from the list already carries metadata, so it only needs the path; otherwise
        // getFileInfo runs and then chains into getGroupFilePath.
        if (mIsFromGroupFileList) {
            setDownloadStatus(fileItem);
            getGroupFilePath(fileItem.getGroupId(), fileItem.getId());
        } else {
            setDownloadStatus(fileItem);
            getFileInfo(fileItem.getGroupId(), fileItem.getId());
        }
    }

    /**
     * Loads metadata and then the download path, two requests in a row. With no connection it
     * shows the failure view at once without sending a request. The API result passes through
     * RemoteResultFilter and is delivered on the main thread, and RXExtensionsKt.bind ties the
     * subscription to this activity.
     */
    private void getFileInfo(final long groupId, final int fileId) {
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.cc_group_file_network_error_tip), Toast.LENGTH_SHORT).show();
            mDownloadParent.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mConnectFailView.setVisibility(View.VISIBLE);
            return;
        }
        showLoadingView();
        Observable<GroupFileInfoVo> item = mGroupFileApi.getFileInfo(groupId, fileId)
                .map(new RemoteResultFilter<GroupFileInfoVo>())
                .observeOn(AndroidSchedulers.mainThread());
        RXExtensionsKt.bind(item.subscribe(new Consumer<GroupFileInfoVo>() {
            @Override
            public void accept(GroupFileInfoVo fileInfoVo) throws Exception {
                hideLoadingView();
                if (fileInfoVo != null) {
                    // The server values overwrite the item, including the file name and the tagged
                    // file path, and its DownloadVo is reset to status 0.
                    setGroupFileItemInfo(mGroupFileItemVo, fileInfoVo);
                    setDownloadStatus(mGroupFileItemVo);
                    // The path request is made even when the metadata already carried a file path,
                    // and its answer overwrites that path.
                    getGroupFilePath(groupId, fileId);
                } else {
                    // A null body counts as a missing path, so the screen closes after a toast.
                    ToastUtils.makeText(GroupFileDownloadActivity.this, GroupFileDownloadActivity.this.getString(R.string.cc_group_file_path_error), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadingView();
                if (throwable instanceof RemoteResultException) {
                    int errorCode = ((RemoteResultException)throwable).getErrorCode();
                    // Error code -3210302 shows the empty view and resets the title to the generic
                    // group-file title. Every other RemoteResultException shows the failure view
                    // with the server message, or with a fallback text when the message is null or
                    // empty. Other throwables show the failure view with the fallback text.
                    if(errorCode == -3210302){
                        mDownloadParent.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                        mConnectFailView.setVisibility(View.GONE);
                        mTvTitle.setText(getString(R.string.cc_group_file_title));
                        return;
                    }
                }
                mDownloadParent.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mConnectFailView.setVisibility(View.VISIBLE);
                String errorMsg = throwable instanceof RemoteResultException ? throwable.getMessage() : null;
                if(errorMsg == null || "".equals(errorMsg)){
                    errorMsg = getApplicationContext().getString(R.string.cc_group_file_connect_fail);
                }
                mFailMessageView.setText(errorMsg);
            }
        }), this);
    }

    /**
     * Resolves the real download path, stores it on the item with the user tag, and then checks
     * the download manager for an existing task. The offline check and the error handling match
     * getFileInfo, including the -3210302 empty-view case.
     */
    private void getGroupFilePath(final long groupId, final int fileId){
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.cc_group_file_network_error_tip), Toast.LENGTH_SHORT).show();
            mDownloadParent.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mConnectFailView.setVisibility(View.VISIBLE);
            return;
        }
        showLoadingView();
        Observable<GroupFilePathVo> item = mGroupFileApi.getGroupFilePath(groupId, fileId)
                .map(new RemoteResultFilter<GroupFilePathVo>())
                .observeOn(AndroidSchedulers.mainThread());
        RXExtensionsKt.bind(item.subscribe(new Consumer<GroupFilePathVo>() {
            @Override
            public void accept(GroupFilePathVo groupFilePathVo) throws Exception {
                hideLoadingView();
                // An empty path is handled like a missing body: the screen closes after a toast.
                if (groupFilePathVo != null && !TextUtils.isEmpty(groupFilePathVo.getPath())) {
                    setGroupFilePath(mGroupFileItemVo, groupFilePathVo.getPath());
                    setDownloadStatus(mGroupFileItemVo);
                    // Passing true lets a document start downloading automatically once the
                    // existing record has been checked.
                    handleDownloadStatus(mGroupFileItemVo, true);
                } else {

                    ToastUtils.makeText(GroupFileDownloadActivity.this, GroupFileDownloadActivity.this.getString(R.string.cc_group_file_path_error), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadingView();
                if (throwable instanceof RemoteResultException) {
                    int errorCode = ((RemoteResultException)throwable).getErrorCode();
                    if(errorCode == -3210302){
                        mDownloadParent.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                        mConnectFailView.setVisibility(View.GONE);
                        mTvTitle.setText(getString(R.string.cc_group_file_title));
                        return;
                    }
                }
                mDownloadParent.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mConnectFailView.setVisibility(View.VISIBLE);
                String errorMsg = throwable instanceof RemoteResultException ? throwable.getMessage() : null;
                if(errorMsg == null || "".equals(errorMsg)){
                    errorMsg = getApplicationContext().getString(R.string.cc_group_file_connect_fail);
                }
                mFailMessageView.setText(errorMsg);
            }
        }), this);
    }

    /**
     * Appends the current user id as a query parameter, so path P with user 42 becomes
     * "P?userId=42". The download manager keys tasks by this string, so each account gets its own
     * record for the same file.
     */
    private String createTag(String filePath) {
        StringBuffer sb = new StringBuffer();
        sb.append(filePath).append("?").append("userId=").append(CCAccountSDK.getInstance().getUserId());
        return sb.toString();
    }
    /**
     * Builds or reuses the item's DownloadVo and syncs its name, size and URL from the item. A
     * null path keeps the previous file path.
     */
    private void setGroupFilePath(GroupFileItemVO groupFileItemVO, String path) {
        if (groupFileItemVO == null) {
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            // filePath gets the user tag, and the DownloadVo URL below is set from that tagged
            // path.
            groupFileItemVO.setFilePath(createTag(path));
        }
        DownloadVo downloadVo;
        if (groupFileItemVO.getDownloadVo() == null) {
            downloadVo = new DownloadVo();
        } else {
            downloadVo = groupFileItemVO.getDownloadVo();
        }
        downloadVo.setName(groupFileItemVO.getFileName());
        downloadVo.setTotalSize(groupFileItemVO.getFileSize());
        // Status 0 is the state that download() checks before sending the download report, and it
        // makes setDownloadStatus draw the initial button until handleDownloadStatus loads the
        // real record.
        downloadVo.setStatus(0);
        downloadVo.setUrl(groupFileItemVO.getFilePath());
        groupFileItemVO.setDownloadVo(downloadVo);
    }

    /**
     * Copies server metadata into the item. The server file name replaces the timestamped one
     * without passing through generateFileName, and mFileName (title and label) is not changed.
     * The DownloadVo is then synced exactly as in setGroupFilePath.
     */
    private void setGroupFileItemInfo(GroupFileItemVO groupFileItemVO, GroupFileInfoVo groupFileInfoVo) {
        if (groupFileItemVO == null || groupFileInfoVo == null) {
            return;
        }

        groupFileItemVO.setFileSize(groupFileInfoVo.getFileSize());
        groupFileItemVO.setId(groupFileInfoVo.getFileId());
        groupFileItemVO.setGroupId(groupFileInfoVo.getGroupId());
        groupFileItemVO.setDownLoadCount(groupFileInfoVo.getDownCount());
        DownloadVo downloadVo;
        // An empty server path keeps whatever path the item already had.
        if (!TextUtils.isEmpty(groupFileInfoVo.getFilePath())) {
            groupFileItemVO.setFilePath(createTag(groupFileInfoVo.getFilePath()));
        }
        groupFileItemVO.setUploadTime(groupFileInfoVo.getCreateTime());
        groupFileItemVO.setUserId(groupFileInfoVo.getCreateUser());
        groupFileItemVO.setFileName(groupFileInfoVo.getFileName());

        if (groupFileItemVO.getDownloadVo() == null) {
            downloadVo = new DownloadVo();
        } else {
            downloadVo = groupFileItemVO.getDownloadVo();
        }
        downloadVo.setName(groupFileItemVO.getFileName());
        downloadVo.setTotalSize(groupFileItemVO.getFileSize());
        downloadVo.setStatus(0);
        downloadVo.setUrl(groupFileItemVO.getFilePath());
        groupFileItemVO.setDownloadVo(downloadVo);
    }

    /**
     * Redraws the whole screen from the item. The header is always refreshed, then one of four
     * layouts is chosen from the DownloadVo: progress 100 gives the open button, status 3 or 1 the
     * progress bar, status 8 the pending bar, and anything else or no DownloadVo the download
     * button with the size.
     */
    private void setDownloadStatus(GroupFileItemVO groupFileItemVO){
        if (groupFileItemVO == null) {
            return;
        }
        Drawable bitmap = getFileTypeDrawable(groupFileItemVO.getFileName());
        if (bitmap != null) {
            mIvFileType.setImageDrawable(bitmap);
        }
        mTvFileName.setText(mFileName);
        // Resolves the name shown for the uploader from its user id and stored name; the empty
        // arguments and false are passed as they stand.
        String nickName = LogicVoConvertUtils.getUserFilterShowName(groupFileItemVO.getUserId(), groupFileItemVO.getUserName(), "", "", "", false);
        // Upload time is shown relative to the server-adjusted clock rather than the device clock.
        String uploadTime = DateTimeUtils.getTimePastFromNow(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), groupFileItemVO.getUploadTime());
        String downLoadCount = NumberUtils.processCountNumber(this, groupFileItemVO.getDownLoadCount());
        // The count is first shortened by NumberUtils, then placed into its own template, then
        // into the detail line together with the uploader and the time.
        downLoadCount = String.format(getString(R.string.cc_group_file_download_count_v2), downLoadCount);
        mTvFileDetail.setText(String.format(getString(R.string.cc_group_file_detail), nickName, uploadTime, downLoadCount));

        if(groupFileItemVO.getDownloadVo() != null){
             // Progress is tested before status, so a record at 100 shows the open button whatever
             // its status code.
             if(groupFileItemVO.getDownloadVo().getProgress() == 100){
                mBtnDownload.setVisibility(View.VISIBLE);
                // Documents that TbsReaderView supports get the in-app open label; every other
                // file gets the generic open-file label.
                if (FileTypeParse.isFileTypeDocument(mFileName)) {
                    if (TbsReaderView.isSupportExt(getApplicationContext(), FileTypeParse.getFileType(mFileName))) {
                        mBtnDownload.setText(getString(R.string.cc_group_file_open));
                    } else {
                        mBtnDownload.setText(getString(R.string.cc_group_file_open_file));
                    }
                } else {
                    mBtnDownload.setText(getString(R.string.cc_group_file_open_file));
                }
                mDownloadStatusView.setVisibility(View.GONE);
                mTvDownloadStatus.setVisibility(View.VISIBLE);
                mTvDownloadStatus.setText("");
                mDownloadFileSizeView.setVisibility(View.GONE);

            }else if(groupFileItemVO.getDownloadVo().getStatus() == 3 || groupFileItemVO.getDownloadVo().getStatus() == 1){
                //下载中的界面
                mBtnDownload.setVisibility(View.GONE);
                mDownloadStatusView.setVisibility(View.VISIBLE);
                // The bar takes the record's progress directly, so it assumes a 0 to 100 scale;
                // the text shows finished size against the item's total size.
                mProgress.setProgress(groupFileItemVO.getDownloadVo().getProgress());
                mDownloadFileSizeView.setVisibility(View.GONE);
                mTvDownloadStatus.setVisibility(View.VISIBLE);
                mTvDownloadStatus.setText(getString(R.string.cc_group_file_download_status, OpenFileUtil.Companion.newFormatFileSize(groupFileItemVO.getDownloadVo().getFinishedSize()), OpenFileUtil.Companion.newFormatFileSize(groupFileItemVO.getFileSize())));
            } else if (groupFileItemVO.getDownloadVo().getStatus() == 8) {
                mBtnDownload.setVisibility(View.GONE);
                mDownloadStatusView.setVisibility(View.VISIBLE);
                mProgress.setProgress(0);
                mDownloadFileSizeView.setVisibility(View.GONE);
                mTvDownloadStatus.setVisibility(View.VISIBLE);
                mTvDownloadStatus.setText(getString(R.string.cc_group_file_download_pending_status, OpenFileUtil.Companion.newFormatFileSize(groupFileItemVO.getDownloadVo().getFinishedSize()), OpenFileUtil.Companion.newFormatFileSize(groupFileItemVO.getFileSize())));
            } else{
                 //等待下载时界面
                 mBtnDownload.setVisibility(View.VISIBLE);
                 // Idle layout: the button label carries the formatted total size, and the
                 // progress views are hidden.
                 mBtnDownload.setText(String.format(getString(R.string.cc_group_file_download),OpenFileUtil.Companion.newFormatFileSize(groupFileItemVO.getFileSize())));
                 mDownloadStatusView.setVisibility(View.GONE);
                 mTvDownloadStatus.setVisibility(View.GONE);
                 mDownloadFileSizeView.setVisibility(View.VISIBLE);
             }
        } else{
            //等待下载时界面
            mBtnDownload.setVisibility(View.VISIBLE);
            // The same idle layout is drawn when no DownloadVo exists yet, for example before any
            // path has been resolved.
            mBtnDownload.setText(String.format(getString(R.string.cc_group_file_download),OpenFileUtil.Companion.newFormatFileSize(groupFileItemVO.getFileSize())));
            mDownloadStatusView.setVisibility(View.GONE);
            mTvDownloadStatus.setVisibility(View.GONE);
            mDownloadFileSizeView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Cancel checks network, then login, then the fast-click guard, before pausing. A guest is
        // sent to login instead of pausing.
        if(v.getId() == R.id.iv_cancel_download){
            if (!NetworkUtils.isNetWorkAvailable(this)) {
                ToastUtils.makeText(this, getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                CCAccountSDK.getInstance().foregroundLogin(this, false, null);
                return;
            }
            if (FastClickLimitUtil.isFastClick()) {
                return;
            }
            // The button stays disabled until onPaused re-enables it or a status callback runs
            // resetDownloadAndCancelStatus.
            mIvCancel.setEnabled(false);
            DownloadTaskManager.getInstance().pause(mGroupFileItemVo.getFilePath(), new AbsDownloadTaskManager.PauseCallback<DownloadVo>() {
                @Override
                public void onPaused(DownloadVo downloadVo) {
                    if(downloadVo != null){
                        mGroupFileItemVo.setDownloadVo(downloadVo);
                        setDownloadStatus(mGroupFileItemVo);
                        mIvCancel.setEnabled(true);
                    }
                }
            });
            // The activity finishes right after the pause is requested, without waiting for
            // onPaused.
            finish();
        }else if(v.getId() == R.id.btn_download){
            if (FastClickLimitUtil.isFastClick()) {
                return;
            }
            // Status 6 is the only state that opens the file; every other state, including no
            // record, goes through handleDownload.
            if (mGroupFileItemVo.getDownloadVo() == null || mGroupFileItemVo.getDownloadVo().getStatus() != 6) {

                handleDownload(mGroupFileItemVo);
            } else {
                DownloadVo downloadVo = mGroupFileItemVo.getDownloadVo();
                // Supported documents open in FileViewActivity, and all other files go to
                // OpenFileUtil.openFile. Both receive the record's local path and the untagged
                // display name.
                if (FileTypeParse.isFileTypeDocument(downloadVo.getName())) {
                    if (TbsReaderView.isSupportExt(getApplicationContext(), FileTypeParse.getFileType(downloadVo.getName()))) {
                        FileViewActivity.start(this, downloadVo.getFilePath(), mFileName);
                    } else {
                        OpenFileUtil.Companion.openFile(this, downloadVo.getFilePath(), mFileName);
                    }
                } else {
                    OpenFileUtil.Companion.openFile(this, downloadVo.getFilePath(), mFileName);
                }
            }
        }
    }

    /**
     * Makes sure the item has a DownloadVo, returns at once on status 6, and downloads straight
     * away only for known members. Otherwise a remote check decides, and a non-member sees the
     * join dialog instead of a download.
     */
    private void handleDownload(GroupFileItemVO groupFileItemVO) {
        if (groupFileItemVO == null) {
            return;
        }
        DownloadVo downloadVo;
        if(groupFileItemVO.getDownloadVo() != null){
            downloadVo = groupFileItemVO.getDownloadVo();
        }else{
            downloadVo = new DownloadVo();
            // A record built here gets only the URL and name; the size comes from the item later
            // in checkBeforeDownload.
            downloadVo.setUrl(groupFileItemVO.getFilePath());
            downloadVo.setName(groupFileItemVO.getFileName());
            groupFileItemVO.setDownloadVo(downloadVo);
        }
        if (downloadVo.getStatus() == 6) {
            return;
        }
        if(mIsGroupMember){
            doDownload(downloadVo);
        }else{
            // The callback runs only for members. For a non-member, checkIsGroupMember shows the
            // join dialog and never calls back, and failures are ignored here.
            checkIsGroupMember(this.mGroupFileItemVo.getGroupId(), new ProxyCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (aBoolean) {
                        doDownload(downloadVo);
                    }
                }

                @Override
                public void onFailure(Integer integer, String s) {

                }
            });
        }

    }

    /**
     * Returns an empty token for unregistered users. checkIsGroupMember only calls this after
     * confirming registration, so that path always gets the real token.
     */
    private String getAccessToken() {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            return CCAccountDataManager.getInstance().getAccessToken();
        } else {
            return "";
        }
    }

    /**
     * Checks membership remotely, with the callback marshalled to the main thread. A member is
     * cached and forwarded; a non-member leads to requestGroupBaseInfo and the join dialog. With
     * no network or no login it returns before showing the loading view.
     */
    private void checkIsGroupMember(int groupId, ProxyCallBack callBack) {
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.cc_group_file_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
            return;
        }
        showLoadingView();
        ProxyFactory.getInstance().getTGroupProxy().checkIsGroupMember(getAccessToken(), groupId, CCAccountSDK.getInstance().getUserId(), ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
            public void onSuccess(Boolean result) {
                // The result is dropped if the screen is already closing, so no views or dialogs
                // are touched after finish().
                if (isFinishing()) {
                    return;
                }
                try {
                    if (result) {
                        hideLoadingView();
                        mIsGroupMember = result;
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    } else {
                        // The loading view stays up here; requestGroupBaseInfo hides it when its
                        // own request ends.
                        requestGroupBaseInfo(groupId);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void onFailure(Integer e, String errorMsg) {
                if (isFinishing()) {
                    return;
                }
                hideLoadingView();
            }
        }));
    }

    private void  showLoadingView() {
        mContentLoadingView.setVisibility(View.VISIBLE);
        // Assumes the loading ImageView's drawable is an AnimationDrawable; any other drawable
        // type fails with a ClassCastException at this cast.
        AnimationDrawable frameAnim = (AnimationDrawable) mContentLoadingIv.getDrawable();
        frameAnim.start();
    }

    private void hideLoadingView() {
        mContentLoadingView.setVisibility(View.GONE);
        AnimationDrawable frameAnim = (AnimationDrawable) mContentLoadingIv.getDrawable();
        frameAnim.stop();
    }

    /**
     * Navigates only when a CCLiveRouter service is registered with BridgeServiceManager;
     * otherwise nothing happens.
     */
    protected void gotoGroupInfo(int groupId, String groupName) {
        CCLiveRouter ccLiveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (ccLiveRouter != null) {
            ccLiveRouter.gotoGroupOpenPrepareActivity(this, groupId);
        }
    }

    /**
     * Builds the join dialog for a non-member. Empty name and price become "". A full group always
     * gets type 2000; otherwise verifyType 0, 1, 2 and 3 map to 2002, 2001, 2005 and 2003. For
     * example, verifyType 1 gives 2001, which the listener sends to applyJoinGroup. Any other
     * verifyType leaves -1.
     */
    private void showJoinGroupDialog(String groupName, String groupPrice, boolean isCharge, boolean isGroupFull, int verifyType, int groupId) {
        final JoinGroupDialog.Builder builder = new JoinGroupDialog.Builder();
        if (TextUtils.isEmpty(groupName)) {
            groupName = "";
        }
        if (TextUtils.isEmpty(groupPrice)) {
            groupPrice = "";
        }

        // 按群状态和入群验证方式选择按钮类型
        int btnType = -1;
        if (isGroupFull) {
            btnType = 2000;
        } else {
            if (verifyType == 0) {
                btnType = 2002;
            } else if (verifyType == 1) {
                btnType = 2001;
            } else if (verifyType == 2) {
                btnType = 2005;
            } else if (verifyType == 3) {
                btnType = 2003;
            }
        }

        // Charge type 3001 marks a charged group and 3000 a free one; the price string is passed
        // along in both cases.
        int chargeType = isCharge ? 3001 : 3000;

        builder.setContext(this)
                .setGroupPrice(groupPrice)
                .setGroupName(groupName)
                .setGroupId(groupId)
                .setGroupChargeType(chargeType)
                .setBtnText(btnType)
                .setBusinessType(1000)
                .setBtnClickLister(mJoinGroupLister);
        JoinGroupDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Fetches the group info used to fill the join dialog. Both exits hide the loading view that
     * checkIsGroupMember showed, and the offline exit does so too. A closing activity skips the
     * dialog.
     */
    private void requestGroupBaseInfo(int groupId) {
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.cc_group_file_network_error_tip), Toast.LENGTH_SHORT).show();
            hideLoadingView();
            return;
        }
        ProxyFactory.getInstance().getTGroupProxy().getGroupBaseInfoByWeb(groupId, true, new ProxyCallBack<GroupBaseInfo>() {
            public void onSuccess(GroupBaseInfo result) {
                if (isFinishing()) {
                    return;
                }
                hideLoadingView();
                // The numeric price is turned into a string with String.valueOf before it reaches
                // the dialog.
                showJoinGroupDialog(result.getGroupName(), String.valueOf(result.getPrice()), result.isCharge(), result.isFull(), result.getVerifyType(), result.getGroupId());
            }

            public void onFailure(Integer e, String errorMsg) {
                if (isFinishing()) {
                    return;
                }
                hideLoadingView();
            }
        });
    }

    /**
     * Asks the group proxy about the current user without any network request; initData uses it to
     * seed mIsGroupMember.
     */
    private boolean checkUserInGroup(long groupId) {
        return ProxyFactory.getInstance().getTGroupProxy().isMyselfGroupMember(groupId);
    }

    private void applyJoinGroup(long groupId) {
        // Opens the join confirmation screen through CCLiveRouter when that service is registered;
        // otherwise nothing happens.
        CCLiveRouter ccLiveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (ccLiveRouter != null) {
            ccLiveRouter.gotoConfirmActivity(this, groupId);
        }
    }

    /**
     * 付费入群
     *
     * @param groupId
     */
    private void payJoinGroup(long groupId) {
        // Opens the paid-join page through CCGroupRouter when that service is registered;
        // otherwise nothing happens.
        CCGroupRouter ccGroupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        if (ccGroupRouter != null) {
            ccGroupRouter.gotoGroupMaterialWebActivity(this, groupId);
        }
    }

    /**
     * Sends a direct join request for groups that need no verification. The request runs on an
     * HJExecutorManager thread, and its callback is moved to the main thread. Success only sets
     * mIsGroupMember; no download starts, so the user must tap download again.
     */
    private void freeJoinGroup(int groupId) {
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.cc_group_file_network_error_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            ProxyCallBack callBack = new ProxyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    mIsGroupMember = true;
                }

                @Override
                public void onFailure(Integer e, String errorMsg) {

                }
            };

            // Copies the parameter and the callback into final locals so the anonymous Runnable
            // can capture them.
            final int groupIdTmp = groupId;
            final ProxyCallBack callbackTmp = callBack;
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ProxyFactory.getInstance().getTGroupProxy().requestGroupJoin(groupIdTmp, CCAccountDataManager.getInstance().getUserName(), ThreadTransformUtils.CurrentThread2MainThread(callbackTmp));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network, then login, then storage permission; only when all pass does the flow reach
     * checkBeforeDownload. A denied permission ends the flow silently.
     */
    private void doDownload(DownloadVo downloadVo){
        if(!NetworkUtils.isNetWorkAvailable(this)){
            ToastUtils.makeText(this, getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
            return;
        }

        requestPicturePermission(new PermissionCallback() {
            @Override
            public void permissionGranted() {
                checkBeforeDownload(downloadVo);
            }

            @Override
            public void permissionDenied() {

            }
        });
    }

    private void requestPicturePermission(PermissionCallback callback) {

        // From API level R (30) onward this skips the prompt and grants straight away; below it,
        // WRITE_EXTERNAL_STORAGE is requested through PermissionX and the result is passed to the
        // caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogUtils.d("requestPicturePermission", "above android R, permissionGranted");
            callback.permissionGranted();
            return;
        }

        LogUtils.d("requestPicturePermission", "requestPicturePermission");

        PermissionXUtilKt.requestPermissionByPermissionX(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionXCallback() {
                    @Override
                    public void permissionGranted() {
                        LogUtils.d("requestPicturePermission", "permissionGranted");
                        callback.permissionGranted();
                    }

                    @Override
                    public void permissionDenied() {
                        LogUtils.d("requestPicturePermission", "permissionDenied");
                        callback.permissionDenied();
                    }
                }
        );
    }

    /**
     * Asks for confirmation before a large download on a network other than Wi-Fi, unless the
     * record is already at status 3. For example, a 15 MB file on mobile data shows the dialog,
     * while the same file on Wi-Fi, or a 5 MB file, goes straight to download.
     */
    private void checkBeforeDownload(final DownloadVo downloadVo) {
        boolean isWifi = NetworkUtils.isWifiNetwork(NetworkUtils.getNetworkInfo(this));
        // 大于10MB的文件在非wifi下需要确认
        boolean isLargeFile = mGroupFileItemVo.getFileSize() > 10485760L;

        if (!isWifi && isLargeFile && downloadVo.getStatus() != 3) {

            CCAlertDialog.Builder builder = new CCAlertDialog.Builder();
            builder.setTitle(getString(R.string.cc_group_file_hint))
                    .setMessage(String.format(getString(R.string.cc_group_file_download_warn),OpenFileUtil.Companion.newFormatFileSize(mGroupFileItemVo.getFileSize())))
                    .setSureText(getString(R.string.cc_group_file_download_continue))
                    .setDialogListener(new CCAlertDialog.OnDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.dismiss();

                            download(downloadVo);
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                            // Declining finishes the screen only for documents; for other files
                            // the screen stays open.
                            if (FileTypeParse.isFileTypeDocument(mGroupFileItemVo.getFileName())) {
                                finish();
                            }
                        }
                    });
            // Kept in mCommonDialog so onDestroy can dismiss it.
            mCommonDialog = builder.create(this);
            mCommonDialog.show();
        } else {
            download(downloadVo);
        }
    }

    /**
     * The button is disabled until the add result or a later status callback. A non-zero result
     * re-enables it at once; with result 0 it stays disabled until downloadObserver calls
     * resetDownloadAndCancelStatus.
     */
    private void download(DownloadVo downloadVo){
        mBtnDownload.setEnabled(false);
        LogUtils.d(TAG, "download");
        DownloadTaskManager.getInstance().add(new AbsDownloadTaskManager.AddCallback<DownloadVo>() {
            @Override
            public boolean onAddFinished(int result, DownloadVo task) {
                if(result != 0){
                    mBtnDownload.setEnabled(true);
                }

                switch (result) {
                    case 0:
                        // The report is sent only for an accepted task whose held record is still
                        // at status 0, the status that setGroupFilePath and setGroupFileItemInfo
                        // assign. handleDownload has already set the DownloadVo, so it is not null
                        // here.
                        if (mGroupFileItemVo != null && mGroupFileItemVo.getDownloadVo().getStatus() == 0) {
                            BIReportHammer.create().buildEvent(GroupFileDownloadActivity.this, "group_zone_filedown")
                                    .addExtData("groupid", Integer.valueOf(mGroupFileItemVo.getGroupId()))
                                    .addExtData("fileid", Integer.valueOf(mGroupFileItemVo.getId()))
                                    .addExtData("title", mGroupFileItemVo.getFileName())
                                    .commit();
                        }
                        return true;
                    case 2:
                        ToastUtils.showLongToast(GroupFileDownloadActivity.this, getString(R.string.cc_group_file_net_error));
                        return true;
                    // Result 3 shows a connection toast or an I/O toast depending on the network
                    // at that moment. It and any unlisted result return false; every other listed
                    // result returns true.
                    case 3:
                        if (!NetworkUtils.isNetWorkAvailable(GroupFileDownloadActivity.this)) {
                            ToastUtils.showLongToast(GroupFileDownloadActivity.this, getString(R.string.cc_group_file_network_error_tip));
                        } else {
                            ToastUtils.showLongToast(GroupFileDownloadActivity.this, getString(R.string.cc_group_file_io_error));
                        }
                        return false;
                    case 6:
                        return true;
                    case 8:
                        ToastUtils.showLongToast(GroupFileDownloadActivity.this, getString(R.string.cc_group_file_sdcard_error));
                        return true;
                    case 9:
                        ToastUtils.showLongToast(GroupFileDownloadActivity.this, getString(R.string.cc_group_file_sdcard_full));
                        return true;
                    case 10:
                        ToastUtils.showLongToast(GroupFileDownloadActivity.this, getString(R.string.cc_group_file_url_error));
                        return true;
                    default:
                        return false;
                }
            }
        }, downloadVo);
    }

    /**
     * Looks up the manager's record for the tagged path on a background scheduler and applies it
     * on the main thread. When none is found, a fresh record with only URL and name stands in. The
     * guard checks the path on mGroupFileItemVo, the same object every caller passes.
     */
    private void handleDownloadStatus(final GroupFileItemVO groupFileItemVO, final boolean needDownloadAfterQuery) {
        if (groupFileItemVO == null || TextUtils.isEmpty(mGroupFileItemVo.getFilePath())) {
            return;
        }

        Observable<DownloadVo> itemObservable = Observable.create(new ObservableOnSubscribe<DownloadVo>() {
            @Override
            public void subscribe(final ObservableEmitter<DownloadVo> e) throws Exception {
                DownloadTaskManager.getInstance().queryItem(mGroupFileItemVo.getFilePath(), new AbsDownloadTaskManager.QueryCallback<DownloadVo>(){
                    @Override
                    public boolean onQueryFinished(int result, List<DownloadVo> downloadVoList) {
                        // Only the first matching record is used; an error result or an empty list
                        // also leads to the fresh record.
                        if(result == 0 && downloadVoList != null && downloadVoList.size() > 0){
                            DownloadVo downloadVo = downloadVoList.get(0);
                            e.onNext(downloadVo);
                            e.onComplete();
                        }else{
                            DownloadVo downloadVo = new DownloadVo();
                            downloadVo.setUrl(groupFileItemVO.getFilePath());
                            downloadVo.setName(groupFileItemVO.getFileName());
                            e.onNext(downloadVo);
                            e.onComplete();
                        }
                        return false;
                    }
                });
            }
        });
        Disposable disposable = itemObservable.subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadVo>() {
                    @Override
                    public void accept(DownloadVo downloadVo) throws Exception {
                        if(downloadVo != null){
                            mGroupFileItemVo.setDownloadVo(downloadVo);
                            // A stored status 1 is rewritten to 4, so a task left at 1 is drawn
                            // with the download button instead of the progress bar.
                            if(downloadVo.getStatus() == 1){
                                downloadVo.setStatus(4);
                            }
                        }
                        setDownloadStatus(mGroupFileItemVo);
                        // Automatic download happens only after a path lookup (flag true), only
                        // for documents, and only when the record is not already at status 6.
                        if (needDownloadAfterQuery && FileTypeParse.isFileTypeDocument(mGroupFileItemVo.getFileName()) && (null == downloadVo || downloadVo.getStatus() != 6)) {
                            handleDownload(mGroupFileItemVo);
                        }
                    }
                });
        RXExtensionsKt.bind(disposable, this);
    }


    /**
     * Rewrites everything from the last "userId=" to the end with the current id. For example,
     * "P?userId=42" becomes "P?userId=57" after switching to user 57. The DownloadVo URL is
     * updated as well, so downloadObserver still matches the new path.
     */
    private void replaceFilePathUserId() {
        //登录、登出、切换用户时，FilePath也需要更新
        if (mGroupFileItemVo != null) {
            String filePath = mGroupFileItemVo.getFilePath();
            if (!TextUtils.isEmpty(filePath) && filePath.contains("userId=")) {
                String toReplace = filePath.replace(filePath.substring(filePath.lastIndexOf("userId=")),"userId=" + CCAccountSDK.getInstance().getUserId());
                mGroupFileItemVo.setFilePath(toReplace);
                if (mGroupFileItemVo.getDownloadVo() != null) {
                    mGroupFileItemVo.getDownloadVo().setUrl(toReplace);
                }
            }
        }

    }

    @Override
    public void update(java.util.Observable o, Object arg) {
        // Any notification from CloseActivityObservable closes this screen; notifications from
        // other observables are ignored.
        if (o != null && o instanceof CloseActivityObservable) {
            finish();
        }
    }

}
