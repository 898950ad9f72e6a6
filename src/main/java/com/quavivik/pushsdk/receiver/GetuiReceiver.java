/*
 * Handles push broadcasts whose extras hold an int "action" code. Code 10001 carries a byte
 * payload: the receiver reports an analytics event, converts the payload text into a
 * QuavivikPushMessage and sends it to the message-receive service with 3 as the last argument,
 * unless the message asks for a newer app version. Code 10002 carries a client id, which goes in a
 * register bundle to the register service; any other code is only logged.
 */
package com.quavivik.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.common.util.LogUtils;
import com.quavivik.pushsdk.PushSdkProvider;
import com.quavivik.pushsdk.analytic.AnalyticType;
import com.quavivik.pushsdk.analytic.AnalyticsReportHelper;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.model.QuavivikPushMessageConvertor;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.quavivik.pushsdk.utils.ExtraUtils;


public class GetuiReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		LogUtils.i("GetuiSDK", "onReceive() action=" + bundle.getInt("action") + "==" + bundle.toString());

		switch (bundle.getInt("action"))
		{
			// message payload received
			case 10001:
				// The analytics event is reported before the payload is checked, so it is counted
				// even when the payload is missing or does not convert.
				String deviceName = ExtraUtils.buildExtraBILog(context, false, true);
				AnalyticsReportHelper.report(context, AnalyticType.MESSAGE_GETUI, PushSdkProvider.getUserId(context), "activity", "", 0, 0, deviceName);
				byte[] payload = bundle.getByteArray("payload");

				if (payload != null)
				{
					// The bytes are decoded with the platform default charset.
					String data = new String(payload);

					QuavivikPushMessageConvertor helper = new QuavivikPushMessageConvertor();
					QuavivikPushMessage message = helper.convert("", "", data);

					// show log
					LogUtils.d("PushSDK", "getui message " + data + " -> " + message);

					if (message != null)
					{
						// A version string that does not parse leaves 0, so the message is still
						// delivered whenever the installed version code is 0 or more.
						int versionCode = 0;

						try
						{
							versionCode = Integer.parseInt(message.getVersionCode());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						if (versionCode <= AndroidUtils.getVersionCode(context))
						{
							AndroidUtils.callService(context, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE", message, 3);
						}
					}

				}
				break;

			// client id received
			case 10002:
				// The client id goes as arg1 under type "register", the same fields MiPushReceiver
				// sends to the register service, here in a Bundle with false as the last argument.
				Bundle bundle2 = new Bundle();
				bundle2.putString("type", "register");
				bundle2.putString("arg1", bundle.getString("clientid"));
				bundle2.putString("arg2", null);

				AndroidUtils.callService(context, "com.quavivik.pushsdk.server.REGISTER_ID", bundle2, false);
				break;

			default:
				LogUtils.d("Other received");
				break;
		}
	}
}
