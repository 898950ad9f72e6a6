package com.quavivik.ralnotor.model.pay;

public class HJPayConfigVO {
}
