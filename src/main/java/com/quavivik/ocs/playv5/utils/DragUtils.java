/*
 * Helpers for dragging and showing views on the UI. startDrag packs the view's id into ClipData
 * and builds a shadow sized to the bounding box of the view after its scale and rotation are
 * applied. It passes the view itself as the drag's local state. setVisibility posts the change so
 * that it runs later on the view's UI thread.
 */
package com.quavivik.ocs.playv5.utils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.quavivik.ocs.playv5.ui.ele.EleBaseView;

public class DragUtils {
	
	public static final int DRAG_CLICK_DISTANCE = 10;
	
	public static void startDrag(final View v, final float x, final float y){
		// v must implement EleBaseView.IBaseView; its id is used both as the clip label and as the
		// plain-text payload.
		String ID = ((EleBaseView.IBaseView)v).getViewId();
		 // 要存储的数据  
        final String[] MIME_TYPES = { ClipDescription.MIMETYPE_TEXT_PLAIN };  
        ClipData.Item item = new ClipData.Item(ID);  
        // 生成用于拖动/放下这个数据的ClipData  
       final ClipData data = new ClipData(ID, MIME_TYPES, item);
         double mRadians=Math.toRadians(v.getRotation());
         
         final  int width = (int)(v.getWidth()*v.getScaleX());
         final  int height = (int)(v.getHeight()*v.getScaleY());
         
         // bounding box of the scaled and rotated view
         final  int shadowWidth=(int)(Math.abs(height*Math.sin(mRadians))+Math.abs(width*Math.cos(mRadians)));  
         // Bounding box of the rotated rectangle; for example, a 100×50 view rotated 90° gives a
         // 50×100 shadow.
         final  int shadowheight=(int)(Math.abs(width*Math.sin(mRadians))+Math.abs(height*Math.cos(mRadians)));  
         

        // 创建一个拖动阴影对象  
        View.DragShadowBuilder shadow = new View.DragShadowBuilder(v){

			@Override
			public void onDrawShadow(Canvas canvas) {
				// Scales, then rotates about the shadow's centre and shifts the unscaled view so
				// it is centred, making the shadow match the on-screen transform.
				canvas.scale(v.getScaleX(),v.getScaleY(),shadowWidth/2,shadowheight/2);
				canvas.rotate(v.getRotation(),shadowWidth/2,shadowheight/2);
				canvas.translate((shadowWidth-v.getWidth())/2,(shadowheight-v.getHeight())/2);
				super.onDrawShadow(canvas);
			}

			@Override
			public void onProvideShadowMetrics(Point outShadowSize,
					Point outShadowTouchPoint) {
				outShadowSize.set(shadowWidth,shadowheight);
				// The touch point is set only when both coordinates are positive.
				if(x > 0 && y>0){
				   outShadowTouchPoint.set((int)x,(int) y);
				}
			}
        	
        };
        // 开始拖动  
        // flags : 标识位，通常设置为0  
        v.startDrag(data, shadow, v, 0);     
	}
	
  
    public static void setVisibility(final View v, final boolean isVisible){

		// Posting defers the change to the view's message queue; false gives INVISIBLE, which
		// keeps the view's layout space, rather than GONE.
		v.post(new Runnable() {
			@Override
			public void run() {
				  v.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
			}
		}); 
    }


}
