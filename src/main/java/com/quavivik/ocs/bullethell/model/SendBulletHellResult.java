package com.quavivik.ocs.bullethell.model;

/**
 * The data of the server's answer to a sent barrage. The player reads only whether it succeeded.
 */
public class SendBulletHellResult {
}
