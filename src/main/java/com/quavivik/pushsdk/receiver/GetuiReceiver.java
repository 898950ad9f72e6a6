package com.quavivik.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.pushsdk.analytic.AnalyticType;
import com.quavivik.pushsdk.model.QuavivikPushMessage;

import lib.DeviceHelper;
import lib.LogUtils;
import lib.PushAnalytics;
import lib.PushConfig;
import lib.PushDispatcher;
import lib.PushLogger;
import lib.PushMessageParser;

/**
 * Receives Getui broadcasts and routes them by the integer "action" extra: 10001 carries a message
 * payload, 10002 a client id. Anything else is only logged.
 */
public class GetuiReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		LogUtils.info("GetuiSDK", "onReceive() action=" + bundle.getInt("action") + "==" + bundle.toString());

		switch (bundle.getInt("action"))
		{
			// message payload received
			case 10001:
				String deviceName = DeviceHelper.getDeviceName(context, false, true);
				// Delivery is tracked before the payload is checked, so empty or unparsable
				// payloads are still counted.
				PushAnalytics.track(context, AnalyticType.MESSAGE_GETUI, PushConfig.getAppKey(), "activity", "", 0, 0, deviceName);
				byte[] payload = bundle.getByteArray("payload");

				if (payload != null)
				{
					// Decoded with the platform default charset.
					String data = new String(payload);

					PushMessageParser helper = new PushMessageParser();
					QuavivikPushMessage message = helper.parse(data);

					// show log
					PushLogger.logMessage("getui", data, message);

					if (message != null)
					{
						// Stays 0 when the version code is missing or not numeric, so such
						// messages always pass the check below.
						int versionCode = 0;

						try
						{
							versionCode = Integer.parseInt(message.getVersionCode());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						// Messages aimed at a newer version code than the installed one are
						// dropped.
						if (versionCode <= PushDispatcher.getVersionCode(context))
						{
							PushDispatcher.sendMessage(context, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE", message, 3);
						}
					}

				}
				break;

			// client id received
			case 10002:
				Bundle bundle2 = new Bundle();
				bundle2.putString("type", "register");
				bundle2.putString("arg1", bundle.getString("clientid"));
				// A register result has no second argument.
				bundle2.putString("arg2", null);

				PushDispatcher.sendBundle(context, "com.quavivik.pushsdk.server.REGISTER_ID", bundle2, false);
				break;

			default:
				LogUtils.log("Other received");
				break;
		}
	}
}
