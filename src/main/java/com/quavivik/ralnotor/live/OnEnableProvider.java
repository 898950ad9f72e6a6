/*
 * Declares ten boolean checks with no arguments that an implementer answers to turn single
 * features, from rating to society, on or off.
 */
package com.quavivik.ralnotor.live;

public interface OnEnableProvider {
    boolean ratingEnabled();

    boolean programmeEnabled();

    boolean shareEnabled();

    boolean personInfoEnabled();

    boolean liveCountEnabled();

    boolean userCountEnabled();

    boolean unreadCountEnabled();

    boolean rewardEnabled();

    boolean groupDetailEnabled();

    boolean societyEnabled();
}
