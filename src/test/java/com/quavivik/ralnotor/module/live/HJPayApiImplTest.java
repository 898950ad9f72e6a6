package com.quavivik.ralnotor.module.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.quavivik.pay.api.model.sdk.req.PreOrderInfo;
import com.quavivik.pay.ui.MiniPayCashActivity;
import com.quavivik.ralnotor.business.tgroup.reward.object.PayOrderParamVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The class room's pay call opens the mini pay page with the order that the server prepared. */
@RunWith(RobolectricTestRunner.class)
public class HJPayApiImplTest {

    @Test
    public void theOrderParameterReachesTheMiniPayPageAsItsPreOrderData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayOrderParamVo vo = new Gson().fromJson("{\"orderParam\":\"{\\\"orderId\\\":\\\"A-17\\\",\\\"amount\\\":990}\"}",
                PayOrderParamVo.class);

        new HJPayApiImpl().startMiniPayCashActivity(activity, vo);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiniPayCashActivity.class.getName(), started.getComponent().getClassName());
        PreOrderInfo info = (PreOrderInfo) started.getSerializableExtra("extra_info");
        assertEquals("A-17", info.getData().get("orderId").getAsString());
        assertEquals(990, info.getData().get("amount").getAsInt());
    }
}
