/*
 * Defines the calls for recording analytics: page resume and pause, scene start and end, errors,
 * counted or timed events, share events, user binding and log-file upload. It also supplies a
 * ready-made NULL handler that forwards each call to the BISDK singleton. In NULL, the Context
 * overloads of the resume, pause, scene, event and share calls reduce the context to its runtime
 * class name and delegate to the matching page-name overload; a null context means nothing is
 * reported. Most page-name overloads copy HashMap or JSONObject parameters into a fresh
 * BIExtraData, wrap them with the page and event fields through a BIData builder, and hand the
 * result to BISDK. NULL keeps no fields of its own; BISDK.instance() is fetched anew on every
 * call.
 */
package com.quavivik.framework.bi;

import android.content.Context;

import com.quavivik.bisdk.api.BISDK;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.quavivik.common.util.LogUtils;
import com.quavivik.restvolley.GsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BI 处理器
 */
public interface BIHandler2 {
    /**
     * The NULL handler hands the id unchanged to BISDK.bindUserID and builds no BIData around it.
     */
    void bindUserId(String userId);

    /**
     * The NULL handler forwards the string as-is to BISDK.bindLoginType, with no validation or
     * wrapping.
     */
    void bindLoginType(String loginType);

    /**
     * 已废弃，默认实现为空
     */
    void onCrashLog(Context context);

    /**
     * 上传指定路径的日志文件
     */
    void onCrashLog(Context context, String filePath);

    /**
     * 页面级别：页面onresume <br/>
     * 注意：要求 Activity 级别必须调用
     *
     * @param pageName 页面名字，请用 页面所在类的包名，方便后续的独立
     */
     void onResume(String pageName);

    /**
     * The NULL handler turns the context into its runtime class name, so every instance of one
     * activity class reports under the same page name.
     */
    void onResume(Context context);

    /**
     * 页面级别：页面onpause <br/>
     * 注意：要求 Activity 级别必须调用
     *
     * @param pageName 页面名字，请用 页面所在类的包名，方便后续的独立
     */
     void onPause(String pageName);

    /**
     * 页面级别：页面onpause <br/>
     * 注意：要求 Activity 级别必须调用
     *
     * @param pageName 页面名字，请用 页面所在类的包名，方便后续的独立
     * @param params   附加参数
     */
     void onPause(String pageName, HashMap<String, String> params);

    /**
     * The NULL handler reduces this to onPause(className, null), which still attaches an empty
     * BIExtraData to the record.
     */
    void onPause(Context context);

    void onPause(Context context, HashMap<String, String> params);

    /**
     * 某个局部区域的开始，比如进入拍照环节，或者播放当前的视频，需要人工给当前区域打一个标签 <br/>
     * 注意：作为Activity级别的页面，是可以同步调用的
     *
     * @param pageName  handler of page
     * @param sceneName start event of scene
     */
     void onSceneStart(String pageName, String sceneName);

    /**
     * The scene is tagged with the context's class name as its page, the same name that
     * onResume(Context) reports.
     */
    void onSceneStart(Context context, String sceneName);

    /**
     * 与{@link BIHandler2#onSceneStart(String, String)}对应，该函数必须与 {@link BIHandler2#onSceneStart(String, String)} 成对出现
     *
     * @param pageName handler of page
     * @param sceneEnd end evenet of scene, which call by {@link BIHandler2#onSceneStart}
     */
    void onSceneEnd(String pageName, String sceneEnd);

    /**
     * The NULL handler funnels both Context scene-end variants into the three-argument page-name
     * form.
     */
    void onSceneEnd(Context context, String sceneEnd);

    /**
     * 与{@link BIHandler2#onSceneStart(String, String)} 对应，可以通过参数附加详细信息
     *
     * @param pageName handler of page
     * @param sceneEnd end evenet of scene, which call by {@link BIHandler2#onSceneStart}
     * @param params   附加参数
     */
    void onSceneEnd(String pageName, String sceneEnd, HashMap<String, String> params);

    void onSceneEnd(Context context, String sceneEnd, HashMap<String, String> params);

    /**
     * 错误信息
     *
     * @param pageName 错误所在的页面(分享、下载等没有页面的，自己给定一个范围即可，但要全统一)
     * @param type     错误类型, 取自定义错误码区间
     * @param errCode  错误信息
     * @param params   附加参数
     */
     void onError(String pageName, int type,String errCode, HashMap<String, String> params);

