/*
 * Shows an SWF-element region made of an inflated layout that holds a DrawImage drawing surface
 * and a clean button. The constructor stores the BaseXMLItem as the tag, inflates the layout, then
 * positions and sizes the view from the item's x, y, width and height through LocalCoordinate.
 * When the item's effect flag is on, an HJAnimation is attached. That animation is advanced by
 * renderEffect, cleared and reset by pending, and released by release.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.hjplayer.R;
import com.quavivik.ocs.player.android.HJPlayerViewPager;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.ui.view.DrawImage;
import com.quavivik.ocs.player.ui.view.HJAnimation;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.LocalCoordinate;

import common.utils.xml.BaseXMLItem;

import o.sd;
import o.se;
import o.sf;

/**
 * <p>Title:       精品播放器SWF动画View</p><br>
 *
 */
public class EleSwfView extends RelativeLayout implements se , sf , HJPlayerViewPager.if_ , HJPlayerViewPager.u2ca
{
    /**
     * Non-null only when the item's effect flag is on. That is why renderEffect, pending and
     * release each check it before use.
     */
    private HJAnimation mAnimation = null;
    /**
     * Drawing surface from the inflated layout. The clean button wipes it.
     */
    private DrawImage      mDrawImage;

    /**
     * constructor
     * @param context
     * @param attrs
     */
    public EleSwfView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public EleSwfView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * constructor
     * @param context
     * @param item
     */
    public EleSwfView(Context context, Object item)
    {
        super(context);
        setTag(item);
        // initView runs first so the children exist before loadContent applies the layout params
        // and may attach the animation.
        initView();
        loadContent();
    }

    private void initView(){
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflate.inflate(R.layout.hjplayer_ele_swf_view_layout, null);
        addView(layout);

        Button btnClean = (Button) layout.findViewById(R.id.btnClean);
        mDrawImage = (DrawImage) layout.findViewById(R.id.eleDrawer);

        btnClean.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears only the drawn strokes; the layout and animation are untouched.
                mDrawImage.clean();

            }
        });
    }

    /**
     * load content
     */
    private void loadContent()
    {
        Object obj = getTag();
        if ( null != obj && obj instanceof BaseXMLItem)
        {
            BaseXMLItem data = (BaseXMLItem)obj;
            // Missing attributes default to 0, so an item without width or height yields a
            // zero-sized view at the scaled offset.
            widgetLayout(HJXMLUtils.getIntAttribute(data, HJXmlAttributes.ELEMENT_ATTRIBUTE_X.toString(), 0),
                    HJXMLUtils.getIntAttribute(data, HJXmlAttributes.ELEMENT_ATTRIBUTE_Y.toString(), 0), HJXMLUtils.getIntAttribute(data,
                            HJXmlAttributes.ELEMENT_ATTRIBUTE_WIDTH.toString(), 0), HJXMLUtils.getIntAttribute(data, HJXmlAttributes.ELEMENT_ATTRIBUTE_HEIGHT.toString(), 0));
            if (HJAnimation.effectFlagIsOn(data))
            {
                mAnimation = new HJAnimation(this, data);
            }
            return;
        }
        DebugInfo.loge("no content.");
    }

    /* (non-Javadoc)
     * @see o.sf#renderEffect(int)
     */
    @Override
    public void renderEffect(int tick)
    {
        if ( null != mAnimation )
        {
            // Advances the effect to the given tick; without an animation the call does nothing.
            mAnimation.procAnimation(tick);
        }
    }

    /* (non-Javadoc)
     * @see o.se#release()
     */
    @Override
    public void release()
    {
        setTag(null);
        if ( null != mAnimation )
        {
            // The running view animation is cleared before the HJAnimation is released, and
            // mAnimation keeps its reference afterwards.
            clearAnimation();
            mAnimation.release();
        }
    }

    /* (non-Javadoc)
     * @see o.se#pending()
     */
    @Override
    public void pending()
    {
        // Unlike release, this keeps the HJAnimation and the tag, only clearing the running
        // animation and resetting the effect.
        if ( null != mAnimation )
        {
            // 清理掉特效
            clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    /* (non-Javadoc)
     * @see o.se#resumed()
     */
    @Override
    public void resumed()
    {
        // nothing
    }

    /**
     * x and y go through LocalCoordinate's offset mapping, while w and h go through its scale, so
     * position and size adapt to the device screen.
     */
    private void widgetLayout(int x, int y, int w, int h)
    {
        setLayoutParams(sd.ˊ(LocalCoordinate.getInstance(getContext()).getOffsetX(x), LocalCoordinate.getInstance(getContext()).getOffsetY(y),
                LocalCoordinate.getInstance(getContext()).getScaledValue(w), LocalCoordinate.getInstance(getContext()).getScaledValue(h)));
    }
}
