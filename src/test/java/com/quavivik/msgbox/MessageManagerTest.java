package com.quavivik.msgbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavivik.msgbox.domain.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Timestamp;
import java.util.List;

/** The message box stores a user's messages, leaves out expired ones and counts the unread. */
@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    @Test
    public void addedMessageIsListedForItsUserUntilReadOrExpired() {
        MessageManager manager = MessageManager.get(RuntimeEnvironment.getApplication());
        Message message = new Message(42, "hello");
        message.setScheme("app://x");
        assertTrue(manager.add(message));
        Message expired = new Message(42, "old");
        expired.setExpiredTime(new Timestamp(0));
        assertTrue(manager.add(expired));
        manager.add(new Message(7, "other user"));

        List<Message> list = manager.getMessageList(42);
        assertEquals(1, list.size());
        assertEquals("hello", list.get(0).getTitle());
        assertEquals(1, manager.getUnReadCount(42));

        assertTrue(manager.setReadForId(list.get(0).getId()));
        assertEquals(0, manager.getUnReadCount(42));
        assertTrue(manager.getJson(42).contains("\"messageUrl\":\"app://x\""));
    }
}