    /**
     * 错误信息
     *
     * @param pageName  错误所在的页面(分享、下载等没有页面的，自己给定一个范围即可，但要全统一)
     * @param type      错误类型, 取自定义错误码区间
     * @param throwable 错误exception(取其 message 作为错误信息)
     * @param params    附加参数
     */
     void onError(String pageName, int type, Throwable throwable, HashMap<String, String> params);

    /**
     * 单纯的事件打点
     *
     * @param pageName 当前的页面
     * @param eventId  事件ID
     */
    void onEvent(String pageName, String eventId);

    /**
     * The NULL handler sends an EventBuilder record with only the context's class name and the
     * event id set.
     */
    void onEvent(Context context, String eventId);

    /**
     * 事件级别：事件 <br/>
     * 注意: 事件上传将记录在指定的页面上
     *
     * @param pageName     mutable
     * @param eventGroupId 事件组（类型），当有某个数据事件完成的时候提供
     * @param params       重要参数，附加对事件的描述
     */
     void onEvent(String pageName, String eventGroupId, HashMap<String, String> params);

    /**
     * 事件级别：事件 <br/>
     * 注意: 事件上传将记录在指定的页面上
     *
     * @param context
     * @param eventId 事件组（类型），当有某个数据事件完成的时候提供
     * @param params  重要参数，附加对事件的描述
     */
         void onEvent(Context context, String eventId, HashMap<String, String> params);

    /**
     * 事件级别：提供 count 的event
     *
     * @param pageName     mutable
     * @param eventGroupId 事件组（类型）
     * @param eventCount   事件发生的次数(使用默认的base单位)
     */
     void onEvent(String pageName, String eventGroupId, long eventCount);

    /**
     * 事件级别：提供 count 的event
     *
     * @param context
     * @param eventGroupId 事件组（类型）
     * @param eventCount   事件发生的次数(使用默认的base单位)
     */
         void onEvent(Context context, String eventGroupId, long eventCount);

    /**
     * 事件级别：提供单位count、穿插时长的event <br/>
     *
     * @param pageName      id of page, which event from
     * @param eventTypeId   事件组（类型）
     * @param eventCount    事件发生的次数(使用默认的base单位)
     * @param durationValue 时长
     */
     void onEvent(String pageName, String eventTypeId, long eventCount, long durationValue);

    /**
     * In the NULL handler this Context form sends the same data as onEvent(Context, String, long);
     * only the page-name form sets a duration.
     */
    void onEvent(Context context, String eventTypeId, long eventCount, long durationValue);

    /**
     * 事件级别：提供单位count、穿插时长的event <br/>
     *
     * @param pageName      id of page, which event from
     * @param eventTypeId   事件组（类型）
     * @param eventCount    事件发生的次数(使用默认的base单位)
     * @param durationValue 时长
     * @param params        附加参数
     */
    void onEvent(String pageName, String eventTypeId, Long eventCount, Long durationValue, HashMap<String, String> params);

    /**
     * @param context
     * @param eventTypeId   事件组（类型）
     * @param eventCount    事件发生的次数(使用默认的base单位)
     * @param durationValue 事件穿插的时长，如用户注册费用阅读多少时长，等
     * @param params        附加参数
     */
    void onEvent(Context context, String eventTypeId, Long eventCount, Long durationValue, HashMap<String, String> params);

    /**
     * 事件级别：提供JSON化的参数， 辅助 {@link BIHandler2#onEvent(String, String, Long, Long, HashMap)}
     *
     * @param pageName        id of page, which event from
     * @param eventId         事件组（类型）
     * @param jsonParamString json化的参数
     */
    void onEvent(String pageName, String eventId, JSONObject jsonParamString);

    /**
     * Each key of the JSONObject becomes an event-data entry, recorded under the context's class
     * name.
     */
    void onEvent(Context context, String eventId, JSONObject jsonParamString);

    /**
     * 提供事件类型、触发次数、标签及 JSON 化事件数据的event
     *
     * @param pageName      当前的页面
     * @param eventType     事件类型
     * @param eventId       事件id
     * @param triggerCount  事件触发次数
     * @param label         事件自定义标签
     * @param eventDataJson 事件自定义数据(JSON)
     * @param params        附加参数
     */
    void onEvent(String pageName, String eventType, String eventId, String triggerCount, String label,
                 String eventDataJson, HashMap<String, String> params);

    /**
     * 分享事件级别
     *
     * @param pageName    mutable
     * @param shareSource 分享平台
     */
     void onSocialShareEvent(String pageName, String shareSource);

    /**
     * 分享事件级别
     *
     * @param context
     * @param shareSource 分享平台
     */
         void onSocialShareEvent(Context context, String shareSource);

