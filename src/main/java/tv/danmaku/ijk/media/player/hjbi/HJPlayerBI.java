/*
 * Reports player analytics events through BIIntruder under one fixed event type, with device type,
 * a session UUID and the user agent added to each JSON payload. The session ID is static and
 * shared, and refreshSessonID replaces it for all later events. Exceptions from building or
 * sending an event are caught and printed, so callers see no failure.
 */
package tv.danmaku.ijk.media.player.hjbi;

import android.text.TextUtils;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HJPlayerBI
{
	/**
	 * 播放器的统一event type
	 */
	public final static String EVENT_TYPE = "5500";

	/**
	 * Created when the class loads and shared by all events until refreshSessonID is called.
	 */
	public static String mPlayerSessonID = UUID.randomUUID().toString();

	/**
	 * 上报播放器事件埋点
	 * @param eventKey:事件名称
	 */
	public static void statisticsEvent(final String eventKey)
	{
		try
		{
			if (TextUtils.isEmpty(eventKey))
			{
				return;
			}

			JSONObject jsonObject = new JSONObject();
			String jsonStr = addDefaultParameter(jsonObject).toString();
			BIIntruder.instance().onEvent(HJPlayerBI.class.getName(), EVENT_TYPE, eventKey, "", "", jsonStr, null);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * 上报播放器中的相关事件埋点
	 */
	public static void statisticsEvent(String name, String[] keys, String[] values)
	{
		try
		{
			if(TextUtils.isEmpty(name))
			{
				return;
			}

			// If keys or values is null, or their lengths differ, this is null and the event is
			// still sent, with no payload and no default fields.
			String jsonStr = getParametersByString(keys, values);
			BIIntruder.instance().onEvent(HJPlayerBI.class.getName(), EVENT_TYPE, name, "", "", jsonStr, null);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * 刷新播放器的播放会话ID
	 */
	public static void refreshSessonID()
	{
		mPlayerSessonID = UUID.randomUUID().toString();
	}

	/**
	 * 添加默认参数（设备类型、会话ID、UserAgent）
	 * @param params: 待补充的json对象
	 */
	private static JSONObject addDefaultParameter(final JSONObject params) throws JSONException
	{

		params.put("devType", "android");

		params.put("playerSessonID", mPlayerSessonID);

		params.put("UserAgent", RunTimeManager.instance().getUserAgent());

		return params;
	}

	/**
	 * 将字符键值组转化成Json字符串对象
	 * @param keys: key键值组
	 * @param values: value值组
	 */
	private static String getParametersByString(final String[] keys, final String[] values)
	{
		// 状态校验
		if (keys == null || values == null)
		{
			return null;
		}

		// 状态校验
		if (keys.length != values.length)
		{
			return null;
		}

		JSONObject json = new JSONObject();
		try
		{
			for (int index = 0; index < keys.length; index++)
			{
				// Empty keys are skipped, and a repeated key keeps the last value, because
				// JSONObject.put replaces earlier entries.
				if (!TextUtils.isEmpty(keys[index]))
				{
					json.put(keys[index], values[index]);
				}
			}

			// Default fields are written after the caller's pairs, so a caller key named devType,
			// playerSessonID or UserAgent is overwritten.
			json = addDefaultParameter(json);
		}
		catch (Exception exception)
		{
			// On failure, the pairs added so far are still returned.
			exception.printStackTrace();
		}

		return json.toString();
	}
}
