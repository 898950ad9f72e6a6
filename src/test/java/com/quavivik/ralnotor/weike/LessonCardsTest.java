package com.quavivik.ralnotor.weike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.quavivik.ralnotor.course.common.remote.model.vo.CardListVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CardVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CreateCardRequestVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A weike lesson's cards as the edit page saves them and the study page reads them back: text,
 * picture and voice travel as the card's elements, and a card without a voice comes back without
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonCardsTest {

    @Test
    public void savedCardsComeBackWithTheirTextPictureAndVoice() {
        CardVo first = new CardVo();
        first.setCardTempletType(1);
        first.setCardName("Greetings");
        first.content = "Say hello";
        first.imageUrl = "http://127.0.0.1/hello.png";
        first.audioUrl = "http://127.0.0.1/hello.mp3";
        first.audioDuration = 4f;
        CardVo second = new CardVo();
        second.setCardTempletType(2);
        second.content = "Say goodbye";
        CardVo.convertToCreateData(first);
        CardVo.convertToCreateData(second);
        CreateCardRequestVo request = new CreateCardRequestVo();
        request.setLessonId(9L);
        request.setCardList(Arrays.asList(first, second));

        Gson gson = new Gson();
        String sent = gson.toJson(request);
        CardListVo read = gson.fromJson(sent.replace("\"cardList\"", "\"items\""), CardListVo.class);

        CardVo card = read.getItems().get(0);
        assertTrue(!card.isConvert);
        CardVo.convertData(card);
        assertTrue(card.isConvert);
        assertEquals("Greetings", card.getCardName());
        assertEquals("Say hello", card.content);
        assertEquals("http://127.0.0.1/hello.png", card.imageUrl);
        assertEquals("http://127.0.0.1/hello.mp3", card.audioUrl);
        assertEquals(4f, card.audioDuration, 0f);

        CardVo plain = read.getItems().get(1);
        CardVo.convertData(plain);
        assertEquals(2, plain.getCardTempletType());
        assertEquals("Say goodbye", plain.content);
        assertNull(plain.audioUrl);
    }
}
