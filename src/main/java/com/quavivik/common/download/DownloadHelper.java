package com.quavivik.common.download;

import android.content.Context;

import com.quavivik.common.net.HttpConnectionFactory;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * 文件下载辅助类
 */
@Deprecated
public class DownloadHelper {
	
	/**
	 * <p>对目标文件做简单GET下载，不带其他选项，适用于界面不用做相关显示的情况</p>
	 * 
	 * @param context
	 * @param downloadUrl
	 * @param targetPath
	 * @param downloadListener
	 * @see {@link DownloadHelper#simpleDownload(String, String)}
	 */
	public static void simpleDownload(Context context, String downloadUrl, String targetPath, final RestVolleyDownload.OnDownloadListener downloadListener){
		// The download runs on a new RestVolleyDownload built from this context, and results go
		// only to downloadListener, which is passed through unchanged.
		new RestVolleyDownload(context).url(downloadUrl).download(targetPath, downloadListener);
	}
	
	/**
	 * @Deprecated
	 * <p>对目标文件做简单GET下载，不带其他选项，任何下载结果都不反馈，适用于界面不用做相关显示的情况或代码中无需简单后续回调的情形</p>
	 * 
	 * @param downloadUrl
	 * @param targetPath
	 * @see {@link DownloadHelper#simpleDownload(String, String, OnDownloadListener)}
	 */
	@Deprecated
	public static void simpleDownload(String downloadUrl, String targetPath){
		// A null listener means no callback is ever made; each override below checks for null
		// before forwarding.
		simpleDownload(downloadUrl, targetPath, null);
	}
	
	/**
	 * @Deprecated
	 * <p>对目标文件做简单GET下载，不带其他选项，界面需要相关状态显示，与{@link OnDownloadListener}的回调方法相对应</p>
	 * 
	 * @param downloadUrl
	 * @param targetPath
	 * @param listener
	 */
	@Deprecated
	public static void simpleDownload(String downloadUrl, String targetPath, final OnDownloadListener listener){
		// The response body is written to targetPath. Headers and the Throwable are dropped, so
		// only the status code and file reach the listener.
		HttpConnectionFactory.getDefaultHttpClient().get(downloadUrl, null, new FileAsyncHttpResponseHandler(new File(targetPath)) {
			
			@Override
			public void onStart() {
				// super.onStart() runs first, so the handler's own start step comes before the
				// listener is told.
				super.onStart();
				if(listener != null){
					listener.onStart();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				if(listener != null){
					listener.onFailure(statusCode, file);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				if(listener != null){
					listener.onSuccess(statusCode, file);
				}
			}
		});
	}
	
	/**
	 * 文件下载接口
	 *
	 */
	public interface OnDownloadListener{
		/**
		 * onStart
		 */
		public void onStart();
		/**
		 * 下载成功的回调
		 * 
		 * @param statusCode
		 * @param file
		 */
		public void onSuccess(int statusCode, File file);
		/**
		 * 下载失败的回调
		 * 
		 * @param statusCode
		 * @param file
		 */
		public void onFailure(int statusCode, File file);
	}
}