    /**
     * 分享事件级别：提供分享平台和分享链接
     *
     * @param pageName     mutable
     * @param shareGroupId 分享平台，如“qq/weixin/weibo”
     * @param scene        分享链接
     */
     void onSocialShareEvent(String pageName, String shareGroupId, String scene);

    /**
     * 分享事件级别：提供分享平台和分享链接
     *
     * @param context
     * @param shareGroupId 分享平台，如“qq/weixin/weibo”
     * @param scene        分享链接
     */
         void onSocialShareEvent(Context context, String shareGroupId, String scene);

    /**
     * 分享事件级别：提供分享平台和分享链接
     *
     * @param pageName     mutable
     * @param shareGroupId 分享平台，如“qq/weixin/weibo”
     * @param scene        分享链接
     * @param params       分享其余相关信息
     */
     void onSocialShareEvent(String pageName, String shareGroupId, String scene, HashMap<String, String> params);

    /**
     * 分享事件级别：提供分享平台和分享链接
     *
     * @param context
     * @param shareGroupId 分享平台，如“qq/weixin/weibo”
     * @param scene        分享链接
     * @param params       分享其余相关信息
     */
         void onSocialShareEvent(Context context, String shareGroupId, String scene, HashMap<String, String> params);

    /**
     * Handler的Null Object
     */
    BIHandler2 NULL = new BIHandler2() {
        // Only logs through LogUtils.e; the context is never read, so a null one is accepted.
        @Override
        public void onCrashLog(Context context) {
            LogUtils.e("Deprecated, empty implementation.");
        }

        @Override
        public void onCrashLog(Context context, String fileName) {
            // new File(fileName) throws NullPointerException for a null path; whether the file
            // exists is not checked before it is wrapped in an UploadFileBuilder.
            final BIData biData = new BIData.UploadFileBuilder(context, new File(fileName)).build();
            // Unlike the event methods, the upload passes the caller's context to BISDK instead of
            // null.
            BISDK.instance().onUploadFile(context, biData);
        }

        @Override
        public void bindUserId(String userId) {
            BISDK.instance().bindUserID(userId);
        }

        @Override
        public void bindLoginType(String loginType) {
            BISDK.instance().bindLoginType(loginType);
        }

        @Override
        public void onResume(String pageName) {
            // Passes the bare page name; no BIData or extras are built for a resume, in contrast
            // with onPause.
            BISDK.instance().onResume(pageName);
        }

        @Override
        public void onResume(Context context) {
            // A null context is dropped here, rather than being reported as a page without a name.
            if (null != context) {
                // getName() gives the fully qualified class name, e.g. com.example.MainActivity,
                // and that string becomes the page name.
                onResume(context.getClass().getName());
            }
        }

        @Override
        public void onPause(String pageName) {
            // Delegating with null params lets both pause forms share one BIData-building path.
            onPause(pageName, null);
        }

        @Override
        public void onPause(String pageName, HashMap<String, String> params) {
            // A fresh BIExtraData is filled on each call; with a null or empty map it stays empty
            // but is still attached.
            final BIExtraData extData = new BIExtraData();

            if (null != params) {
                final Iterator<String> iterator = params.keySet().iterator();

                // Keys are walked and each value is read with get, so a null value in the HashMap
                // is copied across as null.
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    extData.put(key, params.get(key));
                }
            }

            // Pause records are built with ActivityBuilder, while scene ends use PageBuilder; the
            // extras go in as ext data.
            final BIData biData = new BIData.ActivityBuilder(pageName)
                    .setExtData(extData)
                    .build();

            // BISDK receives a null context; the page name and extras travel only inside biData.
            BISDK.instance().onPause(null, biData);
        }

        @Override
        public void onPause(Context context) {
            if (null != context) {
                onPause(context.getClass().getName());
            }
        }

        @Override
        public void onPause(Context context, HashMap<String, String> params) {
            if (null != context) {
                onPause(context.getClass().getName(), params);
            }
        }

        @Override
        public void onSceneStart(String pageName, String sceneName) {
            // BISDK.onPageStart receives the scene name first and the page name second, the
            // reverse of this method's parameter order.
            BISDK.instance().onPageStart(sceneName, pageName);
        }

        @Override
        public void onSceneStart(Context context, String sceneName) {
            if (null != context) {
                onSceneStart(context.getClass().getName(), sceneName);
            }
        }

        @Override
        public void onSceneEnd(String pageName, String sceneEnd) {
            // Passing null routes through the params overload, so a scene end always carries a
            // BIExtraData, empty when there are no params.
            onSceneEnd(pageName, sceneEnd, null);
        }

