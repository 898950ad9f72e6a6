/*
 * Resolves the app's storage locations and creates the directories on demand. A custom store path
 * under the external storage root is built once from the last segment of the package name and kept
 * in a static field, unless setSDCardStorePath replaces it. The external cache directory comes
 * from the platform first and falls back to a path built by hand. Typed cache subfolders (image,
 * object, data, audio, video, app) hang off that directory and are created when missing. Internal
 * file and cache paths come straight from the Context.
 */
package com.quavivik.common.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.SystemUtils;

import java.io.File;

public class HJStorageHelper {
	
	//关于SD卡路径
	private static String PARENT_SHORT_PATH = "/HJApp";
	/**
	 * Null until first built or set. Once it holds a value it is never rebuilt, so later calls
	 * with another Context return the same path.
	 */
	private static String sSDCardStorePath = null;

	public static String getSDCardStorePath(Context context) {
		return getSDCardStoreDir(context).getAbsolutePath();
	}
	
	/**
	 * A non-empty value replaces the cached path at any time. Null or empty input keeps the
	 * current one.
	 */
	public static void setSDCardStorePath(String sdcardPath) {
		if (!TextUtils.isEmpty(sdcardPath)) {
			sSDCardStorePath = sdcardPath;
		} 
	}
	
	/**
	 * The folder is only created when it is missing. In that case the result is whatever
	 * FileUtils.createFolder returns for it.
	 */
	public static File getSDCardStoreDir(Context context) {
		File folder = new File(makeSDCardStorePath(context));
		if (!folder.exists()) {
			return FileUtils.createFolder(folder);
		} else {
			return folder;
		}
	}

	private static String makeSDCardStorePath(Context context) {
		if (TextUtils.isEmpty(sSDCardStorePath)) {
			String packageName = context.getPackageName();
			// Keeps only the text after the last dot, and a name with no dot is used whole. For
			// example "a.b.reader" gives "reader", so the path is "<external root>/HJApp/reader".
			int seperateIndex = packageName.lastIndexOf('.');
			if (seperateIndex >= 0) {
				packageName = packageName.substring(seperateIndex + 1);
			}
			sSDCardStorePath = Environment.getExternalStorageDirectory().getAbsolutePath() + PARENT_SHORT_PATH+ "/"
					+ packageName;
		}
		return sSDCardStorePath;
	}

	/**获取外部Cache的路径(相对于AppId的路径)，通常情况下为：/storage/emulated/0/Android/data/[包名]/cache
	 * 优先使用Android API获取该路径，如果获取到的File为Null，则自行拼接
	 * /Android/data/[包名] 路径。
	 **/
	public static File getExternalCacheDir(Context context) {
		File cacheFile = null;
		//先使用Google官方提供的方法获取
		if (SystemUtils.hasFroyo()) {
			cacheFile =  context.getExternalCacheDir();
		}
		//如果结果为null再使用自己拼接的路径
		if (cacheFile == null) {
	    	// Unlike the platform directory, this fallback has no "/cache" suffix, so files land
	    	// directly in Android/data/<package>.
	    	String downloadPath = "/Android/data/" + context.getPackageName();
	    	cacheFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + downloadPath);
		}
		//如果该File对象未创建则新建该文件夹，并新建一个.nomedia文件
		if (cacheFile != null && (!cacheFile.exists())) {
			FileUtils.createFolder(cacheFile);
			// The .nomedia marker is only written when the folder was just found missing. An
			// existing folder without one does not get it.
			FileUtils.createFile(cacheFile.getAbsolutePath() + "/.nomedia");
		}
		return cacheFile;
	}
	
	/**
	 * getExternalCacheDir never returns null here, because the fallback always builds a File.
	 */
	public static String getExternalCachePath(Context context){
		return getExternalCacheDir(context).getAbsolutePath();
	}

	/**获取外部应用内部文件路径，相对应AppId的路径。通常情况下为：/storage/emulated/0/Android/data/[包名]/files
	 * */
	public static File getExternalFilesDir(Context context){
		// The platform returns null when external storage is unavailable, and callers must handle
		// that.
		return context.getExternalFilesDir(null);
	}
	
	public static String getExternalFilesPath(Context context){
		File path = context.getExternalFilesDir(null);
		if(path != null){
			return path.getAbsolutePath();
		}
		return null;
	}
	

	
	public static String getExternalImageCachePath(Context context) {
		return getExternalImageCacheDir(context).getAbsolutePath();
	}

	public static File getExternalImageCacheDir(Context context) {
		// Each typed cache dir is a fixed-name child of the external cache path. Resolving it also
		// runs getExternalCacheDir's folder and .nomedia creation.
		File cacheDir  = new File(getExternalCachePath(context) + File.separator + "image");
		if (!cacheDir.exists()) {
			return FileUtils.createFolder(cacheDir);
		} else {
			return cacheDir;
		}
	}
	
	public static String getExternalObjectCachePath(Context context) {
		return getExternalObjectCacheDir(context).getAbsolutePath();
	}

	public static File getExternalObjectCacheDir(Context context) {
		File cacheDir  = new File(getExternalCachePath(context) + File.separator + "object");
		if (!cacheDir.exists()) {
			return FileUtils.createFolder(cacheDir);
		} else {
			return cacheDir;
		}
	}
	
	public static String getExternalDataCachePath(Context context) {
		return getExternalDataCacheDir(context).getAbsolutePath();
	}

	public static File getExternalDataCacheDir(Context context) {
		File cacheDir  = new File(getExternalCachePath(context) + File.separator + "data");
		if (!cacheDir.exists()) {
			return FileUtils.createFolder(cacheDir);
		} else {
			return cacheDir;
		}
	}
	
	public static String getExternalAudioCachePath(Context context) {
		return getExternalAudioCacheDir(context).getAbsolutePath();
	}

	public static File getExternalAudioCacheDir(Context context) {
		File cacheDir  = new File(getExternalCachePath(context) + File.separator + "audio");
		if (!cacheDir.exists()) {
			return FileUtils.createFolder(cacheDir);
		} else {
			return cacheDir;
		}
	}
	
	public static String getExternalVideoCachePath(Context context) {
		return getExternalVideoCacheDir(context).getAbsolutePath();
	}

	public static File getExternalVideoCacheDir(Context context) {
		File cacheDir  = new File(getExternalCachePath(context) + File.separator + "video");
		if (!cacheDir.exists()) {
			return FileUtils.createFolder(cacheDir);
		} else {
			return cacheDir;
		}
	}
	/**
	 * 获取应用内部自带Cache的二级存储路径
	 * 外置存储卡上  Cache/app 目录
	 */
	public static File getExternalAppCacheDir(Context context) {
		// Same pattern as the other typed folders, with the child name "app".
		File cacheDir  = new File(getExternalCachePath(context) + File.separator + "app");
		if (!cacheDir.exists()) {
			return FileUtils.createFolder(cacheDir);
		} else {
			return cacheDir;
		}
	}
	
	public static String getExternalAppCachePath(Context context) {
		return getExternalAppCacheDir(context).getAbsolutePath();
	}
	
	public static String getInternalAppFilePath(Context context) {
		return context.getFilesDir().getPath();
	}

	public static String getInternalAppCachePath(Context context) {
		return context.getCacheDir().getPath();
	}
}
