package com.quavivik.ocs.animation.parameter;

/**
 * What one effect of an element does and how: its kind (type), its length, and the state the
 * player tracks while it runs. type picks the effect and the animation that drives it: 1 fade in,
 * 2 fade out, 3 zoom in, 4 zoom out, 5 rotation, 6 flicker, 7 wipe, 9 typewriter, 10 underline,
 * 11 highlight, 12 text colour, 13 text fade, 14 move, 15 bold, 16 italic, 17 strike-through,
 * 18 blank fill, 19 pop.
 */
public class Parameter {

    public int type;

    /**
     * Milliseconds of one pass.
     */
    public long duration;

    public String id;

    /**
     * The element's alpha when the effect was built: what a fade in reaches.
     */
    public float alpha = 1f;

    /**
     * 0 appear, 1 disappear, 2 emphasize.
     */
    public int actionType;

    public int repeatCount;

    public boolean isReverse;

    public long startDelay;

    /**
     * 0 linear, 1 ease in, 2 ease out, 3 ease in and out.
     */
    public int interpolator;

    /**
     * Milliseconds into the effect; negative before it starts.
     */
    public long currentTime;

    public Parameter(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
