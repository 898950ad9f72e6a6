/*
 * Downloads, verifies and unpacks hybrid offline packages, and decides whether the bundled asset
 * copy or the unpacked data copy serves a resource. onHandleResource downloads the zip; the
 * success callback checks its MD5 against the server hash, unzips it into a version folder,
 * records that version with type "data" in preferences, and reports each step to
 * DoraemonStatusHelper. generateAssembledResource reads that type back, loads the folder's
 * mmpconfig.json and builds page paths, falling back once to the default asset version when no
 * config loads. mHJKitResource and mCount are per-instance state shared by these paths.
 */
package com.quavivik.doraemon.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.DoraemonStatusHelper;
import com.quavivik.doraemon.constant.Constants;
import com.quavivik.doraemon.interf.DoraemonStatus;
import com.quavivik.doraemon.model.DoraemonConstants;
import com.quavivik.doraemon.model.HJKitHybridAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitHybridPackageConfig;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.model.HJResourceUpdateModel;
import com.quavivik.doraemon.util.AssetUtils;
import com.quavivik.doraemon.util.BIUtil;
import com.quavivik.doraemon.util.MD5Util;
import com.quavivik.doraemon.util.PathUtil;
import com.quavivik.doraemon.util.UnZipProcessor;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.io.IOException;

public class HJKitHybridResourceHandler implements IHandleResourceStrategy<HJKitHybridAssembledResourceModel> {
    /**
     * Limits the fallback in generateAssembledResource to one retry with the default asset
     * version.
     */
    public static final int MAX_COUNT = 1;//asset找

    public static final String UTF_8 = "UTF-8";

    /**
     * Counts fallbacks; it is only ever incremented, so the fallback runs at most once for the
     * life of this handler instance.
     */
    private int mCount = 0;

    /**
     * Set by onHandleResource and read by the download and unzip callbacks when they fire, so
     * status is reported for whichever resource the most recent onHandleResource call set.
     */
    private HJKitResource mHJKitResource;

