/*
 * Carries a single flag telling whether the user has tags, through a plain getter and setter.
 */
package com.quavivik.ralnotor.business.introandinterestgudie;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class NotifyDataForUserTags {
    private boolean hasTags;

    public boolean isHasTags() {
        return hasTags;
    }

    public void setHasTags(final boolean hasTags) {
        this.hasTags = hasTags;
    }
}
