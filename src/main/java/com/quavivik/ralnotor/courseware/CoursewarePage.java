/*
 * Shows one courseware page, either as a picture with drawing and laser-pointer layers or as a web
 * page, chosen once in the constructor. The owner sets the room ID and page index and then calls
 * loadPageContent. A page with a page URL loads its touch variant into the web view. Otherwise,
 * missing drawing operations are requested for the room and page, and the picture is fetched from
 * a CDN host and handed to the drawing and laser views. Failed fetches retry on other hosts, and a
 * short tap on either content view broadcasts "show_bar".
 */
package com.quavivik.ralnotor.courseware;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.lib.quiz.model.OperationVO;
import com.quavivik.ralnotor.lib.quiz.utils.ClasswareManager;
import com.quavivik.ralnotor.lib.quiz.view.ClasswareActionView;
import com.quavivik.ralnotor.lib.quiz.view.ClasswareView;
import com.quavivik.ralnotor.lib.quiz.view.LaserPointerView;
import com.quavivik.ralnotor.model.PageModel;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.quavivik.icek.JNInf;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.LinkedList;
import java.util.Random;

import o.anh;

public class CoursewarePage extends RelativeLayout {

	/**
	 * Created only for pages built with isClassware false and null on picture pages, so the URL
	 * branch of loadPageContent needs a web page.
	 */
	private MyWebView myWebView = null;
	
	// 加载页面
	private RelativeLayout layout = null;
	// 数据源 model
	private PageModel dataModel = null;

	/**
	 * Set only on picture pages and nulled by clearAll, after which loadPageContent no longer
	 * loads the picture.
	 */
	private ClasswareView classwareView = null;

	private ClasswareActionView actionView = null;
	
	private LaserPointerView laserPointerView = null;
	
	/**
	 * Stays -1 until the adapter sets it, and loadActionView does nothing while it is negative.
	 */
	private int pageIndex = -1;
	
	private View loadingView = null;
	
	/**
	 * The adapter sets this to true while the page is attached, and
	 * MyPagerAdapter.reloadActionView uses it to pick which pages to reload.
	 */
	private boolean isShow = false;
	
	private DisplayImageOptions imageLoadOptions = null;
	