    /**
     * filepath is where the zip is saved and zipPath is the folder it is unpacked into; unpacking
     * starts only after a successful download whose MD5 matches.
     */
    private void download(final Context context, final HJResourceUpdateModel hjResourceUpdateModel, final String filepath, final String zipPath, final String unZipName) {
        RestVolleyDownload downloadRequest = new RestVolleyDownload(context).url(hjResourceUpdateModel.getDownloadUrl());
        downloadRequest.download(filepath, new RestVolleyDownload.OnDownloadListener() {
            @Override
            public void onDownloadStart(String url) {
                LogUtils.i("download start:" + hjResourceUpdateModel.getDownloadUrl() + ",filepath:" + filepath);
                DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource, DoraemonStatus.DOWNLOADING);
            }

            @Override
            public void onDownloadProgress(String url, long progress, long size, File file, int statusCode, Headers headers) {

            }

            @Override
            public void onDownloadSuccess(String url, File file, int statusCode, Headers headers) {
                LogUtils.i("download success, file path:" + file.getPath());
                DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource, DoraemonStatus.DOWNLOADED);
                // A download that fails the MD5 check stops here after VERIFY_FAILED is reported;
                // the zip is not unpacked and no version is recorded.
                if (verifyMD5(file, hjResourceUpdateModel)) {
                    unZip(context, hjResourceUpdateModel, file, zipPath, filepath, unZipName);
                }
            }

            @Override
            public void onDownloadFailure(String url, Exception e, int statusCode, Headers headers) {
                LogUtils.i("download failure, code:" + statusCode + ", exception: " + e);
                DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource, DoraemonStatus.DOWNLOAD_FAILED);
            }
        });
    }

    /**
     * Reports VERIFIED or VERIFY_FAILED before returning, so the status always reflects the
     * outcome of the check.
     */
    private boolean verifyMD5(File file, HJResourceUpdateModel hjResourceUpdateModel) {
        boolean isVerify = verifyFileMD5(file, hjResourceUpdateModel.getHash());
        DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource, isVerify ? DoraemonStatus.VERIFIED : DoraemonStatus.VERIFY_FAILED);
        return isVerify;
    }

    private boolean verifyFileMD5(File file, String hash) {
        String md5Str = null;
        try {
            md5Str = MD5Util.getFileMD5String(file);
            LogUtils.i("md5:" + md5Str + ",hash:" + hash);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException leaves md5Str null, and a null or empty digest fails even when the
        // expected hash is empty too; otherwise the digest must equal the hash exactly.
        return !(TextUtils.isEmpty(md5Str)) && TextUtils.equals(md5Str, hash);
    }

    private void unZip(final Context context, final HJResourceUpdateModel hjResourceUpdateModel, File file, final String zipPath, final String filepath, final String unZipName) {
        UnZipProcessor.unZip(file, zipPath, new UnZipProcessor.Callback() {
            @Override
            public void onUnZipComplete(String firstEntryName) {
                // The zip is deleted before the result is examined, so it is removed whether or
                // not unpacking succeeded.
                FileUtils.delete(filepath);
                if (!TextUtils.isEmpty(firstEntryName)) {
                    File file = new File(zipPath + firstEntryName);
                    // Success requires the first entry to exist under zipPath and to hold at least
                    // one file; only then are the version and the "data" type saved, which
                    // switches generateAssembledResource to this copy.
                    if (file.exists() && file.listFiles().length > 0) {
                        LogUtils.i("unzip success,filepath:" + zipPath);
                        BIUtil.upload(context, Constants.BI_OFFLINEPACKAGE_DOWNLOADED, hjResourceUpdateModel);
                        PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).putString
                                (PathUtil.getPreferenceKeyOfCurrentVersion(mHJKitResource), hjResourceUpdateModel.getVersion());
                        PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).putString
                                (PathUtil.getPreferenceKeyOfCurrentVersionType(mHJKitResource), "data");
                        DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource, DoraemonStatus.UNZIPPED);
                    } else {
                        LogUtils.i("unzip file do not exist");
                        DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource, DoraemonStatus.UNZIP_FAILED);
                    }
                } else {
                    LogUtils.i("unzip failure");
                    DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource, DoraemonStatus.UNZIP_FAILED);
                }
            }
        });
    }

    @Override
    public <D extends HJKitResource> void onHandleResource(Context context, D resource, HJResourceUpdateModel hjResourceUpdateModel) {
        // For lower-case name "demo" and version "2", the zip is saved to <offline
        // path><type>/demo.zip and unpacked into <offline path><type>/demo/2/.
        mHJKitResource = resource;
        String offlineFilePath = DoraemonConstants.getOfflineFilePath(context);
        String filePath = offlineFilePath + resource.getHJKitResourceType().toString() + File.separator;
        download(context, hjResourceUpdateModel, filePath + resource.getLowerCaseName() + ".zip",
                filePath + resource.getLowerCaseName() + File.separator + hjResourceUpdateModel.getVersion() + File.separator,
                hjResourceUpdateModel.getVersion());
    }

    @Override
    public <D extends HJKitResource> HJKitHybridAssembledResourceModel generateAssembledResource(Context context, D resource) {
        HJKitHybridPackageConfig config = null;
        String prefix = "";
        String currentResourcePath = "";
        PreferenceHelper preferenceHelper = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext());
        // The saved type is "asset", "data" or, when never set, empty; an empty or unknown value
        // matches neither branch, leaves config null and so triggers the fallback below.
        String type = preferenceHelper.getString(PathUtil.getPreferenceKeyOfCurrentVersionType(resource), "");
        if (TextUtils.equals(type, "asset")) {
            currentResourcePath = getCurrentAssetResourcePath(context, resource);
            config = getAssetHJKitHybridPackageConfig(context, currentResourcePath);
            prefix = "asset://";
        } else if (TextUtils.equals(type, "data")) {
            currentResourcePath = getCurrentResourcePath(context, resource);
            config = getHJKitHybridPackageConfig(currentResourcePath);
            // Records the version being served from data storage under the folder-history key.
            PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).putString
                    (PathUtil.getPreferenceKeyOfDataDataFolderHistory(resource), resource.getVersion());
            prefix = "data:/";
        }
        HJKitHybridAssembledResourceModel model = new HJKitHybridAssembledResourceModel();
        // With no saved type, config is null and mCount is 0, so the default version is saved with
        // type "asset" and the method recurses into the asset branch; if that config also fails to
        // load, mCount is now 1 and an empty model without config or paths is returned.
        if (config == null && mCount < MAX_COUNT) {
            String version = getDefaultVersion(context, resource);
            PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).putString
                    (PathUtil.getPreferenceKeyOfCurrentVersion(resource), version);
            PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).putString
                    (PathUtil.getPreferenceKeyOfCurrentVersionType(resource), "asset");
            // The resource object itself is switched to the default version so the recursive call
            // looks up the bundled folder for that version.
            resource.setVersion(version);
            mCount++;
            return generateAssembledResource(context, resource);
        } else {
            if (config != null) {
                model.setHJKitHybridPackageConfig(config);
                setResourcePath(prefix, currentResourcePath, config, model);
            }
        }
        return model;
    }

    private void setResourcePath(String prefix, String currentResourcePath, HJKitHybridPackageConfig config, HJKitHybridAssembledResourceModel model) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(prefix);
        stringBuilder.append(currentResourcePath);
        stringBuilder.append(File.separator);
        stringBuilder.append(config.getMainFileName());
        String mainPagePath = stringBuilder.toString();

        stringBuilder = new StringBuilder();
        stringBuilder.append(prefix);
        stringBuilder.append(currentResourcePath);
        stringBuilder.append(File.separator);
        String basePath = stringBuilder.toString();

        String mainOnlineUrl = "";
        // The online URL is filled only when the model already has a base online URL; otherwise it
        // stays empty.
        if (model.getBaseOnlineUrl() != null) {
            mainOnlineUrl = model.getBaseOnlineUrl() + config.getMainFileName();
        } else {
            LogUtils.i("config is null or base online url is null.");
        }
        model.setMainPagePath(mainPagePath);
        model.setBaseLocalPath(basePath);
        model.setMainOnlineUrl(mainOnlineUrl);
        LogUtils.i("generate Assembled Resource, path:" + mainPagePath);
    }

    /**
     * Returns the bundled folder "doraemon/<type name>/<name>/<version>" only when the asset
     * listing has entries, otherwise an empty string.
     */
    private <D extends HJKitResource> String getCurrentAssetResourcePath(Context context, D resource) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("doraemon");
        stringBuilder.append(File.separator);
        stringBuilder.append(resource.getHJKitResourceType().getName());
        stringBuilder.append(File.separator);
        stringBuilder.append(resource.getLowerCaseName());
        stringBuilder.append(File.separator);
        stringBuilder.append(resource.getVersion());
        String currentAssectResourcePath = stringBuilder.toString();
        String[] fileList = AssetUtils.getFileListFromAssets(context, currentAssectResourcePath);
        return (fileList != null && fileList.length > 0) ? currentAssectResourcePath : "";
    }

    /**
     * Uses the same layout under the offline storage path; a folder that is absent or empty yields
     * an empty string.
     */
    private <D extends HJKitResource> String getCurrentResourcePath(Context context, D resource) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(DoraemonConstants.getOfflineFilePath(context));
        stringBuilder.append(resource.getHJKitResourceType().getName());
        stringBuilder.append(File.separator);
        stringBuilder.append(resource.getLowerCaseName());
        stringBuilder.append(File.separator);
        stringBuilder.append(resource.getVersion());
        File file = new File(stringBuilder.toString());
        return (file.exists() && file.listFiles() != null && file.listFiles().length > 0) ? file.getPath() : "";
    }

    /**
     * A JSON syntax error is caught and leaves config null, which generateAssembledResource treats
     * as having no usable package.
     */
    private HJKitHybridPackageConfig getAssetHJKitHybridPackageConfig(Context context, String currentAssetResourcePath) {
        HJKitHybridPackageConfig config = null;
        try {
            config = new Gson().fromJson(getAssetConfigString(context, currentAssetResourcePath), HJKitHybridPackageConfig.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return config;
    }

    private String getAssetConfigString(Context context, String currentAssetResourcePath) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(currentAssetResourcePath);
        stringBuilder.append(File.separator);
        stringBuilder.append("mmpconfig.json");
        return AssetUtils.getStringFromAssets(context, stringBuilder.toString());
    }

    private HJKitHybridPackageConfig getHJKitHybridPackageConfig(String currentResourcePath) {
        HJKitHybridPackageConfig config = null;
        try {
            config = new Gson().fromJson(getConfigString(currentResourcePath), HJKitHybridPackageConfig.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return config;
    }

    private String getConfigString(String filePath) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(filePath);
        stringBuilder.append(File.separator);
        stringBuilder.append("mmpconfig.json");
        return String.valueOf(FileUtils.readFile(stringBuilder.toString(), UTF_8));
    }

    /**
     * DoraemonSDK supplies the bundled version; null becomes an empty string so that a string is
     * always saved in preferences.
     */
    private String getDefaultVersion(Context context, HJKitResource resource) {
        String defaultVersion = DoraemonSDK.getDefaultResourceVersion(context, resource);
        if(defaultVersion == null) {
            defaultVersion = "";
        }
        return defaultVersion;
    }
}
