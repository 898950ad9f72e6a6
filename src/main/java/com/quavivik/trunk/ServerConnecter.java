/*
 * Sends HTTP requests with the Apache client and returns the response body as a string, with
 * helpers that build a User-Agent header, a JSON string from a Hashtable and a channel value from
 * manifest meta-data. Each request method builds its own request and DefaultHttpClient and runs
 * them through an executeAdvice/executeBody pair. That pair logs join-point info, passes the
 * request through ApacheHttpClientAspect.prepareRequest and then calls execute. The static
 * initializer fills the join-point static info fields, so they are set before any request method
 * runs. The form and GET methods return the body on status 200 and "" otherwise; the JSON-body
 * methods return any body, or null on failure.
 */
package com.quavivik.trunk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.util.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import lib.ApacheHttpClientAspect;
import lib.AspectFactory;
import lib.AspectJoinPoint;
import lib.AspectProceedingPoint;
import lib.ManifestUtils;
import lib.StreamUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Raw Hashtable and Enumeration types are used throughout, so these warnings are silenced for the
 * whole class.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ServerConnecter{
	
	private static final String TAG = "ServerConnecter";
	
	/**
	 * http请求User-Agent标识
	 */
	private static final String AGENT = "HJApp/Android/" + Build.VERSION.RELEASE + "/hjclass/";

	// Charset for the url-encoded form entities.
	public static final String URL_ENCODE = "UTF-8";

	// Form-posts two fields, the target URL under "url" and a constant "name" value, and returns
	// the body on status 200, or "" for any other status or any exception.
	public static String postNoJSonDatas(String strUrl, Hashtable qs){
		// 创建客户端对象的连接对象
		String strResult = "";
		HttpPost request = new HttpPost(strUrl);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("url", strUrl));
		nvps.add(new BasicNameValuePair("name", "2009.2.13 明天情人节"));
		try{
			request.setEntity(new UrlEncodedFormEntity(nvps, URL_ENCODE));
			DefaultHttpClient client = new DefaultHttpClient();
			// The join point pairs the client and request with the static info for this call site;
			// executeAdvice1 reads its log info from it.
			AspectJoinPoint joinPoint = AspectFactory.makeJoinPoint(ajc$tjp_0, null, client, request);
			HttpResponse response = (HttpResponse)executeAdvice1(client, request, joinPoint, ApacheHttpClientAspect.getInstance(), (AspectProceedingPoint)joinPoint, request);
			// 判断响应消息的状态码
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(response.getEntity());
			}
		}catch (Exception e1){
			e1.printStackTrace();
		}
		return strResult;
	}

	// Builds "model/android/osVersion/deviceId" from Build.MODEL and DeviceUtils; the result goes
	// inside the square brackets at the end of the header User-Agent.
	public static String getUserAgent(Context context){

		String device_id = DeviceUtils.getDeviceID(context);

		String agent = Build.MODEL + "/android" + "/" + DeviceUtils.getOSVersion() + "/" + device_id;
		return agent;
	}

	// Holds the first header User-Agent that was built; later calls return it unchanged, even with
	// a different or null context.
	private static String APP_INFO;

	// Builds AGENT followed by "versionName.versionCode [deviceAgent]" when a context is given, or
	// AGENT alone when the context is null, and caches the result. A first call with a null
	// context therefore fixes the short form for the rest of the process.
	public static String getHeadUserAgent(Context context){
		if (APP_INFO != null){
			return APP_INFO;
		}

		StringBuilder builder = new StringBuilder(AGENT);
		if (context != null){
			builder.append(DeviceUtils.getVersionName(context)).append(".").append(DeviceUtils.getVersionCode(context)).append(" [").append(getUserAgent(context)).append("]");
		}
		APP_INFO = builder.toString();
		return APP_INFO;
	}

	// Sends a GET with the cached User-Agent header and returns the body on status 200; errors are
	// printed and give "", because the whole body sits inside the try.
	public static String getDatas(String strUrl, Context context) throws Exception{
		String strResult = "";
		try{
			HttpGet request = new HttpGet(strUrl);
			request.addHeader("User-Agent", getHeadUserAgent(context));

			DefaultHttpClient client = new DefaultHttpClient();
			AspectJoinPoint joinPoint = AspectFactory.makeJoinPoint(ajc$tjp_1, null, client, request);
			HttpResponse response = (HttpResponse)executeAdvice3(client, request, joinPoint, ApacheHttpClientAspect.getInstance(), (AspectProceedingPoint)joinPoint, request);
			// 判断响应消息的状态码
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				strResult = EntityUtils.toString(response.getEntity());
			}
		}catch (Exception e1){
			e1.printStackTrace();
		}
		return strResult;
	}

	/**
	 * @param strUrl
	 *            URL地址
	 * @param action
	 *            动作名称
	 * @param qs
	 *            参数列表
	 * @return
	 */
	public static String postJSONDatas(String strUrl, String action, Hashtable qs){
		// 创建客户端对象的连接对象
		String strResult = "";
		// qs becomes one JSON string sent as the form field "data", next to "url" and "action"; a
		// null qs becomes "{}".
		String strData = generateJSonParams(qs);
		HttpPost request = new HttpPost(strUrl);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("url", strUrl));
		nvps.add(new BasicNameValuePair("action", action));
		nvps.add(new BasicNameValuePair("data", strData));

		try{
			request.setEntity(new UrlEncodedFormEntity(nvps, URL_ENCODE));

			DefaultHttpClient client = new DefaultHttpClient();
			AspectJoinPoint joinPoint = AspectFactory.makeJoinPoint(ajc$tjp_2, null, client, request);
			HttpResponse response = (HttpResponse)executeAdvice5(client, request, joinPoint, ApacheHttpClientAspect.getInstance(), (AspectProceedingPoint)joinPoint, request);
			// 判断响应消息的状态码
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				strResult = EntityUtils.toString(response.getEntity());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return strResult;
	}

	// Every key and value of qs becomes a form field through string concatenation, so entries that
	// are not Strings are sent as their toString text; Hashtable allows no null keys or values.
	// "url" is added first, so a qs key "url" gives a second field with that name.
	public static String postDatas(String strUrl, Hashtable qs){
		// 创建客户端对象的连接对象
		String strResult = "";
		HttpPost request = new HttpPost(strUrl);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("url", strUrl));
		Enumeration enu = qs.keys();
		String key = "";
		String value = "";

		// Hashtable enumeration order is not insertion order, so the field order can differ from
		// the order in which qs was filled.
		while (enu.hasMoreElements()){
			key = enu.nextElement() + "";
			value = qs.get(key) + "";
			nvps.add(new BasicNameValuePair(key, value));
		}

		try{
			request.setEntity(new UrlEncodedFormEntity(nvps, URL_ENCODE));
			DefaultHttpClient client = new DefaultHttpClient();
			AspectJoinPoint joinPoint = AspectFactory.makeJoinPoint(ajc$tjp_3, null, client, request);
			HttpResponse response = (HttpResponse)executeAdvice7(client, request, joinPoint, ApacheHttpClientAspect.getInstance(), (AspectProceedingPoint)joinPoint, request);
			// 判断响应消息的状态码
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				strResult = EntityUtils.toString(response.getEntity());
			}
		}catch (Exception e1){
			e1.printStackTrace();
		}
		return strResult;
	}

	// Writes a Hashtable as a JSON object string by hand. A nested Hashtable is written under the
	// key "data", whatever its own key is. Other values become quoted strings with double quotes
	// escaped, except text that starts with "[" and ends with "]", which is inserted raw as an
	// array. Example: {a=1, b=[2]} gives {"a":"1","b":[2]}, in the table's enumeration order. Keys
	// are cast to String and not escaped.
	public static String generateJSonParams(Hashtable qs){
		if (qs == null){
			return "{}";
		}
		StringBuffer buffer = new StringBuffer();
		String key = "";
		String value = "";
		buffer.append("{");
		Enumeration enu = qs.keys();
		int intLo = 0;
		while (enu.hasMoreElements()){
			// intLo records whether an entry has been written, so commas go only between entries.
			if (intLo != 0){
				buffer.append(",");
			}
			key = (String)enu.nextElement();
			Object obj = qs.get(key);
			if (obj instanceof Hashtable){
				buffer.append("\"data\":" + generateJSonParams((Hashtable)obj));
			}else{
				value = formatValue(obj);
				if (value.startsWith("[") && value.endsWith("]")){
					buffer.append("\"" + key + "\":" + formatValue(obj));
				}else{
					buffer.append("\"" + key + "\":\"" + formatValue(obj) + "\"");
				}
			}
			intLo = 1;
		}
		buffer.append("}");
		return buffer.toString();
	}

	// Escapes only double quotes, so a"b becomes a\"b; a null object becomes the text "null".
	private static String formatValue(Object obj){
		String str = "" + obj;
		return str.replace("\"", "\\\"");
	}

	/**
	 * Reads the UMENG_CHANNEL meta-data with curly braces removed.
	 * 
	 * @param context
	 * @return String
	 */
	public static String getQudaoKey(Context context){
		// Any exception while reading returns "", including the case where the meta-data lookup
		// returns null and replaceAll throws.
		String str = "";
		try{
			str = ManifestUtils.getMetaData(context, "UMENG_CHANNEL");
			str = str.replaceAll("\\{", "").replaceAll("\\}", "");
		}catch (Exception e){}
		return str;
	}

	// Posts contentBody as UTF-8 bytes and returns the response body read by StreamUtils, whatever
	// the status code. It returns null when there is no entity or any exception occurs; a null
	// contentBody also ends in null.
	public static String postContentBody(String strUrl, String contentBody){
		// 创建客户端对象的连接对象
		String strResult = null;
		InputStream input = null;
		try{
			HttpPost request = new HttpPost(strUrl);
			ByteArrayEntity byteArrayEntity = new ByteArrayEntity(contentBody.getBytes("UTF8"));
			BasicHeader basicHeader = new BasicHeader("Content-Type", "application/json");
			byteArrayEntity.setContentEncoding(basicHeader);
			request.setEntity(byteArrayEntity);
			DefaultHttpClient client = new DefaultHttpClient();
			AspectJoinPoint joinPoint = AspectFactory.makeJoinPoint(ajc$tjp_4, null, client, request);
			HttpResponse response = (HttpResponse)executeAdvice9(client, request, joinPoint, ApacheHttpClientAspect.getInstance(), (AspectProceedingPoint)joinPoint, request);
			HttpEntity responseEntity = response.getEntity();
			if (responseEntity != null){
				input = responseEntity.getContent();
				strResult = StreamUtils.readString(input);
			}
		}catch (Exception e1){
			e1.printStackTrace();
		}finally{
			if (input != null){
				try{
					if (input.available() > 0){
						input.close();
					}
				}catch (IOException e){
					e.printStackTrace();
				}
			}
		}
		return strResult;
	}

	// Works like postContentBody, except that a Cookie header is set when cookie is non-empty and
	// the body is logged at error level before sending.
	public static String postContentBodyWithCookie(String strUrl, String contentBody, String cookie){
		// 创建客户端对象的连接对象
		String strResult = null;
		InputStream input = null;
		try{
			HttpPost request = new HttpPost(strUrl);
			if (!TextUtils.isEmpty(cookie)){
				request.setHeader("Cookie", cookie);
			}
			Log.e(TAG, "contentBody:" + contentBody);
			ByteArrayEntity byteArrayEntity = new ByteArrayEntity(contentBody.getBytes("UTF8"));
			BasicHeader basicHeader = new BasicHeader("Content-Type", "application/json");
			byteArrayEntity.setContentEncoding(basicHeader);
			request.setEntity(byteArrayEntity);
			DefaultHttpClient client = new DefaultHttpClient();
			AspectJoinPoint joinPoint = AspectFactory.makeJoinPoint(ajc$tjp_5, null, client, request);
			HttpResponse response = (HttpResponse)executeAdvice11(client, request, joinPoint, ApacheHttpClientAspect.getInstance(), (AspectProceedingPoint)joinPoint, request);
			HttpEntity responseEntity = response.getEntity();
			if (responseEntity != null){
				input = responseEntity.getContent();
				strResult = StreamUtils.readString(input);
			}
		}catch (Exception e1){
			e1.printStackTrace();
		}finally{
			if (input != null){
				try{
					if (input.available() > 0){
						input.close();
					}
				}catch (IOException e){
					e.printStackTrace();
				}
			}
		}
		return strResult;
	}

	// Woven around-advice: logs the join point and lets the aspect prepare the request before executing it.
	private static final HttpResponse executeAdvice1(HttpClient client, HttpUriRequest request, AspectJoinPoint joinPoint, ApacheHttpClientAspect aspect, AspectProceedingPoint proceedingPoint, HttpUriRequest request1) throws IOException{
		Log.i("ApacheHttpClientAspect", proceedingPoint.getLogInfo().toString());
		return executeBody0(client, (HttpUriRequest)ApacheHttpClientAspect.prepareRequest(request1), proceedingPoint);
	}

	// Runs the prepared request on the client and returns its response; an IOException passes to
	// the catch block of the calling request method.
	private static final HttpResponse executeBody0(HttpClient client, HttpUriRequest request, AspectJoinPoint joinPoint) throws IOException{
		return client.execute(request);
	}

	// Same logging and preparation as executeAdvice1, for the GET in getDatas; each request method
	// has its own advice/body pair and static info field.
	private static final HttpResponse executeAdvice3(HttpClient client, HttpUriRequest request, AspectJoinPoint joinPoint, ApacheHttpClientAspect aspect, AspectProceedingPoint proceedingPoint, HttpUriRequest request1) throws IOException{
		Log.i("ApacheHttpClientAspect", proceedingPoint.getLogInfo().toString());
		return executeBody2(client, (HttpUriRequest)ApacheHttpClientAspect.prepareRequest(request1), proceedingPoint);
	}

	private static final HttpResponse executeBody2(HttpClient client, HttpUriRequest request, AspectJoinPoint joinPoint) throws IOException{
		return client.execute(request);
	}

	// Advice for the form post in postJSONDatas.
	private static final HttpResponse executeAdvice5(HttpClient client, HttpUriRequest request, AspectJoinPoint joinPoint, ApacheHttpClientAspect aspect, AspectProceedingPoint proceedingPoint, HttpUriRequest request1) throws IOException{
		Log.i("ApacheHttpClientAspect", proceedingPoint.getLogInfo().toString());
		return executeBody4(client, (HttpUriRequest)ApacheHttpClientAspect.prepareRequest(request1), proceedingPoint);
	}

	private static final HttpResponse executeBody4(HttpClient client, HttpUriRequest request, AspectJoinPoint joinPoint) throws IOException{
		return client.execute(request);
	}

	// Advice for the key-value form post in postDatas.
	private static final HttpResponse executeAdvice7(HttpClient client, HttpUriRequest request, AspectJoinPoint joinPoint, ApacheHttpClientAspect aspect, AspectProceedingPoint proceedingPoint, HttpUriRequest request1) throws IOException{
		Log.i("ApacheHttpClientAspect", proceedingPoint.getLogInfo().toString());
		return executeBody6(client, (HttpUriRequest)ApacheHttpClientAspect.prepareRequest(request1), proceedingPoint);
	}

	private static final HttpResponse executeBody6(HttpClient client, HttpUriRequest request, AspectJoinPoint joinPoint) throws IOException{
		return client.execute(request);
	}

	// Advice for the JSON body post in postContentBody.
	private static final HttpResponse executeAdvice9(HttpClient client, HttpUriRequest request, AspectJoinPoint joinPoint, ApacheHttpClientAspect aspect, AspectProceedingPoint proceedingPoint, HttpUriRequest request1) throws IOException{
		Log.i("ApacheHttpClientAspect", proceedingPoint.getLogInfo().toString());
		return executeBody8(client, (HttpUriRequest)ApacheHttpClientAspect.prepareRequest(request1), proceedingPoint);
	}

	private static final HttpResponse executeBody8(HttpClient client, HttpUriRequest request, AspectJoinPoint joinPoint) throws IOException{
		return client.execute(request);
	}

	// Advice for the cookie-carrying post in postContentBodyWithCookie.
	private static final HttpResponse executeAdvice11(HttpClient client, HttpUriRequest request, AspectJoinPoint joinPoint, ApacheHttpClientAspect aspect, AspectProceedingPoint proceedingPoint, HttpUriRequest request1) throws IOException{
		Log.i("ApacheHttpClientAspect", proceedingPoint.getLogInfo().toString());
		return executeBody10(client, (HttpUriRequest)ApacheHttpClientAspect.prepareRequest(request1), proceedingPoint);
	}

	private static final HttpResponse executeBody10(HttpClient client, HttpUriRequest request, AspectJoinPoint joinPoint) throws IOException{
		return client.execute(request);
	}

	// Static info for the six execute call sites, numbered 0 to 5 in the order of the request
	// methods; filled once when the class initializes.
	private static /* synthetic */ AspectJoinPoint.StaticInfo ajc$tjp_0;

	private static /* synthetic */ AspectJoinPoint.StaticInfo ajc$tjp_1;

	private static /* synthetic */ AspectJoinPoint.StaticInfo ajc$tjp_2;

	private static /* synthetic */ AspectJoinPoint.StaticInfo ajc$tjp_3;

	private static /* synthetic */ AspectJoinPoint.StaticInfo ajc$tjp_4;

	private static /* synthetic */ AspectJoinPoint.StaticInfo ajc$tjp_5;

	static {
		// Runs before any static method can be called, so the static info fields are set before
		// the first request.
		ajc$preClinit();
	}

	private static /* synthetic */ void ajc$preClinit(){
		// Each static part records the call kind, the HttpClient.execute signature with its
		// declared exceptions, and a number that differs for each call site; the six entries
		// differ only in that number.
		AspectFactory factory = new AspectFactory("ServerConnecter.java", ServerConnecter.class);
		ajc$tjp_0 = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "execute", "org.apache.http.client.HttpClient", "org.apache.http.client.methods.HttpUriRequest", "arg0", "java.io.IOException:org.apache.http.client.ClientProtocolException", "org.apache.http.HttpResponse"), 57);
		ajc$tjp_1 = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "execute", "org.apache.http.client.HttpClient", "org.apache.http.client.methods.HttpUriRequest", "arg0", "java.io.IOException:org.apache.http.client.ClientProtocolException", "org.apache.http.HttpResponse"), 101);
		ajc$tjp_2 = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "execute", "org.apache.http.client.HttpClient", "org.apache.http.client.methods.HttpUriRequest", "arg0", "java.io.IOException:org.apache.http.client.ClientProtocolException", "org.apache.http.HttpResponse"), 132);
		ajc$tjp_3 = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "execute", "org.apache.http.client.HttpClient", "org.apache.http.client.methods.HttpUriRequest", "arg0", "java.io.IOException:org.apache.http.client.ClientProtocolException", "org.apache.http.HttpResponse"), 172);
		ajc$tjp_4 = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "execute", "org.apache.http.client.HttpClient", "org.apache.http.client.methods.HttpUriRequest", "arg0", "java.io.IOException:org.apache.http.client.ClientProtocolException", "org.apache.http.HttpResponse"), 256);
		ajc$tjp_5 = factory.makeStaticPart("method-call", factory.makeMethodSignature("401", "execute", "org.apache.http.client.HttpClient", "org.apache.http.client.methods.HttpUriRequest", "arg0", "java.io.IOException:org.apache.http.client.ClientProtocolException", "org.apache.http.HttpResponse"), 296);
	}
}
