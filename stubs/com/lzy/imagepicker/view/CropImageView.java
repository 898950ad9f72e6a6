/*
 * Stand-in for the lzy image picker library (com.lzy.widget:imagepicker, which no registry serves): the shapes of the crop frame, which the picker's options name. The crop view itself is not
 * rebuilt.
 */
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
