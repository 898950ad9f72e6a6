package com.quavivik.ralnotor.business.group.object;

import java.io.Serializable;
import java.util.Map;

/**
 * A map with string keys that an intent carries.
 */
public class SerializableMap<T> implements Serializable {

    private Map<String, T> map;

    public Map<String, T> getMap() {
        return map;
    }

    public void setMap(Map<String, T> map) {
        this.map = map;
    }
}
