/*
 * Base class for reporters that send one record to a server over HTTPS and hand the reply to
 * subclass callbacks. excute drives each request: it checks the network, asks onPreExecute, opens
 * the connection through connect with the subclass's URL and headers, and lets write fill the
 * request body, gzip-wrapped when enableGZip is true. It then reads the reply with readResponce
 * and routes it to onPostExecute or onFailedExecute. The connection and stream fields are shared
 * state set by connect and readResponce and cleared by destroyed, so one instance serves one
 * request at a time.
 */
package com.quavivik.bisdk.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.bisdk.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;

import core.ITypeable;
import o.Reporter;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpHead;

public abstract class AbsReport<Info extends ITypeable> implements Reporter<Info>
{
	/** 超时时间 */
	public static final int TIMEOUT = 30 * 1000;
	/** 定义HTTP请求对象 */
	protected HttpURLConnection mConn;
	/** 定义获取的流对象 */
	private InputStream mIn;
	/** 定义输入的压缩数据流 */
	private GZIPInputStream mZin;
	/** 定义获取的输出流 */
	private ByteArrayOutputStream mBaos;
	/** 定义buffer */
	private byte[] buffer = new byte[2048];

	@Override
	public boolean excute(Context context, String method, Info info)
	{
		// Fails early with code 404 before any connection is opened; checkNetwork is given the
		// application context.
		if (!checkNetwork(context.getApplicationContext()))
		{
			onFailedExecute(404,
					"network error that can't to be used.", info);
			return false;
		}

		// Subclasses can veto the send here, and no failure callback is made in that case.
		if (!onPreExecute(info))
		{
			return false;
		}

		boolean hasException = false;
		String exceptionMessage = "";
		// If connect returns false, neither callback runs and excute returns false, because
		// hasException stays false.
		if (connect(createDefaultUrl(), createDefaultHead(), method))
		{
			OutputStream output = null;
			try
			{
				// With gzip on, the subclass's write gets a compressing stream, so it writes plain
				// bytes either way.
				if (enableGZip())
				{
					output = new GZIPOutputStream(mConn.getOutputStream());
				} else
				{
					output = mConn.getOutputStream();
				}

				write(output, info);

				// For status 400 and above, HttpURLConnection's getInputStream throws, so
				// readResponce sends such replies to the catch blocks, and they are reported with
				// code 100 rather than the HTTP code.
				int code = mConn.getResponseCode();
				byte[] result = readResponce();
				Log.i("Responce :", createDefaultUrl());
				Log.i("Responce code:", code + "");
				Log.i("Responce", new String(result, "UTF-8"));
				if (code == HttpURLConnection.HTTP_OK)
				{
					onPostExecute(code, result, info);
					// The finally block still runs before this return, so destroyed releases the
					// connection on success too.
					return true;
				} else
				{
					onFailedExecute(code, new String(result, "UTF-8"), info);
				}
			} catch (IOException e)
			{
				hasException = true;
				exceptionMessage = e.getMessage();
			} catch (Exception e)
			{
				hasException = true;
				exceptionMessage = e.getMessage();
			} finally
			{
				if (output != null)
				{
					try
					{
						output.close();
						output = null;
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				// Runs on every path after a successful connect, so the next call starts with null
				// fields.
				destroyed();
			}
		}

		// Exceptions are reported only after cleanup, with the fixed code 100 and the exception
		// message, which may be null.
		if (hasException)
		{
			onFailedExecute(
					100,
					"hasException error --" + exceptionMessage, info);
		}
		return false;
	}

	protected abstract String createDefaultUrl();

	protected abstract HttpHead createDefaultHead();

	protected abstract void write(OutputStream os, Info info) throws IOException;

	@Override
	public abstract boolean onPostExecute(int responseCode, byte[] result,
			Info info);

	/**
	 * 检查网络
	 * 
	 * @param context
	 * @return true:有网络 ,false:没有网络
	 */
	protected boolean checkNetwork(Context context)
	{
		// The network counts as usable unless NetworkUtils returns 1; the stored only_wifi value
		// becomes the boolean flag, true only when it equals 1 (default 0).
		return 1 != NetworkUtils
				.isNetworkAvailable(context, SharedDatabase.instance().getInt(
						"only_wifi", 0) == 1);
	}

	/**
	 * The method to be called while trying to connect to the intended host,
	 * returns true if HttpURLConnection is initialized successfully.
	 * 
	 * @param url
	 *            The url to be detected.
	 * @param head
	 *            The HttpHead information to be used while doing the connection
	 *            to the url.
	 * @param method
	 *            The request method, such as "GET" or "POST".
	 * 
	 * @return true The HttpURLConnection properties are well configured.
	 * @return false HttpURLConnection property construction fails.
	 */
	protected boolean connect(String url, HttpHead head, String method)
	{
		if (TextUtils.isEmpty(url))
		{
			return false;
		}
		try
		{
			URL oracle = new URL(url);
			// The cast needs an https URL: any other connection type throws here, and the last
			// catch turns that into false.
			mConn = (HttpsURLConnection) oracle.openConnection();
			mConn.setDoInput(true);
			mConn.setDoOutput(true);
			mConn.setRequestMethod(method);
			// TIMEOUT is in milliseconds, so both the connect wait and the read wait are 30
			// seconds.
			mConn.setConnectTimeout(TIMEOUT);
			mConn.setReadTimeout(TIMEOUT);
			if (head != null)
			{
				for (Header header : head.getAllHeaders())
				{
					// addRequestProperty keeps earlier values for the same header name instead of
					// replacing them.
					mConn.addRequestProperty(header.getName(), header.getValue());
				}
			}
			return true;
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onPreExecute(Info info)
	{
		return true;
	}

	@Override
	public void onFailedExecute(int errorCode, String errorReason, Info info)
	{
		// info must not be null, since its toString is called in both messages.
		Log.d("AbsReport", " failed -- error code:" + errorCode
				+ " that because " + errorReason + " : " + info.toString());
		AnalyticsAgent.log(0, this.getClass().getSimpleName()
				+ " failed -- error code:" + errorCode + " that because "
				+ errorReason + " : " + info.toString());
	}

	/**
	 * 这里对数据进行zip操作<br/>
	 * 
	 * @param byteInput
	 *            : 将要压缩的数据
	 * @return 返回压缩好的byte字节
	 * 
	 * @throws IOException
	 */
	public byte[] zip(byte[] byteInput) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// 初始化一个baos的输出流
		// Builds a ZIP archive with a single entry named gzip, not a bare gzip stream; empty input
		// gives one empty entry.
		ZipEntry entry = new ZipEntry("gzip");// 初始化一个名为gzip的zip条目
		ZipOutputStream zipOut = new ZipOutputStream(baos);
		// 将数据写入到zip输出流，压缩后的数据保存在baos流中
		zipOut.putNextEntry(entry);
		zipOut.write(byteInput, 0, byteInput.length);
		// Closing the zip stream writes the archive's central directory, so toByteArray must come
		// after it; closing baos leaves its bytes intact.
		zipOut.close();
		baos.close();
		return baos.toByteArray();
	}

	/**
	 * 数据读取
	 * 
	 * @return
	 * @throws IOException
	 */
	protected final byte[] readResponce() throws IOException
	{
		mIn = mConn.getInputStream();
		mBaos = new ByteArrayOutputStream();
		String zipModel = mConn.getContentEncoding();
		// Any Content-Encoding containing gzip is decompressed; a missing header means the body is
		// copied as is.
		if (zipModel != null && zipModel.indexOf("gzip") != -1) // 压缩过的数据
		{
			mZin = new GZIPInputStream(mIn);
			// read returns -1 at end of stream; each chunk of up to 2048 bytes from the shared
			// buffer is appended.
			for (int iLen = 0; (iLen = mZin.read(buffer)) != -1;)
			{
				mBaos.write(buffer, 0, iLen);
			}
		} else
		// 原始数据
		{
			for (int iLen = 0; (iLen = mIn.read(buffer)) != -1;)
			{
				mBaos.write(buffer, 0, iLen);
			}
		}
		// The streams stay open here and are closed by destroyed.
		return mBaos.toByteArray();
	}

	/**
	 * 释放所有连接与资源
	 */
	protected final void destroyed()
	{
		// Each resource is closed on its own so one failure does not skip the rest, and nulling
		// the fields makes a repeat call do nothing.
		if (mIn != null)
		{
			try
			{
				mIn.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			mIn = null;
		}
		if (mZin != null)
		{
			try
			{
				mZin.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			mZin = null;
		}
		if (mBaos != null)
		{
			try
			{
				mBaos.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			mBaos = null;
		}
		if (mConn != null)
		{
			mConn.disconnect();
			mConn = null;
		}
	}
}
