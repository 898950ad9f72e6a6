/*
 * Downloads a hot-fix patch for a resource and records its version once the MD5 matches.
 * onHandleResource stores the resource and incoming patch version in fields, builds the target
 * file name, and starts a download only when the version is new or the file is gone. The
 * asynchronous listener later reads those same fields to report states through
 * DoraemonStatusHelper, save the version and send a BI event, so a second call before an earlier
 * download ends changes what that earlier listener reports and saves. generateAssembledResource
 * only computes where a patch file is expected.
 */
package com.quavivik.doraemon.logic;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonStatusHelper;
import com.quavivik.doraemon.R;
import com.quavivik.doraemon.interf.DoraemonStatus;
import com.quavivik.doraemon.model.DoraemonConstants;
import com.quavivik.doraemon.model.HJKitPatchAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitPatchResource;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.util.FileUtil;
import com.quavivik.doraemon.util.MD5Util;
import com.quavivik.doraemon.util.PatchVUtil;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 热修复资源处理
 */
public class HJKitPatchResourceHandler {
    /**
     * Set by onHandleResource and read by the download listener and upload; while it is null
     * upload sends nothing.
     */
    private HJKitResource mHJKitResource;
    /**
     * Patch version from the latest onHandleResource call, saved through PatchVUtil only after the
     * downloaded file passes the MD5 check.
     */
    private String currentVersion;

