/*
 * Holds a message body as an ordered list of text and @ mention elements plus an @-all flag. From
 * these it derives the text to display, whether anyone or the current user is mentioned, and the
 * ids of mentioned users. The display text is built on demand and cached, while the other queries
 * scan the list on every call.
 */
package com.quavivik.ralnotor.module.message.vo;

import android.text.TextUtils;

import com.quavivik.ralnotor.SystemContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本，由文本和@元素组成
 */
public class RichText {
    public final static String SPACE = " ";

    /**
     * setList keeps the caller's list itself rather than a copy; elements other than TextElement
     * and AtElement are skipped by every query below.
     */
    List<BaseElement> baseElementList;

    /**
     * 是否有@所有人
     */
    public boolean isAtAll = false;

    private String displayContent;

    public RichText() {
        baseElementList = new ArrayList<>();
    }

    public List<BaseElement> getList() {
        return baseElementList;
    }

    public void setList(List<BaseElement> list) {
        baseElementList = list;
    }

    public void addElement(BaseElement baseElement) {
        baseElementList.add(baseElement);
    }

    /**
     * 获取显示文本（非发送数据）
     */
    public String getDisplayContent() {
        // The cache is used only when non-empty, so a null or empty result is rebuilt on every
        // call, while a non-empty result is kept even if elements are added later.
        if (!TextUtils.isEmpty(displayContent)) {
            return displayContent;
        }

        displayContent = parseDisplayContent();

        return displayContent;
    }

    private String parseDisplayContent() {
        // An empty list gives null rather than an empty string.
        if (baseElementList.size() == 0) {
            return null;
        }
        int size = baseElementList.size();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            BaseElement baseElement = baseElementList.get(i);
            if (baseElement instanceof TextElement) {
                TextElement textElement = (TextElement) baseElement;
                sb.append(textElement.getContent());
            } else if (baseElement instanceof AtElement) {
                // A mention renders as @ followed by the group nickname, else the nickname, else
                // the user name, then a space: an empty group nickname and nickname abc gives
                // "@abc ", and with all three empty only "@ " is written.
                AtElement at = (AtElement) baseElement;
                sb.append("@");
                if (!TextUtils.isEmpty(at.getgNickName())) {
                    sb.append(at.getgNickName());
                } else if (!TextUtils.isEmpty(at.getNickName())) {
                    sb.append(at.getNickName());
                } else if (!TextUtils.isEmpty(at.getUserName())) {
                    sb.append(at.getUserName());
                }
                sb.append(SPACE);
            }
        }
        return sb.toString();
    }

    public boolean hasAtUser() {
        int size = baseElementList.size();
        boolean hasAt = false;
        for (int i = 0; i < size; i++) {
            BaseElement baseElement = baseElementList.get(i);
            if (baseElement instanceof AtElement) {
                hasAt = true;
                break;
            }
        }
        return hasAt;
    }

    public boolean hasAtMe() {

        // An @-all message counts as mentioning the current user without looking at the elements.
        if (isAtAll()) {
            return true;
        }

        int size = baseElementList.size();
        boolean hasAt = false;
        for (int i = 0; i < size; i++) {
            BaseElement baseElement = baseElementList.get(i);
            if (baseElement instanceof AtElement) {
                AtElement atElement = (AtElement) baseElement;
                // Compares each mention's user id with the logged-in user's id from SystemContext.
                if (atElement.getUserId() == SystemContext.getInstance().getUserVo().getUserId()) {
                    hasAt = true;
                    break;
                }
            }
        }
        return hasAt;
    }

    public List<Integer> getAtUserIdList() {
        int size = baseElementList.size();
        List<Integer> idList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            BaseElement baseElement = baseElementList.get(i);
            if (baseElement instanceof AtElement) {
                AtElement at = (AtElement) baseElement;
                // Ids are added in element order and duplicates are kept, so a user mentioned
                // twice appears twice.
                idList.add(at.getUserId());
            }
        }
        return idList;
    }

    public boolean isAtAll() {
        return isAtAll;
    }

    public void setAtAll(boolean atAll) {
        isAtAll = atAll;
    }
}
