package com.quavivik.ralnotor.module.discuss.util.valid;

import static org.junit.Assert.assertEquals;

import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.model.business.MessageVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A discussion's send check: a text message is stopped while the group does not let its members
 * send text.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgPowerValidTest {

    @Test
    public void aTextMessageIsStoppedWhileTheGroupForbidsText() {
        MessageVo text = new MessageVo();
        text.setContentType(Constant.CONTENT_TYPE_TEXT);
        MsgPowerValid valid = new MsgPowerValid();
        valid.setBaseInfo(1234, 7, text);
        valid.setGroupPower(false, true, true);
        valid.setDiscussPower(true, true, true);

        assertEquals(AbstractMsgValid.status_error_type_power_text, valid.isValid());
    }
}
