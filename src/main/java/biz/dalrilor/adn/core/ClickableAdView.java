package biz.dalrilor.adn.core;

import android.content.Context;
import android.view.View;

public class ClickableAdView extends BaseClickView {
    public ClickableAdView(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    /**
     * Nothing to free; this view holds no resources of its own.
     */
    @Override
    public void release() {

    }

    @Override
    public void bindView(View paramView, AdType2 paramAdType2) {
        // The super call runs even for a null view; only the listener setup below is skipped.
        super.bindView(paramView, paramAdType2);
        if (paramView == null)
            return;
        // Plain clicks and interactive clicks from a ClickableView both dispatch the same
        // CLICK_INTERACTIVE_TRIGGER.
        paramView.setOnClickListener(this::onClickTrigger);
        if (paramView instanceof ClickableView) {
            ((ClickableView) paramView).setInteractiveClickListener(this::onInteractiveClick);
        }
    }

    private void onInteractiveClick(View paramView) {
        dispatchTrigger(TriggerEvent.TriggerType.CLICK_INTERACTIVE_TRIGGER);
    }

    private void onClickTrigger(View paramView) {
        dispatchTrigger(TriggerEvent.TriggerType.CLICK_INTERACTIVE_TRIGGER);
    }
}
