package com.quavivik.framework.bi;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * BI 工具类（单例）<br/>
 * 则是对 BIHandler2 的一个代理，用户应该通过 BIIntruder.instance() 的形式来使用BI，由开发组决定 BIHandler2 的实现
 *
 */
public class BIIntruder {

    /**
     * Created eagerly when the class loads, so instance() never returns null and needs no locking.
     */
    private static BIIntruder sBIIntruder = new BIIntruder();

    public static BIIntruder instance() {
        return sBIIntruder;
    }

    /**
     * Starts as BIHandler2.NULL, which forwards to BISDK, so calls made before setHandler are
     * still reported.
     */
    private BIHandler2 mBIHandler2 = BIHandler2.NULL;

    public void setHandler(BIHandler2 handler) {
        // A null handler is ignored and the current one is kept. The field is therefore never
        // null, and no call here checks it.
        if (null != handler) {
            mBIHandler2 = handler;
        }
    }

    /**
     * The context is ignored. This behaves the same as bindUserId(String).
     */
    @Deprecated
    public void bindUserId(Context context, String userId) {
        mBIHandler2.bindUserId(userId);
    }

    /**
     * 登录成功后存储到用户的 Id，便于后续的用户分析
     *
     * @param userId
     */
    public void bindUserId(String userId) {
        mBIHandler2.bindUserId(userId);
    }

    /**
     * 记录用户登录类型，如hj,qq,weixin等
     *
     * @param loginType 登录类型
     */
    public void bindLoginType(String loginType) {
        mBIHandler2.bindLoginType(loginType);
    }

    /**
     * 页面级别：页面onresume <br/>
     * 注意：要求 Activity 级别必须调用
     *
     * @param pageName 页面名字，请用 页面所在类的包名，方便后续的独立
     */
    public void onResume(String pageName) {
        mBIHandler2.onResume(pageName);
    }

    /**
     * 页面级别：页面onpause <br/>
     * 注意：要求 Activity 级别必须调用
     *
     * @param pageName 页面名字，请用 页面所在类的包名，方便后续的独立
     */
    public void onPause(String pageName) {
        mBIHandler2.onPause(pageName);
    }

    /**
     * 页面级别：页面onpause <br/>
     * 注意：要求 Activity 级别必须调用
     *
     * @param pageName 页面名字，请用 页面所在类的包名，方便后续的独立
     * @param params   附加参数
     */
    public void onPause(String pageName, HashMap<String, String> params) {
        mBIHandler2.onPause(pageName, params);
    }

    /**
     * 某个局部区域的开始，比如进入拍照环节，或者播放当前的视频，需要人工给当前区域打一个标签 <br/>
     * 注意：作为Activity级别的页面，是可以同步调用的
     *
     * @param pageName  id of page
     * @param sceneName 场景名称，如观看视屏
     */
    public void onSceneStart(String pageName, String sceneName) {
        mBIHandler2.onSceneStart(pageName, sceneName);
    }

    /**
     * 与{@link BIIntruder#onSceneStart(String, String)}对应，该函数必须与 {@link BIIntruder#onSceneStart(String, String)} 成对出现
     *
     * @param pageName id of page
     * @param sceneEnd 场景结束名称，如观看结束
     */
    public void onSceneEnd(String pageName, String sceneEnd) {
        mBIHandler2.onSceneEnd(pageName, sceneEnd);
    }

    public void onSceneEnd(String pageName, String sceneEnd, HashMap<String, String> params) {
        mBIHandler2.onSceneEnd(pageName, sceneEnd, params);
    }

    public void onResume(Context context) {
        // Null contexts are filtered here as well as in NULL, so a custom handler never receives a
        // null Context from the overloads that check.
        if (null != context) {
            mBIHandler2.onResume(context);
        }
    }

    public void onPause(Context context) {
        if (null != context) {
            mBIHandler2.onPause(context);
        }
    }

    public void onPause(Context context, HashMap<String, String> params) {
        if (null != context) {
            mBIHandler2.onPause(context, params);
        }
    }

    public void onSceneStart(Context context, String sceneName) {
        if (null != context) {
            mBIHandler2.onSceneStart(context, sceneName);
        }
    }

    public void onSceneEnd(Context context, String sceneName) {
        if (null != context) {
            mBIHandler2.onSceneEnd(context, sceneName);
        }
    }

