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
 * 直播间的桌面共享窗口：请求当前的桌面流，随桌面的打开、关闭通知显示或移除画面
 */
public class DesktopFragment extends VideoFragment {

    public DesktopFragment() {
        type = WareFragment.Type.desktop;
    }

    public static DesktopFragment newInstance(long groupId) {
        DesktopFragment fragment = new DesktopFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init(MediaInfo info, ActivityInfo activityInfo) {
        removeNotifies();
        videoProxy.requestDesktopInfo(groupId, new ProxyCallBack<TGroupMediaUserVo>() {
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
        notifyProxy.removeUINotify(UINotifyProxyForVideo.TYPE_DESKTOP_OPEN_NOTIFY, openCallBack);
        notifyProxy.removeUINotify(UINotifyProxyForVideo.TYPE_DESKTOP_CLOSE_NOTIFY, closeCallBack);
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

    @Override
    protected void notifyObserver(int what, TGroupMediaUserVo userVo) {
        switch (what) {
            case WHAT_INIT:
                UINotifyProxyForVideo notifyProxy = ProxyFactory.getInstance().getUINotifyForVideoProxy();
                notifyProxy.addUINotify(UINotifyProxyForVideo.TYPE_DESKTOP_OPEN_NOTIFY, openCallBack);
                notifyProxy.addUINotify(UINotifyProxyForVideo.TYPE_DESKTOP_CLOSE_NOTIFY, closeCallBack);
                if (observer != null && userVo != null) {
                    observer.mediaOpen(WareFragment.Type.desktop, userVo);
                }
                break;
            case WHAT_OPEN:
                if (observer != null) {
                    observer.mediaOpen(WareFragment.Type.desktop, userVo);
                }
                break;
            case WHAT_CLOSE:
                if (observer != null) {
                    observer.mediaClose(WareFragment.Type.desktop, userVo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void screenVideo(int operateId) {
        videoProxy.removeRender(TGroupVideoProxy.VideoType.desktop, operateId);
    }

    @Override
    protected void showVideo(int operateId, View renderView) {
        videoProxy.addRender(TGroupVideoProxy.VideoType.desktop, operateId, renderView);
        loading.setText(user.getNick());
    }
}
