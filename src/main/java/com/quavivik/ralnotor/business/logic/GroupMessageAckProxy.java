/*
 * Declares start and shutdown around ackMessage, which takes one AckMessage per call.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.business.logic.object.AckMessage;

public interface GroupMessageAckProxy{
    
    void start();
    
    void ackMessage(AckMessage ackMessage);
    
    void shutdown();
    
}
