/*
 * Gives subclasses a toJson method that turns the object into a JSON string.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public abstract class JsonSerializeVo {
    /**
     * 序列化
     *
     * @return JSON字串
     */
    public String toJson() {
        // A new Gson is built on every call, and fields without Gson's @Expose annotation,
        // including those of subclasses, are left out of the output.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }
}
