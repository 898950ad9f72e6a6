/*
 * Holds a single PptVo reference, null until setPptVo is called.
 */
package com.quavivik.ralnotor.module.tgroup.ppt.object;

public class DemonstrateVo  {

    private PptVo pptVo;

    public PptVo getPptVo() {
        return pptVo;
    }

    public void setPptVo(PptVo pptVo) {
        this.pptVo = pptVo;
    }
}
