// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: the device
// identifier service of some phone makers. Only the members that the project calls. No device
// here has that service, so the SDK answers as it does on an unsupported device.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Entry of the OAID SDK: takes the app's certificate, then asks the device for its identifiers.
 */
public class MdidSdkHelper {
    /** The SDK's answer for a device that has no OAID service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * Accepts any non-empty certificate text.
     */
    public static boolean InitCert(Context context, String pem) {
        return pem != null && !pem.isEmpty();
    }

    /**
     * Never calls the listener: there is no service to answer.
     */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
