/*
 * Uploads a crash log file as a multipart/form-data request. The first part is text holding the
 * reporter's string form; the second is the file, gzipped as it is copied. onPreExecute lets the
 * upload go ahead only for a usable path, and write streams the body using the same boundary the
 * request head declares. onPostExecute deletes the local file only when the server answers HTTP
 * 200 with a JSON flag of 1.
 */
package com.quavivik.bisdk.analytics.report;

import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.analytics.AbsReport;
import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;
import com.quavivik.bisdk.model.reporter.CrashLogInfo;
import com.quavivik.bisdk.utils.ENVInfo;
import com.quavivik.bisdk.utils.crypto.AnalyticsCryptoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.zip.GZIPOutputStream;

import serverurl.ServerUrlProvider;

import org.apache.http.client.methods.HttpHead;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash日志发送Task
 */
public class CrashLogReport extends AbsReport<CrashLogInfo>{
	public static final int BUFFER_SIZE = 4 * 1024;

	public static final String CONTENTTYPE_BINARY = "Content-Type: application/octet-stream";
	public static final String DATA = "\"crashinfo\"; filename=\"{0}\"";
	public static final String INDENTIFIER = "\"content\"";
	public static final String DISPOSITION = "Content-Disposition: form-data; name=";
	public static final String BOUNDARY_STRING = "BoundaryE5vLs0IpESrqJ6YZ";
	public static final byte[] SPARATOR = "--".getBytes();
	public static final byte[] BOUNDARY_BYTES = BOUNDARY_STRING.getBytes();
	public static final byte[] LINE = "\r\n".getBytes();
	
	/**
	 * Static read buffer that write uses to copy the file in 4 KB chunks.
	 */
	public static final byte[] buffer = new byte[BUFFER_SIZE];
	
	@Override
	protected String createDefaultUrl() {
		// Stays null if ServerUrlProvider throws either exception; the error is only printed.
		String url = null;
		try {
			url = ServerUrlProvider.getUrl(5);
		} catch (AnalyticsCryptoException e) {
			e.printStackTrace();
		} catch (AnalyticsArgumentException e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	protected HttpHead createDefaultHead() {
		HttpHead head = new HttpHead();
		head.setHeader(HTTP.CONTENT_TYPE, "multipart/form-data; boundary="
				+ BOUNDARY_STRING);
		head.setHeader(HTTP.CONTENT_ENCODING, "gzip, deflate");
		head.setHeader("UserAgent", ENVInfo.getUserAgent());
		return head;
	}

	@Override
	protected void write(OutputStream os, CrashLogInfo reporter)
			throws IOException {
		// First part: boundary line, disposition naming the content field, a blank line, then the
		// reporter's toString text in UTF-8.
		os.write(SPARATOR);
		os.write(BOUNDARY_BYTES);
		os.write(LINE);

		os.write(DISPOSITION.getBytes("UTF-8"));
		os.write(INDENTIFIER.getBytes("UTF-8"));
		os.write(LINE);
		os.write(LINE);
		os.write(reporter.toString().getBytes("UTF-8"));
		os.write(LINE);

		// The second part carries the file, and MessageFormat puts the path into the filename. For
		// example, /a/b.txt gives filename="/a/b.txt".
		os.write(SPARATOR);
		os.write(BOUNDARY_BYTES);
		os.write(LINE);
		os.write(DISPOSITION.getBytes("UTF-8"));
		os.write(MessageFormat.format(DATA, reporter.getFile()).getBytes("UTF-8"));
		os.write(LINE);
		os.write(CONTENTTYPE_BINARY.getBytes("UTF-8"));
		os.write(LINE);
		os.write(LINE);
		File file = new File(reporter.getFile());
		FileInputStream is = new FileInputStream(file);
		try {
			// finish writes the gzip trailer but leaves os open, so the closing boundary can still
			// go out as plain bytes after the compressed data.
			GZIPOutputStream go = new GZIPOutputStream(os);
			int length = 0;
			while ((length = is.read(buffer)) != -1) {
				go.write(buffer, 0, length);
			}
			go.finish();
		} finally {
			is.close();
		}
		os.write(LINE);
		os.write(SPARATOR);
		os.write(BOUNDARY_BYTES);
		os.write(SPARATOR);
		os.flush();
		os.close();		
	}
	
	@Override
	public boolean onPreExecute(CrashLogInfo reporter) {
		// TextUtils.isEmpty covers both null and an empty path, and either one stops the task.
		if(TextUtils.isEmpty(reporter.getFile())){
			return false;
		}
		
		File file = new File(reporter.getFile());
		// A directory passes only if it directly holds at least one regular file. Any other path
		// is left to the base class check.
		if(file.isDirectory()){
			File[] files = file.listFiles();
			for(File f : files){
				if(f.isFile()){
					return true;
				}
			}
			return false;
		}else{
			return super.onPreExecute(reporter);
		}
	}

	@Override
	public boolean onPostExecute(int httpCode, byte[] content, CrashLogInfo reporter) {

		Log.i("CrashLogReport", "code:" + httpCode + "  info:"
				+ reporter.toString());
		
		AnalyticsAgent.log(0, "CrashLogReport -- url:" + createDefaultUrl() + " code:" + httpCode + "  info:"
				+ reporter.toString() );
		

		try {
			JSONObject jsonObj = new JSONObject(new String(
					content));
			int flag = jsonObj.getInt("flag");
			// Success needs both HTTP 200 and flag 1, and only then is the local file removed. A
			// body without flag, or one that is not JSON, throws JSONException and returns false,
			// so the file is kept.
			if (httpCode == 200 && flag == 1) {
				
				File file = new File(reporter.getFile());
				if (file != null && file.exists()) {
					file.delete();
				}
				AnalyticsAgent.log(-1, jsonObj.toString());
				return true;
			} else {
				Log.e("CrashLogReport", "" + jsonObj.toString());
				AnalyticsAgent.log(-1, jsonObj.toString());
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean enableGZip() {
		return false;
	}

}
