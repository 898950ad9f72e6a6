/*
 * Runs ZipHelper.unZip as a background task and hands its result to the callback in the
 * foreground. Any exception is logged and turned into an empty string. A successful extract with
 * no directory entry also returns empty, so an empty result does not always mean failure.
 */
package com.quavivik.doraemon.util;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.LogUtils;

import java.io.File;

public class UnZipProcessor {

    public interface Callback{
        void onUnZipComplete(String filePath);
    }

	public static void unZip(final File file, final String path, final Callback callback) {
        LogUtils.i("unzip start,filepath:" + path);
		TaskScheduler.execute(new TaskScheduler.Task<File, String>(file) {
			@Override
			protected String onDoInBackground(File param) {
                try {
                    // On success the result is the name of the archive's first directory entry.
                    return ZipHelper.unZip(param.getAbsolutePath(), path);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.i("unzip error:" + e.getMessage());
                    return "";
                }
			}

			@Override
			protected void onPostExecuteForeground(String result) {
                // With a null callback the result is dropped and nothing is logged.
                if(callback != null){
                    LogUtils.i("unzip complete:" + result + ",filepath:" + path);
                    callback.onUnZipComplete(result);
                }
			}
		});
	}
}
