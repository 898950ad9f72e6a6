package biz.dalrilor.adn.core;

import android.text.TextUtils;

import biz.dalrilor.adn.ad.publish.ad.video.VideoPlayCondition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Snapshot of a Builder taken at construction. Only switchTag can still be changed afterwards.
 */
public abstract class AdConfig {
    public final String spaceId;

    public final String apiKey;

    public String switchTag;

    public final S2SAdConfig s2sAdImpl;

    public final int adCount;

    public final List<String> orderIds;

    public final float[] expressViewSizePixel;

    public final long timeoutMillion;

    public final MediaConfigSource mediaConfig;

    public final AdType2 adType;

    public final Map<String, Object> advanceParams;


    /**
     * Builder fields are read once, here. orderIds and expressViewSizePixel keep the builder's
     * references. advanceParams is copied into a new map, so later changes to the builder's map do
     * not show here.
     */
    public AdConfig(Builder<?> builder) {
        this.switchTag = ((Builder) builder).functionTag;
        this.spaceId = ((Builder) builder).spaceId;
        this.adCount = ((Builder) builder).adCount;
        this.expressViewSizePixel = ((Builder) builder).expressSizePixel;
        this.timeoutMillion = ((Builder) builder).timeoutMillion;
        // buildAdType runs on the builder during construction, so any state it needs must be set
        // before build().
        this.adType = builder.buildAdType();
        this.orderIds = ((Builder) builder).orderIds;
        this.apiKey = ((Builder) builder).apiKey;
        // A null map from the builder becomes an empty map, so this field is never null.
        if (builder.advanceParams != null) {
            this.advanceParams = new HashMap<>(builder.advanceParams);
        } else {
            this.advanceParams = new HashMap<>();
        }
        // A null or empty string leaves s2sAdImpl null, and callers of getS2SAdImpl must expect
        // that.
        if (!TextUtils.isEmpty(((Builder) builder).s2sAdImpl)) {
            this.s2sAdImpl = new S2SAdConfig(((Builder) builder).s2sAdImpl);
        } else {
            this.s2sAdImpl = null;
        }
        // Media flags are copied from the builder now, so later builder calls do not change them.
        this.mediaConfig = new MediaConfig2(builder);
    }


    public String getSpaceID() {
        return this.spaceId;
    }


    public String getSwitchTag() {
        return this.switchTag;
    }


    /**
     * The stored value is kept as given, but a count of zero or less is reported as 1. For
     * example, setAdCount(0) gives getAdCount() == 1.
     */
    public int getAdCount() {
        return (this.adCount <= 0) ? 1 : this.adCount;
    }


    public float[] getExpressViewSizePixel() {
        return this.expressViewSizePixel;
    }


    public long getTimeoutMillion() {
        return this.timeoutMillion;
    }


    public MediaConfigSource getMediaConfig() {
        return this.mediaConfig;
    }


    public List<String> getOrderIds() {
        return this.orderIds;
    }


    public AdType2 getAdType() {
        return this.adType;
    }


    public String getApiKey() {
        return this.apiKey;
    }


    public S2SAdConfig getS2SAdImpl() {
        return this.s2sAdImpl;
    }

    public Map<String, Object> getAdvanceParams() {
        return this.advanceParams;
    }

    public static abstract class Builder<T extends AdConfig> {
        public String spaceId;
        /**
         * The default key is read when the builder is created; setApiKey replaces it.
         */
        public String apiKey = ApiKeyProvider.getApiKey();
        public String functionTag;
        public int adCount;
        public List<String> orderIds;
        public float[] expressSizePixel;
        public long timeoutMillion;
        public String s2sAdImpl;
        public int autoPlayCondition = VideoPlayCondition.ALWAYS.getAutoPlayCondition();

        public boolean playLoop = false;

        public boolean playSilent = true;

        public boolean withCtrlUi = true;

        public Map<String, Object> advanceParams;

        /**
         * The size starts as {0, 0} until setExpressSizePixel supplies a new array.
         */
        public Builder() {
            this.expressSizePixel = new float[]{0.0F, 0.0F};
        }


        public Builder<T> setAdFunctionTag(String functionTag) {
            this.functionTag = functionTag;
            return this;
        }


        public Builder<T> setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }


        public Builder<T> setExpressSizePixel(float w, float h) {
            this.expressSizePixel = new float[]{w, h};
            return this;
        }


        public Builder<T> mediaAutoPlayCondition(VideoPlayCondition autoPlayCondition) {
            // A null condition stores 0, not the ALWAYS default from the field initializer.
            this.autoPlayCondition = (autoPlayCondition != null) ? autoPlayCondition.getAutoPlayCondition() : 0;
            return this;
        }


        public Builder<T> mediaPlayLoop(boolean playLoop) {
            this.playLoop = playLoop;
            return this;
        }


        public Builder<T> mediaPlaySilent(boolean playSilent) {
            this.playSilent = playSilent;
            return this;
        }


        public Builder<T> mediaWithCtrlUi(boolean withCtrlUi) {
            this.withCtrlUi = withCtrlUi;
            return this;
        }


        public Builder<T> setTimeoutMillion(long timeoutMillion) {
            this.timeoutMillion = timeoutMillion;
            return this;
        }


        public Builder<T> setOrderIds(List<String> orderIds) {
            this.orderIds = orderIds;
            return this;
        }


        public abstract T buildAd(Builder<T> builder);


        /**
         * spaceId must be set before buildAd, because the AdConfig constructor reads it from this
         * builder.
         */
        public T build(String spaceId) {
            this.spaceId = spaceId;
            return buildAd(this);
        }


        public abstract AdType2 buildAdType();


        /**
         * Returns void, unlike the other setters, so it cannot be chained.
         */
        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }


        public Builder<T> setS2SAdImpl(String s2sAdImpl) {
            this.s2sAdImpl = s2sAdImpl;
            return this;
        }


        public Builder<T> setAdAdvanceParams(Map<String, Object> advanceParams) {
            this.advanceParams = advanceParams;
            return this;
        }
    }

    /**
     * Read-only copy of the builder's media flags. playSilent is stored but has no getter here.
     */
    public static class MediaConfig2 implements MediaConfigSource {
        public final boolean playSilent, playLoop;

        public final int autoPlayCondition;

        public final boolean withCtrlUi;


        public MediaConfig2(AdConfig.Builder<?> builder) {
            this.playSilent = ((AdConfig.Builder) builder).playSilent;
            this.playLoop = ((AdConfig.Builder) builder).playLoop;
            this.autoPlayCondition = ((AdConfig.Builder) builder).autoPlayCondition;
            this.withCtrlUi = ((AdConfig.Builder) builder).withCtrlUi;
        }


        @Override
        public int getAutoPlayCondition() {
            return this.autoPlayCondition;
        }


        @Override
        public boolean isLoopPlay() {
            return this.playLoop;
        }


        @Override
        public boolean renderMediaUI() {
            return this.withCtrlUi;
        }
    }
}
