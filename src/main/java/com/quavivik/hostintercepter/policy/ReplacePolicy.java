/*
 * Contract for rewriting a URL or host string, plus the policy kinds.
 */
package com.quavivik.hostintercepter.policy;

public interface ReplacePolicy {

    public String replace(String origin);

    public enum POLICY {
        SIMPLE;
    }
}
