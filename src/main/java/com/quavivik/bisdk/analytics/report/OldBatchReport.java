/*
 * Uploads cached report rows from the local database as one gzipped JSON batch, then deletes
 * exactly those rows once the server accepts it. onPreExecute reads up to the policy's limit of
 * rows, records their ids in rowIds and puts the merged batch into the reporter. write sends that
 * batch prefixed with content=. onPostExecute deletes by the same rowIds, so onPreExecute must run
 * first on the same instance.
 */
package com.quavivik.bisdk.analytics.report;

import android.util.Log;

import com.quavivik.bisdk.analytics.AbsReport;
import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.analytics.creator.PersistentDataCreator;
import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;
import com.quavivik.bisdk.database.sqlite.QueryArgument;
import com.quavivik.bisdk.database.sqlite.impl.BISdkTable;
import com.quavivik.bisdk.database.sqlite.impl.DataBase;
import com.quavivik.bisdk.model.OldBatchPolicy;
import com.quavivik.bisdk.model.ReportInfo;
import com.quavivik.bisdk.model.keys.BKey;
import com.quavivik.bisdk.utils.ENVInfo;
import com.quavivik.bisdk.utils.crypto.AnalyticsCryptoException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import serverurl.ServerUrlProvider;

import org.apache.http.client.methods.HttpHead;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据库缓存数据批量上报Task
 */
public class OldBatchReport extends AbsReport<ReportInfo> {
	private String url;

	/**
	 * Row ids of the batch built by the latest onPreExecute, kept in query order and used to
	 * delete just those rows after success.
	 */
	private int[] rowIds;

	/**
	 * Decides whether a batch is built at all (isAll) and how many rows one batch may hold
	 * (getMaxLimit).
	 */
	private OldBatchPolicy policy = OldBatchPolicy.DEFAULT_POLICY;

	@Override
	public boolean enableGZip() {
		return true;
	}

