/*
 * Posts a LogConfigInfo as raw UTF-8 text. On a successful reply it stores the whole response body
 * in SharedDatabase under analytics_logconfig. Success means HTTP 200 plus a JSON flag of 1.
 * Anything else returns false and leaves the stored value as it was, including a body that is not
 * JSON or has no flag.
 */
package com.quavivik.bisdk.analytics.report;

import android.util.Log;

import com.quavivik.bisdk.analytics.AbsReport;
import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;
import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.bisdk.model.reporter.LogConfigInfo;
import com.quavivik.bisdk.utils.ENVInfo;
import com.quavivik.bisdk.utils.crypto.AnalyticsCryptoException;

import java.io.IOException;
import java.io.OutputStream;

import serverurl.ServerUrlProvider;

import org.apache.http.client.methods.HttpHead;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class LogConfigReport extends AbsReport<LogConfigInfo> {
	/**
	 * Holds the result of the last createDefaultUrl call. If the provider throws, the previous
	 * value, initially null, is returned unchanged.
	 */
	private String url;

	@Override
	public boolean enableGZip() {
		return false;
	}

    @Override
    protected String createDefaultUrl() {
		try {
			url = ServerUrlProvider.getUrl(11);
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
		head.setHeader(HTTP.CONTENT_TYPE, "application/octet-stream");
		head.setHeader("UserAgent", ENVInfo.getUserAgent());
		return head;
	}

	@Override
	protected void write(OutputStream os, LogConfigInfo reporter)
			throws IOException {
		// The body is only the reporter's toString output in UTF-8; the stream is flushed here but
		// not closed.
		os.write(reporter.toString().getBytes("UTF-8"));
		os.flush();
	}

	@Override
	public boolean onPostExecute(int httpCode,
			byte[] content, LogConfigInfo reporter) {
		Log.i("LogConfigReport", "code:" + httpCode + "  info:"
				+ reporter.toString());
		
		AnalyticsAgent.log(0, "LogConfigReport -- code:" + httpCode + "  info:"
				+ reporter.toString());
		
		try {
			JSONObject jsonObj = new JSONObject(new String(content));
			int flag = jsonObj.getInt("flag");
			if (httpCode == 200 && flag == 1) {
				// The raw response text is stored rather than jsonObj.toString(), so the saved
				// value matches the server's reply byte for byte.
				SharedDatabase.instance().put("analytics_logconfig", new String(content));
				
				AnalyticsAgent.log(-1, jsonObj.toString());
				return true;
			} else {
				Log.e("LogConfigReport", "" + jsonObj.toString());
				AnalyticsAgent.log(-1, jsonObj.toString());
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
