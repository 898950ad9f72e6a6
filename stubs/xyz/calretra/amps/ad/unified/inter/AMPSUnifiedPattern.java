// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.ad.unified.inter;

/**
 * How a native ad is laid out.
 */
public enum AMPSUnifiedPattern {
    AD_PATTERN_UNKNOWN, AD_PATTERN_TEXT_IMAGE, AD_PATTERN_3_IMAGES, AD_PATTERN_VIDEO
}
