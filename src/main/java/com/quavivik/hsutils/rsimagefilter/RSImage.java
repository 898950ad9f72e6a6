/*
 * Applies a RenderScript filter to a bitmap: the constructor creates one RenderScript context,
 * setScript gives it to an RSFilter to initialize, and filter runs that filter from an input
 * allocation into an output allocation, then copies the result into a new bitmap.
 */
package com.quavivik.hsutils.rsimagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import common.RSFilter;

public class RSImage {

    private RenderScript renderScript;
    private RSFilter script;

    public RSImage(Context context) {
        renderScript = RenderScript.create(context);
    }

    public void setScript(RSFilter script) {
        this.script = script;
        script.init(renderScript);
    }

    /**
     * setScript must run first, since this calls apply on the stored filter; the input bitmap
     * itself is left unchanged.
     */
    public Bitmap filter(Bitmap bmp){
        Bitmap output = bmp.copy(bmp.getConfig(), true);
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

        script.apply(inputAllocation, outputAllocation);

        outputAllocation.copyTo(output);
        inputAllocation.destroy();
        outputAllocation.destroy();

        return output;
    }
}
