package com.quavivik.ralnotor.module.tgroup.live;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.report.VoiceBI;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.model.VideoEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.VideoPresenter;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.quiz.listener.OnTGroupQuizListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.ChangeOrientateListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.EvaluateActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnExitLocalVideoListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMediaRefreshListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMobileLiveOptListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnReportSquareEventListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnRewardActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnTGroupExitListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVideoListChangeListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVisibleChangedListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnWBOperationListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.TouchDispatchedListener;
import com.quavivik.ralnotor.module.tgroup.ui.ControlFragment;
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.LivePreviewView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoVoiceView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VoiceDialog;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标准课直播界面
 */
public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener, OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener, TouchDispatchedListener, Observer, MediaStatusObserver, View.OnClickListener, ChangeOrientateListener, OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener, EvaluateActionListener, WBSelectorDialog.OnClickItemListener, OnWBOperationListener, OnWBDrawListener, OnMobileLiveOptListener, MicAndHandUpFragment.OnMicAndHandUpListener, OnRewardActionListener, WidgetFragment.WidgetDelegate, OnMediaRefreshListener, CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener, OnExitLocalVideoListener, OnVideoListChangeListener, OnReportSquareEventListener {

    private ContentPresenter mContentPresenter;
    private VideoPresenter mVideoPresenter;
    private LivePresenter mLivePresenter;

    private LinearLayout mVoiceDialogLayer;
    private VoiceDialog mVoiceDialog;
    private VoiceDialog mVolumeDialog;

    private LivePreviewView livePreviewView;

    private SendMsgViewV2 sendMsgViewV2;
    private LinearLayout previewWindow;
    private View localVideoOperatorView;
    private BottomItemDialog localVideoOperationDialog;
    private ControlFragment mControlFragment;

	private long mSubjectId;// 标准课当前的subjectId
	private int mRotation;// 阿里云横竖屏模式时的旋转角度
    /**
     * This runs from mVoiceDialogLayer's queue after 65558 and is cancelled by 65562.
     */
    private Runnable limitDisappear;// 音量dialog 延时消失

    /**
     * A priority of 1 makes EventBus deliver this before lower-priority subscribers on the same
     * posting thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onVoice(final VoiceEvent event) {
        // These codes clear the message input before the second switch handles them; 65544, 65557,
        // 65560 and 65562 also get their own handling below.
        switch (event.getCode()){

            case 65544:
            case 65557:
            case 65559:
            case 65560:
            case 65562:
            case 65564:
                sendMsgViewV2.reset();
            default:
        }

        switch (event.getCode()){
            case 1://显示录音框

                mVoiceDialogLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        // The voice dialog is created lazily and registered with the presenter
                        // only once per instance; the remove cases unregister it, and case 1
                        // always re-registers a fresh one.
                        if(mVoiceDialog == null){
                            mVoiceDialog = new VoiceDialog(getActivity());
                            mLivePresenter.register(mVoiceDialog);
                        }
                        // Both dialogs share mVoiceDialogLayer and every add is preceded by
                        // removeAllViews, so the layer holds at most one of them at a time.
                        // Re-adding is skipped when the dialog is already its child.
                        if(mVoiceDialog.getParent() != mVoiceDialogLayer){
                            mVoiceDialogLayer.removeAllViews();
                            // The dialog is a 172 dp square, e.g. 344 px at a density of 2.0.
                            int width = DensityUtil.dip2px(getApplicationContext(),172);
                            mVoiceDialog.setLayoutParams(new LinearLayout.LayoutParams(width,width));
                            mVoiceDialogLayer.addView(mVoiceDialog);
                        }
                    }
                });
                break;
            case 65540:
                VoiceBI bi = new VoiceBI();
                bi.sender = CCAccountSDK.getInstance().getUserId();
                bi.eventId = "voice_start";
                // Both BI cases re-post the data as a code 9 VoiceEvent carrying a VoiceBI with
                // the sender's user id; only the eventId differs.
                mLivePresenter.postEvent(new VoiceEvent(9,bi));
                break;
            case 4:
                VoiceBI biVoice = new VoiceBI();
                biVoice.sender = CCAccountSDK.getInstance().getUserId();
                biVoice.eventId = "voicemessage";
                mLivePresenter.postEvent(new VoiceEvent(9,biVoice));
                break;
            case 65544:
            case 65557:
            case 65560://移除录音框

                mVoiceDialogLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nulling the dialog after unregistering makes the next case 1 build and
                        // register a new one.
                        if(mVoiceDialog != null){

                            mVoiceDialog.dismiss();
                            mLivePresenter.unRegister(mVoiceDialog);
                            mVoiceDialog = null;

                        }
                        mVoiceDialogLayer.removeAllViews();
                    }
                });
                break;
            case 65547:
                mLivePresenter.postEvent(new VoiceEvent(65563));
                break;
            case 65566:
                ToastUtils.makeText(getApplicationContext(),getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_active_send_audio_forbid),Toast.LENGTH_SHORT).show();
                break;

            case 65558://关闭录音框，延时清除

                mVoiceDialogLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mVoiceDialog != null) {
                            mLivePresenter.unRegister(mVoiceDialog);
                            mVoiceDialog.dismiss();
                            // The voice dialog is dismissed and unregistered but not nulled here;
                            // limitDisappear clears the layer about one second later unless 65562
                            // cancels it first.
                            mVoiceDialogLayer.postDelayed(limitDisappear,1000);
                        }
                    }
                });
                break;
            case 65562://显示音量提醒

                // Cancel any pending delayed clear scheduled by 65558 before showing the volume
                // reminder. This runs at once, not in the posted runnable, so a 1000 ms clear
                // still queued cannot wipe the reminder once it is shown.
                mVoiceDialogLayer.removeCallbacks(limitDisappear);
                mVoiceDialogLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mVolumeDialog == null){
                            mVolumeDialog = new VoiceDialog(getActivity());
                            mVolumeDialog.volumeRemind();

                        }
                        if(mVolumeDialog.getParent() != mVoiceDialogLayer){
                            mVoiceDialogLayer.removeAllViews();
                            int width = DensityUtil.dip2px(getApplicationContext(),172);
                            mVolumeDialog.setLayoutParams(new LinearLayout.LayoutParams(width,width));
                            mVoiceDialogLayer.addView(mVolumeDialog);
                        }
                    }
                });
                break;
            case 65563://移除音量提醒
                mVoiceDialogLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        // The reminder is removed only if it still sits in the layer, since
                        // another dialog may have replaced it. Nulling it makes the next 65562
                        // build a new one and call volumeRemind again.
                        if(mVolumeDialog != null) {
                            if(mVolumeDialog.getParent() == mVoiceDialogLayer){
                                mVoiceDialogLayer.removeView(mVolumeDialog);
                            }
                            mVolumeDialog = null;
                        }
                    }
                });

                break;

            case 65556:
                int time = (int)event.getData();
                // The countdown BI event is posted only when the value is exactly 10, not on every
                // tick.
                if(10 == time)
                {
                    VoiceBI countbi= new VoiceBI();
                    countbi.sender = CCAccountSDK.getInstance().getUserId();
                    countbi.eventId = "voice_countdown";
                    mLivePresenter.postEvent(new VoiceEvent(9,countbi));
                }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(VideoEvent event) {
        // Code 11 is handled before the user check, so it needs no user.
        if( 11 == event.getCode() )
        {
            GroupStatusManager.getInstance().isHasLocalVideo();
            return;
        }
        LogUtils.d("GroupLiveFragment", "onVideoEvent event code:" + event.getCode());
        // Every other code needs a user; events without one are dropped.
        if (null == event.getUserVo())
            return;

        TGroupMediaUserVo userVo = event.getUserVo();
        // This holds the user's uid, not the class subjectId kept in mSubjectId; content views are
        // keyed by this uid plus the content type.
        int subjectId = userVo.getUid();
        ContentInfo.Type type = userVo.getType();

        switch (event.getCode()) {
            case 4:
                LogUtils.d("GroupLiveFragment", "GROUP_VIDEO_OPEN -->");
                // Content is keyed by uid and type, so a second open for the same pair is ignored
                // rather than stacking views.
                if (mContentPresenter.checkDuplicatedVideoUser(subjectId, type)) //已经显示不允许重复添加
                {
                    return;
                }
                //创建视频view
                VideoView groupVideoOpenVideoView = mVideoPresenter.createRender(type, userVo, getActivity());
                VideoVoiceView groupVideoOpendVideoVoiceView = new VideoVoiceView(getActivity(), groupVideoOpenVideoView, subjectId);
                //添加内容
                mContentPresenter.addContentView(subjectId, type, groupVideoOpendVideoVoiceView);
                //打开内容
                ContentInfo info = new ContentInfo();
                info.type = type;
                info.userID = subjectId;
                mContentPresenter.openContent(info);
                break;
            case 5:
                LogUtils.d("GroupLiveFragment", "GROUP_VIDEO_CLOSE -->");
                // Closing one's own video also stops the local preview and releases the camera
                // flag.
                if (userVo.getUid() == CCAccountSDK.getInstance().getUserId()) {//关闭本地视频
                    MediaServiceImpl.INSTANCE.getMedia().stopPreview();
                    GroupStatusManager.getInstance().commandeeredLocalCamera(false);
                }

                //关闭视频
                mVideoPresenter.closeRender(type, subjectId);
                //移除视图
                mContentPresenter.removeContentView(subjectId,type);
                //关闭内容
                ContentInfo info2 = new ContentInfo();
                info2.type = type;
                info2.userID = subjectId;
                mContentPresenter.closeContent(info2);
                break;
            case 6:
                LogUtils.d("GroupLiveFragment", "USER_VIDEO_CLOSE -->");
                // The local user is routed to onVideoLocalDelete, which also restores orientation,
                // the mic entry and the operator view. The type used there and in onVideoDelete
                // comes from isLecture, not from userVo.getType().
                if (userVo.getUid() == CCAccountSDK.getInstance().getUserId()) {
                    onVideoLocalDelete(userVo);
                    break;
                }
                onVideoDelete(userVo);
                break;

            case 7:
                LogUtils.d("GroupLiveFragment", "GROUP_LOCAL_VIDEO_OPEN -->");
                if (mContentPresenter.checkDuplicatedVideoUser(subjectId, type)) //已经显示不允许重复添加
                {
                    return;
                }
                VideoVoiceView videoVoiceView;
                VideoView videoView;
                // When the preview window already holds exactly one view, that view is reused
                // instead of creating a new render; it must be a VideoVoiceView or the cast
                // throws. It is removed from the preview window first because a view can have only
                // one parent before addContentView attaches it again.
                if (previewWindow.getChildCount() == 1) {
                    videoVoiceView = (VideoVoiceView) previewWindow.getChildAt(0);
                    videoView = videoVoiceView.videoView;
                    previewWindow.removeAllViews();
                } else {
                    videoView = mVideoPresenter.createRender(type, userVo, getActivity());
                    videoVoiceView = new VideoVoiceView(getActivity(), videoView, subjectId);
                    // A freshly created local render always starts on the front camera.
                    if (!GroupStatusManager.getInstance().isFrontCamera()) {
                        livePreviewView.switchCamera();
                    }
                    MediaServiceImpl.INSTANCE.getMedia().startPreview();
                }
                // The non-Ali engines start local video here and apply the user's silent state by
                // muting local audio.
                if (!MediaServiceImpl.INSTANCE.isAliEngine()) {
                    MediaServiceImpl.INSTANCE.startLocalVideo(null);
                    if (getCurrentUserSilentState(subjectId)) {
                        LogUtils.d("GroupLiveFragment", "getCurrentUserSilentState true");
                        MediaServiceImpl.INSTANCE.getMedia().muteLocalAudio(true);
                    } else {
                        LogUtils.d("GroupLiveFragment", "getCurrentUserSilentState false");
                    }
                }
                // The cast keeps only the low 32 bits of mSubjectId.
                ProxyFactory.getInstance().getTGroupProxy().requestResumeVideo((int) mSubjectId);
                videoView.hideCurtain();
                videoVoiceView.showOrHideVoiceView(true);
                mContentPresenter.addContentView(subjectId, type, videoVoiceView);
                //打开内容
                ContentInfo contentInfo = new ContentInfo();
                contentInfo.type = type;
                contentInfo.userID = subjectId;
                mContentPresenter.openContent(contentInfo);
                // The camera flag is set only after the content is opened.
                GroupStatusManager.getInstance().commandeeredLocalCamera(true);
                break;
            case 8:
                LogUtils.d("GroupLiveFragment", "GROUP_LOCAL_VIDEO_CLOSE -->");
                MediaServiceImpl.INSTANCE.getMedia().stopPreview();
                //关闭视频
                mVideoPresenter.closeRender(type, subjectId);
                View closeContentView = mContentPresenter.getContentView(subjectId, type);
                if (null != closeContentView && closeContentView instanceof VideoVoiceView) {
                    ((VideoVoiceView) closeContentView).videoView.removeRenderView();
                }
                //移除视图
                mContentPresenter.removeContentView(subjectId, type);
                ContentInfo closeContentInfo = new ContentInfo();
                closeContentInfo.type = type;
                closeContentInfo.userID = subjectId;
                //关闭内容
                mContentPresenter.closeContent(closeContentInfo);
                VideoEvent.CloseType closeType = event.getCloseType();
                // Only passive and timeout closes show a toast, and the passive one names the
                // operator; other close types close silently.
                switch (closeType) {
                    case Passive:
                        ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mobile_live_passive_stop_video, event.getOperateName()), Toast.LENGTH_SHORT).show();
                        break;
                    case Timeout:
                        ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mobile_live_timeout_stop_video), Toast.LENGTH_SHORT).show();
                        break;
                }
                // The camera flag is released only after the content is closed.
                GroupStatusManager.getInstance().commandeeredLocalCamera(false);
                break;
            case 9://视频暂停

                LogUtils.d("GroupLiveFragment", "VIDEO_PAUSE -->");
                // Pause and resume apply only to other users' views. The instanceof check also
                // skips a missing view or non-video content.
                if (subjectId != getCurrentUserId()) {
                    View videoPauseCorView = mContentPresenter.getContentView(subjectId, type);
                    if (videoPauseCorView instanceof VideoVoiceView)
                        ((VideoVoiceView) videoPauseCorView).videoView.onPauseStatus();
                }
                break;
            case 10://视频恢复

                LogUtils.d("GroupLiveFragment", "VIDEO_RESUME -->");
                if (subjectId != getCurrentUserId()) {
                    View videoResumeCorView = mContentPresenter.getContentView(subjectId, type);
                    if (videoResumeCorView instanceof VideoVoiceView)
                        ((VideoVoiceView) videoResumeCorView).videoView.onResumeStatus();
                }
                break;
        }
    }

    @Override
	public void onVideoAdd(TGroupMediaUserVo userVo) {
		LogUtils.d("GroupLiveFragment", "onVideoAdd --> userVo= " + userVo);
        if (null == userVo) {//无效用户
            return;
        }
        //判断类型
        ContentInfo.Type type = ContentInfo.Type.video_student;
        // The teacher check overrides the default student type.
        if (isLecture(userVo.getUid())) {
            type = ContentInfo.Type.video_teacher;
        }
        if (mContentPresenter.checkDuplicatedVideoUser(userVo.getUid(), type)) //已经显示不允许重复添加
        {
            return;
        }
        //创建视频view
        VideoView videoView = mVideoPresenter.createRender(type, userVo, getActivity());
        VideoVoiceView videoVoiceView = new VideoVoiceView(getActivity(), videoView, userVo.getUid());
        //添加内容
        mContentPresenter.addContentView(userVo.getUid(), type, videoVoiceView);
        //打开内容
        ContentInfo info = new ContentInfo();
        info.userID = userVo.getUid();
        info.type = type;
        mContentPresenter.openContent(info);
	}

    @Override
    public void onVideoLocalAdd(TGroupMediaUserVo userVo) {
        LogUtils.d("GroupLiveFragment", "onVideoLocalAdd -->");
        int userId = userVo.getUid();
        //判断类型
        ContentInfo.Type type = ContentInfo.Type.video_student;
        if (isLecture(userId)) {
            type = ContentInfo.Type.video_teacher;
        }
        if (mContentPresenter.checkDuplicatedVideoUser(userId, type)) {//已经显示不允许重复添加
            return;
        }
        //创建视频view
        VideoView videoView = mVideoPresenter.createRender(type, userVo, getActivity());
        VideoVoiceView videoVoiceView = new VideoVoiceView(getActivity(), videoView, userId);
        if (!GroupStatusManager.getInstance().isFrontCamera()) {
            livePreviewView.switchCamera();
        }
        // On the Ali engine a non-teacher local video locks the live orientation.
        // onVideoLocalDelete unlocks it again and restores the full-screen button, so the two
        // methods must stay paired.
        if (MediaServiceImpl.INSTANCE.isAliEngine() && type != ContentInfo.Type.video_teacher) {
            LogUtils.d("GroupLiveFragment", "isAliEngine --> ");
            enableLiveOrientation(false);
            if (!isLandScape(getRequestedOrientation())) {//竖屏
                mControlFragment.updateFullScreenButton(false);
                MediaServiceImpl.INSTANCE.setAliEngineOrientationMode(1);
            } else {//横屏
                // The rotation picks the engine mode in landscape: mRotation 270 gives 0, while 90
                // or exactly 180 gives 8.
                MediaServiceImpl.INSTANCE.setAliEngineOrientationMode(mRotation > 180 ? 0 : 8);
            }
        }
        MediaServiceImpl.INSTANCE.getMedia().startPreview();
        if (!MediaServiceImpl.INSTANCE.isAliEngine()) {
            MediaServiceImpl.INSTANCE.startLocalVideo(null);
            if (getCurrentUserSilentState(userId)) {
                LogUtils.d("GroupLiveFragment", "getCurrentUserSilentState true");
                MediaServiceImpl.INSTANCE.getMedia().muteLocalAudio(true);
            } else {
                LogUtils.d("GroupLiveFragment", "getCurrentUserSilentState false");
            }
        }
        ProxyFactory.getInstance().getTGroupProxy().requestResumeVideo((int) mSubjectId);
        // The voice view shows only in portrait.
        videoVoiceView.showOrHideVoiceView(!isLandScape(getRequestedOrientation()));
        //添加内容
        mContentPresenter.addContentView(userId, type, videoVoiceView);
        //打开内容
        ContentInfo info = new ContentInfo();
        info.type = type;
        info.userID = userId;
        mContentPresenter.openContent(info);
        // 隐藏连麦入口
        showOrHideHandOrMicView(false);
        // The local video operator button is offered only in portrait and only to a non-lecturer.
        localVideoOperatorView.setVisibility(((!isLandScape(getRequestedOrientation())) && !isLecture()) ? View.VISIBLE : View.GONE);
        GroupStatusManager.getInstance().commandeeredLocalCamera(true);
    }

    @Override
    public void onVideoLocalDelete(TGroupMediaUserVo userVo) {
        LogUtils.d("GroupLiveFragment", "onVideoLocalDelete -->");
        int userId = userVo.getUid();
        //判断类型
        ContentInfo.Type type = ContentInfo.Type.video_student;
        if (isLecture(userId)) {
            type = ContentInfo.Type.video_teacher;
        }
        if (MediaServiceImpl.INSTANCE.isAliEngine()) {
            mControlFragment.updateFullScreenButton(true);
            enableLiveOrientation(true);
        }
        MediaServiceImpl.INSTANCE.getMedia().stopPreview();
        //关闭视频
        mVideoPresenter.closeRender(type, userId);
        //移除视图
        mContentPresenter.removeContentView(userId, type);
        ContentInfo info1 = new ContentInfo();
        info1.type = type;
        info1.userID = userId;
        mContentPresenter.closeContent(info1);
        showOrHideHandOrMicView(true);
        localVideoOperatorView.setVisibility(View.GONE);
        if (localVideoOperationDialog != null) {
            localVideoOperationDialog.dismiss();
        }
        GroupStatusManager.getInstance().commandeeredLocalCamera(false);
    }

    @Override
	public void onVideoDelete(TGroupMediaUserVo userVo) {
        if (null == userVo) {//无效用户
            return;
        }
        LogUtils.d("GroupLiveFragment", "onVideoDelete -->");
        //判断类型
        ContentInfo.Type type = ContentInfo.Type.video_student;
        if (isLecture(userVo.getUid())) {
            type = ContentInfo.Type.video_teacher;
        }
        //关闭视频
        mVideoPresenter.closeRender(type, userVo.getUid());
        //移除视图
        mContentPresenter.removeContentView(userVo.getUid(), type);
        ContentInfo info1 = new ContentInfo();
        info1.userID = userVo.getUid();
        info1.type = type;
        mContentPresenter.closeContent(info1);
	}

}
