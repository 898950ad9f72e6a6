/*
 * Shows an element's formatted text directly in a TextView, with no scrolling container. The
 * constructor stores the BaseXMLItem as the tag. loadContent then passes it to Helper4TextElement,
 * whose callback sets line spacing, text and gravity on this view and positions it through
 * LocalCoordinate. When the item's effect flag is on, an HJAnimation is attached and driven
 * through renderEffect, pending and release.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.ui.view.HJAnimation;
import com.quavivik.ocs.player.ui.view.Helper4TextElement;
import com.quavivik.ocs.player.utils.LocalCoordinate;
import com.quavivik.ocs.player.utils.thirdparty.ACSTextUtils;
import com.quavivik.ocs.player.utils.thirdparty.Html;

import common.utils.xml.BaseXMLItem;

import o.sd;
import o.se;
import o.sf;

/**
 * <p>Title: 精品播放器文本View</p><br>
 *
 */
public class EleTextView extends TextView implements se, sf
{
    /**
     * Null unless the item's effect flag is on, which is why every effect method checks it first.
     */
    private HJAnimation mAnimation = null;

    /**
     * constructor
     * @param context
     * @param attrs
     */
    public EleTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public EleTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * constructor
     * @param context
     * @param item
     */
    public EleTextView(Context context, Object item)
    {
        super(context);
        // The tag must be set before loadContent, which reads the item back from it.
        setTag(item);
        loadContent();
    }

    /**
     * load content
     */
    private void loadContent()
    {
        Object obj = getTag();
        if ((null != obj) && obj instanceof BaseXMLItem)
        {
            // The callback supplies the text, line spacing, gravity and the x, y, w, h box read
            // for the item.
            Helper4TextElement.ˊ(getContext(), (BaseXMLItem) obj, new Helper4TextElement.if_()
            {
                @Override
                public void onTextContentInit(String text, float lineSpace, int gravity, int x, int y, int w, int h)
                {
                    // A null text still positions and sizes the view, so it holds its area on the
                    // page.
                    if (null == text)
                    {
                        widgetLayout(x, y, w, h);
                        return;
                    }

                    setLineSpacing(lineSpace, ACSTextUtils.getScaleYNumber(LocalCoordinate.getInstance(getContext()).getWindowsHeight()));

                    Spanned spannedText = Html.ˊ(text);
                    // The view is referenced as EleTextView.this because a bare "this" inside the
                    // anonymous callback would be the callback object.
                    Helper4TextElement.ˊ(EleTextView.this, spannedText, BufferType.SPANNABLE);
                    setGravity(gravity);

                    // 更新布局
                    widgetLayout(x, y, w, h);
                }
            });

            // The animation is attached to this view, so its effect moves or changes the text view
            // itself.
            if (HJAnimation.effectFlagIsOn((BaseXMLItem) obj))
            {
                mAnimation = new HJAnimation(this, (BaseXMLItem) obj);
            }
            return;
        }
        DebugInfo.loge("no content.");
    }

    /* (non-Javadoc)
     * @see o.se#release()
     */
    @Override
    public void release()
    {
        // The tag is cleared first; the animation is cleared and released but its reference is
        // kept.
        setTag(null);
        if (null != mAnimation)
        {
            clearAnimation();
            mAnimation.release();
        }
    }

    private void widgetLayout(int x, int y, int w, int h)
    {
        setLayoutParams(sd.ˊ(LocalCoordinate.getInstance(getContext()).getOffsetX(x), LocalCoordinate.getInstance(getContext()).getOffsetY(y),
                LocalCoordinate.getInstance(getContext()).getScaledValue(w), LocalCoordinate.getInstance(getContext()).getScaledValue(h)));
    }

    /* (non-Javadoc)
     * @see o.sf#renderEffect(int)
     */
    @Override
    public void renderEffect(int tick)
    {
        if (null != mAnimation)
        {
            mAnimation.procAnimation(tick);
        }
    }

    /* (non-Javadoc)
     * @see o.se#pending()
     */
    @Override
    public void pending()
    {
        // The animation object and tag are kept, so the effect can run again after a later resume.
        if (null != mAnimation)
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
}
