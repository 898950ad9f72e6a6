package biz.dalrilor.adn.core;

import android.view.View;

/**
 * Forwards render events only between onStart() and the next reset() or clear().
 */
public class AdRenderer implements Renderer<AdRenderListener, Object, RenderInfo> {

    public AdRenderListener adListener;
    public boolean rendered = false;

    public void reset(){
        rendered = false;
        adListener = null;
    }

    public void clear(Object y) {
        rendered = false;
    }

    @Override
    public void onStart() {
        rendered = true;
    }

    public void onRenderEvent(AdEvent event, View adView, RenderInfo renderInfo) {
        if (rendered){
            if (adListener != null){
                if (event == AdRenderListener.RenderEvent.RENDER_FAILED)
                    adListener.renderFailed();
                if (event == AdRenderListener.RenderEvent.RENDER_SUCCESS)
                    adListener.onRenderSuccess();
                if (event == AdRenderListener.RenderEvent.SINGLE_VIEW_RENDERED)
                    adListener.onSingleViewRendered(renderInfo);
            }
        }
    }

    @Override
    public void setAdListener(AdRenderListener adRenderListener) {
        this.adListener = adRenderListener;
        // Links the listener back to this renderer, so the listener must not be null.
        adRenderListener.setRenderer(this);
    }


}
