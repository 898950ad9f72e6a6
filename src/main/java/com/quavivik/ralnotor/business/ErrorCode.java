package com.quavivik.ralnotor.business;

/**
 * 全局错误码文件，主要为公共框架错误码，以及一些和服务端约束的错误码
 */
public class ErrorCode {
    /**
     * <pre>
     *   0成功
     *  -1 网络请求可能发生未捕获异常
     *  -2 网络请求返回空
     *  -3 将网络请求的返回数据Json化可能发生未捕获异常
     *  -4 分享链接请求成功，但response的大字段为空
     *  -5 对网络请求的返回数据进行类型转化发生错误
     *  -6 课件号没有请求到，或者是文件不存在
     *  -7 SD卡满
     *   ............
     * </pre>
     */
    /**
     * 网络请求可能发生未捕获异常
     */
    public static final int EC_HTTP_ERROR = -1;

    /**
     * 网络请求返回空
     */
    public static final int EC_HTTP_RES_ISNULL = -2;

    /**
     * 将网络请求的返回数据Json化可能发生未捕获异常
     */
    public static final int EC_JSONSTR2OBJ = -3;

    /**
     * 分享链接请求成功，但response的大字段为空
     */
    public static final int EC_GETSHAREURL_ISNULL = -4;
    /**
     * 对网络请求的返回数据进行类型转化发生错误
     */
    public static final int EC_HTTP_RES_TRANSFORM = -5;

    /**
     * 课件文件不存在
     */
    public static final int EC_COURSEWARE_FILE_ERROR = -6;

    /**
     * SD卡满
     */
    public static final int EC_SD_CARD_FULL = -7;

    /**
     * TCP 被释放，是null
     */
    public static final int EC_TCP_CLIENT_ISNULL = -200;

    /**
     * 请求返回为空
     */
    public static final int EC_SERVER_RESULT_ISNULL = -400;

    /**
     * 请求返回json解析异常
     */
    public static final int EC_SERVER_RESULT_ISPARSEEXCEPTION = -401;

    /**
     * 配置参数不正确
     */
    public static final int EC_CLIENT_PARAMS_NOTALL = -300;


    /**
     * message type 并非 response，通道收到了非response类型的消息
     */
    public static final int EC_MESSAGETYPE_DONOTMATCH = -10004;

    /**
     * Http请求超时
     */
    public static final int EC_HJACTION_TIMEOUT = -10002;

    /**
     * Http请求异常，通无网络
     */
    public static final int EC_HJACTION_MESSAGE_EXCEPTION = -10003;

    /**
     * 重复订阅了
     */
    public static final int EC_SUBSCRIBE_REPEAT = -3150010;

    /**
     * 重复退订
     */
    public static final int EC_UNSUBSCRIBE_REPEAT = -3150011;

    /**
     * 节目已经被删除了
     */
    public static final int EC_PROGRAMME_DELETE = -3150033;

    /**
     * 节目不存在
     */
    public static final int EC_PROGRAMME_NOT_EXIST = -3150025;

    /**
     * 数据不存在
     */
    public static final int EC_DATA_NOT_EXIST = -40402;

    /**
     * 课件派生错误：群已经解散
     */
    public static final int EC_GET_USERSINE_GROUP_DISMISS = -40300;

    /**
     * 课件派生错误：群无访问权限
     */
    public static final int EC_GET_USERSINE_NO_PERMISSION = -3500057;

    /**
     * 课件派生错误：课程课件未找到
     */
    public static final int EC_GET_USERSINE_COURSEWARE_NOT_FOUND = -3500058;

    /**
     * 课件派生错误：课程课件未提供
     */
    public static final int EC_GET_USERSINE_COURSEWARE_NOT_PROVIDE = -3500090;

    /**
     * 课件派生错误：课程课件生成失败
     */
    public static final int EC_GET_USERSINE_COURSEWARE_GENERATE_FAIL = -3500091;

    /**
     * 课件派生错误：课程生成任务已过期
     */
    public static final int EC_GET_USERSINE_COURSEWARE_DEPRECATE = -3500092;

    /**
     * 课件派生错误：课程课件生成中
     */
    public static final int EC_GET_USERSINE_COURSEWARE_GENERATING = -3500089;

    /**
     * 旧版本节目不兼容
     */
    public static final int EC_PROGRAMME_OLD_VERSION_COMPAT = -3150039;
}
