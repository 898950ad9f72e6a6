/*
 * Caches GET response bodies on external storage, one file per request, named by a 16-character
 * MD5 of the URL plus the parameter-map text. Each file also has a database row keyed by URL and
 * that name, holding the modify time, expiry and content length. A save writes the file, then
 * inserts or updates the row, then schedules a background size check. That check prunes old files
 * and rows once the directory reaches the size limit. A read returns the file's text only when a
 * matching row has not yet expired.
 */
package com.quavivik.http.commonimpl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.http.commonimpl.database.ApiCacheContentProvider;
import com.quavivik.http.commonimpl.database.ApiCacheTable;
import com.quavivik.http.commonimpl.util.HSFileUtils;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.hj.HJHttpHammer;
import com.quavivik.interfaces.http.hj.IApiCache;

import java.io.File;

public class ApiCacheImpl implements IApiCache
{
    private static final String TAG = "ApiCacheImpl";

    /**
     * Expiry in seconds, one year or 31,536,000 s; the pruning step multiplies it by 1000 where
     * milliseconds are needed.
     */
    private static final long EXPIRED_TIME = 365L * 24 * 60 * 60;

    /**
     * Byte threshold, 524,288,000, at or above which the background check prunes old entries.
     */
    private static final long MAX_CACHE_SIZE = 500 * 1024 * 1024l;

    /**
     * Static, so every instance shares it, and each new instance replaces it with a fresh
     * provider.
     */
    private static ApiCacheContentProvider mProvider;

    public ApiCacheImpl()
    {
        mProvider = new ApiCacheContentProvider();
    }

    @Override
    public void saveApiCache(APIGetRequest $apiRequest, String $apiContent)
    {

        // A null request is ignored here, but the read path below has no such guard.
        if ($apiRequest == null)
        {
            return;
        }

        String $url = $apiRequest.getUrl();
        // The key depends on the map's string form, so a hit needs the same URL and identical
        // parameter-map text.
        String $param = $apiRequest.getRequestParamsMap().toString();
        // This hash serves both as the file name under the cache directory and as the filepath
        // column value.
        String $filePath = SecurityUtils.MD5.get16MD5String($url + $param);
        saveApiCache($url, $filePath, EXPIRED_TIME, $apiContent);
    }

    @Override
    public String getApiCache(APIGetRequest $apiRequest)
    {
        String $url = $apiRequest.getUrl();
        String $param = $apiRequest.getRequestParamsMap().toString();
        String $filePath = SecurityUtils.MD5.get16MD5String($url + $param);
        String $content = getApiCache($url, $filePath);
        return $content;
    }

    @Override
    public void clearApiCache()
    {
        // Deletes every row first, then the whole cache directory.
        mProvider.delete(ApiCacheTable.APICACHE_TABLE_NAME, null, null);
        FileUtils.deleteFile(getCachePath());
    }

    @Override
    public String getCachePath()
    {
        String $path = HJStorageHelper.getExternalCachePath(RunTimeManager.instance()
                .getApplicationContext())
                + File.separator
                + ApiCacheTable.APICACHE_TABLE_NAME;
        return $path;
    }

    @Override
    public long getCacheSize()
    {
        long $size = 0;

        String $path = getCachePath();
        if (TextUtils.isEmpty($path))
        {
            return $size;
        }

        File $file = new File($path);
        $size += FileUtils.getFileSize($file);
        return $size;
    }

    private void saveApiCache(final String $url, final String $md5, final long $expires,
            final String $content)
    {
        try
        {
            String $path = getCachePath();
            if (TextUtils.isEmpty($path))
            {
                LogUtils.e(TAG, "cachePath is null unexcept !!! ");
                return;
            }

            // The file is written before the row, so if the write throws, the row is left
            // unchanged and the catch below only logs.
            FileUtils.writeFile(new StringBuilder($path).append(File.separator).append($md5)
                    .toString(), $content);
            updateApiCacheInDatabase($url, $md5, $expires, $content);
            // Runs after every successful save and hands the check to the task scheduler.
            checkCacheSize();
        }
        catch (Exception $e)
        {
            LogUtils.e(TAG, "write cache failed ...");
        }
    }

