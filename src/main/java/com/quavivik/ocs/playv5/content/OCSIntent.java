/*
 * Holds the string keys and command values, and the integer result codes, carried by intents
 * between the OCS player and its host. Most command constants use their own name as their string
 * value, so the same text serves as the key and as the value.
 */
package com.quavivik.ocs.playv5.content;

public class OCSIntent {

    /**
     * OCS Intent 消息类型常量
     */
    public static final String MSG_TYPE = "TYPE";

    /**
     * OCS Intent 消息数值常量
     */
    public static final String MSG_VALUE = "VALUE";

    /**
     * 课件学习完成
     */
    public static final String STUDY_COMPLETE = "STUDY_COMPLETE";

    /**
     * Unlike the short keys and commands below, this is a full action name that starts with the
     * module package prefix.
     */
    public static final String ACTION_PLAYER = "com.quavivik.ocs.player.lib.ACTION_PLAYER";

    /**
     * 成功
     */
    public static final int MSG_SUCCESS = 1;

    /**
     * 失败
     */
    public static final int MSG_FAILURE = 0;

    /**
     * 错误
     */
    public static final int MSG_ERROR = -1;

    /**
     * 退出播放界面
     */
    public static final String PLAYER_BACK = "PLAYER_BACK";

    /**
     * 隐藏小窗
     */
    public static final String PLAYER_HIDE_SMALL = "PLAYER_HIDE_SMALL";

    /**
     * 全屏
     */
    public static final String PLAYER_FULLSCREEN = "PLAYER_FULLSCREEN";

    /**
     * Page-navigation commands, sent under the same message-type key as the other player commands.
     */
    public static final String PAGE_FORWARD = "PAGE_FORWARD";

    public static final String PAGE_BACKWARD = "PAGE_BACKWARD";

    /**
     * 切换
     */
    public static final String PLAYER_EXCHANGE = "PLAYER_EXCHANGE";

    /**
     * 一对一视图大小调整
     */
    public static final String PLAYER_ONE_COMPARE_ONE = "PLAYER_ONE_COMPARE_ONE";

    /**
     * Extra key for the current playback position, defined beside the command names it travels
     * with.
     */
    public static final String EXTRA_PLAYING_POSITION = "EXTRA_PLAYING_POSITION";

    /**
     * 播放速度
     */
    public static final String PLAY_SPEED = "PLAY_SPEED";

    /**
     * 答题
     */
    public static final String SHOW_QUESTION = "SHOW_QUESTION";

    /**
     * 播放暂停
     */
    public static final String PLAY_PAUSE = "PLAY_PAUSE";

    /**
     * 播放跳转
     */
    public static final String PLAY_SEEK = "PLAY_SEEK";

    /**
     * 播放开始
     */
    public static final String PLAY_START = "PLAY_START";

    /**
     * 播放恢复
     */
    public static final String PLAY_RESUME = "PLAY_RESUME";

    /**
     * 播放停止
     */
    public static final String PLAY_STOP = "PLAY_STOP";

    /**
     * 播放重置
     */
    public static final String PLAY_RESET = "PLAY_RESET";

    /**
     * 播放销毁
     */
    public static final String PLAY_DESTROY = "PLAY_DESTROY";

    /**
     * Each key's value repeats the constant's name letter for letter, so senders and receivers
     * must share the constant rather than retype the string.
     */
    public static final String EXTRA_IS_PLAING = "EXTRA_IS_PLAING";
    public static final String EXTRA_KEY = "EXTRA_KEY";
}
