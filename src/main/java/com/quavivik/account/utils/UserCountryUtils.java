package com.quavivik.account.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Where the user is: the country of the mobile network, else of the SIM, else of the device's
 * language settings.
 */
public final class UserCountryUtils {

    private UserCountryUtils() {
    }

    /**
     * The country's ISO code in capitals, e.g. "CN".
     */
    public static String getCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = null;
        if (telephony != null) {
            code = telephony.getNetworkCountryIso();
            if (TextUtils.isEmpty(code)) {
                code = telephony.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code == null ? "" : code.toUpperCase(Locale.US);
    }

    public static boolean outChina(Context context) {
        return !"CN".equals(getCountryCode(context));
    }
}
