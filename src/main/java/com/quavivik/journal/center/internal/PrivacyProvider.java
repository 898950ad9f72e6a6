/*
 * Hands out one cached provider per config key, whose getters read device identifiers, SIM and
 * carrier data, network addresses and location only after two gates pass. Each getter, directly or
 * through a shared helper, first asks PrivacyController.isAgree, naming the Android permissions it
 * needs where it passes any. It then checks a flag in the privacy section of the configuration
 * JournalConfigManager holds for this provider's key. When a gate fails, a getter returns
 * DEFAULT_MAC, an empty string or null instead of the real value.
 */
package com.quavivik.journal.center.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.SystemUtils;
import com.quavivik.journal.center.internal.model.HJCellLocation;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivacyProvider {
    /**
     * Returned by the three MAC getters whenever consent or the macAddress flag is missing or the
     * address can't be read, so callers get a fixed, well-formed value instead of null.
     */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";
    /**
     * Config key passed to JournalConfigManager.getConfig on every call; fixed at construction.
     */
    private String mKey;
    /**
     * One provider per key, filled lazily by get and never cleared in this class.
     */
    private static Map<String, PrivacyProvider> sPrividers = new HashMap<>();

    /**
     * Private so that instances come only from get and stay one per key.
     */
    private PrivacyProvider(String key) {
        mKey = key;
    }

    /**
     * Returns the cached provider for key, creating and storing it on first use; a null or empty
     * key throws IllegalArgumentException before the map is touched.
     */
    public static PrivacyProvider get(String key) {
        if (TextUtils.isEmpty(key))
            throw new IllegalArgumentException("key should not be null or empty");

        PrivacyProvider privider = sPrividers.get(key);

        if (privider == null) {
            privider = new PrivacyProvider(key);
            sPrividers.put(key, privider);
        }

        return privider;
    }

    /**
     * Finds the network interface whose name matches interfaceName ignoring case and formats its
     * hardware address as upper-case hex pairs joined by colons. Only the first match is used; a
     * null hardware address, no match, or any exception while enumerating yields DEFAULT_MAC.
     */
    public String getMac(Context context, String interfaceName) {
        if (!PrivacyController.isAgree())
            return DEFAULT_MAC;

        if (JournalConfigManager.instance(context).getConfig(mKey).privacy.macAddress) {
            List<NetworkInterface> interfaces;

            try {
                interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

                for (NetworkInterface intf : interfaces) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName))
                        continue;

                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null)
                        return DEFAULT_MAC;

                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac)
                        buf.append(String.format("%02X:", aMac));

                    // Drops the trailing colon, so six bytes give 18 characters minus one, 17; an
                    // empty address array leaves the buffer empty and returns an empty string, not
                    // DEFAULT_MAC.
                    if (buf.length() > 0)
                        buf.deleteCharAt(buf.length() - 1);

                    return buf.toString();
                }
            } catch (Exception ignored) { }

        }

        return DEFAULT_MAC;
    }

    /**
     * Reads the address through DeviceUtils before checking the config flag, and returns it only
     * when the macAddress flag is on and the value is non-empty.
     */
    public String getWIFIMac(Context context) {
        if (!PrivacyController.isAgree(Manifest.permission.ACCESS_WIFI_STATE))
            return PrivacyProvider.DEFAULT_MAC;

        String macAddress = DeviceUtils.getWifiMac(context);
        if (JournalConfigManager.instance(context).getConfig(mKey).privacy.macAddress && !TextUtils.isEmpty(macAddress)) {
            return macAddress;
        } else {
            return PrivacyProvider.DEFAULT_MAC;
        }
    }

    /**
     * Same flow as getWIFIMac, gated on the BLUETOOTH permission and sharing the same macAddress
     * flag.
     */
    public String getBlueToothMac(Context context) {
        if (!PrivacyController.isAgree(Manifest.permission.BLUETOOTH))
            return PrivacyProvider.DEFAULT_MAC;

        String btMac = DeviceUtils.getBTMac(context);
        if (JournalConfigManager.instance(context).getConfig(mKey).privacy.macAddress && !TextUtils.isEmpty(btMac)) {
            return btMac;
        } else {
            return PrivacyProvider.DEFAULT_MAC;
        }
    }

    public String getSimSerialNumber(Context context) {
        if (!PrivacyController.isAgree(Manifest.permission.READ_PHONE_STATE))
            return "";

        // On API 29 and above this returns empty without reaching TelephonyManager at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return "";

        // The runtime grant is checked separately from PrivacyController consent; both must pass.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return "";

        // Governed by the sim flag, not hardwareIds; a null or empty serial also gives an empty
        // string.
        if (JournalConfigManager.instance(context).getConfig(mKey).privacy.sim) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String serialNumber = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(serialNumber))
                return serialNumber;
        }

        return "";
    }

    public String getIMSI(Context context) {
        if (!PrivacyController.isAgree(Manifest.permission.READ_PHONE_STATE))
            return "";

        // Returns DeviceUtils.getIMSI's result unchanged when the hardwareIds flag is on.
        if (JournalConfigManager.instance(context).getConfig(mKey).privacy.hardwareIds) {
            String imsi = DeviceUtils.getIMSI(context);
            return imsi;
        }
        return "";
    }

    public String getMCCMNC(Context context) {
        if (!PrivacyController.isAgree(Manifest.permission.READ_PHONE_STATE))
            return "";

        // Same gate as getIMSI; getMCC and getMNC both split this combined code.
        if (JournalConfigManager.instance(context).getConfig(mKey).privacy.hardwareIds) {
            String mccmcn = DeviceUtils.getMCCMNC(context);
            return mccmcn;
        }
        return "";
    }

    public String getMCC(Context context) {
        String mcc = getMCCMNC(context);
        // Takes the first three characters, so "31026" gives "310"; codes shorter than four
        // characters, including the empty string from a failed gate, give an empty string.
        if (!TextUtils.isEmpty(mcc) && mcc.length() >= 4) {
            return mcc.substring(0, 3);
        }
        return "";
    }

    public String getMNC(Context context) {
        String mnc = getMCCMNC(context);
        // Takes everything after the third character, so "31026" gives "26" and "310260" gives
        // "260".
        if (!TextUtils.isEmpty(mnc) && mnc.length() >= 4) {
            return mnc.substring(3);
        }
        return "";
    }

    /**
     * Reads the carrier name of the slot-th entry in the active subscription list, needing
     * consent, SystemUtils.hasLollipopMR1 to report true, a runtime READ_PHONE_STATE grant and the
     * phone flag. A null list, a list with no entry at slot, or any exception gives an empty
     * string.
     */
    private String internalGetCarrierName(Context context, int slot) {
        if (!PrivacyController.isAgree(Manifest.permission.READ_PHONE_STATE))
            return "";

        String carrierName = "";
        if (SystemUtils.hasLollipopMR1() && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (JournalConfigManager.instance(context).getConfig(mKey).privacy.phone) {
                try {
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    List<SubscriptionInfo> subscription = subscriptionManager.getActiveSubscriptionInfoList();

                    if (subscription != null && subscription.size() > slot) {
                        SubscriptionInfo subscriptionInfo = subscription.get(slot);
                        CharSequence carrier = subscriptionInfo.getCarrierName().toString();
                        if (carrier != null) {
                            carrierName = carrier.toString();
                        }
                    }
                } catch (Exception e) {
                    carrierName = "";
                }
            }
        }

        return carrierName;
    }

    public String getCarrierName(Context context) {
        return internalGetCarrierName(context, 0);
    }

    /**
     * Index 1 is the second entry of the active subscription list, so it exists only when at least
     * two subscriptions are active; it is a list position, not a SIM slot number.
     */
    public String get2ndCarrierName(Context context) {
        return internalGetCarrierName(context, 1);
    }

    /**
     * Same gates and slot indexing as internalGetCarrierName, returning SubscriptionInfo.getIccId;
     * a null ICCID stays empty.
     */
    private String internalGetICCID(Context context, int slot) {
        if (!PrivacyController.isAgree(Manifest.permission.READ_PHONE_STATE))
            return "";

        String iccid = "";
        if (SystemUtils.hasLollipopMR1() && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (JournalConfigManager.instance(context).getConfig(mKey).privacy.phone) {
                try {
                    SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    List<SubscriptionInfo> subscription = sm.getActiveSubscriptionInfoList();

                    if (subscription != null && subscription.size() > slot) {
                        SubscriptionInfo si = subscription.get(slot);
                        String serialNumber = si.getIccId();
                        if (serialNumber != null) {
                            iccid = serialNumber;
                        }
                    }
                } catch (Exception e) {
                    iccid = "";
                }
            }
        }

        return iccid;
    }

    public String getICCID(Context context) {
        return internalGetICCID(context, 0);
    }

    public String get2ndICCID(Context context) {
        return internalGetICCID(context, 1);
    }

    /**
     * Lint's MissingPermission is suppressed because the runtime grant is checked below before
     * getNumber is reached; gating and indexing match internalGetCarrierName.
     */
    @SuppressLint("MissingPermission")
    private String internalGetPhoneNumber(Context context, int slot) {
        if (!PrivacyController.isAgree(Manifest.permission.READ_PHONE_STATE))
            return "";

        String phone = "";
        if (SystemUtils.hasLollipopMR1() && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (JournalConfigManager.instance(context).getConfig(mKey).privacy.phone) {
                try {
                    SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    List<SubscriptionInfo> subscription = sm.getActiveSubscriptionInfoList();

                    if (subscription != null && subscription.size() > slot) {
                        SubscriptionInfo si = subscription.get(slot);
                        String serialNumber = si.getNumber();
                        if (serialNumber != null) {
                            phone = serialNumber;
                        }
                    }
                } catch (Exception e) {
                    phone = "";
                }
            }
        }

        return phone;
    }

    public String getPhoneNumber(Context context) {
        return internalGetPhoneNumber(context, 0);
    }

    public String get2ndPhoneNumber(Context context) {
        return internalGetPhoneNumber(context, 1);
    }

    /**
     * Needs consent and a runtime BLUETOOTH grant and reuses the macAddress flag; on a device with
     * no adapter getDefaultAdapter returns null, and the resulting exception is caught and leaves
     * the name empty.
     */
    public String getBluetoothName(Context context) {
        if (!PrivacyController.isAgree(Manifest.permission.BLUETOOTH))
            return "";

        String bluetoothName = "";
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
            if (JournalConfigManager.instance(context).getConfig(mKey).privacy.macAddress) {
                try {
                    bluetoothName = BluetoothAdapter.getDefaultAdapter().getName();
                } catch (Exception e) {
                    bluetoothName = "";
                }
            }
        }

        return bluetoothName;
    }

    /**
     * Reads the BSSID of the current Wi-Fi connection when the macAddress flag and a runtime
     * ACCESS_WIFI_STATE grant allow it; an exception is printed and leaves the empty string.
     */
    public String getBSSID(Context context) {
        if (!PrivacyController.isAgree(Manifest.permission.ACCESS_WIFI_STATE))
            return "";

        String bssid = "";
        WifiManager wifiManager = null;
        try {
            if (JournalConfigManager.instance(context).getConfig(mKey).privacy.macAddress && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                    bssid = wifiManager.getConnectionInfo().getBSSID();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bssid;
    }

    public String getIMEI(Context context) {
        if (!PrivacyController.isAgree(Manifest.permission.READ_PHONE_STATE))
            return "";

        // Passes DeviceUtils.getIMEI through under the hardwareIds flag, like getIMSI.
        if (JournalConfigManager.instance(context).getConfig(mKey).privacy.hardwareIds) {
            String imei = DeviceUtils.getIMEI(context);
            return imei;
        }
        return "";
    }

    public Location getLocation(Context context) {
        // Returns null rather than a default when consent or the location flag fails; otherwise
        // DeviceUtils.getLocation's result is returned unchanged.
        if (!PrivacyController.isAgree(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            return null;

        if (JournalConfigManager.instance(context).getConfig(mKey).privacy.location) {
            return DeviceUtils.getLocation(context);
        }
        return null;
    }

    /**
     * Copies the telephony cell location into an HJCellLocation: GSM cells fill lac and cid with
     * LAC and cell id, CDMA cells fill them with network id and base station id.
     */
    public HJCellLocation getCellLocation(Context context) {
        if (!PrivacyController.isAgree(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
            return null;

        // A runtime grant of fine location, or of coarse location below API 29, is enough to proceed.
        if (JournalConfigManager.instance(context).getConfig(mKey).privacy.location && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Created before the type check, so a null or unrecognised cell still returns an
            // HJCellLocation with both fields 0, which its isEmpty reports as empty.
            HJCellLocation hjCellLocation = new HJCellLocation();
            CellLocation cell = tm.getCellLocation();
            if (cell instanceof GsmCellLocation) {
                hjCellLocation.lac = ((GsmCellLocation) cell).getLac();
                hjCellLocation.cid = ((GsmCellLocation) cell).getCid();
            } else if (cell instanceof CdmaCellLocation) {
                hjCellLocation.lac = ((CdmaCellLocation) cell).getNetworkId();
                hjCellLocation.cid = ((CdmaCellLocation) cell).getBaseStationId();
            }
            return hjCellLocation;
        }
        return null;
    }

}
