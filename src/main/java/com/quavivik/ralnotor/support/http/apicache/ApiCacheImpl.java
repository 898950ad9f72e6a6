/*
 * Caches API responses as files under an external cache directory and keeps one metadata row per
 * response in the "ApiCache" table through a content provider. The file name is a 16-character MD5
 * of the URL plus the request map's string form. A read succeeds only when a row with that URL and
 * file name has an expiry later than the current time in seconds. Each save writes the file,
 * inserts or updates the row, and then starts a background check. When the folder reaches the size
 * limit, that check deletes files and rows older than one year.
 */
package com.quavivik.ralnotor.support.http.apicache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.quavivik.ralnotor.support.http.apicache.database.ApiCacheContentProvider;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SecurityUtils;

import java.io.File;
import java.util.HashMap;

public class ApiCacheImpl implements IApiCache {

	private static final String TAG = "ApiCacheImpl";

	private Context mContext;

	/**
	 * Static, so every instance uses the provider from the most recently constructed ApiCacheImpl.
	 */
	private static ApiCacheContentProvider mProvider;

	/**
	 * Measured in seconds, not milliseconds: 365 × 86,400 = 31,536,000, matching the
	 * currentTimeMillis()/1000 values stored in the table.
	 */
	private static final long EXPIRED_TIME = 365L * 24 * 60 * 60;

	/**
	 * 500 × 1024 × 1024 = 524,288,000 bytes, compared against the folder size measured by
	 * getCacheSize.
	 */
	private static final long MAX_CACHE_SIZE = 500L * 1024L * 1024L;

	public ApiCacheImpl(Context context) {
		mContext = context.getApplicationContext();
		mProvider = new ApiCacheContentProvider(context);
	}

	@Override
	public void saveApiCache(String url, HashMap<String, Object> data, String response) {

		// The cache key depends on data.toString(), so the same URL with different post data maps
		// to a different file.
		String fileName = SecurityUtils.MD5.get16MD5String(url + data.toString());
		saveApiCache(url, fileName, EXPIRED_TIME, response);
	}

	@Override
	public String getApiCache(String url, HashMap<String, Object> data) {

		String fileName = SecurityUtils.MD5.get16MD5String(url + data.toString());
		return getApiCache(url, fileName);
	}

	@Override
	public void clearApiCache() {

		mProvider.delete("ApiCache", null, null);
		FileUtils.deleteFile(getCachePath());
	}

	@Override
	public String getCachePath() {

		String path = HJStorageHelper.getExternalCachePath(mContext);
		return path + File.separator + "ApiCache";
	}
	
	@Override
	public long getCacheSize() {
		
		String path = getCachePath();
		long size = 0;
		// An empty cache path reports 0 instead of measuring a file.
		if (!TextUtils.isEmpty(path)) {
			size += FileUtils.getFileSize(new File(path));
		} 
		return size;
	}
	
	private void saveApiCache(String url, String fileName, long expiredTime, String response) {

		try {

			String cacheDir = getCachePath();
			// Without a directory, nothing is written and no row is recorded.
			if (TextUtils.isEmpty(cacheDir)) {
				LogUtils.e(TAG, "cachePath is null unexcept !!! ");
				return;
			}
			StringBuilder filePath = new StringBuilder(cacheDir);
			filePath.append(File.separator).append(fileName);
			FileUtils.writeFile(filePath.toString(), response);
			// The row is written only after the file write returns. Any exception is only logged,
			// so callers never learn that a save failed.
			updateApiCacheInDatabase(url, fileName, expiredTime, response);
			
			// check cache size after save cache done
			checkCacheSize();
		} catch (Exception e) {
			LogUtils.e(TAG, "write cache failed ...");
		}
	}

	private void checkCacheSize() {
		
		TaskScheduler.execute(new Runnable() {

			@Override
			public void run() {
				
				long size = getCacheSize();
				// Below the limit nothing is removed. Above it, only entries older than a year go,
				// so the folder can stay over the limit.
				if (size < MAX_CACHE_SIZE) {
					return;
				}
				
				// Example: now = 1,700,000,000 s gives a cutoff of 1,668,464,000, and rows whose
				// lastmodify is below it are purged.
				long expireTime = (System.currentTimeMillis() / 1000) - EXPIRED_TIME;
		
				String where = "lastmodify < ? ";
				String[] selectionArgs = new String[]{ String.valueOf(expireTime) };
				Cursor cursor = mProvider.query("ApiCache", null, where, selectionArgs, null);
				if (cursor != null) {
					String cacheDir = getCachePath();
					while (cursor.moveToNext()) {
						// The filepath column holds only the file name, so it is joined to the
						// current cache directory.
						String fileName = cursor.getString(cursor.getColumnIndex("filepath"));
						FileUtils.deleteFile(cacheDir + File.separator + fileName);
					}
					cursor.close();
				}
				// Rows are deleted with the same condition after their files, so both sets stay in
				// step.
				mProvider.delete("ApiCache", where, selectionArgs);
			}
		});
	}
	
	private String getApiCache(String url, String fileName) {

		String value = null;
		Cursor cursor;
		try {

			long expire = System.currentTimeMillis() / 1000;
			String where = "url = ? AND filepath = ? AND expires > ? ";
			String[] selectionArgs = new String[]{ url, fileName, String.valueOf(expire) };
			cursor = mProvider.query("ApiCache", null, where, selectionArgs, null);
			if (cursor == null) {
				return value;
			}
			
			// The row only proves the entry exists and is unexpired. The content comes from the
			// file, and a missing or unreadable file yields null.
			if (cursor.getCount() > 0) {
				try {
					// read data
					String cacheDir = getCachePath();
					StringBuilder filePath = new StringBuilder(cacheDir);
					filePath.append(File.separator).append(fileName);
					StringBuilder builder = FileUtils.readFile(filePath.toString(), "UTF-8");
					if (builder != null) {
						value = builder.toString();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Upsert: it first checks whether a row for this URL and file name exists, then either inserts
	 * or updates it. A null cursor aborts without writing.
	 */
	public void updateApiCacheInDatabase(String url, String fileName, long expiredTime, String response) {

		try {
			boolean isNew = true;

			String where = "url = ? AND filepath = ?";
			String[] selectionArgs = new String[]{ url, fileName };
			Cursor cursor = mProvider.query("ApiCache", null, where, selectionArgs, null);
			if (cursor == null) {
				return;
			}
			
			if (cursor.getCount() > 0) {
				isNew = false;
			}
			cursor.close();

			ContentValues cv = new ContentValues();
			cv.put("url", url);
			cv.put("filepath", fileName);
			cv.put("lastmodify", System.currentTimeMillis() / 1000);
			// Example: saving at 1,700,000,000 s with the one-year lifetime gives expires =
			// 1,731,536,000. contentlength stores the response's character count, not its byte
			// size.
			cv.put("expires", System.currentTimeMillis() / 1000 + expiredTime);
			cv.put("contentlength", response.length());

			if (isNew) {
				mProvider.insert("ApiCache", cv);
			} else {
				mProvider.update("ApiCache", cv, where, selectionArgs);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
