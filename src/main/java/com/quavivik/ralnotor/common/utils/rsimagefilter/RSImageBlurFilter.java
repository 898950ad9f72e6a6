/*
 * Applies a Gaussian blur to four-channel 8-bit pixels through RenderScript's blur intrinsic,
 * using the inherited value as radius.
 */
package com.quavivik.ralnotor.common.utils.rsimagefilter;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RSImageBlurFilter extends RSImageFilter {
    private ScriptIntrinsicBlur mScript = null;

    
    @Override
    public void init(RenderScript rs) {
        mScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // value is read only here, so setValue must come before init; the intrinsic accepts radii
        // in (0, 25].
        mScript.setRadius(value);
    }
    
    @Override
    public void invoke(Allocation in, Allocation out) {
        mScript.setInput(in);
        mScript.forEach(out);
    }
}
