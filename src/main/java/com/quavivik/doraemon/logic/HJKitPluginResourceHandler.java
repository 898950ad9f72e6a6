/*
 * Downloads a plugin file into a versioned folder and records whether later lookups should use the
 * bundled asset or the downloaded data copy. onHandleResource keeps the resource in a field,
 * builds <offline root>/<type>/<folder name>/<version>/<original name>, checks it stays under the
 * offline root and starts an asynchronous download. When the file's hash matches, the listener
 * stores the version and the version type data in preferences keyed by the resource.
 * generateAssembledResource reads that version type back to choose the path it returns.
 */
package com.quavivik.doraemon.logic;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonStatusHelper;
import com.quavivik.doraemon.interf.DoraemonStatus;
import com.quavivik.doraemon.model.DoraemonConstants;
import com.quavivik.doraemon.model.HJKitPluginAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.model.HJResourceUpdateModel;
import com.quavivik.doraemon.util.BIUtil;
import com.quavivik.doraemon.util.MD5Util;
import com.quavivik.doraemon.util.PathUtil;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.io.IOException;

/**
 * 插件资源处理
 */
public class HJKitPluginResourceHandler implements IHandleResourceStrategy<HJKitPluginAssembledResourceModel> {
    /**
     * Overwritten by each onHandleResource call and read by the listener whenever it reports a
     * state.
     */
    private HJKitResource mHJKitResource;

    private void download(final Context context, final HJResourceUpdateModel data, final
    String filepath) {
		RestVolleyDownload download = new RestVolleyDownload(context);
		// Success reports DOWNLOADED before hashing, so a file can reach DOWNLOADED and then
		// VERIFY_FAILED; preferences and the BI event change only after the hash matches.
		download.url(data.getDownloadUrl()).download(filepath, new RestVolleyDownload.OnDownloadListener() {

			@Override
			public void onDownloadSuccess(String tag, File file, int statusCode, Headers headers) {
				LogUtils.i("download success, file path:" + file.getPath());
				DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource, DoraemonStatus.DOWNLOADED);
				if (verifyMD5(file, data)) {
					BIUtil.upload(context, "Bi_plugin_downloaded", data);
					// Both values go to application-context preferences so later
					// generateAssembledResource calls find them; a failed check leaves any earlier
					// values in place.
					PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).putString(PathUtil.getPreferenceKeyOfCurrentVersion(mHJKitResource), data.getVersion());
					PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).putString(PathUtil.getPreferenceKeyOfCurrentVersionType(mHJKitResource), "data");
				}
			}

			@Override
			public void onDownloadFailure(String tag, Exception exception, int statusCode, Headers headers) {
				LogUtils.i("download failure, code:" + statusCode);
				DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource, DoraemonStatus.DOWNLOAD_FAILED);
			}

			@Override
			public void onDownloadStart(String tag) {
				LogUtils.i("download start:" + data.getDownloadUrl() + ",filepath:" + filepath);
				DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource, DoraemonStatus.DOWNLOADING);
			}

			@Override
			public void onDownloadProgress(String tag, long sofarBytes, long totalBytes, File file, int statusCode, Headers headers) {
			}
		});
    }

    private boolean verifyMD5(File file, HJResourceUpdateModel data) {
        boolean result = verifyFileMD5(file, data.getHash());
        DoraemonStatusHelper.getInstance().onStateChanged(mHJKitResource,
                result ? DoraemonStatus.VERIFIED : DoraemonStatus.VERIFY_FAILED);
        return result;
    }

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

    @Override
	public <D extends HJKitResource> void onHandleResource(Context context, D hjKitResource, HJResourceUpdateModel data) {
        this.mHJKitResource = hjKitResource;
        String filepath = getFileSavePath(context, hjKitResource, data.getVersion());
        // Unlike the patch handler, the guard uses the offline root itself, so a path resolving
        // anywhere under it is accepted.
        if (!isInsideFolder(DoraemonConstants.getOfflineFilePath(context), filepath)) {
            LogUtils.i("invalid plugin path:" + filepath);
            return;
        }
        download(context, data, filepath);
    }

    /**
     * Canonical paths resolve .. and symbolic links, and the added separator keeps a sibling such
     * as /x/offline2 from matching /x/offline; an IOException counts as outside.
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
     * Only the stored types asset and data are handled; any other value, including the empty
     * default when nothing was saved, yields an empty path. The data path uses the resource's
     * current version, not necessarily the last one downloaded.
     */
    @Override
	public <D extends HJKitResource> HJKitPluginAssembledResourceModel generateAssembledResource(Context context, D hjKitResource) {
		//读取当前资源的版本类型
		String version = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).getString(PathUtil.getPreferenceKeyOfCurrentVersionType(hjKitResource), "");
		String path = "";
		if(TextUtils.equals(version, "asset")) {   //数据应用资源类型为 asset
			path = "assets://doraemon/" + hjKitResource.getHJKitResourceType().toString() + File.separator + hjKitResource.getFolderName() + File.separator + hjKitResource.getOriginalName();
		} else if(TextUtils.equals(version, "data")) { //数据应用资源类型为 data
			path = getFileSavePath(context, hjKitResource, hjKitResource.getVersion());
		}
		HJKitPluginAssembledResourceModel pluginResourceModel = new HJKitPluginAssembledResourceModel();
        pluginResourceModel.setName(hjKitResource.getOriginalName());
		pluginResourceModel.setVersion(hjKitResource.getVersion());
        pluginResourceModel.setPath(path);
        return pluginResourceModel;
    }

	private <D extends HJKitResource> String getFileSavePath(Context context, D hjKitResource, String version) {
		String folderName = hjKitResource.getHJKitResourceType().toString();
		String path = DoraemonConstants.getOfflineFilePath(context) + folderName + File.separator;
		return path + hjKitResource.getFolderName() + File.separator + version + File.separator + hjKitResource.getOriginalName();
	}

}
