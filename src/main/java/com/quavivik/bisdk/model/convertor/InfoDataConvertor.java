/*
 * Wraps an object in the public field t for conversion through IDataConvert. convertContentValue
 * reflects over the public fields of t's runtime class, inherited public ones included, and looks
 * only at those carrying ConvertField. It returns a freshly created ContentValues.
 */
package com.quavivik.bisdk.model.convertor;

import android.content.ContentValues;
import android.os.Parcelable;

import com.quavivik.bisdk.convert.ConvertException;

import java.lang.reflect.Field;

import core.ConvertField;
import core.IDataConvert;

import org.json.JSONObject;

/**
 * 指定信息实现类.
 *
 */
public class InfoDataConvertor<T> implements IDataConvert<T> {

    /**
     * 参数未被使用.
     *
     * @param name 未使用
     */
    public InfoDataConvertor(String name) {
    }

    /**
     * 构造方法.
     *
     * @param t 原始对象
     */
    public InfoDataConvertor(T t) {
        this.t = t;
    }

    public T t;

    @Override
    public ContentValues convertContentValue() throws ConvertException {
        ContentValues values = new ContentValues();
        // This calls getClass on t, so t must be set first. Only the T constructor sets it; the
        // String constructor leaves it null.
        Field[] fields = t.getClass().getFields();
        for (Field field : fields) {
            ConvertField ann = field.getAnnotation(ConvertField.class);

            if (ann == null) {
                continue;
            }

            ann.column();
        }
        return values;
    }

    @Override
    public T reconvert(ContentValues values) throws ConvertException {
        return null;
    }

    @Override
    public T reconvert(Parcelable parcel) throws ConvertException {
        return null;
    }

    @Override
    public T reconvert(JSONObject json) throws ConvertException {
        return null;
    }

    @Override
    public JSONObject convertJSONObject() throws ConvertException {
        return null;
    }
}
