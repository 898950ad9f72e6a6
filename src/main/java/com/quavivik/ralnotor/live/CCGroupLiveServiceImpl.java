/*
 * Implements the group live service by passing generic Fragment calls on to GroupLiveFragment and
 * flow operations on to the FlowServiceImpl singleton. Each fragment method checks the fragment
 * type first, and for any other fragment it returns null or false or does nothing. Registered
 * listeners are kept in a copy-on-write list that subclasses iterate to broadcast events. stopHang
 * and stopLive drive the flow, media and group singletons together when a hanging or live session
 * must end.
 */
package com.quavivik.ralnotor.live;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.bridge.service.group.live.LiveListener;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.library.group.GroupModel;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.library.group.service.OnGroupCallback;
import com.quavivik.ralnotor.live.flow.FlowServiceImpl;
import com.quavivik.ralnotor.live.flow.FlowStatus;
import com.quavivik.ralnotor.live.flow.model.FlowModel;
import com.quavivik.ralnotor.module.tgroup.live.GroupComponentActivity;
import com.quavivik.ralnotor.module.tgroup.live.GroupLiveFragment;
import com.quavivik.hjplayer.sdk.services.MediaPlayerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CCGroupLiveServiceImpl implements CCGroupLiveService {

    /**
     * Copy-on-write lets a broadcast loop run while listeners register or unregister, because each
     * loop sees a snapshot; duplicates are allowed, so a listener registered twice gets each event
     * twice.
     */
    protected List<LiveListener> mLiveListeners = new CopyOnWriteArrayList<LiveListener>();

    @Override
    public Fragment getFragment() {
        // A new fragment is created on every call; callers keep it and pass it back to the methods
        // below.
        return new GroupLiveFragment();
    }

    @Override
    public String getMenuTitle(Fragment fragment) {
        if (fragment instanceof GroupLiveFragment) {
            return ((GroupLiveFragment) fragment).getTitle();
        }
        return null;
    }

    @Override
    public void refreshFragment(Fragment fragment, Bundle bundle) {
        if (fragment instanceof GroupLiveFragment) {
            ((GroupLiveFragment) fragment).reload(bundle);
        }
    }

    @Override
    public boolean onKeyDownFragment(Fragment fragment, int keyCode, KeyEvent event) {
        if (fragment instanceof GroupLiveFragment) {
            return ((GroupLiveFragment) fragment).onKeyDown(keyCode, event);
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEventFragment(Fragment fragment, MotionEvent event) {
        if (fragment instanceof GroupLiveFragment) {
            return ((GroupLiveFragment) fragment).dispatchTouchEvent(event);
        }

        return false;
    }

    @Override
    public void setLiveFragmentListener(Fragment fragment, LiveFragmentListener listener) {
        if (fragment instanceof GroupLiveFragment) {
            ((GroupLiveFragment) fragment).setListener(listener);
        }
    }

    @Override
    public void enableOrientation(Fragment fragment, boolean able) {
        if (fragment instanceof GroupLiveFragment) {
            ((GroupLiveFragment) fragment).enableLiveOrientation(able);
        }
    }

    /**
     * 注册 直播群监听事件。如果你的classware 中需要使用本接口，请注册/反注册 监听事件。
     * @param listener
     */
    @Override
    public void registerLiveListener(LiveListener listener) {
        mLiveListeners.add(listener);
    }

    /**
     * 取消注册 直播群监听事件
     * @param listener
     */
    @Override
    public void unRegisterLiveListener(LiveListener listener) {
        // remove drops only the first matching entry, so a listener added twice must be removed
        // twice.
        mLiveListeners.remove(listener);
    }

    @Override
    public void stopHang(Context context) {
        // Nothing happens unless the flow service reports a displaying flow for id 0.
        if(FlowServiceImpl.INSTANCE.flowDisplaying(0l)){
            // Media recovery is flagged before media is destroyed, then the flow is torn down with
            // a callback that picks the next step.
            MediaServiceImpl.INSTANCE.setMediaRecovery(true);
            MediaServiceImpl.INSTANCE.destroy(0);
            FlowServiceImpl.INSTANCE.destroyFlow(new OnGroupCallback() {
                @Override
                public void onNext(GroupModel groupModel) {
                    // 下一步类型 9 表示退出，此时停止后台播放
                    if(groupModel ==null||groupModel.getNextType() == 9){
                        LogUtils.d("ActivityAspect", "stop background playing...");
                        // Clearing the media player stops background playback; a null model is
                        // handled the same way as exit.
                        MediaPlayerService.setMediaPlayer(null);

                    }else{
                        // Any non-null model whose next type is not 9 switches the current flow
                        // group to inactive, passing a null callback.
                        GroupServiceImpl.INSTANCE.switchInactive(FlowServiceImpl.INSTANCE.flowGroupId(),null);
                    }
                }
            });
        }
    }

    @Override
    public void createFlow(Context context, long groupId, String url, int status) {
        FlowModel flowModel = new FlowModel();
        flowModel.setGroupId(groupId);
        flowModel.setUrl(url);
        // Maps the integer status: 1 becomes LIVE, 2 becomes PAUSE, and any other value, such as 0
        // or 3, becomes UNKNOWN.
        if(status == 1){
            flowModel.setStatus(FlowStatus.LIVE);
        }else  if(status == 2){
            flowModel.setStatus(FlowStatus.PAUSE);
        }else{
            flowModel.setStatus(FlowStatus.UNKNOWN);
        }
        // The model carries the group id, url and mapped status into the flow service.
        FlowServiceImpl.INSTANCE.createFlow(context,flowModel);
    }

    @Override
    public void visibleFlow() {
        // This method and the flow methods below pass straight through to the flow service
        // singleton with no extra checks.
        FlowServiceImpl.INSTANCE.visibleFlow();
    }

    @Override
    public void invisibleFlow() {
        FlowServiceImpl.INSTANCE.invisibleFlow();
    }

    @Override
    public void destroyFlow() {
        FlowServiceImpl.INSTANCE.destroyFlow();
    }

    @Override
    public boolean flowDisplaying(long groupId) {
        return FlowServiceImpl.INSTANCE.flowDisplaying(groupId);
    }

    @Override
    public long flowGroupId() {
        return FlowServiceImpl.INSTANCE.flowGroupId();
    }

    @Override
    public void stopLive(Context context) {

        //已经在另一个界面了
        if(GroupStatusManager.getInstance().isGroupLive()){
            // Exits only when the status manager reports an active group live; otherwise the call
            // does nothing.
            GroupComponentActivity.exitLive(context);
        }

    }
}
