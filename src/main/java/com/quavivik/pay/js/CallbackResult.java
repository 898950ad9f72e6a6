/*
 * Reply payload sent back to the page: an int status and an optional JSON object, serialized by
 * Gson under the names status and data. Instances come only from the Builder, whose data can be
 * set whole or grown key by key.
 */
package com.quavivik.pay.js;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallbackResult implements Serializable {
    @SerializedName("status")
    private final int status;
    @SerializedName("data")
    private final JsonObject data;

    public CallbackResult(Builder builder) {
        status = builder.status;
        data = builder.data;
    }

    public int getStatus() {
        return status;
    }

    public JsonObject getData() {
        return data;
    }

    public static CallbackResult newInstance(int status) {
        return new CallbackResult.Builder(status).build();
    }

    public static CallbackResult.Builder newBuilder(int status) {
        return new CallbackResult.Builder(status);
    }


    public static class Builder {
        private int status;
        private JsonObject data;

        public Builder(int status) {
            this.status = status;
        }

        public CallbackResult.Builder setData(JsonObject data) {
            this.data = data;
            return this;
        }


        /**
         * Creates the data object lazily on first use, so a result with nothing added keeps data
         * null. Repeating a key overwrites its value, and a later setData replaces everything
         * added so far.
         */
        public CallbackResult.Builder addData(String key, String value) {
            if (data == null) {
                data = new JsonObject();
            }
            data.addProperty(key, value);
            return this;
        }

        public CallbackResult build() {
            return new CallbackResult(this);
        }
    }
}
