package com.quavivik.ocs.playv5.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lets Gson write and read values of a base type whose subtypes are listed: each value is written
 * as its subtype's fields plus a "type" field naming the subtype, and read back as that subtype.
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {

    private static final String TYPE_FIELD = "type";

    private final Class<T> mBaseType;
    private final Map<String, Class<? extends T>> mSubtypes = new LinkedHashMap<>();

    private RuntimeTypeAdapterFactory(Class<T> baseType) {
        mBaseType = baseType;
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType) {
        return new RuntimeTypeAdapterFactory<>(baseType);
    }

    /**
     * Adds a subtype, named by its simple class name.
     */
    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type) {
        mSubtypes.put(type.getSimpleName(), type);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(final Gson gson, TypeToken<R> type) {
        if (type.getRawType() != mBaseType) {
            return null;
        }
        final Map<String, TypeAdapter<?>> adapters = new LinkedHashMap<>();
        final Map<Class<?>, String> names = new LinkedHashMap<>();
        for (Map.Entry<String, Class<? extends T>> entry : mSubtypes.entrySet()) {
            adapters.put(entry.getKey(), gson.getDelegateAdapter(this, TypeToken.get(entry.getValue())));
            names.put(entry.getValue(), entry.getKey());
        }
        final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<R>() {
            @Override
            public void write(JsonWriter out, R value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                String name = names.get(value.getClass());
                if (name == null) {
                    throw new JsonParseException("unregistered subtype " + value.getClass().getName());
                }
                @SuppressWarnings("unchecked")
                TypeAdapter<R> adapter = (TypeAdapter<R>) adapters.get(name);
                JsonObject object = adapter.toJsonTree(value).getAsJsonObject();
                JsonObject tagged = new JsonObject();
                tagged.addProperty(TYPE_FIELD, name);
                for (Map.Entry<String, JsonElement> field : object.entrySet()) {
                    tagged.add(field.getKey(), field.getValue());
                }
                elements.write(out, tagged);
            }

            @Override
            public R read(JsonReader in) throws IOException {
                JsonElement element = elements.read(in);
                if (element == null || element.isJsonNull()) {
                    return null;
                }
                JsonElement name = element.getAsJsonObject().remove(TYPE_FIELD);
                if (name == null || !adapters.containsKey(name.getAsString())) {
                    throw new JsonParseException("cannot read a " + mBaseType.getSimpleName() + " without a known type");
                }
                @SuppressWarnings("unchecked")
                TypeAdapter<R> adapter = (TypeAdapter<R>) adapters.get(name.getAsString());
                return adapter.fromJsonTree(element);
            }
        }.nullSafe();
    }
}
