package com.quavivik.interf;

/**
 * Description: 资源类
 */

public final class R {
    private R() {
    }
}