    public void onSceneEnd(Context context, String sceneName, HashMap<String, String> params) {
        if (null != context) {
            mBIHandler2.onSceneEnd(context, sceneName, params);
        }
    }

    /**
     * 错误信息
     *
     * @param pageName 错误所在的页面(分享、下载等没有页面的，自己给定一个范围即可，但要全统一)
     * @param type     错误类型, 取自定义错误码区间
     * @param errCode  错误信息
     * @param params   附加参数
     */
    public void onError(String pageName, int type, String errCode, HashMap<String, String> params) {
        mBIHandler2.onError(pageName, type, errCode, params);
    }


    /**
     * 错误信息
     *
     * @param pageName  错误所在的页面(分享、下载等没有页面的，自己给定一个范围即可，但要全统一)
     * @param type      错误类型, 取自定义错误码区间
     * @param throwable 错误exception(取其 message 作为错误信息)
     * @param params    附加参数
     */
    public void onError(String pageName, int type, Throwable throwable, HashMap<String, String> params) {
        // throwable is passed on unchecked. NULL reads its message, so there it must not be null.
        mBIHandler2.onError(pageName, type, throwable, params);
    }

    /**
     * 错误信息
     *
     * @param source    错误所在的模块，比如“百词斩、口语100”
     * @param module    二级分类模块
     * @param errorCode 错误码(如果没有，统一用0)
     * @param errorInfo 错误信息字符串描述，详细的错误信息
     */
    public void onError(String source, String module, String errorCode, String errorInfo) {
        // The four-string form is folded into the generic onError. type is always 100 and the
        // error message is empty, while module, error code and error info go as params under the
        // keys module, error_code and error_info.
        HashMap<String, String> bi = new HashMap<>();
        bi.put("module", module);
        bi.put("error_code", errorCode);
        bi.put("error_info", errorInfo);
        // An empty or null source becomes the page name null_context, so the report always has a
        // page name.
        onError(TextUtils.isEmpty(source) ? "null_context" : source, 100, "", bi);
    }

    /**
     * 单纯的事件打点<br/>
     * 注意: 只记录次数（次数的统计 == 打点本身）
     *
     * @param pageName 页面名称，推荐统一为唯一的页面名称
     * @param eventId  事件ID，到时候根据这个event做事件汇总
     */
    public void onEvent(String pageName, String eventId) {
        mBIHandler2.onEvent(pageName, eventId);
    }

    /**
     * 提供重要参数的event <br/>
     * 注意: 默认事件类型为普通事件，如果是其他事件类型，需要订制
     *
     * @param pageName 当前的页面
     * @param eventId  事件id(对应基于javascript时间打点的eventId)
     * @param params   重要参数，附加对事件的描述
     */
    public void onEvent(String pageName, String eventId, HashMap<String, String> params) {
        mBIHandler2.onEvent(pageName, eventId, params);
    }

    /**
     * 事件级别：提供 count 的event
     *
     * @param pageName 当前的页面
     * @param eventId  事件id(对应基于javascript时间打点的eventId)
     * @param count    事件发生的次数(使用默认的base单位)
     */
    public void onEvent(String pageName, String eventId, long count) {
        mBIHandler2.onEvent(pageName, eventId, count);
    }

    /**
     * 事件级别：提供单位count、穿插时长的event <br/>
     * 注意：还需要基于eventtype定制<br/>
     *
     * @param pageName 当前的页面
     * @param eventId  事件id(对应基于javascript时间打点的eventId)
     * @param count    事件发生的次数(使用默认的base单位)
     * @param duration 时长
     */
    public void onEvent(String pageName, String eventId, long count, long duration) {
        // With NULL, this overload keeps the duration, unlike the Context overload below.
        mBIHandler2.onEvent(pageName, eventId, count, duration);
    }

    /**
     * 事件级别：提供单位count、穿插时长的event <br/>
     * 注意：还需要基于eventtype定制<br/>
     *
     * @param pageName 当前的页面
     * @param eventId  事件id(对应基于javascript时间打点的eventId)
     * @param count    事件发生的次数(使用默认的base单位)
     * @param duration 时长
     * @param params   附加参数
     */
    public void onEvent(String pageName, String eventId, Long count, Long duration, HashMap<String, String> params) {
        mBIHandler2.onEvent(pageName, eventId, count, duration, params);
    }

