package com.quavivik.ocs.player.ui.ele;

/**
 * What the fourth-generation page asks of its element views.
 */
public class EleBaseView {

    /**
     * An element that plays with the page: execAnimation brings it to the page's time (or runs
     * the step it is given), pending stops it where it is when the page stops.
     */
    public interface IAnim {
        void execAnimation(int time);

        void pending();
    }
}
