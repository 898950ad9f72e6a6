/*
 * Wraps FeedbackAPI in static calls that act only after init has run in the main process; before
 * that, or in any other process, each call does nothing and the fragment getters return null.
 * Context for a feedback page comes either as a JSONObject or as an ExtInfo builder, which
 * bindExtInfo turns into JSON before the page or fragment is requested. Camera and album
 * permission requests are forwarded to one static callback, read at request time, so it can be set
 * before or after init. Success and failure listeners are wrapped in Callables that null-check
 * them.
 */
package com.quavivik.feedback;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.impl.IPermissionRequestInterrupt;
import com.alibaba.sdk.android.feedback.impl.InterruptCallback;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.quavivik.common.util.AppUtils;
import com.quavivik.common.util.DisplayUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈
 *
 */
public class Feedback {
	/**
	 * Volatile so that a flag set by init on one thread is seen by wrapper calls on others.
	 */
	private static volatile boolean sIsInit = false;
	/**
	 * When null, the interrupts below forward nothing and the InterruptCallback is not called by
	 * this class.
	 */
	private static PermissionInterceptCallback sPermissionInterceptCallback;

	/**
	 * 初始化
	 * @param app 应用
	 * @param key key
	 * @param secret secret
	 */
	public static void init(Application app,String key,String secret){
		 // Outside the main process init is skipped and sIsInit stays false, so every wrapper
		 // stays inert there.
		 if(AppUtils.isMainProcess(app)){
			 FeedbackAPI.init(app,key, secret);
			 // The permission-name string is passed on, but the strings array argument is dropped.
			 FeedbackAPI.setPermissionInterrupt("camera", new IPermissionRequestInterrupt() {
				 @Override
				 public void interrupt(Context context, String s, String[] strings, InterruptCallback interruptCallback) {
					 if(sPermissionInterceptCallback != null){
						 sPermissionInterceptCallback.onPermissionIntercept(context,s,interruptCallback);
					 }
				 }
			 });
			 FeedbackAPI.setPermissionInterrupt("album", new IPermissionRequestInterrupt() {
				 @Override
				 public void interrupt(Context context, String s, String[] strings, InterruptCallback interruptCallback) {
					 if(sPermissionInterceptCallback != null){
						 sPermissionInterceptCallback.onPermissionIntercept(context,s,interruptCallback);
					 }
				 }
			 });
			 // Set only after init and both interrupts are installed, so calls made earlier are
			 // ignored.
			 sIsInit = true;
		 }
	}

	/**
	 * 创建反馈页面
	 */
	public static void showActivity(){
		if(sIsInit){
			FeedbackAPI.openFeedbackActivity();
		}

	}

	/**
	 * 创建反馈页面，并且携带反馈上下文
	 * @param extInfo 上下文。{@link ExtInfo#create()}
	 */
	public static void showActivity(ExtInfo extInfo){
		if(sIsInit){
			// The info is set before the page opens; a null extInfo makes bindExtInfo return
			// early, leaving any previously set info in place.
			bindExtInfo(extInfo);
			FeedbackAPI.openFeedbackActivity();
		}
	}

	/**
	 * 创建反馈页面，并携带上下文
	 * @param info json对象
	 */
	public static void showActivity(JSONObject info){
		if(sIsInit){
			FeedbackAPI.setAppExtInfo(info);
			FeedbackAPI.openFeedbackActivity();
		}
	}

	/**
	 * 跳转到反馈Activity之后的回调
	 * @param successCallback 有数据发送给服务端时的回调
	 * @param failCallback 没有数据发送给服务端时的回调
	 */
	public static void showActivity(final SuccessCallback successCallback, final FailCallback failCallback ){
		if(sIsInit){
			// The first Callable runs the success listener and the second the failure listener;
			// both return null, and either listener may be null.
			FeedbackAPI.openFeedbackActivity(new Callable() {
				@Override
				public Object call() throws Exception {
					if(successCallback != null){
						successCallback.onSuccess();
					}
					return null;
				}
			}, new Callable() {
				@Override
				public Object call() throws Exception {
					if(failCallback != null){
						failCallback.onFail();
					}
					return null;
				}
			});
		}
	}

