/*
 * Runs the screen shown before going live: a camera preview with a title field, a cover image and
 * a program picker, followed by a start request, a three-step countdown and a final start request,
 * all through LivePreviewPresenter. Control flows from startPreview (engine start, then page and
 * render) to the begin button (an optional network tip, then startLive), then to
 * countDownAnimation and finally requestVideoStart. A host-supplied PreviewListener creates, moves
 * and removes the video render and hears about each countdown step, the start, an audio fallback
 * and a cancel. The start and countdown subscriptions share one CompositeDisposable that reset,
 * stopLive and clearStatus clear. LiveException errors become toasts, a browser page, a
 * restriction dialog or an audio-only fallback in handlerLiveException.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.LevelListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRestrictInfoVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.StringUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog2;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.UploadFileItemInfoVo;
import com.quavivik.ralnotor.model.business.UploadFileResVo;
import com.quavivik.ralnotor.model.content.GroupDefaultProgramListVo;
import com.quavivik.ralnotor.module.tgroup.live.model.LiveException;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePreviewPresenter;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Live preview view
 */
public class LivePreviewView extends LinearLayout implements View.OnClickListener {

    /**
     * Number of countdown ticks: countDownAnimation ends when the interval value reaches it, and
     * the values below it become drawable levels 3, 2 and 1.
     */
    public static final int COUNT_DOWN = 3;

    private LivePreviewPresenter livePreviewPresenter;

    private View previewRoot;
    private View back;
    private View switchCamera;
    private View beginLive;

    private FrameLayout previewRender;
    private View           coverLayer;
    private ImageView      liveCoverIv;
    private EditText       liveTitleEt;
    /**
     * At most one loading dialog; the dismiss listener set in showLoadingDialog nulls this field,
     * so a dismissed dialog is never shown again.
     */
    private Dialog         mLoadingDialog;
    private Dialog         tip4GDialog;
    /**
     * Remote URL of the uploaded cover. It stays null until uploadSuccess receives a non-empty
     * URL, and it is passed as is, possibly null, to startLive.
     */
    private String         coverUrl;

    /**
     * Panel that KeyboardUtil.attach watches in attachKeyboard.
     */
    private KPSwitchPanelLinearLayout liveInputLayer;

    //countdown view
    private LinearLayout countDownRoot;
    /**
     * Shows the countdown number through its drawable level, set by animationCountDown.
     */
    private ImageView    countDownIv;

    // select program info
    private RelativeLayout relativeProgramInfoContainer;
    private RelativeLayout relativeProgramEmptyPromptContainer;
    private TextView textProgramTitle;

    /**
     * Result of the last getGroupProgramList call. The selected flags of its DataBeans are edited
     * in place, so ProgramSelectorDialog sees the current pick. Null after destroyPreviewRender.
     */
    private List<GroupDefaultProgramListVo.DataBean> mProgramList;
    private ProgramSelectorDialog mSelectDialog;

    /**
     * Series id sent with startLive; 0 when no program was loaded or after teardown.
     */
    private long                  mSelectedSeriesId;
    /**
     * Index of the DataBean currently flagged as selected, or -1 for none, so processOnItemClick
     * can unflag the old one.
     */
    private int                   mLastPosition = -1;

    /**
     * clear() disposes every held subscription but keeps the container usable, so the next start
     * attempt can add to it again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Only forwards the ids to the presenter; this view never reads them itself.
     */
    public void configure(int groupId, int userId) {
        livePreviewPresenter.setGroupId(groupId);
        livePreviewPresenter.setUser(userId);
    }

    public void recovery() {
        livePreviewPresenter.recovery();
    }

    /**
     * Host callbacks. createRender, removeRender and moveRender pass the video render back and
     * forth; countDown receives 3, 2 and 1; startLive fires after the final start request
     * completes; audioLive signals the audio fallback; canceled follows stopLive.
     */
    public interface PreviewListener {

        void audioLive();

        VideoView createRender(TGroupMediaUserVo user, Context context);

        void removeRender(TGroupMediaUserVo user);

        void countDown(int time);

        void startLive();

        void moveRender(TGroupMediaUserVo user, VideoVoiceView view);

