package com.quavivik.hjaction.client.object;

/**
 * 执行的结果。
 */
public class HJActionResult {
}
