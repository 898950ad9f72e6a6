/*
 * Carries one Gson JsonObject of pre-order data that can cross Android parcels or Java
 * serialization. The parcel form is the object's JSON text, written as one string and parsed back
 * by the protected constructor that CREATOR calls.
 */
package com.quavivik.pay.api.model.sdk.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class PreOrderInfo implements BaseInfo, Serializable, Parcelable {

    private JsonObject data;

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PreOrderInfo{" + "data=" + data + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes as a single string, so the reader must read exactly one string in
        // return.
        dest.writeString(data.toString());
    }


    public PreOrderInfo() {
    }

    protected PreOrderInfo(Parcel in) {
        String dataStr = in.readString();
        // Parses the text into a fresh tree, e.g. {"a":1} written out comes back as a JsonObject
        // whose member a is 1.
        this.data = new Gson().fromJson(dataStr, JsonObject.class);
    }

    public static final Parcelable.Creator<PreOrderInfo> CREATOR = new Parcelable.Creator<PreOrderInfo>() {
        @Override
        public PreOrderInfo createFromParcel(Parcel source) {
            return new PreOrderInfo(source);
        }

        @Override
        public PreOrderInfo[] newArray(int size) {
            return new PreOrderInfo[size];
        }
    };
}
