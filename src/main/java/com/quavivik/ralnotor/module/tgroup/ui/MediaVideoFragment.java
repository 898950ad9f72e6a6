package com.quavivik.ralnotor.module.tgroup.ui;

import android.os.Bundle;
import android.view.View;

import com.ralnotor.module.group.ActivityInfo;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupVideoProxy;
import com.quavivik.ralnotor.business.logic.UINotifyProxyForVideo;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;

/**
 * 直播间的影片（媒体文件）播放窗口：请求当前的影片流，随影片的打开、关闭、暂停、继续通知显示或移除画面
 */
public class MediaVideoFragment extends VideoFragment {

    public MediaVideoFragment() {
        type = WareFragment.Type.file;
    }

    public static MediaVideoFragment newInstance(long groupId) {
        MediaVideoFragment fragment = new MediaVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init(MediaInfo info, ActivityInfo activityInfo) {
        removeNotifies();
        videoProxy.requestMediaVideoInfo(groupId, new ProxyCallBack<TGroupMediaUserVo>() {
            @Override
            public void onSuccess(TGroupMediaUserVo userVo) {
                mHandler.sendMessage(mHandler.obtainMessage(WHAT_INIT, userVo));
            }

            @Override
            public void onFailure(Integer code, String message) {
                mHandler.sendMessage(mHandler.obtainMessage(WHAT_INIT, null));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeNotifies();
    }

    private void removeNotifies() {
        UINotifyProxyForVideo notifyProxy = ProxyFactory.getInstance().getUINotifyForVideoProxy();
        notifyProxy.removeUINotify(UINotifyProxyForVideo.TYPE_MEDIA_VIDEO_OPEN_NOTIFY, openCallBack);
        notifyProxy.removeUINotify(UINotifyProxyForVideo.TYPE_MEDIA_VIDEO_CLOSE_NOTIFY, closeCallBack);
        notifyProxy.removeUINotify(UINotifyProxyForVideo.TYPE_MEDIA_VIDEO_PAUSE_NOTIFY, pauseCallBack);
        notifyProxy.removeUINotify(UINotifyProxyForVideo.TYPE_MEDIA_VIDEO_RESUME_NOTIFY, resumeCallBack);
    }

    private NotifyCallBack<TGroupMediaUserVo> openCallBack = new NotifyCallBack<TGroupMediaUserVo>() {
        @Override
        public void onNotify(TGroupMediaUserVo info) {
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_OPEN, info));
        }
    };

    private NotifyCallBack<TGroupMediaUserVo> closeCallBack = new NotifyCallBack<TGroupMediaUserVo>() {
        @Override
        public void onNotify(TGroupMediaUserVo info) {
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_CLOSE, info));
        }
    };

    private NotifyCallBack<Object> pauseCallBack = new NotifyCallBack<Object>() {
        @Override
        public void onNotify(Object info) {
            mHandler.sendEmptyMessage(WHAT_PAUSE);
        }
    };

    private NotifyCallBack<Object> resumeCallBack = new NotifyCallBack<Object>() {
        @Override
        public void onNotify(Object info) {
            mHandler.sendEmptyMessage(WHAT_RESUME);
        }
    };

    @Override
    protected void notifyObserver(int what, TGroupMediaUserVo userVo) {
        switch (what) {
            case WHAT_INIT:
                UINotifyProxyForVideo notifyProxy = ProxyFactory.getInstance().getUINotifyForVideoProxy();
                notifyProxy.addUINotify(UINotifyProxyForVideo.TYPE_MEDIA_VIDEO_OPEN_NOTIFY, openCallBack);
                notifyProxy.addUINotify(UINotifyProxyForVideo.TYPE_MEDIA_VIDEO_CLOSE_NOTIFY, closeCallBack);
                notifyProxy.addUINotify(UINotifyProxyForVideo.TYPE_MEDIA_VIDEO_PAUSE_NOTIFY, pauseCallBack);
                notifyProxy.addUINotify(UINotifyProxyForVideo.TYPE_MEDIA_VIDEO_RESUME_NOTIFY, resumeCallBack);
                if (observer != null && userVo != null) {
                    observer.mediaOpen(WareFragment.Type.file, userVo);
                }
                break;
            case WHAT_OPEN:
                if (observer != null) {
                    observer.mediaOpen(WareFragment.Type.file, userVo);
                }
                break;
            case WHAT_CLOSE:
                if (observer != null) {
                    observer.mediaClose(WareFragment.Type.file, userVo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void screenVideo(int operateId) {
        videoProxy.removeRender(TGroupVideoProxy.VideoType.file, operateId);
    }

    @Override
    protected void showVideo(int operateId, View renderView) {
        videoProxy.addRender(TGroupVideoProxy.VideoType.file, operateId, renderView);
        loading.setText(user.getNick());
    }
}
