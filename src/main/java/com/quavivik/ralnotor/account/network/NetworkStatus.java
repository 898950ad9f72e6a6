package com.quavivik.ralnotor.account.network;

/**
 * The device's connection as the network guarders report it.
 */
public enum NetworkStatus {
    none,
    mobile,
    wifi,
    unknown
}
