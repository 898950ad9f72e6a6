/*
 * Shows a layer in the player area, positioned from an XML element node that is stored as the
 * view's tag. The node-based constructor stores the node and reads its video show type. When that
 * type is not fullscreen, it places the view from the node's x, y, width and height, and only then
 * inflates the layout that holds the inner mark area. pending and resumed both hand that inner
 * area to CommonSubject with different codes, and release drops the node.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hjplayer.R;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlValues;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.LocalCoordinate;
import com.quavivik.ocs.player.utils.StringUtils;

import common.utils.observer.impl.CommonSubject;
import common.utils.xml.BaseXMLItem;

import o.sd;
import o.se;

/**
 * 视频Mark指示层，实现视频的全屏或非全屏
 * 
 */
public class EleVideoMarkView extends RelativeLayout implements se
{
    //
    //定义区
    //
    
    /**
     * 全屏，非全屏
     */
    boolean mFullScreen = true;
    /**
     * 内容区/展示区
     */
    private LinearLayout mVideoMarkLayout = null;
    
    /**
     * 构造函数
     * @param context 级联创建
     * @param attrs 级联创建
     */
    public EleVideoMarkView(Context context, AttributeSet attrs)
    {
        // The XML-inflation constructors store no node and never call initView, so
        // mVideoMarkLayout stays null for views built this way.
        super(context, attrs);
    }
    
    /**
     * 构造函数
     * @param context 级联创建
     * @param attrs 级联创建
     * @param defStyle 级联创建
     */
    public EleVideoMarkView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    /**
     * 构造函数
     * @param context 上下文
     * @param obj 界面元素XML结构树结点
     */
    public EleVideoMarkView(Context context, Object obj)
    {
        super(context);
        
        this.setTag(obj);
        
        // Layout is read from the node before inflation; loadContent touches only this view's own
        // layout params, so it does not need mVideoMarkLayout yet.
        loadContent();
        initView();
    }
    
    /**
     * 初始化界面
     */
    private void initView()
    {
        LayoutInflater inflater = 
            (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
        View layout = inflater.inflate(R.layout.hjplayer_ele_videomark_layout, null);
 
        this.addView(layout);
        
        // The inflated tree is added first, then the inner LinearLayout is looked up in it;
        // pending and resumed pass on this reference.
        mVideoMarkLayout = (LinearLayout) layout.findViewById(R.id.videoMarkView);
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
        
        // 如果空的话，按照全屏对待
        String showTypeStr = xmlItem.getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_VIDEOSHOWTYPE.toString());
        // A missing or blank show type leaves mFullScreen at true and sets no layout params, so
        // the view keeps whatever its parent gives it.
        if (StringUtils.isBlank(showTypeStr))
        {
            return;
        }
        
        // The match is case-insensitive, and any other non-blank value, such as an unknown word,
        // counts as not fullscreen.
        mFullScreen = showTypeStr.equalsIgnoreCase(HJXmlValues.VIDEO_SHOW_TYPE_VALUE_FULLSCREEN.toString());
        
        // 非全屏，重新设置布局
        if (!mFullScreen)
        {
            // 属性-布局-显示位置
            int x = HJXMLUtils.getIntAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_X.toString(), 0);
            int y = HJXMLUtils.getIntAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_Y.toString(), 0);
            
            // 属性-布局-播放窗大小
            int w = HJXMLUtils.getIntAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_WIDTH.toString(), 0);
            // Missing attributes fall back to 0, so an element with no width or height gets a zero
            // scaled size.
            int h = HJXMLUtils.getIntAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_HEIGHT.toString(), 0);
            
            widgetLayout(x, y, w, h);
        }
    }
    
    @Override
    public void release()
    {
        // Only the node is dropped; the inflated views and mVideoMarkLayout stay attached.
        this.setTag(null);
    }

    @Override
    public void pending()
    {
        // 通知显示Mark层
        CommonSubject.ˊ().ˋ(
                20, 0, mVideoMarkLayout);
    }

    @Override
    public void resumed()
    {
        // 通知隐藏Mark层
        CommonSubject.ˊ().ˋ(
                21, 0, mVideoMarkLayout);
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
        // Each design-space value goes through the LocalCoordinate instance: positions via
        // getOffsetX and getOffsetY, sizes via getScaledValue. The result of sd.ˊ becomes this
        // view's layout params.
        this.setLayoutParams(sd.ˊ(
                LocalCoordinate.getInstance(this.getContext()).getOffsetX(xIn), 
                LocalCoordinate.getInstance(this.getContext()).getOffsetY(yIn), 
                LocalCoordinate.getInstance(this.getContext()).getScaledValue(wIn),
                LocalCoordinate.getInstance(this.getContext()).getScaledValue(hIn)));
    }
}
