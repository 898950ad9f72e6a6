package com.quavivik.permissiondispatcher;

import java.io.Serializable;

/**
 * The permissions a check asks for, and the texts of its dialogs: the rationale shown before
 * asking (when set), and the one shown after a denial, which offers the app's settings page when
 * needGotoSetting is on.
 */
public class PermissionItem implements Serializable {

    public final String[] permissions;
    String rationalMessage;
    String rationalButton;
    String deniedMessage;
    String deniedButton;
    String settingText;
    boolean needGotoSetting;

    public PermissionItem(String... permissions) {
        this.permissions = permissions;
    }

    public PermissionItem rationalMessage(String message) {
        rationalMessage = message;
        return this;
    }

    public PermissionItem rationalButton(String button) {
        rationalButton = button;
        return this;
    }

    public PermissionItem deniedMessage(String message) {
        deniedMessage = message;
        return this;
    }

    public PermissionItem deniedButton(String button) {
        deniedButton = button;
        return this;
    }

    /** The word of the denial dialog's button that leads to the settings page. */
    public PermissionItem settingText(String text) {
        settingText = text;
        return this;
    }

    public PermissionItem needGotoSetting(boolean need) {
        needGotoSetting = need;
        return this;
    }
}