        void canceled();

    }

    /**
     * May stay null. Every use checks it first, and without it no preview render is created.
     */
    private PreviewListener listener;

    private final String TAG = "c.h.c.LivePreviewView";

    /**
     * Every constructor runs init, so all child views and the presenter exist before any public
     * method is called.
     */
    public LivePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LivePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LivePreviewView(Context context) {
        super(context);
        init();
    }

    /**
     * get group program list
     */
    public void getGroupProgramList(long groupId) {
        // On success, the first program is preselected: its title is shown, it is flagged
        // selected, and its series id and position 0 are stored. A null or empty list, or any
        // error, hides the info row and shows the empty prompt instead.
        this.livePreviewPresenter.getGroupProgramList(groupId)
                .compose(RxJavaHelper.MAIN_MAIN())
                .subscribe(new Consumer<List<GroupDefaultProgramListVo.DataBean>>() {
                    @Override
                    public void accept(List<GroupDefaultProgramListVo.DataBean> dataBeans) throws Exception {
                        mProgramList = dataBeans;
                        if (mProgramList == null || mProgramList.size() == 0) {
                            relativeProgramInfoContainer.setVisibility(View.GONE);
                            relativeProgramEmptyPromptContainer.setVisibility(View.VISIBLE);
                        } else {
                            relativeProgramInfoContainer.setVisibility(View.VISIBLE);
                            relativeProgramEmptyPromptContainer.setVisibility(View.GONE);
                            textProgramTitle.setText(mProgramList.get(0).getSeriesName());
                            mProgramList.get(0).setSelected(true);
                            mSelectedSeriesId = mProgramList.get(0).getSeriesId();
                            mLastPosition = 0;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        relativeProgramInfoContainer.setVisibility(View.GONE);
                        relativeProgramEmptyPromptContainer.setVisibility(View.VISIBLE);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    //start preview

    public void startPreview() {
        // The preview page is put in place as soon as the engine subscription starts. The render,
        // the preview and local media start only once the engine completes. A failure just shows a
        // toast and leaves the page without a render.
        livePreviewPresenter.startEngine(getContext())
                .compose(RxJavaHelper.HJ_MAIN())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        //build preview page
                        buildPreviewUI();
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean a) {
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                ToastUtils.makeText(getContext(),
                                        getResources().getString(R.string.live_mobile_live_init_failed),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() {
                                buildPreviewRender();
                                livePreviewPresenter.startPreview(true);
                                // Runs after buildPreviewRender, so the render view already sits
                                // in previewRender when local media starts.
                                ProxyFactory.getInstance().getMediaProxy().startLocalVideoAndAudio(null);
                            }
                        });

    }

    /**
     * True only while the presenter reports the countdown state.
     */
    public boolean isCountDown() {
        return livePreviewPresenter.getState() == LivePreviewPresenter.State.countdown;
    }

    public boolean isPreview() {
        return livePreviewPresenter.isPreview();
    }

    /**
     * Also reports the switch through the presenter's BISwitchCamera.
     */
    public void switchCamera() {
        livePreviewPresenter.switchCamera();
        livePreviewPresenter.BISwitchCamera(getContext());
    }

    /**
     * Pass true to stop the preview, false to restart it with startPreview(false).
     */
    public void pausePreview(boolean pause) {
        if (pause) {
            livePreviewPresenter.stopPreview();
        } else {
            livePreviewPresenter.startPreview(false);
        }

    }

    public boolean isLiving() {
        return livePreviewPresenter.getState() == LivePreviewPresenter.State.living;
    }

    /**
     * Acts only in the living state. It clears subscriptions, dialogs, the cover and the title.
     * Unlike destroyPreviewRender, it leaves the render, the program list and this view's
     * visibility untouched.
     */
    public void clearStatus() {
        if (isLiving()) {
            disposables.clear();
            setClickable(false);
            hideLoadingDialog();
            hideTip4GDialog();
            hideSelectDialog();
            livePreviewPresenter.reset();
            coverUrl = null;
            KeyboardUtil.hideKeyboard(liveTitleEt);
            liveTitleEt.clearFocus();
            liveTitleEt.setText("");
            liveCoverIv.setImageResource(R.drawable.live_program_cover_default);
        }
    }

    /**
     * Tears down only in the living, preview or countdown state; in any other state nothing
     * happens and canceled is not sent.
     */
    public void stopLive() {
        switch (livePreviewPresenter.getState()) {
            case living:
            case preview:
            case countdown:
                // Clearing first stops a running countdown or start request from calling back into
                // the view after its content is removed.
                disposables.clear();
                destroyPreviewRender();
                // The destroy request is not awaited: canceled goes to the host right away, and
                // only a LiveException failure is reported afterwards.
                livePreviewPresenter.destroyLive()
                        .compose(RxJavaHelper.MAIN_MAIN())
                        .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (throwable instanceof LiveException) {
                                    handlerLiveException((LiveException) throwable);
                                }
                            }
                        });
                if (null != listener) {
                    listener.canceled();
                }
                break;
        }
    }

    public void setPreviewListener(PreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The begin button goes through the network tip first; if the tip is cancelled, the
        // preview stays as it is.
        int id = view.getId();
        if (id == R.id.preview_back) {
            stopLive();
        } else if (id == R.id.live_camera) {
            switchCamera();
        } else if (id == R.id.live_cover) {
            updateLiveCover();
        } else if (id == R.id.live_begin) {

            showTip4GDialog(new CommonDialogCallback() {
                @Override
                public void doPositiveAction() {
                    startLive();
                }

                @Override
                public void doNegativeAction() {

                }
            });


        }
        else if (id == R.id.relative_program_info_container) {
            showSelectDialog();
        }
    }

    public void attachKeyboard(Activity activity) {
        // Needs the hosting activity so KeyboardUtil can follow the keyboard over liveInputLayer.
        KeyboardUtil.attach(activity, liveInputLayer, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {

                // The cover layer slides between two top margins: the blackboard height when the
                // keyboard is hidden, and that height minus 138dp when it shows. For example, with
                // a 600px dimension and 138dp converting to 414px, the margin animates from 600 to
                // 186 over 200 ms.
                int maxTopMargin = getResources().getDimensionPixelSize(R.dimen.live_blackboard_area_height);
                int minTopMargin = getResources().getDimensionPixelSize(R.dimen.live_blackboard_area_height) - DensityUtil.dip2px(getContext(), 138);

                LogUtils.d("startPreviewMobileLive: isShowing = " + isShowing);
                LogUtils.d("startPreviewMobileLive: maxTopMargin = " + maxTopMargin);
                LogUtils.d("startPreviewMobileLive: minTopMargin = " + minTopMargin);

                ValueAnimator animator;
                if (isShowing) {
                    animator = ValueAnimator.ofInt(maxTopMargin, minTopMargin);
                } else {
                    animator = ValueAnimator.ofInt(minTopMargin, maxTopMargin);
                }

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the animated margin back through setLayoutParams, so
                        // the layout is requested again.
                        Integer value = (int) animation.getAnimatedValue();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) coverLayer.getLayoutParams();
                        layoutParams.topMargin = value;
                        coverLayer.setLayoutParams(layoutParams);
                    }
                });