    private void checkCacheSize()
    {
        TaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                long $size = getCacheSize();
                // Below the threshold, nothing is pruned.
                if ($size < MAX_CACHE_SIZE)
                {
                    return;
                }

                File $file = new File(HJHttpHammer.INSTANCE.getCachePath());
                // Removes files older than the one-year limit, passed here in milliseconds.
                HSFileUtils.deleteExpiredFiles($file, EXPIRED_TIME * 1000);

                // Cutoff in seconds: with now at 1,700,000,000 it is 1,668,464,000, and rows last
                // modified before that are deleted.
                String $expired = String.valueOf(System.currentTimeMillis() / 1000 - EXPIRED_TIME);
                String[] $args = { $expired };
                mProvider.delete(ApiCacheTable.APICACHE_TABLE_NAME,
                        ApiCacheTable.COLUMN_NAME_LASTMODIFY + " < ? ", $args);
            }
        });
    }

    private String getApiCache(String $url, String $md5)
    {
        // The third argument is the current time in seconds, so rows whose expiry is at or before
        // now do not match.
        String[] $args = { $url, $md5, String.valueOf(System.currentTimeMillis() / 1000) };
        Cursor $cursor = mProvider.query(ApiCacheTable.APICACHE_TABLE_NAME, null,
                ApiCacheTable.COLUMN_NAME_URL + " = ? AND "
                        + ApiCacheTable.COLUMN_NAME_FILEPATH
                        + " = ? AND " + ApiCacheTable.COLUMN_NAME_EXPIRES + " > ? ", $args, null);
        if ($cursor == null)
        {
            return null;
        }

        String $content = null;
        // With no live row the result is null, even if the file still exists.
        if ($cursor.getCount() > 0)
        {
            try
            {
                StringBuilder $builder = FileUtils.readFile(new StringBuilder(getCachePath())
                        .append(File.separator).append($md5).toString(), "UTF-8");
                if ($builder != null)
                {
                    $content = $builder.toString();
                }
            }
            catch (Exception $e)
            {
                $e.printStackTrace();
            }
        }
        // The cursor is closed on every path once the query has returned one.
        $cursor.close();
        return $content;
    }

    public void updateApiCacheInDatabase(String $url, String $md5, long $expires,
            String $content)
    {
        String[] $args = new String[] { $url, $md5 };
        Cursor $cursor = mProvider.query(ApiCacheTable.APICACHE_TABLE_NAME, null,
                ApiCacheTable.COLUMN_NAME_URL + " = ? AND "
                        + ApiCacheTable.COLUMN_NAME_FILEPATH + " = ?", $args, null);
        if ($cursor == null)
        {
            return;
        }

        // Whether a row already exists decides between insert and update.
        boolean $isNew = $cursor.getCount() <= 0;
        // Closed before writing so the cursor is not held across the insert or update.
        $cursor.close();

        ContentValues $values = new ContentValues();
        $values.put(ApiCacheTable.COLUMN_NAME_URL, $url);
        $values.put(ApiCacheTable.COLUMN_NAME_FILEPATH, $md5);
        $values.put(ApiCacheTable.COLUMN_NAME_LASTMODIFY,
                (System.currentTimeMillis() / 1000));
        // Expiry is stored as absolute seconds: now plus the relative lifetime.
        $values.put(ApiCacheTable.COLUMN_NAME_EXPIRES,
                (System.currentTimeMillis() / 1000 + $expires));
        // Counts UTF-16 characters of the text, not bytes on disk.
        $values.put(ApiCacheTable.COLUMN_NAME_CONTENT_LENGTH, $content.length());

        if ($isNew)
        {
            // The provider inserts with conflicts ignored, so a clashing row is skipped silently.
            mProvider.insert(ApiCacheTable.APICACHE_TABLE_NAME, $values);
        }
        else
        {
            mProvider.update(ApiCacheTable.APICACHE_TABLE_NAME, $values,
                    ApiCacheTable.COLUMN_NAME_URL + " = ? AND "
                            + ApiCacheTable.COLUMN_NAME_FILEPATH + " = ?", $args);
        }
    }

}
