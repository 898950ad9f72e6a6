// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.config;

/**
 * One ad request: the ad space, its timeout (ms), the ad's size in pixels and how many ads.
 */
public class AMPSRequestParameters {

    private String mSpaceId;
    private int mTimeOut;
    private int mWidth;
    private int mHeight;
    private int mAdCount = 1;

    public static class Builder {
        private final AMPSRequestParameters mParameters = new AMPSRequestParameters();

        public Builder setSpaceId(String spaceId) {
            mParameters.mSpaceId = spaceId;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            mParameters.mTimeOut = timeOut;
            return this;
        }

        public Builder setWidth(int width) {
            mParameters.mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mParameters.mHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mParameters.mAdCount = adCount;
            return this;
        }

        public AMPSRequestParameters build() {
            return mParameters;
        }
    }
}
