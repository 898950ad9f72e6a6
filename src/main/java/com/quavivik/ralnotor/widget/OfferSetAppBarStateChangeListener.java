package com.quavivik.ralnotor.widget;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Tells when an app bar becomes expanded or collapsed, once per change, where "collapsed" starts
 * {@code offerSet} pixels before the bar is fully collapsed (the personal page swaps its header
 * for the toolbar while the last part of the header, its fans row, is still scrolling away).
 */
public abstract class OfferSetAppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private final int offerSet;
    private State currentState = State.IDLE;

    public OfferSetAppBarStateChangeListener(int offerSet) {
        this.offerSet = offerSet;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - offerSet) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