    /**
     * 事件级别：提供JSON化的参数， 辅助 {@link BIIntruder#onEvent(String, String, Long, Long, HashMap)}
     *
     * @param pageName        当前的页面
     * @param eventId         事件id(对应基于javascript时间打点的eventId)
     * @param jsonParamString json化的参数
     */
    public void onEvent(String pageName, String eventId, JSONObject jsonParamString) {
        mBIHandler2.onEvent(pageName, eventId, jsonParamString);
    }

    /**
     * @param pageName          当前的页面
     * @param eventId           事件id(对应基于javascript时间打点的eventId)
     * @param eventTriggerCount 事件触发次数
     * @param eventLabel        事件自定义标签
     * @param eventDataJson     事件自定义数据
     * @param eventType         事件类型 需要遵循对应基于javascript的BI 静态代码埋点的事件类型
     * @param params            附加参数
     */
    public void onEvent(String pageName, String eventId, String eventType, String eventTriggerCount, String eventLabel,
                        String eventDataJson, HashMap<String, String> params) {
        mBIHandler2.onEvent(pageName, eventId, eventType, eventTriggerCount, eventLabel, eventDataJson, params);
    }

    /**
     * 单纯的事件打点<br/>
     * 注意: 只记录次数（次数的统计 == 打点本身）
     *
     * @param context 页面的context(如果不明确activity，则从application中取出)
     * @param eventId 事件ID，到时候根据这个event做事件汇总
     */
    public void onEvent(Context context, String eventId) {
        if (null != context) {
            mBIHandler2.onEvent(context, eventId);
        }
    }

    /**
     * 提供重要参数的event <br/>
     * 注意: 默认事件类型为普通事件，如果是其他事件类型，需要订制
     *
     * @param context 页面的context(如果不明确activity，则从application中取出)
     * @param eventId 事件id(对应基于javascript时间打点的eventId)
     * @param params  重要参数，附加对事件的描述
     */
    public void onEvent(Context context, String eventId, HashMap<String, String> params) {
        if (null != context) {
            mBIHandler2.onEvent(context, eventId, params);
        }
    }

    /**
     * 事件级别：提供 count 的event
     *
     * @param context 页面的context(如果不明确activity，则从application中取出)
     * @param eventId 事件id(对应基于javascript时间打点的eventId)
     * @param count   事件发生的次数(使用默认的base单位)
     */
    public void onEvent(Context context, String eventId, long count) {
        if (null != context) {
            mBIHandler2.onEvent(context, eventId, count);
        }
    }

    /**
     * 事件级别：提供单位count、穿插时长的event <br/>
     * 注意：还需要基于eventtype定制<br/>
     *
     * @param context  页面的context(如果不明确activity，则从application中取出)
     * @param eventId  事件id(对应基于javascript时间打点的eventId)
     * @param count    事件发生的次数(使用默认的base单位)
     * @param duration 时长
     */
    public void onEvent(Context context, String eventId, long count, long duration) {
        // With NULL, only the count is reported for this Context overload and the duration is
        // dropped.
        if (null != context) {
            mBIHandler2.onEvent(context, eventId, count, duration);
        }
    }

    /**
     * 事件级别：提供单位count、穿插时长的event <br/>
     * 注意：还需要基于eventtype定制<br/>
     *
     * @param context  页面的context(如果不明确activity，则从application中取出)
     * @param eventId  事件id(对应基于javascript时间打点的eventId)
     * @param count    事件发生的次数(使用默认的base单位)
     * @param duration 时长
     * @param params   附加参数
     */
    public void onEvent(Context context, String eventId, Long count, Long duration, HashMap<String, String> params) {
        if (null != context) {
            // With NULL, only the count is reported, and a null count throws when it is unboxed.
            mBIHandler2.onEvent(context, eventId, count, duration, params);
        }
    }

    /**
     * 事件级别：提供JSON化的参数， 辅助 {@link BIIntruder#onEvent(Context, String, Long, Long, HashMap)}
     *
     * @param context         页面的context(如果不明确activity，则从application中取出)
     * @param eventId         事件id(对应基于javascript时间打点的eventId)
     * @param jsonParamString json化的参数
     */
    public void onEvent(Context context, String eventId, JSONObject jsonParamString) {
        if (null != context) {
            mBIHandler2.onEvent(context, eventId, jsonParamString);
        }
    }

