/*
 * Answers the H5 login page's request for its environment. It gathers account options, feature
 * flags, the previously signed-in user, content-app branding, a pass host prefix and device
 * tracking ids into one JSON string built with JSONUtil. Where a temporary AccountOption exists,
 * it takes precedence over the main one field by field. userDomain, businessDomain and
 * business_options are the exception and always come from the main option. The content-app logo is
 * registered under a generated local-resource key, so the page receives that key in place of a
 * file path.
 */
package com.quavivik.account.html5.impl;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountOption;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.R;
import com.quavivik.account.html5.base.LoginJSEventPolicyInterface;
import com.quavivik.account.utils.AccountUtils;
import com.quavivik.account.utils.AppUtils;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.tracetsdk.TracetSDK;

import java.util.HashMap;
import java.util.Map;

public class DefaultLoginJSEventPolicy implements LoginJSEventPolicyInterface {

    private Context mContext;

    public DefaultLoginJSEventPolicy(Context context) {
        mContext = context;
    }

    @Override
    public String do_account_getEnvironment() {

        AccountOption accountTempOption = HJAccountSDK.getInstance().getTempAccountOption();
        AccountOption accountOption = HJAccountSDK.getInstance().getAccountOption();

        // Each ternary like this takes the temporary option's value whenever that option is set,
        // even when the value is false or null, rather than falling back to the main option.
        boolean isShowSavePwd = accountTempOption != null ? accountTempOption.isShowSavePwd() : accountOption.isShowSavePwd();
        boolean isDisableLoginBackButton = accountTempOption != null ? accountTempOption.isDisableLoginBackButton() : accountOption.isDisableLoginBackButton();
        String disabledPlatform = AppUtils.getDisabledPlatform(mContext);
        boolean supportTrial = AccountUtils.isOptionEnable(mContext, "support_trial", true);
        boolean supportSavePwd = AccountUtils.isOptionEnable(mContext, "support_savepwd", false);
        boolean skipInterest = AccountUtils.isOptionEnable(mContext, "skip_interest", false);
        boolean hideCloseBtn = AccountUtils.isOptionEnable(mContext, "hide_closebtn", false);
        boolean mailRegisterDisabled = AccountUtils.isOptionEnable(mContext, "mail_register_disabled", true);
        String source = accountTempOption != null ? accountTempOption.getSource() : accountOption.getSource();
        Map map = new HashMap();
        map.put("uid", AccountManager.instance().getPreviousUserID());
        map.put("username", AccountManager.instance().getPreviousUsername());
        // The stored password is sent only when support_savepwd is enabled, otherwise the page
        // gets an empty string; uid and username are always sent.
        map.put("password", supportSavePwd ?
                AccountManager.instance().getPreviousPassword() : "");

        Map contentAppInfoMap = new HashMap();
        // When accountOption is null, content_app_info is sent as an empty map.
        if (accountOption != null) {

            String optionAppName = accountOption.getContentAppName();
            String optionLogoFromAsset = accountOption.getContentAppLogoNameFromAsset();

            String contentAppName = accountTempOption != null ? accountTempOption.getContentAppName() : optionAppName;
            String contentAppLogoId = accountTempOption != null ? accountTempOption.getContentAppLogoNameFromAsset() : optionLogoFromAsset;
            String icon_local_url = "file:///android_asset/" + contentAppLogoId;

            String resUriKey = "hjlocalresource://imageid" + SecurityUtils.MD5.get32MD5String(icon_local_url);

            // The key-to-URL pair is kept in HJUploadResourceMap, and only the key goes to the
            // page, as icon_local_id.
            HJUploadResourceMap.putData(resUriKey,icon_local_url);

            contentAppInfoMap.put("icon_local_id", resUriKey);
            contentAppInfoMap.put("name", contentAppName);
        }

        boolean mobileRegisterGiveGifts = accountTempOption != null ? accountTempOption.isMobileRegisterGiveGifts() : accountOption.isMobileRegisterGiveGifts();

        LogUtils.d("ENV_KEY_DISABLED_PLATFORM: " + disabledPlatform);

        JSONUtil jsonUtil = JSONUtil.getInstance();

        // disabled_platform and app_uninstalled carry the same string. source comes from
        // AccountRunTime while entry carries the option's source, and api_sld is the prefix from
        // getHttpPassUrlHead.
        jsonUtil.addStatus(0).addMessage(RunTimeManager.instance().getApplicationContext().getString(R.string.request_success))
                .addExtraData("skip_interest", skipInterest)
                .addExtraData("disabled_platform", disabledPlatform)
                .addExtraData("source", AccountRunTime.instance().getAppSource())
                .addExtraData("api_sld", getHttpPassUrlHead())
                .addExtraData("support_trial", supportTrial)
                .addExtraData("hide_closebtn", hideCloseBtn)
                .addExtraData("disable_login_back_button", isDisableLoginBackButton)
                .addExtraData("support_savepwd", supportSavePwd)
                .addExtraData("previous_user_info", map)
                .addExtraData("mail_register_disabled", mailRegisterDisabled)
                .addExtraData("content_app_info", contentAppInfoMap)
                .addExtraData("mobile_register_give_gifts", mobileRegisterGiveGifts)
                .addExtraData("entry", source)
                .addExtraData("app_uninstalled", disabledPlatform)
                .addExtraData("userDomain", accountOption.getUserDomain())
                .addExtraData("businessDomain", accountOption.getBusinessDomain())
                .addExtraData("device_id", DeviceUtils.getDeviceID(RunTimeManager.instance().getApplicationContext()))
                .addExtraData("show_savepwd", isShowSavePwd)
                .addExtraData("business_options", accountOption.getExtraData())
                .addExtraData("canOnekeyLogin", HJAccountSDK.canOneKeyLogin());

        String newTracetNoWithoutOAID = TracetSDK.getTracetEncryptedBaseOAID(mContext);
        String newTracetNo = TracetSDK.getTracetEncrypted(mContext);

        /**
         * newTracetNo is always sent; TracetNo only when it differs from it
         */
        jsonUtil.addExtraData("newTracetNo", newTracetNoWithoutOAID);
        // TracetNo becomes an empty string in two cases: the full encrypted value is empty, or it
        // equals the OAID-free value.
        if (TextUtils.isEmpty(newTracetNo) || newTracetNo.equals(newTracetNoWithoutOAID)) {
            jsonUtil.addExtraData("TracetNo", "");
        } else {
            jsonUtil.addExtraData("TracetNo", newTracetNo);
        }


        return jsonUtil.build();
    }

    private String getHttpPassUrlHead() {
        String urlHead;

        HJEnvironment env = AccountRunTime.instance().getEnvironment();

        switch (env) {
            case ENV_ALPHA:
                urlHead = "https://qapass";
                break;

            case ENV_BETA:
                urlHead = "https://yzpass";
                break;

            default:
                urlHead = "https://pass";
        }

        return urlHead;
    }

}
