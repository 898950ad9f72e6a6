/*
 * Integer codes for player events, plus codes for progress phases, media states, decode results
 * and special page types. Event codes run 0 to 9 for internal events, 10 to 28 for outward events,
 * and 100 for study pass. The other groups each restart from small numbers, so a value means
 * something only within its own group.
 */
package com.quavivik.ocs.player.entity;

/**
 * 事件常量
 */
public class HJPlayerEventEntity {
    /**
     * START: 内部抛事件 启动时的一些事件
     */
    
    public static final int EVENT_DATA_PROCESSOR_FETCHDATA_FAILED = 0;
    
    /**
     * Internal event codes 0 to 9 are sequential. A new internal event would collide with 10,
     * where the outward codes begin.
     */
    public static final int EVENT_DATA_PROCESSOR_FETCHDATA_DONE = 1;
    
    public static final int EVENT_DATA_PROCESSOR_XMLPARSED = 2;
    
    public static final int EVENT_MEDIA_ACTION_UPDATE_STATE = 3;
    
    public static final int EVENT_MEDIA_ACTION_UPDATE_PROGRESS = 4;
    
    public static final int EVENT_MEDIA_ACTION_UPDATE_INFO = 5;
    
    public static final int EVENT_MEDIA_ACTION_DECODE_DATA = 6;
    
    public static final int EVENT_MEDIA_ACTION_DIGOUT_DATA = 7;
    
    public static final int EVENT_MEDIA_ACTION_PLAYER_DECODE_STATUS = 8;
    
    public static final int EVENT_MEDIA_ACTION_PLAYER_LIFETIME = 9;
    
    
    /**
     * 
     * END: 内部抛事件
     */
    /**
     * START: 对外的一些事件
     */
    
    public static final int EVENT_REQUEST_ACTION_SEEKTO = 10;
    
    /**
     * Outward request codes continue from 10 without gaps up to 28.
     */
    public static final int EVENT_REQUEST_ACTION_PAUSE = 11;
    
    public static final int EVENT_REQUEST_ACTION_RESUME = 12;
    
    public static final int EVENT_REQUEST_ACTION_NEXTPAGE = 13;
    
    public static final int EVENT_REQUEST_ACTION_PREPAGE = 14;
    
    public static final int EVENT_REQUEST_ACTION_RESTUDY = 15;
    
    public static final int EVENT_SPECAIL_PAGE_ACTION = 16;
    
    public static final int EVENT_CANNOT_SKIP_ACTION = 17;
    
    public static final int EVENT_QUESTION_ANSWER_INFO = 18;
    
    public static final int EVENT_QUESTION_ANSWER_UPDATE = 19;
    
    public static final int EVENT_NOTIFY_VIDEOMARK_PENDING = 20;
    
    public static final int EVENT_NOTIFY_VIDEOMARK_RESUMED = 21;
    
    public static final int EVENT_NOTIFY_LOAD_FINISHED = 22;
    
    public static final int EVENT_NOTIFY_DOTASK_FIRST = 23;
    
    public static final int EVENT_NOTIFY_CANNOT_SEEKTO = 24;
    
    public static final int EVENT_TIMER_START = 25;
    
    public static final int EVENT_TIMER_EXIT = 26;
    
    public static final int EVENT_UI_TOGGLE_CONTROLPANE = 27;
    
    public static final int EVENT_NOTIFY_SUB_VIDEO_AUDIO_STARTED = 28;
    
    /**
     * 内容播放结束，且达标
     */
    public static final int EVENT_NOTIFY_STUDY_PASS = 100;
    
    /**
     * 
     * END: 对外的一些事件
     */
    
    
    public static final int UPDATE_PROGRESS_START = 0;
    
    /**
     * Progress phase codes run start 0, finish 1, progress 2, the same numbers as the first three
     * event codes.
     */
    public static final int UPDATE_PROGRESS_FINISH = 1;
    
    public static final int UPDATE_PROGRESS = 2;
    
    /**
     * Media states run in order from idle 0 to completion 6.
     */
    public static final int STATE_MEDIA_STATE_IDLE = 0;
    
    public static final int STATE_MEDIA_STATE_PREPARING = 1;
    
    public static final int STATE_MEDIA_STATE_PREPARED = 2;
    
    public static final int STATE_MEDIA_STATE_STARTED = 3;
    
    public static final int STATE_MEDIA_STATE_PAUSED = 4;
    
    public static final int STATE_MEDIA_STATE_STOPED = 5;
    
    public static final int STATE_MEDIA_STATE_COMPLETION = 6;
    
    public static final int DECODE_MEDIA_DONE = 0;
    
    /**
     * DECODE_COMPATIBLE_MEDIA_DONE and DECODE_DIGOUT_DONE are both 1. A switch cannot list both as
     * cases, so which one is meant depends on the event the code arrives with.
     */
    public static final int DECODE_COMPATIBLE_MEDIA_DONE = 1;
    
    public static final int DECODE_DIGOUT_DONE = 1;
    
    public static final int DECODE_DIGOUT_FAIL = 2;
    
    /**
     * 404 sits well apart from the other decode codes, 0 to 2.
     */
    public static final int DECODE_MEDIA_NOTFOUND = 404;
    
    /**
     * Page type codes run from 0 for a normal page to 3 for a summary page.
     */
    public static final int SPECAIL_PAGE_NORMAL = 0;
    
    public static final int SPECAIL_PAGE_QUESTION = 1;
    
    public static final int SPECAIL_PAGE_QUESTION_SUMMARY = 2;
    
    public static final int SPECAIL_PAGE_SUMMARY = 3;
}
