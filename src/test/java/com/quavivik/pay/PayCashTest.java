package com.quavivik.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavivik.bisdk.LocalServer;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.pay.api.model.sdk.req.PreOrderInfo;
import com.quavivik.pay.api.model.alipay.AliPayOrderInfo;
import com.quavivik.pay.ui.PayCashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayCashTest {

    @Test
    public void anOrderIsPlacedPaidWithAlipayAndReportedUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (LocalServer server = new LocalServer(false)) {
            LocalServer.connectWifi(app);
            Bundle metaData = new Bundle();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            metaData.putString("PAY_SERVER_URL", server.url());
            server.answer("/api/payment/front/preorder", 200, "{\"status\":0,\"data\":{\"payId\":\"P1\",\"token\":\"T1\"}}".getBytes("UTF-8"));
            server.answer("/api/v4.ashx", 200, ("{\"status\":0,\"data\":{\"orderInfo\":{\"billAmount\":9.9,\"payNum\":\"P1\","
                    + "\"subject\":\"Course\",\"expiryDate\":\"2026-12-31\"},\"customer\":{\"cellphone\":\"13800000000\"},"
                    + "\"channels\":[{\"channelId\":1,\"channelName\":\"Alipay\",\"platformCode\":\"Alipay\",\"isChosen\":true,\"icon\":\"" + server.url() + "/alipay.png\"}]}}").getBytes("UTF-8"));
            server.answer("/app/pay.json", 200, "{\"status\":0,\"data\":{\"url\":\"alipay-order\"}}".getBytes("UTF-8"));

            final List<Intent> results = new ArrayList<>();
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    results.add(intent);
                }
            }, new IntentFilter(PaySDK.ACTION_PAY_RESULT));

            PreOrderInfo order = new PreOrderInfo();
            JsonObject data = new JsonObject();
            data.addProperty("productId", "course-1");
            order.setData(data);
            PaySDK.openPayCash(app, order);
            PayCashActivity cashier = Robolectric.buildActivity(PayCashActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();

            LocalServer.await(() -> "Course".contentEquals(((TextView) cashier.findViewById(R.id.paycash_content_subject)).getText()));
            assertEquals("{\"productId\":\"course-1\"}", new String(body(server, "/api/payment/front/preorder"), "UTF-8"));

            cashier.findViewById(R.id.button_paycash_immediately).performClick();
            LocalServer.await(() -> !results.isEmpty());

            String pay = new String(body(server, "/app/pay.json"), "UTF-8");
            assertTrue(pay, pay.contains("payId=P1") && pay.contains("platformCode=Alipay"));
            Intent result = results.get(0);
            assertEquals(PaySDK.RESULT_CODE_FAIL, result.getIntExtra(PaySDK.EXTRA_PAY_RESULT_CODE, 0));
            assertEquals("Payment failed", result.getStringExtra(PaySDK.EXTRA_PAY_RESULT_MESSAGE));
            assertEquals("alipay-order", ((AliPayOrderInfo) result.getSerializableExtra(PaySDK.EXTRA_PAY_ORDER_INFO)).getOrderStr());
        }
    }

    private static byte[] body(LocalServer server, String path) {
        for (LocalServer.Request request : server.requests) {
            if (request.path.equals(path)) {
                return request.body;
            }
        }
        throw new AssertionError("no request to " + path);
    }
}
