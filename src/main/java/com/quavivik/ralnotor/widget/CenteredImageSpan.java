package com.quavivik.ralnotor.widget;

import android.content.Context;

/**
 * A picture from the resources (a content's tag) centred on a text's line, under the name the
 * class room's content list imports: {@link CenteredImageSpan2}.
 */
public class CenteredImageSpan extends CenteredImageSpan2 {

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }
}
