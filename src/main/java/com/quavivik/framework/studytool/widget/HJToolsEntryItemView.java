/*
 * Shows one recommended app as an icon-and-label tile whose click downloads, installs or opens
 * that app, depending on a status derived from disk and the package manager. bind stores the
 * package, icon, name and download URL. refreshStatus then picks a ToolAppStatus, and updateViews
 * sets the label, the download badge and the enabled state from it. onClick logs an analytics
 * event and acts on the current status; downloads go through requestDownload and startDownload,
 * which hand a DownloadTask to ToolAppManager. The tile registers with that manager when built,
 * and every status change reported for its package makes it recompute its status from disk.
 */
package com.quavivik.framework.studytool.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.framework.studytool.R;
import com.quavivik.framework.studytool.download.DownloadTask;

import java.io.File;
import java.util.HashMap;

import common.NetworkUtils;
import common.ToastUtils;
import common.ToolAnalytics;
import common.ToolAppManager;
import common.ToolAppUtils;
import common.ToolStatistics;

public class HJToolsEntryItemView extends RelativeLayout implements View.OnClickListener, ToolAppManager.AppStatusListener {

    /**
     * Derived state of the tile: refreshStatus picks it from the install check and the APK and
     * temp files, while startDownload and the missing-file branch of onClick also set it directly.
     */
    public enum ToolAppStatus {
        UNINSTALLED,
        APK_DOWNLOADING,
        APK_DOWNLOADED,
        INSTALLED
    }

    private ImageView downloadIcon;

    private ImageView iconView;

    private TextView nameView;

    /**
     * Stays UNINSTALLED until bind or a status callback recomputes it; updateViews and the onClick
     * switch both read it.
     */
    private ToolAppStatus status = ToolAppStatus.UNINSTALLED;

    private String appName;

    private String iconUrl;

    private String downloadUrl;

    private String appPackage;

    /**
     * Only positive ids are stored; the value is also used as the download id of the DownloadTask
     * built in startDownload.
     */
    private int iconResId;

    /**
     * Outer listener kept by the setOnClickListener override; onClick calls it after its own
     * status handling.
     */
    private View.OnClickListener clickListener;

    public HJToolsEntryItemView(Context context) {
        this(context, null);
    }

