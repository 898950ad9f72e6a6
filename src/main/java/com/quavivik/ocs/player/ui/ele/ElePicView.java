/*
 * Places one image element on a page and makes it animatable and, optionally, clickable. The
 * constructor stores the element, layout and effect data. Unless the view is full screen, it then
 * reads position, size and rotation and builds an HJAnimationUtils from any effects. It then
 * decodes the bitmap from the current item's media folder and sets the layout params. The page
 * drives animation through execAnimation and pending. A click opens an extend page in the parent
 * BasePageView, or else opens the link URL in another app. release recycles the bitmaps and flags
 * the view so that onDraw stops drawing.
 */
package com.quavivik.ocs.player.ui.ele;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.EffectInfo;
import com.quavivik.ocs.player.djinni.ImageElementInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.ui.animation.HJAnimationUtils;
import com.quavivik.ocs.player.ui.page.BasePageView;
import com.quavivik.ocs.player.utils.CoordinateUtils;
import com.quavivik.ocs.player.utils.ImageOptimizeUtils;

import java.util.List;

public class ElePicView extends ImageView implements EleBaseView.IAnim, View.OnClickListener{
	
	private int mX = 0;
	private int mY = 0;
	private int mWidth = 0;
	private int mHeight = 0;
	private float mRotate;
	private String mUrl;
	private boolean mShadowFlag = false;
	private boolean mStrokeFlag = false;
	private Bitmap  mBitmap;
	private Bitmap  mSourceBitmap;
	private HJAnimationUtils mAnimation;
	private ImageElementInfo mImageElementInfo;
	private LayoutAttributes mLayoutAttributes;
	private List<EffectInfo> mEffectInfos;
	private boolean isFullScreen;
	private String mStrokeFilter;
	private String mLinkUrl;
	private boolean mReleased;
	
	public ElePicView(Context context, ImageElementInfo imgElementInfo, LayoutAttributes layout, List<EffectInfo> effects) {
		this(context, imgElementInfo, layout, effects,false);
	}
	
	public ElePicView(Context context, ImageElementInfo imgElementInfo, LayoutAttributes layout, List<EffectInfo> effects, boolean isFullScreen) {
		super(context);
		this.mImageElementInfo = imgElementInfo;
		this.mLayoutAttributes = layout;
		this.mEffectInfos = effects;
		this.isFullScreen = isFullScreen;
		
		initViewAndAttributes();		
	}
	
