package com.quavivik.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavivik.bisdk.LocalServer;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.pay.api.PayAPI;
import com.quavivik.pay.api.model.sdk.req.PreOrderInfo;
import com.quavivik.pay.api.model.alipay.AliPayOrderInfo;
import com.quavivik.pay.api.model.sdk.result.MiniPayCashResult;
import com.quavivik.pay.api.model.sdk.result.PayBalanceResult;
import com.quavivik.pay.api.model.sdk.result.data.ChannelInfo;
import com.quavivik.pay.api.model.sdk.result.data.PayCashData;
import com.quavivik.pay.ui.PayCashActivity;
import com.quavivik.pay.ui.adapter.MiniPayCashChannelsListAdapter;
import com.quavivik.pay.ui.adapter.PayCashChannelsListAdapter;
import com.quavivik.pay.ui.holder.MiniPayCashChannelsItemHolder;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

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

    @Test
    public void aCashierWhoseChannelsAreNoneChosenShowsThemToChooseFrom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (LocalServer server = new LocalServer(false)) {
            LocalServer.connectWifi(app);
            Bundle metaData = new Bundle();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            metaData.putString("PAY_SERVER_URL", server.url());
            server.answer("/api/payment/front/preorder", 200, "{\"status\":0,\"data\":{\"payId\":\"P2\",\"token\":\"T2\"}}".getBytes("UTF-8"));
            server.answer("/api/v4.ashx", 200, ("{\"status\":0,\"data\":{\"orderInfo\":{\"billAmount\":9.9,\"payNum\":\"P2\","
                    + "\"subject\":\"Course\",\"expiryDate\":\"2026-12-31\"},\"customer\":{\"cellphone\":\"13800000000\"},"
                    + "\"channels\":[{\"channelId\":1,\"channelName\":\"Alipay\",\"platformCode\":\"Alipay\",\"isChosen\":false}]}}").getBytes("UTF-8"));

            PreOrderInfo order = new PreOrderInfo();
            order.setData(new JsonObject());
            PaySDK.openPayCash(app, order);
            PayCashActivity cashier = Robolectric.buildActivity(PayCashActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();

            LocalServer.await(() -> "Course".contentEquals(((TextView) cashier.findViewById(R.id.paycash_content_subject)).getText()));
            shadowOf(Looper.getMainLooper()).idle();
            ListView channels = (ListView) cashier.findViewById(R.id.paycash_platform_list);
            assertEquals(View.VISIBLE, channels.getVisibility());
            assertEquals(1, channels.getAdapter().getCount());
        }
    }

    @Test
    public void aCashierOpenedWithoutAnOrderShowsTheFailureInsteadOfCrashing() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        PayCashActivity cashier = Robolectric.buildActivity(PayCashActivity.class,
                new Intent(app, PayCashActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView result = (TextView) cashier.findViewById(R.id.paycash_result_content);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("获取支付信息失败！", result.getText().toString());
    }

    @Test
    public void aChannelThatTakesTheDisabledBalanceRowsPlaceCanBeChosen() {
        Application app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        PayCashData.NormalChannelInfo alipay = gson.fromJson("{\"channelId\":1,\"channelName\":\"Alipay\"}", PayCashData.NormalChannelInfo.class);
        PayCashData.NormalChannelInfo wechat = gson.fromJson("{\"channelId\":2,\"channelName\":\"WeChat\"}", PayCashData.NormalChannelInfo.class);
        PayCashData.BalanceChannelInfo balance = gson.fromJson("{\"channelId\":3,\"channelName\":\"Balance\",\"balance\":1.5}", PayCashData.BalanceChannelInfo.class);
        PayCashChannelsListAdapter adapter = new PayCashChannelsListAdapter(app, Arrays.asList(alipay, balance), 1);
        adapter.getView(1, null, new ListView(app));
        assertFalse(adapter.isEnabled(1));

        adapter.setData(Arrays.asList(alipay, wechat), 1);
        assertTrue(adapter.isEnabled(1));
    }

    @Test
    public void aBalanceRowTooPoorToPayTakesNoTapInARowThatShowedAnotherChannel() {
        Application app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        MiniPayCashResult cash = gson.fromJson("{\"status\":0,\"data\":{\"orderInfo\":{\"billAmount\":9.9},"
                + "\"customer\":{\"cellphone\":\"13800000000\",\"setPassword\":true},"
                + "\"balanceChannel\":{\"channelName\":\"Balance\",\"icon\":\"http://127.0.0.1:9/balance.png\",\"balance\":5}}}",
                MiniPayCashResult.class);
        PayCashData.NormalChannelInfo alipay = gson.fromJson("{\"channelName\":\"Alipay\",\"icon\":\"http://127.0.0.1:9/alipay.png\"}",
                PayCashData.NormalChannelInfo.class);
        List<ChannelInfo> channels = Arrays.<ChannelInfo>asList(alipay, cash.getData().getBalanceChannelInfo());
        MiniPayCashChannelsListAdapter adapter = new MiniPayCashChannelsListAdapter(app, channels, cash);
        final List<Integer> taps = new ArrayList<>();
        adapter.setOnItemClickListener(taps::add);

        RecyclerView grid = new RecyclerView(app);
        grid.setLayoutManager(new GridLayoutManager(app, 6));
        MiniPayCashChannelsItemHolder row = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        row.itemView.performClick();

        assertTrue(taps.toString(), taps.isEmpty());
    }

    @Test
    public void aBalancePayWithAPasswordSendsItInTheBodyNotTheUrl() throws Exception {
        LocalServer.Request request = balancePay(() -> PayAPI.getInstance().postBalancePayPwdLessRule(
                RuntimeEnvironment.getApplication(), "P1", "pw123", new NoAnswer()));
        String body = new String(request.body, "UTF-8");
        assertFalse(request.query, String.valueOf(request.query).contains("pw123"));
        assertTrue(body, body.contains("pwd=pw123") && body.contains("opt=balancepay_pwd_lessrule"));
    }

    @Test
    public void aBalancePayWithAPasswordAndSmsCodeSendsThemInTheBodyNotTheUrl() throws Exception {
        LocalServer.Request request = balancePay(() -> PayAPI.getInstance().postBalancePayAllMoreRule(
                RuntimeEnvironment.getApplication(), "P1", "pw123", "654321", new NoAnswer()));
        String body = new String(request.body, "UTF-8");
        assertFalse(request.query, String.valueOf(request.query).contains("pw123") || String.valueOf(request.query).contains("654321"));
        assertTrue(body, body.contains("pwd=pw123") && body.contains("sms=654321"));
    }

    private static LocalServer.Request balancePay(Runnable pay) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (LocalServer server = new LocalServer(false)) {
            LocalServer.connectWifi(app);
            Bundle metaData = new Bundle();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            metaData.putString("PAY_SERVER_URL", server.url());
            server.answer("/api/v4.ashx", 200, "{\"status\":0}".getBytes("UTF-8"));
            pay.run();
            LocalServer.await(() -> !server.requests.isEmpty());
            return server.requests.get(0);
        }
    }

    private static class NoAnswer extends RestVolleyCallback<PayBalanceResult> {
        @Override
        public void onSuccess(int statusCode, PayBalanceResult data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        }

        @Override
        public void onFail(int statusCode, PayBalanceResult data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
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
