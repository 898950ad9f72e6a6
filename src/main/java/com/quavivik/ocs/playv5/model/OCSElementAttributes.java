package com.quavivik.ocs.playv5.model;

import java.util.List;

/**
 * The saved state of one element of a page (design units), so the page looks the same when the
 * learner comes back to it.
 */
public class OCSElementAttributes {

    public float x;

    public float y;

    public float width;

    public float height;

    public float translationX;

    public float translationY;

    public float rotation;

    public float scaleX;

    public float scaleY;

    public float alpha;

    public int visibility;

    public float pageScale;

    public boolean isChecked;

    public CharSequence text;

    public String status;

    public boolean dragEnable;

    public boolean dropEnable;

    public boolean questionEnable;

    public List<String> questionInputIds;
}