	private void initViewAndAttributes() {
		setScaleType(ImageView.ScaleType.FIT_XY);
		
		OCSPlayerBusiness.instance().getOCSVersion();
		if(!isFullScreen){
			try {
				mX = (int)mLayoutAttributes.getX();
				mY = (int)mLayoutAttributes.getY();
				mWidth = (int)mLayoutAttributes.getWidth();
				mHeight = (int)mLayoutAttributes.getHeight();
				
				// An animation object exists only when effects are given; execAnimation and
				// pending check it for null, so an image without effects ignores both calls.
				if(null != mEffectInfos && mEffectInfos.size() > 0)
				{
					mAnimation = new HJAnimationUtils(this, mEffectInfos);
					mAnimation.resetAnimation();
				}

				mRotate = mLayoutAttributes.getRotation();				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		mUrl = mImageElementInfo.getUrl();
		mLinkUrl = mImageElementInfo.getLinkUrl();
		// A click listener is set only when there is a link or an extend page id, so other images
		// stay non-clickable.
		if(!TextUtils.isEmpty(mLinkUrl) || !TextUtils.isEmpty(mImageElementInfo.getExtendPageId()))
		{
			setOnClickListener(this);
		}
		loadContent();		
	}
	
	private void loadContent(){
		
		String mediaPath;
		OCSItemEntity ocsItemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
		if (ocsItemEntity != null) {
			mediaPath = ocsItemEntity.mMediaPath;
		} else {
			mediaPath = "";
		}
		// With no current item the media path is empty and no bitmap is decoded, but the layout
		// params are still set below.
		if(!mediaPath.equals("")){
			// The requested decode size is the element size scaled through CoordinateUtils.
			mBitmap = ImageOptimizeUtils.getOptimizedBmp(mediaPath+"/"+mUrl, 
					CoordinateUtils.getInstance(getContext()).getScaledX(mWidth),
					CoordinateUtils.getInstance(getContext()).getScaledY(mHeight));
			setPadding(0, 0, 0, 0);
			if(mShadowFlag == true && mStrokeFlag == false)
			{
				setShadowFilter();
			}
			setRotate(mRotate);
			setImageBitmap(mBitmap);
			if(mShadowFlag == true && mStrokeFlag == true)
			{
				if(mStrokeFilter.endsWith("0x00ffffff"))
				{
					setBackgroundResource(R.drawable.ocs_shadow_white_border);
				}else
				{
					setBackgroundResource(R.drawable.ocs_shadow_black_border);
				}
			}
		}
		
		if(isFullScreen){
			// Full screen covers the original full width and height from the origin instead of the
			// element's own box.
			widgetLayout(0, 0, CoordinateUtils.getInstance(getContext()).getOriginalFullWidth(), CoordinateUtils.getInstance(getContext()).getOriginalFullHeight());
		}else{
			widgetLayout(mX, mY, mWidth, mHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// After release the bitmaps may be recycled, and drawing a recycled Bitmap throws, so the
		// view draws nothing.
		if(mReleased)
		{
			return;
		}
		
		try{
			super.onDraw(canvas);
			if(mStrokeFlag == true && mShadowFlag == false)
			{
				setStrokeFilter(canvas);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void execAnimation(int index) {
		if(null != mAnimation)
		{
			mAnimation.execAnimation(index);
		}		
	}
	
	@Override
	public void pending() {
		if(null != mAnimation)
		{
			// Any running view animation is stopped before the reset, so pending leaves no
			// animation still playing.
			clearAnimation();
			mAnimation.resetAnimation();
		}
	}
	
	public void release(){
		if(null!= mSourceBitmap && !mSourceBitmap.isRecycled()){
			mSourceBitmap.recycle();
		}
		if(null != mBitmap && !mBitmap.isRecycled()){
			mBitmap.recycle();
		}
		mReleased = true;
	}
	
	private void setShadowFilter() {
    	// The NORMAL blur with radius 10 makes extractAlpha return a softened alpha mask of the
    	// image, kept in mSourceBitmap so that release can recycle it.
    	BlurMaskFilter mBlur = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	paint.setMaskFilter(mBlur);
    	
    	int[] offsetXY = new int[2];
    	mSourceBitmap = mBitmap.extractAlpha(paint, offsetXY);
    	
    	// extractAlpha yields an alpha-only bitmap, so a mutable ARGB_8888 copy is needed to draw
    	// color onto it.
    	Bitmap normalBmp = mSourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
    	
    	// setPremultiplied exists only from API 19 on, hence the version guard.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
        	if(!normalBmp.isPremultiplied()){
        		normalBmp.setPremultiplied(true);
        	}
    	}
    	
    	Canvas canvas = new Canvas(normalBmp);
    	// The original image is drawn over the blurred mask at 0,0, and the combined copy then
    	// replaces mBitmap.
    	canvas.drawBitmap(mBitmap, 0, 0, null);
    	
    	mBitmap = normalBmp;
	}
	
	private void setRotate(float rotate) {
		if(rotate == 0){
			return;
		}
		
		// A pivot at 0,0 turns the view about its top-left corner, which is its layout position.
		setPivotX(0f);
		setPivotY(0f);
		setRotation(mRotate);
	}
	
	private void setStrokeFilter(Canvas canvas) {
		Rect mBounds = canvas.getClipBounds();

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The 10 pixel stroke is centered on the edge of the clip bounds, so about half of it
		// falls inside the drawn area.
		paint.setStrokeWidth(10);
		
		if(mStrokeFilter.endsWith("0x00ffffff"))
		{
			paint.setColor(Color.WHITE);
		}else
		{
			paint.setColor(Color.LTGRAY);
		}
		
		paint.setStyle(Paint.Style.STROKE);
		
		canvas.drawRect(mBounds, paint);
	}
	
	private void widgetLayout(int x,int y,int width,int height) {
		// x and y go through getConvertedX and getConvertedY as positions, while width and height
		// go through getScaledX and getScaledY as sizes.
		setLayoutParams(BasePageView.getLayoutParams(
									 CoordinateUtils.getInstance(getContext()).getConvertedX(x) , 
								     CoordinateUtils.getInstance(getContext()).getConvertedY(y) , 
								     CoordinateUtils.getInstance(getContext()).getScaledX(width) , 
								     CoordinateUtils.getInstance(getContext()).getScaledY(height)));
	}
	
	private void showExtendPage(String pageId)
	{
		ViewParent parentView = getParent();
		// Extend pages open only when the direct parent is a BasePageView; otherwise the click
		// does nothing.
		if(parentView instanceof BasePageView){
			((BasePageView)parentView).showExtendPage(pageId);
		}
	}
	
	@Override
	public void onClick(View v) {
		// An extend page id takes priority over the link URL when both are set.
		if(!TextUtils.isEmpty(mImageElementInfo.getExtendPageId()))
		{
			showExtendPage(mImageElementInfo.getExtendPageId());
		}else if(!TextUtils.isEmpty(mLinkUrl))
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(mLinkUrl);
			intent.setData(uri);
			try {
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

}