	/**
	 * 创建反馈页面，并且携带上下文、跳转到反馈Activity之后的回调
	 * @param extInfo 额外上下文
	 * @param successCallback 有数据发送给服务端时的回调
	 * @param failCallback 没有数据发送给服务端时的回调
	 */
	public static void showActivity(ExtInfo extInfo, final SuccessCallback successCallback, final FailCallback failCallback){
		if(sIsInit){
			bindExtInfo(extInfo);
			FeedbackAPI.openFeedbackActivity(new Callable() {
				@Override
				public Object call() throws Exception {
					if(successCallback != null){
						successCallback.onSuccess();
					}
					return null;
				}
			}, new Callable() {
				@Override
				public Object call() throws Exception {
					if(failCallback != null){
						failCallback.onFail();
					}
					return null;
				}
			});
		}
	}


	/**
	 * 创建反馈页面，并且携带上下文、跳转到反馈Activity之后的回调
	 * @param info json对象
	 * @param successCallback 有数据发送给服务端时的回调
	 * @param failCallback 没有数据发送给服务端时的回调
	 */
	public static void showActivity(JSONObject info, final SuccessCallback successCallback, final FailCallback failCallback){
		if(sIsInit){
			FeedbackAPI.setAppExtInfo(info);
			FeedbackAPI.openFeedbackActivity(new Callable() {
				@Override
				public Object call() throws Exception {
					if(successCallback != null){
						successCallback.onSuccess();
					}
					return null;
				}
			}, new Callable() {
				@Override
				public Object call() throws Exception {
					if(failCallback != null){
						failCallback.onFail();
					}
					return null;
				}
			});
		}
	}

	/**
	 * 获取反馈 Fragment 使用  {@link #showActivity()} 或者 {@link #showActivity(ExtInfo)} 代替
	 * @return 返回反馈Fragment的对象
	 */
	@Deprecated
	public static Fragment getFeedbackFragment() {
		if(sIsInit){
			return FeedbackAPI.getFeedbackFragment();
		}
		// Callers must handle null when init has not run.
		return null;
	}

	/**
	 * 获取反馈 Fragment 同时传入上下文信息,使用  {@link #showActivity()} 或者 {@link #showActivity(ExtInfo)} 代替
	 * @param info 携带上下文信息
	 * @return 返回反馈Fragment的对象
	 */
	@Deprecated
	public static Fragment getFeedbackFragment(JSONObject info) {
		if(sIsInit){
			FeedbackAPI.setAppExtInfo(info);
			return FeedbackAPI.getFeedbackFragment();
		}
		return null;
	}


	/**
	 * 获取反馈 Fragment 同时传入上下文信息,使用  {@link #showActivity()} 或者 {@link #showActivity(ExtInfo)} 代替
	 * @param extInfo 上下文信息 
	 * @return 返回反馈Fragment的对象
	 */
	@Deprecated
	public static Fragment getFeedbackFragment(ExtInfo extInfo) {
		if(sIsInit){
			bindExtInfo(extInfo);
			return FeedbackAPI.getFeedbackFragment();
		}
		return null;
	}

	/**
	 * 已过时，请用{@link #getUnreadCount(UnreadCallback)}
	 * 获取未读数，当有消息返回通知用户
	 * @param callback 回调，参数未读消息数
	 */
	@Deprecated
	public static void getUnreadCount(IUnreadCountCallback callback) {
		if(sIsInit){
			FeedbackAPI.getFeedbackUnreadCount(callback);
		}
	}

