package com.quavivik.ralnotor.browser;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * One JS bridge action of a browser delegate: the name the page calls, the value object its
 * parameters are read into, and the processor that handles it.
 */
public class BrowserSpec {
    private final String javaInterfaceName;
    private final BaseJSModelData modelData;
    private final BaseDataProcessor dataProcessor;

    public BrowserSpec(String javaInterfaceName, BaseJSModelData modelData, BaseDataProcessor dataProcessor) {
        this.javaInterfaceName = javaInterfaceName;
        this.modelData = modelData;
        this.dataProcessor = dataProcessor;
    }

    public String getJavaInterfaceName() {
        return javaInterfaceName;
    }

    public BaseJSModelData getModelData() {
        return modelData;
    }

    public BaseDataProcessor getDataProcessor() {
        return dataProcessor;
    }
}
