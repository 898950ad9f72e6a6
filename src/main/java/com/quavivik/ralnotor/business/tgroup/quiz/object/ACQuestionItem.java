package com.quavivik.ralnotor.business.tgroup.quiz.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

/**
 * The question of an answer card: its title, options and right option, whether it is published.
 */
@DoNotStrip
public class ACQuestionItem {

    private int id;
    private String title;
    private int option;
    private int publish;
    private List<ACOptionItem> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    /** The protocol's published flag: any non-zero value is published. */
    public boolean isPublish() {
        return publish != 0;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public List<ACOptionItem> getList() {
        return list;
    }

    public void setList(List<ACOptionItem> list) {
        this.list = list;
    }
}
