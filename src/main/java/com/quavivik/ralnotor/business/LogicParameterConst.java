/*
 * String keys and values, plus two numeric codes, used for service-error and event reporting;
 * extending BIConstant lets callers reach its constants through this class as well. Generic
 * parameter names come first, then service names with their step values, format templates and
 * event names.
 */
package com.quavivik.ralnotor.business;

import com.quavivik.ralnotor.common.report.BIConstant;

/**
 * 参数中常用KEY的约定放在此处
 *
 */
public class LogicParameterConst extends BIConstant {
    public static final String KEY_SERVICE = "service";

    /**
     * More generic parameter names, for error type, error step, user account and version.
     */
    public static final String KEY_SERVICE_ERROR_TYPE = "error_type";
    public static final String KEY_SERVICE_ERROR_STEP = "error_step";
    public static final String KEY_SERVICE_USER_ACC = "user_acc";
    public static final String KEY_SERVICE_VER = "ver";

    public static final String KEY_TGROUP_ID = "tgroup_id";
    //群对话通知上报类型
    public static final String TYPE_GROUPDIALOGUE = "groupdialogue";

    //BI 服务的key约定
    public static final String KEY_SERVICE_BI = "monitor_CriticalServiceError";
    //群组开课检查
    public static final String KEY_SERVICE_TGROUP_CHECK = "tgroup_open_check";
    //PPT图书馆
    public static final String KEY_SERVICE_PPT_LIBRARY = "ppt_library";
    //PPT图书馆  PPT列表加载异常
    public static final String KEY_SERVICE_PPT_LIBRARY_PPT_LIST_LOAD_FAILED = "ppt_list_load_failed";
    //PPT图书馆  PPT预览不完整
    public static final String KEY_SERVICE_PPT_LIBRARY_PPT_PREVIEW_FAILED = "ppt_preview_failed";
    //群组开课
    public static final String KEY_SERVICE_TGROUP_OPEN = "tgroup_open";
    //群组开课 request获取异常
    public static final String KEY_SERVICE_TGROUP_OPEN_REQ = "open_req";
    //群组开课 具体request
    public static final String KEY_SERVICE_TGROUP_OPEN_BASE_INFO_REQ = "base_info_req";
    public static final String KEY_SERVICE_TGROUP_OPEN_USER_LIST_REQ = "user_list_req";
    public static final String KEY_SERVICE_TGROUP_OPEN_MYSELF_INFO_REQ = "myself_info_req";
    /**
     * Holds the same text as OPEN_ACTIVITY_INFO_REQ_OTHER and OPEN_ACTIVITY_INFO_REQ_NOT_OPEN, so
     * the three compare equal.
     */
    public static final String KEY_SERVICE_TGROUP_OPEN_ACTIVITY_INFO_REQ = "activity_info_req";
    public static final String KEY_SERVICE_TGROUP_OPEN_AUTHORITY_MAP_REQ = "authority_map_req";

    //群组开课 get地址超时
    public static final int KEY_SERVICE_TGROUP_OPEN_GET_ADDRESS_TIMEOUT_CODE = 2;
    //群组开课 auth请求错误code
    public static final int KEY_SERVICE_TGROUP_OPEN_AUTHORITY_MAP_REQ_CODE = 1;
    //群活跃
    public static final String KEY_SERVICE_TGROUP_ACTIVE = "tgroup_active";
    //群活跃发送请求
    public static final String KEY_SERVICE_TGROUP_ACTIVE_REQ = "tgroup_active_req";
    //群活跃json无法解析
    public static final String KEY_SERVICE_TGROUP_ACTIVE_RES_JSON_FAILED = "tgroup_active_res_json_format = %s";
    //群活跃返回的json为空
    public static final String KEY_SERVICE_TGROUP_ACTIVE_RES_JSON_NULL = "tgroup_active_res_json_null";

    //群活跃返回的json解析且没有异常
    public static final String KEY_SERVICE_TGROUP_ACTIVE_RES_JSON_SUCCESS = "groupid(%s):json=%s";


    //群组视频观看 历史视频播放异常
    public static final String KEY_SERVICE_TGROUP_MEDIA = "tgroup_media";
    //群组收听 连接失败
    public static final String KEY_SERVICE_TGROUP_MEDIA_CONNECT_FAILED = "connect_failed";
    //群组收听 地址失败
    public static final String KEY_SERVICE_TGROUP_MEDIA_GET_ADDRESS_TIMEOUT = "get_address_timeout";


    public static final String KEY_MEDIA_SHUT_DOWN = "media_shut_down";

    /**
     * The first and third values here equal each other and the activity info step above; only the
     * middle one differs.
     */
    public static final String OPEN_ACTIVITY_INFO_REQ_OTHER = "activity_info_req";
    public static final String OPEN_ACTIVITY_INFO_REQ_EXT = "error_extension";
    public  static  final String OPEN_ACTIVITY_INFO_REQ_NOT_OPEN = "activity_info_req";


    /**
     * Event name strings, kept apart from the service-error keys; each value is its constant's
     * name in lower case without the EVENT_ prefix, e.g. EVENT_BROADCASTMSG_RECEIVED is
     * broadcastmsg_received.
     */
    public  static  final  String EVENT_RALNOTOR_PLAYON_RECEIVE = "ralnotor_playon_receive";
    public  static  final  String EVENT_CLICK_1VS1CHAT_SENDMSG = "click_1vs1chat_sendmsg";
    public  static  final  String EVENT_CLICK_GROUPCHAT_SENDMSG = "click_groupchat_sendmsg";
    public  static  final  String EVENT_BROADCASTMSG_RECEIVED = "broadcastmsg_received";
}
