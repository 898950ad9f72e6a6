package com.quavivik.ralnotor.module.message.vo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.message.vo.AtElement;
import com.quavivik.ralnotor.business.message.vo.RichText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat's input box with mentions, as AtProcessor turns it into the message's rich text.
 */
@RunWith(RobolectricTestRunner.class)
public class MentionsTest {

    private static AtElement user(int id, String nickName) {
        AtElement at = new AtElement();
        at.setUserId(id);
        at.setUserName("u" + id);
        at.setNickName(nickName);
        return at;
    }

    @Test
    public void aMentionPutBeforeAnEarlierOneIsSentInTheOrderShown() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        LogicContext.getInstance().init(app, "7.15.0");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        EditText input = new EditText(page);
        AtProcessor mentions = new AtProcessor(input);
        input.setText("hi ");
        input.setSelection(3);
        mentions.addAtToEditText(user(502, "Bob"), 2);
        // then back to the start, for a second mention
        input.setSelection(0);
        mentions.addAtToEditText(user(503, "Ann"), 2);

        RichText sent = mentions.parseMessageStringToRichText();

        assertEquals(input.getText().toString(), sent.getDisplayContent());
        assertEquals(3, sent.getList().size());
    }
}
