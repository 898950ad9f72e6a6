package com.quavivik.ralnotor.common.annotation;

/**
 * 重构标记注解，仅为辅助说明作用。
 */

public @interface Refactor {
}
