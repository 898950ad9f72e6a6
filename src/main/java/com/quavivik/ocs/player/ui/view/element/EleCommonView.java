/*
 * Places a generic page element at the x and y given in its XML item and plays the item's effects
 * through HJAnimation when its effect flag is on. The constructor stores the item as the tag,
 * inflates the child layout, and then reads the URL, position and effect settings from the tag.
 * renderEffect passes effect flags to the animation. pending clears and resets the animation,
 * release frees it, and resumed does nothing.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hjplayer.R;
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

import o.LayoutParamsFactory;
import o.LifecycleElement;
import o.EffectRenderer;

public class EleCommonView extends RelativeLayout implements LifecycleElement, EffectRenderer {

    /**
     * Created only when the effect flag is on; every method that uses it checks for null.
     */
    private HJAnimation mAnimation = null;

    public EleCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EleCommonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The tag must be set before loadContent, which reads the item back from it.
     */
    public EleCommonView(Context context, Object content) {
        super(context);

        this.setTag(content);

        initView();
        loadContent();
    }

    private void initView() {
        LayoutInflater coreLayoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = coreLayoutInflater.inflate(R.layout.hjplayer_ele_audio_layout, null);
        this.addView(rootView);
    }

    private void loadContent() {
        Object content = this.getTag();
        if (content == null || !(content instanceof BaseXMLItem)) {
            DebugInfo.loge("no content.");
            return;
        }

        BaseXMLItem content1 = (BaseXMLItem) content;

        BaseXMLItem item = content1.getChildByIndex(HJXmlTags.TAG_URL.toString(), 0);
        if (null != item) {
            String text = item.getText();
            text = StringUtils.trim(text);
            // A blank URL returns early, so the element keeps default layout params and gets no
            // animation; a missing URL child does not stop layout.
            if (StringUtils.isBlank(text)) {
                return;
            }

            if (text.toLowerCase(Locale.getDefault()).startsWith("http")) {
                asyncLoadContent(text);
            } else {
                @SuppressWarnings("unused")
                String path = HJCacheInfoStorageHelper.getStringPreference(this.getContext(), "current_lesson_path", null);
            }
        }

        // Missing x or y default to 0; widgetLayout converts them to screen offsets.
        int x = HJXMLUtils.getIntAttribute(content1, HJXmlAttributes.ELEMENT_ATTRIBUTE_X.toString(), 0);
        int y = HJXMLUtils.getIntAttribute(content1, HJXmlAttributes.ELEMENT_ATTRIBUTE_Y.toString(), 0);

        widgetLayout(x, y);

        if (HJAnimation.effectFlagIsOn(content1)) {
            this.mAnimation = new HJAnimation(this, content1);
        }
    }

    private void asyncLoadContent(@SuppressWarnings("unused") String url) {

    }

    @Override
    public void renderEffect(int flag) {
        // Flags are ignored when the item had no effect enabled.
        if (mAnimation != null) {
            mAnimation.procAnimation(flag);
        }
    }

    @Override
    public void release() {
        // Clearing the tag drops this view's reference to the XML item before the animation is
        // freed.
        this.setTag(null);

        if (mAnimation != null) {
            this.clearAnimation();
            mAnimation.release();
        }
    }

    private void widgetLayout(int x, int y) {
        // LocalCoordinate turns the XML coordinates into offsets; the size wraps the content.
        LayoutParams param = LayoutParamsFactory.create(LocalCoordinate.getInstance(this.getContext()).getOffsetX(x), LocalCoordinate.getInstance(
                this.getContext()).getOffsetY(y), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        this.setLayoutParams(param);
    }

    @Override
    public void pending() {
        // The running animation is stopped and reset, so it can play again from the start.
        if (mAnimation != null) {
            this.clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    @Override
    public void resumed() {

    }
}
