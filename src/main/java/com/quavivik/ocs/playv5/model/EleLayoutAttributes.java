package com.quavivik.ocs.playv5.model;

import android.view.View;

import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;

/**
 * An element's place and state in design units, as its view hands it out: a copy of the lesson's
 * layout attributes, or one read from a view that has none.
 */
public class EleLayoutAttributes {

    public String attId;

    public float x;

    public float y;

    public float width;

    public float height;

    public float alpha;

    public float rotation;

    public boolean dragEnable;

    public boolean dropEnable;

    public EleLayoutAttributes(LayoutAttributes attributes) {
        attId = attributes.getAttId();
        x = attributes.getX();
        y = attributes.getY();
        width = attributes.getWidth();
        height = attributes.getHeight();
        alpha = attributes.getAlpha();
        rotation = attributes.getRotation();
        dragEnable = attributes.getDragEnabled();
        dropEnable = attributes.getAcceptDrops();
    }

    public EleLayoutAttributes(View view) {
        float scale = CoordinateUtils.getScale();
        x = view.getX() / scale;
        y = view.getY() / scale;
        width = view.getWidth() / scale;
        height = view.getHeight() / scale;
        alpha = view.getAlpha();
        rotation = view.getRotation();
    }
}
