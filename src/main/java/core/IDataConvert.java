package core;

import android.content.ContentValues;
import android.os.Parcelable;

import com.quavivik.bisdk.convert.ConvertException;

import org.json.JSONObject;

/**
 * Converts a record to and from its stored forms.
 */
public interface IDataConvert<T> {
    ContentValues convertContentValue() throws ConvertException;

    T reconvert(ContentValues values) throws ConvertException;

    T reconvert(Parcelable parcel) throws ConvertException;

    T reconvert(JSONObject json) throws ConvertException;

    JSONObject convertJSONObject() throws ConvertException;
}
