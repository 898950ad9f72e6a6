package com.quavivik.supermenu.controller;

import android.text.Spannable;
import android.text.Spanned;

/**
 * The picked range of a text: two cursors (in either order) and the span that highlights the
 * range. select() puts the span on the text, remove() takes it off; the range stays.
 */
public class SelectionInfo {
    private CharSequence text;
    private Object span;
    private int cursor1;
    private int cursor2;

    public void set(CharSequence text, Object span, int cursor1, int cursor2) {
        this.text = text;
        this.span = span;
        this.cursor1 = cursor1;
        this.cursor2 = cursor2;
    }

    /**
     * Keeps the range only, for a container whose text lies in several views.
     */
    public void setArea(int cursor1, int cursor2) {
        this.cursor1 = cursor1;
        this.cursor2 = cursor2;
    }

    public int getCursor1() {
        return cursor1;
    }

    public void setCursor1(int cursor1) {
        this.cursor1 = cursor1;
    }

    public int getCursor2() {
        return cursor2;
    }

    public void setCursor2(int cursor2) {
        this.cursor2 = cursor2;
    }

    public void select() {
        if (text instanceof Spannable && span != null) {
            Spannable spannable = (Spannable) text;
            spannable.removeSpan(span);
            int start = Math.max(0, Math.min(cursor1, cursor2));
            int end = Math.min(text.length(), Math.max(cursor1, cursor2));
            if (start < end) {
                spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public void remove() {
        if (text instanceof Spannable && span != null) {
            ((Spannable) text).removeSpan(span);
        }
    }

    /**
     * The text between the cursors; empty when there is none.
     */
    public CharSequence getSelectedText() {
        if (text == null) {
            return "";
        }
        int start = Math.max(0, Math.min(cursor1, cursor2));
        int end = Math.min(text.length(), Math.max(cursor1, cursor2));
        return start < end ? text.subSequence(start, end) : "";
    }
}
