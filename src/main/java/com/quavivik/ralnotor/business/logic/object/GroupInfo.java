/*
 * Plain holder of a discussion group's name, introduction, tag, type, member count and last
 * message id, each with a getter and setter; nothing is checked or derived, so strings stay null
 * and numbers 0 until set.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class GroupInfo {
    private String nm;  // 讨论组名称
    private String in;  // 介绍
    private String tg;  // 标签
    private int tp;     // 类型
    private int un;     // 人数
    /**
     * This id is a long while the other numeric fields are int, so values beyond int range keep
     * their full size.
     */
    private long lt;     // 最后一条消息 id

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getTg() {
        return tg;
    }

    public void setTg(String tg) {
        this.tg = tg;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public int getUn() {
        return un;
    }

    public void setUn(int un) {
        this.un = un;
    }

    public long getLt() {
        return lt;
    }

    public void setLt(long lt) {
        this.lt = lt;
    }
}
