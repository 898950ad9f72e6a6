package com.quavivik.journalbi.journal.model;

import java.util.List;

/**
 * The configured packages split into installed and not installed.
 */
public class BIDoraemonConfigCompetitorResult {
    private List<String> mInstallPackageNames;
    private List<String> mUninstallPackageNames;

    public List<String> getInstallPackageNames() {
        return mInstallPackageNames;
    }

    public void setInstallPackageNames(List<String> installPackageNames) {
        mInstallPackageNames = installPackageNames;
    }

    public List<String> getUninstallPackageNames() {
        return mUninstallPackageNames;
    }

    public void setUninstallPackageNames(List<String> uninstallPackageNames) {
        mUninstallPackageNames = uninstallPackageNames;
    }
}
