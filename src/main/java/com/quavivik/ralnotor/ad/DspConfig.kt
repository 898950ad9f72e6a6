/*
 * Chooses which splash fragment the app shows and sets up the AMPS SDK for it. init reads the
 * stored ad-mode flag into dspMode, and createDspView then reads dspMode to build a DalrilorDsp or
 * a QuavivikDsp. init therefore has to run first; otherwise the default DALRILOR mode is used
 * without the SDK being initialised.
 */
package com.quavivik.ralnotor.ad

import android.app.Application
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.dalrilor.fusion.BeiZis
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext

import xyz.calretra.amps.AMPSSDK
import xyz.calretra.amps.common.AMPSConstants
import xyz.calretra.amps.common.AMPSError
import xyz.calretra.amps.config.AMPSPrivacyConfig
import xyz.calretra.amps.init.AMPSInitConfig
import xyz.calretra.amps.init.inter.IAMPSInitCallback

object DspConfig {

    /**
     * Stays DALRILOR until init reads the stored ad-mode flag.
     */
    var dspMode: DSPMode = DSPMode.DALRILOR

    fun init(application: Application) {
        // A true ad-mode flag selects DALRILOR; only that mode initialises the AMPS SDK.
        dspMode = if (SPDefaultContext.getInstance().getAdMode()) {
            DSPMode.DALRILOR
        } else {
            DSPMode.QUAVIVIK
        }
        if(dspMode == DSPMode.DALRILOR){
            initDalrilorAd(application)
        }

    }

    /**
     * Any mode other than DALRILOR falls back to QuavivikDsp.
     */
    fun createDspView(bundle: Bundle?, uri: Uri?): Fragment {
        return if (dspMode == DSPMode.DALRILOR) {
            DalrilorDsp.newInstance(bundle, uri)
        } else if (dspMode == DSPMode.QUAVIVIK) {
            QuavivikDsp.newInstance(bundle, uri)
        } else {
            QuavivikDsp.newInstance(bundle, uri)
        }
    }

    private fun initDalrilorAd(application: Application) {
        // The personalised-ad setting is passed to BeiZis only for registered users, and it is
        // read from the stored recommendation choice for that user's ID.
        if (CCAccountSDK.getInstance().isRegisterUser) {
            BeiZis.setSupportPersonalized(SPDefaultContext.getInstance().getRecommandAd(CCAccountSDK.getInstance().getUserId().toLong()))
        }

        // The extras are nested: the outer map keys the BD extra data to a map of extra
        // parameters, and that map holds "pk_change_rc" set to the string "false".
        val localMap = HashMap<String, Any >()
        val extraMap = HashMap<String, Any >()
        val extraMap2 = HashMap<String, Any >()
        extraMap2["pk_change_rc"] = "false"
        extraMap[AMPSConstants.BD_LOCAL_EXTRA_KEY_EXTRA_PARAMS] = extraMap2

        localMap[AMPSConstants.AMPS_LOCAL_EXTRA_DATA_BD] = extraMap
        val amsConfig = AMPSInitConfig.Builder()
            .setAppId(DalrilorDsp.Constants.APP_ID) //初始化appId
            .setAppName(application.resources.getString(R.string.launch_name)) //初始化app名称
            .setLocalExtraMap(localMap)
            .setAMPSPrivacyConfig(object : AMPSPrivacyConfig() {
                override fun isCanUsePhoneState(): Boolean { //sdk init时，是否询问 phoneState权限
                    return super.isCanUsePhoneState()
                }

                override fun isCanUseAppList(): Boolean { //是否允许 sdk获取 应用列表
                    return false
                }

            }).build()
        // An init failure is only logged; dspMode stays DALRILOR.
        AMPSSDK.init(application, amsConfig, object : IAMPSInitCallback {
            override fun successCallback() {
                LogUtils.d("DalrilorDsp", "successCallback")
            }

            override fun failCallback(err: AMPSError?) {
                LogUtils.d("DalrilorDsp", "failCallback $err")
            }

        })

    }


}