        @Override
        public void onSceneEnd(String pageName, String sceneName, HashMap<String, String> params) {
            final BIExtraData extData = new BIExtraData();

            if (null != params) {
                final Iterator<String> iterator = params.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    extData.put(key, params.get(key));
                }
            }

            // The scene name, not the page name, goes into PageBuilder; the page name is passed
            // separately to onPageEnd.
            final BIData biData = new BIData.PageBuilder(sceneName)
                    .setExtData(extData)
                    .build();

            // Unlike most reports here, onPageEnd gets pageName as its first argument instead of a
            // null context.
            BISDK.instance().onPageEnd(pageName, biData);
        }

        @Override
        public void onSceneEnd(Context context, String sceneEnd) {
            if (null != context) {
                onSceneEnd(context.getClass().getName(), sceneEnd);
            }
        }

        @Override
        public void onSceneEnd(Context context, String sceneName, HashMap<String, String> params) {
            if (null != context) {
                onSceneEnd(context.getClass().getName(), sceneName, params);
            }
        }

        @Override
        public void onError(String pageName, int type, String errCode, HashMap<String, String> params) {
            final BIExtraData extData = new BIExtraData();

            if (null != params) {
                final Iterator<String> iterator = params.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    extData.put(key, params.get(key));
                }
            }

            // type is stored as a string project type, e.g. 100 becomes "100", and errCode fills
            // the error-message field.
            final BIData biData = new BIData.ErrorBuilder(pageName)
                    .setErrorMessage(errCode)
                    .setExtData(extData)
                    .setProjectType(String.valueOf(type))
                    .build();

            BISDK.instance().onError(null, biData);
        }

        @Override
        public void onError(String pageName, int type, Throwable throwable, HashMap<String, String> params) {
            // throwable must be non-null because getMessage() is called on it; a throwable without
            // a message passes a null errCode on.
            onError(pageName, type, throwable.getMessage(), params);
        }

        @Override
        public void onEvent(String pageName, String eventId) {
            // Only the page and event id are set; no count, duration or extras are attached.
            final BIData biData = new BIData.EventBuilder(pageName, eventId).build();

            BISDK.instance().onEvent(null, biData);
        }

        @Override
        public void onEvent(Context context, String eventId) {
            if (null != context) {
                onEvent(context.getClass().getName(), eventId);
            }
        }

        @Override
        public void onEvent(Context context, String eventId, HashMap<String, String> params) {
            if (null != context) {
                onEvent(context.getClass().getName(), eventId, params);
            }
        }

        @Override
        public void onEvent(String pageName, String eventGroupId, HashMap<String, String> params) {
            final BIExtraData extData = new BIExtraData();

            if (null != params) {
                final Iterator<String> iterator = params.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    extData.put(key, params.get(key));
                }
            }

            // Here the map goes in through setEventData, not as ext data as in the pause,
            // scene-end and error reports.
            final BIData biData = new BIData.EventBuilder(pageName, eventGroupId)
                    .setEventData(extData)
                    .build();

            BISDK.instance().onEvent(null, biData);
        }

        @Override
        public void onEvent(Context context, String eventGroupId, long eventCount) {
            if (null != context) {
                onEvent(context.getClass().getName(), eventGroupId, eventCount);
            }
        }

        @Override
        public void onEvent(String pageName, String eventGroupId, long eventCount) {
            // eventCount is passed as given; zero or negative counts are not filtered.
            final BIData biData = new BIData.EventBuilder(pageName, eventGroupId)
                    .setCount(eventCount)
                    .build();

            BISDK.instance().onEvent(null, biData);
        }

        @Override
        public void onEvent(String pageName, String eventTypeId, long count, long durationValue) {
            // Count and duration are set on the same event record; no unit conversion happens
            // here.
            final BIData biData = new BIData.EventBuilder(pageName, eventTypeId)
                    .setCount(count)
                    .setDuration(durationValue)
                    .build();

            BISDK.instance().onEvent(null, biData);
        }

        @Override
        public void onEvent(Context context, String eventTypeId, long count, long durationValue) {
            if (null != context) {
                // 只上报次数，时长不上报
                onEvent(context.getClass().getName(), eventTypeId, count);
            }
        }

        @Override
        public void onEvent(String pageName, String eventTypeId, Long count, Long duration, HashMap<String, String> params) {
            final BIExtraData extData = new BIExtraData();

            if (null != params) {
                final Iterator<String> iterator = params.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    extData.put(key, params.get(key));
                }
            }

            // This is the only page-name overload that combines event data from params with both
            // count and duration in one EventBuilder.
            final BIData biData = new BIData.EventBuilder(pageName, eventTypeId)
                    .setEventData(extData)
                    .setCount(count)
                    .setDuration(duration)
                    .build();

            BISDK.instance().onEvent(null, biData);
        }

        @Override
        public void onEvent(String pageName, String eventId, JSONObject jsonParamString) {
            final BIExtraData extData = new BIExtraData();

            if (null != jsonParamString) {
                // The JSONObject's keys are copied one by one into a new BIExtraData; a null
                // JSONObject leaves it empty.
                final Iterator<String> iterator = jsonParamString.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Values keep their JSON types, such as numbers or nested objects, unlike the
                    // HashMap overloads, which carry only strings.
                    try {
                        extData.put(key, jsonParamString.get(key));
                    } catch (JSONException e) {
                        // Keys come from keys(), so get is not expected to throw; if it does, the
                        // stack trace is printed, that key is skipped and the rest are still
                        // copied.
                        e.printStackTrace();
                    }
                }
            }

            final BIData biData = new BIData.EventBuilder(pageName, eventId)
                    .setEventData(extData)
                    .build();

            BISDK.instance().onEvent(null, biData);
        }

        // The parameters run page name, event type, then event id: the second argument goes to
        // setEventType and the third names the event.
        @Override
        public void onEvent(String pageName, String eventType, String eventId, String triggerCount, String label,
                            String eventDataJson, HashMap<String, String> params) {

            final BIExtraData extData = new BIExtraData();

            if (null != params) {
                final Iterator<String> iterator = params.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    extData.put(key, params.get(key));
                }
            }

            // The JSON string is parsed by GsonUtils into a BIExtraData used as event data, while
            // params fill ext data, so the two sources stay apart in the record.
            final BIData biData = new BIData.EventBuilder(pageName, eventId)
                    .setEventType(eventType)
                    .setEventTriggerCount(triggerCount)
                    .setEventLabel(label)
                    .setEventData(GsonUtils.optFromJsonString(eventDataJson, BIExtraData.class))
                    .setExtData(extData)
                    .build();

            BISDK.instance().onEvent(null, biData);
        }

        @Override
        public void onEvent(Context context, String eventTypeId, Long count, Long durationValue, HashMap<String, String> params) {
            if (null != context) {
                // 只上报次数，时长和附加参数不上报
                onEvent(context.getClass().getName(), eventTypeId, count.longValue());
            }
        }

        @Override
        public void onEvent(Context context, String eventId, JSONObject jsonParamString) {
            if (null != context) {
                onEvent(context.getClass().getName(), eventId, jsonParamString);
            }
        }

        @Override
        public void onSocialShareEvent(Context context, String shareGroupId, String scene, HashMap<String, String> params) {
            if (null != context) {
                // Like the other Context forms, the share is recorded under the context's class
                // name.
                onSocialShareEvent(context.getClass().getName(), shareGroupId, scene, params);
            }
        }

        @Override
        public void onSocialShareEvent(Context context, String shareGroupId, String scene) {
            if (null != context) {
                onSocialShareEvent(context.getClass().getName(), shareGroupId, scene);
            }
        }

        @Override
        public void onSocialShareEvent(Context context, String shareSource) {
            if (null != context) {
                onSocialShareEvent(context.getClass().getName(), shareSource);
            }
        }

        @Override
        public void onSocialShareEvent(String pageName, String shareSource) {
            // Delegates with null scene and params, so the record still has a link entry, set to
            // null.
            onSocialShareEvent(pageName, shareSource, null, null);
        }

        @Override
        public void onSocialShareEvent(String pageName, String shareGroupId, String scene) {
            // With params null, the record holds only the platform and link entries.
            onSocialShareEvent(pageName, shareGroupId, scene, null);
        }

        @Override
        public void onSocialShareEvent(String pageName, String shareGroupId, String scene, HashMap<String, String> params) {
            final BIExtraData extData = new BIExtraData();

            // platform and link are put before params are copied, so any params entries with those
            // keys are put after them.
            extData.put("platform", shareGroupId);
            extData.put("link", scene);

            if (null != params) {
                final Iterator<String> iterator = params.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    extData.put(key, params.get(key));
                }
            }

            // Every share overload ends here, so all share records carry the same fixed event id
            // and event type; the platform appears only in the event data.
            final BIData biData = new BIData.EventBuilder(pageName, "300001")
                    .setEventData(extData)
                    .setEventType("3000")
                    .build();

            BISDK.instance().onEvent(null, biData);
        }
    };
}