    /**
     * Without a payload or URL it returns with no state change. Otherwise start reports
     * DOWNLOADING, failure reports DOWNLOAD_FAILED, and success reports VERIFIED or VERIFY_FAILED,
     * then, only when verified, saves the version, reports DOWNLOADED and sends
     * Bi_patch_downloaded.
     */
    private void download(final Context context, final HJKitPatchResource data, final String filepath) {
        if ((null == data.getData()) || (null == data.getData().getUrl())) {
            return;
        }

        RestVolleyDownload download = new RestVolleyDownload(context);
        download.url(data.getData().getUrl()).download(filepath, new RestVolleyDownload.OnDownloadListener() {

            @Override
            public void onDownloadStart(String tag) {
                LogUtils.i("download start:" + data.getData().getUrl() + ",filepath:" + filepath);
                LogUtils.d("kkkkkkkk", "download start:" + data.getData().getUrl() + ",filepath:" + filepath);
                DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource, DoraemonStatus.DOWNLOADING);
            }

            @Override
            public void onDownloadProgress(String tag, long sofarBytes, long totalBytes, File file, int statusCode,
                    Headers headers) {

            }

            @Override
            public void onDownloadSuccess(String tag, File file, int statusCode, Headers headers) {
                LogUtils.i("download success, file path:" + file.getPath());
                LogUtils.d("kkkkkkkk", "download success, file path:" + file.getPath());
                // A file that fails the hash leaves the saved version unchanged, so a later
                // onHandleResource call with the same version downloads again.
                if (verifyMD5(file, data)) {
                    // 保存下载成功的补丁版本
                    PatchVUtil.putPatchVersion(context, currentVersion);
                    DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource, DoraemonStatus.DOWNLOADED);
                    upload(context, "Bi_patch_downloaded", data);
                }
            }

            @Override
            public void onDownloadFailure(String tag, Exception exception, int statusCode, Headers headers) {
                LogUtils.i("download failure, code:" + statusCode);
                DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource, DoraemonStatus.DOWNLOAD_FAILED);
            }
        });
    }

    //上报下载成功
    public void upload(Context context, String eventId, HJKitPatchResource data) {
        if (mHJKitResource != null && data != null && data.getData() != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("app_name", context.getString(R.string.app_name));
            map.put("app_version", DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context));
            map.put("app_channel", RunTimeManager.instance().getChannel());
            map.put("package_name", mHJKitResource.getLowerCaseName());
            map.put("package_version", data.getData().getPatchVersion());
            map.put("is_force", "0");

            BIIntruder.instance().onEvent(context, eventId, map);
        }
    }

    private boolean verifyMD5(File file, HJKitPatchResource data) {
        boolean result = verifyFileMD5(file, data.getData().getHash());
        DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource,
                result ? DoraemonStatus.VERIFIED : DoraemonStatus.VERIFY_FAILED);
        return result;
    }

    /**
     * Hashing errors are only printed, leaving fileMD5 null so the result is false; the match is
     * an exact, case-sensitive string comparison.
     */
    private boolean verifyFileMD5(File file, String md5) {
        String fileMD5 = null;
        try {
            fileMD5 = MD5Util.getFileMD5String(file);
            LogUtils.i("md5:" + fileMD5 + ",hash:" + md5);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return !TextUtils.isEmpty(fileMD5) && TextUtils.equals(fileMD5, md5);
    }

    /**
     * data.getData() must be non-null, as it is read before any check. A download starts when the
     * patch version is non-null and either differs from the last verified version or its file is
     * missing, e.g. saved 3, incoming 3 and file present means no download, while incoming 4
     * downloads.
     */
    public <D extends HJKitResource> void onHandleResource(Context context, D hjKitResource, HJKitPatchResource data) {
        this.mHJKitResource = hjKitResource;
        String folderName = hjKitResource.getHJKitResourceType().toString();
        String path = DoraemonConstants.getOfflineFilePath(context) + folderName + File.separator;
        // Patch files sit flat in the type folder as <patch version>_<lowercase name>.
        String pathFileName = path + data.getData().getPatchVersion() + "_" + hjKitResource.getLowerCaseName();
        currentVersion = data.getData().getPatchVersion();
        LogUtils.d("kkkkkkkk", "patch path: " + path +
                " pathFileName: " + pathFileName +
                " currentVersion: " + currentVersion +
                " isExist: " + FileUtil.isFileExist(pathFileName));
        if (data.getData().getPatchVersion() != null
                && (!data.getData().getPatchVersion().equals(PatchVUtil.getPatchVersion(context)) || !FileUtil.isFileExist(pathFileName))) {
            // Rejects names that resolve outside the type folder, such as a version containing ../
            // segments, before anything is written.
            if (!isInsideFolder(path, pathFileName)) {
                LogUtils.i("invalid patch path:" + pathFileName);
                return;
            }
            download(context, data, pathFileName);
        }
    }

    /**
     * Canonical paths resolve .. segments and symbolic links, and the appended separator stops a
     * sibling like /x/patch2 from passing for folder /x/patch; any IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String filePath) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses the resource's own version with the same <version>_<lowercase name> naming as
     * onHandleResource; whether the file exists is not checked.
     */
    public <D extends HJKitResource> HJKitPatchAssembledResourceModel generateAssembledResource(Context context, D hjKitResource) {
        String folderName = hjKitResource.getHJKitResourceType().toString();
        String path = DoraemonConstants.getOfflineFilePath(context) + folderName + File.separator;
        String pathFileName = path + hjKitResource.getVersion() + "_" + hjKitResource.getLowerCaseName();
        HJKitPatchAssembledResourceModel model = new HJKitPatchAssembledResourceModel();
        model.setName(hjKitResource.getOriginalName());
        model.setVersion(hjKitResource.getVersion());
        model.setPath(pathFileName);
        LogUtils.d("kkkkkkkk", "generateAssembledResource filepath:" + pathFileName);
        return model;
    }

    private <D extends HJKitResource> String getFileSavePath(Context context, D hjKitResource, String version) {
        String folderName = hjKitResource.getHJKitResourceType().toString();
        String path = DoraemonConstants.getOfflineFilePath(context) + folderName + File.separator;
        // Nested layout <offline root>/<type>/<folder name>/<version>/<original name>, unlike the
        // flat patch names above.
        return path + hjKitResource.getFolderName()   + File.separator + version + File.separator + hjKitResource.getOriginalName();
    }

}
