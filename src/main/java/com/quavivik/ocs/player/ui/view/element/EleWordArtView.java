/*
 * Shows an image element built from an XML node stored as the view's tag, stretched to fill its
 * bounds. loadContent reads the node's release URL and layout attributes. For a local path it
 * builds the bitmap through so.ˊ at the scaled size and places the view, and it creates an
 * HJAnimation when the node's effect flag is on. renderEffect and pending drive that animation;
 * release tears it down and recycles the bitmap.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavivik.ocs.player.db.HJCacheInfoStorageHelper;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.ui.view.HJAnimation;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.LocalCoordinate;
import com.quavivik.ocs.player.utils.StringUtils;

import common.utils.xml.BaseXMLItem;

import java.util.Locale;

import o.sd;
import o.se;
import o.sf;
import o.so;

/**
 * 艺术字元素视图
 * 
 */
public class EleWordArtView extends ImageView implements se, sf
{
    private HJAnimation mAnimation = null;
    /**
     * Owned by this view; release recycles it and sets it to null.
     */
    private Bitmap mBmp = null;
    
    /**
     * 构造函数
     * @param context 级联创建
     * @param attrs 级联创建
     */
    public EleWordArtView(Context context, AttributeSet attrs)
    {
        // The XML-inflation constructors store no node and skip loadContent, so such a view has no
        // bitmap, no animation and no placed layout.
        super(context, attrs);
    }
    
    /**
     * 构造函数
     * @param context 级联创建
     * @param attrs 级联创建
     * @param defStyle 级联创建
     */
    public EleWordArtView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    /**
     * 构造函数
     * @param context 上下文
     * @param obj 界面元素XML结构树结点
     */
    public EleWordArtView(Context context, Object obj)
    {
        super(context);
        
        this.setTag(obj);
        // FIT_XY stretches the bitmap to the view's bounds regardless of aspect ratio; it is set
        // before loadContent assigns the image.
        this.setScaleType(ScaleType.FIT_XY);
        loadContent();
    }
    
    /**
     * 加载内容
     */
    private void loadContent()
    {
        Object obj = this.getTag();
        
        if ((obj == null) || (!(obj instanceof BaseXMLItem)))
        {
            DebugInfo.loge("no content.");
            return;
        }
        
        BaseXMLItem xmlItem = (BaseXMLItem) obj;
        
        // 资源路径：以http开头为远程资源，否则为当前课程目录下的相对路径
        String resId = StringUtils.trim(xmlItem.getChildByIndex(HJXmlTags.TAG_RELEASEURL.toString(), 0).getText());
        
        // URL空不处理
        if (StringUtils.isBlank(resId))
        {
            // A blank URL returns before layout and animation, so the view is neither placed nor
            // animated.
            return;
        }
        
        // 属性-布局-显示位置
        int x = HJXMLUtils.getIntAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_X.toString(), 0);
        int y = HJXMLUtils.getIntAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_Y.toString(), 0);
        
        // 属性-布局-播放窗大小
        int w = HJXMLUtils.getIntAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_WIDTH.toString(), 0);
        int h = HJXMLUtils.getIntAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_HEIGHT.toString(), 0);
        
        // 异步下载
        if (resId.toLowerCase(Locale.getDefault()).startsWith("http"))
        {
            asyncLoadContent(resId);
        }
        else    // 本地资源
        {
            // resID无http封装前缀，说明该资源存在本地，路径为当前课程目录加resID
            String lessonPath = HJCacheInfoStorageHelper.getStringPreference
                (getContext(), "current_lesson_path", null);
            if (lessonPath != null)
            {
                // The bitmap is requested at the same scaled width and height that widgetLayout
                // passes on for the view. An element with width or height 0 therefore asks for a
                // zero-sized bitmap.
                mBmp = so.ˊ(lessonPath + resId, 
                        LocalCoordinate.getInstance(this.getContext()).getScaledValue(w), 
                        LocalCoordinate.getInstance(this.getContext()).getScaledValue(h));
                // Padding is cleared so the image uses the view's full area.
                this.setPadding(0, 0, 0, 0);
                this.setImageBitmap(mBmp);
            }
            
            // Layout is applied only on the local branch, and there it is applied even when no
            // lesson path is stored.
            widgetLayout(x, y, w, h);
        }
        
        // 如果存在效果则应用
        if (HJAnimation.effectFlagIsOn(xmlItem))
        {
            mAnimation = new HJAnimation(this, xmlItem);
        }
    }
    
    private void asyncLoadContent(final String resId)
    {
    }
   
    @Override
    public void renderEffect(int showStatus)
    {
        if (mAnimation != null)
        {
            mAnimation.procAnimation(showStatus);
        }
    }
    
    @Override
    public void release()
    {
        // The isRecycled check keeps a second release from recycling twice; clearing the image
        // afterwards leaves the view with no reference to the recycled bitmap.
        if ((mBmp != null) && (!mBmp.isRecycled()))
        {
            mBmp.recycle();
            mBmp = null;
        }
        this.setImageBitmap(null);
        
        this.setTag(null);
        
        // 如果存在效果则释放
        if (mAnimation != null)
        {
            // clearAnimation removes whatever animation is running on the view before the
            // HJAnimation is released.
            clearAnimation();
                        
            mAnimation.release();
        }
    }
 
    //
    // 私有方法区
    //
    
    /**
     * 界面元素在播放区的布局
     * @param xIn 播放区全屏状态下的x坐标
     * @param yIn 播放区全屏状态下的y坐标
     * @param wIn 播放区全屏状态下的宽度
     * @param hIn 播放区全屏状态下的高度
     */
    private void widgetLayout(int xIn, int yIn, int wIn, int hIn)
    {
        this.setLayoutParams(sd.ˊ(
                LocalCoordinate.getInstance(this.getContext()).getOffsetX(xIn), 
                LocalCoordinate.getInstance(this.getContext()).getOffsetY(yIn), 
                LocalCoordinate.getInstance(this.getContext()).getScaledValue(wIn),
                LocalCoordinate.getInstance(this.getContext()).getScaledValue(hIn)));
    }
    
    @Override
    public void pending() {
        // Pausing only resets the animation, and resumed does nothing, so the effect runs again
        // only through renderEffect.
        if (mAnimation != null)
        {
            clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    @Override
    public void resumed() {
    }

}
