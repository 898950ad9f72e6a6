/*
 * Holds a message body as an ordered list of elements, in which TextElement items carry text and
 * AtElement items name a mentioned user. getDisplayContent flattens that list into one string and
 * caches it. hasAtUser, hasAtMe and getAtUserIdList scan the same list for mentions. The isAtAll
 * flag makes hasAtMe return true, while isAtMe is a separate stored flag that none of the scans
 * set.
 */
package com.quavivik.ralnotor.business.message.vo;

import android.text.TextUtils;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.ArrayList;
import java.util.List;

@DoNotStrip
public class RichText {

    /**
     * Appended after each mention so that the following text does not run into the shown name.
     */
    public static final String SPACE = " ";

    public boolean isAtAll = false;
    /**
     * setList and getList hand over this same list object, so changes made through either one show
     * up here.
     */
    List<BaseElement> baseElementList = new ArrayList<BaseElement>();

    private String displayContent;
    private boolean isAtMe = false;

    public List<BaseElement> getList() {
        return baseElementList;
    }

    public void setList(List<BaseElement> list) {
        this.baseElementList = list;
    }

    public void addElement(BaseElement e) {
        baseElementList.add(e);
    }

    /**
     * Caches the first non-empty result, so elements added later do not change it; a null or empty
     * result is computed again on each call.
     */
    public String getDisplayContent() {
        if (!TextUtils.isEmpty(displayContent)) {
            return displayContent;
        } else {
            displayContent = parseDisplayContent();
            return displayContent;
        }
    }

    private String parseDisplayContent() {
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
                AtElement atElement = (AtElement) baseElement;
                sb.append("@");
                // The shown name comes from LogicVoConvertUtils, with an empty string in its
                // fourth argument.
                sb.append(LogicVoConvertUtils.getUserShowName(atElement.getUserId(), atElement.getUserName(), atElement.getNickName(),
                        "", atElement.getgNickName()));
                sb.append(SPACE);
            }
        }
        return sb.toString();
    }

    public boolean hasAtUser() {
        for (int i = 0; i < baseElementList.size(); i++) {
            BaseElement baseElement = baseElementList.get(i);

            if (baseElement instanceof AtElement) {
                return true;
            }
        }
        return false;
    }

    /**
     * At-all counts as a mention of the current user even for an unregistered account. Otherwise
     * an unregistered account never matches, and a registered one matches on its user id.
     */
    public boolean hasAtMe() {
        if (isAtAll()) {
            return true;
        }
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            return false;
        }

        int myUserId = CCAccountSDK.getInstance().getUserId();
        for (int i = 0; i < baseElementList.size(); i++) {
            BaseElement baseElement = baseElementList.get(i);

            if (baseElement instanceof AtElement) {
                AtElement atElement = (AtElement) baseElement;
                if (atElement.getUserId() == myUserId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives one id per AtElement in list order, so a user mentioned twice appears twice.
     */
    public List<Integer> getAtUserIdList() {
        List<Integer> atUserIdList = new ArrayList<>();

        for (int i = 0; i < baseElementList.size(); i++) {
            BaseElement baseElement = baseElementList.get(i);

            if (baseElement instanceof AtElement) {
                AtElement atElement = (AtElement) baseElement;
                atUserIdList.add(atElement.getUserId());
            }
        }

        return atUserIdList;
    }

    public boolean isAtAll() {
        return isAtAll;
    }

    public void setAtAll(boolean isAtAll) {
        this.isAtAll = isAtAll;
    }

    /**
     * Returns only the stored flag; hasAtMe does not read it.
     */
    public boolean isAtMe() {
        return isAtMe;
    }

    public void setAtMe(boolean isAtMe) {
        this.isAtMe = isAtMe;
    }
}
