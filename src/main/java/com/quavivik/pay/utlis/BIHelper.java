/*
 * Forwards cashier analytics to the shared BIIntruder instance. It passes on resume and pause
 * lifecycle calls, plus named events for cashier load, pay, success, success jump, failure and
 * reward load. Each event is tagged with the class name of the passed context, so the same event
 * from different screens is reported apart. Only the pay event carries extra parameters.
 */
package com.quavivik.pay.utlis;

import android.content.Context;

import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.pay.api.model.sdk.result.data.ChannelInfo;

import java.util.HashMap;

/**
 * <br>Description: BIHelper-也就是BI自己，简单粗暴有内味儿
 */
public class BIHelper {
    /**
     * Created eagerly when the class loads. The private constructor keeps this the single
     * instance.
     */
    private static BIHelper instance = new BIHelper();

    private BIHelper() {
    }

    public static BIHelper getInstance() {
        return instance;
    }

    public void onResume(Context context) {
        // A null context skips the call instead of failing.
        if (context != null) {
            BIIntruder.instance().onResume(context);
        }
    }

    public void onPause(Context context) {
        if (context != null) {
            BIIntruder.instance().onPause(context);
        }
    }

    public void onCashierLoad(Context context) {
        if (context != null) {
            BIIntruder.instance().onEvent(context.getClass().getName(), EVENT_ID.CASHIER_LOAD_SDK);
        }
    }

    public void onCashierPay(Context context, ChannelInfo paycashChannelInfo) {
        if (context != null) {
            HashMap<String, String> params = new HashMap<>();
            // paycashChannelInfo must be non-null here. Its platform code becomes the pay_mode
            // value.
            params.put("pay_mode", paycashChannelInfo.getPlatformCode());
            BIIntruder.instance().onEvent(context.getClass().getName(), EVENT_ID.CASHIER_PAY_SDK, params);
        }
    }

    public void onCashierSucceed(Context context) {
        if (context != null) {
            BIIntruder.instance().onEvent(context.getClass().getName(), EVENT_ID.CASHIER_SUCCEED_SDK);
        }
    }

    public void onCashierSucceedJump(Context context) {
        // Unlike the methods above, this one has no null check, so the context must not be null.
        BIIntruder.instance().onEvent(context.getClass().getName(), EVENT_ID.CASHIER_SUCCEED_JUMP_SDK);
    }

    public void onCashierFailed(Context context) {
        BIIntruder.instance().onEvent(context.getClass().getName(), EVENT_ID.CASHIER_FAILED_SDK);
    }

    public void onCashierRewardLoad(Context context) {
        BIIntruder.instance().onEvent(context.getClass().getName(), EVENT_ID.CASHIER_REWARD_LOAD_SDK);
    }


    /**
     * Event names sent to BIIntruder. The interface is package-private, so only code in this
     * package refers to them.
     */
    interface EVENT_ID {
        String CASHIER_LOAD_SDK = "yxb_cashier_load_sdk";

        String CASHIER_PAY_SDK = "yxb_cashier_pay_sdk";

        String CASHIER_SUCCEED_SDK = "yxb_cashier_succeed_sdk";

        String CASHIER_SUCCEED_JUMP_SDK = "yxb_cashier_succeed_jump_sdk";

        String CASHIER_FAILED_SDK = "yxb_cashier_failed_sdk";

        String CASHIER_REWARD_LOAD_SDK = "yxb_cashier_reward_load_sdk";

        String CASHIER_REWARD_PAY_SDK = "yxb_cashier_reward_pay_sdk";

        String CASHIER_REWARD_PAYCHANGE_SDK = "yxb_cashier_reward_paychange_sdk";

        String CASHIER_REWARD_SUCCEES_SDK = "yxb_cashier_reward_succeed_sdk";

        String CASHIER_REWARD_FAILED_SDK = "yxb_cashier_reward_failed_sdk";
    }
}
