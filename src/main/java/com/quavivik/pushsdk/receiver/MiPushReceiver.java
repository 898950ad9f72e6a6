/*
 * Receives callbacks from the push SDK's PushMessageReceiver: pass-through messages and the
 * results of commands such as register, alias and topic changes. onReceiveMessage builds a
 * QuavivikPushMessage either from JSON content or from the message's title, description and extra
 * map, and dispatchMessage sends it to the message-receive service when its version check passes.
 * onCommandResult acts only on results with code 0 and keeps a comma-separated topic list under
 * the "tags" key of SharedDatabase in step with subscribe and unsubscribe results. broadcastResult
 * then sends each outcome to the register or set-success service.
 */
package com.quavivik.pushsdk.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;
import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.pushsdk.PushSdkProvider;
import com.quavivik.pushsdk.analytic.AnalyticType;
import com.quavivik.pushsdk.analytic.AnalyticsReportHelper;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.model.QuavivikPushMessageConvertor;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.quavivik.pushsdk.utils.ExtraUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;


/**
 * 小米推送消息接收 类
 */
public class MiPushReceiver extends PushMessageReceiver
{
	private final String logTag = "MiPushReceiver";
	
    /**
     * 小米推送，消息接收 
     */
    @Override
	public void onReceiveMessage(Context context, MiPushMessage message)
    {
    	LogUtils.d(logTag, "onMessageReceive");
    	// Only pass-through messages (flag 1) are handled; other messages return before any
    	// analytics report.
    	if (message.getPassThrough() != 1)
		{
			return;
		}
    	
    	String deviceName = ExtraUtils.buildExtraBILog(context, false, true);
    	AnalyticsReportHelper.report(context, AnalyticType.MESSAGE_XIAOMI, PushSdkProvider.getUserId(context), "activity", "", 0, 0, deviceName);

		LogUtils.d(logTag, "" + message.toString());
		
		String data = message.getContent();
		LogUtils.i(logTag, data);
		
		QuavivikPushMessageConvertor helper = new QuavivikPushMessageConvertor();
		// The conversion runs on the raw content before the JSON check; its result is used only on
		// the JSON branch and is replaced on the other one.
		QuavivikPushMessage huMessage = helper.convert("", "", data);
		if(!TextUtils.isEmpty(data) && data.startsWith("{"))
		{
    		
    		LogUtils.d("PushSDK", "MI message " + data + " -> " + huMessage);
    		
    		dispatchMessage(context, huMessage);
		}
    	else
    	{
    		// Content that is not JSON falls back to the extra map, which is turned into a JSON
    		// object and combined with the title and description; a null map drops the message.
    		Map<String, String> map = message.getExtra();
    		
			if(map == null)
			{
				return;
			}
			
			huMessage = new QuavivikPushMessageConvertor().convert(message.getTitle(), message.getDescription(), new JSONObject(map).toString());
			
			LogUtils.d("PushSDK", "MI message -> " + huMessage);
			
    		dispatchMessage(context, huMessage);
    	}
    }

