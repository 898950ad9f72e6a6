/*
 * Bundles what is needed to ask for permissions before an update: the PermissionItem to request,
 * the dialog's title, positive and negative button ids, whether a denial leads to settings, and a
 * callback for denial. The constructor stores each argument unchecked, and isValidConfig reports
 * whether the required parts are present.
 */
package com.quavivik.framework.automaticupdate;

import androidx.arch.core.util.Function;

import com.quavivik.permissiondispatcher.PermissionItem;

public class PowerCheckConfig {
    /**
     * 权限申请的内容
     */
    private PermissionItem mPermissionItem;

    /**
     * Dialog title的id
     */
    private int mTitleResId;

    /**
     * Dialog position button的id
     */
    private int mPowerResId;

    /**
     * Dialog negative button的id
     */
    private int mDenyResId;

    private boolean mNeedGoToSetting;

    /**
     * 权限申请失败后的回调函数
     */
    private Function<Boolean, Boolean> mOnPermissionDenyCallBack;

    /**
     *
     * @param permissionItem 权限申请的内容, 必须不能为null并且有至少一个权限申请项
     * @param titleResId 权限申请时的Dialog title的id
     * @param powerResId 权限申请时的Dialog position button的id
     * @param denyResId 权限申请时的Dialog negative button的id
     * @param needGoToSetting 权限申请失败弹出的Dialog的position button如果是去设置
     * @param onPermissionDenyCallBack 权限申请失败后的回调函数
     */
    public PowerCheckConfig(PermissionItem permissionItem, int titleResId, int powerResId, int denyResId, boolean needGoToSetting, Function<Boolean, Boolean> onPermissionDenyCallBack) {
        // Contrary to the parameter notes, a null or empty permissionItem is accepted here.
        // isValidConfig is what detects it.
        mPermissionItem = permissionItem;
        mTitleResId = titleResId;
        mPowerResId = powerResId;
        mDenyResId = denyResId;
        mNeedGoToSetting = needGoToSetting;
        mOnPermissionDenyCallBack = onPermissionDenyCallBack;
    }

    public PermissionItem getPermissionItem() {
        return mPermissionItem;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getPowerResId() {
        return mPowerResId;
    }

    public int getDenyResId() {
        return mDenyResId;
    }

    public boolean needGoToSetting() {
        return mNeedGoToSetting;
    }

    public Function<Boolean, Boolean> getOnPermissionDenyCallBack() {
        return mOnPermissionDenyCallBack;
    }

    /**
     * Returns true only when the permission item has a non-null array with at least one permission
     * and all three dialog ids are nonzero. needGoToSetting and the callback are not checked, so a
     * null callback still passes. Example: a titleResId of 0 makes this false.
     */
    public boolean isValidConfig() {
        return (mPermissionItem != null && mPermissionItem.permissions != null
                && mPermissionItem.permissions.length > 0 && mTitleResId != 0
                && mPowerResId != 0 && mDenyResId != 0);
    }
}
