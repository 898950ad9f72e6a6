/*
 * Download-queue block that holds a VoiceResourceInfo. Each instance passes 0 to the PriorityBlock
 * constructor.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import com.quavivik.ralnotor.business.tgroup.live.model.VoiceResourceInfo;
import com.quavivik.ralnotor.core.download.PriorityBlock;

public class VoicePriorityBlock extends PriorityBlock {

    /**
     * Public and mutable; the constructor stores the given reference without checking it.
     */
    public VoiceResourceInfo resource;

    public VoicePriorityBlock(VoiceResourceInfo resourceInfo) {
        super(0);
        resource = resourceInfo;
    }
}