                animator.setDuration(200);
                animator.setTarget(coverLayer);
                animator.start();

            }
        });
    }

    private void showSelectDialog() {
        // Drops any open selector first. With no context or no programs, it only logs, so tapping
        // the row does nothing.
        hideSelectDialog();

        if (getContext() == null || mProgramList == null || mProgramList.size() == 0) {
            LogUtils.i("showSelectDialog", "context is null or list is null or list size is zero!");
            return;
        }

        mSelectDialog = new ProgramSelectorDialog(getContext(), mProgramList, new ProgramSelectorDialog.OnItemClickListener() {

            @Override
            public void onItemClick(View view) {
                processOnItemClick(view);
            }
        });

        mSelectDialog.show();

    }

    private void processOnItemClick(View view) {
        // The clicked row's tag holds its list index; tags outside the list are ignored.
        int position = (int) view.getTag();

        if (position < 0 || position > mProgramList.size() - 1) {
            LogUtils.i("showSelectDialog", "position is error");
            return;
        }

        mSelectedSeriesId = mProgramList.get(position).getSeriesId();
        textProgramTitle.setText(mProgramList.get(position).getSeriesName());
        // The new item is flagged before the old one is cleared, so only the tapped item stays
        // flagged. For example, with last = 0, tapping 2 flags 2, clears 0 and stores 2; tapping 0
        // again keeps 0 flagged and clears nothing.
        mProgramList.get(position).setSelected(true);

        if (mLastPosition != position) {
            if (mLastPosition >= 0 && mLastPosition < mProgramList.size()) {
                mProgramList.get(mLastPosition).setSelected(false);
            }
            mLastPosition = position;
        }
    }

    /**
     * Nulling the field makes showSelectDialog build a fresh dialog from the current list each
     * time.
     */
    private void hideSelectDialog() {
        if (mSelectDialog != null){
            mSelectDialog.dismiss();
            mSelectDialog = null;
        }
    }

    /**
     * Asks before starting when GroupStatusManager wants the tip and DeviceUtils.isWIFINet returns
     * false; otherwise the positive action runs at once. Confirming also sets the manager's flag
     * to false before continuing.
     */
    private void showTip4GDialog(final CommonDialogCallback callback) {
        hideTip4GDialog();
        boolean need4GTip = GroupStatusManager.getInstance().isNeed4GTip() && !DeviceUtils.isWIFINet(getContext());
        if (need4GTip) {
            tip4GDialog = DialogUtils.showCommonAlertDialog(getContext(),
                    getContext().getString(R.string.live_not_wifi_tip),
                    getContext().getString(R.string.live_not_wifi_go_on_live),
                    getContext().getString(R.string.cc_pubres_action_cancel),
                    new CommonDialogCallback() {
                        @Override
                        public void doPositiveAction() {
                            GroupStatusManager.getInstance().setNeed4GTip(false);
                            callback.doPositiveAction();
                        }

                        @Override
                        public void doNegativeAction() {
                            callback.doNegativeAction();
                        }
                    });
        } else {
            callback.doPositiveAction();
        }
    }

    /**
     * Only dismisses a showing dialog; the field keeps the old reference until showTip4GDialog
     * replaces it.
     */
    private void hideTip4GDialog() {
        if (tip4GDialog != null && tip4GDialog.isShowing()) {
            tip4GDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        // Does nothing when a dialog already exists, so calls from startLive and uploadStart never
        // stack two dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.showLoadingDialog(getContext(), null, true, true);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                }
            });
        }
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Audio fallback: the video render is removed, the preview is stopped, the presenter switches
     * to audio, and the host is told through audioLive.
     */
    private void authorizeAudio() {
        destroyPreviewRender();
        livePreviewPresenter.stopPreview();
        livePreviewPresenter.authorizeAudio();
        if (null != listener) {
            listener.audioLive();
        }
    }

    private void startLive() {
        // Sends the trimmed title, the cover URL (null if none was uploaded) and the selected
        // series id. A loading dialog shows while the request runs. On completion the render is
        // handed to the host and the countdown begins. Only LiveException errors are acted on.
        String coverTitle = liveTitleEt.getText().toString();
        disposables.add(livePreviewPresenter.startLive(coverTitle.trim(), coverUrl, mSelectedSeriesId)
                .compose(RxJavaHelper.HJ_MAIN())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoadingDialog();
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean a) {
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                if (throwable instanceof LiveException) {
                                    handlerLiveException((LiveException) throwable);
                                }
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                notifyMoveRender();
                                countDownAnimation();
                            }
                        }));

    }

    private void updateLiveCover() {
        // The preview is stopped while the picker is open. Cancel and failure restart it; a picked
        // path goes to uploadLiveCover, whose success and failure handlers restart it.
        livePreviewPresenter.BIChangeCover(getContext());
        pickStart();
        PhotoSelector.getInstance().selectPhoto(getContext(), true, 5, 3, new PhotoSelectCallback() {
            @Override
            public void onSuccess(String path) {
                uploadLiveCover(path);
            }

            @Override
            public void onFailure(String msg) {
                uploadFail(null);
            }

            @Override
            public void onCancel() {
                livePreviewPresenter.startPreview(false);
            }
        });
    }

    private void uploadLiveCover(String path) {
        // Empty paths are ignored. The file is shown locally at once and then uploaded. The first
        // entry's URL becomes the cover; a null response, an empty info list or an empty URL
        // counts as failure.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        uploadStart(path);

        // Built from the configured program host plus a fixed upload path.
        String uploadUrl = AppConfigContext.getInstance().getConfigValue("ct_program_url") + "/file/v1/upload_image?type=video";
        ProxyFactory.getInstance().getOtherProxy().uploadPicture(uploadUrl, path, new ProxyCallBack<UploadFileResVo>() {
            @Override
            public void onSuccess(UploadFileResVo object) {
                boolean uploadResult = false;

                if (object != null && object.getInfo() != null && object.getInfo().size() > 0) {
                    UploadFileItemInfoVo info = object.getInfo().get(0);
                    String url = info.getUrl();

                    if (!TextUtils.isEmpty(url)) {
                        uploadSuccess(url);
                        uploadResult = true;
                    }
                }

                if (!uploadResult) {
                    uploadFail(null);
                }
            }

            // 网络错误回调
            @Override
            public void onFailure(Integer error, String message) {
                uploadFail(message);
            }
        }, null);
    }

    private void pickStart() {
        livePreviewPresenter.stopPreview();
    }

    private void uploadStart(String path) {
        // Shows the loading dialog, and displays the chosen local file in the cover slot before
        // the upload finishes.
        showLoadingDialog();
        if (!TextUtils.isEmpty(path)) {
            HJImageLoader.getInstance_v1().displayImage(ImageDownloader.Scheme.FILE.wrap(path), liveCoverIv, HJImageLoader.getInstance_v1().getDisplayImageOptions(R.drawable.live_program_cover_default));
        }
    }

    private void uploadSuccess(String coverUrl) {
        // Restarts the preview and keeps the URL; an empty URL goes down the failure path instead.
        livePreviewPresenter.startPreview(false);
        if (!TextUtils.isEmpty(coverUrl)) {
            this.coverUrl = coverUrl;
        } else {
            uploadFail(null);
        }
        hideLoadingDialog();
    }

    private void uploadFail(String error) {
        // Restarts the preview, hides the loading dialog, shows the server message or a default
        // text, and logs a report event.
        livePreviewPresenter.startPreview(false);
        hideLoadingDialog();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.makeText(getContext(), getResources().getString(R.string.live_upload_avatar_fail), Toast.LENGTH_SHORT).show();
        }
        BIReportUtils.onEvent(getContext(), "edit_altar_falied", null);
    }

    private void handlerLiveException(LiveException exception) {

        // Maps each code to feedback. Three codes (video_not_support, video_no_power,
        // no_usable_time) switch to audio through authorizeAudio and return without reset. Every
        // other code, including any not listed here, ends in reset, which rolls the presenter
        // state back. need_authorized opens the identify page in the browser instead of showing a
        // toast, and restrict_live shows a dialog.
        switch (exception.getCode()) {
            case unknown:
                ToastUtils.makeText(getContext(), R.string.live_mobile_live_start_failed, Toast.LENGTH_SHORT).show();
                break;

            case group_not_support:
                ToastUtils.makeText(getContext(), R.string.live_mobile_live_start_group_no_power, Toast.LENGTH_SHORT).show();
                break;

            case user_not_support:
                ToastUtils.makeText(getContext(), R.string.live_mobile_live_start_user_no_power, Toast.LENGTH_SHORT).show();
                break;

            case video_not_support:
                ToastUtils.makeText(getContext(), R.string.live_mobile_live_video_group_no_power, Toast.LENGTH_SHORT).show();
                authorizeAudio();
                return;

            case has_sensitive:
                ToastUtils.makeText(getContext(), R.string.live_mobile_live_sensitive_word, Toast.LENGTH_SHORT).show();
                break;

            case already_teaching:
                ToastUtils.makeText(getContext(), R.string.live_mobile_live_already_teaching, Toast.LENGTH_SHORT).show();
                break;

            case live_no_power:
                ToastUtils.makeText(getContext(), R.string.live_mobile_live_start_user_no_power, Toast.LENGTH_SHORT).show();
                break;

            case video_no_power:
                ToastUtils.makeText(getContext(), R.string.live_mobile_live_video_user_no_power, Toast.LENGTH_SHORT).show();
                authorizeAudio();
                return;

            case no_usable_time:
                ToastUtils.makeText(getContext(), R.string.live_mobile_live_timeout_stop_video, Toast.LENGTH_SHORT).show();
                authorizeAudio();
                return;

            case stop_user_not_in_active:
                ToastUtils.makeText(getContext(), R.string.live_client_error_3, Toast.LENGTH_SHORT).show();
                break;

            case another_live:
                ToastUtils.makeText(getContext(), R.string.live_client_error_2, Toast.LENGTH_SHORT).show();
                break;

            case need_authorized:
                String authUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "mbiz/identify";
                CCBrowserSDK.getInstance().startWebActivity(getContext(), "", authUrl, false);
                break;

            case has_official_reserve:
                ToastUtils.makeText(getContext(), R.string.live_has_official_reserve, Toast.LENGTH_SHORT).show();
                break;

            case not_network:
                ToastUtils.makeText(getContext(), R.string.live_message_network_warning, Toast.LENGTH_SHORT).show();
                break;

            case time_out:
                ToastUtils.makeText(getContext(),R.string.errorCode_10002,Toast.LENGTH_SHORT).show();
                break;
            case restrict_live:
                showLiveLimitRestrictTip(exception);
                break;
            case cant_start_mobile_mv_live:
                ToastUtils.makeText(getContext(), R.string.live_start_multi_video_error_message, Toast.LENGTH_SHORT).show();
                break;

            case unknown_scope:
                // The exception's number is formatted into the message.
                String unknownScopeString = getContext().getString(R.string.cc_core_unknown_scope,exception.getNumber());
                ToastUtils.makeText(getContext(), unknownScopeString, Toast.LENGTH_SHORT).show();
                break;
        }
        reset();
    }

    private void showLiveLimitRestrictTip(LiveException throwable){
        // The dialog names the current user via getNickName and adds the restriction text from
        // getLiveRestrictInfo.
        CCAlertConfirmDialog2 mDialog = new CCAlertConfirmDialog2.Builder()
                .setSureText(getContext().getResources().getString(R.string.live_action_known))
                .setMessage(getContext().getResources().getString(R.string.live_limit_teacher_name_format,getNickName()))
                .setContent(getLiveRestrictInfo(throwable.getRestrictLiveInfo()))
                .setContentTextColor(R.color.live_limit_content_text_color)
                .setContentTextSize(16f)
                .create(getContext());
        mDialog.show();
    }

    private String getNickName(){
        // Falls back from nickname to user name to the user id turned into text, so the result is
        // never empty.
        String nickName = CCAccountDataManager.getInstance().getNickName();
        if (TextUtils.isEmpty(nickName)) {
            nickName = CCAccountDataManager.getInstance().getUserName();
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = CCAccountSDK.getInstance().getUserId()+"";
        }
        return nickName;
    }

    private String getLiveRestrictInfo(TGroupRestrictInfoVo restrictLiveInfo){
        // Uses the formatted restriction start time only when the info, its inner record and
        // isValid() all hold; otherwise the default tip is returned.
        if(restrictLiveInfo!=null&&restrictLiveInfo.getRestrictInfo()!=null&&restrictLiveInfo.getRestrictInfo().isValid()){
            return getContext().getResources().getString(R.string.live_limit_format_tip,
                    restrictLiveInfo.getRestrictInfo().formatRestrictTime(restrictLiveInfo.getRestrictInfo().getRestrictFrom()));
        }
        return getContext().getResources().getString(R.string.live_limit_default_tip);
    }
    private void countDownAnimation() {
        // interval(0, 1s) emits 0 at once, then 1, 2 and 3 a second apart. On subscribe, the
        // presenter moves to countdown and the countdown panel replaces the preview page.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        livePreviewPresenter.countDown();
                        buildCountDownUI();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    private Disposable d;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Long time) {
                        // Ticks 0, 1 and 2 give remaining 3, 2 and 1 for the drawable and the
                        // host. Tick 3 hides this view, disposes the timer and calls onComplete
                        // directly, because interval never completes on its own.
                        if (time >= COUNT_DOWN) {
                            setVisibility(GONE);
                            d.dispose();
                            onComplete();
                        } else {
                            int remaining = Math.abs(COUNT_DOWN - time.intValue());
                            animationCountDown(remaining);
                            if (null != listener) {
                                listener.countDown(remaining);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        reset();
                    }

                    @Override
                    public void onComplete() {
                        // Undoes the touch capture set in buildCountDownUI, then sends the final
                        // start request.
                        setClickable(false);
                        requestVideoStart();
                    }
                });
    }

    private void requestVideoStart() {
        // Final start request. Once it completes, the presenter authorizes audio and the host gets
        // startLive. Only LiveException errors are handled.
        disposables.add(livePreviewPresenter.requestStart()
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof LiveException) {
                            handlerLiveException((LiveException) throwable);
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        //audio live
                        livePreviewPresenter.authorizeAudio();
                        if (null != listener) {
                            listener.startLive();
                        }
                    }
                }));
    }

    private void notifyMoveRender() {
        // The VideoVoiceView is detached before being handed on, because an Android view can have
        // only one parent and the host must add it elsewhere. Nothing is passed without a listener
        // or a child.
        VideoVoiceView voiceView = (VideoVoiceView) previewRender.getChildAt(0);
        previewRender.removeAllViews();
        if (null != listener && null != voiceView) {
            listener.moveRender(livePreviewPresenter.getMediaUser(), voiceView);
        }
    }

    private void buildPreviewUI() {
        //set view
        removeAllViews();
        addView(previewRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(VISIBLE);
        liveTitleEt.requestFocus();
        KeyboardUtil.showKeyboard(liveTitleEt);
    }

    private void animationCountDown(int level) {
        // The cast requires countDownIv's drawable to be a LevelListDrawable; the level selects
        // which frame shows.
        LevelListDrawable drawable = (LevelListDrawable) countDownIv.getDrawable();
        drawable.setLevel(level);
    }

    private void buildCountDownUI() {
        //set view
        removeAllViews();
        addView(countDownRoot);
        setClickable(true);
        animationCountDown(3);
    }

    private void buildPreviewRender() {
        // Needs a listener to obtain a render. The render is wrapped, with the user's uid, in a
        // VideoVoiceView whose voice overlay is hidden. It is kept as the only child of
        // previewRender, which notifyMoveRender and destroyPreviewRender read as child 0.
        if (null != listener) {
            TGroupMediaUserVo user = livePreviewPresenter.getMediaUser();
            VideoView render = listener.createRender(user, getContext());
            render.hideCurtain();
            VideoVoiceView voiceView = new VideoVoiceView(getContext(), render, user.getUid());
            voiceView.showOrHideVoiceView(false);
            previewRender.removeAllViews();
            previewRender.addView(voiceView);
        }
    }

    private void reset() {
        // Shared error exit: clears subscriptions, touch capture and dialogs, and has the
        // presenter roll its state back. The preview page and the inputs stay as they are.
        disposables.clear();
        setClickable(false);
        hideLoadingDialog();
        hideTip4GDialog();
        hideSelectDialog();
        livePreviewPresenter.rollbackState();
    }

    private void destroyPreviewRender() {
        // Full return to the empty state. The host removes its render, the local render view is
        // released, inputs, cover and program choice are cleared, and this view is hidden. A later
        // session needs getGroupProgramList again to refill the program row.
        if (null != listener) {
            listener.removeRender(livePreviewPresenter.getMediaUser());
        }

        if (previewRender.getChildCount() > 0) {
            View view = previewRender.getChildAt(0);
            if (view != null && view instanceof VideoVoiceView) {
                ((VideoVoiceView) view).videoView.removeRenderView();
            }
            previewRender.removeAllViews();
        }

        coverUrl = null;
        KeyboardUtil.hideKeyboard(liveTitleEt);
        liveTitleEt.clearFocus();
        liveTitleEt.setText("");
        liveCoverIv.setImageResource(R.drawable.live_program_cover_default);
        removeAllViews();
        setVisibility(GONE);
        hideLoadingDialog();
        hideTip4GDialog();
        hideSelectDialog();
        setClickable(false);
        relativeProgramInfoContainer.setVisibility(GONE);
        relativeProgramEmptyPromptContainer.setVisibility(GONE);
        textProgramTitle.setText("");
        mSelectedSeriesId = 0L;
        mLastPosition = -1;
        mProgramList = null;
        mSelectDialog = null;
    }

    private void init() {
        // Creates the presenter and every child view once; the views are reused across sessions.
        livePreviewPresenter = new LivePreviewPresenter();

        setGravity(Gravity.CENTER);

        previewRoot = LayoutInflater.from(getContext()).inflate(R.layout.live_view_live_preview, null);

        previewRender = (FrameLayout) previewRoot.findViewById(R.id.preview_camera);
        coverLayer = previewRoot.findViewById(R.id.live_info);
        beginLive = previewRoot.findViewById(R.id.live_begin);
        // Begin stays disabled until the title has text; the TextWatcher below toggles it.
        beginLive.setEnabled(false);
        switchCamera = previewRoot.findViewById(R.id.live_camera);
        back = previewRoot.findViewById(R.id.preview_back);
        liveCoverIv = (ImageView) previewRoot.findViewById(R.id.live_cover);
        liveTitleEt = (EditText) previewRoot.findViewById(R.id.live_title);
        liveTitleEt.setSingleLine(true);
        liveInputLayer = (KPSwitchPanelLinearLayout) previewRoot.findViewById(R.id.live_input_panel);
        relativeProgramInfoContainer = (RelativeLayout) previewRoot.findViewById(R.id.relative_program_info_container);
        relativeProgramEmptyPromptContainer = (RelativeLayout) previewRoot.findViewById(R.id.relative_program_empty_prompt_container);
        textProgramTitle = (TextView) previewRoot.findViewById(R.id.text_program_title);
        // Countdown panel built in code: a 162dp square holding a centered level-list image.
        countDownRoot = new LinearLayout(getContext());
        countDownRoot.setGravity(Gravity.CENTER);
        countDownRoot.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.live_voice_toast));
        int size = DensityUtil.dip2px(getContext(), 162);
        countDownRoot.setLayoutParams(new ViewGroup.LayoutParams(size, size));

        countDownIv = new ImageView(getContext());
        countDownIv.setImageResource(R.drawable.live_voice_last_ten_second);
        animationCountDown(3);
        countDownRoot.addView(countDownIv);

        //set click
        back.setOnClickListener(this);
        switchCamera.setOnClickListener(this);
        liveCoverIv.setOnClickListener(this);
        beginLive.setOnClickListener(this);
        relativeProgramInfoContainer.setOnClickListener(this);
        previewRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(liveTitleEt);
            }
        });

        // Removes newlines from typed or pasted text. The returned string replaces the inserted
        // text, which keeps the title on one line.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                String input = String.valueOf(source);
                if (input.contains(" ") || input.contains("\n")) {
                    input = input.replace("\n", "");
                }
                return input;
            }
        };

        liveTitleEt.setFilters(new InputFilter[]{inputFilter});

        liveTitleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                beginLive.setEnabled(!TextUtils.isEmpty(s));
                // The watcher removes itself while trimming, so setText below does not re-enter
                // it. While calculateLength exceeds 30, the character before the cursor is
                // deleted. For example, if typing at cursor 20 pushes the length over 30, index 19
                // is deleted and the cursor moves back to 19. Trimming stops when the cursor
                // reaches the start.
                int lastSelection = liveTitleEt.getSelectionStart();
                liveTitleEt.removeTextChangedListener(this);
                while (StringUtils.calculateLength(s.toString()) > 30) {
                    if (lastSelection < 1) {
                        break;
                    }
                    s.delete(lastSelection - 1, lastSelection);
                    lastSelection--;
                    liveTitleEt.setText(s);
                    liveTitleEt.setSelection(lastSelection);

                }
                liveTitleEt.addTextChangedListener(this);

            }
        });

        // Default cover until a picked image replaces it.
        liveCoverIv.setImageResource(R.drawable.live_program_cover_default);

    }

}
