package com.quavivik.browser.processor;

/**
 * service_register: the app's login page is also where one registers.
 */
public class ServiceRegisterDataProcessor extends ServiceLoginDataProcessor {
}
