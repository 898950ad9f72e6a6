/*
 * Abstract banner base that sizes its item views and itself from image size notifications. It
 * supplies a BannerCompat whose dot count comes from getDspSize and whose measure step passes the
 * measured size to every DSPImageTypeView in getViews. One lazily created observer is registered
 * with the DSPImageHelper singleton on construction and on window attach, and unregistered on
 * detach. When a size change arrives whose tag matches getObserverTag, the observer sets the
 * group's layout width and height to the image size plus padding. Subclasses supply the views, the
 * dot count and the tag.
 */
package com.quavivik.dsp.views.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.dsp.templates.MeasureSize;
import com.quavivik.dsp.templates.elements.DSPImageHelper;
import com.quavivik.dsp.views.image.DSPImageTypeView;

import java.util.List;

public abstract class BannerCompatGroup extends AbsBannerView {

    /**
     * Created lazily by getDSPImageObserver, so the register and unregister calls all pass the
     * same instance.
     */
    DSPImageHelper.DSPImageObserver mDSPImageObserver;

    public BannerCompatGroup(Context context) {
        this(context, null);
    }

    public BannerCompatGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerCompatGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DSPImageHelper.getInstance().registerObserver(getDSPImageObserver());
    }

    @Override
    protected BannerCompat createBannerCompat() {
        return new BannerCompat(){
            @Override
            public int dotSize() {
                return getDspSize();
            }

            @Override
            public void onMeasure(int width, int height, MeasureSize size) {
                List<View> views = getViews();
                // Before the first render there are no views, so there is nothing to size.
                if (views == null || views.isEmpty()) return;
                for (View view : views) {
                    // Only image type views take the parent size; other views in the list are left
                    // alone.
                    if (view instanceof DSPImageTypeView) {
                        ((DSPImageTypeView) view).setParentSize(size.getWidth(), size.getHeight());
                    }
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DSPImageHelper.getInstance().registerObserver(getDSPImageObserver());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DSPImageHelper.getInstance().unRegisterObserver(getDSPImageObserver());
    }

    public DSPImageHelper.DSPImageObserver getDSPImageObserver() {
        if (mDSPImageObserver == null) {
            mDSPImageObserver = new DSPImageHelper.DSPImageObserver() {
                @Override
                public void OnImageSizeChangedObserver(String TAG, int w, int h) {
                    String observerTag = getObserverTag();
                    // Only notifications carrying this group's tag apply, so several banners can
                    // share the helper; a null tag, as before ids are set, ignores every
                    // notification.
                    if (observerTag != null && TextUtils.equals(observerTag, TAG)) {
                        // 设置group宽高
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        // Padding is added around the image size: for an image of 300 by 100 with
                        // 8 pixels of padding on each side, width becomes 316 and height 116.
                        lp.height = h + getPaddingTop() + getPaddingBottom();
                        lp.width = w + getPaddingLeft() + getPaddingRight();
                    }
                }
            };
        }
        return mDSPImageObserver;
    }

    protected abstract List<View> getViews();

    protected abstract int getDspSize();

    protected abstract String getObserverTag();
}
