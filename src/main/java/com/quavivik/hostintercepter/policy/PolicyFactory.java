/*
 * Maps a POLICY value to a new SimpleReplacePolicy; unmatched values fall through to one too.
 */
package com.quavivik.hostintercepter.policy;

import com.quavivik.hostintercepter.policy.impl.SimpleReplacePolicy;

public class PolicyFactory {

    public static final ReplacePolicy create(ReplacePolicy.POLICY policy){
        switch (policy){
            case SIMPLE:
                return new SimpleReplacePolicy();
        }
        return new SimpleReplacePolicy();
    }
}
