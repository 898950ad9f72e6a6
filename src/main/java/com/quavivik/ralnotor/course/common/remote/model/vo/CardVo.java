package com.quavivik.ralnotor.course.common.remote.model.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A card of a lesson. The server keeps a card's text, picture and voice as its elements; the card
 * pages work on the public fields, which convertData fills from the elements (once, marked by
 * isConvert) and convertToCreateData writes back before the cards are saved. Template types 0-2
 * are the card layouts, 3 and 4 the edit page's add/full placeholders, 5 the study page's last card.
 */
public class CardVo implements Serializable {
    public static final int ELEMENT_TEXT = 1;
    public static final int ELEMENT_IMAGE = 2;
    public static final int ELEMENT_AUDIO = 3;

    private long cardId;
    private String cardName;
    private int cardTempletType;
    private long coursewareId;
    private List<CardElement> elements;

    public String content;
    public String imageUrl;
    public String audioUrl;
    /** seconds; -1 when the voice was removed */
    public float audioDuration;
    public float audioCurrentPlayDuration;
    public boolean audioIsDownload;
    public boolean audioIsPlay;
    public boolean audioIsUpload;
    public boolean isChange;
    public boolean isConvert;

    public long getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getCardTempletType() {
        return cardTempletType;
    }

    public void setCardTempletType(int cardTempletType) {
        this.cardTempletType = cardTempletType;
    }

    public long getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(long coursewareId) {
        this.coursewareId = coursewareId;
    }

    /**
     * Fills content, imageUrl, audioUrl and audioDuration from the card's elements.
     */
    public static void convertData(CardVo vo) {
        if (vo.elements != null) {
            for (CardElement element : vo.elements) {
                if (element.type == ELEMENT_TEXT) {
                    vo.content = element.value;
                } else if (element.type == ELEMENT_IMAGE) {
                    vo.imageUrl = element.value;
                } else if (element.type == ELEMENT_AUDIO) {
                    vo.audioUrl = element.value;
                    vo.audioDuration = element.duration;
                }
            }
        }
        vo.isConvert = true;
    }

    /**
     * Writes the non-empty content, picture and voice back as the card's elements.
     */
    public static void convertToCreateData(CardVo vo) {
        List<CardElement> elements = new ArrayList<>();
        if (!TextUtils.isEmpty(vo.content)) {
            elements.add(new CardElement(ELEMENT_TEXT, vo.content, 0));
        }
        if (!TextUtils.isEmpty(vo.imageUrl)) {
            elements.add(new CardElement(ELEMENT_IMAGE, vo.imageUrl, 0));
        }
        if (!TextUtils.isEmpty(vo.audioUrl)) {
            elements.add(new CardElement(ELEMENT_AUDIO, vo.audioUrl, vo.audioDuration));
        }
        vo.elements = elements;
    }

    /**
     * One element of a card: its type, its text or url, and a voice's length in seconds.
     */
    public static class CardElement implements Serializable {
        private int type;
        private String value;
        private float duration;

        public CardElement(int type, String value, float duration) {
            this.type = type;
            this.value = value;
            this.duration = duration;
        }
    }
}