	// 使用的CDN 编号
	private int rnd = 0;
	/**
	 * Counts consecutive picture load failures and is reset to 0 on success, so retrying stops at
	 * the fourth failure in a row.
	 */
	int loadFailTimes = 0;
	private int roomID;
	public CoursewarePage(final Context activity,boolean isClassware) {
		
		super(activity);
		
		imageLoadOptions = HJImageLoader.getInstance_v1().getDefaultImageOptions();
		
		View view = null;
		// isClassware picks the layout: true gives the picture layout with drawing views and a tap
		// listener, and false gives a container holding a new web view.
		if(isClassware){
			
			view = ((LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.classware_pager, null);
			classwareView = (ClasswareView) view.findViewById(R.id.classware);
			actionView = (ClasswareActionView) view.findViewById(R.id.classwareactionview);
			loadingView = view.findViewById(R.id.progressBar1);
			classwareView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN) {
						downX = (int) event.getX();
						downY = (int) event.getY();
					}
					if (action == MotionEvent.ACTION_UP) {
						upX = (int) event.getX();
						upY = (int) event.getY();
						// A tap is an up event within 20 pixels of the down event on both axes.
						// For example, down at (100,100) and up at (115,90) sends the broadcast,
						// but up at (125,100) does not. This listener consumes the event in every
						// case.
						if (Math.abs(upX - downX) < 20 && Math.abs(upY - downY) < 20) {
							Intent intent = new Intent("show_bar");
							activity.sendBroadcast(intent);
							if(Build.VERSION.SDK_INT >= 19){
								return true;
							}
						}
					}
					return true;
				}
			});
		}else{
		
			view = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.courseware_page_layout, null);
		
		layout = (RelativeLayout) view.findViewById(R.id.contentContainer);
		// 往课件容器中添加webview
		layout.addView(createWebView(activity));
		}
		Random r =new Random();
		// nextInt(2) starts on host index 0 or 1, which spreads first loads over the first two CDN
		// hosts, and getValidHost moves it on later.
		rnd = r.nextInt(2);
		addView(view);
	}

	
	/**
	 * 加载actionview,如画笔，橡皮擦，形状等
	 */
	private void loadActionView(){
		// Nothing is requested until a positive room ID and a page index have been set, which the
		// adapter does before calling loadPageContent.
		if(getRoomID()>0&&getPageIndex()>=0){
			Log.i("CoursewarePage", "loadActionView roomid="+getRoomID()+",pageindex="+getPageIndex());
			LinkedList<OperationVO> ops = ClasswareManager.getInstance().getOperations(getPageIndex());
			// Operations are requested only when none are cached for this page, so revisiting a
			// page that already has drawings does not ask again.
			if(ops==null||(ops!=null&&ops.size()==0)){
				JNInf.reqBlackboardElements(getRoomID(), getPageIndex());
			}
		}
		
	}
	
	
	/**
	 * 清理内容
	 */
	public void clearAll(){
	
		Log.i("CoursewarePage", "clear Courseware pageIndex="+getPageIndex());
		// Each view is cleared and then its reference is dropped, so later calls that check for
		// null skip it. The web view is not touched.
		if(actionView!=null){
			actionView.clearAll();
			actionView = null;
		}
		if(classwareView!=null){
			classwareView.clearAll();
			classwareView = null;
		}
		if(laserPointerView!=null){
			laserPointerView.clearAll();
			laserPointerView = null;
		}
		
	}
	/**
	 * 加载课件图
	 * @param imgUrl
	 */
	private void loadClassImage(String imgUrl){
		Log.i("CoursewarePage", "imgUrl="+imgUrl);
		loadImage(imgUrl);
	}
	

	/**
	 * 创建webview
	 * @param activity
	 * @return
	 */
	private View createWebView(final Context activity) {
		myWebView = new MyWebView(activity);
		
		WebViewClient webChromeClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				// Resets the web view to fill its container once a page has finished loading.
				myWebView.setLayoutParams(getRllpCustom());

			}
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				
				// Every link the page tries to follow is handed to an outside app through
				// ACTION_VIEW. True is returned in every case, so the web view itself never
				// navigates away.
				if(!TextUtils.isEmpty(url)){
					
					Intent intent = new Intent(Intent.ACTION_VIEW,
		            Uri.parse(url));
					// 在非Activity类中打开新页面必须加入这个参数 
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		            activity.startActivity(intent);
					return true;
				}
				return true;
			}  
		};
		myWebView.setWebViewClient(webChromeClient);
		myWebView.setBackgroundColor(0);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int density = dm.densityDpi;
		
		WebSettings settings = myWebView.getSettings();  
        settings.setSupportZoom(true);// 支持缩放  
        // Default zoom follows screen density: 120, 160 and 240 dpi map to CLOSE, MEDIUM and FAR,
        // and any other density keeps the WebView default.
        if(density == 120){
        	 settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);  
        }else if(density == 160){
        	 settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);  
        }else if(density == 240){
        	 settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);  
        }
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
		myWebView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if(action == MotionEvent.ACTION_DOWN){
					if(!v.hasFocus()){
						v.requestFocus();
					}
					downX = (int) event.getX();
					downY = (int) event.getY();
				}
				if (action == MotionEvent.ACTION_UP) {
					upX = (int) event.getX();
					upY = (int) event.getY();
					if (Math.abs(upX - downX) < 20 && Math.abs(upY - downY) < 20) {
						Intent intent = new Intent("show_bar");
						activity.sendBroadcast(intent);
						// Same tap rule as the picture listener. From API 19 a tap's up event is
						// consumed; otherwise false lets the web view handle the event too.
						if(Build.VERSION.SDK_INT >= 19){
							return true;
						}
					}
				}
				return false;
			}
		});
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	
		myWebView.setLayoutParams(getRllpCustom());

		return myWebView;
	}

	/**
	 * The press point is shared by both touch listeners, but only one listener exists per page.
	 */
	private int downX;

	private int downY;
	protected RelativeLayout.LayoutParams getRllpCustom() {

		RelativeLayout.LayoutParams rllpCustom = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rllpCustom.leftMargin = 0;
		rllpCustom.topMargin = 0;
		return rllpCustom;
	}
	
	/**
	 * 加载数据
	 * @param dataModel
	 */
	public void initData(PageModel dataModel) {

		this.dataModel = dataModel;
		
	}
	
	/**
	 * 重新加载actionview和激光笔
	 */
	public void reloadActionView(){
		// Needs a picture page that has not been cleared, because classwareView is used here
		// directly.
		classwareView.reloadActionView(SystemContext.getInstance().getContext(), getPageIndex(),actionView);
		if(laserPointerView!=null){
			laserPointerView.reloadLaserPoint(SystemContext.getInstance().getContext());
		}
	}
	
	
	private int upX;

	private int upY;
	/**
	 * 显示内容
	 */
	public void loadPageContent(LaserPointerView laserPointerView){
		
		// Only the first laser view passed in is kept, and later calls leave the stored one in
		// place.
		if(this.laserPointerView==null){
			this.laserPointerView = laserPointerView;
		}
		//只有webview则加载,
		if(dataModel!=null){
		
			if (dataModel.getPageUrl()!=null) {
				
				
				// url加载
				String touchUrl = dataModel.getPageUrl().replace("display.aspx", "touch.aspx");
				if(!TextUtils.isEmpty(touchUrl)){
					myWebView.loadUrl(touchUrl);
				}
			}
			else{
				//加载图片
				if(classwareView!=null){
					Log.i("CoursewarePage", "load Courseware content pageIndex="+getPageIndex());
					loadActionView();
					// The host is trimmed and stripped of newlines, then joined to the relative
					// picture path. With no CDN hosts the host is empty and the bare picture path
					// is used.
					loadClassImage(getRandomHost().trim().replace("\n","")+dataModel.getPicUrl());
				}
			}
		}
	}
	
	
	
	private String getRandomHost(){
		String cdnHost ="";
		if(dataModel.getCDNHost()!=null){
			int len = dataModel.getCDNHost().length;
			// Clamps the index to the last host. With a single host, index 0 is used.
			if(len > 0){
				int idx = rnd >= len-1 ? len-1 : rnd;
				// Example with two hosts: rnd 0 picks host 0, and rnd 1, 2 or 3 picks host 1. The
				// chosen name gets an http prefix.
				cdnHost = "http://" + dataModel.getCDNHost()[idx];
			}
		}
		return cdnHost;
	}

	private String getValidHost(){
		// Advances rnd through 0, 1, 2, 3 and back to 0, so each retry tries the next host index
		// before getRandomHost clamps it.
		if(rnd>=3){
			rnd = 0;
		}else{
			rnd++;
		}
		return getRandomHost();
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	/**
	 * 刷新所有trace
	 */
	public void refreshAllActionView(int type) {
		
		if(actionView != null){
			actionView.refresh(type);
		}
	}
	
	
	public int getRoomID() {
		return roomID;
	}

	public void setRoomID(int roomID) {
		this.roomID = roomID;
	}
	
	/**
	 * 加载课件
	 * @param url
	 */
	private void loadImage(final String url){
		
		// The fetch is asynchronous, and results come back through this listener, which may call
		// loadImage again.
		HJImageLoader.getInstance_v1().loadImage(url, imageLoadOptions, new anh(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// Failures counted 0, 1 and 2 retry on the next host, while the fourth failure in
				// a row hides the spinner. The count grows either way.
				if(loadFailTimes<3){
					
					// On out-of-memory the loader's memory cache is emptied before retrying.
					if(failReason.getType()==FailReason.FailType.OUT_OF_MEMORY){
						HJImageLoader.getInstance_v1().clearMemoryCache();
					}
					// No retry is made when the picture path is empty, but the failure still
					// counts.
					if(!TextUtils.isEmpty(dataModel.getPicUrl()))
					loadImage(getValidHost().trim().replace("\n","")+dataModel.getPicUrl());	
				}else{
					loadingView.setVisibility(View.GONE);
				}
				loadFailTimes++;
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Success resets the failure count, so a later load gets the full set of retries
				// again.
				loadFailTimes = 0;
				if(loadedImage!=null){
					loadingView.setVisibility(View.GONE);
					if(classwareView != null){
						
						// The picture goes to the drawing view together with the page index and
						// action view, and its pixel width and height size the laser pointer
						// layer.
						classwareView.loadContent(SystemContext.getInstance().getContext(),loadedImage,getPageIndex(),actionView);
						if(laserPointerView!=null){
							laserPointerView.loadLaserPoint(SystemContext.getInstance().getContext(),loadedImage.getWidth(),loadedImage.getHeight());
						}
					}
					
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
			
		});
		
	}


	public boolean isShow() {
		return isShow;
	}


	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
}