	/**
	 * 获取未读数，当有消息返回通知用户
	 * @param unreadCallback 回调，参数未读消息数
	 */
	public static void getUnreadCount(final UnreadCallback unreadCallback) {
		if(sIsInit){
			// Adapts IUnreadCountCallback to UnreadCallback, passing the count or the error code
			// and message through.
			FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
				@Override
				public void onSuccess(int unreadCount) {
					if(unreadCallback != null){
						unreadCallback.onSuccess(unreadCount);
					}
				}

				@Override
				public void onError(int code, String message) {
					if(unreadCallback != null){
						unreadCallback.onFail(code, message);
					}
				}
			});
		}
	}

	/**
	 * 设置反馈列表文字大小
	 * @param textSize 文字大小
	 */
	public static void setHistoryTextSize(int textSize) {
		if(sIsInit){
			FeedbackAPI.setHistoryTextSize(textSize);
		}
	}

	/**
	 * 设置返回按钮的图标
	 * @param resId drawable 资源id
	 */
	public static void setBackIcon(int resId) {
		if(sIsInit){
			FeedbackAPI.setBackIcon(resId);
		}
	}

	/**
	 * 设置页面是否透明
	 * @param translucent 是否透明，false表示非透明，true表示透明
	 */
	public static void setTranslucent(boolean translucent) {
		if(sIsInit){
			FeedbackAPI.setTranslucent(translucent);
		}
	}

	/**
	 * 设置默认用户联系方式
	 * @param contactInfo 用户联系方式
	 */
	public static void setDefaultUserContactInfo(String contactInfo) {
		if(sIsInit){
			FeedbackAPI.setDefaultUserContactInfo(contactInfo);
		}
	}
	/**
	 * 设置 titileBar 高度,单位dp/dip
	 *
	 * @param height 高度
	 */
	public static void setTitleBarHeight(int height) {
		if(sIsInit){
			// The argument is in dp and is converted with DisplayUtils.dp2px before reaching
			// FeedbackAPI.
			FeedbackAPI.setTitleBarHeight(DisplayUtils.dp2px(height));
		}
	}

	/**
	 * Each entry becomes a JSON string property, so add("count", 3) reaches the JSON as "3". A
	 * fresh object is sent each time, replacing rather than merging earlier info.
	 */
	private static void bindExtInfo(ExtInfo extInfo){
		if(extInfo==null)return;
		JSONObject jsonObject = new JSONObject();
		try{
			Iterator<Map.Entry<String,String>> iterator = extInfo.extInfos.entrySet().iterator();
			while (iterator.hasNext()){
				Map.Entry<String,String> entry = iterator.next();
				jsonObject.put(entry.getKey(),entry.getValue());
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
		FeedbackAPI.setAppExtInfo(jsonObject);
	}

	public interface SuccessCallback{
		/**
		 * 有数据发送给服务端时的回调
		 */
		void onSuccess();
	}

	public interface FailCallback{
		/**
		 * 没有数据发送给服务端时的回调
		 */
		void onFail();
	}

	/**
	 * 用于携带上下文，因为上下文是json结构，这里简单封装一下。
	 */
	public static class ExtInfo{
		/**
		 * Values are kept as text; adding the same key twice keeps the last value.
		 */
		Map<String,String> extInfos = new HashMap<>();
		private ExtInfo (){}

		public static ExtInfo create(){
			return new ExtInfo();
		}

		public ExtInfo add(String key,String value){
			extInfos.put(key,value);
			return this;
		}

		public ExtInfo add(String key,int value){
			extInfos.put(key,Integer.toString(value));
			return this;
		}

		public ExtInfo add(String key,long value){
			extInfos.put(key,Long.toString(value));
			return this;
		}

		public ExtInfo add(String key,float value){
			extInfos.put(key,Float.toString(value));
			return this;
		}

		public ExtInfo add(String key,double value){
			extInfos.put(key,Double.toString(value));
			return this;
		}

		public ExtInfo add(String key, boolean value){
			extInfos.put(key,Boolean.toString(value));
			return this;
		}

		/**
		 * toString is called on object, so a null object throws NullPointerException.
		 */
		public ExtInfo add(String key,Object object){
			extInfos.put(key,object.toString());
			return this;
		}
	}

	public interface UnreadCallback{

		/**
		 * 成功回调
		 * @param unreadCount 未读数
		 */
		void onSuccess(int unreadCount);

		/**
		 * 回调错误
		 * @param errorCode 错误码
		 * @param message 提示信息
		 */
		void onFail(int errorCode, String message);

	}

	/**
	 * 设置权限拦截回调
	 * @param callback 拦截回调
	 */
	public static void setPermissionInterceptListener(PermissionInterceptCallback callback){
		// Replaces any earlier callback; one static callback serves every permission interrupt.
		sPermissionInterceptCallback = callback;
	}

	public interface PermissionInterceptCallback{

		void onPermissionIntercept(Context context, String permissionName, InterruptCallback interruptCallback);
	}

}
