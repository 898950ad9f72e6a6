package com.quavivik.ralnotor.module.message.vo;

/**
 * 富文本基础类型
 */

public class BaseElement {
}
