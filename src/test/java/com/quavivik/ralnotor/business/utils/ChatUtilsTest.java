package com.quavivik.ralnotor.business.utils;

import static org.junit.Assert.assertTrue;

import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.ShareVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A shared item goes out as an XML share message whose attribute values are escaped.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatUtilsTest {

    @Test
    public void aShareWhoseImageAddressHasAQueryCarriesItEscaped() {
        ShareVo share = new ShareVo();
        share.setShareTitle("Lesson");
        share.setImageUrl("https://img.example.com/a.png?w=1&h=2");
        share.setLink("https://m.example.com/lesson/1");
        MessageVo message = new MessageVo();
        message.setContentType(Constant.CONTENT_TYPE_SHARE);
        message.setContentObject(share);

        String content = ChatUtils.buildShareContent(message, 0L, "user", "nick", "");

        assertTrue(content, content.contains("image=\"https://img.example.com/a.png?w=1&amp;h=2\""));
    }
}
