/*
 * Listens for package-added and package-replaced broadcasts and checks whether the newly installed
 * package matches a pending install record. The nested receiver reads the package name from the
 * intent data and looks up the stored record for that name in PendingInstallStore. It then
 * compares the installed package's signature with the one saved in that record. Any throwable
 * raised inside onReceive, including one from a missing data URI, is caught and logged instead of
 * propagating.
 */
package com.sy.adsdk.core.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.sy.adsdk.internal.PackageSignatureUtil
import com.sy.adsdk.internal.PendingInstallStore
import com.sy.adsdk.internal.SdkLog

class SYDownloadProcessor {

    class PackageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                // Both arguments are nullable in this override, so the receiver returns before
                // touching either one.
                if (context == null || intent == null) {
                    return
                }
                if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.action) ||
                    TextUtils.equals(Intent.ACTION_PACKAGE_REPLACED, intent.action)
                ) {
                    // For package broadcasts the data URI uses the "package:" scheme, so its
                    // scheme-specific part is the bare package name; a null data URI throws here
                    // and is handled by the catch below.
                    val installedPkg = intent.data!!.schemeSpecificPart
                    val installId = intent.getStringExtra("install_uuid")
                    SdkLog.log("", "installedPackageName=$installedPkg, installId=$installId")
                    val willInstallInfo = PendingInstallStore.get(context, installedPkg)
                    SdkLog.log("", "willInstallInfo=$willInstallInfo")
                    // Only packages that have a stored pending-install record go on to the
                    // signature check; all others are just logged.
                    if (willInstallInfo != null) {
                        val signature = PackageSignatureUtil.getSignature(context, installedPkg)
                        SdkLog.log("", "安装app的签名：$signature")
                        // A null or empty installed signature never counts as a match, even when
                        // the stored signature is also empty.
                        if (!TextUtils.isEmpty(signature) && signature == willInstallInfo.signature) {
                            Intent().apply {
                                action = "com.sy.adsdk.download.will_install_pkg"
                            }
                            // This path always fails; the exception is caught and logged below.
                            throw NullPointerException()
                        }
                    }

                }


            } catch (th: Throwable) {
                SdkLog.log(th)
            }
        }
    }
}
