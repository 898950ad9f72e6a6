/*
 * Drives the download button of a program detail screen through two flows that share one status
 * callback. The check flow (checkDownloadPermission, then a remote sign check, then a local status
 * query) decides which state the button shows: 5 when caching is disabled, -1 when the program
 * cannot be downloaded, otherwise the converted stored status or 0. The action flow
 * (onDownloadAction, then network, account and Wi-Fi checks, then free-space check, then a
 * user-sign request, then download) either resumes an existing task or registers a new one with
 * the download service. Two boolean flags block re-entry while each asynchronous step is pending,
 * and destory must be called to drop outstanding sign requests.
 */
package com.quavivik.ralnotor.content.ui.content.control;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnotor.module.misc.UserSignInfo;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.bridge.service.download.OCSEnableCacheResult;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignResVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo;
import com.quavivik.ralnotor.content.util.ContentDownloadStatusUtil;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.uitls.DownloadUtils;
import com.quavivik.ralnotor.library.misc.MiscUserSignServiceImpl;
import com.quavivik.ralnotor.library.misc.exception.MiscRemoteErrorException;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public class DownloadContentControl {
    private static final String TAG = DownloadContentControl.class.getSimpleName();

    /**
     * Holds the user-sign subscriptions started by realDownload so that destory can dispose any
     * that are still pending.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Set before a user-sign request is sent and cleared in every success and error path of that
     * request, so a second tap while the request is in flight returns early in realDownload.
     */
    private boolean hasRequestDownloading = false;

    /**
     * The addOCSDownloadInfo result callback and the refusal, error and no-service paths clear this
     * flag. While it is set, download() returns without doing anything.
     */
    private boolean hasAddDownloadAction = false;

    /**
     * Entry point for a download tap: when the download bridge service exists, the tap proceeds
     * only if that service reports the download data as complete, otherwise nothing happens; when
     * no service is registered, the tap proceeds without that check.
     */
    public void onDownloadAction(
            final Context context,
            final ProgramDetailVo program,
            final OCSDownloadInfo mOCSDownloadInfo,
            final String from,
            final DownloadContentCallback downloadCallback) {
        CCOCSDownloadService ccOCSDownloadService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
        if (ccOCSDownloadService != null) {
            if (ccOCSDownloadService.isDownloadDataComplement(context)) {
                doRealDownloadAction(context, program, mOCSDownloadInfo, from, downloadCallback);
            }
        } else {
            doRealDownloadAction(context, program, mOCSDownloadInfo, from, downloadCallback);
        }
    }

    /**
     * Runs the user-facing gates in order: missing courseware silently aborts, no network shows a
     * toast, an unregistered user is sent to login and the download is not continued here, and a
     * non-Wi-Fi connection with the user's Wi-Fi-only setting on shows a dialog instead of
     * downloading.
     */
    private void doRealDownloadAction(
            final Context context,
            final ProgramDetailVo program,
            final OCSDownloadInfo mOCSDownloadInfo,
            final String from,
            final DownloadContentCallback downloadCallback) {
        LogUtils.i(TAG, "onDownloadAction start .... ");
        if (null == program || null == program.getCoursewareInfo()) {
            return;
        }

        if (!DeviceUtils.isNetwork(context)) {
            ToastUtils.makeText(context, R.string.cc_pubres_network_error_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        if (CCAccountSDK.getInstance().isRegisterUser()) {
            LogUtils.i(TAG, "onDownloadAction network & userType is oK .... ");

            if (!DeviceUtils.isWIFINet(context)) {
                // The Wi-Fi-only setting is read per user id, so the dialog appears only when this
                // user has turned it on; on Wi-Fi this whole block is skipped.
                if (SPDefaultContext.getInstance().getSettingDownloadWifi(CCAccountSDK.getInstance().getUserId())) {
                    DialogUtils.showCommonAlertDialog(context, context.getResources().getString(R.string.cc_content_wifi_setting),
                            context.getResources().getString(R.string.cc_content_go_setting),
                            context.getResources().getString(R.string.cc_pubres_action_cancel), new CommonDialogCallback() {

                                // The positive button only opens the settings screen; it does not
                                // start the download, so the user must tap again after changing
                                // the setting.
                                @Override
                                public void doPositiveAction() {
                                    RalnoTorRouter ralnoTorRouter = BridgeServiceManager.getInstance().getService(RalnoTorRouter.class);
                                    if (ralnoTorRouter != null) {
                                        ralnoTorRouter.gotoMySettings(context);
                                    }
                                }

                                @Override
                                public void doNegativeAction() {
                                }
                            });

                    return;
                }
            }

            LogUtils.i(TAG, "onDownloadAction is WIFI .... ");
            realDownload(context, program, mOCSDownloadInfo, downloadCallback, from);
        } else {
            CCAccountSDK.getInstance().foregroundLogin(context, false, null);
        }
    }

    /**
     * Requires at least 300 MiB free in the user's download location (300 * 1024 * 1024 =
     * 314,572,800 bytes), then fetches a user sign for the video and either resumes an existing
     * task or calls download with that sign.
     */
    private void realDownload(
            final Context context,
            final ProgramDetailVo program,
            final OCSDownloadInfo mOCSDownloadInfo,
            final DownloadContentCallback downloadCallback,
            final String from) {
        // 判断sdcard是否够大
        long freeSize = DownloadUtils.getUserDownLoadSDInfo(context, CCAccountSDK.getInstance().getUserId()).getFreeSize();
        if (freeSize >= 300 * 1024 * 1024) {
            LogUtils.d(TAG, "onDownloadAction permissionGranted free size enough .... ");
            // Guards against overlapping sign requests; the flag is cleared only inside the
            // subscriber callbacks below.
            if (hasRequestDownloading) {
                return;
            } else {
                LogUtils.d(TAG, "onDownloadAction permissionGranted hasRequestDownloading .... ");
                hasRequestDownloading = true;
            }

            // The two integer arguments are passed through as given; the video id is sent as a
            // string.
            Disposable disposable = MiscUserSignServiceImpl.INSTANCE.getUserSignObserver(1, String.valueOf(program.getVideoId()), 2)
                    .subscribe(new Consumer<ArrayList<UserSignInfo>>() {
                        @Override
                        public void accept(ArrayList<UserSignInfo> userSignInfos) throws Exception {
                            // Only the first sign in the list is used; if the list is empty,
                            // get(0) throws, and RxJava routes an exception thrown in this
                            // consumer to the error consumer below, which clears the flag without
                            // a toast.
                            UserSignInfo userSignInfo = userSignInfos.get(0);

                            LogUtils.d(TAG, "onDownloadAction getOCSUserSign success...");
                            // The existing download info comes from the caller and reflects the
                            // status seen at check time: converted status 2 means a task is
                            // already running, so nothing is started.
                            if (mOCSDownloadInfo != null
                                    && ContentDownloadStatusUtil.convertDownloadStatus(mOCSDownloadInfo.getDownloadStatus()) == 2) {
                                hasRequestDownloading = false;
                                return;
                            } else if (mOCSDownloadInfo != null
                                    && ContentDownloadStatusUtil.convertDownloadStatus(mOCSDownloadInfo.getDownloadStatus()) == 1) {
                                OCSDownloadManager.instance().resumeSmartly(mOCSDownloadInfo);
                                downloadCallback.updateBtnDownload(2);
                            } else {
                                download(context, program, userSignInfo.getUserSign(), downloadCallback, from);
                            }
                            hasRequestDownloading = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.d(TAG, "onDownloadAction getOCSUserSign fail...");
                            // Only remote sign errors give user feedback: two codes show the
                            // invalid-source toast, -3500090 puts the button into state 4 (the
                            // same mapping checkDownloadEnable uses), and any other remote code
                            // shows a generic failure toast; non-remote errors are silent.
                            if (throwable instanceof MiscRemoteErrorException) {
                                MiscRemoteErrorException exception = (MiscRemoteErrorException) throwable;
                                if (exception.getErrorCode() == -3500092 || exception.getErrorCode() == -3500058) {
                                    ToastUtils.makeText(context, context.getString(R.string.cc_content_ocs_authority_source_invalid), Toast.LENGTH_SHORT).show();
                                } else if (((MiscRemoteErrorException) throwable).getErrorCode() == -3500090) {
                                    downloadCallback.updateBtnDownload(4);
                                } else {
                                    ToastUtils.makeText(context, context.getString(R.string.cc_content_download_fail), Toast.LENGTH_SHORT).show();
                                }
                            }
                            hasRequestDownloading = false;
                        }
                    });
            compositeDisposable.add(disposable);
        } else {
            ToastUtils.makeText(context, context.getString(R.string.cc_content_sd_card_full), Toast.LENGTH_SHORT).show();
            LogUtils.d(TAG, "onDownloadAction permissionGranted free size not enough .... ");
        }
    }

    /**
     * Builds the extra record for a new task, asks the download service whether caching is
     * allowed, and if so adds the task; the button is set to 2 optimistically and reverted to 0 on
     * refusal, network failure, a missing service, or an unlisted error code.
     */
    private void download(
            final Context context,
            final ProgramDetailVo program,
            String userSign,
            final DownloadContentCallback downloadCallback,
            String from) {
        LogUtils.d(TAG, "onDownloadAction  real start download ...");
        if (null == program || null == program.getCoursewareInfo()) {
            return;
        }

        // A missing or empty sign means there is nothing to authorise the download with, so it
        // aborts without changing the button.
        if (!program.getCoursewareInfo().isOCSAvailable() || TextUtils.isEmpty(userSign)) {
            return;
        }

        if (hasAddDownloadAction) {
            return;
        }

        // A non-positive courseware id cannot identify the file, so the button shows state 4 and
        // the add-in-progress flag is left unset.
        if (program.getCoursewareInfo().getCoursewareId() <= 0L) {
            downloadCallback.updateBtnDownload(4);
        } else {
            // Set before the asynchronous enable-cache query; every callback of that query and of
            // addOCSDownloadInfo clears it again, so it only blocks repeated taps while the
            // service is working.
            hasAddDownloadAction = true;

            final OCSDownloadExtraVo ocsDownloadExtraVo = new OCSDownloadExtraVo();
            ocsDownloadExtraVo.setContentId(String.valueOf(program.getVideoId()));
            ocsDownloadExtraVo.setContentName(program.getVideoName());
            ocsDownloadExtraVo.setContentUrl(program.getCoverUrl());

            ocsDownloadExtraVo.setContentType(0);
            ocsDownloadExtraVo.setGroupId(program.getGroupId());
            ocsDownloadExtraVo.setUserId(CCAccountSDK.getInstance().getUserId());
            ocsDownloadExtraVo.setUserSign(userSign);
            ocsDownloadExtraVo.setTenantId(program.getCoursewareInfo().getTenantId() + "");
            ocsDownloadExtraVo.setLessonVersion(5);
            ocsDownloadExtraVo.setOcsId(program.getCoursewareInfo().getCoursewareId());

            // Without series info, the course fields get zero and empty values rather than null,
            // so downstream consumers of the record always receive non-null strings.
            if (program.getSeriesInfo() != null) {
                LogUtils.d(TAG, "download --> programme info is not null");
                ocsDownloadExtraVo.setCourseId(program.getSeriesInfo().getSeriesId());
                ocsDownloadExtraVo.setCourseName(program.getSeriesInfo().getSeriesName());
                ocsDownloadExtraVo.setCourseUrl(program.getSeriesInfo().getCoverUrl());
            } else {
                LogUtils.d(TAG, "download --> programme info is null");
                ocsDownloadExtraVo.setCourseId(0L);
                ocsDownloadExtraVo.setCourseName("");
                ocsDownloadExtraVo.setCourseUrl("");
            }

            ocsDownloadExtraVo.setGroupId(program.getGroupId());
            ocsDownloadExtraVo.setGroupName(program.getGroupName());

            // Shown before the service answers so the user sees progress immediately; the failure
            // callbacks below undo it.
            downloadCallback.updateBtnDownload(2);
            final CCOCSDownloadService ccocsDownloadService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
            if (ccocsDownloadService != null) {
                // The service reports through two callbacks: the first receives whether caching is
                // enabled, the second is invoked when the query itself fails, which is treated as
                // a network problem.
                ccocsDownloadService.queryDownloadEnableCache(context,
                        String.valueOf(ocsDownloadExtraVo.getUserId()),
                        ocsDownloadExtraVo.getOcsId(),
                        ocsDownloadExtraVo.getUserSign(),
                        ocsDownloadExtraVo.getTenantId(), new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean isSuccess) {
                                // Caching refused: clears the flag, explains why, and restores the
                                // idle button so the user can try again later.
                                if (!isSuccess) {
                                    hasAddDownloadAction = false;
                                    ToastUtils.showShortToast(context, R.string.cc_core_program_content_disable_cache);
                                    downloadCallback.updateBtnDownload(0);
                                    return null;
                                }
                                // Adds exactly one task; the callback's integer is a result code
                                // interpreted below, and the Boolean and id list are not used.
                                ccocsDownloadService.addOCSDownloadInfo(new OCSDownloadExtraVo[]{ocsDownloadExtraVo}, new Function3<Boolean, Integer, List<Long>, Unit>() {
                                            @Override
                                            public Unit invoke(Boolean aBoolean, Integer integer, List<Long> longs) {
                                                // Cleared first so that every result code, including
                                                // the early returns in the switch, allows another
                                                // attempt.
                                                hasAddDownloadAction = false;
                                                switch (integer) {
                                                    case 0:
                                                        downloadCallback.updateBtnDownload(2);
                                                        LogUtils.d(TAG, "add download task success...");
                                                        break;
                                                    // Codes 2, 6 and 7 return without a toast and
                                                    // without touching the button, so it keeps the
                                                    // downloading state set before the query.
                                                    case 2:
                                                    case 6:
                                                    case 7:
                                                        return null;
                                                    // Codes 8, 9 and 10 each show their own toast and
                                                    // also return before the reset below, leaving the
                                                    // button in state 2.
                                                    case 8:
                                                        ToastUtils.makeText(context, context.getString(R.string.cc_content_sdcard_invalid), Toast.LENGTH_SHORT).show();
                                                        return null;
                                                    case 9:
                                                        ToastUtils.makeText(context, context.getString(R.string.cc_content_sdcard_full), Toast.LENGTH_SHORT).show();
                                                        return null;
                                                    case 10:
                                                        ToastUtils.makeText(context, context.getString(R.string.cc_content_download_url_add_error), Toast.LENGTH_SHORT).show();
                                                        return null;
                                                }

                                                // Reached only for code 0 or codes not listed in the
                                                // switch; for example code 3 falls through and
                                                // resets the button to 0, while code 0 leaves it at
                                                // 2.
                                                if (integer != 0) {
                                                    //出错恢复按钮
                                                    downloadCallback.updateBtnDownload(0);
                                                }
                                                return null;
                                            }
                                        }
                                );
                                return null;
                            }
                        }, new Function1<OCSEnableCacheResult, Unit>() {
                            @Override
                            public Unit invoke(OCSEnableCacheResult ocsEnableCacheResult) {
                                // Query failure: the same reset as a refusal, but with a
                                // retry-network message.
                                hasAddDownloadAction = false;
                                ToastUtils.makeText(context, R.string.cc_pubres_network_retry_tip, Toast.LENGTH_SHORT).show();
                                downloadCallback.updateBtnDownload(0);
                                return null;
                            }
                        });
            } else {
                // Without the bridge service the task cannot be added, so the flag and button are
                // reset at once.
                LogUtils.e("OCS_DOWNLOAD", "download --> no service available");
                hasAddDownloadAction = false;
                downloadCallback.updateBtnDownload(0);
            }

            // The click event is reported as soon as the add attempt has started, before the
            // asynchronous results arrive, so it is also sent when the service is missing or later
            // refuses.
            LogUtils.d(TAG, "add download task...");
            HashMap<String, Object> params = new HashMap<>();
            params.put("userid", from);
            params.put("source", "android");
            params.put("videoid", program.getVideoId());
            BIReportUtils.onEvent(context, "ocs_downloadclick", params);
        }
    }

    /**
     * Decides the initial button state: a program with caching disabled shows 5, one without
     * usable courseware or without play permission shows -1, and otherwise the remote sign check
     * and local status query determine the state asynchronously.
     */
    public void checkDownloadPermission(
            final ProgramDetailVo program,
            DownloadContentCallback downloadCallback,
            DownloadPermissionCallback permissionCallback) {
        if (!program.getEnableCache()) {
            // 不允许缓存，禁止下载
            downloadCallback.updateBtnDownload(5);
        } else if (program.getCoursewareInfo() == null ||
                !program.getCoursewareInfo().isOCSAvailable() || !checkProgramPermission(program)) {
            downloadCallback.updateBtnDownload(-1);
        } else {
            // 查询下载状态
            checkDownloadEnable(program, downloadCallback, permissionCallback);
        }
    }

    /**
     * The program's owner can always download their own content; any other user depends on the
     * play permission carried by the program.
     */
    private boolean checkProgramPermission(ProgramDetailVo program) {
        boolean canPlay;
        if (program.getUserCard() != null && program.getUserCard().getUserId() == CCAccountSDK.getInstance().getUserId()) {
            // 主播本人有权限
            canPlay = true;
        } else {
            // 普通用户根据权限接口有权限
            canPlay = program.hasPlayPermission();
        }
        return canPlay;
    }

    /**
     * Asks the content proxy for the OCS user sign with the current access token, or an empty
     * token for an unregistered user; the callback is moved to the main thread because it updates
     * the button.
     */
    private void checkDownloadEnable(
            final ProgramDetailVo program,
            final DownloadContentCallback downloadCallback,
            final DownloadPermissionCallback permissionCallback) {
        if (null == program || null == program.getCoursewareInfo()) {
            return;
        }

        LogUtils.d(TAG, "checkDownloadEnable .... ");
        String token = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";

        ProxyFactory.getInstance().getContentProxy().getOCSUserSign(token,
                String.valueOf(program.getVideoId()),
                String.valueOf(program.getCoursewareInfo().getCoursewareId()),
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<OCSUserSignResVo>() {
                    @Override
                    public void onSuccess(OCSUserSignResVo retVal) {
                        LogUtils.d(TAG, "checkDownloadEnable success .... ");
                        // OCS status 0 is the only value that continues to the local status query;
                        // the series id falls back to 0 when the program has no series.
                        if (retVal.getOcsStatus() == 0) {
                            long programme_id = 0;
                            if (program.getSeriesInfo() != null) {
                                programme_id = program.getSeriesInfo().getSeriesId();
                            }
                            queryDownloadStatus(String.valueOf(program.getVideoId()), programme_id, downloadCallback, permissionCallback);
                        } else {
                            downloadCallback.updateBtnDownload(-1);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        LogUtils.d(TAG, "checkDownloadEnable fail .... ");
                        // The same -3500090 code that realDownload maps to state 4; every other
                        // failure code shows the button as not downloadable.
                        if (errorCode == -3500090) {
                            downloadCallback.updateBtnDownload(4);
                        } else {
                            downloadCallback.updateBtnDownload(-1);
                        }
                    }
                }));
    }

    /**
     * Looks up a stored task for this video and series through the download service and reports
     * its converted status; no service or no stored entry both mean the idle state 0.
     */
    private void queryDownloadStatus(
            String program_id,
            long programme_id,
            final DownloadContentCallback downloadCallback,
            final DownloadPermissionCallback downloadPermissionCallback) {
        LogUtils.d(TAG, "queryDownloadStatus start .... ");
        CCOCSDownloadService ccOCSDownloadService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
        if (ccOCSDownloadService == null) {
            downloadCallback.updateBtnDownload(0);
            return;
        }
        // The program id string was built from the video id with String.valueOf, so parsing it
        // back yields the same long.
        ccOCSDownloadService.queryCourseDownloadStatus(Long.parseLong(program_id), programme_id, new Function1<Pair, Unit>() {
            @Override
            public Unit invoke(Pair result) {
                // The pair's second element, when present, is the stored extra record; it is
                // copied field by field into a download info so that later taps can resume or skip
                // it in realDownload.
                if (result.getSecond() != null) {
                    OCSDownloadExtraVo ocsDownloadExtraVo = (OCSDownloadExtraVo) result.getSecond();
                    OCSDownloadInfo ocsDownloadInfo = new OCSDownloadInfo();
                    ocsDownloadInfo.setLessonName(ocsDownloadExtraVo.getContentName());
                    ocsDownloadInfo.setLessonId(ocsDownloadExtraVo.getOcsId());
                    ocsDownloadInfo.setClassId(ocsDownloadExtraVo.getCourseId());
                    ocsDownloadInfo.setClassName(ocsDownloadExtraVo.getCourseName());
                    ocsDownloadInfo.setUserSign(ocsDownloadExtraVo.getUserSign());
                    ocsDownloadInfo.setFilePath(ocsDownloadExtraVo.getFilePath());
                    ocsDownloadInfo.setTenantId(ocsDownloadExtraVo.getTenantId());
                    ocsDownloadInfo.setUserId(String.valueOf(ocsDownloadExtraVo.getUserId()));
                    ocsDownloadInfo.setTenantId(ocsDownloadExtraVo.getTenantId());
                    ocsDownloadInfo.setDownloadUrl(ocsDownloadExtraVo.getDownloadUrl());
                    ocsDownloadInfo.setDownloadStatus(ocsDownloadExtraVo.getStatus());
                    ocsDownloadInfo.setDownloadId(ocsDownloadExtraVo.getDownloadId());

                    // The permission callback receives the info before the button update, so the
                    // caller already holds it when the new state is shown.
                    downloadPermissionCallback.onDownloadPermission(ocsDownloadInfo);
                    downloadCallback.updateBtnDownload(ContentDownloadStatusUtil.convertDownloadStatus(ocsDownloadInfo.getDownloadStatus()));
                } else {
                    downloadCallback.updateBtnDownload(0);
                }
                return null;
            }
        });
    }

    /**
     * CompositeDisposable.clear disposes every pending sign request but keeps the container
     * usable, so this instance can still start new requests afterwards.
     */
    public void destory() {
        compositeDisposable.clear();
    }
}
