package com.quavivik.ralnotor.module.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.pay.api.model.sdk.req.PreOrderInfo;
import com.quavivik.pay.ui.MiniPayCashActivity;
import com.quavivik.ralnotor.business.tgroup.reward.object.PayOrderParamVo;
import com.quavivik.ralnotor.share.CCShareAPI;
import com.quavivik.social.sdk.SocialSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The class room's pay call opens the mini pay page with the order that the server prepared; the
 * set-up of pay and of WeChat's sign-in and share takes WeChat's settings from the manifest.
 */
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

    @Test
    public void theSetUpTakesWeChatsSettingsFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app); // as the application's start does, for the pay SDK's browser
        new HJPayApiImpl().initPaySDK(app);
        CCShareAPI.init(app);
        assertEquals("YOUR_WEIXIN_KEY", PreferenceHelper.instance(app).getString("wx_app_key", ""));
        assertEquals("YOUR_WEIXIN_SCOPE", SocialSDK.getWeixinScope(app));
        assertEquals("YOUR_WEIXIN_SECRET", SocialSDK.getWeixinSecret(app));
    }
}
