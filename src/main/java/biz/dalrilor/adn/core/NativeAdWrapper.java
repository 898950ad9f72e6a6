package biz.dalrilor.adn.core;

import android.content.Context;
import android.view.View;

import biz.dalrilor.adn.ad.publish.ad.nativead.INativeAdItem;
import biz.dalrilor.adn.ad.publish.ad.nativead.INativeExpressListener;
import biz.dalrilor.adn.ad.publish.ad.nativead.INativeInteractiveListener;
import biz.dalrilor.adn.ad.publish.ad.nativead.INativeNegativeFeedbackListener;
import biz.dalrilor.adn.ad.publish.ad.nativead.INativeRenderListener;
import biz.dalrilor.adn.ad.publish.ad.nativead.INativeVideoPlayListener;

/**
 * Native ad that delegates to an ExpressAdItem. One holder acts as every listener kind and
 * forwards callbacks to the listener the publisher supplies.
 */
public class NativeAdWrapper extends BaseAdItem<ExpressAdItem> implements INativeAdItem {
    /**
     * This initializer runs after the super constructor returns, so the base constructor cannot
     * see renderHolder.
     */
    public final NativeRenderHolder renderHolder = createRenderHolder();

    public NativeAdWrapper(AdItemParams paramAdItemParams) {
        super(paramAdItemParams.getContext(), paramAdItemParams.getAdData(), paramAdItemParams.getAdConfig(), paramAdItemParams.getEventParams());
    }

    @Override
    public ExpressAdItem createAdItem(Context paramContext, AdData paramAdData, AdConfig paramAdConfig, AdEventParams paramAdEventParams) {
        return ExpressAdItem.Factory.create(paramContext, paramAdData, paramAdConfig, paramAdEventParams);
    }

    public NativeRenderHolder createRenderHolder() {
        return new NativeRenderHolder();
    }

    @Override
    public View getExpressView() {
        // Returns null while there is no adItem.
        return (this.adItem != null) ? ((ExpressAdItem) this.adItem).getExpressView() : null;
    }

    @Override
    public void renderAdView(INativeRenderListener paramINativeRenderListener) {
        // The render listener is bound before render() is called, so a result reported during
        // render() still reaches it. The listener setters below, like this method, require adItem
        // to be non-null.
        NativeRenderHolder.bindRenderListener(this.renderHolder, paramINativeRenderListener);
        ((ExpressAdItem) this.adItem).setListener((RenderListener) this.renderHolder);
        ((ExpressAdItem) this.adItem).render();
    }

    @Override
    public void setExpressListener(INativeExpressListener paramINativeExpressListener) {
        this.renderHolder.setListener(paramINativeExpressListener);
        ((ExpressAdItem) this.adItem).setListener((ExpressListener) this.renderHolder);
    }

    @Override
    public void setInteractiveListener(INativeInteractiveListener paramINativeInteractiveListener) {
        this.renderHolder.setListener(paramINativeInteractiveListener);
        ((ExpressAdItem) this.adItem).setListener((InteractiveListener) this.renderHolder);
    }

    @Override
    public void setNegativeFeedbackListener(INativeNegativeFeedbackListener paramINativeNegativeFeedbackListener) {
        this.renderHolder.setListener(paramINativeNegativeFeedbackListener);
        ((ExpressAdItem) this.adItem).setListener((NegativeFeedbackListener) this.renderHolder);
    }

    @Override
    public void setVideoPlayListener(INativeVideoPlayListener paramINativeVideoPlayListener) {
        this.renderHolder.setListener(paramINativeVideoPlayListener);
        ((ExpressAdItem) this.adItem).setListener((VideoPlayListener) this.renderHolder);
    }

    /**
     * Handles only the render callbacks itself; the other listener kinds come from BaseAdListener.
     * When no render listener is set, render results are dropped.
     */
    public static class NativeRenderHolder extends BaseAdItem.BaseAdListener implements RenderListener {
        public INativeRenderListener renderListener;

        public static void bindRenderListener(NativeRenderHolder param1NativeRenderHolder, INativeRenderListener param1INativeRenderListener) {
            param1NativeRenderHolder.setRenderListener(param1INativeRenderListener);
        }

        public final void setRenderListener(INativeRenderListener param1INativeRenderListener) {
            this.renderListener = param1INativeRenderListener;
        }

        @Override
        public void onRenderFailed(RenderError param1RenderError) {
            if (this.renderListener != null)
                this.renderListener.renderFailed();
        }

        @Override
        public void onRenderSuccess(View param1View) {
            if (this.renderListener != null)
                this.renderListener.renderSuccess(param1View);
        }
    }
}
