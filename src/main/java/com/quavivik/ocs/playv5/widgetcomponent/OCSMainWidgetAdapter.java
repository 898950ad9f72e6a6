/*
 * Supplies the main widget module with JSON describing the playback context and the current user,
 * both taken from the current item held by OCSPlayerBusiness. Each call reads that item afresh.
 * When there is none, the JSON carries only the defaults of the freshly built object.
 */
package com.quavivik.ocs.playv5.widgetcomponent;

import com.quavivik.common.util.JSONUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.widget.browser.WidgetView;
import com.quavivik.widget.module.BaseModule;
import com.quavivik.widget.module.MainWidgetModule;

public class OCSMainWidgetAdapter implements MainWidgetModule.OnMainWidgetAdapter {

    public OCSMainWidgetAdapter() {
    }

    @Override
    public String getWidgetEnvironment(WidgetView widgetView) {
        OCSWidgetEnvironment ocsWidgetEnvironment = new OCSWidgetEnvironment();
        // The scene type is the same on every call; the business fields are filled only when a
        // current item exists.
        ocsWidgetEnvironment.setSceneType(2);
        OCSItemEntity ocsItemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (ocsItemEntity != null) {
            // Concatenating with an empty string turns the lesson ID into its string form.
            ocsWidgetEnvironment.setBusinessId(ocsItemEntity.mLessonID + "");
            ocsWidgetEnvironment.setBusinessType(ocsItemEntity.mBusinessType);
        }
        return JSONUtils.optToJsonString(ocsWidgetEnvironment);
    }

    @Override
    public void getUser(WidgetView widgetView, BaseModule.OnWidgetCallback<String> onWidgetCallback) {
        OCSWidgetUserInfo ocsWidgetUserInfo = new OCSWidgetUserInfo();
        OCSItemEntity ocsItemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (ocsItemEntity != null) {
            ocsWidgetUserInfo.setId(ocsItemEntity.mUserID);
            ocsWidgetUserInfo.setName(ocsItemEntity.mUserName);
        }
        // The callback runs synchronously, before getUser returns.
        onWidgetCallback.onResult(JSONUtils.optToJsonString(ocsWidgetUserInfo));
    }
}
