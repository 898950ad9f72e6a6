package com.quavivik.ocs.playv5.widgetcomponent;

/**
 * The player's answer to a widget's request (written as JSON): code 0 and "success", or -1 and
 * "failure".
 */
public class OCSWidgetResponse {

    public int code;

    public String success;
}
