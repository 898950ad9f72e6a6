/*
 * Deprecated subclass of VideoFragment for the real-time relay video of a group. When the activity
 * info already lists a video user, init requests the current camera info; otherwise it registers
 * the open and close notifications directly. Those paths post messages 1, 2 and 3 to the inherited
 * mHandler, matching the cases of notifyObserver, which forwards open and close to the observer
 * with toasts. showVideo and screenVideo attach and remove the real-time render through the
 * inherited videoProxy.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.os.Bundle;
import android.view.View;

import com.ralnotor.module.group.ActivityInfo;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupVideoProxy;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.utils.DebugLogChainUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.live.R;

@Deprecated
public class CameraFragment extends VideoFragment {

    private String TAG = "c.h.c.Camera";

    /**
     * Sets the inherited type so the base class treats this as relay video.
     */
    public CameraFragment() {
        type = WareFragment.Type.relay_video;
    }

    /**
     * Stores the group id as a long under "extra_group_id".
     */
    public static CameraFragment newInstance(long groupId) {
        CameraFragment cameraFragment = new CameraFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        cameraFragment.setArguments(bundle);
        return cameraFragment;
    }

    @Override
    protected void init(MediaInfo info, ActivityInfo activityInfo) {
        DebugLogChainUtil.chain("video", "video initContext");
        // Both notifications are removed first, so calling init again does not register the
        // callbacks twice.
        ProxyFactory.getInstance().getUINotifyForVideoProxy().removeUINotify(5, videoOpenCallBack);
        ProxyFactory.getInstance().getUINotifyForVideoProxy().removeUINotify(6, videoCloseCallBack);

        // With a video user already listed, the callbacks are registered only in notifyObserver
        // case 1, after the request answers; a failure posts a null info.
        if ((activityInfo.getUserIds() != null) && (activityInfo.getUserIds().getVideo() != 0)) {
            LogUtils.d("Optimize", "request camera info...");
            videoProxy.requestVideoInfo(groupId, new ProxyCallBack<TGroupMediaUserVo>() {
                @Override
                public void onSuccess(TGroupMediaUserVo info) {
                    mHandler.sendMessage(mHandler.obtainMessage(1, info));
                }

                @Override
                public void onFailure(Integer integer, String s) {
                    mHandler.sendMessage(mHandler.obtainMessage(1, null));
                }
            });
        } else {
            ProxyFactory.getInstance().getUINotifyForVideoProxy().addUINotify(5, videoOpenCallBack);
            ProxyFactory.getInstance().getUINotifyForVideoProxy().addUINotify(6, videoCloseCallBack);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages so none are handled after the view is gone.
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // init may have registered both notifications, so they are removed on destroy as well.
        ProxyFactory.getInstance().getUINotifyForVideoProxy().removeUINotify(5, videoOpenCallBack);
        ProxyFactory.getInstance().getUINotifyForVideoProxy().removeUINotify(6, videoCloseCallBack);
    }

    /**
     * Forwards notification 5 as message 2; videoCloseCallBack forwards notification 6 as message
     * 3.
     */
    private NotifyCallBack<TGroupMediaUserVo> videoOpenCallBack = new NotifyCallBack<TGroupMediaUserVo>() {
        @Override
        public void onNotify(TGroupMediaUserVo info) {
            mHandler.sendMessage(mHandler.obtainMessage(2, info));
        }
    };

    private NotifyCallBack<TGroupMediaUserVo> videoCloseCallBack = new NotifyCallBack<TGroupMediaUserVo>() {
        @Override
        public void onNotify(TGroupMediaUserVo info) {
            mHandler.sendMessage(mHandler.obtainMessage(3, info));
        }
    };

    @Override
    protected void notifyObserver(int code, TGroupMediaUserVo info) {
        switch (code) {
            case 1:
                ProxyFactory.getInstance().getUINotifyForVideoProxy().addUINotify(5, videoOpenCallBack);
                ProxyFactory.getInstance().getUINotifyForVideoProxy().addUINotify(6, videoCloseCallBack);
                if (observer != null && info != null) {// 请求历史消息请求到摄像头是否已打开
                    observer.mediaOpen(WareFragment.Type.relay_video, info);
                }
                break;
            case 2:

                if (isSave()) {
                    ToastUtils.showLongToast(getActivity(), String.format(getString(R.string.live_real_video_open_toast), info.getNick()));
                }
                if (observer != null) {// 通知外部进行相关事务操作
                    observer.mediaOpen(WareFragment.Type.relay_video, info);
                }
                break;
            case 3:
                // A different operate id from the current user gets the force-close toast whether
                // or not isSave() holds.
                if (user != null && user.getOperateId() != info.getOperateId()) {// 打开之后被强制关闭
                    ToastUtils.showLongToast(getActivity(), String.format(getString(R.string.live_real_video_force_close_toast), info.getNick()));
                } else if (isSave()) {// 关闭
                    ToastUtils.showLongToast(getActivity(), String.format(getString(R.string.live_real_video_close_toast), info.getNick()));
                }
                if (observer != null) {// 通知外部进行相关事务操作
                    observer.mediaClose(WareFragment.Type.relay_video, info);
                }

                break;

        }
    }

    @Override
    protected void screenVideo(int code) {
        // Only the render for the given code is removed from the real-time type.
        videoProxy.removeRender(TGroupVideoProxy.VideoType.real_time, code);
    }

    @Override
    protected void showVideo(int code, View view) {
        // Uses the current user's operate id rather than code, so user must already be set.
        videoProxy.addRender(TGroupVideoProxy.VideoType.real_time, user.getOperateId(), view);
        loading.setText(user.getNick());
        loadingSub.setText(getString(R.string.live_real_video_hint));
    }
}
