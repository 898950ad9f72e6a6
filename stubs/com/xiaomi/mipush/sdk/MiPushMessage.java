// Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves: see
// PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import java.util.Map;

/** A message of the channel: pass-through (1) or shown by the system (0). */
public class MiPushMessage {

    private int passThrough;
    private String content;
    private String title;
    private String description;
    private Map<String, String> extra;

    public int getPassThrough() {
        return passThrough;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
