package com.quavivik.ralnotor.model.business;

public class GroupVo {
}
