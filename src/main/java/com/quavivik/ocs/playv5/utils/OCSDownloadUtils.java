/*
 * Fetches text resources over HTTP and keeps them as files under a per-lesson download directory,
 * reusing a stored copy instead of fetching again. A copy counts as cached only when the file is
 * non-empty and its OCSFileCache complete flag is "1", so the file and its flags must be written
 * together. The download overloads all funnel into the six-argument version, which may send a HEAD
 * request before choosing between reading the file and sending a GET; fileDownload applies the
 * same cache test to a streamed binary download, and exists checks the same two conditions.
 */
package com.quavivik.ocs.playv5.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.quavivik.OCSRunTime;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.listener.OCSDownloadListener;
import com.quavivik.restvolley.download.RestVolleyDownload;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.Map;

/**
 * 网络文件请求-工具类
 */
public class OCSDownloadUtils {
	
	/**
	 * 网络下载同步方法，不检查Last-Modified
	 */
	public static final String download(String url) throws Exception {
		return download(url, null, null);
	}
	
	/**
	 * 网络下载同步方法，不检查Last-Modified
	 */
	public static final String download(String url, Map<String, String> headerMap) throws Exception {
		return download(url, headerMap, null);
	}
	
	/**
	 * 网络下载同步方法，不检查Last-Modified
	 */
	public static final String download(String url, Map<String, String> headerMap,
			Map<String, String> params) throws Exception {
		return download(url, headerMap, params, null, false);
	}
	
	/**
	 * 网络下载同步方法，带结果监听
	 * @param checkModifiedTime 是否检测最后修改时间
	 */
	public static final String download(String url, Map<String, String> headerMap, 
			Map<String, String> params, OCSDownloadListener listener, boolean checkModifiedTime) throws Exception {
		// Each shorter overload ends here with a null destinationPath, so the file lands at
		// getLocalPath(url).
		return download(url, headerMap, params, listener, checkModifiedTime, null);
	}
	
	
	/**
	 * 网络下载方法(同步且带缓存逻辑)
	 * @param url
	 * @param headerMap 下载请求Headers
	 * @param params 下载请求参数
	 * @param listener 下载结果监听
	 * @param checkModifiedTime 是否对文件进行Last-Modified检查，一些接口不支持返回Last-Modified字段则需要设置为false
	 * @param destinationPath 下载文件储存的目标路径
	 * @return 下载文件的本地路径
	 */
	public static final String download(String url, Map<String, String> headerMap, 
			Map<String, String> params, OCSDownloadListener listener, boolean checkModifiedTime, String destinationPath) throws Exception {
		
		FileInputStream fis = null;
		String localPath = null;
		
		try {
			String fileName = getDownloadFileName(url);
			// An empty or null destinationPath falls back to the download directory plus the
			// URL-derived name; the cache flags are keyed by fileName either way.
			localPath = TextUtils.isEmpty(destinationPath) ? getLocalPath(url) : destinationPath;
			
			long fileLength = FileUtils.fileLength(localPath);
			boolean isCacheComplete = "1".equals(OCSFileCache.getAsString(fileName, OCSFileCache.KEY_IS_CACHE_COMPLETE));
			// Both conditions are needed: a file that exists but whose complete flag is "0" or
			// missing, e.g. after a failed store, is fetched again.
			boolean hasCache = fileLength > 0 && isCacheComplete;
			String result = null;
			String lastModified = null;
			
			//检测是否有缓存
			if (hasCache) {
				
				//是否检查最后修改时间
				if (checkModifiedTime) {
					// The HEAD request is made only when a copy is already cached, so lastModified
					// stays null on a first download and is later stored as an empty string.
					Map<String, String> headers = OCSRequest.doHead(url, headerMap, params);
					
					if (headers != null) {
						lastModified = headers.get("Last-Modified");
						
						// A response without Last-Modified cannot prove the copy is current, so
						// the copy is dropped and a GET follows.
						hasCache = !TextUtils.isEmpty(lastModified);
						
						//比较Last-Modefied判断是否用缓存
						if (hasCache) {
							String lastModifiedTemp = OCSFileCache.getAsString(fileName, OCSFileCache.KEY_LAST_MODIFIED_TIME);
							// An empty stored value, left by a download made without the check,
							// never equals a real header, which forces one refetch that then
							// records the date.
							hasCache = lastModifiedTemp != null && lastModifiedTemp.equals(lastModified);
						}
					}else{
						// A failed HEAD aborts the whole call instead of falling back to the
						// cached file.
						throw new ConnectException();
					}
				}
				
				if(hasCache){
					fis = new FileInputStream(new File(localPath));
					result = getContent(fis);
				}else{
					result = OCSRequest.doGet(url, headerMap, params);
				}
			}else{
				result = OCSRequest.doGet(url, headerMap, params);
			}
						
			if (result != null) {
				//不是缓存则新建文件
				if(!hasCache){
					boolean isFileCreated = FileUtils.store(result, localPath);
					OCSFileCache.put(fileName, OCSFileCache.KEY_IS_CACHE_COMPLETE, isFileCreated ? "1" : "0");
					OCSFileCache.put(fileName, OCSFileCache.KEY_LAST_MODIFIED_TIME, lastModified);
				}
			}else{
				// A null body makes the method return null instead of a path.
				localPath = null;
			}
			
			if(listener != null){
				// The listener gets 1 with the text on success, or 0 with null, and is called
				// before the path is returned.
				listener.downloadCallback(result != null ? 1 : 0, result);
			}

			return localPath;
		} finally{
			if(fis != null){
				fis.close();
			}
		}
	}
	
