package com.quavivik.share;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * Which channels a share panel shows. A channel that was not configured is shown.
 */
public class ShareConfig implements Serializable {

    private final Map<ShareChannel, ChannelConfig> mChannelConfigs = new EnumMap<>(ShareChannel.class);

    public ChannelConfig getChannelConfig(ShareChannel channel) {
        ChannelConfig config = mChannelConfigs.get(channel);
        if (config == null) {
            config = new ChannelConfig();
            mChannelConfigs.put(channel, config);
        }
        return config;
    }

    public static class ChannelConfig implements Serializable {

        public boolean isDisplayEnable = true;
    }
}
