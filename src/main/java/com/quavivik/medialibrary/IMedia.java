package com.quavivik.medialibrary;

import android.content.Context;
import android.view.View;

import com.quavivik.medialibrary.mediaImpl.aliyun.AliMediaAuthInfo;

import java.util.Map;

/**
 * ROUTE_*, AGORA_* and ROLE_* are separate code sets that reuse numbers. For example, 1 is
 * ROUTE_DESKTOP, AGORA_RTC and ROLE_BROADCASTER, so always compare against the right set.
 */
public interface IMedia {
    int ROUTE_CAMERA = 0;   //摄像头
    int ROUTE_DESKTOP = 1;  //桌面共享
    int ROUTE_FILE = 2;     //视频文件

    int AGORA_RTC = 1;
    int AGORA_ILSS = 2;

    /**
     * These are the same role values that the changeRole documentation lists.
     */
    int ROLE_BROADCASTER = 1;
    int ROLE_AUDIENCE = 2;

    /**
     * 初始化并且设置回调监听
     *
     * @param appInfo
     * @param context
     * @return true初始化成功  false初始化失败
     */
    boolean init(MediaConfig appInfo, Context context);

    void release();

    void setEventListener(MediaEvenListener mediaEvenListener);

    /**
     * 连接视频通道
     *
     * @param token    鉴权
     * @param roomName 频道名
     * @param uid      用户id
     * @return
     */
    boolean enterChannel(String token, String roomName, int uid);

    boolean enterChannel(String token, String roomName, int uid, int role);

    boolean enterChannel(AliMediaAuthInfo mediaAuthInfo);

    boolean leaveChannel();

    /********************************参数配置***********************************/

    boolean configMedia(Map<String, Object> configs);

    /*****************************媒体操作************************************/

    /**
     * 是否开启视频
     *
     * @param enable rue：开启视频模块 false：关闭视频
     * @return
     */
    boolean enableVideo(boolean enable);

    /**
     * 是否打开本地音频
     *
     * @param mute true：打开本地音频 false：关闭本地音频
     * @return
     */
    boolean muteLocalAudioStream(boolean mute);

    boolean muteMicroPhone(boolean mute);

    /**
     * 是否打开远端音频
     *
     * @param uid  远端用户ID
     * @param mute true：打开远端音频 false：关闭远端音频。
     * @return
     */
    boolean muteRemoteAudioStream(int uid, boolean mute);

    /**
     * @param mute       true：打开本地视频 false：关闭本地音频
     * @param streamType STREAM_TYPE_SMALL = 0;功能表示使用视频小流。打开摄像头如果设置成此模式不会采集大流。 STREAM_TYPE_HIGH = 1;功能表示使用视频大流。打开摄像头如果设置成此模式不会采集小流。
     * @return
     */
    boolean muteLocalVideoStream(boolean mute, int streamType);

    /**
     * 是否打开远端视频流
     *
     * @param uid  ：远端用户ID。
     * @param mute ：true:打开远端视频流 false：关闭远端视频流
     * @return
     */
    boolean muteRemoteVideoStream(int uid, boolean mute, int streamType);

    /**
     * 开启远端视频流小流
     *
     * @param uid ：远端用户ID。
     * @return
     */
    boolean switchRemoteStreamTypeSmall(int uid);

    /**
     * 开启远端视频流正常视频分辨率
     *
     * @param uid ：远端用户ID。
     * @return
     */
    boolean switchRemoteStreamTypeNormal(int uid);

    /**
     * 开启预览
     *
     * @return
     */
    boolean startPreview();

    boolean startLocalVideoAndAudio(ChangeRoleListener listener);

    boolean startLocalVideo(ChangeRoleListener listener);

    boolean startLocalAudio(ChangeRoleListener listener);

    /**
     * As with the start methods, the listener can only report success, so check the boolean result
     * for failure.
     */
    boolean stopLocalVideo(ChangeRoleListener listener, int leaveRoleType);

    boolean stopLocalVideoAndAudio(ChangeRoleListener listener, int leaveRoleType);

    boolean stopLocalAudio(ChangeRoleListener listener, int leaveRoleType);

    /**
     * 关闭预览，在进入频道之前调用
     *
     * @return
     */
    boolean stopPreview();

    /**
     * 是否切换前后摄像头
     *
     * @return
     */
    boolean switchCamera();

    /**
     * Sets the format of the video encoded data sent from the local terminal.
     *
     * @param mode
     * ORIENTATION_MODE_ADAPTIVE = 0.
     * ORIENTATION_MODE_FIXED_LANDSCAPE = 1.
     * ORIENTATION_MODE_FIXED_PORTRAIT = 2.
     */
    public void setDeviceOrientationMode(int mode);

    /**
     * 创建一个 SurfaceView 对象并设置为本地或远端的渲染视图
     * @param context
     * @return
     */
    public View createRenderView(Context context);

    /**
     * 给本地或远端用户设置渲染视图展示
     * @param view
     * @return
     */
    public boolean bindRenderView(View view, int uid, int streamType);

    /**
     * 给本地或远端用户设置渲染视图不展示
     * @return
     */
    public boolean unbindRenderView(int uid, int streamType);

    /**
     * 获取当前SDK版本号
     * @return
     */
    String getVersion();

    /**
     * 获取音量
     * @param interval 设置说话者音量提示时间间隔
     * @return
     */
    int getAudioIndication(int interval);

    /**
     * 音频切换 （只对Agora用处）
     * @return
     */
    boolean switchAgoraMode(int fromMode, int toMode);

    /**
     * 切换角色
     * @param role ROLE_AUDIENCE = 2; 功能表示观众角色 ROLE_BROADCASTER = 1; 功能表示主播身份
     * @return
     */
    boolean changeRole(int role);
}