    /**
     * 事件级别：提供 参数 的event <br/>
     * 注意: 事件上传将记录在当前的页面上
     *
     * @param context   页面的context(如果不明确activity，则从application中取出)
     * @param params    重要参数，附加对事件的描述
     * @param eventType 事件id，当有某个数据事件完成的时候提供
     * @deprecated
     */
    @Deprecated
    public void onEvent(Context context, HashMap<String, String> params, String... eventType) {
        if (null != context) {
            // A null context drops the event before any unpacking.
            String eId = null;
            String eTriggerCount = null;
            String eLabel = null;
            String eDataJson = null;
            String eType = null;

            // Values are taken by position: 0 id, 1 trigger count, 2 label, 3 JSON data, 4 type.
            // Positions the caller leaves out, or a null array, stay null, and values past
            // position 4 are ignored.
            if (null != eventType) {
                eId = eventType.length > 0 ? eventType[0] : null;
                eTriggerCount = eventType.length > 1 ? eventType[1] : null;
                eLabel = eventType.length > 2 ? eventType[2] : null;
                eDataJson = eventType.length > 3 ? eventType[3] : null;
                eType = eventType.length > 4 ? eventType[4] : null;
            }

            mBIHandler2.onEvent(context.getClass().getName(), eType, eId, eTriggerCount, eLabel, eDataJson, params);
        }
    }

    /**
     * 已废弃，默认实现为空
     */
    public void onCrashLog(Context context) {
        // Forwarded whatever the context. NULL only logs for this overload.
        mBIHandler2.onCrashLog(context);
    }

    /**
     * 上传指定路径的日志文件<br/>
     *
     * @param context    获取handler的上下文
     * @param errFileDir 日志文件路径
     */
    public void onCrashLog(Context context, String errFileDir) {
        // The context is passed through without a null check. NULL uses it for the upload and
        // turns the path into a File.
        mBIHandler2.onCrashLog(context, errFileDir);
    }

    /**
     * 分享事件级别
     *
     * @param pageName       当前页面的类名
     * @param targetSharence 分享平台
     */
    public void onSocialShareEvent(String pageName, String targetSharence) {
        // Without a Context, the page name is forwarded as is, even when null.
        mBIHandler2.onSocialShareEvent(pageName, targetSharence);
    }

    /**
     * 分享事件级别
     *
     * @param context        页面的context(如果不明确activity，则从application中取出)
     * @param targetSharence 分享平台
     */
    public void onSocialShareEvent(Context context, String targetSharence) {
        if (null != context) {
            mBIHandler2.onSocialShareEvent(context, targetSharence);
        }
    }

    /**
     * 分享事件级别：提供分享平台和分享链接
     *
     * @param pageName       当前页面的类名
     * @param targetSharence 分享平台，如“qq/weixin/weibo”
     * @param targetScene    分享链接
     */
    public void onSocialShareEvent(String pageName, String targetSharence, String targetScene) {
        mBIHandler2.onSocialShareEvent(pageName, targetSharence, targetScene);
    }

    /**
     * 分享事件级别：提供分享平台和分享链接
     *
     * @param context        页面的context(如果不明确activity，则从application中取出)
     * @param targetSharence 分享平台，如“qq/weixin/weibo”
     * @param targetScene    分享链接
     */
    public void onSocialShareEvent(Context context, String targetSharence, String targetScene) {
        if (null != context) {
            mBIHandler2.onSocialShareEvent(context, targetSharence, targetScene);
        }
    }

    /**
     * 分享事件级别：提供分享平台和分享链接
     *
     * @param pageName       当前页面的类名
     * @param targetSharence 分享平台，如“qq/weixin/weibo”
     * @param targetScene    分享链接
     * @param params         分享其余相关信息<br/>
     */
    public void onSocialShareEvent(String pageName, String targetSharence, String targetScene, HashMap<String, String> params) {
        mBIHandler2.onSocialShareEvent(pageName, targetSharence, targetScene, params);
    }

    /**
     * 分享事件级别：提供分享平台和分享链接
     *
     * @param context        页面的context(如果不明确activity，则从application中取出)
     * @param targetSharence 分享平台，如“qq/weixin/weibo”
     * @param targetScene    分享链接
     * @param params         分享其余相关信息<br/>
     */
    public void onSocialShareEvent(Context context, String targetSharence, String targetScene, HashMap<String, String> params) {
        if (null != context) {
            mBIHandler2.onSocialShareEvent(context, targetSharence, targetScene, params);
        }
    }
}
