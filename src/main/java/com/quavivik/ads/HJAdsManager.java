/*
 * Decides what happens when a user acts on an ad item, based on its action type: open a web page,
 * download the app, or launch a scheme URI. A download first checks whether the app is installed
 * and whether a network is available. It asks for confirmation through an AdsDialog off Wi-Fi,
 * then hands the item to AdsDownloadManager, whose observer registration init and destroy pass
 * through. Helpers read cached ad JSON from preferences and test an item's time window. When the
 * caller is an InnerPageActivity, it is finished once the action is launched or the dialog is
 * answered.
 */
package com.quavivik.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.ads.module.innerpage.InnerPageActivity;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.DateUtil;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.preference.PreferenceHelper;

public class HJAdsManager {
	
	/**
	 * The pattern used to parse an item's start and end time strings.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
	
	public static final int ACTION_TYPE_WEB = 1;
	
	
	public static final int ACTION_TYPE_DOWNLOAD = 2;
	
	
	public static final int ACTION_TYPE_SCHEME = 3;
	
	
	public static final int ACTION_TYPE_NO_ACTION = 4;
	
	
	public static final String DIALOG_MSG_SCHEMA_WEB = "是否前往活动页面？";
	
	
	public static final String DIALOG_MSG_DOWNLOAD = "是否前往下载应用？";

	/**
	 * At most one dialog is kept. showDialog reuses it while it is showing, and its dismiss
	 * listener clears it.
	 */
	private AdsDialog adsDialog;
	
	private static HJAdsManager sHJAdsModel = new HJAdsManager();
	
	
	public static HJAdsManager getInstance() {
		return sHJAdsModel;
	}
	
	public HJAdsEntity getLocalAdsData(String key){
		// A missing key or an empty string returns null without parsing.
		String strJson = PreferenceHelper.getString(key, "");
		if(TextUtils.isEmpty(strJson)){
			return null;
		}
		return JSONUtils.fromJsonString(strJson, HJAdsEntity.class);
		
	}
	
	public boolean isAdsEffective(HJAdsItem mAdsItem){
		if(mAdsItem != null){
			
			long startTime = DateUtil.formatDateStringToLong(mAdsItem.getStartTime(), DATE_FORMAT);
			long endTime = DateUtil.formatDateStringToLong(mAdsItem.getEndTime(), DATE_FORMAT);
			long currentTime = System.currentTimeMillis();
			// Both bounds are exclusive. Example: with a start of 10:00 and an end of 12:00, the
			// item is effective at 11:00 but not at exactly 10:00 or 12:00.
			if(startTime < currentTime && endTime > currentTime){//有效
				return true;
			}	
		}
		return false;
	}
	
	public void init(Context context) {
		AdsDownloadManager.getInstance().init(context);
	}
	
	public void destroy() {
		AdsDownloadManager.getInstance().release();
	}
	
	
	
	public String getDialogMsg(HJAdsItem model){
		String message = "";
		// The no-action type and any unknown type fall through and return an empty string. Web and
		// scheme items share one prompt.
		switch (model.getActionType()){
			case ACTION_TYPE_WEB:
				message = DIALOG_MSG_SCHEMA_WEB;
				break;
			case ACTION_TYPE_DOWNLOAD:
				message = DIALOG_MSG_DOWNLOAD;
				break;
			case ACTION_TYPE_SCHEME:
				message = DIALOG_MSG_SCHEMA_WEB;
				break;
		}
		
		return message;
	}
	
	public boolean doAction(final Context context,final HJAdsItem hjAdsItem,HJAdsOptions options){
		// Returns false when the app is already installed or the scheme launch throws. It returns
		// true otherwise, including for the no-action type, unknown types and a missing network.
		switch (hjAdsItem.getActionType()) {
			case ACTION_TYPE_WEB:
				// Null options open the default viewer. A non-null mWebBrowserOptions takes
				// precedence over the separate flags and listener in options.
				if (options == null) {
                    JSWebViewActivity.start(context, hjAdsItem.getActionUrl());
				} else {
					if (options.mWebBrowserOptions == null) {
						JSWebViewActivity.start(context, hjAdsItem.getActionUrl(), options.jsEvent, options.isActionBarShown,
								   options.isPassBack, options.supportShare, options.mWebBrowserListener);
					} else {
						JSWebViewActivity.start(context, hjAdsItem.getActionUrl(), options.jsEvent, options.mWebBrowserOptions);
					}
				}
				
				if(context instanceof InnerPageActivity){
					((InnerPageActivity)context).finish();
				}
				break;
			case ACTION_TYPE_DOWNLOAD:
				//广告包已安装
				boolean isInstalled = PackageUtils.isAppInstalled(context, hjAdsItem.getAppIdentifier());
				if(isInstalled){
					// An installed app returns false and nothing is launched.
					return false;
				} else {
					if (!NetworkUtils.isNetWorkAvailable(context)) {
						ToastUtils.show(context, "网络不可用");
						// With no network, a toast is shown and true is returned without starting
						// a download.
						return true;
					}
					// 10: Wi-Fi network type
					if(NetworkUtils.type(context) != 10) {
						// On any other network type, the download starts only after the user taps
						// OK. Either button finishes an InnerPageActivity caller.
						showDialog(context, DIALOG_MSG_DOWNLOAD, new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								startDownloadService(hjAdsItem);
								if(context instanceof InnerPageActivity){
									((InnerPageActivity)context).finish();
								}
							}
						}, new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(context instanceof InnerPageActivity){
									((InnerPageActivity)context).finish();
								}
							}
						});
					}
					else{
						startDownloadService(hjAdsItem);
						if(context instanceof InnerPageActivity){
							((InnerPageActivity)context).finish();
						}
					}
				}
				break;
			case ACTION_TYPE_SCHEME:
				try {
					// If parsing or startActivity throws, for example when no activity handles the
					// URI, the error is logged and false is returned. The InnerPageActivity then
					// stays open.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(hjAdsItem.getActionUrl()));
					context.startActivity(intent);
					if(context instanceof InnerPageActivity){
						((InnerPageActivity)context).finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.i("open scheme intent error:"+e.getMessage());
					return false;
				}
				break;
		}
		return true;
	}
	
	private void startDownloadService(HJAdsItem hjAdsItem){
		AdsDownloadManager.getInstance().addDownloadTask(hjAdsItem);
	}
	
	
	public Dialog showDialog(final Context context,String message,final OnClickListener okListener,final OnClickListener cancelListener) {
		// While a dialog is showing, it is returned unchanged and the new message and listeners
		// are discarded.
		if (null != adsDialog &&  adsDialog.isShowing()) {
			return adsDialog;
		}
		adsDialog = new AdsDialog(context,R.style.DialogTheme);
		adsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The field is cleared only when the dismissed dialog is the current one, so
				// dismissing an older dialog cannot drop the reference to a newer one.
				if (adsDialog == dialog) {
					adsDialog = null;
				}
			}
		});
		adsDialog.setMessage(message);
		adsDialog.setBtnOK(context.getString(R.string.splash_dialog_btn_ok), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs before the dismiss. A null listener simply closes the
				// dialog.
				if (null != okListener) {
					okListener.onClick(v);
				}
				adsDialog.dismiss();

			}
		});
		adsDialog.setBtnCancel(context.getString(R.string.splash_dialog_btn_cancel), new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != cancelListener) {
					cancelListener.onClick(v);
				}
				adsDialog.dismiss();
			}
		});
		adsDialog.show();
		
		return adsDialog;
	}
	
}
