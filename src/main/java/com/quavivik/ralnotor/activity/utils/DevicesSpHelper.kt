/*
 * Stores device identifiers (IMEI, OAID, MAC) as strings in one named preference store through
 * PreferenceHelper. Each setter ignores null, so the last stored value is kept. Each getter
 * returns an empty string when that value was never stored.
 */
package com.quavivik.ralnotor.activity.utils

import android.content.Context

import com.quavivik.common.preference.PreferenceHelper

class DevicesSpHelper {

    companion object {
        /**
         * All three keys share this store name, so each identifier is stored as a separate entry
         * in the same preference store.
         */
        private const val SP_NAME = "devices_preference"

        private const val SETTING_DEVICES_IMEI = "setting_devices_imei"
        private const val SETTING_DEVICES_OAID = "setting_devices_oaid"
        private const val SETTING_DEVICES_MAC = "setting_devices_mac"


        /**
         * 设置imei
         */
        fun setDevicesImei(context: Context, imei: String?) {
            // A null value returns before writing, so it can't erase an earlier IMEI; passing an
            // empty string is the only way to blank it.
            if (imei == null) {
                return
            }
            PreferenceHelper.instance(context).putString(SP_NAME, SETTING_DEVICES_IMEI, imei)
        }

        /**
         * 获取imei
         */
        fun getDevicesImei(context: Context): String {
            // Callers can't tell a never-stored IMEI from one stored as an empty string, because
            // both come back as the default "".
            return PreferenceHelper.instance(context).getString(SP_NAME, SETTING_DEVICES_IMEI, "")
        }


        /**
         * 设置oaid
         */
        fun setDevicesOaid(context: Context, oaid: String?) {
            if (oaid == null) {
                return
            }
            PreferenceHelper.instance(context).putString(SP_NAME, SETTING_DEVICES_OAID, oaid)
        }

        /**
         * 获取oaid
         */
        fun getDevicesOaid(context: Context): String {
            return PreferenceHelper.instance(context).getString(SP_NAME, SETTING_DEVICES_OAID, "")
        }


        /**
         * 设置mac
         */
        fun setDevicesMac(context: Context, mac: String?) {
            if (mac == null) {
                return
            }
            PreferenceHelper.instance(context).putString(SP_NAME, SETTING_DEVICES_MAC, mac)
        }

        /**
         * 获取mac
         */
        fun getDevicesMac(context: Context): String {
            // Like the other getters, this returns "" when no MAC was stored.
            return PreferenceHelper.instance(context).getString(SP_NAME, SETTING_DEVICES_MAC, "")
        }
    }
}
