// Stand-in for the Alipay SDK (com.alipay.sdk.app), a payment service that no registry serves. It
// is not rebuilt: no payment is made, and every payment answers unpaid (4000, failed).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * One Alipay payment of the given activity.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * The payment's result: "resultStatus" 4000 (not paid) and a "memo" that says why.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "Alipay is not available");
        result.put("result", "");
        return result;
    }
}
