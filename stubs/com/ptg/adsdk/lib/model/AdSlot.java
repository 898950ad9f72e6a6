/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk.lib): no registry serves it, and an ad service is not
 * rebuilt here. Only the members the app calls; the SDK starts, and every ad request answers that
 * no ad is available, so the program page shows no ad.
 */
package com.ptg.adsdk.lib.model;

public class AdSlot {
    private final String ptgSlotId;
    private final boolean selfRender;

    private AdSlot(Builder builder) {
        this.ptgSlotId = builder.ptgSlotId;
        this.selfRender = builder.selfRender;
    }

    public String getPtgSlotId() {
        return ptgSlotId;
    }

    public static class Builder {
        private String ptgSlotId;
        private boolean selfRender;

        public Builder setPtgSlotId(String ptgSlotId) {
            this.ptgSlotId = ptgSlotId;
            return this;
        }

        public Builder setSelfRender(boolean selfRender) {
            this.selfRender = selfRender;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
