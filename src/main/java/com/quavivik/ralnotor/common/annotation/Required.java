package com.quavivik.ralnotor.common.annotation;

/**
 * 业务逻辑必选参数注解。
 *
 * 仅为辅助说明作用，不作为逻辑判断依据。
 */
public @interface Required {
}
