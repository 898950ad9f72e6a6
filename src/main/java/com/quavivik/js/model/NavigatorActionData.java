package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;
import java.util.List;

/**
 * Argument of navigator_setAction: the action bar's actions, as one list or as groups (the first group goes to the menu).
 */
public class NavigatorActionData implements BaseJSModelData {
    @SerializedName("actionList")
    private List<NavigatorInfo> mNavigatorInfoList;

    @SerializedName("newActionList")
    private List<List<NavigatorInfo>> mNewActionList;

    public List<NavigatorInfo> getNavigatorInfoList() {
        return mNavigatorInfoList;
    }

    public List<List<NavigatorInfo>> getNewActionList() {
        return mNewActionList;
    }
}
