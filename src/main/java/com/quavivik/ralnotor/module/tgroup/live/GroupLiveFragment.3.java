package com.quavivik.ralnotor.module.tgroup.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentWarp;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.model.ContentEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.LiveEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.LockSmallWindowEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.VideoListInfo;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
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
import com.quavivik.ralnotor.module.tgroup.ui.VideoFragment;
import com.quavivik.ralnotor.module.tgroup.ui.VideoListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.DragView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoVoiceView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.sale.ui.LiveSaleView;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群直播
 */
public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener,
        OnTGroupExitListener,
        OnTGroupQuizListener,
        MicAndHandUpListFragment.OnRefreshUIListener,
        OnVisibleChangedListener,
        TouchDispatchedListener,
        Observer,
        MediaStatusObserver,
        View.OnClickListener,
        ChangeOrientateListener,
        OnChatActionListener,
        MicListPresenter.OnMicListVideoStateChangeListener,
        EvaluateActionListener,
        WBSelectorDialog.OnClickItemListener,
        OnWBOperationListener,
        OnWBDrawListener,
        OnMobileLiveOptListener,
        MicAndHandUpFragment.OnMicAndHandUpListener,
        OnRewardActionListener,
        WidgetFragment.WidgetDelegate,
        OnMediaRefreshListener,
        CoursewareFragment.H5PPTActionListener,
        ChatFragment.OnRecallActionListener,
        OnExitLocalVideoListener,
        OnVideoListChangeListener,
        OnReportSquareEventListener {

    /**
     * 直播控制器
     */
    private LivePresenter mLivePresenter;

    /**
     * 直播内容控制器
     */
    private ContentPresenter mContentPresenter;

    /**
     * This container holds the single main window view. It is emptied before each replacement.
     */
    private LinearLayout mainWindow;

    private List<TGroupMicAndHandUpItemVo> mVideoList;

    private VideoListFragment mVideoListFragment;

    /**
     * 上下麦列表
     */
    private MicAndHandUpListFragment mMicAndHandUpListFragment;

    private ControlFragment mControlFragment;

    private Map<String, WareFragment> wares;

    private ViewGroup courseContentView;

    /**
     * 当前页面上展示的 "主窗口" 的用户id
     */
    private int mMainWindowUserId;

    /**
     * 当前置顶的工具类型
     */
    private WareFragment.Type currentTopToolId;

    /**
     * 大窗口头像点击监听
     */
    private View.OnClickListener personalHeadClick;

    /**
     * 直播售卖视图
     */
    private LiveSaleView mLiveSaleView;

    /**
     * In landscape this decides whether small window videos render and which windows are brought
     * to the front.
     */
    private boolean mIsShowVideoList;

    /**
     * Live is switched off and the state recorded before relay video observers are notified.
     */
    private void kickOff() {
        // 关闭直播
        switchLive(false);
        // 记录状态
        switchActive(false);
        // 通知转播视频的观察者
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getRelayVideoObservable().notifyObservers();

    }

    /**
     * A user who is not registered gets -1 rather than an account id.
     */
    private int getCurrentUserId() {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            return CCAccountSDK.getInstance().getUserId();
        }
        return -1;
    }

    @Override
    public void mediaOpen(WareFragment.Type type, TGroupMediaUserVo vo) {
        LogUtils.e("GroupLiveFragment", "mediaOpen --> type: " + type + " userVo: " + vo);
        cancelDraw();
        // The relay video handling needs a non-null vo. Relay type 2 also runs the VR handler.
        if (type == WareFragment.Type.relay_video && vo != null) {
            handleRelayVideoOpen();
            if (vo.getRelayVideoType() == 2) {
                handleVrVideoOpen();
            }
        }
        // When vo is null the content is opened for user id 0.
        int userID = 0;
        if (vo != null) {
            userID = vo.getUid();
        }
        // 两个枚举按相同顺序对应
        ContentInfo.Type contentType = ContentInfo.Type.values()[type.ordinal()];
        ContentInfo info = new ContentInfo();
        info.userID = userID;
        info.type = contentType;
        LogUtils.d("GroupLiveFragment", "mediaOpen user:" + userID + "; type:" + contentType);
        mContentPresenter.openContent(info);
    }

    @Override
    public void mediaClose(WareFragment.Type type, TGroupMediaUserVo vo) {
        LogUtils.e("GroupLiveFragment", "mediaClose --> type: " + type + " userVo: " + vo);
        cancelDraw();
        // When closing, relay handling runs even without vo, but the VR handler needs vo to read
        // the relay type.
        if (type == WareFragment.Type.relay_video) {
            handleRelayVideoClosed();
            if (vo != null && vo.getRelayVideoType() == 2) {
                handleVrVideoClose();
            }
        }
        ContentInfo info = new ContentInfo();
        if (vo != null) {
            info.userID = vo.getUid();
        } else {
            info.userID = 0;
        }
        info.type = ContentInfo.Type.valueOf(type.name());
        mContentPresenter.closeContent(info);
    }

    private void changeCourseContent(boolean all, boolean hide) {
        LogUtils.i("tracer7731", "changeCourseContent currentTopToolId = " + currentTopToolId);
        ContentInfo info = mContentPresenter.getCourseContent();
        if (info != null) {
            try {
                // valueOf throws if the course type's name has no WareFragment.Type counterpart.
                // The catch then stops the loop, and fragments not yet visited keep their old
                // visibility.
                WareFragment.Type type = WareFragment.Type.valueOf(info.type.toString());
                // A pinned tool type overrides the course content type when choosing which ware
                // fragment stays visible.
                if (currentTopToolId != null) {
                    type = currentTopToolId;
                }
                for (WareFragment wareFragment : wares.values()) {
                    View parentView = wareFragment.getParentView();
                    boolean hide1 = wareFragment.type != type;
                    if (wareFragment instanceof VideoFragment) {
                        boolean hideVideo = hide1;
                        // This applies only when all is true, the fragment matches the visible
                        // type, and the course is not on the big window. In that case the caller's
                        // hide flag decides the video, instead of the type match.
                        if (all && !hide1 && !isCourseOnBigWindow()) {
                            hideVideo = hide;
                        }
                        LogUtils.i("GroupLiveFragment", "changeCourseContent type= " + wareFragment.type + " | hide= " + hide1 + " | hideVideo = " + hideVideo);
                        ((VideoFragment) wareFragment).hideVideo(hideVideo);
                    }
                    int hideIt = hide1 ? View.GONE : View.VISIBLE;
                    parentView.setVisibility(hideIt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no course content, every ware fragment's parent view is hidden.
            for (WareFragment wareFragment : wares.values()) {
                View parentView = wareFragment.getParentView();
                parentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取指定内容对应的view
     */
    private View getContentView(ContentInfo info) {
        View view;
        // Course content always resolves to the shared courseware view. Other content comes from
        // the presenter, and a null result makes callers skip the entry.
        if (info != null) {
            if (info.isCourse()) {
                //课件
                view = courseContentView;
            } else {
                view = mContentPresenter.getContentView(info.userID, info.type);
            }
        } else {
            view = null;
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentEvent(ContentEvent event) {
        LogUtils.d("GroupLiveFragment", "onContentEvent");
        List<ContentWarp> list = mContentPresenter.getContentList();
        // The presenter's content list stays locked while views are moved. The landscape branch
        // reads the sub content list inside this same lock.
        synchronized (list) {
            if (isLandScape(getRequestedOrientation())) {
                List<ContentWarp> subList = mContentPresenter.getSubContentList();
                handleLandscapeContentEvent(event);
                notifyControlBarChange(subList);
            } else {
                handleVerticalContentEvent(event, list);
                notifyControlBarChange(list);
            }
        }
    }

    /**
     * Only the first entry's info reaches the control bar. It receives null when the list is
     * empty, or when the first entry or its info is null.
     */
    private void notifyControlBarChange(List<ContentWarp> list) {
        if (list != null && list.size() > 0) {
            ContentWarp warp = list.get(0);
            if (warp != null) {
                ContentInfo contentInfo = warp.getContentInfo();
                if (contentInfo != null) {
                    if (mControlFragment != null) {
                        mControlFragment.onContentChange(contentInfo, getRequestedOrientation());
                    }
                    return;
                }
            }
        }
        if (mControlFragment != null) {
            mControlFragment.onContentChange(null, getRequestedOrientation());
        }
    }

    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockSmallWindowContentEvent(LockSmallWindowEvent event) {
        LogUtils.d("GroupLiveFragment", "onLockSmallWindowContentEvent");
        // Codes other than 8 and 7 are ignored.
        switch (event.getCode()) {
            case 8:
                // 锁定
                if (mMicAndHandUpListFragment != null) {
                    mMicAndHandUpListFragment.lockSmallWindowClick(true, event.getType());
                }
                break;
            case 7:
                // 解锁
                if (mMicAndHandUpListFragment != null) {
                    mMicAndHandUpListFragment.lockSmallWindowClick(false, event.getType());
                }
                break;
        }
    }

    private void handleVerticalContentEvent(ContentEvent event, List<ContentWarp> list) {

        LogUtils.d("MultiVideo", "handleVerticalContentEvent -> contentInfo = " + event.getContentInfo());

        int size = list.size();
        boolean noPptContent = true;

        // Portrait sets ware visibility before laying out windows and never forces the video
        // hidden. Landscape does this after layout and hides video unless the video list is shown.
        changeCourseContent(false, false);
        if (size > 0) {
            // 有内容的情况
            if (mVideoList == null) {
                // One list instance is reused and cleared on each event, and that same instance is
                // passed to updateVideoContent.
                mVideoList = new LinkedList<>();
            } else {
                mVideoList.clear();
            }
            for (int i = 0; i < size; i++) {
                ContentWarp contentWarp = list.get(i);
                if (contentWarp == null) {
                    LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent info is null at position " + i);
                    continue;
                }
                ContentInfo info = contentWarp.getContentInfo();
                if (info == null) {
                    LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent info is null at position " + i);
                    continue;
                }
                View view = getContentView(info);
                if (view == null) {
                    LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent ui sequence " + i + " :" + info.type + "; view: null");
                    continue;
                } else {
                    LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent ui sequence " + i + " :" + info.type);
                }
                // The first entry that resolves to a view becomes the main window. Every later
                // entry becomes a small window, so list order sets the layout priority.
                if (noPptContent) {
                    if (mMicAndHandUpListFragment != null) {
                        // This clears the big window user first, so a main view that is not a
                        // VideoVoiceView (such as courseware) leaves no big window user set.
                        mMicAndHandUpListFragment.setBigWindowUser(null);
                        if (view instanceof VideoVoiceView) {
                            VideoVoiceView voiceView = (VideoVoiceView) view;
                            voiceView.voiceView.setOnClickListener(personalHeadClick);
                            voiceView.updateBigWindowMode();
                            voiceView.showOrHideMuteView(false);
                            voiceView.setWBFlagVisibility(mMicAndHandUpListFragment.isUserInWBAuthorityOfDataList(voiceView.getUserId()) ? View.VISIBLE : View.GONE);
                            // 更新画笔标记的外边距
                            voiceView.setWBFlagOfMicVoiceProgressViewMargin(0, DensityUtil.dip2px(getApplicationContext(), 3.0F), DensityUtil.dip2px(getApplicationContext(), 3.0F), 0);

                            // 需要显示视频帧
                            if(voiceView.videoView != null && voiceView.videoView.getRenderView() != null) {
                                voiceView.videoView.getRenderView().setVisibility(View.VISIBLE);
                            }

                            TGroupMicAndHandUpItemVo itemVo = new TGroupMicAndHandUpItemVo();
                            TGroupUserVo userVo = new TGroupUserVo();
                            userVo.setUid(voiceView.getUserId());

                            itemVo.setUserVo(userVo);
                            itemVo.setContentInfoType(info.type);
                            mMicAndHandUpListFragment.setBigWindowUser(itemVo);
                        }
                    }

                    if (view instanceof ViewGroup) {
                        DragView.requestFront((ViewGroup) view, false);
                    }
                    // The main window user gets the normal remote stream and small window users
                    // get the small stream. Each event re-applies this, so a user moving between
                    // windows switches streams.
                    MediaServiceImpl.INSTANCE.switchRemoteStreamTypeNormal(info.userID);
                    // The main window is rebuilt only when its user id changes, or when the event
                    // code is 4. This avoids re-adding the same view on every event.
                    boolean refresh = mMainWindowUserId != info.userID;
                    mMainWindowUserId = info.userID;
                    if (event.getCode() == 4) {
                        refresh = true;
                    }
                    LogUtils.d("MultiVideo", "refreshMainWindow= " + refresh + " | mMainWindowUserId= " + mMainWindowUserId);
                    // 主窗口视图发生变化
                    if (refresh) {
                        mainWindow.removeAllViews();
                        // A view can have only one parent in Android, so the view is detached
                        // before it is added. This clears every child of the old parent, not just
                        // this view.
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeAllViews();
                        }
                        mainWindow.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    }
                    noPptContent = false;
                } else {
                    MediaServiceImpl.INSTANCE.switchRemoteStreamTypeSmall(info.userID);
                    // 构造小窗口视频列表的实体
                    TGroupMicAndHandUpItemVo itemVo = new TGroupMicAndHandUpItemVo();
                    TGroupUserVo userVo = new TGroupUserVo();
                    userVo.setUid(info.userID);

                    itemVo.setUserVo(userVo);
                    itemVo.setContentInfoType(info.type);
                    itemVo.setExternalView(view);
                    mVideoList.add(itemVo);

                    if (view instanceof ViewGroup) {
                        DragView.requestFront((ViewGroup) view, false);
                    }
                }
            }
            mMicAndHandUpListFragment.updateVideoContent(mVideoList);
        } else {
            // 主窗口和小窗口都没有视频
            if (mMicAndHandUpListFragment != null) {
                mMicAndHandUpListFragment.setBigWindowUser(null);
            }

            // With no content, the courseware view takes the whole main window and the main window
            // user id resets to 0.
            if (courseContentView.getParent() != null) {
                ((ViewGroup) courseContentView.getParent()).removeAllViews();
            }
            LogUtils.d("MultiVideo", "mMainWindowUserId = 0");
            mMainWindowUserId = 0;
            mainWindow.removeAllViews();
            mainWindow.addView(courseContentView, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mMicAndHandUpListFragment.updateVideoContent(null);
        }
    }

    private void handleLandscapeContentEvent(ContentEvent event) {
        List<ContentWarp> list = mContentPresenter.getSubContentList();
        List<VideoListInfo> infoList = new ArrayList<>();
        boolean noPptContent = true;
        for (int i = 0; i < list.size(); i++) {
            ContentWarp contentWarp = list.get(i);
            if (contentWarp == null) {
                LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent info is null at position " + i);
                continue;
            }
            ContentInfo info = contentWarp.getContentInfo();
            if (info == null) {
                LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent info is null at position " + i);
                continue;
            }
            View view = getContentView(info);
            if (view == null) {
                LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent ui sequence " + i + " :" + info.type + "; view: null");
                continue;
            } else {
                LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent ui sequence " + i + " :" + info.type);
            }
            if (noPptContent) {
                // 主窗口视图发生变化
                if (mMicAndHandUpListFragment != null) {
                    mMicAndHandUpListFragment.setBigWindowUser(null);
                    if (view instanceof VideoVoiceView) {
                        VideoVoiceView voiceView = (VideoVoiceView) view;
                        voiceView.voiceView.setOnClickListener(personalHeadClick);
                        voiceView.updateBigWindowMode();
                        voiceView.showOrHideMuteView(false);

                        // 更新画笔标记的外边距
                        voiceView.setWBFlagOfMicVoiceProgressViewMargin(0, DensityUtil.dip2px(getApplicationContext(), 3.0F), DensityUtil.dip2px(getApplicationContext(), 3.0F), 0);

                        // 需要显示视频帧
                        if(voiceView.videoView != null && voiceView.videoView.getRenderView() != null) {
                            voiceView.videoView.getRenderView().setVisibility(View.VISIBLE);
                        }

                        TGroupMicAndHandUpItemVo itemVo = new TGroupMicAndHandUpItemVo();
                        TGroupUserVo userVo = new TGroupUserVo();
                        userVo.setUid(voiceView.getUserId());

                        itemVo.setUserVo(userVo);
                        itemVo.setContentInfoType(info.type);
                        mMicAndHandUpListFragment.setBigWindowUser(itemVo);
                    }
                }

                if (view instanceof ViewGroup) {
                    // In landscape, mIsShowVideoList decides the front order. The main window
                    // comes to the front when the list is hidden, and small windows come to the
                    // front when it is shown.
                    DragView.requestFront((ViewGroup) view, !mIsShowVideoList);
                }
                MediaServiceImpl.INSTANCE.switchRemoteStreamTypeNormal(info.userID);
                boolean refresh = mMainWindowUserId != info.userID;
                mMainWindowUserId = info.userID;
                // Landscape forces a rebuild for event codes 4 and 2, while portrait forces it
                // only for code 4.
                if (event.getCode() == 4 || event.getCode() == 2) {
                    refresh = true;
                }
                LogUtils.d("MultiVideo", "refreshMainWindow= " + refresh + " | mMainWindowUserId= " + mMainWindowUserId);
                if (refresh) {
                    mainWindow.removeAllViews();
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeAllViews();
                    }
                    mainWindow.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                noPptContent = false;
            } else {
                MediaServiceImpl.INSTANCE.switchRemoteStreamTypeSmall(info.userID);
                View contentView = getContentView(contentWarp.getContentInfo());
                // 小窗口视图变化，更新视图即可
                if (view instanceof ViewGroup) {
                    DragView.requestFront((ViewGroup) view, mIsShowVideoList);
                }
                if (contentView instanceof VideoVoiceView) {
                    ((VideoVoiceView)contentView).videoView.getRenderView().setVisibility(mIsShowVideoList ? View.VISIBLE : View.GONE);
                }
                infoList.add(new VideoListInfo(contentWarp.getContentInfo(), contentView));
            }
        }
        if (mControlFragment != null) {
            // The control bar gets the number of small windows, which excludes the main one.
            mControlFragment.updateSubContentSize(infoList.size());
        }
        if (mVideoListFragment != null) {
            mVideoListFragment.updateVideoList(infoList, mLiveSaleView.checkHasLiveSale());
        }
        // When no entry produced a main view, courseware is detached from its current parent and
        // added to the main window.
        if (noPptContent) {
            if (mMicAndHandUpListFragment != null) {
                mMicAndHandUpListFragment.setBigWindowUser(null);
            }
            LogUtils.d("MultiVideo", "mMainWindowUserId = 0");
            mMainWindowUserId = 0;

            // 主窗口和小窗口都没有视频
            ViewGroup group = (ViewGroup) courseContentView.getParent();
            if (group != null) {
                group.removeView(courseContentView);
            }

            mainWindow.addView(courseContentView, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        changeCourseContent(true, !mIsShowVideoList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLive(LiveEvent liveEvent) {
        if (liveEvent.getCode() == 4) {
            // The group id is cast to int before the dialog is shown.
            showAddGroupDialog((int) mLivePresenter.getGroupId());
        }
    }

}
