package com.quavivik.ocs.playv5.listener;

public interface OCSNotWifiClickListener {
    
    /**
     * Resume button clicked call back.
     */
    public void onResumeClick();
}