    public HJToolsEntryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HJToolsEntryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates the item layout into this view itself and installs the tile as its own click
     * handler, which the override passes on to the superclass. Registering with ToolAppManager is
     * what lets onAppStatusChanged reach this tile.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.st_view_tools_entry_item, this);
        downloadIcon = (ImageView) findViewById(R.id.tools_entry_download_icon);
        iconView = (ImageView) findViewById(R.id.tools_entry_icon);
        nameView = (TextView) findViewById(R.id.tools_entry_name);
        setOnClickListener(this);
        ToolAppManager.getInstance().registerListener(this);
    }

    /**
     * The tag lets callers find the tile by package name. Status is computed after all setters
     * because refreshStatus reads appPackage, and updateViews runs last so the downloading or
     * install text replaces the name set by setAppName when the status calls for it.
     */
    public void bind(String packageName, String iconUrl, String appName, int iconResId, String downloadUrl, int downloadIconResId) {
        setTag(packageName);
        setAppPackage(packageName);
        setIconUrl(iconUrl);
        setAppName(appName);
        setIconResId(iconResId);
        setDownloadIcon(downloadIconResId);
        setDownloadUrl(downloadUrl);
        refreshStatus();
        updateViews();
    }

    /**
     * APK_DOWNLOADING disables the tile, so clicks are not delivered while a download runs; every
     * other status re-enables it, and only UNINSTALLED shows the download badge.
     */
    private void updateViews() {
        switch (status) {
            case UNINSTALLED:
                downloadIcon.setVisibility(View.VISIBLE);
                nameView.setText(appName);
                setEnabled(true);
                break;
            case APK_DOWNLOADED:
                downloadIcon.setVisibility(View.GONE);
                nameView.setText(R.string.click_install);
                setEnabled(true);
                break;
            case APK_DOWNLOADING:
                downloadIcon.setVisibility(View.GONE);
                nameView.setText(R.string.downloading);
                setEnabled(false);
                break;
            case INSTALLED:
                downloadIcon.setVisibility(View.GONE);
                nameView.setText(appName);
                setEnabled(true);
                break;
        }
    }

    /**
     * Checks run from most to least complete: an installed package wins even if its APK is still
     * on disk, and a finished APK wins over a leftover temp file. With no package bound, the
     * previous status is kept.
     */
    private void refreshStatus() {
        if (getAppPackage() == null) {
            return;
        }
        if (ToolAppUtils.isAppInstalled(getContext(), getAppPackage())) {
            status = ToolAppStatus.INSTALLED;
        } else if (ToolAppUtils.getApkFile(getAppPackage()).exists()) {
            status = ToolAppStatus.APK_DOWNLOADED;
        } else if (ToolAppUtils.getTempFile(getAppPackage()).exists()) {
            status = ToolAppStatus.APK_DOWNLOADING;
        } else {
            status = ToolAppStatus.UNINSTALLED;
        }
    }

    public String getAppPackage() {
        return appPackage;
    }

    public HJToolsEntryItemView setAppPackage(String appPackage) {
        this.appPackage = appPackage;
        return this;
    }

    public HJToolsEntryItemView setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public HJToolsEntryItemView setAppName(String appName) {
        this.appName = appName;
        this.nameView.setText(appName);
        return this;
    }

    /**
     * Zero or negative ids are ignored, leaving both the stored id and the shown image unchanged.
     */
    public HJToolsEntryItemView setIconResId(int resId) {
        if (resId <= 0) {
            return this;
        }
        this.iconResId = resId;
        this.iconView.setImageResource(resId);
        return this;
    }

    public void setDownloadIcon(int resId) {
        downloadIcon.setImageResource(resId);
    }

    public ImageView getDownloadIcon() {
        return downloadIcon;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public String getAppName() {
        return appName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public HJToolsEntryItemView setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Maps the known package names to the label sent as the analytics appname; null, empty or
     * unknown packages yield an empty string.
     */
    private String getPackageLabel(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return "";
        }
        if (pkg.equals("com.quavivik.ralnotor")) {
            return "直播课";
        } else if (pkg.equals("com.quavivik.hjclass")) {
            return "网校";
        } else if (pkg.equals("com.hjwordgames")) {
            return "背词";
        } else if (pkg.equals("com.quavivik.dict")) {
            return "查词";
        } else if (pkg.equals("com.quavivik.normandy")) {
            return "阅读";
        } else {
            return "";
        }
    }

    /**
     * Only the tile itself, passed from initViews, becomes the real listener; any other listener
     * is stored and run at the end of onClick, so the status handling always comes first. Passing
     * null clears the stored listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l instanceof HJToolsEntryItemView) {
            super.setOnClickListener(l);
        } else {
            this.clickListener = l;
        }
    }

    /**
     * Each handled status overwrites the appname parameter with the package label before logging.
     * APK_DOWNLOADING has no case because the tile is disabled in that state.
     */
    @Override
    public void onClick(View v) {
        // Disabled for the duration of the handling, then re-enabled at the end unless a download
        // has started.
        v.setEnabled(false);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("appname", appName);
        switch (status) {
            case UNINSTALLED:
                param.put("result", "download");
                param.put("appname", getPackageLabel(appPackage));
                ToolAnalytics.getInstance().onEvent(getContext(), "quavivik_recommend_app", param);
                // The download targets the temp file, whose presence refreshStatus reads as
                // APK_DOWNLOADING.
                requestDownload(ToolAppUtils.getTempFile(getAppPackage()));
                break;
            case APK_DOWNLOADED:
                param.put("result", "install");
                param.put("appname", getPackageLabel(appPackage));
                ToolAnalytics.getInstance().onEvent(getContext(), "quavivik_recommend_app", param);
                File downloadedFile = ToolAppUtils.getApkFile(getAppPackage());
                // The APK may have been removed since the last status check. The tile then falls
                // back to UNINSTALLED and returns before the outer listener runs; updateViews
                // re-enables it for that status.
                if (!downloadedFile.exists()) {
                    ToastUtils.showToast(R.string.file_has_been_deleted);
                    status = ToolAppStatus.UNINSTALLED;
                    refreshView();
                    return;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(downloadedFile), "application/vnd.android.package-archive");
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                break;
            case INSTALLED:
                param.put("result", "enterapp");
                param.put("appname", getPackageLabel(appPackage));
                ToolAnalytics.getInstance().onEvent(getContext(), "quavivik_recommend_app", param);
                try {
                    // For an installed app, the stored icon URL is what gets parsed and opened as
                    // the entry URI.
                    openUri(getIconUrl());
                } catch (ActivityNotFoundException e) {
                    // If no activity handles that URI, two packages have fixed fallback URIs; for
                    // any other package the failure passes without a message.
                    try {
                        if (ToolAppManager.RALNOTOR_PACKAGE.equals(getAppPackage())) {
                            openUri(ToolAppManager.RALNOTOR_URI);
                        } else if (ToolAppManager.HJCLASS_PACKAGE.equals(getAppPackage())) {
                            openUri(ToolAppManager.HJCLASS_URI);
                        }
                    } catch (Exception ex) {
                        ToastUtils.showToast(R.string.app_not_installed);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(R.string.app_not_installed);
                }
                break;
        }
        // If requestDownload showed the confirmation dialog, startDownload has not run yet, so
        // status is still UNINSTALLED here and the tile is re-enabled. Accepting the dialog later
        // disables it through refreshView.
        v.setEnabled(status != ToolAppStatus.APK_DOWNLOADING);
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    private void openUri(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * With no network it shows a toast and starts nothing. A connection other than Wi-Fi needs
     * confirmation in a non-cancelable dialog, where the cancel button only dismisses it.
     */
    private void requestDownload(final File file) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(R.string.no_network);
        } else if (NetworkUtils.getNetworkType(getContext()) != 10) {
            // Off Wi-Fi (type 10), ask before downloading
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setTitle(R.string.download_dialog_notwifi_tips);
            dialog.setLeftButtonResource(R.string.download_dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightButtonResource(R.string.download_dialog_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startDownload(file);
                }
            });
            dialog.showCancelable(false);
        } else {
            startDownload(file);
        }
    }

    /**
     * Queues the download to the given file through the shared ToolAppManager and switches the
     * tile to APK_DOWNLOADING at once, without waiting for a status callback.
     */
    private void startDownload(File file) {
        DownloadTask task = new DownloadTask();
        task.setDownloadId(getIconResId());
        task.setDownloadName(getAppName());
        task.setDownloadUrl(getDownloadUrl());
        ToolAppManager.getInstance().enqueue(getContext(), task, Uri.fromFile(file));
        status = ToolAppStatus.APK_DOWNLOADING;
        refreshView();
        ToolStatistics.reportDownloadStart(getDownloadUrl(), getAppPackage());
    }

    private void refreshView() {
        updateViews();
    }

    @Override
    public void onAppStatusChanged(String appPackage, ToolAppStatus status) {
        if (TextUtils.isEmpty(appPackage) || status == null) {
            return;
        }
        if (appPackage.equalsIgnoreCase(getAppPackage())) {
            refreshStatus();
            refreshView();
        }
    }
}
