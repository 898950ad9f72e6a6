package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone models that have a notch though the system does not report one (the MMP config
 * "notch_device_matching": {"data":[{"deviceName":"..."}]}).
 */
@DoNotStrip
public class NotchDeviceMatchingVo {

    private List<NotchDevice> data = new ArrayList<NotchDevice>();

    public List<NotchDevice> getData() {
        return data;
    }

    public void setData(List<NotchDevice> data) {
        this.data = data;
    }

    @DoNotStrip
    public static class NotchDevice {
        private String deviceName;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }
}