	/**
	 * A version string that does not parse falls back to 0, so the message is delivered whenever
	 * the installed version code is at least 0; a larger required version holds it back. The
	 * trailing 1 sent to the service differs from the 3 used by GetuiReceiver.
	 */
	private void dispatchMessage(Context context, QuavivikPushMessage huMessage)
	{
		if(huMessage != null)
    	{
			int versionCode = 0;
			
			try
			{
				versionCode = Integer.parseInt(huMessage.getVersionCode());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
    		if(versionCode <= AndroidUtils.getVersionCode(context))
    		{
    			AndroidUtils.callService(context, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE", huMessage, 1);
    		}
    	}
	}

    @Override
	public void onCommandResult(Context context, MiPushCommandMessage message)
    {
    	String command = message.getCommand();
    	LogUtils.i(logTag, "onCommandResult--" + command + "|" + message.getResultCode());
		List<String> arguments = message.getCommandArguments();
		
    	if ("register".equals(command))
    	{
    		// Register results pass on up to the first two command arguments; missing ones become
    		// null, and failed registrations are not broadcast.
    		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
    		
			if (message.getResultCode() == 0L)
			{
				broadcastResult(context, "register", cmdArg1, cmdArg2);
			}
    	}
    	else if ("set-alias".equals(command))
    	{
    		if (message.getResultCode() == 0L)
			{
    			String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            	broadcastResult(context, "set_alias", cmdArg1, "true");
			}
    	}
    	else if ("unset-alias".equals(command))
    	{
    		if (message.getResultCode() == 0L)
			{
    			String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            	broadcastResult(context, "unset_alias", cmdArg1, "true");
			}
    	}
    	else if ("subscribe-topic".equals(command))
    	{
    		if (message.getResultCode() == 0L)
			{
    			String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    			// add tag
    			String tag = SharedDatabase.instance(context).getString("tags", "");
    			
    			// Appends the topic to the stored list unless it is already there. Starting from ""
    			// and subscribing "a" stores "a". Subscribing "a" again leaves "a".
    			if (!Arrays.asList(tag.split(",")).contains(cmdArg1))
    			{
    				// A null first argument is stored as the text "null", since both
    				// String.valueOf and string concatenation render null that way.
    				tag = TextUtils.isEmpty(tag) ? String.valueOf(cmdArg1) : tag + "," + cmdArg1;
    			}
    			SharedDatabase.instance(context).put("tags", tag);
    			
            	broadcastResult(context, "set_topic", cmdArg1, "true");
			}
    	}
    	else if ("unsubscibe-topic".equals(command))
    	{
    		if (message.getResultCode() == 0L)
			{
    			String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    			
    			// delete tag
    			String tag = SharedDatabase.instance(context).getString("tags", "");
    			
    			// 删除tag
    			HashSet<String> set = new LinkedHashSet<String>();
    			
    			// 需要删除的标签列表
    			HashSet<String> delSet = new HashSet<String>();
    			
    			// 当前的标签
    			HashSet<String> allSet = new LinkedHashSet<String>();
    			
    			// A leading comma yields an empty first entry. ",a,b" splits to "", "a", "b", and
    			// the empty entry is skipped.
    			String[] ss = tag.split(",");
    			
    			// Duplicates are merged and empty pieces from doubled commas are dropped, while
    			// LinkedHashSet keeps the order of first appearance.
    			for(String s : ss)
    			{
    				if (!TextUtils.isEmpty(s))
    				{
    					allSet.add(s);
    				}
    			}
    			
    			// 从列表中删除
    			delSet.add(cmdArg1);
    			
    			// 先执行差集
    			set.clear();
    			set.addAll(allSet);
    			// The difference removes the topic wherever it appears; removing a topic that is
    			// not stored leaves the list as it was, apart from merged duplicates and dropped
    			// empties.
    			set.removeAll(delSet);
    			
    			int i = 0;
    			
    			StringBuilder sb = new StringBuilder(); 
    			
    			// 拼接字符串
    			for(String ss1 : set)
    			{
    				// Set iteration keeps the stored order, so the rebuilt list is not reordered.
    				// Removing "a" from ",a,b" gives "b".
    				if(i != 0)
					{
						sb.append(",");
					}
    				
        			sb.append(ss1);
        			
        			i++;
    			}
    			
    			// 保存变更
    			SharedDatabase.instance(context).put("tags", sb.toString());
    			
            	broadcastResult(context, "unset_topic", cmdArg1, "true");
			}
    	}
    	else if ("accept-time".equals(command))
    	{
    		long resultCode = message.getResultCode();
    		// The result code is mapped to -1, 0 or 1 by its sign: -5 gives -1, 0 gives 0 and 7
    		// gives 1.
    		int result = resultCode < 0L ? -1 : (resultCode == 0L ? 0 : 1);
    	}
    }
    
    /**
     * 广播结果
     * @param context
     * @param type
     * @param arg1
     * @param arg2
     */
    private void broadcastResult(Context context, String type, String arg1, String arg2)
    {
    	LogUtils.d(logTag, "type:" + type + ", arg1:" + arg1 + ((TextUtils.isEmpty(arg2)) ? "" : ", arg2" + arg2));
    	Map<String, String> params = new HashMap<String, String>();
    	
    	params.put("type", type);
    	params.put("arg1", arg1);
    	params.put("arg2", TextUtils.isEmpty(arg2) ? "" : arg2);
    	
    	// Only type "register" goes to the register-id service; every other type, including
    	// set_alias and both topic results, goes to the set-success service. An empty or null arg2
    	// is sent as "", while arg1 may stay null.
    	AndroidUtils.callService(context, ("register".equals(type)) 
    			? "com.quavivik.pushsdk.server.REGISTER_ID" : "com.quavivik.pushsdk.server.SET_SUCCESS", params, true);
    }
}
