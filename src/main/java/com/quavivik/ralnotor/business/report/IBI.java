/*
 * Base of the report objects: toJson writes only the @Expose fields, through a Gson instance built
 * anew on each call.
 */
package com.quavivik.ralnotor.business.report;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.annotations.Expose;

public class IBI {
    @Expose(deserialize = false, serialize = false)
    public String eventId;

    @Expose(deserialize = false, serialize = false)
    public String eventType;

    public String toJson() {
        // long and Long fields come out as JSON strings, e.g. 123L becomes "123", and null fields
        // are left out by Gson's default.
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {

                    // Skips nothing, so @Expose alone decides which fields appear.
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .setLongSerializationPolicy(LongSerializationPolicy.STRING)
                .create().toJson(this);
    }
}
