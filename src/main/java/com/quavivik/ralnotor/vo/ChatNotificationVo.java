/*
 * Carries the data for showing or clearing one chat notification in public fields, with a type
 * that fromValue maps from 1 to SHOW and from 2 to CLEAR.
 */
package com.quavivik.ralnotor.vo;

public class ChatNotificationVo
{
    public NOTIFICATION_TYPE notification_type;
    public String chatMsg;
    public String title;
    public String fromName;
    public int fromID;
    public int messageType;

    public static enum NOTIFICATION_TYPE
    {
        SHOW(1),
        CLEAR(2);
        private int value;

        NOTIFICATION_TYPE(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Returns null for any other number.
         */
        public static NOTIFICATION_TYPE fromValue(int value)
        {
            for (NOTIFICATION_TYPE item : NOTIFICATION_TYPE.values())
            {
                if (item.value == value)
                {
                    return item;
                }
            }
            return null;
        }
    }

}
