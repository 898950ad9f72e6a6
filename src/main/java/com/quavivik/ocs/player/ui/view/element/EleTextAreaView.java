/*
 * Shows an element's formatted text inside a bordered ScrollView, so text longer than the box can
 * be scrolled. The constructor builds a LinearLayout holding one TextView, stores the BaseXMLItem
 * as the tag and calls loadContent. loadContent hands the item to Helper4TextElement, whose
 * callback supplies the text, line spacing, gravity and box. The callback styles mTextView and
 * sizes this scroll view through LocalCoordinate. An optional HJAnimation follows the same
 * renderEffect, pending and release cycle as the other element views.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hjplayer.R;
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
 * <p>Title: 精品播放器文本区Element容器</p><br>
 *
 */
public class EleTextAreaView extends ScrollView implements se, sf
{
    /**
     * Created only when the item's effect flag is on; null otherwise.
     */
    private HJAnimation mAnimation = null;
    /**
     * The TextView that receives the text. Only the constructor that takes an item creates it, so
     * the other two constructors leave it null.
     */
    private TextView    mTextView  = null;

    /**
     * constructor
     * @param context
     * @param attrs
     */
    public EleTextAreaView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public EleTextAreaView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * constructor
     * @param context
     * @param item
     */
    public EleTextAreaView(Context context, Object item)
    {
        super(context);
        setBackgroundColor(0xEEEEEE);
        mTextView = new TextView(context);
        // A ScrollView takes a single child, so the TextView is wrapped in this container.
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(mTextView);
        this.setBackgroundResource(R.drawable.hjplayer_text_border);
        container.setLayoutParams(params);
        addView(container);

        // The tag is set after the children exist, because loadContent reads it and the callback
        // writes into mTextView.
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
            Helper4TextElement.ˊ(getContext(), (BaseXMLItem) obj, new Helper4TextElement.if_()
            {
                @Override
                public void onTextContentInit(String text, float lineSpace, int gravity, int x, int y, int w, int h)
                {
                    // With no text the box is still positioned and sized, so an empty element
                    // keeps its place on the page.
                    if (null == text)
                    {
                        textViewLayout(x, y, w, h);
                        return;
                    }

                    // lineSpace is the extra spacing. The multiplier comes from ACSTextUtils based
                    // on the window height, so the spacing follows the screen size.
                    mTextView.setLineSpacing(lineSpace, ACSTextUtils.getScaleYNumber(LocalCoordinate.getInstance(getContext()).getWindowsHeight()));

                    Spanned spannedText = Html.ˊ(text);
                    // The parsed text is applied in spannable form, so span-based styling can
                    // still be added to it after it is set.
                    Helper4TextElement.ˊ(mTextView, spannedText, TextView.BufferType.SPANNABLE);
                    mTextView.setGravity(gravity);

                    // 更新布局
                    textViewLayout(x, y, w, h);
                }
            });

            // Checked after the text callback is registered, against the same item.
            if (HJAnimation.effectFlagIsOn((BaseXMLItem) obj))
            {
                mAnimation = new HJAnimation(this, (BaseXMLItem) obj);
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
        if (null != mAnimation)
        {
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
        if (null != mAnimation)
        {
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

    /**
     * Sizes the scroll view itself, not the inner TextView; the TextView fills the container
     * within it.
     */
    private void textViewLayout(int x, int y, int w, int h)
    {
        setLayoutParams(sd.ˊ(LocalCoordinate.getInstance(getContext()).getOffsetX(x), LocalCoordinate.getInstance(getContext()).getOffsetY(y),
                LocalCoordinate.getInstance(getContext()).getScaledValue(w), LocalCoordinate.getInstance(getContext()).getScaledValue(h)));
    }
}
