package com.quavivik.ocs.animation.parameter;

public class RotationParameter extends Parameter {

    /**
     * Degrees the element starts at, and the degrees it turns by (negative anticlockwise).
     */
    public float originalRotation;
    public float rotation;

    public RotationParameter(long duration, float originalRotation, float rotation) {
        super(5, duration);
        this.originalRotation = originalRotation;
        this.rotation = rotation;
    }
}
