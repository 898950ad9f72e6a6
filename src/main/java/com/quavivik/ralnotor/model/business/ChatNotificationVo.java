/*
 * Public-field carrier for one chat notification: sender name and id, title, message text, message
 * type, and whether to show or clear the notification.
 */
package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class ChatNotificationVo {

    public String fromName;
    public int fromID;
    public String title;
    public String chatMsg;
    public int messageType;
    public NOTIFICATION_TYPE notification_type;


    /**
     * SHOW maps to 1 and CLEAR to 2; fromValue returns null for any other int, such as 0.
     */
    public enum NOTIFICATION_TYPE {

        SHOW(1),//显示通知

        CLEAR(2);

        private int value;

        private NOTIFICATION_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static NOTIFICATION_TYPE fromValue(int value) {
            NOTIFICATION_TYPE e = null;
            NOTIFICATION_TYPE[] ps = NOTIFICATION_TYPE.values();
            for (NOTIFICATION_TYPE p : ps) {
                if (p.value == value) {
                    e = p;
                    break;
                }
            }
            return e;
        }
    }

}