	/**
	 * 文件下载
	 */
	public static final String fileDownload(String url, String downloadPath) throws Exception {
		String fileName = getDownloadFileName(url);
		String localPath = TextUtils.isEmpty(downloadPath) ? getLocalPath(url) : downloadPath;
		
		long fileLength = FileUtils.fileLength(localPath);
		boolean isCacheComplete = "1".equals(OCSFileCache.getAsString(fileName, OCSFileCache.KEY_IS_CACHE_COMPLETE));
		boolean hasCache = fileLength > 0 && isCacheComplete;
		
		//是否有缓存
		if(hasCache){
			return localPath;
		}
		
		// Streams the body into localPath with no headers; a "0" flag from a failed attempt makes
		// the next call skip the cache and try again.
		RestVolleyDownload.DownloadResponse response =  OCSRequest.download(url, null, localPath);
		
		// Only a 2xx response marks the file complete. Otherwise the flag is reset to "0". The
		// local path is returned either way.
		if(response != null && response.httpCode >= 200 && response.httpCode < 300){
			OCSFileCache.put(fileName, OCSFileCache.KEY_IS_CACHE_COMPLETE, "1");
		}else{
			OCSFileCache.put(fileName, OCSFileCache.KEY_IS_CACHE_COMPLETE, "0");
		}
		return localPath;
	}
	
	
	/**
	 * 检查文件是否存在本地
	 */
	public static final boolean exists(String url){
		
		// The key is built from the given path's file name, so it matches what download and
		// fileDownload stored under the same name.
		String localPath = getDownloadFileName(url);
		
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath)){
			return false;
		}
		
		// Callers pass the saved file's local path (the font files), so its length is read there.
		long fileLength = FileUtils.fileLength(url);
		boolean isCacheComplete = "1".equals(OCSFileCache.getAsString(localPath, OCSFileCache.KEY_IS_CACHE_COMPLETE));
		boolean isExists = fileLength > 0 && isCacheComplete;
		
		return isExists;
	}
	
	/**
	 * 从流中获取文本
	 */
	private static String getContent(InputStream is) throws Exception {
		// Returns an empty string for a null stream; lines are appended without their line breaks,
		// and the stream is closed here.
		StringBuffer buffer = new StringBuffer();
		if (is != null) {
			InputStreamReader isr = null;
			BufferedReader br = null;
			String line;
			try {
				isr = new InputStreamReader(is);
				br = new BufferedReader(isr);
				while ((line = br.readLine()) != null) {
					buffer.append(line);
				}
			} finally {
				if (br != null) {
					br.close();
				}
				if (isr != null) {
					isr.close();
				}
				if (is != null) {
					is.close();
				}
			}
		}
		return buffer.toString();
	}
	
	
	/**
	 * 根据URL获取本地文件路径
	 */
	public static String getLocalPath(String url){
		String path = getDownloadFileDirectory() + getDownloadFileName(url);
		LogUtils.d("path:" + path);
		return path;
	}
	
	/*
	 * 获取文件缓存存放目录，存放在系统分配的缓存目录下
	 */
	public static String getCacheFileDirectory(){
		// Uses the app's external cache directory while external storage is mounted, otherwise the
		// internal one.
		String path;
		String sdcard = Environment.MEDIA_MOUNTED;
		if (sdcard.equals(Environment.getExternalStorageState())) {
			path = OCSRunTime.instance().getContext().getExternalCacheDir().getPath();
		}
		else {
			path = OCSRunTime.instance().getContext().getCacheDir().getPath();
		}
				
		return path;
	}
	
	/*
	 * 获取文件下载的存放目录
	 */
	public static String getDownloadFileDirectory(){
		String path;
		String sdcard = Environment.MEDIA_MOUNTED;
		if (sdcard.equals(Environment.getExternalStorageState())) {
			path = OCSRunTime.instance().getContext().getExternalFilesDir(null).getPath();
		}
		else {
			path = OCSRunTime.instance().getContext().getFilesDir().getPath();
		}

		// The path depends on the current lesson item, so downloads and the OCSFileCache store are
		// kept apart per lesson and per online or offline mode.
		OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
		boolean isOnline = item.mIsOnline;
		// Example: lesson 42 while online gives <files dir>/42/online/ with a trailing separator,
		// which getLocalPath relies on to append the name directly.
		path += File.separator + item.mLessonID + File.separator + (isOnline ? "online" : "offline") + File.separator;
		return path;
	}
	
	/*
	 * 通过资源的Url地址获取Filename
	 */
	public static String getDownloadFileName(String url){
		// The same name serves as the local file name and as the OCSFileCache key, so URLs that
		// yield the same name share one cache entry.
		String name = FileUtils.getFileNameWithoutExtension(url);
		LogUtils.d("download file name:" + name);
		return name;
	}
}
