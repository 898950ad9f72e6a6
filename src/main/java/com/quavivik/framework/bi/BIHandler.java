package com.quavivik.framework.bi;

import android.content.Context;

import java.util.HashMap;

import impl.NullBIHandler;

import org.json.JSONObject;

/**
 * 统计handler
 * 
 */
@Deprecated
public interface BIHandler {

	/**
	 * 空handler
	 */
	public static final BIHandler NULL = new NullBIHandler();

	/**
	 * 设置用户ID
	 * 
	 * @param context
	 * @param id
	 *            唯一ID
	 */
	public void bindUserId(Context context, String id);

	/**
	 * 设置用户登录类型
	 * 
	 * @param type
	 *            登录类型
	 */
	public void bindLoginType(String type);

	/**
	 * 崩溃日志发送
	 * 
	 * @param context
	 */
	public void onCrashLog(Context context);

	/**
	 * 崩溃日志发送
	 * 
	 * @param context
	 * @param description
	 *            描述
	 */
	public void onCrashLog(Context context, String description);

	/**
	 * 设置场景开始
	 * 
	 * @param context
	 * @param sceneId
	 *            场景ID
	 */
	public void onSceneStart(Context context, String sceneId);

	/**
	 * 设置场景结束
	 * 
	 * @param context
	 * @param sceneId
	 *            场景ID
	 * @param params
	 *            场景描述
	 */
	public void onSceneEnd(Context context, String sceneId, HashMap<String, String> params);

	/**
	 * 设置场景结束
	 * 
	 * @param context
	 * @param sceneId
	 *            场景ID
	 */
	public void onSceneEnd(Context context, String sceneId);

	/**
	 * 错误信息发送
	 * 
	 * @param errorType
	 *            错误类型
	 * @param errorId
	 *            错误号
	 * @param errorMsg
	 *            错误信息
	 * @param params
	 *            错误细节描述参数，如网站返回ErrorModel等
	 */
	public void onError(String errorType, int errorId, String errorMsg, HashMap<String, String> params);

	/**
	 * 错误信息发送
	 * 
	 * @param errorType
	 *            错误类型
	 * @param errorId
	 *            错误号
	 * @param throwable
	 *            错误信息
	 * @param params
	 *            错误细节描述参数，如网站返回ErrorModel等
	 */
	public void onError(String errorType, int errorId, Throwable throwable, HashMap<String, String> params);

	/**
	 * 启动时调用，进入应用中的第一个页面时调用<br>
	 * <br>
	 * 在第一个页面（比如MainActivity）的onResume中调用<br>
	 * 
	 * @param context
	 */
	public void onStartup(Context context);

	/**
	 * 自动计时当前Activity在前台的时间，为了减少页面代码量，现在推荐入口页面使用，之后的页面不调用<br>
	 * <br>
	 * 在第一个页面（比如MainActivity）的onResume中调用<br>
	 * 
	 * @param context
	 */
	public void onResume(Context context);

	/**
	 * 在第一个页面（比如MainActivity）的onPause中调用<br>
	 * 
	 * @param context
	 */
	public void onPause(final Context context);

	/**
	 * 自动计时当前Activity在前台的时间，为了减少页面代码量，现在推荐入口页面使用，<br>
	 * 之后的页面不调用；参数可选<br>
	 * <br>
	 * 在第一个页面（比如MainActivity）的onPause中调用<br>
	 * 
	 * @param context
	 * @param values
	 *            附加参数
	 */
	public void onPause(final Context context, HashMap<String, String> values);

	/**
	 * 微享统计，用于用户在自定义的利用微信，微博，邮件，短信等分享界面点<br>
	 * 击分享的效果数据统计，通常用于分享到社交平台的效果统计<br>
	 * 
	 * @param context
	 * @param eventId
	 *            事件ID
	 * @param shareTo
	 *            分享至
	 * @param param
	 */
	public void onSocialShareEvent(Context context, String eventId, String shareTo, HashMap<String, String> param);

	/**
	 * 
	 * 微享统计，用于用户在自定义的利用微信，微博，邮件，短信等分享界面点<br>
	 * 击分享的效果数据统计，通常用于分享到社交平台的效果统计<br>
	 * 
	 * @param context
	 * @param eventId
	 *            事件ID
	 * @param shareTo
	 *            分享至
	 */
	public void onSocialShareEvent(Context context, String eventId, String shareTo);

	/**
	 * 
	 * 微享统计，用于用户在自定义的利用微信，微博，邮件，短信等分享界面点<br>
	 * 击分享的效果数据统计，通常用于分享到社交平台的效果统计<br>
	 * 
	 * @param context
	 * @param eventId
	 *            事件ID
	 */
	public void onSocialShareEvent(Context context, String eventId);
	/**
	 * 自定义事件，比如会员等级分布等<br>
	 * 
	 * @param context
	 * @param eventId
	 *            事件ID
	 * @param param
	 */
	public void onEvent(Context context, String eventId, HashMap<String, String> param);

	/**
	 * 自定义事件，比如会员等级分布等<br>
	 * 
	 * @param context
	 * @param eventId
	 *            事件ID
	 */
	public void onEvent(Context context, String eventId);
	
	/**
	 * 自定义事件，比如会员等级分布等<br>
	 * 
	 * @param context
	 * @param eventId
	 *            事件Id
	 * @param value
	 *              事件值
	 */
	public void onEvent(Context context, String eventId,JSONObject value);

	/**
	 * 自定义事件，比如会员等级分布等<br>
	 * 
	 * @param context
	 * @param params
	 *            事件参数
	 * @param eventIds
	 *            事件ID
	 */
	@Deprecated
	public void onEvent(Context context, HashMap<String, String> params, String... eventIds);

	/**
	 * 事件统计，比如点击了某个按钮，获取某个信息等等<br>
	 * 最为灵活但是对开发者代码量要求也最大的事件统计函数。开发者需要设置事件ID，却确保其唯一和真实<br>
	 * 如果没有充足的人力和对功能，即使使用该函数来做整个产品的点事件统计，代码无法收敛， 请慎重使用
	 * 对该函数，开发者可自行拓展
	 * 
	 * @param context
	 * @param eventId
	 * @param duration
	 * @param value
	 * @param params
	 */
	public void onEvent(Context context, String eventId, Long duration, Long value, HashMap<String, String> params);

	/**
	 * 
	 * 时间统计，比如记录浏览某个文章等等<br>
	 * 
	 * @param context
	 * @param eventId
	 *            事件Id
	 * @param value
	 *            每一次浏览的进度
	 */
	public void onEvent(Context context, String eventId, long value);

	/**
	 * 时间统计，比如记录浏览某个文章等等<br>
	 * 
	 * @param context
	 * @param eventId
	 *            事件Id
	 * @param totalValue
	 *            总进度
	 * @param value
	 *            每一次浏览的进度
	 */
	public void onEvent(Context context, String eventId, long totalValue, long value);
}
