/*
 * Tracks which user currently holds the group's shared video and turns video notifications into
 * VideoEvent posts on the presenter's event bus. It also creates and tears down render views keyed
 * by content type and user id. processGroupVideo can first fetch the current holder and replay it
 * through the open callback, then registers four notify callbacks (ids 5, 6, 17, 18) with the
 * video notify proxy. Open and close notifications update groupVideoOperator, and that field
 * decides whether an event is local or remote and which close reason it carries. createRender and
 * closeRender keep videoCache in step with renders added to or removed from the video proxy, and
 * unRegister stops notifications before emptying the cache.
 */
package com.quavivik.ralnotor.module.tgroup.live.presenter;

import android.content.Context;
import android.view.View;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupVideoProxy;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.live.model.MediaModel;
import com.quavivik.ralnotor.module.tgroup.live.model.VideoEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.VideoInfo;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoView;
import com.quavivik.ralnotor.presenter.EventBusPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPresenter extends EventBusPresenter {
    private static final String TAG = VideoPresenter.class.getSimpleName();

    /**
     * Set only by unRegister; each notify callback checks it first and returns, so no events are
     * posted after teardown.
     */
    private boolean isDestroy = false;
    /**
     * Key comes from makeVideoInfoKey, so a user can have one entry per content type; every access
     * synchronizes on the map itself.
     */
    private Map<String, VideoInfo> videoCache = new HashMap<>();
    /**
     * Compared by getVideoType(TGroupMediaUserVo) to pick video_teacher; while null, every user is
     * classed video_student.
     */
    private Integer lectureUserId;

    public void setLectureUserId(Integer lectureUserId) {
        this.lectureUserId = lectureUserId;
    }

    public Integer getLectureUserId() {
        return lectureUserId;
    }

    /**
     * User currently holding the group video, or null when none; set in postGroupVideoOpen,
     * cleared by postGroupVideoClose and closeAllVideoInCache.
     */
    private TGroupMediaUserVo groupVideoOperator;

    /**
     * Registered under notify id 5, and also called directly from processGroupVideo with the
     * fetched holder.
     */
    private NotifyCallBack<TGroupMediaUserVo> groupVideoOpenCallBack = new NotifyCallBack<TGroupMediaUserVo>() {
        @Override
        public void onNotify(TGroupMediaUserVo data) {
            if (isDestroy) {
                return;
            }
            LogUtils.d("MultiVideo", "groupVideoOpenCallBack -->");
            postGroupVideoOpen(data);
        }
    };

    /**
     * Registered under id 6; the payload supplies the operator id, nick and reason for the close
     * event, while the event's user is the stored holder.
     */
    private NotifyCallBack<TGroupMediaUserVo> groupVideoCloseCallBack = new NotifyCallBack<TGroupMediaUserVo>() {
        @Override
        public void onNotify(TGroupMediaUserVo usrId) {
            if (isDestroy) {
                return;
            }
            LogUtils.d("MultiVideo", "groupVideoCloseCallBack -->");
            postGroupVideoClose(usrId);
        }
    };

    /**
     * Registered under id 17; stamps the teacher/student type on the payload and posts VideoEvent
     * 9, ignoring a null payload.
     */
    private NotifyCallBack<TGroupMediaUserVo> videoPauseCallback = new NotifyCallBack<TGroupMediaUserVo>() {
        @Override
        public void onNotify(TGroupMediaUserVo crtStat) {
            if (isDestroy) {
                return;
            }
            LogUtils.d("MultiVideo", "videoPauseCallback -->");
            if (crtStat != null) {
                crtStat.setType(getVideoType(crtStat));
                postEvent(new VideoEvent(9, crtStat));
            }
        }
    };

    /**
     * Registered under id 18; same handling as pause but posts VideoEvent 10.
     */
    private NotifyCallBack<TGroupMediaUserVo> videoResumeCallback = new NotifyCallBack<TGroupMediaUserVo>() {
        @Override
        public void onNotify(TGroupMediaUserVo crtStat) {
            if (isDestroy) {
                return;
            }
            LogUtils.d("MultiVideo", "videoResumeCallback -->");
            if (crtStat != null) {
                crtStat.setType(getVideoType(crtStat));
                postEvent(new VideoEvent(10, crtStat));
            }
        }
    };

    private TGroupVideoProxy videoProxy;
    private MediaModel model;

    /**
     * The proxy from the ProxyFactory singleton is shared by MediaModel for requests and by the
     * render methods below.
     */
    public VideoPresenter() {
        videoProxy = ProxyFactory.getInstance().getVideoProxy();
        model = new MediaModel(videoProxy);
    }

    /**
     * 0 stands for "no holder" here, matching the uid-0 convention in postGroupVideoOpen.
     */
    public int getGroupVideoOperatorId() {
        return groupVideoOperator == null ? 0 : groupVideoOperator.getUid();
    }

    /**
     * With reloadData, listeners are registered only after the fetch succeeds, and onFailure does
     * nothing, so a failed fetch leaves none registered; without reloadData they are registered at
     * once. A fetched uid of 0 means nobody holds the video, so the open callback is skipped.
     */
    public void processGroupVideo(int groupId, boolean reloadData) {
        LogUtils.d("processGroupVideo groupId:" + groupId);

        if (reloadData) {
            model.requestVideoInfo(groupId, new ProxyCallBack<TGroupMediaUserVo>() {
                @Override
                public void onSuccess(TGroupMediaUserVo data) {
                    // Takes the same monitor that unRegister holds while setting isDestroy and
                    // removing listeners, so a reply that arrives during teardown cannot register
                    // listeners after they were removed.
                    synchronized (VideoPresenter.this) {
                        LogUtils.d("VIDEO_ACTION: 001");

                        if (data.getUid() != 0) {
                            groupVideoOpenCallBack.onNotify(data);
                        }
                        if (!isDestroy) {
                            registerGroupVideoListener();
                        }
                    }
                }

                @Override
                public void onFailure(Integer errorCode, String message) {

                }
            });
        } else {
            registerGroupVideoListener();
        }
    }

    /**
     * Removes all four callbacks before adding them, so each call starts from the same
     * unregistered state.
     */
    private void registerGroupVideoListener() {
        unregisterGroupVideoListener();

        ProxyFactory.getInstance().getUINotifyForVideoProxy().addUINotify(5, groupVideoOpenCallBack);
        ProxyFactory.getInstance().getUINotifyForVideoProxy().addUINotify(6, groupVideoCloseCallBack);
        ProxyFactory.getInstance().getUINotifyForVideoProxy().addUINotify(17, videoPauseCallback);
        ProxyFactory.getInstance().getUINotifyForVideoProxy().addUINotify(18, videoResumeCallback);
    }

    private void unregisterGroupVideoListener() {
        ProxyFactory.getInstance().getUINotifyForVideoProxy().removeUINotify(5, groupVideoOpenCallBack);
        ProxyFactory.getInstance().getUINotifyForVideoProxy().removeUINotify(6, groupVideoCloseCallBack);
        ProxyFactory.getInstance().getUINotifyForVideoProxy().removeUINotify(17, videoPauseCallback);
        ProxyFactory.getInstance().getUINotifyForVideoProxy().removeUINotify(18, videoResumeCallback);
    }

    /**
     * A uid of 0 is handled as a close. An open for the user who already holds the video is
     * ignored. Any other uid replaces the holder and posts 7 when it is the logged-in user,
     * otherwise 4. Example: holder 42 and notification 42 returns early; notification 57 makes 57
     * the holder and posts 4 unless 57 is the local user.
     */
    private void postGroupVideoOpen(TGroupMediaUserVo data) {
        if (data.getUid() == 0) {
            postGroupVideoClose(data);
        } else {
            if (groupVideoOperator != null) {
                if (groupVideoOperator.getUid() == data.getUid()) {
                    LogUtils.d(TAG, "groupVideoOpenCallBack: 不需要再次打开");
                    return;
                }
            }

            groupVideoOperator = data;
            if (data.getUid() == CCAccountSDK.getInstance().getUserId()) {
                LogUtils.d(TAG, "groupVideoOpenCallBack: GROUP_LOCAL_VIDEO_OPEN");
                data.setType(getVideoType(data));
                postEvent(new VideoEvent(7, data));
            } else {
                LogUtils.d(TAG, "groupVideoOpenCallBack: GROUP_VIDEO_OPEN");
                data.setType(getVideoType(data));
                postEvent(new VideoEvent(4, data));
            }
        }
    }

    /**
     * Does nothing when no holder is stored. For a local holder, reason 0 gives Passive when the
     * payload uid is nonzero and not the local user, and Normal otherwise; reason 1 gives Timeout;
     * any other reason leaves the close type unset. Example: reason 0 with payload uid 57, another
     * user, gives Passive. A remote holder always gets event 5, whatever the reason.
     */
    private void postGroupVideoClose(TGroupMediaUserVo data) {
        if (groupVideoOperator != null) {
            if (groupVideoOperator.getUid() == CCAccountSDK.getInstance().getUserId()) {
                LogUtils.d(TAG, "groupVideoCloseCallBack: GROUP_LOCAL_VIDEO_CLOSE");

                groupVideoOperator.setType(getVideoType(groupVideoOperator));
                VideoEvent closeEvent = new VideoEvent(8);
                closeEvent.setOperateId(data.getOperateId());
                closeEvent.setOperateName(data.getNick());
                closeEvent.setUserVo(groupVideoOperator);
                if (data.getReason() == 0) {
                    if (data.getUid() != 0 && data.getUid() != CCAccountSDK.getInstance().getUserId()) {
                        closeEvent.setCloseType(VideoEvent.CloseType.Passive);
                    } else {
                        closeEvent.setCloseType(VideoEvent.CloseType.Normal);
                    }
                } else if (data.getReason() == 1) {
                    closeEvent.setCloseType(VideoEvent.CloseType.Timeout);
                }
                postEvent(closeEvent);
            } else {
                LogUtils.d(TAG, "groupVideoCloseCallBack: GROUP_VIDEO_CLOSE");
                groupVideoOperator.setType(getVideoType(groupVideoOperator));
                postEvent(new VideoEvent(5, groupVideoOperator));
            }
            groupVideoOperator = null;
        }
    }

    /**
     * Copies the values under the lock so that events are posted without holding it. Entries and
     * renders stay in place; unRegister clears the cache afterwards.
     */
    public void closeAllVideoInCache() {
        List<VideoInfo> videoInfos = new ArrayList<>();

        synchronized (videoCache) {
            for (VideoInfo videoInfo : videoCache.values()) {
                videoInfos.add(videoInfo);
            }
        }

        TGroupMediaUserVo userVo = null;
        for (VideoInfo info : videoInfos) {
            // The view's user may be null, in which case the event is posted with a null user.
            userVo = info.mView.getUser();
            if (userVo != null) {
                userVo.setType(getVideoType(userVo));
            }

            // Only teacher and student entries post an event (5 and 6); desktop and file entries
            // are skipped.
            if (info.getType() == ContentInfo.Type.video_teacher) {
                LogUtils.d(TAG, "closeAllVideoInCache: GROUP_VIDEO_CLOSE");
                postEvent(new VideoEvent(5, userVo));
            } else if (info.getType() == ContentInfo.Type.video_student) {
                LogUtils.d(TAG, "closeAllVideoInCache: USER_VIDEO_CLOSE");
                postEvent(new VideoEvent(6, userVo));
            }
        }

        groupVideoOperator = null;
    }

    /**
     * User id followed by the type's string form, so the same user under two types gets two
     * distinct keys.
     */
    private String makeVideoInfoKey(ContentInfo.Type type, int userId) {
        return (String.valueOf(userId)) + type.toString();
    }

    /**
     * Any type not listed in the switch keeps the real_time default.
     */
    private TGroupVideoProxy.VideoType getVideoType(ContentInfo.Type type) {
        TGroupVideoProxy.VideoType renderType = TGroupVideoProxy.VideoType.real_time;
        switch (type) {
            case video_student:
            case video_teacher:
                renderType = TGroupVideoProxy.VideoType.real_time;
                break;

            case file:
                renderType = TGroupVideoProxy.VideoType.file;
                break;

            case desktop:
                renderType = TGroupVideoProxy.VideoType.desktop;
                break;
        }
        return renderType;
    }

    /**
     * Returns null for a null user. An existing entry under the same key is removed from the proxy
     * and its view before the new one is built, so a user keeps at most one cached render per
     * type. The hint starts as the real-video hint, becomes the preparing hint for the logged-in
     * user, and is replaced for desktop and file regardless of user.
     */
    public VideoView createRender(ContentInfo.Type type, TGroupMediaUserVo userVo, Context context) {
        if (userVo != null) {
            synchronized (videoCache) {
                String key = makeVideoInfoKey(type, userVo.getUid());
                TGroupVideoProxy.VideoType renderType = getVideoType(type);
                VideoInfo videoInfo = videoCache.get(key);
                if (videoInfo != null) {
                    // The key includes the type, so renderType matches the type the old entry was
                    // created with.
                    videoProxy.removeRender(renderType, videoInfo.getUserID());
                    videoInfo.mView.removeRenderView();
                    videoCache.remove(key);
                }

                VideoView videoView = new VideoView(context);
                ContentInfo contentInfo = new ContentInfo(type, userVo.getUid());
                videoInfo = new VideoInfo(contentInfo, videoView);

                videoCache.put(key, videoInfo);

                View render = videoProxy.createRenderView(context);
                render.setTag(((userVo.getUid() + "") + type.name()));

                String hint = context.getString(R.string.live_real_video_hint);
                if (userVo.getUid() == CCAccountSDK.getInstance().getUserId()) {
                    hint = context.getString(R.string.live_video_prepare_hint);
                }
                switch (type) {
                    case desktop:
                        hint = context.getString(R.string.live_desktop_video_hint);
                        break;
                    case file:
                        hint = context.getString(R.string.live_media_video_hint);
                        break;
                }
                videoView.addRenderView(userVo, render, hint);

                // The proxy gets the render only after the view holds it and the cache entry
                // exists.
                videoProxy.addRender(renderType, userVo.getUid(), render);

                return videoView;
            }
        } else {
            return null;
        }
    }

    /**
     * Removes the render from the proxy even when nothing is cached under the key, then detaches
     * the view and drops the entry.
     */
    public void closeRender(ContentInfo.Type type, int userId) {
        synchronized (videoCache) {
            String key = makeVideoInfoKey(type, userId);
            TGroupVideoProxy.VideoType renderType = getVideoType(type);
            videoProxy.removeRender(renderType, userId);

            VideoInfo videoInfo = videoCache.get(key);
            if (videoInfo != null) {
                videoInfo.mView.removeRenderView();
            }

            videoCache.remove(key);
        }
    }

    /**
     * Preview renders are not cached, so they are missed by closeAllVideoInCache and must be
     * removed with closePreviewRender using the same type and user id.
     */
    public VideoView createPreviewRender(ContentInfo.Type type, TGroupMediaUserVo userVo, Context context) {
        if (userVo != null) {
            TGroupVideoProxy.VideoType renderType = getVideoType(type);
            VideoView videoView = new VideoView(context);
            View render = videoProxy.createRenderView(context);
            render.setTag(((userVo.getUid() + "") + type.name()));
            videoView.addRenderView(userVo, render, context.getString(R.string.live_video_prepare_hint));

            videoProxy.addRender(renderType, userVo.getUid(), render);

            return videoView;
        } else {
            return null;
        }
    }

    public void closePreviewRender(ContentInfo.Type type, int userId) {
        TGroupVideoProxy.VideoType renderType = getVideoType(type);
        videoProxy.removeRender(renderType, userId);
    }

    /**
     * True only when a holder exists and it is the logged-in user.
     */
    public boolean isGroupVideoOperator() {
        if (groupVideoOperator == null) {
            return false;
        } else {
            if (groupVideoOperator.getUid() == CCAccountSDK.getInstance().getUserId()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The flag and listener removal share the presenter lock with the fetch reply in
     * processGroupVideo. Close events for cached renders and then VideoEvent 11 are posted before
     * the cache is cleared and the base class unregisters.
     */
    @Override
    public void unRegister(Object object) {
        synchronized (this) {
            isDestroy = true;
            unregisterGroupVideoListener();
        }

        closeAllVideoInCache();
        postEvent(new VideoEvent(11));
        synchronized (videoCache) {
            videoCache.clear();
        }
        super.unRegister(object);
    }

    /**
     * Overload keyed on the user rather than the content type: teacher only when lectureUserId is
     * set and equals the user's uid.
     */
    private ContentInfo.Type getVideoType(TGroupMediaUserVo ur) {
        ContentInfo.Type ret = ContentInfo.Type.video_student;
        if (ur != null && lectureUserId != null && ur.getUid() == lectureUserId) {
            ret = ContentInfo.Type.video_teacher;
        }
        return ret;
    }

    /**
     * Delegates to MediaModel with the live id; both callbacks are empty, so callers receive no
     * outcome.
     */
    public void convertToVoice(int liveId) {
        model.convertToVoice(liveId, new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer errorCode) {
            }

            @Override
            public void onFailure(Integer errorCode, String message) {
            }
        });
    }

    /**
     * Same pattern as convertToVoice: the request goes through MediaModel, and success or failure
     * is not passed on.
     */
    public void finishLocalVideoAndVoice(int liveId) {
        model.finishLocalVideoAndVoice(liveId, new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer errorCode) {
            }

            @Override
            public void onFailure(Integer errorCode, String message) {
            }
        });
    }
}
