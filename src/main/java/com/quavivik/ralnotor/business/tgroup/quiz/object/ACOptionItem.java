package com.quavivik.ralnotor.business.tgroup.quiz.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * An option of a question of an answer card, with how many chose it.
 */
@DoNotStrip
public class ACOptionItem {

    private int id;
    private int count;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The count as the protocol sends it, a decimal string. */
    public void setCount(String count) {
        try {
            this.count = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            this.count = 0;
        }
    }
}
