package com.quavivik.ocs.constant;

/**
 * 服务器地址
 * 
 * 
 */
public class ServerAddress {

}
