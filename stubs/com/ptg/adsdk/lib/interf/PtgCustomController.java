/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk.lib): no registry serves it, and an ad service is not
 * rebuilt here. Only the members the app calls; the SDK starts, and every ad request answers that
 * no ad is available, so the program page shows no ad.
 */
package com.ptg.adsdk.lib.interf;

import com.ptg.adsdk.lib.model.AdLocation;

import java.util.List;

public abstract class PtgCustomController {

    public boolean isAllowSDKInstallList() {
        return false;
    }

    public boolean isAllowSDKObtainAndroidId() {
        return false;
    }

    public boolean isAllowSDKObtainOaId() {
        return false;
    }

    public boolean isAllowSDKObtainLocation() {
        return false;
    }

    public String getMediaDeviceImei() {
        return null;
    }

    public String getMediaAndroidId() {
        return null;
    }

    public String getMediaDeviceOaId() {
        return null;
    }

    public String getMediaMacAddress() {
        return null;
    }

    public AdLocation getMediaLocation() {
        return null;
    }

    public List<String> getMediaInstalledPackages() {
        return null;
    }
}