    @Override
    protected String createDefaultUrl() {
		try {
			url = ServerUrlProvider.getUrl(12);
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
		head.setHeader(HTTP.CONTENT_TYPE, "application/json");
		head.setHeader(HTTP.CONTENT_ENCODING, "gzip, deflate");
		head.setHeader("UserAgent", ENVInfo.getUserAgent());
		return head;
	}

	@Override
	protected void write(OutputStream os, ReportInfo reporter)
			throws IOException {
		// Produces the body content=<batch JSON>.
		os.write("content=".getBytes("UTF-8"));
		os.write(reporter.getReportInfo().getBytes("UTF-8"));
		// When the stream is a gzip stream, finish writes the trailer so the compressed body is
		// complete.
		if (os instanceof GZIPOutputStream) {
			((GZIPOutputStream) os).finish();
		}
	}

	@Override
	public boolean onPreExecute(ReportInfo reporter) {
		// A policy that is not isAll skips the upload entirely.
		if (policy.isAll()) {
			QueryArgument args = new QueryArgument.Builder().setLimit(
					policy.getMaxLimit() + "").build();
			ArrayList<ReportInfo> infos = BISdkTable.getsInstance().query(args,
					DataBase.getSQLiteDatabase());

			int size = infos.size();
			// An empty table stops the task, so an empty batch is never sent.
			if (size <= 0) {
				Log.d("OldBatchReport", "database is empty");
				return false;
			}
			rowIds = new int[size];
			InnerUtils data = new InnerUtils();
			StringBuffer sb = new StringBuffer();
			// Each row's JSON goes into the array for its action code, and its id is kept in the
			// same order. For example, rows 5 and 9 give rowIds {5, 9}.
			for (int i = 0; i < size; i++) {
				rowIds[i] = infos.get(i).getRowId();
				data.addReportInfo(infos.get(i).getAction(), infos.get(i)
						.getReportInfo());
				sb.append(rowIds[i]).append(",");
			}
			reporter.setReportInfo(data.getBatchContent());
			Log.e("OldBatchReport", rowIds.length + "[" + sb.toString() + "]"
					+ reporter.getReportInfo());
			sb.delete(0, sb.length());
		} else {
			return false;
		}

		return true;
	}

	@Override
	public boolean onPostExecute(int httpCode, byte[] content, ReportInfo reporter) {
		AnalyticsAgent.log(0, "OldBatchReport -- code:" + httpCode + "  "
				+ toString(rowIds) + reporter.getReportInfo());

		// A null body counts as failure, and no rows are deleted.
		if (content == null)
			return false;
		try {
			JSONObject jsonObj = new JSONObject(new String(content));
			int flag = jsonObj.getInt("flag");
			if (httpCode == 200 && flag == 1) {
				// The row ids become string arguments for the placeholders built below.
				String[] args = new String[rowIds.length];
				int i = 0;
				for (int id : rowIds) {
					args[i] = String.valueOf(id);
					i++;
				}
				StringBuilder sb = new StringBuilder();
				sb.append("_id").append(" IN(");
				// Writes one placeholder per id, with commas between them. For example, three ids
				// give _id IN(?,?,?), bound to {"5","9","12"}.
				for (int j = rowIds.length; j > 0; j--) {
					if (j != 1) {
						sb.append("?,");
					} else {
						sb.append("?");
					}
				}
				sb.append(")");
				QueryArgument selectArg = new QueryArgument.Builder()
						.setWhere(sb.toString()).setWhereArg(args).build();
				// Deleting by id removes only the rows that were in this batch. Rows stored after
				// onPreExecute ran stay in the table.
				int deleteCount = BISdkTable.getsInstance().delete(selectArg,
						DataBase.getSQLiteDatabase());
				Log.e("OldBatchReport", deleteCount + " deleted");
				AnalyticsAgent.log(0, jsonObj.toString());
				AnalyticsAgent.log(-1, "OldBatchReport -- " + deleteCount
						+ " deleted");
				return true;
			} else {
				Log.e("OldBatchReport", "" + jsonObj.toString());
				AnalyticsAgent.log(-1, jsonObj.toString());
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onFailedExecute(int status, String msg, ReportInfo reporter) {
		super.onFailedExecute(status, msg, reporter);
	}

	/**
	 * Sorts report JSON strings into four arrays by action code, then merges them with the app key
	 * into one JSON object.
	 */
	static class InnerUtils {
		private JSONObject data;
		private JSONArray activity;
		private JSONArray event;
		private JSONArray error;
		private JSONArray client;

		public InnerUtils() {
			data = new JSONObject();
		}

		public void addReportInfo(int action, String info) {
			// Codes 7, 2, 3 and 4 go to client, activity, event and error. Any other code is
			// dropped, and so is an info string that is not valid JSON.
			switch (action) {
			case 7:
				if (client == null)
					client = new JSONArray();
				try {
					client.put(new JSONObject(info));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				if (activity == null)
					activity = new JSONArray();
				try {
					activity.put(new JSONObject(info));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				if (event == null)
					event = new JSONArray();
				try {
					event.put(new JSONObject(info));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				if (error == null)
					error = new JSONArray();
				try {
					error.put(new JSONObject(info));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

		public String getBatchContent() {
			try {
				data.put(BKey.APP_KEY.getName(),
						PersistentDataCreator.instance().getAppKey());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Arrays that were never created or stayed empty are left out, so the batch holds the
			// app key plus only the arrays that received entries.
			if (client != null && client.length() > 0) {
				try {
					data.put(BKey.CLIENT_DATAS.getName(), client);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (activity != null && activity.length() > 0) {
				try {
					data.put(BKey.ACTIVITY_INFOS.getName(), activity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (event != null && event.length() > 0) {
				try {
					data.put(BKey.EVENT_INFOS.getName(), event);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (error != null && error.length() > 0) {
				try {
					data.put(BKey.ERROR_INFOS.getName(), error);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return data.toString();
		}
	}

	/**
	 * Formats ids as count[list]; for example, {5, 9} gives 2[5,9]. A null array, as before any
	 * onPreExecute, gives an empty string.
	 */
	private String toString(int[] array) {
		if(array == null){
			return "";
		}else{
			StringBuffer sb = new StringBuffer();
			int i = 0;
			for (int j : array) {
				if (i > 0)
					sb.append(",");
				sb.append(j);
				i++;
			}
			return array.length + "[" + sb.toString() + "]";
		}
	}

}
