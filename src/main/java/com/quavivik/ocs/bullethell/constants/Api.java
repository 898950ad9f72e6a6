/*
 * Builds a barrage URL by appending the fixed path and the id to the current environment's host.
 */
package com.quavivik.ocs.bullethell.constants;

public class Api {

    private static final String URL_PREFIX = "/v1/barrages/";

    /**
     * 获取弹幕服务URL
     *
     * @param bid bid
     * @return url
     */
    public static final String buildBarragesUrl(long bid) {
        return ServerAddress.getHost() + URL_PREFIX + bid;
    }

}
